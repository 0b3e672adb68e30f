/**
 * A pole of H(s).
 */
public class Pole extends Root {

    public Pole(double real, double imag) {
        super(real, imag);
    }

    public Pole(Pole p) {
        super(p.real, p.imag);
    }
}
