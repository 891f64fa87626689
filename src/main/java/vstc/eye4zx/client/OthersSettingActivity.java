/*
 * Lets the user read and set a camera's clock, open its firmware upgrade and restart it. onCreate
 * binds BridgeService. Once it is bound, the service is asked for the camera's system data, and
 * the clock comes back through CallBack_DatetimeParams, which sets the text through runOnUiThread.
 * Setting the time sends the phone's clock and zone to the camera through NativeCaller, then asks
 * for the data again so the shown time refreshes.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import vstc.eye4zx.activity.SFirmWareUpgradeActivity;
import vstc.eye4zx.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * A camera's other settings: its clock (read from the camera, set to the phone's time and time
 * zone), its firmware (SFirmWareUpgradeActivity) and a restart.
 */
public class OthersSettingActivity extends vstc.eye4zx.GlobalActivity implements View.OnClickListener {
    private String did;
    private TextView timeText;
    private BridgeService bridgeService;
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The first read needs the bound service, so it is made from this callback rather than
            // from onCreate.
            bridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            bridgeService.getCameraSystemData(OthersSettingActivity.this, did, 3);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_setting);
        did = getIntent().getStringExtra("cameraid");
        timeText = (TextView) findViewById(R.id.tv_time);
        for (int id : new int[]{R.id.back, R.id.tv_time, R.id.btn_update, R.id.btn_reboot}) {
            findViewById(id).setOnClickListener(this);
        }
        bindService(new Intent(this, BridgeService.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone's time is sent in whole seconds. For a UTC+8 phone getRawOffset is
            // 28800000 ms, so the zone sent is -28800. The raw offset leaves daylight saving out.
            case R.id.tv_time:
                // the camera's time zone counts seconds west of UTC
                NativeCaller.PPPPDatetimeSetting(did, (int) (System.currentTimeMillis() / 1000),
                        -TimeZone.getDefault().getRawOffset() / 1000, 1, "time.windows.com");
                // A new read only happens if the service is already bound. Before that, the
                // connection's own read shows the result.
                if (bridgeService != null) {
                    bridgeService.getCameraSystemData(this, did, 3);
                }
                break;
            case R.id.btn_update:
                startActivity(new Intent(this, SFirmWareUpgradeActivity.class).putExtra("cameraid", did));
                break;
            case R.id.btn_reboot:
                // The screen closes without waiting for any answer to the reboot request.
                NativeCaller.PPPPRebootDevice(did);
                finish();
                break;
            // Covers the back button and any other view that reaches this listener.
            default:
                finish();
                break;
        }
    }

    /** The camera's clock: tz seconds west of UTC, now seconds since 1970. */
    public void CallBack_DatetimeParams(String uid, final int tz, int ntpEnable, final int now, String ntpServer) {
        // Answers for other cameras are ignored.
        if (!did.equals(uid)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Only whole hours are kept: tz -28800 gives GMT+8, tz 18000 gives GMT-5, and tz 0
                // gives GMT+0.
                format.setTimeZone(TimeZone.getTimeZone("GMT" + (tz <= 0 ? "+" : "-") + Math.abs(tz) / 3600));
                // now is widened to long before multiplying, so the millisecond value does not
                // overflow int.
                timeText.setText(format.format(new Date(now * 1000L)));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bridgeService != null) {
            // The service is told that this screen is leaving before the binding itself is
            // released.
            bridgeService.unbindSetNull("OthersSettingActivity");
        }
        unbindService(conn);
    }
}
