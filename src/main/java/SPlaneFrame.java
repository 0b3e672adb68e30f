/*
 * A settings window for the plotted range and line thickness of an SPlaneBean. wake reads the
 * current range from oldParams and fills the fields; OK, or Enter in either field, parses and
 * checks the values and sends xmax, ymax and thickness to newParams, then hides the window. Bad
 * input leaves the window open with a message in the error label; Cancel hides it without sending
 * anything.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class SPlaneFrame extends Frame implements ActionListener, ItemListener {

    /**
     * Last values read or entered; thickness follows the selected checkbox, starting at 1 to match
     * t1.
     */
    double xmax, ymax;
    int thickness;
    Label xMax, yMax, thick, error;
    TextField maxX, maxY, thickTxt;
    CheckboxGroup epaisseur;
    Checkbox t1, t2;
    Button okButton, cancelButton;
    SPlaneBean sPlane;
    /**
     * Read from oldParams, whose first two elements must be Double, and rebuilt as Double, Double,
     * Integer before newParams.
     */
    Vector para;

    public SPlaneFrame(SPlaneBean s) {
        super("Set Parameters");
        setSize(300, 200);
        setResizable(false);
        setVisible(false);
        sPlane = s;
        thickness = 1;
        setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        xMax = new Label("X axis ", Label.RIGHT);
        yMax = new Label("Y axis ", Label.RIGHT);
        thick = new Label("Thickness : ", Label.RIGHT);
        // A wide placeholder, as in wake, emptied at the end of the constructor.
        error = new Label("There are no errors for now but it could happen !!!", Label.CENTER);
        maxX = new TextField(5);
        maxY = new TextField(5);
        thickTxt = new TextField(5);
        epaisseur = new CheckboxGroup();
        t1 = new Checkbox(" 1 ", true, epaisseur);
        t2 = new Checkbox(" 2 ", false, epaisseur);
        okButton = new Button("OK");
        cancelButton = new Button("Cancel");
        Container c = new Panel();
        c.setLayout(new GridLayout(1, 4));
        c.add(xMax);
        c.add(maxX);
        c.add(yMax);
        c.add(maxY);
        g.gridy = 0;
        add(c, g);
        c = new Panel();
        c.add(thick);
        c.add(t1);
        c.add(t2);
        g.gridy = 1;
        add(c, g);
        c = new Panel();
        c.add(okButton);
        c.add(cancelButton);
        g.gridy = 2;
        add(error, g);
        g.gridy = 3;
        add(c, g);
        validate();
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        maxX.addActionListener(this);
        maxY.addActionListener(this);
        t1.addItemListener(this);
        t2.addItemListener(this);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
        error.setText("");
    }

    public void wake() {
        para = sPlane.oldParams();
        xmax = ((Double) para.elementAt(0)).doubleValue();
        ymax = ((Double) para.elementAt(1)).doubleValue();
        maxX.setText(String.valueOf(xmax));
        maxY.setText(String.valueOf(ymax));
        // The long text is in place while the window is laid out for showing and is cleared just
        // after.
        error.setText("Still a big long enormous string, just because things are strange in this world");
        setVisible(true);
        error.setText("");
    }

    /**
     * Every source other than Cancel acts as OK, so Enter in maxX or maxY submits the form.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            setVisible(false);
            return;
        }
        try {
            // new Double throws NumberFormatException on empty or non-numeric text, caught below.
            xmax = (new Double(maxX.getText())).doubleValue();
            ymax = (new Double(maxY.getText())).doubleValue();
            // Zero or negative values are rejected; the thrown MyException's message ends up in
            // the error label.
            if (xmax <= 0 || ymax <= 0) {
                throw new MyException("Please, insert correct values !!!");
            }
            para = new Vector();
            para.addElement(new Double(xmax));
            para.addElement(new Double(ymax));
            para.addElement(new Integer(thickness));
            // The error label is cleared before newParams runs, and the window hides only after it
            // returns.
            error.setText("");
            sPlane.newParams(para);
            setVisible(false);
        } catch (MyException my) {
            error.setText(my.getMessage());
        } catch (NumberFormatException nfe) {
            error.setText("A number is something with digits (0..9), thanks.");
        }
    }

    /**
     * Both checkboxes share one group, so only t1's state needs checking.
     */
    public void itemStateChanged(ItemEvent e) {
        if (t1.getState()) {
            thickness = 1;
        } else {
            thickness = 2;
        }
    }
}
