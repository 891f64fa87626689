package vstc.eye4zx.mk.dualauthentication.ap;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;

/**
 * A camera that is on no network opens its own hotspot ("MC-" and a part of its ID). This joins the
 * phone to it, so that the camera can be reached (AP mode), and tells the home screen when that
 * fails. It also keeps which cameras were set up by sound, and, per camera, the step reached in
 * reconnecting over the hotspot with its password (-1: none; 0: joined; 1: retried with the
 * default password; 2: online, password being set).
 */
public class ApManager {

    private static final String AP_PREFIX = "MC-";
    private static final String VOICE_DEVICES = "voice_device";
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    private static ApManager instance;

    private final Map<String, Integer> voicePwdStatus = new HashMap<String, Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private ApNotify apNotify;
    private String connectingDid;
    private int connectingNetId = -1;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            String did = connectingDid;
            stopConnectWifi();
            if (did != null && apNotify != null) {
                apNotify.apTimeOut(did);
            }
        }
    };

    public static synchronized ApManager getInstance() {
        if (instance == null) {
            instance = new ApManager();
        }
        return instance;
    }

    public void saveVoiceDevice(Context context, String did, boolean voice) {
        context.getSharedPreferences(VOICE_DEVICES, Context.MODE_PRIVATE).edit().putBoolean(did, voice).apply();
    }

    public boolean getVoiceDevice(Context context, String did, boolean defValue) {
        return context.getSharedPreferences(VOICE_DEVICES, Context.MODE_PRIVATE).getBoolean(did, defValue);
    }

    public int getVoicePwdFlag(String did) {
        Integer status = voicePwdStatus.get(did);
        return status == null ? -1 : status;
    }

    public void putVoicePwdStatus(String did, int status) {
        voicePwdStatus.put(did, status);
    }

    /** Starts a Wi-Fi scan, so that the cameras' hotspots are known; without location access asks for it. */
    public void startScanWiFi(Context context, ApNotify notify) {
        this.context = context.getApplicationContext();
        this.apNotify = notify;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (notify != null) {
                notify.reqPremission();
            }
            return;
        }
        WifiManager wifiManager = wifiManager();
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /** Joins the phone to the hotspot of camera did, if one was found; the camera's row shows that it is joining. */
    public void cmdConnectWifi(String did, ImageView iv, TextView tv) {
        WifiManager wifiManager = wifiManager();
        String ssid = wifiManager == null ? null : findHotspot(wifiManager.getScanResults(), did);
        if (ssid == null) {
            if (tv != null) {
                tv.setText(R.string.apmode_time_out);
            }
            if (apNotify != null) {
                apNotify.apTimeOut(did);
            }
            return;
        }
        stopConnectWifi();
        if (connectingNetId != -1) {
            wifiManager.removeNetwork(connectingNetId);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        connectingNetId = wifiManager.addNetwork(config);
        connectingDid = did;
        putVoicePwdStatus(did, 0);
        wifiManager.enableNetwork(connectingNetId, true);
        if (tv != null) {
            tv.setText(R.string.voicerecog_search_ap_connect);
        }
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
    }

    /** The SSID of the camera's hotspot among the scan results: "MC-" and a part of did. */
    static String findHotspot(List<ScanResult> results, String did) {
        if (results == null || did == null) {
            return null;
        }
        for (ScanResult result : results) {
            String ssid = result.SSID;
            if (ssid != null && ssid.startsWith(AP_PREFIX) && ssid.length() > AP_PREFIX.length()
                    && did.contains(ssid.substring(AP_PREFIX.length()))) {
                return ssid;
            }
        }
        return null;
    }

    public void stopConnectWifi() {
        handler.removeCallbacks(connectTimeout);
        connectingDid = null;
    }

    /** Leaves the camera's hotspot and forgets it, so the phone goes back to its own network. */
    public void releaseWiFi(Context context) {
        stopConnectWifi();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && connectingNetId != -1) {
            wifiManager.removeNetwork(connectingNetId);
        }
        connectingNetId = -1;
        apNotify = null;
    }

    private WifiManager wifiManager() {
        return context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
