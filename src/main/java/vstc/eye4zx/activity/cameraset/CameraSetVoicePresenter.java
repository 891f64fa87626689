/*
 * Minimal presenter that only stores its view; attachView returns itself for chaining.
 */
package vstc.eye4zx.activity.cameraset;

public class CameraSetVoicePresenter implements CameraSetContac.Presenter {
    CameraSetContac.View view;

    public CameraSetContac.Presenter attachView(CameraSetContac.View view) {
        this.view = view;
        return this;
    }
}
