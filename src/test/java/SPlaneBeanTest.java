/*
 * Tests the s-plane editor bean through its menu items and dialogs. It covers adding roots and the
 * change events this fires, picking a drawn root by a click and editing it, the limits and
 * thickness dialog with its two error messages, autoscale, and the |H(s)| window with its colours
 * and mouse readout. Action events are dispatched straight to buttons and menu items, so the
 * listeners run without any real click.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.junit.Test;

public class SPlaneBeanTest {

    SPlaneBean bean = new SPlaneBean();
    int changes;

    static void press(Button b) {
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    static void choose(MenuItem m) {
        m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getLabel()));
    }

    /**
     * The menu item wakes the add dialog first; the button then chooses pole or zero.
     */
    void add(String re, String im, boolean zero) {
        choose(bean.addItem);
        bean.editFrame.realTxt.setText(re);
        bean.editFrame.imagTxt.setText(im);
        press(zero ? bean.editFrame.zeroButton : bean.editFrame.poleButton);
    }

    // Pixels of the text strip below a 300-pixel image that are not the white background.
    static int strip(HsCanvas canvas) {
        BufferedImage image = new BufferedImage(300, 320, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.black);
        // The image starts black, so any strip pixel the canvas leaves unpainted counts; 0 means
        // the whole strip was painted white.
        g.fillRect(0, 0, 300, 320);
        canvas.update(g);
        int n = 0;
        for (int i = 0; i < 300; i++) {
            for (int j = 300; j < 320; j++) {
                n += image.getRGB(i, j) == Color.white.getRGB() ? 0 : 1;
            }
        }
        return n;
    }

    static Root root(Vector v, int k) {
        return (Root) v.elementAt(k);
    }

    @Test
    public void editFrameAddsPolesAndZerosAndAnnouncesThem() {
        bean.addPropertyChangeListener("roots", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                changes++;
            }
        });
        add("-1", "2", false);
        add("0.5", "0", true);
        // One change event per accepted root.
        assertEquals(2, changes);
        assertEquals(-1.0, root(bean.poles, 0).getReal(), 0);
        assertEquals(2.0, root(bean.poles, 0).getImag(), 0);
        assertTrue(bean.zeros.elementAt(0) instanceof Zero);
        assertEquals(0.5, root(bean.zeros, 0).getReal(), 0);
        assertFalse(bean.editFrame.isVisible());

        add("", "1", false);
        assertEquals(1, bean.poles.size());
        // An empty real part is refused: no root is added, no event fires and the dialog stays
        // open.
        assertEquals(2, changes);
        assertTrue(bean.editFrame.isVisible());
        bean.editFrame.dispose();
    }

    @Test
    public void clickOnDrawnRootEditsIt() {
        add("1", "1", false);
        // x = 1 is column 225 and y = -1 row 225 on 300 pixels with limits 2: the conjugate's x.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        bean.paint(image.getGraphics());
        assertEquals(Color.black.getRGB(), image.getRGB(225, 225));
        assertEquals(Color.black.getRGB(), image.getRGB(225, 75));
        // The click at (227, 223) is 2 pixels from the conjugate's mark at (225, 225), within MARK
        // of 4, so find returns pole 0 even though the pole itself is drawn at row 75.
        bean.dispatchEvent(new MouseEvent(bean, MouseEvent.MOUSE_CLICKED, 0, 0, 227, 223, 1, false,
                MouseEvent.BUTTON1));
        EditRootFrame edit = bean.editRootFrame;
        assertTrue(edit.isVisible());
        assertEquals("1.0", edit.realTxt.getText());
        assertEquals("1.0", edit.imagTxt.getText());

        edit.realTxt.setText("0.5");
        edit.imagTxt.setText("-3");
        // OK replaces the pole in place with 0.5 - 3j and closes the dialog.
        press(edit.okButton);
        assertFalse(edit.isVisible());
        assertEquals(0.5, root(bean.poles, 0).getReal(), 0);
        assertEquals(-3.0, root(bean.poles, 0).getImag(), 0);

        // Reopening on pole 0 with a non-number leaves the dialog open and the pole unchanged.
        edit.wake(0, false, root(bean.poles, 0));
        edit.realTxt.setText("one");
        press(edit.okButton);
        assertTrue(edit.isVisible());
        assertEquals(0.5, root(bean.poles, 0).getReal(), 0);
        edit.dispose();
    }

    @Test
    public void parametersDialogSetsLimitsAndRefusesBadValues() {
        SPlaneFrame params = bean.sPlaneFrame;
        choose(bean.paramItem);
        assertTrue(params.isVisible());
        assertEquals("2.0", params.maxX.getText());
        params.maxX.setText("3");
        params.maxY.setText("4");
        params.t2.setState(true);
        // setState fires no item event, so the listener is called by hand to select thickness 2.
        params.itemStateChanged(new ItemEvent(params.t2, ItemEvent.ITEM_STATE_CHANGED, params.t2,
                ItemEvent.SELECTED));
        press(params.okButton);
        assertFalse(params.isVisible());
        assertEquals(3.0, bean.xmax, 0);
        assertEquals(4.0, bean.ymax, 0);
        assertEquals(2, bean.thickness);

        choose(bean.paramItem);
        // A zero limit gets one message and a non-number another. In both cases the dialog stays
        // open and the limits keep their last values.
        params.maxY.setText("0");
        press(params.okButton);
        assertTrue(params.isVisible());
        assertEquals("Please, insert correct values !!!", params.error.getText());
        params.maxY.setText("four");
        press(params.okButton);
        assertTrue(params.isVisible());
        assertEquals("A number is something with digits (0..9), thanks.", params.error.getText());
        assertEquals(4.0, bean.ymax, 0);
        params.dispose();
    }

    @Test
    public void autoscaleFitsTheLargestPart() {
        choose(bean.autoItem);
        // With no roots the largest part is 0, so the limits stay at 2.
        assertEquals(2.0, bean.xmax, 0);
        add("1", "-3", false);
        add("2", "0", true);
        choose(bean.autoItem);
        // The largest part is |imag| = 3 of the pole 1 - 3j; the menu's event gives 6, a factor of
        // 2.
        assertEquals(6.0, bean.xmax, 0);
        assertEquals(6.0, bean.ymax, 0);
        bean.autoscaleOccured(new AutoscaleEvent(this, 0.5));
        // A factor of 0.5 gives 0.5 * 3 = 1.5.
        assertEquals(1.5, bean.xmax, 0);
    }

    @Test
    public void hsWindowShowsMagnitude() {
        add("-1", "0", true);
        add("0", "1", false);
        choose(bean.hsItem);
        assertTrue(bean.hsFrame.isVisible());
        // Pixel (75, 75) is s = -1 + j: |s + 1| / (|s - j| |s + j|) = 1 / (1 * sqrt(5)).
        HsCanvas canvas = bean.hsFrame.canvas;
        // mag and result are read row by row, 300 pixels wide: index i + 300 * j.
        assertEquals(1 / Math.sqrt(5), canvas.mag[75 + 75 * 300], 1e-12);
        // Below 1 is blue: (int) (200 / sqrt(5)) + 56 = 145. Pixel (150, 75) is the pole: white.
        assertEquals(0xff000091, canvas.result[75 + 75 * 300]);
        assertEquals(0xffffffff, canvas.result[150 + 75 * 300]);

        // The reading under the mouse is written in the strip below the image, and wiped when
        // the mouse is in the strip itself.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 75, 75, 0, false));
        assertTrue(strip(canvas) > 0);
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 75, 310, 0, false));
        assertEquals(0, strip(canvas));
        bean.hsFrame.dispose();
    }
}
