package vstc.eye4zx.activity.addcamera;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.AAddNetCameraActivity;
import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The add screen that the home screen's add button opens: each way leads to its own setup. */
@RunWith(RobolectricTestRunner.class)
public class OtherWayAddActivityTest {

    @Test
    public void cameraRowOpensTheWaysToAddACamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        OtherWayAddActivity activity = Robolectric.buildActivity(OtherWayAddActivity.class).setup().get();
        activity.findViewById(R.id.aowa_camera_add_relative).performClick();
        assertEquals(AAddNetCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_scan).performClick();
        assertEquals(ScanAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
