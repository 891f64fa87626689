/*
 * Builds the voice settings screen with the camera ID and password extras, as the basic settings
 * screen passes them, and clicks its voice service row. The test checks only that the next started
 * activity's component is AlexaActivity. That activity is not built.
 */
package vstc.eye4zx.activity.cameraset;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSetVoiceActivityTest {

    @Test
    public void theVoiceServiceRowOpensAlexa() {
        // the extras SBasicSettingFragment hands over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSetVoiceActivity.class)
                .putExtra("cameraid", "VSTC-000001-ABCDE").putExtra("camera_pwd", "888888");
        CameraSetVoiceActivity activity = Robolectric.buildActivity(CameraSetVoiceActivity.class, intent).setup().get();

        activity.findViewById(R.id.voice_re).performClick();

        assertEquals(AlexaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
