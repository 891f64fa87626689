package vstc.eye4zx.client.camerset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import object.p2pipcam.adapter.DefenseListAdapter;
import vstc.eye4zx.data.LocalCameraData;

import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.CameraparamsInterface;
import vstc.eye4zx.utils.MyStringUtils;
import vstc2.nativecaller.NativeCaller;

/**
 * The defense plans of the camera of the "cameraid" extra: defense_plan1..21, each a bitfield of
 * start minute, end minute and weekdays (DefenseListAdapter), 0 for none and negative while switched
 * off. The camera's params (get_params.cgi) give them; a plan switched on or off goes back to the
 * camera with set_alarm.cgi.
 */
public class CameraSetDefenseActivity extends Activity implements CameraparamsInterface {
    private String did, pwd;
    private DefenseListAdapter adapter;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_set_defense);
        did = getIntent().getStringExtra("cameraid");
        pwd = LocalCameraData.getCameraPwd(did);
        empty = findViewById(R.id.defense_empty);
        adapter = new DefenseListAdapter(this);
        ((ListView) findViewById(R.id.defense_list)).setAdapter(adapter);
        BridgeService.setCameraparamsInterface(this);
        NativeCaller.TransferMessage(did, "get_params.cgi?" + login(), 1);
    }

    private String login() {
        return "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
    }

    /** The camera's params: its plans are listed in plan order. */
    @Override
    public void camraInfoBack(String uid, final String result, int cmd) {
        if (!did.equalsIgnoreCase(uid) || !result.contains("defense_plan")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.defense.clear();
                for (int n = 1; n <= 21; n++) {
                    int plan = Integer.parseInt(MyStringUtils.spitValue(result, "defense_plan" + n + "=").replace("\"", ""));
                    if (plan != 0 && plan != -1) {
                        adapter.addPlan(n, plan);
                    }
                }
                adapter.notifyDataSetChanged();
                empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A plan switched on (its bits) or off (their negation). */
    public void editPlanValid(int key, int value) {
        NativeCaller.TransferMessage(did, "set_alarm.cgi?defense_plan" + key + "=" + value + "&" + login(), 1);
    }

    @Override
    protected void onDestroy() {
        BridgeService.setCameraparamsInterface(null);
        super.onDestroy();
    }
}
