/*
 * Model contract for wired adding: decide whether the guide tip should show, and start or stop the
 * spoken guide.
 */
package vstc.eye4zx.mk.addcamera.model;

public interface INetAddCameraModel {

    boolean cheackGuideTip();

    void playSpeakGuide();

    void cancelSpeakGuide();
}
