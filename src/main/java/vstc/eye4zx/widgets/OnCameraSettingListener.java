package vstc.eye4zx.widgets;

import vstc.eye4zx.activity.SCameraSettingMainActivity;

/**
 * What the basic settings page asks of SCameraSettingMainActivity: show another page, redraw the
 * video page after a format change, or end the wait for the device.
 */
public interface OnCameraSettingListener {
    void updateVideoFormat();

    void updateSBasicSettingFragmentView();

    void choiceItem(SCameraSettingMainActivity.CHOICEITEM choiceitem);
}
