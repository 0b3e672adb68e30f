/*
 * Tests the 3D magnitude canvas through its fields and option calls: the mesh heights for a fixed
 * zero and pole, turning the mesh by a drag and by its rotation thread, and how each drawing
 * option changes the pixels. One test runs the example program and adds a pole through the
 * editor's dialog, then checks that the pole reaches the canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class Hs3DCanvasTest {

    Hs3DCanvas hs = new Hs3DCanvas();

    // A zero at 1 and a pole at -2 - 2j, with its conjugate, on the default limits of 2.
    void feed() {
        Vector zeros = new Vector();
        Vector poles = new Vector();
        zeros.addElement(new Zero(1, 0));
        poles.addElement(new Pole(-2, -2));
        hs.newInfo(zeros, poles, 2, 2);
    }

    /**
     * Dispatches straight to the canvas with the first button held, so no real mouse is needed.
     */
    static void mouse(Hs3DCanvas c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
    }

    // On the event thread, so no repaint draws into the canvas's buffer at the same time.
    static int[] draw(final Hs3DCanvas c) throws Exception {
        final BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                c.update(image.getGraphics());
            }
        });
        return image.getRGB(0, 0, 600, 600, null, 0, 600);
    }

    @Test
    public void exampleRedrawsSurfaceOnNewRoot() throws Exception {
        SPlaneExample.main(new String[0]);
        Frame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            // Picks the example's window by its title, since getFrames returns every frame the run
            // has created.
            if (frames[i].getTitle().equals("s-plane")) {
                frame = frames[i];
            }
        }
        // Components 0 and 1 follow the order in which the example adds them.
        SPlaneBean sPlane = (SPlaneBean) frame.getComponent(0);
        Hs3DCanvas hs3D = (Hs3DCanvas) frame.getComponent(1);
        double before = hs3D.Z[0];
        sPlane.editFrame.wake();
        sPlane.editFrame.realTxt.setText("-2");
        sPlane.editFrame.imagTxt.setText("-2");
        SPlaneBeanTest.press(sPlane.editFrame.poleButton);
        assertEquals(1, hs3D.poles.size());
        // With no roots the first mesh height read 1.0. After the pole -2 - 2j is added through
        // the dialog, it must be the clip value.
        assertEquals(1.0, before, 0);
        assertEquals(hs3D.cnst, hs3D.Z[0], 0);
        frame.dispose();
    }

    @Test
    public void meshHeightIsMagnitudeClippedOnPoles() {
        feed();
        // Mesh point (19, 19) is s = 2 + 2j: |s - 1| / (|s + 2 + 2j| |s + 2 - 2j|).
        assertEquals(Math.sqrt(5) / (Math.sqrt(32) * 4), hs.Z[19 + 20 * 19], 1e-12);
        // The pole -2 - 2j and its conjugate lie on corners of the square the limits of 2 span,
        // where mesh points 0 and 19 are expected to hold cnst.
        assertEquals(hs.cnst, hs.Z[0], 0);
        assertEquals(hs.cnst, hs.Z[19], 0);
    }

    @Test
    public void horizontalDragAndThreadTurnTheMesh() throws Exception {
        feed();
        double[] x = (double[]) hs.X.clone();
        double[] axis = (double[]) hs.Axis.clone();
        // A 20-pixel horizontal drag must change both the projected coordinates and the axis.
        mouse(hs, MouseEvent.MOUSE_PRESSED, 300, 300);
        mouse(hs, MouseEvent.MOUSE_DRAGGED, 320, 300);
        assertFalse(Arrays.equals(x, hs.X));
        assertFalse(Arrays.equals(axis, hs.Axis));

        double[] z = (double[]) hs.Z.clone();
        hs.rotOn(true);
        // After 400 ms the rotation thread must have changed the heights.
        Thread.sleep(400);
        assertFalse(Arrays.equals(z, hs.Z));
        // Resizing the mesh while it turns leaves the rotation running.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
            hs.newNpoints(100);
            hs.newNpoints(10);
        }
        assertTrue(hs.thread.isAlive());
        hs.rotOn(false);
        // Waits 200 ms for the thread to stop, then checks that the heights stay fixed for another
        // 300 ms.
        Thread.sleep(200);
        z = (double[]) hs.Z.clone();
        Thread.sleep(300);
        assertTrue(Arrays.equals(z, hs.Z));
    }

    @Test
    public void drawingFollowsTheOptions() throws Exception {
        Frame frame = new Frame();
        frame.add(hs);
        frame.pack();
        // Shown in a frame before drawing, so the canvas has a size and a screen peer.
        frame.setVisible(true);
        feed();
        int[] surface = draw(hs);
        hs.wireOn(true);
        int[] outlined = draw(hs);
        assertFalse(Arrays.equals(surface, outlined));
        hs.surfOn(false);
        int[] mesh = draw(hs);
        hs.wireOn(false);
        int[] wireframe = draw(hs);
        assertFalse(Arrays.equals(outlined, mesh));
        assertFalse(Arrays.equals(mesh, wireframe));
        // The plain wireframe is drawn in the inverse of the background only.
        for (int i = 0; i < wireframe.length; i++) {
            assertTrue(wireframe[i] == Color.black.getRGB() || wireframe[i] == Color.white.getRGB());
        }

        hs.surfOn(true);
        hs.palette(1);
        assertFalse(Arrays.equals(surface, draw(hs)));
        hs.palette(0);
        // Going back to palette 0 must reproduce the first image pixel for pixel.
        assertTrue(Arrays.equals(surface, draw(hs)));
        hs.axisOn(false);
        int[] noAxis = draw(hs);
        assertFalse(Arrays.equals(surface, noAxis));
        hs.newNpoints(10);
        int[] coarse = draw(hs);
        assertFalse(Arrays.equals(noAxis, coarse));
        hs.newBgcolor(Color.blue);
        // Pixel (0, 0) is read as background: black by default, blue after the change.
        assertEquals(Color.black.getRGB(), coarse[0]);
        assertEquals(Color.blue.getRGB(), draw(hs)[0]);
        frame.dispose();
    }
}
