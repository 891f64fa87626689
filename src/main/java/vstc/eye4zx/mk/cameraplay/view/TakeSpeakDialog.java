package vstc.eye4zx.mk.cameraplay.view;

/**
 * The press-to-talk panel's answers: talking starts while the button is held and stops when it is
 * let go; cancel closes the panel.
 */
public final class TakeSpeakDialog {

	public interface TakeSpeakDialogCallBack {
		void speakDialogcancel();

		void startSpeakTouch();

		void stopSpeakTouch();
	}

	private TakeSpeakDialog() {
	}
}
