/*
 * Hands a push message intent to the messaging service, takes the notification it posts, and opens
 * that notification's tap intent in PushCallbackActivity. The test checks that the push is stored,
 * that the app is opened with the push's content and that the screen finishes. A second tap on the
 * same intent must start nothing. The stored key is the push time in seconds.
 */
package vstc.eye4zx.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vstc.eye4zx.push.data.PushDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void anAlarmPushIsNotifiedStoredOnceAndOpensTheAppAtItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // time is in milliseconds, 1714550400000; the store is looked up by 1714550400, the same
        // moment in seconds.
        Intent message = new Intent(FirebaseMessagingService.ACTION).putExtra("notification_title", "Eye4")
                .putExtra("time", "1714550400000").putExtra("event", "alarm").putExtra("uid", "VSTC123456")
                .putExtra("alert", "Front door: motion").putExtra("dz", "36").putExtra("type", "10")
                .putExtra("tfcard", "file1").putExtra("channelId", "push_1");
        // create, then startCommand with flags 0 and start ID 1, passing the message intent to the
        // service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted, which must be this push's.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The intent that the notification's PendingIntent would send when tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushCallbackActivity.class.getName(), tap.getComponent().getClassName());

        ActivityController<PushCallbackActivity> screen = Robolectric.buildActivity(PushCallbackActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new PushDbHelper(app).isExit("1714550400"));
        // The first started activity is taken here, so the later null check sees only what the
        // second tap started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("pushType", -1));
        assertEquals("VSTC123456", new JSONObject(opened.getStringExtra("customContent")).getString("uid"));
        assertTrue(screen.get().isFinishing());

        // the same push tapped again is not shown twice
        Robolectric.buildActivity(PushCallbackActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The push is already stored, so the repeated tap starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
