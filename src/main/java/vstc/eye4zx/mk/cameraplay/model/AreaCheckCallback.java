/*
 * Reacts to a finished area check by telling the model's callback that YUN playback can be
 * selected; the returned string is ignored.
 */
package vstc.eye4zx.mk.cameraplay.model;

import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.rx.RxOnFinishListenner;

class AreaCheckCallback implements RxOnFinishListenner<String> {
    final YunAreaLoader loader;

    AreaCheckCallback(YunAreaLoader loader) {
        this.loader = loader;
    }

    public void onFinish(String s) {
        this.loader.model.modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
    }
}
