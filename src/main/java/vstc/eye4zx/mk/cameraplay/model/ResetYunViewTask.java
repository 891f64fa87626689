/*
 * Timer task that runs off the UI thread and asks the model's callback to reset the cloud loading
 * view, but only if the play type is still YUN when it fires.
 */
package vstc.eye4zx.mk.cameraplay.model;

import java.util.TimerTask;

import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.utils.LogTools;

class ResetYunViewTask extends TimerTask {
    final PushPlayModel model;

    ResetYunViewTask(PushPlayModel model) {
        this.model = model;
    }

    public void run() {
        if (this.model.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            this.model.modelCallBack.resetLoadingYunView();
            LogTools.debug("DGKYCC", "resetLoadingYunView 3");
        }
    }
}
