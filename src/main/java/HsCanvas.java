/*
 * Plots the magnitude of a transfer function over a rectangle of the complex plane and shows the
 * value under the mouse. newInfo copies the zeros and poles, allocates one mag and one result
 * entry per pixel, and calls calculate, which fills both through findColor. result then backs a
 * MemoryImageSource image that update draws, with the pointer's mag value written in a strip
 * below. Mouse motion only stores the position and repaints, so newInfo must run before the canvas
 * is painted.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Vector;

public class HsCanvas extends Canvas implements MouseListener, MouseMotionListener, Serializable {

    Vector zeros, poles; //vecteurs des zeros et des poles
    /**
     * result holds one opaque RGB pixel per plotted point, row by row, and mag holds the matching
     * magnitude at the same index i + j * width.
     */
    int[] result, buffer;
    double[] mag;
    int width, height, xMouse, yMouse;
    double xmax, ymax, K;
    Dimension offDimension;
    MemoryImageSource box;
    Image boxImage, offImage;
    Graphics offGraphics;

    public HsCanvas() {
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        setFont(new Font("TimesRoman", Font.BOLD, 16));
        setBackground(Color.white);
        setForeground(Color.black);
        addMouseListener(this);
        addMouseMotionListener(this);
        xMouse = yMouse = 0;
    }

    public void paint(Graphics g) {
        update(g);
    }

    /**
     * Draws the image without clearing first, then blanks the 22-pixel strip under it and writes
     * the magnitude only while the pointer lies inside the image.
     */
    public void update(Graphics g) {
        g.drawImage(boxImage, 0, 0, this);
        g.setColor(getBackground());
        g.fillRect(0, height, width + 20, 22);
        g.setColor(getForeground());
        if (xMouse >= 0 && yMouse >= 0 && xMouse < width && yMouse < height) {
            g.drawString("H(s)= " + mag[xMouse + width * yMouse], 5, height + 18);
        }

    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        xMouse = e.getX();
        yMouse = e.getY();
        repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Picks a channel by band: below 1 blue, from 1 to below 5 green, up to 20 red, above 20
     * white, each starting at 56 and rising with the value; 0.5 gives blue 156, 2 gives green 136.
     */
    public int findColor(double value) {
        int colour;
        if (value < 1) {
            colour = (int) (value * 200) + 56;
        } else if (value < 5) {
            colour = ((int) (value * 40) + 56) << 8;
        } else if (value > 20) {
            colour = 0x00ffffff;
        } else {
            colour = ((int) (value * 10) + 56) << 16;
        }
        return colour;
    }

    public void calculate() {
        double imag, real;
        double x, y;
        double mod;
        for (int i = 0; i < width; i++) {
            // Column 0 maps to -xmax and the middle column to 0; with width 200 and xmax 10,
            // column 150 gives 50 * 2 * 10 / 200 = 5.
            x = ((i - width / 2) * 2 * xmax / width);
            for (int j = 0; j < height; j++) {
                y = ((height / 2 - j) * 2 * ymax / height);
                // mod multiplies squared distances to zeros and divides by those to poles, and the
                // final square root gives distance products, zeros over poles; nonzero imaginary
                // parts also count the conjugate, and with no points mod stays 1.
                mod = 1;
                for (int cpt = 0; cpt < zeros.size(); cpt++) { //for a zero i, to it conjugate
                    real = ((Zero) zeros.elementAt(cpt)).getReal();
                    imag = ((Zero) zeros.elementAt(cpt)).getImag();
                    mod *= (((real - x) * (real - x)) + ((imag - y) * (imag - y)));
                    if (imag != 0) {
                        imag = -imag;
                        mod *= (((real - x) * (real - x)) + ((imag - y) * (imag - y)));
                    }

                }
                for (int cpt = 0; cpt < poles.size(); cpt++) { //for a pole i, so it conjugate
                    real = ((Pole) poles.elementAt(cpt)).getReal();
                    imag = ((Pole) poles.elementAt(cpt)).getImag();
                    mod /= (((real - x) * (real - x)) + ((imag - y) * (imag - y)));
                    if (imag != 0) {
                        imag = -imag;
                        mod /= (((real - x) * (real - x)) + ((imag - y) * (imag - y)));
                    }
                }
                mod = Math.sqrt(mod);
                mag[i + j * width] = mod;
                result[i + j * width] = 0xff000000 | findColor(mod);
            }
        }

    }

    public void newInfo(Vector zeros, Vector poles, Dimension dim, double xmax, double ymax) {
        int i;
        this.xmax = xmax;
        this.ymax = ymax;
        width = dim.width;
        height = dim.height; //have to make sure height is a multiple of 2 !!!
        if (height % 2 != 0) {
            height--;
        }
        // The extra 20 pixels hold the text strip that update draws.
        setSize(width, height + 20);
        this.zeros = new Vector();
        this.poles = new Vector();
        synchronized (this) {
            if (poles != null && poles.size() > 0) {
                for (i = 0; i < poles.size(); i++) {
                    this.poles.addElement(new Pole((Pole) poles.elementAt(i)));
                }
            }
            if (zeros != null && zeros.size() > 0) {
                for (i = 0; i < zeros.size(); i++) {
                    this.zeros.addElement(new Zero((Zero) zeros.elementAt(i)));
                }
            }
        }
        result = new int[width * height];
        mag = new double[width * height];
        calculate();
        box = new MemoryImageSource(width, height, result, 0, width);
        boxImage = createImage(box);
        repaint();
    }
}
