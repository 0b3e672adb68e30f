/*
 * A window that holds one HsCanvas: wake resizes it around the plot, hands the zeros, poles and
 * ranges to the canvas and shows it, while Close and the close box only hide it, so later wake
 * calls reuse the same frame and canvas.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class HsFrame extends Frame implements ActionListener {

    /**
     * The field initializers below run before this body, so the canvas and menus already exist
     * here.
     */
    public HsFrame() {
        super("| H(s) |");
        file.add(close);
        mainMenu.add(file);
        mainMenu.setHelpMenu(help);
        setMenuBar(mainMenu);
        setSize(300, 300);
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        setVisible(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
        close.addActionListener(this);
        add(canvas);
    }
    HsCanvas canvas = new HsCanvas();
    MenuBar mainMenu = new MenuBar();
    Menu help = new Menu("Help");
    Menu file = new Menu("Window");
    MenuItem close = new MenuItem("Close");

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == close) {
            setVisible(false);
        }
    }

    public void wake(Vector zeros, Vector poles, Dimension dim, double xmax, double ymax) {
        setSize(dim.width + 10, dim.height + 70);
        canvas.newInfo(zeros, poles, dim, xmax, ymax);
        setVisible(true);
    }
}
