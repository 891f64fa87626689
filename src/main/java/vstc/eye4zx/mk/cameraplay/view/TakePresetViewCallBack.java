/*
 * Receives the preset panel's cruise, move-to-preset, delete-preset and close requests.
 */
package vstc.eye4zx.mk.cameraplay.view;

public interface TakePresetViewCallBack {

	void presetRresetCruise(boolean isRresetCruise);
	void presetSetResetCruise(int index);
	void presetDeletResetCruise(int index);

	void cancelPreset();
}
