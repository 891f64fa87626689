/*
 * Registers a callback in ScanReceiver's static slot, sends two broadcasts straight to onReceive
 * and checks that only the finished scan reaches the callback, as WIFI_SCAN_FINISH. tearDown calls
 * the no-argument setWifiCallBack after each test.
 */
package vstc.eye4zx.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.able.WifiNotifyCallBack;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanReceiverTest {

    @After
    public void tearDown() {
        ScanReceiver.setWifiCallBack();
    }

    @Test
    public void aFinishedWifiScanReachesTheWaitingCallback() {
        final List<Integer> told = new ArrayList<>();
        ScanReceiver.setWifiCallBack(new WifiNotifyCallBack() {
            @Override
            public void notifyWifiStateChange(int what, Message msg) {
                told.add(what);
            }
        });
        // as Android hands the broadcasts of the receiver's manifest entry to it
        Context app = RuntimeEnvironment.getApplication();
        // A new receiver for each broadcast still reaches the callback, because the callback is
        // set through a static method rather than on an instance.
        new ScanReceiver().onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A Wi-Fi state change is not passed on, so the list holds just the one entry.
        new ScanReceiver().onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(1, told.size());
        assertEquals(ScanReceiver.WIFI_SCAN_FINISH, (int) told.get(0));
    }
}
