/*
 * A service that listens for Wi-Fi state broadcasts while it runs: onCreate registers a
 * NetWorkChangeBroadcastReceiver for two Wi-Fi actions, and onDestroy unregisters the same
 * instance.
 */
package object.p2pipcam.utils;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class DownServic extends Service {
public DownServic() {
    Log.e("vst","=>IntentServiceSub");
    }
@Override
public void onCreate() {
        Log.e("vst","=>onCreate");
        super.onCreate();
        ncBroadcastReceiver=new NetWorkChangeBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(ncBroadcastReceiver,intentFilter);
        }
@Override
public void onDestroy() {
        Log.e("vst","=>onDestroy");
        super.onDestroy();
        unregisterReceiver(ncBroadcastReceiver);
        }

@Override
public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
        }

    private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;
}
