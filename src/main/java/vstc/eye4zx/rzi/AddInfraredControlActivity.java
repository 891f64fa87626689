/*
 * Lets the user pick an appliance type when adding an infrared remote to the camera named by the
 * did and pwd extras. Supported buttons start RomoteControlMListActivity with a type string plus
 * those extras under request code 2001. This screen closes with result 2001 when a child returns
 * 2000, when the title back button is tapped, or whenever it is restarted; the hardware back key
 * also sets 2001 before the default handling. The DVD, amplifier and SLR buttons show a
 * not-supported toast, and the DIY button does nothing.
 */
package vstc.eye4zx.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import object.p2pipcam.utils.SystemVer;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.RomoteControlMListActivity;
import vstc.eye4zx.client.R;

public class AddInfraredControlActivity extends GlobalActivity {

	private ImageButton back;
	private String did;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rzi_i_infrared);

		initView();
	}

	private void initView() {
		View air = this.findViewById(R.id.btn_condition);
		View tv = this.findViewById(R.id.btn_tv);
		View stb = this.findViewById(R.id.btn_stb);
		View pro = this.findViewById(R.id.btn_projector);
		View box = this.findViewById(R.id.btn_box);
		View dvd = this.findViewById(R.id.btn_dvd);
		View amp = this.findViewById(R.id.btn_amplifier);
		View slr = this.findViewById(R.id.btn_slr);
		View fan = this.findViewById(R.id.btn_fan);
		View light = this.findViewById(R.id.btn_light);
		View diy = this.findViewById(R.id.btn_diy);

		// Stored in fields that the click handler reads at click time; either is null if the extra
		// was not supplied.
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");

		air.setOnClickListener(new onClick());
		tv.setOnClickListener(new onClick());
		stb.setOnClickListener(new onClick());
		pro.setOnClickListener(new onClick());
		box.setOnClickListener(new onClick());
		dvd.setOnClickListener(new onClick());
		amp.setOnClickListener(new onClick());
		slr.setOnClickListener(new onClick());
		fan.setOnClickListener(new onClick());
		light.setOnClickListener(new onClick());
		diy.setOnClickListener(new onClick());

		back = (ImageButton) this.findViewById(R.id.title_btn_left);
		back.setOnClickListener(new onClick());

		// Passes the firmware version stored for this did to SystemVer.isSupportRzi.
		SystemVer.isSupportRzi(did, getSystemVer(did));
	}

	/**
	 * Looks up the did key in the private system_firm preferences; an unknown device yields "0".
	 */
	private String getSystemVer(String did) {
		String ver = getSharedPreferences("system_firm", MODE_PRIVATE)
				.getString(did, "0");
		return ver;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sets the result code; the default back handling still runs, so the caller sees 2001
		// on back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2001);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setResult(2001);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result of 2000 is passed up to this screen's caller as 2001.
		if (resultCode == 2000) {
			setResult(2001);
			finish();
		}

	}

	/**
	 * One instance is created per button; the handler dispatches on the clicked view's id.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			switch (id) {
			// Type strings per button: condition sends Air, light sends Switch, and the others
			// send their device name.
			case R.id.btn_tv:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Tv");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_condition:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Air");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_stb:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "STB");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_fan:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Fan");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_box:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Box");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_projector:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Projector");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_light:
				intent.setClass(AddInfraredControlActivity.this,
						RomoteControlMListActivity.class);
				intent.putExtra("type", "Switch");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.btn_diy:
				break;
			case R.id.title_btn_left:
				setResult(2001);
				finish();
				break;
			// Reached by the DVD, amplifier and SLR buttons, which have listeners but no case.
			default:
				Toast.makeText(AddInfraredControlActivity.this,
						R.string.camera_function_notsupport, Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}

	}

}
