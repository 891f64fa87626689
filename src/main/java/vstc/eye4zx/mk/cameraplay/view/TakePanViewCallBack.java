/*
 * Receives the pan panel's requests: preset moves and deletions by one-based index, scan, cruise,
 * privacy and laser toggles, and preset image paths.
 */
package vstc.eye4zx.mk.cameraplay.view;

public interface TakePanViewCallBack {

	void panDeletResetCruise(int index);

	void panSetResetCruise(int index);

	void cancelDismiss();
	void panVerticalCruise(boolean start);
	void panHorizontalCruise(boolean start);
	void  privacy(boolean privacy);
	void setWatchPosition(int privatePosition);
	void panRresetCruise(boolean start);
	String getPresetBitmapFilePath(int i);
	void setLaserState(boolean start);
}
