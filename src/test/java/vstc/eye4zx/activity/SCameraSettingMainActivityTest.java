package vstc.eye4zx.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SCameraSettingMainActivityTest {
    private static final String DID = "VSTC-000001-ABCDE";

    @Test
    public void theCamerasNewNameShowsOnTheBasicPage() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
        NativeCaller.putCamera(DID, "admin", "888888", true);
        NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
        // the extras the live view's settings button hands over
        Intent intent = new Intent(app, SCameraSettingMainActivity.class).putExtra("cameraid", DID)
                .putExtra("camera_name", "Door").putExtra("camera_pwd", "888888").putExtra("camera_user", "admin")
                .putExtra("pppp_status", "2").putExtra("isFromVideo", true);
        SCameraSettingMainActivity activity = Robolectric.buildActivity(SCameraSettingMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.csvs_right_arrow_iv).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SCameraNameActivity.class.getName(), rename.intent.getComponent().getClassName());
        assertEquals("Door", rename.intent.getStringExtra("camera_name"));

        shadowOf(activity).receiveResult(rename.intent, 1004, new Intent().putExtra("camera_name", "Garden"));

        assertEquals("Garden", ((TextView) activity.findViewById(R.id.csvs_cameraname_tv)).getText().toString());
    }
}
