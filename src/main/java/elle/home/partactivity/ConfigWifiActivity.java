/*
 * The SSID is shown without its quotes, and the password field starts with the password saved
 * under that name. Pressing start saves the typed password and starts three things: AirKiss, a
 * UdpCheckDevLine watching only this device, and a tick once a second. The tick ends the screen
 * when the watcher marks the device online, or after sixty ticks; onDestroy stops all three.
 */
package elle.home.partactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.UdpCheckDevLine;
import elle.home.utils.SaveDataPreferences;
import vstc.eye4zx.client.R;

/**
 * Gives the smart device of the "dev" extra the home Wi-Fi again: the network the phone is on and
 * the password typed here (kept for it, as the add hints keep it) go out by AirKiss until the device
 * answers on the LAN, or a minute passes.
 */
public class ConfigWifiActivity extends Activity {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler();
    private OneDev dev;
    private String ssid;
    private AirKiss airKiss;
    private UdpCheckDevLine check;
    private TextView timeView;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The UdpCheckDevLine callback sets connectStatus to 1 when the device answers.
            if (dev.connectStatus == 1) {
                Toast.makeText(ConfigWifiActivity.this, R.string.wifi_setting_success, Toast.LENGTH_SHORT).show();
                finish();
            } else if (++seconds >= SECONDS) {
                Toast.makeText(ConfigWifiActivity.this, R.string.config_timeout_dialog, Toast.LENGTH_LONG).show();
                finish();
            } else {
                timeView.setText(getString(R.string.wait_device_time, SECONDS - seconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi);
        dev = (OneDev) getIntent().getSerializableExtra("dev");
        ssid = new WifiAdmin(this).getWifiInfo().getSSID();
        // getSSID quotes UTF-8 names, so "Home" in quotes becomes Home; the bare name is the key
        // for the saved password.
        if (ssid != null && ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        ((TextView) findViewById(R.id.config_wifi_ssid)).setText(ssid);
        final EditText pwdView = (EditText) findViewById(R.id.config_wifi_pwd);
        pwdView.setText(SaveDataPreferences.getString(this, ssid));
        timeView = (TextView) findViewById(R.id.config_wifi_time);
        findViewById(R.id.config_wifi_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second press is ignored while a run is going; onDestroy also takes airKiss as
                // the sign that check exists.
                if (airKiss != null) {
                    return;
                }
                String pwd = pwdView.getText().toString();
                SaveDataPreferences.save(ConfigWifiActivity.this, ssid, pwd);
                // The status is cleared first, so a 1 left from earlier cannot end the wait before
                // the device answers.
                dev.connectStatus = 0;
                airKiss = new AirKiss(ssid, pwd);
                airKiss.start();
                check = new UdpCheckDevLine(ConfigWifiActivity.this);
                check.addOneDev(dev);
                check.start();
                handler.post(tick);
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (airKiss != null) {
            airKiss.stop();
            check.stop();
        }
        super.onDestroy();
    }
}
