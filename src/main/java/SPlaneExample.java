/*
 * Builds one window with an s-plane editor beside a 3D magnitude canvas. It feeds the canvas the
 * editor's roots and limits once at start, then again on each "roots" change the editor fires.
 */
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Starts the library: an s-plane editor beside the 3D |H(s)| surface of the same poles and zeros.
 */
public class SPlaneExample {

    public static void main(String[] args) {
        Frame frame = new Frame("s-plane");
        final SPlaneBean sPlane = new SPlaneBean();
        final Hs3DCanvas hs3D = new Hs3DCanvas();
        // The listener runs only on later changes, so the canvas gets its first data here.
        hs3D.newInfo(sPlane.zeros, sPlane.poles, sPlane.xmax, sPlane.ymax);
        sPlane.addPropertyChangeListener("roots", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                hs3D.newInfo(sPlane.zeros, sPlane.poles, sPlane.xmax, sPlane.ymax);
            }
        });
        frame.setLayout(new FlowLayout());
        frame.add(sPlane);
        frame.add(hs3D);
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole program.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
