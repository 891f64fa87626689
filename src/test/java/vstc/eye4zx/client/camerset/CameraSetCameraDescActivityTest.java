/*
 * Sets a camera's remark on CameraSetCameraDescActivity and hands its result back to the settings
 * screen. It then checks that a freshly opened settings screen shows the remark with its
 * surrounding spaces removed.
 */
package vstc.eye4zx.client.camerset;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.SettingsCamera;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSetCameraDescActivityTest {

    @Test
    public void theNewRemarkIsKeptAndShownAgain() throws Exception {
        SettingsCamera.online();
        CameraSettingMainActivity settings = SettingsCamera.cameraSettings();
        CameraSetCameraDescActivity desc = SettingsCamera.open(settings, R.id.tv_desc);
        ((EditText) desc.findViewById(R.id.et_desc)).setText(" By the garden gate ");
        desc.findViewById(R.id.ok).performClick();
        // The desc screen's result is delivered to the settings screen by hand, with the intent
        // that started it.
        shadowOf(settings).receiveResult(desc.getIntent(), shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());

        // A new settings screen is opened, so the remark must come from what was stored and not
        // from the old screen's views.
        TextView shown = (TextView) SettingsCamera.cameraSettings().findViewById(R.id.tv_desc);
        assertEquals("By the garden gate", shown.getText().toString());
    }
}
