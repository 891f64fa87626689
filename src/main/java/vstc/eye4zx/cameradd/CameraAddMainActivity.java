/*
 * Shows the ways to add a camera and starts the matching activity for each choice: Wi-Fi
 * configuration, LAN search or manual entry. The arrow images and the Wi-Fi route depend on the
 * OEM id. When launched with startTask set to 1, it returns result code 201 and closes as soon as
 * it resumes, without waiting for input.
 */
package vstc.eye4zx.cameradd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import object.p2pipcam.content.Custom;

import vstc.eye4zx.client.AddCameraInfoActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class CameraAddMainActivity extends GlobalActivity implements View.OnClickListener {

	private TextView tv_add_config;
	private TextView tv_add_net;
	private RelativeLayout rlBack;
	private RelativeLayout rlConfig;
	private RelativeLayout rlLan;
	private RelativeLayout hand;
	/**
	 * Read from the launching intent on every resume; a value of 1 makes the activity close
	 * itself.
	 */
	private int startTask = 0;
	private ImageView right;
	private ImageView left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity);
		findView();
	}

	private void findView() {
		tv_add_config = (TextView) findViewById(R.id.tv_add_camera_main_activity_configadd);
		tv_add_net = (TextView) findViewById(R.id.tv_add_camera_main_activity_netadd);
		rlConfig = (RelativeLayout) findViewById(R.id.rl_add_camera_config);
		rlLan = (RelativeLayout) findViewById(R.id.rl_add_camera_lan);
		hand = (RelativeLayout) findViewById(R.id.rl_add_camera_hand);
		rlBack = (RelativeLayout) findViewById(R.id.back);
		right = (ImageView) findViewById(R.id.add_camera_right);
		left = (ImageView) findViewById(R.id.add_camera_left);
		// The OEM id, compared ignoring case, picks the arrow images.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			right.setBackgroundResource(R.drawable.camera_right);
			left.setBackgroundResource(R.drawable.camera_left);

		} else {
			right.setBackgroundResource(R.drawable.camera_right2);
			left.setBackgroundResource(R.drawable.camera_left1);
		}
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// getIntent returns the launching intent, so a value of 1 finishes the screen on its first
		// resume, before the user can choose.
		startTask = getIntent().getIntExtra("startTask", 0);
		if (startTask == 1) {
			setResult(201);
			finish();
		}
	}

	private void setListener() {
		tv_add_config.setOnClickListener(this);
		tv_add_net.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		rlConfig.setOnClickListener(this);
		rlLan.setOnClickListener(this);
		hand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.rl_add_camera_config:
				// This comparison is case-sensitive, so only an exact "VSTC" opens the TipOne
				// screen and any other id opens TipTwo.
				if (Custom.oemid.equals("VSTC")) {
					Intent intentConfigAdd1 = new Intent(this, AddCameraWiFiConfigureTipOneActivity.class);
					startActivity(intentConfigAdd1);
				} else {
					Intent intentConfigAdd1 = new Intent(this, AddCameraWiFiConfigureTipTwoActivity.class);
					startActivity(intentConfigAdd1);
				}
				break;
			// The text labels lead to the same screens as their rows, except that the Wi-Fi label
			// always opens TipOne whatever the OEM id.
			case R.id.tv_add_camera_main_activity_configadd:
				Intent intentConfigAdd = new Intent(this, AddCameraWiFiConfigureTipOneActivity.class);
				startActivity(intentConfigAdd);
				break;
			case R.id.rl_add_camera_lan:
				Intent intentNetAdd1 = new Intent(this, AddCameraLANConfigureTipActivity.class);
				startActivity(intentNetAdd1);
				break;
			case R.id.tv_add_camera_main_activity_netadd:
				Intent intentNetAdd = new Intent(this, AddCameraLANConfigureTipActivity.class);
				startActivity(intentNetAdd);
				break;
			// Manual entry opens the camera info form directly and skips the guided Wi-Fi and LAN
			// steps.
			case R.id.rl_add_camera_hand:
				Intent intent = new Intent(this, AddCameraInfoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
