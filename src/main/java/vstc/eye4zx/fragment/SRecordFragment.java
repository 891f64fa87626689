/*
 * Shows one camera's TF card state, free and total size, and its two record switches, all filled
 * from the camera's answer to system-params request 22. The page registers itself as
 * BridgeService's single SD card listener while its views exist and clears that slot in
 * onDestroyView. Tapping either switch sends both switches' current states with set_recordsch.cgi,
 * then asks for request 22 again so the switches show what the camera reports back.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.client.R;
import vstc.eye4zx.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * The TF (SD) card page of SCameraSettingMainActivity: the card's state and sizes, and whether the
 * camera records to it all the time or on alarms. The camera answers request 22 with its record
 * params (BridgeService.SDCardInterface); a change is sent with set_recordsch.cgi and read again.
 */
@SuppressLint("ValidFragment")
public class SRecordFragment extends BaseMenuFragment implements BridgeService.SDCardInterface, View.OnClickListener {
    /**
     * Indexed by record_sd_status, so 0, 1 and 2 pick these labels; any other value falls back to
     * the first.
     */
    private static final int[] SD_STATUS = {R.string.sdcard_status_info, R.string.sdcard_inserted, R.string.sdcard_video};
    private String did, pwd;
    private View view;
    private TextView statusText, sizeText;
    private ToggleButton recordSwitch, alarmRecordSwitch;

    /** The system recreates the page with this one; onCreate reads did and pwd back from the arguments. */
    public SRecordFragment() {
    }

    public SRecordFragment(String did, String pwd) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("pwd", pwd);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        pwd = getArguments().getString("pwd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting_record, container, false);
        statusText = (TextView) view.findViewById(R.id.tv_sd_status);
        sizeText = (TextView) view.findViewById(R.id.tv_sd_size);
        recordSwitch = (ToggleButton) view.findViewById(R.id.tb_sd_record);
        alarmRecordSwitch = (ToggleButton) view.findViewById(R.id.tb_sd_alarm_record);
        // Listeners go on before the request is sent, so the switches are live by the time an
        // answer can arrive.
        initListener();
        initValues();
        return view;
    }

    @Override
    public void initValues() {
        // Registration comes before the request so the answer to request 22 has a listener when it
        // arrives.
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams(did, 22);
    }

    @Override
    public void initListener() {
        recordSwitch.setOnClickListener(this);
        alarmRecordSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // By the time onClick runs the ToggleButton has already flipped, so isChecked gives the
        // new state; tapping one switch also resends the other's unchanged state.
        NativeCaller.TransferMessage(did, "set_recordsch.cgi?record_switch=" + (recordSwitch.isChecked() ? 1 : 0)
                + "&alarm_record_switch=" + (alarmRecordSwitch.isChecked() ? 1 : 0)
                + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        // Reading back lets the camera's answer, through callBackRecordSchParams, set the switches
        // again.
        NativeCaller.PPPPGetSystemParams(did, 22);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared listener slot so later answers no longer reach this page.
        BridgeService.setSDCardInterface(null);
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    @Override
    public void callBackRecordSchParams(final String uid, int total_size0, int sp_size0, int total_size1, int sp_size1,
                                        int total_size2, int sp_size2, final int sd_total_size, final int sd_sp_size,
                                        final int record_switch, int time_schedul_switch, final int alarm_record_switch,
                                        int alertLink_switch, int record_quality, int record_len, int record_brfore,
                                        int alarm_record_length, int record_time1, int record_time2, int record_time3,
                                        int record_time4, int alert_time1, int alert_time2, int alert_time3, int alert_time4,
                                        int alert_time5, int alert_time6, final int record_sd_status,
                                        int alarm_record_time1, int alarm_record_time2, int alarm_record_time3) {
        // The listener slot is shared by all cameras, so answers for another did are dropped.
        if (!did.equals(uid) || view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's UI thread. Only record_sd_status, the two SD sizes and the
                // two switches are used from the long parameter list.
                statusText.setText(record_sd_status >= 0 && record_sd_status < SD_STATUS.length
                        ? SD_STATUS[record_sd_status] : R.string.sdcard_status_info);
                sizeText.setText(getString(R.string.settings_sd_size, sd_sp_size, sd_total_size));
                recordSwitch.setChecked(record_switch == 1);
                alarmRecordSwitch.setChecked(alarm_record_switch == 1);
            }
        });
    }
}
