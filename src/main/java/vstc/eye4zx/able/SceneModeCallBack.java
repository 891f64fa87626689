/*
 * Callback for a scene-mode click, passing the mode and the clicked item position.
 */
package vstc.eye4zx.able;

public interface SceneModeCallBack {
	void clickCallBack(int mode, int position);
}
