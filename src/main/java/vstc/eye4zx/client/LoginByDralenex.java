/*
 * Login screen for the app's own account, with optional QQ and Weibo sign-in through their SDKs.
 * onCreate registers the push services, then startin picks the P2P init string and the resource
 * locale from the stored camera IDs, and findview wires the views and pre-fills the saved account.
 * Account login runs loginRun on a worker thread, which posts its outcome to the Handler fields so
 * that Toasts appear on the main thread. QQ and Weibo logins go from SDK callbacks into
 * qqLoginThread or LoginSina, which send the shared "oAuth" web request. On success, each path
 * stores the returned authkey in LoginData, preferences and LoginTokenDB, then opens
 * FragmentMainActivity and finishes.
 */
package vstc.eye4zx.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.content.Custom;
import object.p2pipcam.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.ErrResultAllInterface;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.Sha1EncryptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;

import vstc2.nativecaller.NativeCaller;

public class LoginByDralenex extends GlobalActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	/**
	 * Spinner shown while an account or third-party login is in flight; the handlers, startLogin
	 * and startLoginThird dismiss it.
	 */
	private ProgressDialog progressdialog = null;
	private CustomProgressDialog progressDialog;
	private EditText et_account;// 账号
	private EditText et_accpwd;// 密码
	/**
	 * The QQ session values come either from the SDK login response or from the "qq_username"
	 * preferences through getQQLoginShare; qqExpiresIn holds an absolute time in epoch
	 * milliseconds, not a duration.
	 */
	private String qqOpenId;
	private String qqAccessToken;
	private String qqExpiresIn;
	private String qqNickName;
	/**
	 * Set to the QQ open id once a QQ login succeeds.
	 */
	private String thirdLoginOpenId = null;
	// 按钮
	private Button back;
	private Button btnOK;
	private Button btnCancel;
	private Button button_login;
	private RelativeLayout login_qq;
	private RelativeLayout login_sina;
	private RelativeLayout ts;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tv_forgotpwd;
	private TextView tv_register;
	/**
	 * Static, so it is shared by every instance of this screen; it is assigned only through
	 * setErrResultAllInterface.
	 */
	public static ErrResultAllInterface errResultAllInterface;
	private Thread t1;
	/**
	 * Most recent authkey returned by the server, shared by loginRun, LoginSina and qqLoginThread;
	 * the text before its first colon is used as the account user name.
	 */
	private String loginResultNew = null;
	private Context ctxContext;
	public static Oauth2AccessToken accToken;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY"; // 获取的app key
	private static final String REDIRECT_URL = "http://app.example"; // 获取的url
	/**
	 * Permission scope string passed to the QQ SDK login call.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,"
			+ "get_app_friends,add_share,add_topic,list_album,upload_pic,"
			+ "add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	private static final String qqAppkey = "YOUR_QQ_APP_ID";
	private static final String guid = "YOUR_APP_GUID";
	private static final String qqOauthLogin = "oAuthQQ";
	private static final String sinaOauthLogin = "oAuthsinaWeibo";
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private Weibo weibo;
	/**
	 * Stores one last login token per login type ("dralenex", "sina" or "qq") and account key;
	 * each use is wrapped in open and close.
	 */
	private LoginTokenDB loginDB;
	private String sinauid;
	/**
	 * Set to 1 by the QQ and Weibo success paths.
	 */
	private int isThirdLogin;
	private static final String serviceNameSpace = "http://127.0.0.1/";
	private static final String ConnectionURL = "http://api2.example/2.0/services/Service?wsdl";
	private UserInfo mInfo;

	private BridgeService.ResultErrAllDialog dialog;
	private String sinaname;
	private DatabaseUtil dbUtil = null;

	/**
	 * Replaces the single static listener shared by every instance of this screen.
	 */
	public static void setErrResultAllInterface(
			ErrResultAllInterface errResultInterface) {

		errResultAllInterface = errResultInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findview looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_by_dralenex);
		// Starts the push SDK with the application context so it is not tied to this activity's
		// lifetime.
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		// On success the XG push token is saved, and every login request later sends it as its
		// last parameter; a failed registration leaves whatever token was stored before.
		XGPushManager.registerPush(this, "*",
			new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    MySharedPreferenceUtil.saveXGToken(LoginByDralenex.this,data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                }
        });			
		
		ctxContext = getApplicationContext();
		loginDB = new LoginTokenDB(ctxContext);
		// dbUtil must exist before startin, which reads the camera table through it.
		dbUtil = new DatabaseUtil(ctxContext);
		startin();
		findview();
	}

	private void findview() {
		et_account = (EditText) findViewById(R.id.account);
		et_accpwd = (EditText) findViewById(R.id.password);

		// Returns null until a successful account login has run addUserInfoPwdShare, so a first
		// launch shows empty fields.
		String name = getUserInfoPwdShare("username");
		// mask the password input
		et_accpwd
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		String pwd = getUserInfoPwdShare("userpwd");
	
		LogTools.logW("本地保存:"+name);
		if (name != null) {
			et_account.setText(name);
            // The password is restored only when a saved user name exists as well.
            if (pwd!=null){
                 et_accpwd.setText(pwd);
            }
		}

		button_login = (Button) findViewById(R.id.login_button);
		button_login.setOnClickListener(this);

		tv_forgotpwd = (TextView) findViewById(R.id.forgot_pwd);
		tv_forgotpwd.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.register);
		tv_register.setOnClickListener(this);

		back = (Button) findViewById(R.id.back);

		// The back button is shown only for the "vstc" OEM id, the same condition onKeyDown uses
		// to route the back key.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			back.setVisibility(View.VISIBLE);

		} else {
			back.setVisibility(View.GONE);
		}

		back.setOnClickListener(this);
		ts = (RelativeLayout) findViewById(R.id.login_singleline);
		login_qq = (RelativeLayout) findViewById(R.id.login_third_qq);
		login_qq.setOnClickListener(this);
		login_sina = (RelativeLayout) findViewById(R.id.login_third_sina);
		login_sina.setOnClickListener(this);
		// third-party login entries are shown only when the matching app is installed
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			// When isZhLunarSetting is true, the three views keep their layout visibility.
			// Otherwise each entry is shown only if one of its apps is installed: for example,
			// with QQ present and Weibo absent, the QQ entry and the ts row show and the Weibo
			// entry is hidden.
			if (!LanguageUtil.isZhLunarSetting()) {
				boolean isHideQQThird = false;
				boolean isHideSinaThird = false;
				if(checkApkExist(ctxContext, "com.tencent.mobileqq") ||
					checkApkExist(ctxContext, "com.tencent.minihd.qq") ||
					checkApkExist(ctxContext, "com.tencent.mobileqqi")) {
					login_qq.setVisibility(View.VISIBLE);
				}else {
					login_qq.setVisibility(View.GONE);	
					isHideQQThird = true;
				}
				if(checkApkExist(ctxContext, "com.sina.weibo") || 
				   checkApkExist(ctxContext, "com.sina.weibog3")) {
					login_sina.setVisibility(View.VISIBLE);
				}else {
					login_sina.setVisibility(View.GONE);
					isHideSinaThird = true;
				}
				if(isHideQQThird && isHideSinaThird) {
					ts.setVisibility(View.GONE);
				}else {
					ts.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ts.setVisibility(View.GONE);
			login_qq.setVisibility(View.GONE);
			login_sina.setVisibility(View.GONE);
		}
		// Built here, so findview has to run before any login path touches progressdialog.
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setOnCancelListener(this);
		progressdialog.setMessage(getResources()
				.getString(R.string.login_progress));

	}
	
	/**
	 * Reports whether a package is known to the package manager. Null or empty names and
	 * NameNotFoundException both give false.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			try {
				ctxContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goback();
			break;
		case R.id.login_button:
			// Toggles the soft keyboard before validation, so the Toasts that follow are not
			// covered by it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			doClick();

			break;
		case R.id.forgot_pwd:
			// Opens the password recovery screen; no result is expected back.
			Intent its = new Intent(LoginByDralenex.this, SendTelActivity.class);
			startActivity(its);
			break;
		case R.id.register:
			// Request code 200. onActivityResult fills the account field when the register screen
			// returns result code 201.
			Intent it = new Intent(this, FastRegisterAccount.class);
			startActivityForResult(it, 200);
			break;
		case R.id.login_third_qq:
			// A fresh SDK instance is made on every click, because onQQClickLogin needs mTencent
			// to be non-null.
			mTencent = Tencent.createInstance(qqAppkey, ctxContext);
			mQQAuth = QQAuth.createInstance(qqAppkey, ctxContext);
			onQQClickLogin();
			break;
		case R.id.login_third_sina:
			weibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
			// Kept in a field so onActivityResult can forward the SSO result to authorizeCallBack.
			Mssohandler = new SsoHandler(LoginByDralenex.this, weibo);
			Mssohandler.authorize(new AuthDialogListener());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns to the Login screen with a slide animation and closes this one.
	 */
	private void goback() {
		Intent its = new Intent(LoginByDralenex.this, Login.class);
		startActivity(its);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);

		finish();

	}

	/**
	 * Validates the raw, untrimmed input on the UI thread before any network work starts.
	 */
	private void doClick() {
		String getname = et_account.getText().toString();
		String getpwd = et_accpwd.getText().toString();
		
		if (getname == null || getname.equals("")) {
			Toast.makeText(this,
					getResources().getText(R.string.login_account_emput),
					Toast.LENGTH_SHORT).show();

		}
		else if (getpwd == null || getpwd.equals("")) {
			Toast.makeText(this,
					getResources().getText(R.string.login_password_emput),
					Toast.LENGTH_SHORT).show();

		}
		else {
			
		// 账号首尾有空格时，提示错误
			char[] chars=getname.toCharArray();
			// Both fields are already known to be non-empty here, so indexing the first and last
			// character is in range. For example, " bob" or "bob " shows the blank_dialog Toast
			// and sends nothing.
			if(String.valueOf(chars[0]).equals(" ")||String.valueOf(chars[getname.length()-1]).equals(" ")){
				Toast.makeText(LoginByDralenex.this, getResources().getText(R.string.blank_dialog),Toast.LENGTH_SHORT).show();
			}else{
				// The dialog is shown first, then the request runs on a new thread so the network
				// call does not block the UI thread.
				progressdialog.show();
				t1 = new Thread(loginRun);
				t1.start();	
			}		
		}
	}
	
	/**
	 * Records which login type succeeded ("dralenex", "sina" or "qq") in the "login_type"
	 * preferences.
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type",
				Context.MODE_PRIVATE);
		shared.edit().putString("login_type", type).commit();
	}

	/**
	 * Worker body for account login. It sends one signed request and, on error code 1001, a second
	 * request with the refreshed token. Outcomes reach the UI thread through the Handler fields.
	 */
	Runnable loginRun = new Runnable() {

		@Override
		public void run() {

			// Unlike doClick, the request sends trimmed values, and so do addUserInfoPwdShare and
			// startLogin.
			String loginname = et_account.getText().toString().trim();
			String loginpwd = et_accpwd.getText().toString().trim();
			//查找数据库有无记录
			loginDB.open();
			// The token is read by the typed name. The code treats "0" as "no stored token", and
			// the success branch then saves a new row instead of updating one.
			String lastToken = loginDB.getLastLoginToken("dralenex", loginname);
			loginDB.close();
			
			// time and random feed VSSignature, and the same pair is reused for the retry request.
			String time = Sha1EncryptionUtil.getCurrentDeviceTime();
			int random = (new Random()).nextInt(1000);
			String brand = LoginData.getDeviceInfo(LoginByDralenex.this);
			
			// Positional parameters: command, name, password, two fixed flags, device info,
			// signature, time, random, last token, a flag sent as "0" here and "1" on the retry,
			// OEM id, and push token.
			String[] Parameters = new String[] { "login", loginname, loginpwd,
					"0", "1", brand,
					Sha1EncryptionUtil.VSSignature(time, random + ""),
					time, random + "", lastToken, "0", Custom.oemid,
					MySharedPreferenceUtil.getXGToken(getApplicationContext())};

			String result = WebData.sendHttpMessge("login", Parameters);

			LogTools.LogWe("login result=" + result);
			// A null reply is reported as a timeout, while an unparsable reply goes to
			// NetFaileHandler as a general failure.
			if (result == null) {
				timeOutHandler.sendEmptyMessage(0);
			} else {
				JSONObject obj = null;
				try {
					obj = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj == null) {
					LogTools.LogWe("login obj null"); 
					NetFaileHandler.sendEmptyMessage(0);
				} else {
					// optString returns "" and optInt returns 0 for missing keys, so a reply with
					// no ret or errcode falls into the success test.
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					String userid = obj.optString("userid");
					if (ret == 0 && errcode == 0) {
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						// The user name is the authkey up to its first colon; for example,
						// "alice:9f3e" gives "alice".
						if (loginResultNew.length() > 0) {
							String username = loginResultNew.substring(0,
									loginResultNew.indexOf(":"));
							LoginData.LOGIN_SUCESS_USERNAME = username;
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "accountname",
									username);
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "userid", userid);
							saveLoginType("dralenex");
							
							// An updated_switch of 1 sets the FragmentMainActivity.isNeed flag
							// before that screen starts.
							int refersh_push = obj.optInt("updated_switch");
							if(refersh_push == 1){
								FragmentMainActivity.isNeed = true;
							}
							

							// Inserts on a first login and updates otherwise, as decided by the
							// token read before the request.
							loginDB.open();
							if(lastToken.equals("0")){
								loginDB.saveFristLoginToken("dralenex", username, loginResultNew);
							}else{
								loginDB.updateLastLoginToken("dralenex", username, loginResultNew);
							}
							loginDB.close();
							// Saves the trimmed name and password so findview can pre-fill them
							// next time.
							addUserInfoPwdShare();
							// The P2P server is started before the main screen is launched.
							InitP2PServer.startin(1);
							try {
								startLogin();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}else if(errcode == 1001){
						obj.optString("lasttime");
						obj.optInt("client_type");
						obj.optString("client_name");
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						
						loginDB.open();
						loginDB.updateLastLoginToken(loginResultNew, lastToken);
						//再获取一遍
						lastToken = loginDB.getLastLoginToken("dralenex", loginname);
						loginDB.close();
						
						String[] ParametersAgain = new String[] { "login", loginname, loginpwd,
								"0", "1", brand,
								Sha1EncryptionUtil.VSSignature(time, random + ""),
								time, random + "", lastToken, "1", Custom.oemid,
								MySharedPreferenceUtil.getXGToken(getApplicationContext())};

						// The retry reply is handled like the first one, except that
						// updated_switch and code 1001 are not checked again.
						String resultAgain = WebData.sendHttpMessge("login", ParametersAgain);

						LogTools.LogWe("login result=" + resultAgain);
						if (resultAgain == null) {
							timeOutHandler.sendEmptyMessage(0);
						} else {
							JSONObject objAgain = null;
							try {
								objAgain = new JSONObject(resultAgain);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (objAgain == null) {
								LogTools.LogWe("login obj null"); 
								NetFaileHandler.sendEmptyMessage(0);
							} else {
								loginResultNew = objAgain.optString("authkey");
								int retAgain = objAgain.optInt("ret");
								int errcodeAgain = objAgain.optInt("errcode");
								String id = objAgain.optString("userid");
								if (retAgain == 0 && errcodeAgain == 0) {
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
									if (loginResultNew.length() > 0) {
										String username = loginResultNew.substring(0,
												loginResultNew.indexOf(":"));
										LoginData.LOGIN_SUCESS_USERNAME = username;
										MySharedPreferenceUtil.putString(
												LoginByDralenex.this, "accountname",
												username);
										MySharedPreferenceUtil.putString(
												LoginByDralenex.this, "userid", id);
										saveLoginType("dralenex");

										loginDB.open();
										if(lastToken.equals("0")){
											loginDB.saveFristLoginToken("dralenex", username, loginResultNew);
										}else{
											loginDB.updateLastLoginToken("dralenex", username, loginResultNew);
										}
										loginDB.close();
										addUserInfoPwdShare();
										InitP2PServer.startin(1);
										try {
											startLogin();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}else if (retAgain == 1
										&& errcodeAgain == 1) {
									Message msg = new Message();
									accHandler.sendMessage(msg);
									if (progressdialog.isShowing()) {
										progressdialog.dismiss();
									}
								} else if(retAgain == 1
										&& errcodeAgain == 2){
									Message msg = new Message();
									pswHandler.sendMessage(msg);
									if (progressdialog.isShowing()) {
										progressdialog.dismiss();
									}
								}

							}
						}
						
					}else if (ret == 1
							&& errcode == 1) {
						Message msg = new Message();
						accHandler.sendMessage(msg);
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					} else if(ret == 1
							&& errcode == 2){
						Message msg = new Message();
						pswHandler.sendMessage(msg);
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}

				}
			}

		}
	};

	/**
	 * Handlers created in field initialisers belong to the UI thread, so worker threads can post
	 * to them and handleMessage runs where Toasts are allowed.
	 */
	Handler pswHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getText(R.string.login_account_pwd_nomatch),
					3000).show();
		}
	};
	Handler accHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getText(
							R.string.login_account_account_nomatch), 3000)
					.show();
		}
	};
	/**
	 * Also dismisses the spinner, because loginRun leaves it open when no reply arrives.
	 */
	Handler timeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.login_timeout), Toast.LENGTH_LONG)
					.show();
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * For the "vstc" OEM id, goback starts Login and finishes; the key is still passed to the
	 * superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && Custom.oemid.equalsIgnoreCase("vstc")) {
	              goback();
	              
	    }              
	    return super.onKeyDown(keyCode, event);           
	}

	/**
	 * Weibo SSO callbacks. Only onComplete acts; errors and cancel are ignored, which leaves the
	 * screen as it was.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// token and expires_in are fields, later read by LoginSina and saveSinaLoginInfo.
			token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			Login.accToken = new Oauth2AccessToken(token, expires_in);

			LogTools.logW("token:"+token+"---uid:"+sinauid+",expires_in:"+expires_in);

			UsersAPI usersAPI = new UsersAPI(accToken);
			// The uid must be numeric, or parseLong throws. The profile reply is delivered to
			// requestListener.
			usersAPI.show(Long.parseLong(sinauid), requestListener);
		}

		@Override
		public void onError(WeiboDialogError e) {

		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void onIOException(IOException arg0) {

			System.out.println("sian Loign onIOException");
		}

		@Override
		public void onError(WeiboException arg0) {
			System.out.println("sina Login onError");
		}

		// Reads the Weibo display name and then performs the server login. A reply without "name"
		// throws JSONException, so LoginSina is not reached.
		@Override
		public void onComplete(String arg0) {
			try {
				JSONObject jsonObj = new JSONObject(arg0);

				sinaname = jsonObj.getString("name");
				if (sinaname != null) {
					MySharedPreferenceUtil.putString(LoginByDralenex.this,
							"sina_name", sinaname);
				} else {
					MySharedPreferenceUtil.putString(LoginByDralenex.this,
							"sina_name", "sine");
				}
				System.out.println(sinaname);
				LoginSina();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * expires_in is shared by the Weibo path and the QQ path, where getQQLoginShare overwrites it
	 * with the saved QQ expiry.
	 */
	private String token;
	private String expires_in = "";
	private SsoHandler Mssohandler;

	/**
	 * Exchanges the Weibo token and uid for an authkey through the "oAuth" request, with the same
	 * token store handling as the account login.
	 */
	public void LoginSina() {
		loginDB.open();
		String lastToken = loginDB.getLastLoginToken("sina", sinauid);
		loginDB.close();
		// Positional parameters: command, third-party token, third-party id, provider, platform,
		// app guid, a fixed flag, last token, OEM id, and push token.
		String[] params = new String[] { "oAuth", token, sinauid,
				"SINA", "android", guid, "1", lastToken, Custom.oemid,
				MySharedPreferenceUtil.getXGToken(getApplicationContext())};
		String result = WebData.sendHttpMessge("oAuth", params);
		if (result == null) {
			NetFaileHandler.sendEmptyMessage(0);
		} else {

			if (result == null || result.equals("")) {

			} else {
				try {
					JSONObject obj = new JSONObject(result);
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					String userid = obj.optString("userid");
					// Any ret or errcode other than 0 and 0 is reported through NetFaileHandler.
					if (ret == 0 && errcode == 0) {
						LogTools.logW("sina login ok-------------------");
						if (loginResultNew != null) {
							
							loginDB.open();
							if(lastToken.equals("0")){
								loginDB.saveFristLoginToken("sina", sinauid, loginResultNew);
							}else{
								loginDB.updateLastLoginToken("sina", sinauid, loginResultNew);
							}
							loginDB.close();

							LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;

							LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
									.substring(0,
											loginResultNew.indexOf(":"));
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "accountname",
									loginResultNew.substring(0,
											loginResultNew.indexOf(":")));
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "userid", userid);
							isThirdLogin = 1;
							saveLoginType("sina");
							saveSinaLoginInfo();
							startLoginThird();

						}

					} else {
						NetFaileHandler.sendEmptyMessage(0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Persists the Weibo token, expiry and uid in the "sinaInfo" preferences, with one commit per
	 * key.
	 */
	public void saveSinaLoginInfo() {
		SharedPreferences shared = getSharedPreferences("sinaInfo",
				Context.MODE_PRIVATE);
		shared.edit().putString("token", token).commit();
		shared.edit().putString("expires_in", expires_in).commit();
		shared.edit().putString("sinauid", sinauid).commit();
	}

	/**
	 * Runs the QQ "oAuth" server login off the UI thread. run reads the qqOpenId and qqAccessToken
	 * fields, which must be set first.
	 */
	class qqLoginThread implements Runnable {

		Bundle b = null;
		int type = -1;

		public qqLoginThread(Bundle extras, int type) {
			b = extras;
			this.type = type;
		}

		@Override
		public void run() {
			loginDB.open();
			String lastToken = loginDB.getLastLoginToken("qq", qqOpenId);
			loginDB.close();
			
			String[] params = new String[] { "oAuth", qqAccessToken,
					qqOpenId, "QQ", "android", guid, "1", lastToken, Custom.oemid,
					MySharedPreferenceUtil.getXGToken(getApplicationContext())};
			String result = WebData.sendHttpMessge("oAuth", params);
			if (result == null) {
				NetFaileHandler.sendEmptyMessage(0);
			} else {

				if (result == null || result.equals("")) {

				} else {
					try {
						JSONObject obj = new JSONObject(result);
						loginResultNew = obj.optString("authkey");
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						String userid = obj.optString("userid");
						if (ret == 0 && errcode == 0) {
							LogTools.logW("qq login ok-------------------");
							if (loginResultNew != null) {
								// The QQ session is saved before the token store update, so the
								// next onQQClickLogin can reuse it while it has not expired.
								saveQQloginInfo();
								
								loginDB.open();
								if(lastToken.equals("0")){
									loginDB.saveFristLoginToken("qq", qqOpenId, loginResultNew);
								}else{
									loginDB.updateLastLoginToken("qq", qqOpenId, loginResultNew);
								}
								loginDB.close();
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;

								LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
										.substring(0,
												loginResultNew.indexOf(":"));
								thirdLoginOpenId = qqOpenId;
								MySharedPreferenceUtil.putString(
										LoginByDralenex.this, "accountname",
										loginResultNew.substring(0,
												loginResultNew.indexOf(":")));
								MySharedPreferenceUtil.putString(
										LoginByDralenex.this, "userid", userid);
								isThirdLogin = 1;
								saveLoginType("qq");
								startLoginThird();

							}

						} else {
							NetFaileHandler.sendEmptyMessage(0);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reuses the saved QQ session if its expiry is still in the future. For example, a stored
	 * expiry of 5,000,000 ms against a current time of 2,000,000 ms gives 3000 s remaining, so the
	 * server login starts directly. Otherwise the SDK login runs, or logout is called when the SDK
	 * already holds a session.
	 */
	public void onQQClickLogin() {
		getQQLoginShare();
		if (expires_in != ""
				&& (((Long.valueOf(expires_in)) - System.currentTimeMillis()) / 1000) > 0) {
			LogTools.logW("有效期内，自动登录:"+expires_in);
			qqLoginThread t = new qqLoginThread(new Bundle(), 1);
			new Thread(t).start();
		} else {

			if (!mTencent.isSessionValid()) {

				IUiListener listener = new BaseUiListener() {
					protected void doComplete(Object objects) {
						JSONObject values = (JSONObject) objects;
						LogTools.logW("values="+values.toString());
						try {
							qqOpenId = values.getString("openid");
							qqAccessToken = values.getString("access_token");
							String qqExpiresIn_temp = values
									.getString("expires_in");
							// absolute expiry time in milliseconds
							qqExpiresIn = (System.currentTimeMillis() + ((Long
									.parseLong(qqExpiresIn_temp)) * 1000))
									+ "";
							Bundle bundle = new Bundle();
							bundle.putString("openid", qqOpenId);
							bundle.putString("access_token", qqAccessToken);
							bundle.putString("expires_in", qqExpiresIn);

							Message msg = new Message();
							msg.obj = bundle;
							msg.what = 0;
							// qqHandler starts the server login, while updateQQInfo fetches the
							// nickname in parallel.
							qqHandler.sendMessage(msg);
							updateQQInfo.sendEmptyMessage(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				mTencent.login(this, SCOPE, listener);
			} else {
				mTencent.logout(this);
			}

		}
	}

	/**
	 * Opens the main screen flagged as a third-party login, dismisses the spinner, then starts the
	 * P2P server and closes this screen.
	 */
	private void startLoginThird() {
		Intent intent = new Intent(LoginByDralenex.this,
				FragmentMainActivity.class);
		intent.putExtra("isThirdLogin", 1);
		intent.putExtra("login_isauto", 0);

		startActivity(intent);

		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}

		InitP2PServer.startin(1);
		finish();
	}

	/**
	 * Writes the nickname, open id, token and absolute expiry to "qq_username", which
	 * getQQLoginShare reads back.
	 */
	private void saveQQloginInfo() {
		SharedPreferences shared = getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		shared.edit().putString("qqLoginName", qqNickName).commit();
		shared.edit().putString("qqopenid", qqOpenId).commit();
		shared.edit().putString("qqToken", qqAccessToken).commit();
		shared.edit().putString("expires_in", qqExpiresIn).commit();

	}

	/**
	 * Missing keys default to "", so with nothing saved expires_in is empty and onQQClickLogin
	 * goes to the SDK login.
	 */
	public void getQQLoginShare() {
		SharedPreferences sp = getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		if (!sp.equals("")) {
			qqOpenId = sp.getString("qqopenid", "");
			qqNickName = sp.getString("qqLoginName", "");
			qqAccessToken = sp.getString("qqToken", "");
			expires_in = sp.getString("expires_in", "");
		}
	}

	/**
	 * Adapter that forwards onComplete to doComplete, so callers override only doComplete; errors
	 * and cancel do nothing.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		protected void doComplete(Object values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Runs only when the QQ auth session is valid. It asks the SDK for the user profile and stores
	 * the nickname in qqNickName and in the "qq_name" preference.
	 */
	private Handler updateQQInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mQQAuth != null && mQQAuth.isSessionValid()) {
				IUiListener listener = new IUiListener() {

					@Override
					public void onError(UiError e) {

					}

					@Override
					public void onComplete(final Object response) {
						Log.e("info", "update:" + response.toString());
						JSONObject values = (JSONObject) response;
						if (values.has("nickname")) {
							try {
								qqNickName = values.getString("nickname");
								Log.e("vst", "qqNickName" + qqNickName);
								if (qqNickName != null) {
									MySharedPreferenceUtil.putString(
											LoginByDralenex.this, "qq_name",
											qqNickName);
								} else {

									MySharedPreferenceUtil.putString(
											LoginByDralenex.this, "qq_name",
											"qq");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onCancel() {

					}
				};
				mInfo = new UserInfo(LoginByDralenex.this, mQQAuth.getQQToken());
				mInfo.getUserInfo(listener);

			}
		}
	};

	/**
	 * General failure path: dismisses the spinner and shows the login_fail Toast.
	 */
	Handler NetFaileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			Toast.makeText(LoginByDralenex.this,
					getString(R.string.login_fail), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Carries the QQ session bundle from the SDK callback to a new qqLoginThread, which is started
	 * with type 0.
	 */
	public Handler qqHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = (Bundle) msg.obj;
			qqLoginThread t = new qqLoginThread(b, 0);
			new Thread(t).start();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 201 comes from the register screen. Its account is filled in and the
		// password is cleared.
		if (resultCode == 201) {
			String account = data.getStringExtra("account");
			LogTools.logW("back:"+account);
			et_account.setText(account);
			et_accpwd.setText("");
		}

		// Forwarding to the QQ and Weibo handlers lets their listeners receive the login results
		// from external activities.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		if (Mssohandler != null) {
			Mssohandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Only when the app language check reports Russian does it scan the stored cameras. A null
	 * cursor, no rows, or a first matching id containing "RUSS" or "russ" select the inline init
	 * string; a first match containing "VSTC" selects English resources. For example, ids
	 * ["VSTC1", "RUSS2"] stop at the VSTC one, giving the default init string and English. In
	 * every other case the default string and locale are used.
	 */
	private void startin() {
		LogTools.e("startin---");
		boolean isRuss = false;
		boolean isAddress = false;
		// choose the P2P init string and the locale from the stored camera IDs
		if (LanguageUtil.isRueeLanguage()) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					isAddress = true;
				}
				// The loop stops at the first id that contains either marker, so only the earliest
				// matching camera decides.
				while (cursor.moveToNext()) {
					String did = cursor.getString(cursor.getColumnIndex("did"));
					LogTools.e("cursor did" + did);
					if (did.contains("RUSS") || did.contains("russ")) {
						isAddress = true;
						break;
					} else if (did.contains("VSTC")) {
						isRuss = true;
						break;
					}
				}
				cursor.close();
			} else {
				isAddress = true;
			}
			dbUtil.close();
		}
		LogTools.e("isRuss" + isRuss + "|||isAddress" + isAddress);
		if (isAddress) {
			LogTools.e("address  russ");
			NativeCaller
					.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
		} else {
			LogTools.e("address  zh");
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
		}
		if (isRuss) {
			LogTools.e("chang yuyin  englist");
			// 设置当前语言
			Configuration config = getResources().getConfiguration();// 拿到当前应用资源配置
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.ENGLISH;
			getResources().updateConfiguration(config, dm);

		} else {
			LogTools.e("chang yuyin  def" + getResources().getConfiguration().locale.getCountry());
			// 设置当前语言
			Configuration config = getResources().getConfiguration();// 拿到当前应用资源配置
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}
	}

		 /**
		  * Stores the trimmed account and password in "userinfo" with two separate commits;
		  * findview reads them back.
		  */
		 public void addUserInfoPwdShare() {
		 SharedPreferences sp = getSharedPreferences("userinfo",
		 Context.MODE_PRIVATE);
		 sp.edit()
		 .putString("username", et_account.getText().toString().trim())
		 .commit();
		 sp.edit()
		 .putString("userpwd", et_accpwd.getText().toString().trim())
		 .commit();
		
		 }
		
		 /**
		  * Returns null for a key that was never saved.
		  */
		 public String getUserInfoPwdShare(String key) {
		 SharedPreferences sp = getSharedPreferences("userinfo",
		 Context.MODE_PRIVATE);
		 String back = sp.getString(key, null);
		 return back;
		 }
		
		 /**
		  * Called from the loginRun worker thread. It passes the trimmed name and password to the
		  * main screen, dismisses the spinner and finishes this activity.
		  */
		 private void startLogin() throws InterruptedException {
		 Intent intent = new Intent(LoginByDralenex.this,
		 FragmentMainActivity.class);
		 intent.putExtra("isThirdLogin", 0);
		 String name = et_account.getText().toString().trim();
		 intent.putExtra("name", name);
		 intent.putExtra("pwd", et_accpwd.getText().toString().trim());
		 intent.putExtra("login_isauto", 0);
		 progressdialog.dismiss();
		 startActivity(intent);
		
		 finish();
		 }

}
