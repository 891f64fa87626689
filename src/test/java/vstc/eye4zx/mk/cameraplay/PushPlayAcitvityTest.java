package vstc.eye4zx.mk.cameraplay;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.widgts.EditActivity;
import vstc.eye4zx.push.data.PushTools;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push opens the camera's video: the event's recording (on the card: played and saved), the live picture, the urgent number. */
@RunWith(RobolectricTestRunner.class)
public class PushPlayAcitvityTest {
    private static final String DID = "VSTC000003CCCCC";
    private Application app;
    private NativeCaller.Camera camera;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NativeCaller.clearCameras();
        camera = NativeCaller.putCamera(DID, "admin", "pwd123", true);
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        db.createCamera("gate", DID, "admin", "pwd123", "0", "1", "1", "1", "-1"); // the home kept the password plain
        db.close();
        // the app runs with the camera in its home list, read from the database as the home's start reads it, not connected yet
        LocalCameraData.clearAllData();
        LocalCameraData.AddCamera("gate", DID, "admin", EncryptionPwdUtils.getINSTANCE(app).decryptPwd(DID, "pwd123"), "0", "0");
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        LocalCameraData.clearAllData();
        NativeCaller.clearCameras();
    }

    private PushPlayAcitvity open(String event) {
        PushTools.startPushPlay(app, "gate", new PushBean("2024-01-01 12:00", "", event, DID), event, "0");
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPlayAcitvity.class.getName(), push.getComponent().getClassName());
        PushPlayAcitvity activity = Robolectric.buildActivity(PushPlayAcitvity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void doorBellPushOpensTheLiveView() throws InterruptedException {
        PushPlayAcitvity activity = open("doorbell");
        // the push shows the event's recording first; "live" switches to the camera's picture
        activity.findViewById(R.id.video_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(camera.live);
        // the camera's sound, played to the end, stops when the view is left for the home behind it
        activity.findViewById(R.id.take_listen_btn).performClick();
        assertTrue(camera.audio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(camera.audio);
    }

    @Test
    public void theAlarmsRecordingOnTheCardPlaysAndItsDownloadSavesIt() throws InterruptedException {
        camera.params.put("record_files", "20240101115500_010.h264,20240101120000_010.h264");
        MySharedPreferenceUtil.saveDeviceInformationBoloean(app, DID, "device_have_sdcard", true); // known to have a card
        // the alarm as the message list opens it, with its download offered
        PushPlayAcitvity activity = Robolectric.buildActivity(PushPlayAcitvity.class, new Intent(app, PushPlayAcitvity.class)
                .putExtra("pushBean", new PushBean("2024-01-01 12:00:00", "1", "alarm", DID)).putExtra("push_dz", "1")
                .putExtra("doorbell", "IPC").putExtra("FROM_MSG_TYPE", true).putExtra("push_messsage_url", new String[0])).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300); // the model picks the card's recording nearest the alarm
        activity.findViewById(R.id.tf_video_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SeekBar) activity.findViewById(R.id.atp_seekbar)).getProgress() > 0);
        activity.findViewById(R.id.dpb_progress_tf).findViewById(R.id.iv_status).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/msgtf_" + DID + "_20240101120000.mp4").length() > 0);
    }

    @Test
    public void aPushWithoutItsCameraClosesTheScreen() {
        // a push whose JSON names no camera closes the screen instead of opening it
        PushPlayAcitvity activity = Robolectric.buildActivity(PushPlayAcitvity.class, new Intent(app, PushPlayAcitvity.class)
                .putExtra("push_info", "{\"alert\":\"alarm\"}")).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cloudVideoWithNoFileYetTakesPauseAndPlay() {
        PushPlayAcitvity activity = open("alarm");
        activity.findViewById(R.id.yun_video_btn).performClick();
        // pause, then play again before any cloud file has come: there is nothing to play yet
        activity.findViewById(R.id.fpv_pause_iv).performClick();
        activity.findViewById(R.id.fpv_pause_iv).performClick();
    }

    @Test
    public void theUrgentNumberEnteredIsOfferedForTheNextAlarm() {
        PushPlayAcitvity activity = open("alarm");
        // the urgent-call panel's "add" asks for the number
        activity.addPhone();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), ask.intent.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, ask.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_tv)).setText("112");
        edit.findViewById(R.id.done_tv).performClick();
        shadowOf(activity).receiveResult(ask.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("112", activity.getUrgentPhone());
    }
}
