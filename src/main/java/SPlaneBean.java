import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Vector;

/**
 * The s-plane editor: draws each pole of H(s) as an x and each zero as an o, and edits them
 * through a popup menu and its dialogs. Every change is announced as the property "roots".
 */
public class SPlaneBean extends Canvas implements MouseListener, AutoscaleListener, Serializable {

    // Half the size of a mark, in pixels; a click this close to a mark picks its root.
    static final int MARK = 4;
    Vector zeros, poles;
    double xmax, ymax;
    int thickness;
    EditFrame editFrame;
    EditRootFrame editRootFrame;
    SPlaneFrame sPlaneFrame;
    HsFrame hsFrame;
    PopupMenu popup;
    MenuItem addItem, paramItem, autoItem, hsItem;

    public SPlaneBean() {
        setSize(300, 300);
        setBackground(Color.white);
        setForeground(Color.black);
        zeros = new Vector();
        poles = new Vector();
        xmax = ymax = 2.0;
        thickness = 1;
        editFrame = new EditFrame(this);
        editRootFrame = new EditRootFrame(this);
        sPlaneFrame = new SPlaneFrame(this);
        hsFrame = new HsFrame();
        popup = new PopupMenu();
        addItem = new MenuItem("Add pole/zero");
        paramItem = new MenuItem("Parameters");
        autoItem = new MenuItem("Autoscale");
        hsItem = new MenuItem("|H(s)|");
        ActionListener menu = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Object item = e.getSource();
                if (item == addItem) {
                    editFrame.wake();
                } else if (item == paramItem) {
                    sPlaneFrame.wake();
                } else if (item == autoItem) {
                    autoscaleOccured(new AutoscaleEvent(SPlaneBean.this));
                } else {
                    hsFrame.wake(zeros, poles, getSize(), xmax, ymax);
                }
            }
        };
        MenuItem[] items = {addItem, paramItem, autoItem, hsItem};
        for (int i = 0; i < items.length; i++) {
            items[i].addActionListener(menu);
            popup.add(items[i]);
        }
        add(popup);
        addMouseListener(this);
    }

    // The same mapping as HsCanvas.calculate, inverted: x = (i - w/2)*2*xmax/w.
    int column(double x) {
        int w = getSize().width;
        return (int) Math.round(x * w / (2 * xmax)) + w / 2;
    }

    // y = (h/2 - j)*2*ymax/h, so rows grow downward from +ymax.
    int row(double y) {
        int h = getSize().height;
        return h / 2 - (int) Math.round(y * h / (2 * ymax));
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(getForeground());
        g.drawLine(0, row(0), d.width, row(0));
        g.drawLine(column(0), 0, column(0), d.height);
        for (int k = 0; k < zeros.size(); k++) {
            drawRoot(g, (Root) zeros.elementAt(k), true);
        }
        for (int k = 0; k < poles.size(); k++) {
            drawRoot(g, (Root) poles.elementAt(k), false);
        }
    }

    // Draws the root and, off the real axis, its conjugate; thickness adds one pixel per stroke.
    void drawRoot(Graphics g, Root r, boolean isZero) {
        int x = column(r.getReal());
        int[] ys = {row(r.getImag()), row(-r.getImag())};
        for (int c = 0; c < (r.getImag() != 0 ? 2 : 1); c++) {
            for (int t = 0; t < thickness; t++) {
                if (isZero) {
                    g.drawOval(x - MARK + t, ys[c] - MARK + t, 2 * (MARK - t), 2 * (MARK - t));
                } else {
                    g.drawLine(x - MARK + t, ys[c] - MARK, x + MARK + t, ys[c] + MARK);
                    g.drawLine(x - MARK + t, ys[c] + MARK, x + MARK + t, ys[c] - MARK);
                }
            }
        }
    }

    // Index of the root whose mark, or its conjugate's, lies under the pixel (x, y), or -1.
    int find(Vector roots, int x, int y) {
        for (int k = 0; k < roots.size(); k++) {
            Root r = (Root) roots.elementAt(k);
            if (Math.abs(column(r.getReal()) - x) <= MARK
                    && (Math.abs(row(r.getImag()) - y) <= MARK || Math.abs(row(-r.getImag()) - y) <= MARK)) {
                return k;
            }
        }
        return -1;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        int k = find(zeros, e.getX(), e.getY());
        if (k >= 0) {
            editRootFrame.wake(k, true, (Root) zeros.elementAt(k));
            return;
        }
        k = find(poles, e.getX(), e.getY());
        if (k >= 0) {
            editRootFrame.wake(k, false, (Root) poles.elementAt(k));
        }
    }

    // The popup trigger comes with the press on some systems and with the release on others.
    public void mousePressed(MouseEvent e) {
        mouseReleased(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(this, e.getX(), e.getY());
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public Vector oldParams() {
        Vector v = new Vector();
        v.addElement(new Double(xmax));
        v.addElement(new Double(ymax));
        return v;
    }

    // From SPlaneFrame: Double xmax, Double ymax, Integer thickness.
    public void newParams(Vector v) {
        xmax = ((Double) v.elementAt(0)).doubleValue();
        ymax = ((Double) v.elementAt(1)).doubleValue();
        thickness = ((Integer) v.elementAt(2)).intValue();
        changed();
    }

    // From EditFrame: Double real, Double imag, Integer 0 for a pole or 1 for a zero.
    public void newRoot(Vector v) {
        double re = ((Double) v.elementAt(0)).doubleValue();
        double im = ((Double) v.elementAt(1)).doubleValue();
        if (((Integer) v.elementAt(2)).intValue() == 0) {
            poles.addElement(new Pole(re, im));
        } else {
            zeros.addElement(new Zero(re, im));
        }
        changed();
    }

    public void changeRoot(int n, boolean isZero, double re, double im) {
        if (isZero) {
            zeros.setElementAt(new Zero(re, im), n);
        } else {
            poles.setElementAt(new Pole(re, im), n);
        }
        changed();
    }

    /**
     * Both limits become e.factor times the largest |real| or |imag| of all roots; with no root
     * off the origin they stay as they are.
     */
    public void autoscaleOccured(AutoscaleEvent e) {
        double max = 0;
        Vector[] lists = {zeros, poles};
        for (int l = 0; l < lists.length; l++) {
            for (int k = 0; k < lists[l].size(); k++) {
                Root r = (Root) lists[l].elementAt(k);
                max = Math.max(max, Math.max(Math.abs(r.getReal()), Math.abs(r.getImag())));
            }
        }
        if (max > 0) {
            xmax = ymax = e.factor * max;
            changed();
        }
    }

    // The old value is null, so every change fires.
    void changed() {
        repaint();
        firePropertyChange("roots", null, this);
    }
}
