/*
 * Delivers an alarm push to MessageReceiver, builds the LockAlarmActivity it starts, and follows
 * "look" to the player's intent. A second test drives the main looper's clock across two alarm
 * screens. The alarm tone player is a static field that every LockAlarmActivity shares, so one
 * screen's timer can act on a tone that another screen started.
 */
package vstc.eye4zx.push;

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

import java.time.Duration;
import java.util.Collections;

import com.tencent.android.tpush.XGPushManager;
import object.p2pipcam.utils.MessageReceiver;
import vstc.eye4zx.activity.BSplashActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's alarm pushed while the app is in the background rings; "look" opens the camera's video. */
@RunWith(RobolectricTestRunner.class)
public class LockAlarmActivityTest {
    /**
     * Carried by both the push and the direct intent; the PushBean that reaches the player must
     * return it.
     */
    private static final String DID = "VSTD000004DDDDD";

    @Test
    public void anAlarmPushRingsAndLookOpensTheCamerasVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // Each tone source reports a duration of 1000 ms and no preparation delay, which gives the
        // shadow player a source it can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the alarm tone
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, BSplashActivity.class);
        // Makes the activity manager report a single running task with BSplashActivity on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // custom_content carries the camera ID and a compact date, 20240101120000, which the
        // player's intent later carries as 2024-01-01 12:00:00.
        app.sendBroadcast(new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setClass(app, MessageReceiver.class)
                .putExtra("title", "hall")
                .putExtra("custom_content", "{\"type\":1,\"stype\":\"0\",\"rea\":\"1\",\"uid\":\"" + DID + "\",\"date\":\"20240101120000\"}"));
        // Runs the work the broadcast posted, so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAlarmActivity.class.getName(), alarm.getComponent().getClassName());

        // Builds the screen from the exact intent the receiver started, so it sees the extras the
        // receiver put in.
        LockAlarmActivity lock = Robolectric.buildActivity(LockAlarmActivity.class, alarm).setup().get();
        assertEquals("hall", ((TextView) lock.findViewById(R.id.cameraname)).getText().toString());
        assertTrue(LockAlarmActivity.sensorMediaPlayer.isPlaying());
        lock.findViewById(R.id.look).performClick();
        Intent play = shadowOf(lock).getNextStartedActivity();
        assertEquals(PushPlayAcitvity.class.getName(), play.getComponent().getClassName());
        assertEquals(DID, ((PushBean) play.getSerializableExtra("pushBean")).getUid());
        assertEquals("2024-01-01 12:00:00", ((PushBean) play.getSerializableExtra("pushBean")).getDate()); // as the player reads it
    }

    @Test
    public void anAlarmOpenedSoonAfterAClosedOneRingsItsOwnThirtySeconds() {
        // A 60 s tone, so only a stop call, not the tone's own end, can silence it within the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // a tone longer than the wait
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), LockAlarmActivity.class)
                .putExtra("did", DID).putExtra("name", "hall").putExtra("data", "0");
        // The first screen opens and is closed at once with cancel, at clock time 0.
        Robolectric.buildActivity(LockAlarmActivity.class, alarm).setup().get().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The second screen for the same camera opens at 20 s.
        Robolectric.buildActivity(LockAlarmActivity.class, alarm).setup();
        // The clock is now at 35 s: past 30 s from the first screen but only 15 s into the second
        // one's wait, so the shared player must still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // past the closed screen's 30 s
        assertTrue(LockAlarmActivity.sensorMediaPlayer != null && LockAlarmActivity.sensorMediaPlayer.isPlaying());
    }
}
