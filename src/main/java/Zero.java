/**
 * A zero of H(s).
 */
public class Zero extends Root {

    public Zero(double real, double imag) {
        super(real, imag);
    }

    public Zero(Zero z) {
        super(z.real, z.imag);
    }
}
