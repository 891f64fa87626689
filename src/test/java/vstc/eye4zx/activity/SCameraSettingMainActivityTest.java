package vstc.eye4zx.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import vendorserver.VendorServer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.eye4zx.activity.SettingsCamera.DID;
import static vstc.eye4zx.activity.SettingsCamera.idle;

@RunWith(RobolectricTestRunner.class)
public class SCameraSettingMainActivityTest {

    @Test
    public void theLiveViewsSettingsButtonOpensItAndTheNewNameShowsAndReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer.Account account = SettingsCamera.signedIn();
        // The live view is given the audio permission before it is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SettingsCamera.online();
        Intent live = new Intent(app, CameraPlayActivity.class).putExtra("camera_name", "Door").putExtra("cameraid", DID)
                .putExtra("camera_user", "admin").putExtra("camera_pwd", SettingsCamera.PWD).putExtra("pppp_status", 2);
        CameraPlayActivity play = Robolectric.buildActivity(CameraPlayActivity.class, live).setup().get();
        idle();
        play.findViewById(R.id.setting_btn).performClick();
        // The settings button is checked by the intent it starts. The settings screen is then
        // built from that very intent, so it gets the live view's extras.
        Intent opened = shadowOf(play).getNextStartedActivity();
        assertEquals(SCameraSettingMainActivity.class.getName(), opened.getComponent().getClassName());
        SCameraSettingMainActivity activity = Robolectric.buildActivity(SCameraSettingMainActivity.class, opened).setup().get();
        idle();
        TextView activation = activity.findViewById(R.id.csvs_activation_tv); // blank while the server is asked
        // Waits up to 3 s for the activation field, which stays blank until the server's answer
        // arrives.
        SignIn.idleUntil(() -> !activation.getText().toString().trim().isEmpty());
        // SettingsCamera.holdIn stamps the device's added time with the current clock, so the
        // shown date must be today's, in the default time zone.
        assertTrue(activation.getText().toString(), activation.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date()))); // added today

        activity.findViewById(R.id.csvs_right_arrow_iv).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SCameraNameActivity.class.getName(), rename.intent.getComponent().getClassName());
        assertEquals("Door", rename.intent.getStringExtra("camera_name"));
        SCameraNameActivity name = Robolectric.buildActivity(SCameraNameActivity.class, rename.intent).setup().get();
        ((EditText) name.findViewById(R.id.camername)).setText("Garden");
        name.findViewById(R.id.back).performClick();
        SignIn.idleUntil(name::isFinishing);
        // Robolectric routes no results, so the rename screen's result is handed over to refresh
        // the shown name.
        shadowOf(activity).receiveResult(rename.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        assertEquals("Garden", ((TextView) activity.findViewById(R.id.csvs_cameraname_tv)).getText().toString());
        // The name shows on the screen and is also stored in the account's device info on the
        // server.
        assertEquals("Garden", account.data.getJSONObject("devices").getJSONObject(DID).getJSONObject("info").getString("name"));
    }

    @Test
    public void theTfCardPageReadsTheCardAndSwitchesRecordingOn() {
        NativeCaller.Camera camera = SettingsCamera.online();
        // The camera reports a card that is present and recording that is off; the TF page should
        // show the inserted text from these.
        camera.params.put("sdcard_status", "1");
        camera.params.put("record_switch", "0");
        // Saved for this did before settings() builds the screen, so it is in place when the
        // screen starts.
        MySharedPreferenceUtil.saveDeviceInformation(RuntimeEnvironment.getApplication(), DID, "camera_havetf", "1");
        SCameraSettingMainActivity activity = SettingsCamera.settings();

        activity.findViewById(R.id.csvs_tf_relative).performClick();
        idle();
        assertEquals(activity.getString(R.string.sdcard_inserted), ((TextView) activity.findViewById(R.id.tv_sd_status)).getText().toString());
        ToggleButton record = (ToggleButton) activity.findViewById(R.id.tb_sd_record);
        record.performClick();
        idle();

        // One click on the record toggle turns recording on, so record_switch goes from "0" to "1"
        // and the toggle stays checked.
        assertEquals("1", camera.params.get("record_switch"));
        assertTrue(record.isChecked());
    }

    @Test
    public void theVideoPageFlipsThePicture() {
        NativeCaller.Camera camera = SettingsCamera.online();
        // With flip "2" the page shows horizontal on. Turning vertical on as well makes the
        // camera's flip "3".
        camera.params.put("flip", "2");
        SCameraSettingMainActivity activity = SettingsCamera.settings();
        activity.findViewById(R.id.csvs_video_relative).performClick();
        idle();
        ToggleButton vertical = (ToggleButton) activity.findViewById(R.id.csvv_vertical_tb);
        assertTrue(((ToggleButton) activity.findViewById(R.id.csvv_horizontal_tb)).isChecked());

        vertical.performClick();
        idle();

        assertEquals("3", camera.params.get("flip"));
    }

    @Test
    public void afterTheScreenTurnsOnTheAlarmPageItsPagesStillServeTheCamera() {
        SettingsCamera.online();
        // A second screen is built through a controller that is kept, because configurationChange
        // needs it; settings() returns only the activity.
        ActivityController<SCameraSettingMainActivity> screen = Robolectric.buildActivity(SCameraSettingMainActivity.class, SettingsCamera.settings().getIntent()).setup();
        screen.get().findViewById(R.id.csvs_alarm_set_relative).performClick();
        idle();
        // The landscape qualifier makes the next configuration change a real one.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(); // the system builds the screen again, with its pages from their saved state
        // After the change, get() returns the rebuilt activity, not the first one.
        SCameraSettingMainActivity turned = screen.get();

        turned.findViewById(R.id.rl_alarm_motion).performClick();
        Intent motion = shadowOf(turned).getNextStartedActivity();
        // The did, password and name are joined into one string, so a failure shows all three
        // extras together.
        assertEquals(DID + " " + SettingsCamera.PWD + " Door", motion.getStringExtra("did") + " " + motion.getStringExtra("pwd") + " " + motion.getStringExtra("name"));
        // Back from the alarm page returns to the basic page, whose name field must still read the
        // camera's name.
        turned.findViewById(R.id.back).performClick(); // back to the basic page
        idle();
        assertEquals("Door", ((TextView) turned.findViewById(R.id.csvs_cameraname_tv)).getText().toString());
    }
}
