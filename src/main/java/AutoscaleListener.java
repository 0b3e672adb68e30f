/**
 * Listener with a single callback that receives an AutoscaleEvent.
 */
public interface AutoscaleListener extends java.util.EventListener {

	public void autoscaleOccured(AutoscaleEvent e);

}
