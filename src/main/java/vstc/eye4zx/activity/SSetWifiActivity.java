/*
 * Collects a Wi-Fi password for a camera's chosen network and returns the network name and
 * password to the calling screen. onCreate reads the camera id and SSID from the intent, then sets
 * up the views and click listeners. The enter button rejects a blank password and opens a
 * confirmation dialog; confirming returns ssid and pwd with RESULT_OK. Separately, SetWifiCallBack
 * stores the device's result code and posts message 1, which the handler turns into a success or
 * failure toast.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.dialog.CheckPwsDialog;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

public class SSetWifiActivity  extends GlobalActivity implements View.OnClickListener, BridgeService.SetWifiInterface {
	 

	private RelativeLayout rl_setwifiback;
	private TextView tv_fulfill,setwifipwd_tv_text;
	private EditText et_setwifipwd;
	private Button setwifipwd_btn,setwifipwd_btn_enter;
	
	/**
	 * Camera id from the "cameraid" extra, used by the handler to reboot the device and to remove
	 * it from the local camera set.
	 */
	private String did;
	private String ssid;//WiFi名称
	private  String pwd;//WiFi密码



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.sset_wifi);

		did = getIntent().getStringExtra("cameraid");
		ssid = getIntent().getStringExtra("ssid");

		findView();
		Listener();

	}

    /**
     * True while the password field is masked; it starts false, so the first tap on the toggle
     * masks the text and shows the hidden-password icon.
     */
    private boolean hidden;
	@SuppressLint("StringFormatInvalid")
	public void findView() {
		rl_setwifiback = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.rl_setwifiback);
		tv_fulfill = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_fulfill);

		et_setwifipwd = (EditText) findViewById(vstc.eye4zx.client.R.id.et_setwifipwd);
		showSoftInputFromWindow(SSetWifiActivity.this, et_setwifipwd);

		setwifipwd_btn = (Button) findViewById(vstc.eye4zx.client.R.id.setwifipwd_btn);

		setwifipwd_btn_enter = (Button) findViewById(vstc.eye4zx.client.R.id.setwifipwd_btn_enter);

		setwifipwd_tv_text = (TextView) findViewById(vstc.eye4zx.client.R.id.setwifipwd_tv_text);

		String hint=getResources().getString(R.string.input_wifi_pwd);
		// The hint is formatted with the SSID; if the "ssid" extra was absent, String.format
		// inserts the text "null".
		setwifipwd_tv_text.setText(String.format(hint,ssid));


	}

	public void Listener() {
		rl_setwifiback.setOnClickListener(this);
		tv_fulfill.setOnClickListener(this);
		setwifipwd_btn.setOnClickListener(this);
		setwifipwd_btn_enter.setOnClickListener(this);

	}

	/**
	 * Written by SetWifiCallBack and read later in the handler, so only the most recent code is
	 * seen.
	 */
	private int result;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case vstc.eye4zx.client.R.id.rl_setwifiback:
			finish();
			break;

			case vstc.eye4zx.client.R.id.setwifipwd_btn:
				if (hidden) {
					hidden = false;
					setwifipwd_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.icon_show_pwd);
					et_setwifipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					hidden = true;
					setwifipwd_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.icon_hidden_pwd);
					et_setwifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation method moves the cursor, so it is put back at the
				// end of the current text.
				et_setwifipwd.setSelection(et_setwifipwd.getText().toString().length());
			break;
			case vstc.eye4zx.client.R.id.setwifipwd_btn_enter:
				pwd = et_setwifipwd.getText().toString();
				// Whitespace-only input counts as empty, but a non-blank password is returned
				// untrimmed, spaces included.
				if (pwd.trim().length()==0){
					Toast.makeText(this, getResources().getString(R.string.login_password_emput), 500).show();
					return;
				}
                CheckPwsDialog.getInstance(SSetWifiActivity.this,pwd,new CheckPwsDialog.ActionListenner(){
					@Override
					public void changePws(){
						// Editing is allowed again; pwd is read from the field anew on the next
						// enter tap.
						et_setwifipwd.setFocusable(true);
						et_setwifipwd.setFocusableInTouchMode(true);
					}
					@Override
					public void pwsConfirmed(){
						Intent intent = new Intent();
						intent.putExtra("ssid",ssid);
						intent.putExtra("pwd",pwd);
						setResult(RESULT_OK,intent);
						finish();
					}
				});
			break;
		default:
			break;
		}
	}

	@Override
	public void SetWifiCallBack(String did, int type, int result) {
		// The code is stored before the message is posted, so the handler reads the value from
		// this call.
		this.result = result;
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Created with no looper argument during construction, so it runs on the thread that built the
	 * activity, not the one making the callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				
				if (result == 1) {
					Log.d("tag", "over");
					String wifi = MySharedPreferenceUtil.getDeviceInformation(
							SSetWifiActivity.this, did, "camera_netwifi");
					// The device is rebooted only when no "camera_netwifi" value is saved for this
					// camera.
					if (wifi == null || wifi.length() <= 0)
						NativeCaller.PPPPRebootDevice(did);
					
					showToast(R.string.wifi_set_success);
					finish();
					// finish() only schedules closing, so this removal still runs.
					LANCamera.localCameraset.remove(did);

				} else {
					showToast(R.string.wifi_set_failed);
				}

			}
		}
	};

	public void showToast(int resid) {
		Toast.makeText(this, getResources().getString(resid),Toast.LENGTH_LONG).show();
	}

	private void showSoftInputFromWindow(Activity activity,
			EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
