/*
 * Registers a new account from a name and a password typed twice. A tap on the login button runs
 * the checks in getString: account errors appear as toasts and password errors in a modal dialog
 * from showdialog. When all checks pass, a spinner is shown and startLogin sends an "add" request
 * through WebData on a worker thread. startLogin then reports to msgHandler, which dismisses the
 * spinner before showing the result. On success, goBackActivity hands the account name back to the
 * caller with result code 201. Whether passwords are shown is kept across visits under the
 * "FastRegister" preference.
 */
package vstc.eye4zx.client.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.WebData;

public class FastRegisterAccount extends GlobalActivity implements View.OnClickListener {

	private EditText et_account, et_pwd, password_again;
	private CheckBox cb_show;
	private RelativeLayout back;
	private String account, pwd, pwd_again;
	/**
	 * Sent for each of the six optional fields of the add request.
	 */
	private static final String defaultValue = "-1";
	private Button ok;
	private ProgressDialog pg = null;
	private TextView re_title;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regisiter_fast);
		BaseApplication.getInstance().addActivity(this);
		findview();
		pg = new ProgressDialog(this);
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pg.setMessage(getString(R.string.register_ok));
	}

	private void findview() {
		et_account = (EditText) findViewById(R.id.account);
		et_pwd = (EditText) findViewById(R.id.password);
		password_again = (EditText) findViewById(R.id.password_again);
		
		cb_show = (CheckBox) findViewById(R.id.showpwd);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ok = (Button) findViewById(R.id.login_button);
		ok.setOnClickListener(this);
		
		// The saved state is applied before the listener is attached, so restoring it does not
		// write the preference again.
		boolean check = MySharedPreferenceUtil.getBoolean(this, "FastRegister", false);
		if (check) {
			cb_show.setChecked(true);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {

			cb_show.setChecked(false);
			et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
		}
		cb_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MySharedPreferenceUtil.putBoolean(FastRegisterAccount.this, "FastRegister", true);
					et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

					
				} else {
					et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
					MySharedPreferenceUtil.putBoolean(FastRegisterAccount.this, "FastRegister", false);
				}
			}
		});

	}

	private void getString() {
		account = et_account.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		pwd_again = password_again.getText().toString().trim();
		// Checks run in order and stop at the first failure. They test an empty account, then an
		// account shorter than 6 or longer than 49 characters, then either password empty, then a
		// password length outside 6 to 20, then a mismatch. A 49-character account passes; a
		// 50-character one is rejected.
		if (account.equals("")) {
			ShowToastInfo(getResources().getString(R.string.nameempty));
		} else if (account.length() < 6) {
			ShowToastInfo(getResources().getString(R.string.user_name_toolong));
		} else if (account.length() > 49) {
			ShowToastInfo(getResources().getString(R.string.user_name_toolen));
		} else if(pwd.equals("")||pwd_again.equals("")){
			showdialog(R.string.pwdempty);
		}else {
			if (pwd.length() < 6) {
				showdialog(R.string.shortpwd);
			} else if (pwd.length() > 20) {
				showdialog(R.string.exceedpwd);
			} else if (!pwd.equals(pwd_again)) {
				showdialog(R.string.wrong_twopwd);
			} else {
				// The spinner is shown on the main thread before the worker starts; msgHandler
				// dismisses it whatever the outcome.
				pg.show();
				new Thread() {

					public void run() {
						startLogin();
					};
				}.start();
			}
		}
		
	}

	/**
	 * Sent unchanged as the final parameter of every add request.
	 */
	private final static String defaultDeviceToken = "{7EB5F3DA-AE4B-4663-857B-EEC91E507C95}";

	private void startLogin() {

		// Parameter order: action, oem id from Custom, account, password, six defaultValue
		// entries, platform name, device token.
		String params[] = { "add", Custom.oemid, account, pwd, defaultValue, defaultValue, defaultValue,
				defaultValue, defaultValue, defaultValue, "android", defaultDeviceToken };
		String result = WebData.sendHttpMessge("add", params);
		// A null or empty reply is treated as a failed request and reported as message 1.
		if (result == null || result.equals("")) { // 判断是否请求失败
			msgHandler.sendEmptyMessage(1);
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			int ret = obj.optInt("ret");
			int errcode = obj.optInt("errcode");
			// ret 0 with errcode 0 is success (0). ret 4 with errcode 4 gives 2, shown as the
			// repeat-registration message. Every other pair and any JSON error give 1. optInt
			// reads an absent key as 0.
			if (ret == 0 && errcode == 0) {
				msgHandler.sendEmptyMessage(0);
				// Called on the worker thread right after posting message 0. It returns the
				// account to the caller and finishes the screen.
				goBackActivity();

			} else if (ret == 4) { // 响应失败
				if (errcode == 4)
					msgHandler.sendEmptyMessage(2);
				else
					msgHandler.sendEmptyMessage(1);
			} else
				msgHandler.sendEmptyMessage(1);

		} catch (JSONException e) {
			e.printStackTrace();
			msgHandler.sendEmptyMessage(1);
		}
		return;

	}

	private Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where the handler was created; the spinner is closed first
			// for every code.
			if (pg.isShowing()) {
				pg.dismiss();
			}
			switch (msg.what) {
			case 0:
				ShowToastInfo(getResources().getString(R.string.register_success));
				break;
			case 1:
				ShowToastInfo(getResources().getString(R.string.register_wrong));
				break;
			case 2:
				ShowToastInfo(getResources().getString(R.string.register_repeat));
				break;
			case 3:
				ShowToastInfo(getResources().getString(R.string.register_result_username_notmatch));
				break;
			default:
				break;
			}
		}
	};

	private void ShowToastInfo(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.login_button:
			getString();
			break;

		default:
			break;
		}

	}

	private void goBackActivity() {
		Intent it = new Intent();
		it.putExtra("account", account);
		// 201 is the result code the caller receives together with the "account" extra.
		setResult(201, it);
		finish();
	}
	
	
	/**
	 * Builds a new non-cancelable dialog on each call and keeps it in the dialog field. Only the
	 * fast_ok button closes it; the back key does not.
	 */
	public void showdialog(int reminder) { // 提示对话框
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fastregister_dialog, null);
		dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		Button fast_ok = (Button) layout.findViewById(R.id.fast_ok);
		
		
		re_title = (TextView) layout.findViewById(R.id.re_title);
		re_title.setText(getString(reminder));

		fast_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		
	}
}
