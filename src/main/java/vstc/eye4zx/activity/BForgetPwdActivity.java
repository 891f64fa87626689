/*
 * Runs the password-reset step: the email and name come from the starting Intent, and the user
 * types a new password and a verification code. booleanIsEmpty checks the password and code on the
 * UI thread, then sends the reset through WebData.sendHttpMessge on a new thread. The JSON reply
 * is mapped to a code for messageHandler, and an empty reply goes to NetFaileHandler, so toasts
 * are shown on the main thread. The show-password choice is kept in the "FindPwd" preference.
 */
package vstc.eye4zx.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class BForgetPwdActivity extends GlobalActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * email comes from the Intent and is sent with the reset request; pwd is refreshed from the
	 * field by getDate before each check.
	 */
	private String email, pwd;
	private EditText userPwd, extelMessage;
	private TextView next;
	private ImageView back;
	private ProgressDialog pg = null;
	/**
	 * name is read from the Intent; code holds the trimmed verification code typed by the user,
	 * set by getDate.
	 */
	private String name, code;
	private TextView descriptionadd;
	private CheckBox cb_show_newpwd;//密码是否显示密文


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(vstc.eye4zx.client.R.layout.activity_forgetpwd);
		BaseApplication.getInstance().addActivity(this);
		getData();
		findView();
		pg = new ProgressDialog(this);
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pg.setMessage(getText(R.string.forget_pwd_startgot));
	}

	private void getData() {
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		name = intent.getStringExtra("name");

	}

	private void findView() {
		back = (ImageView) this.findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
		next = (TextView) this.findViewById(vstc.eye4zx.client.R.id.next);
		next.setOnClickListener(this);
		cb_show_newpwd = findViewById(vstc.eye4zx.client.R.id.cb_show_newpwd);
		userPwd = (EditText) this.findViewById(vstc.eye4zx.client.R.id.registerpwd);
		extelMessage = (EditText) this.findViewById(vstc.eye4zx.client.R.id.registeremail);
		// Restores the saved masking choice before the listener is attached, so restoring does not
		// write the preference again.
		if (MySharedPreferenceUtil.getBoolean(BForgetPwdActivity.this, "FindPwd"
				, false)) {
			cb_show_newpwd.setChecked(true);
			userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			cb_show_newpwd.setChecked(false);
			userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		cb_show_newpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					MySharedPreferenceUtil.putBoolean(BForgetPwdActivity.this, "FindPwd"
							, true);
					userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					MySharedPreferenceUtil.putBoolean(BForgetPwdActivity.this, "FindPwd"
							, false);
				}
			}
		});

	}


	/**
	 * Checks run in order and stop at the first failure. Example: "abc12" fails the six-character
	 * minimum with shortpwd; "abc_123" passes the length but fails the letters-and-digits pattern
	 * with pwdwrong; a valid password with an empty code shows register_tel_code_wrong.
	 */
	private void booleanIsEmpty() {

		getDate();

		if (pwd.equals("") || pwd == null) {
			showdialog(R.string.pwdempty);
		} else if (pwd.toString().length() < 6) {
			showdialog(R.string.shortpwd);
		} else if (!pwd.matches("^[A-Za-z0-9]+$")) {
			showdialog(R.string.pwdwrong);
		} else if (code.equals("") || code == null) {
			showdialog(R.string.register_tel_code_wrong);
		} else {
			// The spinner is shown on the UI thread before the blocking request runs on the new
			// thread.
			pg.show();
			new Thread() {
				public void run() {
					String newcmd = "forgotPwd";
					String newpwd = "forgotPwd";
					String newtype = "OEM";
					String string = WebData.sendHttpMessge(newcmd, newpwd,
							newtype, email, pwd, code, "YOUR_OEM_APP_ID");
					if (pg.isShowing()) {
						pg.dismiss();
					}

					if (string != null && !string.equals("")) {
						try {
							JSONObject json = new JSONObject(string);
							// optInt yields 0 for a missing key, so a reply without ret and
							// errcode counts as success.
							int ret = json.optInt("ret");
							int errCode = json.optInt("errcode");
							// Success sends code 0 and closes the screen. ret 4 with errcode 46
							// sends code 1. Any other pair, or unparsable JSON, sends code 2.
							if (ret == 0 && errCode == 0) {
								messageHandler.sendEmptyMessage(0);
								finish();
							} else if (ret == 4 && errCode == 46) {
								messageHandler.sendEmptyMessage(1);
							} else
								messageHandler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
							messageHandler.sendEmptyMessage(2);
						}

					} else {
						// A null or empty reply is treated as a network failure rather than a
						// server answer.
						NetFaileHandler.sendEmptyMessage(0);
					}
				}
			}.start();

		}
	}

	/**
	 * Trims both inputs, so spaces around the password or code are ignored by every check.
	 */
	void getDate() {
		pwd = userPwd.getText().toString().trim();//密码
		code = extelMessage.getText().toString().trim();//验证码
	}

	/*
	 * 网络连接失败提示
	 */
	Handler NetFaileHandler = new Handler() {

		// Shows the connection-failure toast whatever msg.what holds.
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(BForgetPwdActivity.this,
					getString(R.string.net_connection_faile),
					Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Acts only on ACTION_DOWN. Cancel closes with a slide animation; submit runs the same
	 * validation as the next button.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int id = v.getId();
			if (id == vstc.eye4zx.client.R.id.Cancel) {
				finish();
				overridePendingTransition(vstc.eye4zx.client.R.anim.out_to_right,
						vstc.eye4zx.client.R.anim.in_from_left);
			} else if (id == vstc.eye4zx.client.R.id.submit) {
				booleanIsEmpty();
			}
		}
		// Returning false leaves the touch unconsumed, so the view's normal handling, such as
		// clicks, still runs.
		return false;
	}

	/**
	 * Shows a message resource in a modal dialog whose only button closes it.
	 */
	public void showdialog(int id) {
		new AlertDialog.Builder(this).setMessage(id)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Maps the codes sent by the reset thread to toasts. It uses the application context, so the
	 * success toast still shows after finish.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.forget_pwd_getsuccess), Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.forget_pwd_getfaile), Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.forget_pwd_getwrong), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Both paths first dismiss a spinner left from an earlier attempt; next then validates and may
	 * start a new request.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == com.pay.library.R.id.back) {
			if (pg.isShowing())
				pg.dismiss();
			finish();
		} else if (id == vstc.eye4zx.client.R.id.next) {
			if (pg.isShowing())
				pg.dismiss();
			booleanIsEmpty();
		}
	}
}
