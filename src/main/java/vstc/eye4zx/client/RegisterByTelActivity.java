/*
 * Collects a new password, its confirmation and a verification code, checks them locally, then
 * sends a "forgotPwd" request on a worker thread using the email passed in the launching Intent.
 * The JSON reply's ret and errcode pick a result message, which is posted to Handlers so the Toast
 * appears on the main thread. onCreate must run getData and findView before any click, because
 * validation reads the EditTexts and the request needs email.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.content.Custom;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.net.WebData;

public class RegisterByTelActivity extends GlobalActivity implements
		View.OnTouchListener, View.OnClickListener {
	private EditText userPwd, ensurePwd, extelMessage;
	private TextView next, descriptionadd;
	/**
	 * Filled by getData and getDate on the main thread; the worker thread later reads email, RePwd
	 * and code.
	 */
	private String pwd, RePwd, code, email, name;
	private ImageView back;
	/**
	 * Shown just before the request thread starts; dismissed when a reply arrives, or by the back
	 * and next buttons.
	 */
	private ProgressDialog pg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_sms);
		BaseApplication.getInstance().addActivity(this);
		getData();
		findView();
		pg = new ProgressDialog(this);
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pg.setMessage(getText(R.string.forget_pwd_startgot));
	}

	private void getData() {
		Intent it = this.getIntent();
		email = it.getStringExtra("email");
		name = it.getStringExtra("name");
	}

	private void findView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		userPwd = (EditText) findViewById(R.id.registerpwd);
		ensurePwd = (EditText) findViewById(R.id.registersurepwd);
		extelMessage = (EditText) findViewById(R.id.registeremail);
	}

	/**
	 * Built as a field on the main thread, so a message sent from the worker thread shows the
	 * network-failure Toast on the UI thread.
	 */
	Handler NetFaileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(RegisterByTelActivity.this,
					getString(R.string.net_connection_faile), Toast.LENGTH_LONG)
					.show();
		};
	};

	/**
	 * Checks run in order and stop at the first failure, each showing its own dialog. For example,
	 * "abc12" fails the six-character minimum, and "abc_123" fails the letters-and-digits-only
	 * pattern. After that come the confirmation being non-empty, the two passwords matching, and
	 * the code being non-empty.
	 */
	private void booleanIsEmpty() {
		getDate();
		if (pwd.equals("") || pwd == null) {
			showdialog(R.string.pwdempty);
		} else {
			if (pwd.toString().length() < 6) {
				showdialog(R.string.shortpwd);
			} else {
				if (!pwd.matches("^[A-Za-z0-9]+$")) {
					showdialog(R.string.pwdwrong);
				} else {
					if (RePwd.equals("") || RePwd == null) {
						showdialog(R.string.pwdempty);
					} else {
						if (!pwd.equals(RePwd)) {
							showdialog(R.string.ensuerpwdempty);
						} else {
							if (code.equals("") || code == null) {
								showdialog(R.string.register_tel_code_wrong);
							} else {
								pg.show();
								// reset the password on the server with the verification code
								new Thread() {
									public void run() {
										// Holds the action name, the OEM id, the account email,
										// the new password, the code and a service key, in that
										// order.
										String[] params = new String[] {
												"forgotPwd",
												Custom.oemid,
												email,
												RePwd,
												code,
												"YOUR_SERVICE_KEY" };
										String result = WebData
												.sendHttpMessge("forgotPwd",
														params);
										if (pg.isShowing()) {
											pg.dismiss();
										}
										// A null or empty reply shows no message; only the
										// progress dialog is dismissed.
										if (result != null) {
											if (!result.equals("")) {
												JSONObject obj;
												try {
													obj = new JSONObject(result);
													int ret = obj
															.optInt("ret");
													int errcode = obj
															.optInt("errcode");
													// ret 0 with errcode 0 is success (message 0), ret 4
													// with errcode 46 is message 1, and every other pair
													// is message 2.
													if (ret == 0
															&& errcode == 0) {
														messageHandler
																.sendEmptyMessage(0);
														// The success message is queued first, and its Toast
														// uses the application context, so it still shows
														// after this screen closes.
														finish();
													} else {
														if (ret == 4
																&& errcode == 46) {
															messageHandler
																	.sendEmptyMessage(1);
														} else {
															messageHandler
																	.sendEmptyMessage(2);
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
													NetFaileHandler
															.sendEmptyMessage(0);
												}
											}
										}
									};
								}.start();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Trims each field, so " abc123 " is checked and sent as "abc123".
	 */
	void getDate() {
		pwd = userPwd.getText().toString().trim();
		RePwd = ensurePwd.getText().toString().trim();
		code = extelMessage.getText().toString().trim();
	}

	public void showdialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(id)
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Acts only on ACTION_DOWN and returns false, so the event is not consumed and still reaches
	 * other listeners.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.submit:
				booleanIsEmpty();
				break;
			case R.id.Cancel:
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (pg.isShowing()) {
				pg.dismiss();
			}
			finish();
			break;
		case R.id.next:
			if (pg.isShowing()) {
				pg.dismiss();
			}
			booleanIsEmpty();
			break;
		}
	}

	/**
	 * Maps message codes from the request thread to Toasts: 0 is success, 1 is the ret 4 / errcode
	 * 46 case, and 2 is any other server error.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.forget_pwd_getsuccess), Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.forget_pwd_getfaile), Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.forget_pwd_getwrong), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
}
