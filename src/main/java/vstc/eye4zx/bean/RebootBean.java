package vstc.eye4zx.bean;

/**
 * Progress of a camera's reboot, kept per list position in LayoutControl.mapTimers: count runs
 * from 0 to 100.
 */
public class RebootBean {
	public int count;
}
