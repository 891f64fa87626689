/*
 * Opens one camera's sensor and remote-control screen. The camera's did, name, password, device
 * type and connection status are kept in the fragment arguments and read back in onCreate. The
 * sensor row's tap hands them to CameraSettingMainActivity as extras.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;

/**
 * The smart-home page of SCameraSettingMainActivity, shown for cameras that support sensors and
 * remote controls: it opens the camera's sensor and remote-control screen.
 */
@SuppressLint("ValidFragment")
public class SControlFragment extends BaseMenuFragment implements View.OnClickListener {
    private String did, name, pwd, deviceType;
    private int status;
    private View view;

    /** The system recreates the page with this one; onCreate reads the camera's values back from the arguments. */
    public SControlFragment() {
    }

    /**
     * Using arguments rather than plain fields lets the values survive the system recreating the
     * page through the empty constructor.
     */
    public SControlFragment(String did, String name, String pwd, String deviceType, int status) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("name", name);
        args.putString("pwd", pwd);
        args.putString("deviceType", deviceType);
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        name = getArguments().getString("name");
        pwd = getArguments().getString("pwd");
        deviceType = getArguments().getString("deviceType");
        status = getArguments().getInt("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting_control, container, false);
        initValues();
        initListener();
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListener() {
        // The sensor row is the only view with this listener, so onClick does not check which view
        // was tapped.
        view.findViewById(R.id.rl_control_sensor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The target screen gets the values under its own extra names, which differ from this
        // page's argument keys.
        Intent intent = new Intent(getActivity(), CameraSettingMainActivity.class);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_name", name);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("camera_type_link", deviceType);
        // Status is sent as a decimal string, not an int.
        intent.putExtra("pppp_status", status + "");
        startActivity(intent);
    }
}
