/*
 * Announces an update through PushMessage's push file list, then delivers a Wi-Fi connected
 * broadcast to NetWorkChangeBroadcastReceiver twice. With a version lower than the app's own, no
 * notification is posted; with a higher one, exactly one is posted.
 */
package object.p2pipcam.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import vstc.eye4zx.push.PushFileMessage;
import vstc.eye4zx.push.PushMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeBroadcastReceiverTest {

    @Test
    public void joiningWifiStartsTheDownloadOfAnAnnouncedNewVersion() {
        Application app = RuntimeEnvironment.getApplication();
        PushFileMessage update = new PushFileMessage(app);
        update.setVersion("0.9.1"); // older than the app's 1.0: nothing is fetched
        update.setDownload("https://update.vendor.example/Eye4.apk");
        // Clearing first makes the announced update the only entry, whatever earlier code added.
        PushMessage.clearPushFile();
        PushMessage.addPushFile(update);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A CONNECTED Wi-Fi NetworkInfo carried in a NETWORK_STATE_CHANGED intent is the event
        // that the receiver reacts to.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);
        new NetWorkChangeBroadcastReceiver().onReceive(app, joined);
        assertEquals(0, shadowOf(manager).size());

        // Only the version changes. The second broadcast finds it higher than the app's and posts
        // one notification, which the test takes as the download starting.
        update.setVersion("9.9");
        new NetWorkChangeBroadcastReceiver().onReceive(app, joined);
        assertEquals(1, shadowOf(manager).size());
    }
}
