/*
 * Shows the phone number or email bound to the signed-in account in masked form and lets the user
 * change it after re-entering their password. InitData reads the intent extras "content",
 * "accountname" and "type" to pick phone or email mode, and onResume masks the value held for that
 * mode. The change row opens OAuthUserDialog, whose background login posts result codes to the
 * shared handler. Code 7 then opens either the SMS verification page (phone mode) or
 * UserInfoEmailBoundActivity (email mode). The new value returns through handler case 1 or
 * onActivityResult, which hand a result to the caller and finish.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import java.util.HashMap;
import java.util.Random;

import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.Sha1EncryptionUtil;
import object.p2pipcam.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;

/**
 * 手机绑定页面
 */
public class UserSettingPhoneActivity extends GlobalActivity implements View.OnClickListener {
	/**
	 * Kept so the handler can reach shared preferences and show RegisterPage.
	 */
	private Context context;
	private String content;
	/**
	 * "phone" selects phone mode; any other value means email mode.
	 */
	private String type;
	private TextView tvBound;
	/**
	 * InitData sets only one of these two, so onResume masks only the value for the active mode.
	 */
	private String phoneNumber = null;
	private String emailNumber = null;
	private ImageView back;
	private TextView tvTitle;
	private TextView tvBoundPhone;
	private RelativeLayout back_layout;
	private String accountName;

