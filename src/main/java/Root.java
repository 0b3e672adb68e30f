import java.io.Serializable;

/**
 * A point of the s-plane: the real and imaginary parts of a pole or a zero of H(s).
 */
public class Root implements Serializable {

    double real, imag;

    public Root(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    public double getReal() {
        return real;
    }

    public double getImag() {
        return imag;
    }
}
