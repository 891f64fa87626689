/*
 * Robolectric tests of the door bell alarm screen. ring stores a camera in the database, then uses
 * push to deliver a door bell message to MessageReceiver while BSplashActivity is on top. It
 * checks that DoorBellAlarmActivity was started, and builds that screen from the started intent
 * into bell. push makes the shadow ActivityManager report the given screen as the top task, then
 * idles the main looper so the broadcast is handled before it returns. Each test then presses the
 * look button, and the isexit preference decides whether the live view or the splash screen starts
 * next.
 */
package vstc.eye4zx.client;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import com.tencent.android.tpush.XGPushManager;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import vstc.eye4zx.activity.BSplashActivity;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A door bell pushed while the app is in the background rings; "look" opens the bell's live view. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellAlarmActivityTest {
    /**
     * ring stores the camera under this uid and pushes with the same uid, and the live view's
     * cameraid extra is checked against it.
     */
    private static final String DID = "VSTE000005EEEEE";
    private Application app;
    /**
     * Set only by ring, so every test calls ring before reading it.
     */
    private DoorBellAlarmActivity bell;

    /** The bell rings at date (a push already shown is not shown again). */
    private void ring(String date) {
        app = RuntimeEnvironment.getApplication();
        // Gives the shadow media player a known clip (1000 ms long, no preparation delay) for any
        // data source, so the bell tone can be prepared and reported as playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the bell tone
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        // "gate" is the name the alarm screen is expected to show, and "pwd123" the password that
        // look hands to the live view.
        db.createCamera("gate", DID, "admin", "pwd123", "0", "1", "1", "1", "-1");
        db.close();
        push(BSplashActivity.class, "gate", DID, date);
        // Takes the intent the receiver started off the shadow's queue; the next assertion fails
        // if the push started some other screen or none.
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorBellAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // Built from the receiver's own intent, so the screen gets the push's extras exactly as
        // delivered.
        bell = Robolectric.buildActivity(DoorBellAlarmActivity.class, alarm).setup().get();
    }

    /** The door bell push of camera uid arrives while screen is on top. */
    private void push(Class<?> screen, String title, String uid, String date) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, screen);
        // One task whose top activity is screen, so the receiver sees that screen in front when
        // the push arrives.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        app.sendBroadcast(new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setClass(app, MessageReceiver.class)
                .putExtra("title", title)
                .putExtra("custom_content", "{\"type\":1,\"stype\":\"0\",\"rea\":\"20\",\"uid\":\"" + uid + "\",\"date\":\"" + date + "\"}"));
        // The broadcast is only queued until the main looper runs; idling here makes every caller
        // see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lookOpensTheBellsLiveView() {
        // Each test rings with its own date because ring's rule is that a push already shown is
        // not shown again.
        ring("20240101120000");
        assertEquals("gate", ((TextView) bell.findViewById(R.id.cameradoorname)).getText().toString());
        // The static player is the one the alarm screen started for the tone.
        assertTrue(DoorBellAlarmActivity.sensorMediaPlayer.isPlaying());
        MySharedPreferenceUtil.putBoolean(app, "isexit", true); // the app runs
        bell.findViewById(R.id.doorbell_look).performClick();
        Intent play = shadowOf(bell).getNextStartedActivity();
        assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(DID, play.getStringExtra("cameraid"));
        assertEquals("pwd123", play.getStringExtra("camera_pwd"));
    }

    @Test
    public void lookOpensTheBellThatRangWhileTheScreenShowed() {
        ring("20240101121000");
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        db.createCamera("yard", "VSTE000006FFFFF", "admin", "yard456", "0", "1", "1", "1", "-1");
        db.close();
        // A second bell from another camera arrives while the alarm screen itself is on top; the
        // same bell instance is expected to switch to "yard".
        push(DoorBellAlarmActivity.class, "yard", "VSTE000006FFFFF", "20240101121100");
        assertEquals("yard", ((TextView) bell.findViewById(R.id.cameradoorname)).getText().toString());
        MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        bell.findViewById(R.id.doorbell_look).performClick();
        Intent play = shadowOf(bell).getNextStartedActivity();
        // Look now opens the second camera, with the password stored for it, not the one that rang
        // first.
        assertEquals("VSTE000006FFFFF", play.getStringExtra("cameraid"));
        assertEquals("yard456", play.getStringExtra("camera_pwd"));
    }

    @Test
    public void lookStartsTheAppFirstWhenItIsNotRunning() {
        ring("20240101120500");
        // With isexit false, look starts BSplashActivity instead of the live view.
        MySharedPreferenceUtil.putBoolean(app, "isexit", false);
        bell.findViewById(R.id.doorbell_look).performClick();
        assertEquals(BSplashActivity.class.getName(), shadowOf(bell).getNextStartedActivity().getComponent().getClassName());
        // The ringing camera's uid is kept in AlarmStartSharedPreferenceUtil when look has to
        // start the app first.
        assertEquals(DID, AlarmStartSharedPreferenceUtil.getAlarmDID(app));
    }
}
