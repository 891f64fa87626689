package vstc.eye4zx.mk.voicerecog.common;

import android.content.Context;

/** The bind dialog of the sound setup that may find several cameras (shown one at a time). */
public class VoiceBindCameraNewDialog extends VoiceBindCameraDialog {

    public VoiceBindCameraNewDialog(Context context, int cameraType, int lanType) {
        super(context, cameraType, lanType);
    }

    public interface VoiceBindCameraCallBack extends VoiceBindCameraDialog.VoiceBindCameraCallBack {
    }
}
