package elle.home.partactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.utils.SaveDataPreferences;
import vstc.eye4zx.client.R;

/**
 * Adds a smart device of the "type" extra (plug, bulb, curtain...): unless the manager has found it
 * on the LAN already ("isNewDeviceFound"), the home network's name and the password the hint screens
 * saved under it go out to the device (AirKiss); the LAN is searched for devices that are not stored
 * yet, and the first ones of that type go, with their place ("locatname", "shownum"), to
 * ShowCheckNewDevActivity, where they are named and stored. A minute without one ends the search.
 */
public class AddDevNewActivity extends Activity implements CheckNewDevice.OnDeviceListener {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler();
    private int type, seconds;
    private String locatname;
    private int shownum;
    private AirKiss airKiss;
    private CheckNewDevice check;
    private TextView timeView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (++seconds >= SECONDS) {
                Toast.makeText(AddDevNewActivity.this, R.string.smart_lannet_search_timeout, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            timeView.setText(getString(R.string.wait_device_time, SECONDS - seconds));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_device);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 32);
        locatname = intent.getStringExtra("locatname");
        shownum = intent.getIntExtra("shownum", 0);
        ((TextView) findViewById(R.id.wait_device_tip)).setText(R.string.searching_tip);
        timeView = (TextView) findViewById(R.id.wait_device_time);
        timeView.setText(getString(R.string.wait_device_time, SECONDS));
        findViewById(R.id.wait_device_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!intent.getBooleanExtra("isNewDeviceFound", false)) {
            String ssid = new WifiAdmin(this).getWifiInfo().getSSID();
            if (ssid != null && ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            airKiss = new AirKiss(ssid, SaveDataPreferences.getString(this, ssid));
            airKiss.start();
        }
        check = new CheckNewDevice(this, this);
        check.startCheck();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onOneDeviceFound(OneDev dev) {
    }

    /** The end of a search: the new devices of the type, if there are any, are handed on. */
    @Override
    public void onDeviceFound(List<OneDev> devs) {
        final ArrayList<OneDev> found = new ArrayList<OneDev>();
        synchronized (devs) {
            for (OneDev dev : devs) {
                if (dev.type == type) {
                    dev.locateNmae = locatname;
                    dev.shownum = shownum;
                    found.add(dev);
                }
            }
        }
        if (found.isEmpty()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(AddDevNewActivity.this, ShowCheckNewDevActivity.class)
                        .putExtra("Listview", found).putExtra("type", type));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        check.stopCheck();
        if (airKiss != null) {
            airKiss.stop();
        }
        super.onDestroy();
    }
}
