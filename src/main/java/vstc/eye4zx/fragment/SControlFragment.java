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

    public SControlFragment(String did, String name, String pwd, String deviceType, int status) {
        this.did = did;
        this.name = name;
        this.pwd = pwd;
        this.deviceType = deviceType;
        this.status = status;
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
        view.findViewById(R.id.rl_control_sensor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CameraSettingMainActivity.class);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_name", name);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("camera_type_link", deviceType);
        intent.putExtra("pppp_status", status + "");
        startActivity(intent);
    }
}
