/*
 * Both buttons end in onClick, which finishes the screen every time. Only save with a known SSID
 * first sends the settings to camera did, so RESULT_OK means the camera was given them.
 */
package vstc.eye4zx.mk.apconnect;

import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.utils.hostap.WifiApManager;

import vstc2.nativecaller.NativeCaller;

/**
 * Sends a camera to the phone's own hotspot: the camera is given the hotspot's name and password
 * (PPPPWifiSetting), and the screen answers RESULT_OK. Without a hotspot it only closes.
 */
public class ApConnectActivity extends GlobalActivity implements View.OnClickListener {
    private String did;
    private WifiConfiguration hotspot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_connect);
        did = getIntent().getStringExtra("cameraid");
        // Read once here. The label and the values sent on save both come from this snapshot, so a
        // hotspot changed while the screen is open is not picked up.
        hotspot = new WifiApManager(this).getWifiApConfiguration();
        ((TextView) findViewById(R.id.aphost_item)).setText(String.format(getString(R.string.setting_device_wifi_hostap),
                hotspot == null || hotspot.SSID == null ? "no" : hotspot.SSID));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save && hotspot != null && hotspot.SSID != null) {
            // A null preSharedKey is sent as an empty string.
            NativeCaller.PPPPWifiSetting(did, 1, hotspot.SSID, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0,
                    hotspot.preSharedKey == null ? "" : hotspot.preSharedKey);
            setResult(RESULT_OK);
        }
        finish();
    }
}