	private TextView tvPhone;
	private RelativeLayout rlChangePhone;
	private LoginTokenDB loginDB;
	/**
	 * Holds the "authkey" returned by the password check in OAuthUserDialog.
	 */
	private String loginResultNew = "-1";
	/**
	 * Posted from the dialog's login thread when the request returns null; it belongs to the main
	 * thread, so the toast runs there.
	 */
	Handler NetFaileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(UserSettingPhoneActivity.this, getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
		};
	};

	private static final String getSupportlogin = "login";
	private static final String ConnectionURL = "http://api.vendor.example/2.0/services/Service?wsdl";
	private static final String serviceNameSpace = "http://127.0.0.1/";
	private static final String guid = "{7EB5F3DA-AE4B-4663-857B-EEC91E507C95}";
	private RegisterPage registerPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting_item_phone_bound);
		context = this;
		loginDB = new LoginTokenDB(getApplicationContext());
		tvTitle = (TextView) findViewById(R.id.tv_userphonebound_item);
		tvBoundPhone = (TextView) findViewById(R.id.tv_oatuh_phone);
		back = (ImageView) findViewById(R.id.back_phonebound);
		tvPhone = (TextView) findViewById(R.id.tv_phonebound_phone);
		rlChangePhone = (RelativeLayout) findViewById(R.id.relativeLayout_phone_change);
		tvBound = (TextView) findViewById(R.id.tv_usersetting_bound);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);

		back_layout.setOnClickListener(this);
		rlChangePhone.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		back.setOnClickListener(this);
		// Runs after the views are found, because it writes text into them.
		InitData();
	}

	// 初始化数据
	public void InitData() {
		Intent bundle = getIntent();
		content = bundle.getStringExtra("content");
		accountName = bundle.getStringExtra("accountname");
		type = bundle.getStringExtra("type");

		// The caller must supply the "type" extra; without it type is null and this call throws.
		if (type.equals("phone")) {
			phoneNumber = content;
			tvBound.setText(getResources().getString(R.string.userset_bound_phone_change));
			tvBoundPhone.setText(getResources().getString(R.string.userset_bound_phone));

		} else {
			emailNumber = content;
			tvTitle.setText(getResources().getString(R.string.userset_mail_bound));
			tvBound.setText(getResources().getString(R.string.userset_bound_mail_change));
			tvBoundPhone.setText(getResources().getString(R.string.userset_bound_mail));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the first three characters and everything from index 8 on, e.g. "13812345678"
		// gives "138****678"; the value must be at least 8 characters long.
		if (phoneNumber != null && !phoneNumber.equals("") && !phoneNumber.equals(" ")) {
			tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(8, phoneNumber.length()));
		}
		if (emailNumber != null && !emailNumber.equals("") && !emailNumber.equals("mail") && !emailNumber.equals(" ")) {
			if (emailNumber.indexOf("@") == -1) {
				tvPhone.setText(emailNumber.substring(0, 1) + "****");
			} else {
				tvPhone.setText(emailNumber.substring(0, 1) + "****" + emailNumber.substring(emailNumber.indexOf("@"), emailNumber.length()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// Both back controls return result code 100 to the caller.
			setResult(100);
			finish();

			break;
		case R.id.back_phonebound:
			setResult(100);
			finish();

			break;
		case R.id.back_item:
			finish();
			break;
		case R.id.relativeLayout_phone_change:
			// The dialog re-checks the password for the account passed in the intent.
			OAuthUserDialog oAuthDialog = new OAuthUserDialog(UserSettingPhoneActivity.this, R.style.MyDialog, accountName);
			Window dialogWindow = oAuthDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();

			// The dialog takes the full screen height.
			lp.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕高度
			lp.width = 100;
			dialogWindow.setAttributes(lp);
			oAuthDialog.show();
			break;

		default:
			break;
		}
	}

	public void ToastMake(int r) {
		Toast.makeText(this, getResources().getString(r), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 is the email bind activity started by handler case 7; both cases read the
		// new value from the "mail" extra.
		switch (requestCode) {
		case 100:
			if (data != null) {
				phoneNumber = data.getStringExtra("mail");
				if (phoneNumber != null && !phoneNumber.equals("") && !phoneNumber.equals(" ")) {
					tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(8, phoneNumber.length()));
				}
			}
			break;
		case 101:
			if (data != null) {
				emailNumber = data.getStringExtra("mail");
				if (emailNumber != null && !emailNumber.equals("") && !emailNumber.equals(" ")) {
					if (emailNumber.indexOf("@") == -1) {
						tvPhone.setText(emailNumber.substring(0, 1) + "****");
					} else {
						tvPhone.setText(emailNumber.substring(0, 1) + "****" + emailNumber.substring(emailNumber.indexOf("@"), emailNumber.length()));
					}
				}
				// Runs only when the activity returned data; the new email goes back to this
				// screen's caller under "mail" and the screen closes.
				Intent it = new Intent();
				it.putExtra("mail", emailNumber);
				setResult(RESULT_OK, it);
				finish();

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so worker threads post into it. Codes: 1 bind succeeded (obj
	 * holds the phone), 2 bind failed, 5 wrong password, 6 unknown user, 7 password verified, 8
	 * phone already bound to another account.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				phoneNumber = (String) msg.obj;
				if (phoneNumber != null && !phoneNumber.equals("") && !phoneNumber.equals(" ")) {
					tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(8, phoneNumber.length()));
				}
				// Saves the new number under "phonebound" and returns it to the caller under
				// "phone".
				MySharedPreferenceUtil.putString(context, "phonebound", (String) msg.obj);
				ToastMake(R.string.userset_edit_success);
				Intent it = new Intent();
				it.putExtra("phone", phoneNumber);
				setResult(RESULT_OK, it);
				finish();
				break;
			case 2:
				ToastMake(R.string.userset_binding_fail);
				break;
			case 5:
				ToastMake(R.string.userset_pw_error);
				break;
			case 6:
				ToastMake(R.string.userset_not_user);
				break;
			case 7:
				// 短信验证
				if (type.equals("phone")) {
					registerPage = new RegisterPage();
					registerPage.setRegisterCallback(new EventHandler() {
						public void afterEvent(int event, int result, Object data) {
							// Only a result of -1 starts the bind; any other result is ignored.
							// The data map holds "country" and "phone", and only the phone is
							// sent.
							if (result == -1) {
								HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
								String country = (String) phoneMap.get("country");
								final String phone = (String) phoneMap.get("phone");
								new Thread(new Runnable() {
									public void run() {
										// 绑定手机
										String httpArgsValue[] = { "bindtel", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, "whatever", phone };
										String result = vstc.eye4zx.net.WebData.sendHttpMessge("bindtel", httpArgsValue);
										if (result != null) {
											LogTools.LogWe("绑定手机返回:" + result);
											JSONObject obj;
											try {
												obj = new JSONObject(result);
												int ret = obj.optInt("ret");
												int errcode = obj.optInt("errcode");
												// Only errcode decides the outcome; ret is not
												// checked. errcode 0 posts 1, errcode 50 posts 8,
												// and any other code, a parse error or a null
												// response posts 2.
												if (errcode == 0) {
													Message msg = handler.obtainMessage();
													msg.obj = phone;
													msg.what = 1;
													msg.sendToTarget();
												} else if (errcode == 50) {
													handler.sendEmptyMessage(8);
												} else {
													handler.sendEmptyMessage(2);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												handler.sendEmptyMessage(2);
											}
										} else {
											handler.sendEmptyMessage(2);
										}
									}
								}).start();
							}

						}
					});
					registerPage.show(context);
				} else {
					Intent intent = new Intent(UserSettingPhoneActivity.this, UserInfoEmailBoundActivity.class);
					intent.putExtra("mail", tvPhone.getText().toString().trim());
					startActivityForResult(intent, 101);
				}

				break;
			case 8:
				ToastMake(R.string.userset_boundother_account);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 修改用户信息的线程
	 */
	class UpedateDataRunnable implements Runnable {
		String realname;
		String tel;
		String email;
		String addr;

		public UpedateDataRunnable(String realname, String tel, String email, String addr) {
			this.realname = realname;
			this.tel = tel;
			this.email = email;
			this.addr = addr;
		}

		@Override
		public void run() {
			UserInfo userinfo = new UserInfo();

			userinfo.setName(realname);
			userinfo.setEmail(email);
			userinfo.setPhone(tel);
			userinfo.setAddress(addr);
			String httpArgsValue[] = { "updateUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, realname, tel, email, addr };
			String result = vstc.eye4zx.net.WebData.sendHttpMessge("updateUserinfo", httpArgsValue);
			if (result != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					if (ret == 0 && errcode == 0) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Password prompt for the given account. OK runs a full login on a background thread, and the
	 * outcome reaches the activity handler as code 5, 6 or 7.
	 */
	public class OAuthUserDialog extends Dialog implements View.OnClickListener {
		private String accountName;
		private TextView tvUserAccountName;
		private EditText etUsertvUserPw;
		private TextView tvOK;
		private TextView tvCancel;

		public OAuthUserDialog(Context context, int theme, String accountName) {
			super(context, theme);
			this.accountName = accountName;

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oauth_user_dialog);
			tvUserAccountName = (TextView) findViewById(R.id.tv_oatuh_dialog_usernamer);
			tvUserAccountName.setText(accountName);
			etUsertvUserPw = (EditText) findViewById(R.id.et_oauth_dialog_pw);
			tvOK = (TextView) findViewById(R.id.tv_userdialog_ok);
			tvCancel = (TextView) findViewById(R.id.tv_userdialog_cancel);
			tvOK.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_userdialog_cancel:
				dismiss();
				break;
			case R.id.tv_userdialog_ok:
				// The password must be non-empty and must not be the literal text "null";
				// otherwise the tap does nothing.
				if (!etUsertvUserPw.getText().toString().equals("") && !etUsertvUserPw.getText().toString().equals("null") && etUsertvUserPw.getText().toString() != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String loginname = tvUserAccountName.getText().toString().trim();
							String loginpwd = etUsertvUserPw.getText().toString().trim();
							// The last stored token for this account is read first, sent with the
							// login, and later replaced by the new authkey.
							loginDB.open();
							String lastToken = loginDB.getLastLoginToken("dralenex", loginname);

							loginDB.close();

							String currentTime = Sha1EncryptionUtil.getCurrentDeviceTime();
							// The random value (0 to 999) and the device time are each sent both
							// raw and inside the signature.
							int ramod = new Random().nextInt(1000);
							String myCode = LoginData.getDeviceInfo(UserSettingPhoneActivity.this);
							String[] Parameters = new String[] { "login", loginname, loginpwd, "0", "1", myCode, Sha1EncryptionUtil.VSSignature(currentTime, ramod + ""),
									currentTime, ramod + "", lastToken, "0", Custom.oemid, MySharedPreferenceUtil.getXGToken(getApplicationContext()) };
							String result = WebData.sendHttpMessge("login", Parameters);

							LogTools.LogWe("login result=" + result);
							if (result == null) {
								NetFaileHandler.sendEmptyMessage(0);
							} else {
								JSONObject obj = null;
								try {
									obj = new JSONObject(result);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// If parsing fails, the failure is only logged and the dialog
								// stays open.
								if (obj == null) {
									LogTools.LogWe("login obj null");
								} else {
									loginResultNew = obj.optString("authkey");
									int ret = obj.optInt("ret");
									int errcode = obj.optInt("errcode");
									// Any ret/errcode pair not handled below leaves the dialog
									// open and posts no message.
									if (ret == 0 && errcode == 0) {
										// The global auth key and the stored token change only
										// when a non-empty authkey comes back; an empty one keeps
										// the old key for the bind request.
										if (loginResultNew.length() > 0) {
											LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;

											loginDB.open();
											loginDB.updateLastLoginToken(loginResultNew, lastToken);
											loginDB.close();
										}
										Message msg = handler.obtainMessage();
										msg.what = 7;
										msg.sendToTarget();
										dismiss();
									} else if (ret == 1 && errcode == 1) {
										Message msg = handler.obtainMessage();
										msg.what = 6;
										msg.sendToTarget();
										dismiss();
									} else if (ret == 1 && errcode == 2) {
										Message msg = handler.obtainMessage();
										msg.what = 5;
										msg.sendToTarget();
										dismiss();
									}

								}
							}
						}
					}).start();
				}
				break;
			default:
				break;
			}

		}

	}

}
