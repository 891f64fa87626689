/*
 * Keeps a NetWorkChangeBroadcastReceiver registered for Wi-Fi network-state and Wi-Fi state
 * broadcasts while this service exists; binding returns no interface.
 */
package vstc.eye4zx.utilss;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

public class DownServic extends Service {
    private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;

    public DownServic() {
        Log.e("vst", "=>IntentServiceSub");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("vst", "=>onCreate");
        super.onCreate();
        // 注册网络状态变化广播
        ncBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter ncFilter = new IntentFilter();
        ncFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        ncFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(ncBroadcastReceiver, ncFilter);
    }

    @Override
    public void onDestroy() {
        Log.e("vst", "=>onDestroy");
        super.onDestroy();
        // Pairs with the registration in onCreate, which also sets the receiver field this call
        // needs.
        unregisterReceiver(ncBroadcastReceiver);
    }
}
