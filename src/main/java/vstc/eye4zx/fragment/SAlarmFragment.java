/*
 * Holds one camera's settings rows for motion alarms, alarm notice ways and the alarm plan, and
 * keeps each camera's plan in the static PLANS map by did. Tapping the plan row points
 * SensorTimeUtil.planMap at that camera's map and starts the plan editor. When the editor returns
 * result 2015, schedule() turns whatever planMap then holds for each day into three words per day.
 * It sends them to the camera with set_alarm.cgi, with the schedule enabled.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.content.DefenseConstant;
import object.p2pipcam.utils.SensorTimeUtil;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.activity.ai.AISportPbgAlarmActivity;
import vstc.eye4zx.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.CameraSetAddAlarmPlanActivity;

import vstc2.nativecaller.NativeCaller;

/**
 * The alarm page of SCameraSettingMainActivity for cameras without AI: motion detection and its
 * linkage, the ways an alarm reaches the user, and the alarm plan, which is sent to the camera as
 * its schedule (three 32-bit words of quarter hours a day).
 */
@SuppressLint("ValidFragment")
public class SAlarmFragment extends BaseMenuFragment implements View.OnClickListener {
    /**
     * Request code for the plan editor; onActivityResult also expects the same number as the
     * result code.
     */
    private static final int REQUEST_PLAN = 2015;
    /**
     * Each pair is the day's key in the plan map and the day name used in the CGI parameter names,
     * in Sunday-to-Saturday order.
     */
    private static final String[][] DAYS = {{DefenseConstant.key_Sunday, "sun"}, {DefenseConstant.key_Monday, "mon"},
            {DefenseConstant.key_Tuesday, "tue"}, {DefenseConstant.key_Wednesday, "wed"}, {DefenseConstant.key_Thursday, "thu"},
            {DefenseConstant.key_Friday, "fri"}, {DefenseConstant.key_Saturday, "sat"}};
    /** Each camera's alarm plan while the app runs, by its did. */
    private static final Map<String, Map<String, String>> PLANS = new HashMap<String, Map<String, String>>();
    protected String did, pwd, name;
    private View view;
    private TextView planText;

    /** The system recreates the page with this one; onCreate reads did, pwd and name back from the arguments. */
    public SAlarmFragment() {
    }

    /**
     * Values go through the arguments Bundle so that onCreate finds them again after the system
     * recreates the page with the empty constructor.
     */
    public SAlarmFragment(String did, String pwd, String name) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("pwd", pwd);
        args.putString("name", name);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting_alarm, container, false);
        planText = (TextView) view.findViewById(R.id.tv_alarm_plan);
        initValues();
        initListener();
        return view;
    }

    @Override
    public void initValues() {
        // An empty plan shows no text; a plan with any day entry shows the generic "set" label
        // rather than the times.
        planText.setText(plan().isEmpty() ? "" : getString(R.string.settings_alarm_plan_set));
    }

    @Override
    public void initListener() {
        view.findViewById(R.id.rl_alarm_motion).setOnClickListener(this);
        view.findViewById(R.id.rl_alarm_notice).setOnClickListener(this);
        view.findViewById(R.id.rl_alarm_plan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alarm_motion: {
                Intent intent = new Intent(getActivity(), AISportPbgAlarmActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                startActivity(intent);
                break;
            }
            case R.id.rl_alarm_notice: {
                Intent intent = new Intent(getActivity(), AlarmNoticeWayActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
                break;
            }
            case R.id.rl_alarm_plan:
                // Hands the editor this camera's own map object from PLANS. schedule() reads the
                // static field when the result arrives, so it encodes whatever planMap holds then.
                SensorTimeUtil.planMap = plan(); // the plan editor edits this camera's plan
                startActivityForResult(new Intent(getActivity(), CameraSetAddAlarmPlanActivity.class), REQUEST_PLAN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result 2015 counts. data must then carry "time", which is shown as the
        // plan text before the plan is sent.
        if (requestCode == REQUEST_PLAN && resultCode == 2015) {
            planText.setText(data.getStringExtra("time"));
            // Credentials go in the query both as loginuse/loginpas and as user/pwd, with the user
            // fixed to admin.
            NativeCaller.TransferMessage(did, "set_alarm.cgi?schedule_enable=1" + schedule()
                    + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        }
    }

    private Map<String, String> plan() {
        // Creates and keeps an empty map on first use for a did, so the result is never null.
        return PLANS.computeIfAbsent(did, key -> new HashMap<String, String>());
    }

    /** "&schedule_sun_0=..." for each day: bit i of word n is quarter hour 32 n + i. */
    private static String schedule() {
        StringBuilder cgi = new StringBuilder();
        for (String[] day : DAYS) {
            String quarters = SensorTimeUtil.planMap.get(day[0]);
            // Each day's string must have at least 96 characters, one per quarter hour of the day.
            // A missing day gives three zero words. For example, a '1' at index 33 sets bit 1 of
            // word 1, which adds 2. A '1' at index 95 sets bit 31 of word 2, making the int
            // negative, so it is appended with a minus sign.
            for (int n = 0; n < 3; n++) {
                int word = 0;
                for (int i = 0; quarters != null && i < 32; i++) {
                    if (quarters.charAt(32 * n + i) == '1') {
                        word |= 1 << i;
                    }
                }
                cgi.append("&schedule_").append(day[1]).append('_').append(n).append('=').append(word);
            }
        }
        return cgi.toString();
    }
}
