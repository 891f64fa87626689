/*
 * Callback for reporting that a view changed, identified by an integer id.
 */
package vstc.eye4zx.guideview;

public interface OnViewChangeListener {

	public void onViewChange(int id);
}
