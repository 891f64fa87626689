package vstc.eye4zx.client.camerset;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc2.nativecaller.NativeCaller;

/**
 * Pairs a sensor with the camera of the "did" extra (its password "pwd"). The "type" extra names the
 * kind: 7 remote, 1 door, 2 infrared, 3 smoke, 4 gas, 8 siren, 9 shock, 11 curtain. The user sets the
 * sensor off while this screen asks the camera for its sensor list every two seconds; the first sensor
 * of that type whose code the camera did not hold at the start is the new one: it is stored in the
 * phone's database, where the camera settings' sensor list reads it, and the screen ends with result 100,
 * on which that list reloads. A minute without one ends the pairing.
 */
public class SensorStartCodeActivity extends Activity implements SensorListActivityAllDataInterface {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler();
    private final Set<String> known = new HashSet<String>();
    private String did, pwd;
    private int type, seconds;
    private TextView timeView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (++seconds >= SECONDS) {
                Toast.makeText(SensorStartCodeActivity.this, R.string.sensor_add_timeout_restart, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            timeView.setText(getString(R.string.wait_device_time, SECONDS - seconds));
            if (seconds % 2 == 0) {
                askSensors();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_device);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        int[] types = {7, 1, 2, 3, 4, 8, 9, 11};
        int[] tips = {R.string.add_sensor_control_desc, R.string.add_sensor_door_desc, R.string.add_sensor_infrerad_desc,
                R.string.add_sensor_smoke_desc, R.string.add_sensor_gas_desc, R.string.add_sensor_siren_desc,
                R.string.add_sensor_shock_desc, R.string.add_sensor_curtain_desc};
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                ((TextView) findViewById(R.id.wait_device_tip)).setText(tips[i]);
            }
        }
        timeView = (TextView) findViewById(R.id.wait_device_time);
        timeView.setText(getString(R.string.wait_device_time, SECONDS));
        findViewById(R.id.wait_device_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BridgeService.setSensorListInterface(this);
        askSensors();
        handler.postDelayed(tick, 1000);
    }

    private void askSensors() {
        NativeCaller.TransferMessage(did, "get_sensorlist.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    /** A sensor of the camera's list (BridgeService.CallBack_SensorList's order). */
    @Override
    public void CallBackMessage(final String mac, final String name, final int resultCode, final int sensorId1, final int sensorId2,
                                final int sensorId3, final int sensorType, int status, int presetId, final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = sensorId1 + "-" + sensorId2 + "-" + sensorId3;
                if (isFinishing() || !mac.equals(did) || resultCode == 0 || code.equals("0-0-0") || code.equals("255-255-255")) {
                    return;
                }
                // what the camera answers before the first repeat it held already
                if (seconds < 2) {
                    known.add(code);
                } else if (sensorType == type && known.add(code)) {
                    DatabaseUtil db = new DatabaseUtil(SensorStartCodeActivity.this);
                    db.open();
                    db.addSensorToDb(did, id, name, sensorType, sensorId1, sensorId2, sensorId3);
                    db.close();
                    Toast.makeText(SensorStartCodeActivity.this, R.string.sensor_add_sucess, Toast.LENGTH_SHORT).show();
                    setResult(100);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        BridgeService.setSensorListInterface(null);
        super.onDestroy();
    }
}
