/*
 * Dialog that edits an existing pole or zero of the SPlaneBean. wake records which root it is and
 * prefills its current real and imaginary parts. Ok, or Enter in either field, parses both values
 * and passes them with the stored index and kind to changeRoot, then hides the frame. wake must
 * run before a submit, because otherwise rootnumber is 0 and isZero is false by default.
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

public class EditRootFrame extends Frame implements ActionListener {

	double real, imag;
	int rootnumber;
	boolean isZero;
	Label Real, Imag;
	TextField realTxt, imagTxt;
	Button okButton, cancelButton;
	SPlaneBean source;

	public EditRootFrame (SPlaneBean s) {
		super("Edit Pole/Zero");

		setSize(300,150);
		setVisible(false);
		source=s;

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		Real = new Label("Real : ",Label.RIGHT);
		Imag = new Label("Imag : ",Label.RIGHT);
		realTxt = new TextField(8);
		imagTxt = new TextField(8);
		okButton = new Button("Ok");
		cancelButton = new Button("Cancel");

		Panel p1 = new Panel();
		p1.add(Real);
		p1.add(realTxt);
		p1.add(Imag);
		p1.add(imagTxt);

		c.gridy=0;
		add(p1,c);

		Panel p2 = new Panel();
		p2.add(okButton);
		p2.add(cancelButton);
		c.gridy=1;
		add(p2,c);

		validate();

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		realTxt.addActionListener(this);
		imagTxt.addActionListener(this);


		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

	}

	/**
	 * Prefills the root's current value; number and zero are kept for the changeRoot call made on
	 * submit.
	 */
	public void wake (int number, boolean zero, Root r) {
		isZero = zero;
		rootnumber = number;
		// String.valueOf gives text that new Double parses back, so an untouched field resubmits
		// the same value, for example 1.5.
		realTxt.setText(String.valueOf(r.getReal()));
		imagTxt.setText(String.valueOf(r.getImag()));
		setVisible(true);
	}


	public void actionPerformed(ActionEvent e){
		Object source1 = e.getSource();
		if (source1==cancelButton) {
			setVisible(false);
		}
		else {
			try {
				// Empty or non-numeric text throws before changeRoot, leaving the root unchanged
				// and the frame open.
				real = (new Double(realTxt.getText())).doubleValue();
				imag = (new Double(imagTxt.getText())).doubleValue();
				source.changeRoot(rootnumber,isZero,real,imag);
				setVisible(false);
			}
			catch (NumberFormatException nfe) {};
		}
	}
}
