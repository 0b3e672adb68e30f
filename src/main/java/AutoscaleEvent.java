/**
 * Event carrying a scale factor; the one-argument constructor sets 2.0.
 */
public class AutoscaleEvent extends java.util.EventObject {

	double factor;
	
	public AutoscaleEvent (Object s) {
		super(s);
		factor=2.0;
	}
	
	public AutoscaleEvent (Object s, double f) {
		super(s);
		factor=f;
	}
		

}
