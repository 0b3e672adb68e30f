/*
 * Dialog that reads a real and an imaginary value and hands them to the SPlaneBean's newRoot as a
 * new pole or zero. wake clears both fields and shows the frame. A submit parses both fields,
 * packs them with a kind flag into a fresh Vector, calls newRoot and hides the frame. Cancel and
 * the window's close box only hide it, so the same frame is reused across calls to wake.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class EditFrame extends Frame implements ActionListener {

	double real, imag;
	Label Real, Imag;
	TextField realTxt, imagTxt;
	Button poleButton, zeroButton, cancelButton;
	SPlaneBean source;
	/**
	 * Rebuilt on each submit as [Double real, Double imag, Integer kind].
	 */
	Vector params;

	public EditFrame (SPlaneBean s) {
		super("Edit Pole/Zero");

		setSize(300,200);
		setVisible(false);
		source=s;

		// Only gridy is set, so the three panels stack in rows 0, 1 and 2.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		Real = new Label("Real : ",Label.RIGHT);
		Imag = new Label("Imag : ",Label.RIGHT);
		realTxt = new TextField(5);
		imagTxt = new TextField(5);
		poleButton = new Button("Add pole");
		zeroButton = new Button("Add zero");
		cancelButton = new Button("Cancel");

		Panel p1 = new Panel();
		p1.add(Real);
		p1.add(realTxt);
		p1.add(Imag);
		p1.add(imagTxt);

		c.gridy=0;
		add(p1,c);

		Panel p2 = new Panel();
		p2.add(poleButton);
		p2.add(zeroButton);
		c.gridy=1;
		add(p2,c);

		Panel p3 = new Panel();
		p3.add(cancelButton);
		c.gridy=2;
		add(p3,c);

		validate();

		poleButton.addActionListener(this);
		zeroButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Enter in a text field also submits, and since its source is not poleButton it adds a
		// zero.
		realTxt.addActionListener(this);
		imagTxt.addActionListener(this);


		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

	}

	public void wake () {
		// Cleared so the last entry is not shown again or resubmitted.
		realTxt.setText("");
		imagTxt.setText("");
		setVisible(true);
	}


	public void actionPerformed(ActionEvent e){
		Object source1 = e.getSource();
		if (source1==cancelButton) {
			setVisible(false);
		}
		else {
			try {
				// Empty or non-numeric text throws here, before newRoot. The frame then stays
				// open and nothing is sent.
				real = (new Double(realTxt.getText())).doubleValue();
				imag = (new Double(imagTxt.getText())).doubleValue();
				params = new Vector();
				params.addElement(new Double(real));
				params.addElement(new Double(imag));
				// third element: 0 for a pole, 1 for a zero
				if (source1==poleButton) {
					params.addElement(new Integer(0));
				}
				else params.addElement(new Integer(1));
				source.newRoot(params);
				setVisible(false);
			}
			catch (NumberFormatException nfe) {};
		}
	}

}
