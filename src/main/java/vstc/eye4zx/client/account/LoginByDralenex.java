/*
 * Shows the account login screen and signs the user in either with an account name and password or
 * through QQ or Sina Weibo authorization, then opens FragmentMainActivity. On creation it
 * registers two push services, picks the native P2P init string and UI locale from stored cameras,
 * and fills the form from saved preferences. Network calls run on worker threads (loginRun,
 * qqLoginThread, LoginSinaTh). Those threads share results through activity fields such as
 * loginResultNew and qqOpenId, and report failures through Handlers created on the main thread. A
 * successful login records the new authkey in LoginData, preferences and LoginTokenDB before
 * switching screens and finishing.
 */
package vstc.eye4zx.client.account;

import android.annotation.SuppressLint;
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
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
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

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.SendTelActivity;
import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.common.MD5Bean;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.sqlite.LoginTokenDB;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements OnCancelListener so the login ProgressDialog can register this activity; onCancel has
 * an empty body.
 */
@SuppressLint("HandlerLeak")
public class LoginByDralenex extends GlobalActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener {

	private EditText et_account, et_accpwd;
	private TextView tv_forgotpwd, tv_register;
	private Button back, button_login;
	private Thread t1;
	private Context ctxContext;
	private ProgressDialog progressdialog = null;
	private String thirdLoginOpenId = null;

	private RelativeLayout ts;
	private RelativeLayout login_qq, login_sina;
	/**
	 * QQ session values come from the QQ SDK or from stored preferences; qqExpiresIn is an
	 * absolute time in milliseconds kept as a string.
	 */
	private String qqOpenId, qqAccessToken, qqNickName = null, qqExpiresIn;
	/**
	 * Authkey from the most recent server reply; written by the worker threads and read later
	 * within the same thread.
	 */
	private String loginResultNew = null;
	private LoginTokenDB loginDB;
	/**
	 * Static so the static initOpenidAndToken can reach it; created on each QQ button press and
	 * null until the first one.
	 */
	private static Tencent mTencent;
	private static final String qqAppkey = "YOUR_QQ_APP_ID";
	private static final String qqOauthLogin = "oAuthQQ";

	private static final String sinaOauthLogin = "oAuthsinaWeibo";
	private Oauth2AccessToken mAccessToken;
	public static Oauth2AccessToken accToken;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://app.camvendor.example";
	private String token;
	/**
	 * Holds the Sina expiry from the Weibo SDK, but getQQLoginShare also overwrites it with the
	 * stored QQ expiry, which onQQClickLogin then tests.
	 */
	private String expires_in = "";
	private String sinauid;
	private AuthInfo mAuthInfo;
	private SsoHandler Mssohandler;
	private String sinaname;
	/**
	 * Set to 1 after a QQ or Sina login succeeds.
	 */
	private int isThirdLogin;
	private BridgeService.ResultErrAllDialog dialog;
	private CustomProgressDialog progressDialog;

	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,"
			+ "add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	/**
	 * Passed as the scope argument when AuthInfo is built for the Weibo button.
	 */
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Sent as a fixed field in the QQ and Sina oAuth requests.
	 */
	private static final String guid = "{00000000-0000-0000-0000-000000000000}";
	private DatabaseUtil dbUtil = null;
	private static final String ConnectionURL = "http://api2.camvendor.example/2.0/services/Service?wsdl";

	public static ErrResultAllInterface errResultAllInterface;

	/**
	 * Stores the callback in a static field, so every instance of this activity shares it.
	 */
	public static void setErrResultAllInterface(
			ErrResultAllInterface errResultAllInterface1) {
		errResultAllInterface = errResultAllInterface1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_by_dralenex);

		// Both push services start before any login. The XG token saved in onSuccess is read back
		// through getXGToken by the login requests below; onFail does nothing, so the stored token
		// changes only on success.
		PushManager.getInstance().initialize(
				getApplicationContext());
		XGPushManager.registerPush(this, "*", new XGIOperateCallback() {
			@Override
			public void onSuccess(Object code, int arg1) {
				MySharedPreferenceUtil.saveXGToken(LoginByDralenex.this,
						code.toString());
			}

			@Override
			public void onFail(Object arg0, int arg1, String arg2) {
			}
		});
		ctxContext = getApplicationContext();
		loginDB = new LoginTokenDB(ctxContext);
		dbUtil = new DatabaseUtil(ctxContext);

		// startin runs before findview, so the progress message that findview reads from resources
		// comes from the locale startin applies.
		startin();
		findview();
	}

	/**
	 * Binds views, prefills saved credentials and decides which third-party login buttons show.
	 * The password is prefilled only when a saved name exists as well, since getUserInfoPwdShare
	 * returns null for a missing key.
	 */
	private void findview() {
		et_account = (EditText) findViewById(R.id.account);
		et_accpwd = (EditText) findViewById(R.id.password);
		String name = getUserInfoPwdShare("username");
		et_accpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		String pwd = getUserInfoPwdShare("userpwd");
		LogTools.logW("本地保存:" + name);
		if (name != null) {
			et_account.setText(name);
			if (pwd != null) {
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
		// The back button appears only for the oemid vstc, matching onKeyDown, which also
		// navigates back only for that oemid.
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

		// For vstc, when isZhLunarSetting is true nothing here changes and the layout's own
		// visibility stands. Otherwise each button shows only if one of its apps is installed, and
		// the row ts hides only when both buttons are hidden. For other oemids all three are
		// hidden.
		if (Custom.oemid.equalsIgnoreCase("vstc")) {
			if (!LanguageUtil.isZhLunarSetting()) {
				boolean isHideQQThird = false;
				boolean isHideSinaThird = false;
				if (checkApkExist(ctxContext, "com.tencent.mobileqq")
						|| checkApkExist(ctxContext, "com.tencent.minihd.qq")
						|| checkApkExist(ctxContext, "com.tencent.mobileqqi")) {
					login_qq.setVisibility(View.VISIBLE);
				} else {
					login_qq.setVisibility(View.GONE);
					isHideQQThird = true;
				}
				if (checkApkExist(ctxContext, "com.sina.weibo")
						|| checkApkExist(ctxContext, "com.sina.weibog3")) {
					login_sina.setVisibility(View.VISIBLE);
				} else {
					login_sina.setVisibility(View.GONE);
					isHideSinaThird = true;
				}
				if (isHideQQThird && isHideSinaThird) {
					ts.setVisibility(View.GONE);
				} else {
					ts.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ts.setVisibility(View.GONE);
			login_qq.setVisibility(View.GONE);
			login_sina.setVisibility(View.GONE);
		}

		// doClick shows this dialog, and the handlers and login paths below dismiss it.
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setOnCancelListener(this);
		progressdialog.setMessage(getResources().getString(
				R.string.login_progress));

	}

	/**
	 * Returns true if the package manager knows the package; GET_UNINSTALLED_PACKAGES also matches
	 * apps removed with their data kept. Null or empty names give false without a lookup.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ctxContext.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goback();
			break;
		// Toggles the soft keyboard, then validates the form and starts the account login.
		case R.id.login_button:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			doClick();
			break;
		case R.id.forgot_pwd:
			Intent its = new Intent(LoginByDralenex.this, SendTelActivity.class);
			startActivity(its);
			break;
		// Started for a result: onActivityResult copies the account back when the register screen
		// returns result code 201.
		case R.id.register:
			Intent it = new Intent(LoginByDralenex.this,
					FastRegisterAccount.class);
			startActivityForResult(it, 200);
			break;
		// A new Tencent instance is created on every press before onQQClickLogin uses it; the
		// SDK's result comes back through onActivityResult.
		case R.id.login_third_qq:
			mTencent = Tencent.createInstance(qqAppkey, ctxContext);
			onQQClickLogin();
			break;
		// The SsoHandler is kept in a field because onActivityResult must pass the Weibo result to
		// authorizeCallBack before AuthDialogListener fires.
		case R.id.login_third_sina:
			mAuthInfo = new AuthInfo(this, CONSUMER_KEY, REDIRECT_URL, expires_in2);
			Mssohandler = new SsoHandler(this, mAuthInfo);
			Mssohandler.authorize(new AuthDialogListener());

			break;

		default:
			break;
		}
	}

	/**
	 * Receives the Weibo authorization bundle on success; onCancel and onWeiboException are empty,
	 * so the screen stays as it was.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			// The token and expiry are also placed in the static field Login.accToken.
			Login.accToken = new Oauth2AccessToken(token, expires_in);
			LogTools.logW("uid:" + sinauid
					+ ",expires_in:" + expires_in);
			// A default sina_name of "sine" is saved first; requestListener overwrites it with the
			// profile name when it runs.
			MySharedPreferenceUtil.putString(LoginByDralenex.this, "sina_name",
					"sine");

			// Only a parsed session that is still valid reaches sinaHandler, which starts the
			// login thread with the token from mAccessToken.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				Bundle bundle = new Bundle();
				bundle.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, token);
				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				sinaHandler.sendMessage(msg);
			}

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}

	}

	/**
	 * Runs on the main thread and moves the server login to a worker thread, because LoginSina
	 * does blocking network and database work.
	 */
	public Handler sinaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mAccessToken != null) {
				new Thread(new LoginSinaTh(mAccessToken.getToken())).start();
			}
		}

	};

	/**
	 * Parses a Weibo profile reply and stores its name field as sina_name; a reply without name
	 * makes getString throw JSONException, which is only logged.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			try {

				JSONObject jsonObj = new JSONObject(response);
				sinaname = jsonObj.getString("name");
				if (sinaname != null) {
					MySharedPreferenceUtil.putString(LoginByDralenex.this,
							"sina_name", sinaname);
				} else {
					MySharedPreferenceUtil.putString(LoginByDralenex.this,
							"sina_name", "sine");
				}
				System.out.println(sinaname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {

		}

		public void onError(WeiboException e) {
			System.out.println("sina Login onError");

		}

		public void onIOException(IOException e) {
			System.out.println("sian Loign onIOException");

		}

	};

	/**
	 * Carries the Weibo token into LoginSina on a worker thread.
	 */
	class LoginSinaTh implements Runnable {
		private String Logintoken;

		public LoginSinaTh(String token) {
			Logintoken = token;
		}

		@Override
		public void run() {
			LoginSina(Logintoken);
		}
	}

	/**
	 * Handles the QQ login result. This override replaces BaseUiListener.doComplete, so unlike the
	 * base version it also reads openid.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.e("vst", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			// Copies token, expiry and openid into mTencent first, so updateQQInfo later finds a
			// valid session.
			initOpenidAndToken(values);
			LogTools.logW("values received");
			try {
				qqOpenId = values.getString("openid");
				qqAccessToken = values.getString("access_token");

				// expires_in arrives in seconds and is stored as an absolute millisecond time: for
				// 7776000 the stored value is the current time plus 7776000000 ms.
				String qqExpiresIn_temp = values.getString("expires_in");
				qqExpiresIn = System.currentTimeMillis()
						+ Long.parseLong(qqExpiresIn_temp) * 1000 + "";

				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);

				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				// Two messages go out: qqHandler starts the server login and updateQQInfo fetches
				// the nickname, each on its own.
				qqHandler.sendMessage(msg);
				updateQQInfo.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Fetches the QQ profile when mTencent has a valid session and stores nickname as qq_name; a
	 * reply without a nickname key stores nothing.
	 */
	private Handler updateQQInfo = new Handler() {
		public void handleMessage(Message msg) {
			if (mTencent != null && mTencent.isSessionValid()) {
				IUiListener listener = new IUiListener() {

					@Override
					public void onError(UiError e) {
						Log.e("info", "onError:" + e.toString());
					}

					@Override
					public void onComplete(Object response) {
						Log.e("info", "update:" + response.toString());
						JSONObject values = (JSONObject) response;
						Log.e("vst", "qq onComplete update:" + response.toString());
						if (values.has("nickname")) {
							try {
								qqNickName = values.getString("nickname");
								Log.e("vst", "qqNickName" + qqNickName);
								if (qqNickName != null) {
									MySharedPreferenceUtil.putString(
											LoginByDralenex.this, "qq_name",
											qqNickName);
								} else {
									MySharedPreferenceUtil
											.putString(LoginByDralenex.this,
													"qq_name", "qq");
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

				mInfo = new UserInfo(LoginByDralenex.this,
						mTencent.getQQToken());
				mInfo.getUserInfo(listener);

			}
		}

	};
	private UserInfo mInfo;

	/**
	 * Casts every QQ SDK response to JSONObject and hands it to doComplete; errors and cancels are
	 * ignored.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
			Log.e("vst", "onComplete");
		}

		protected void doComplete(JSONObject values) {
			Log.e("vst", "doComplete");
			try {
				qqAccessToken = values.getString("access_token");
				String qqExpiresIn_temp = values.getString("expires_in");
				qqExpiresIn = System.currentTimeMillis()
						+ Long.parseLong(qqExpiresIn_temp) * 1000 + "";

				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);

				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				qqHandler.sendMessage(msg);
				updateQQInfo.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}

	}

	/**
	 * Worker that trades the QQ openid and access token for a server authkey. run reads qqOpenId
	 * and qqAccessToken from the activity fields, so the QQ callback or getQQLoginShare must set
	 * them before the thread starts.
	 */
	class qqLoginThread implements Runnable {
		Bundle b = null;
		int type = -1;

		public qqLoginThread(Bundle bundle, int type) {
			b = bundle;
			this.type = type;
		}

		@Override
		public void run() {
			loginDB.open();
			// The last token stored for this openid is sent with the request, and its value "0"
			// later decides between insert and update.
			String lastToken = loginDB.getLastLoginToken("qq", qqOpenId);
			loginDB.close();
			String getQQLoginReg[] = { "oAuth", qqAccessToken,
					qqOpenId, "QQ", "android", guid, "1",
					lastToken, Custom.oemid, MySharedPreferenceUtil.getXGToken(getApplicationContext()) };
			String result = WebData.sendHttpMessge("oAuth",
					getQQLoginReg);

			// A null reply shows the failure toast; an empty reply does nothing.
			if (result == null) {
				NetFaileHandler.sendEmptyMessage(0);
			} else if (result != null && !result.equals("")) {
				try {
					JSONObject obj = new JSONObject(result);
					// optString and optInt return "" and 0 for missing keys, so a reply without
					// ret and errcode passes the success test below.
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					final String userid = obj.optString("userid");
					if (ret == 0 && errcode == 0) {
						LogTools.logW("qq login ok-------------------");
						if (loginResultNew != null) {
							saveQQloginInfo();
							loginDB.open();
							if (lastToken.equals("0")) {
								loginDB.saveFristLoginToken("qq", qqOpenId,
										loginResultNew);
							} else {
								loginDB.updateLastLoginToken("qq", qqOpenId,
										loginResultNew);
							}
							loginDB.close();
							LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
							// The account name is the part of the authkey before the first colon,
							// so "abc:123" gives "abc".
							LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
									.substring(0,
											loginResultNew.indexOf(":"));

							thirdLoginOpenId = qqOpenId;
							MySharedPreferenceUtil
									.putString(
											LoginByDralenex.this,
											"accountname",
											loginResultNew.substring(
													0,
													loginResultNew
															.indexOf(":")));
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "userid", userid);
							isThirdLogin = 1;
							// login_type and a login_mark of true mark the session as third-party;
							// the account path writes false.
							saveLoginType("qq");
							MySharedPreferenceUtil.putBoolean(
									LoginByDralenex.this, "login_mark", true);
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
	 * Main-thread handlers show the toast for a worker's result code: 4142 goes through pswHandler
	 * to the password toast, 4044 through accHandler to the account toast.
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
	 * Used when the account login gets no reply at all; it also dismisses the spinner.
	 */
	Handler timeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.login_timeout), Toast.LENGTH_LONG).show();
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
		}
	};

	/**
	 * Worker for account login. It first calls NewApi.Login2First with the MD5 of the password, a
	 * device time string and a random number below 1000. ret 1 with errcode 0 is success, errcode
	 * 1001 triggers a second request through WebData's login call, and 4044 or 4142 show the
	 * account or password toast.
	 */
	Runnable loginRun = new Runnable() {
		@Override
		public void run() {
			String loginname = et_account.getText().toString().trim();
			String loginpwd = et_accpwd.getText().toString().trim();

			loginDB.open();
			String lastToken = loginDB.getLastLoginToken("dralenex", loginname);
			loginDB.close();

			// The time string and random number are computed once and reused in the 1001 retry,
			// both raw and through VSSignature.
			String sitemName = Sha1EncryptionUtil.getCurrentDeviceTime();
			int sitemrandom = (int) (new SecureRandom().nextInt(1000));
			String brand = LoginData.getDeviceInfo(LoginByDralenex.this);

			String result = NewApi.Login2First(loginname,
					MD5Bean.string2MD5(loginpwd),
					LoginData.getDeviceUUID(LoginByDralenex.this),
					LoginData.getDeviceInfo(LoginByDralenex.this),
					LoginData.getDeviceInfo(LoginByDralenex.this), sitemName,
					sitemrandom + "");
			LogTools.api("login result=" + result);
			// A null reply means no answer; a reply that is not JSON leaves obj null and shows the
			// generic failure toast.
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
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					final String userid = obj.optString("userid");


					// The first call signals success with ret 1, while the retry and the oAuth
					// calls use ret 0.
					if (ret == 1 && errcode == 0) {
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						String Update_User_device = obj
								.optString("Update_User_device");
						// An empty authkey skips all saving and navigation.
						if (loginResultNew.length() > 0) {
							LoginData.LOGIN_SUCESS_USERNAME = loginname;
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "accountname",
									loginname);
							MySharedPreferenceUtil.putString(
									LoginByDralenex.this, "userid", userid);
							MySharedPreferenceUtil.saveRefreshDeviceTime(
									LoginByDralenex.this, Update_User_device);

							saveLoginType("dralenex");
							MySharedPreferenceUtil.putBoolean(
									LoginByDralenex.this, "login_mark", false);
							// updated_switch 1 sets FragmentMainActivity.isNeed for the next
							// screen.
							int refersh_push = obj.optInt("updated_switch");
							if (refersh_push == 1) {
								FragmentMainActivity.isNeed = true;
							}
							loginDB.open();

							// Inserts a row when the lookup returned "0"; otherwise updates the
							// row for this name.
							if (lastToken.equals("0")) {
								loginDB.saveFristLoginToken("dralenex",
										loginname, loginResultNew);
							} else {
								loginDB.updateLastLoginToken("dralenex",
										loginname, loginResultNew);
							}
							loginDB.close();

							// Credentials are saved so findview can prefill them next time, and
							// the P2P layer starts before the screen switch.
							addUserInfoPwdShare();
							InitP2PServer.startin(1);
							try {
								startLogin();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else if (errcode == 1001) {
						final String lasttime = obj.optString("lasttime");
						final int client_type = obj.optInt("client_type");
						final String client_name = obj.optString("client_name");

						// In the 1001 path the spinner is dismissed before the second request, so
						// the retry runs without it.
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						loginDB.open();
						// The token store is updated with the new authkey, then lastToken is
						// re-read so the retry sends the refreshed value.
						loginDB.updateLastLoginToken(loginResultNew, lastToken);
						lastToken = loginDB.getLastLoginToken("dralenex",
								loginname);
						loginDB.close();

						// The retry sends the trimmed password as typed, the brand, the
						// VSSignature of the time string and random number plus both raw values,
						// the refreshed token, the oemid and the XG token.
						String[] ParametersAgain = { "login",
								loginname,
								loginpwd,
								"0",
								"1",
								brand,
								Sha1EncryptionUtil.VSSignature(sitemName,
										sitemrandom + ""), sitemName,
								sitemrandom + "", lastToken, "1",
								Custom.oemid,
								MySharedPreferenceUtil
										.getXGToken(getApplicationContext()) };
						String resultAgain = WebData.sendHttpMessge(
								"login", ParametersAgain);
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
							} else {
								loginResultNew = objAgain.optString("authkey");
								int retAgain = objAgain.optInt("ret");
								int errcodeAgain = objAgain.optInt("errcode");
								final String id = objAgain.optString("userid");
								// On the retry, success is ret 0 with errcode 0, and the account
								// name comes from the authkey before its first colon rather than
								// from the typed name.
								if (retAgain == 0 && errcodeAgain == 0) {
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
									if (loginResultNew.length() > 0) {
										loginname = loginResultNew.substring(0,
												loginResultNew.indexOf(":"));
										LoginData.LOGIN_SUCESS_USERNAME = loginname;
										MySharedPreferenceUtil
												.putString(
														LoginByDralenex.this,
														"accountname",
														loginname);
										MySharedPreferenceUtil.putString(
												LoginByDralenex.this, "userid",
												id);
										saveLoginType("dralenex");
										MySharedPreferenceUtil.putBoolean(
												LoginByDralenex.this,
												"login_mark", false);
										loginDB.open();

										if (lastToken.equals("0")) {
											loginDB.saveFristLoginToken(
													"dralenex", loginname,
													loginResultNew);
										} else {
											loginDB.updateLastLoginToken(
													"dralenex", loginname,
													loginResultNew);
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
								} else if (retAgain == 1 && errcodeAgain == 4044) {
									Message msg = new Message();
									accHandler.sendMessage(msg);
									if (progressdialog.isShowing()) {
										progressdialog.dismiss();
									}
								} else if (retAgain == 1 && errcodeAgain == 4142) {
									Message msg = new Message();
									pswHandler.sendMessage(msg);
									if (progressdialog.isShowing()) {
										progressdialog.dismiss();
									}
								}
							}
						}
					} else if (ret == 1 && errcode == 4044) {
						Message msg = new Message();
						accHandler.sendMessage(msg);
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					} else if (ret == 1 && errcode == 4142) {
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
	 * Generic failure path for the third-party threads and unparseable replies; it dismisses the
	 * spinner and shows login_fail.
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
	 * Validates on the main thread before starting loginRun: the name must be non-empty, the
	 * password non-empty, and the name must not start or end with a space. For " bob" or "bob "
	 * the blank toast shows. The empty check before it guarantees chars[0] exists.
	 */
	private void doClick() {

		String getname = et_account.getText().toString();
		String getpwd = et_accpwd.getText().toString();
		if (!(getname == null || getname.equals(""))) {
			if (!(getpwd == null || getpwd.equals(""))) {
				char[] chars = getname.toCharArray();
				if (!(String.valueOf(chars[0]).equals(" ") || String.valueOf(
						chars[getname.length() - 1]).equals(" "))) {

					progressdialog.show();
					t1 = new Thread(loginRun);
					t1.start();
				} else {
					Toast.makeText(
							this,
							getResources().getText(R.string.blank_dialog),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						this,
						getResources().getText(R.string.login_password_emput),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_account_emput),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts one qqLoginThread per message with type 0; onQQClickLogin passes 1 when it reuses a
	 * stored session.
	 */
	public Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = (Bundle) msg.obj;
			qqLoginThread t = new qqLoginThread(b, 0);
			new Thread(t).start();
		}
	};

	/**
	 * Records which path logged in: "dralenex", "qq" or "sina".
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type", 0);
		shared.edit().putString("login_type", type).commit();
	}

	/**
	 * Writes the trimmed name and password that findview reads back through getUserInfoPwdShare.
	 */
	public void addUserInfoPwdShare() {
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		sp.edit().putString("username", et_account.getText().toString().trim())
				.commit();
		sp.edit().putString("userpwd", et_accpwd.getText().toString().trim())
				.commit();
	}

	/**
	 * Returns null when the key was never stored.
	 */
	public String getUserInfoPwdShare(String key) {
		String back;
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		back = sp.getString(key, null);
		return back;
	}

	/**
	 * Result code 201 from the register screen copies its account into the form and clears the
	 * password. The QQ and Weibo SDKs also depend on this method: QQ results reach loginListener
	 * through Tencent.onActivityResultData, and the SsoHandler gets its result through
	 * authorizeCallBack.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 201) {
			String account = data.getStringExtra("account");
			LogTools.logW("back:" + account);
			et_account.setText(account);
			et_accpwd.setText("");
		}
		if (requestCode == Constants.REQUEST_LOGIN
				|| requestCode == Constants.REQUEST_APPBAR) {
			Log.e("vst", "tencent-----");
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (Mssohandler != null) {
			Mssohandler.authorizeCallBack(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns to the Login screen with a slide animation and finishes, so this screen leaves the
	 * back stack.
	 */
	private void goback() {
		Intent its = new Intent(LoginByDralenex.this, Login.class);
		startActivity(its);
		LoginByDralenex.this.overridePendingTransition(R.anim.out_to_right,
				R.anim.in_from_left);
		finish();
	}

	/**
	 * Passes isThirdLogin 0, the typed name and password and login_isauto 0 to
	 * FragmentMainActivity, then finishes this screen.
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

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * For oemid vstc, Back opens the Login screen before the default handling runs; other oemids
	 * get only the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Custom.oemid.equalsIgnoreCase("vstc")) {
				goback();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Trades the Weibo token and uid for a server authkey through the oAuth request; token rows
	 * are looked up and saved by the Weibo token rather than the uid. Success needs ret 0 and
	 * errcode 0, and a null reply or any other code shows the failure toast.
	 */
	public void LoginSina(String token) {
		loginDB.open();
		String lastToken = loginDB.getLastLoginToken("sina", token);
		loginDB.close();

		String getSinaLoginReg[] = { "oAuth", token, sinauid, "SINA",
				"android", guid, "1", lastToken, Custom.oemid, MySharedPreferenceUtil.getXGToken(getApplicationContext()) };
		String result = WebData.sendHttpMessge("oAuth", getSinaLoginReg);
		if (result == null) {
			NetFaileHandler.sendEmptyMessage(0);
		} else if (result != null && !result.equals("")) {
			try {
				JSONObject obj = new JSONObject(result);
				loginResultNew = obj.optString("authkey");
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				final String userid = obj.optString("userid");
				if (ret == 0 && errcode == 0) {
					LogTools.logW("sina login ok-------------------");
					if (loginResultNew != null) {
						loginDB.open();
						if (lastToken.equals("0")) {
							loginDB.saveFristLoginToken("sina", token,
									loginResultNew);
						} else {
							loginDB.updateLastLoginToken("sina", token,
									loginResultNew);
						}
						loginDB.close();

						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
								.substring(0, loginResultNew.indexOf(":"));

						MySharedPreferenceUtil.putString(
								LoginByDralenex.this,
								"accountname",
								loginResultNew.substring(0,
										loginResultNew.indexOf(":")));
						MySharedPreferenceUtil.putString(LoginByDralenex.this,
								"userid", userid);
						isThirdLogin = 1;
						saveLoginType("sina");
						MySharedPreferenceUtil.putBoolean(
								LoginByDralenex.this, "login_mark", true);

						// The Weibo values are stored after the login data and before the screen
						// switch.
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

	/**
	 * Stores the token, expiry and uid that AuthDialogListener set, under sinaInfo.
	 */
	public void saveSinaLoginInfo() {
		SharedPreferences shared = getSharedPreferences("sinaInfo", 0);
		shared.edit().putString("token", token).commit();
		shared.edit().putString("expires_in", expires_in).commit();
		shared.edit().putString("sinauid", sinauid).commit();
	}

	/**
	 * Reuses a stored QQ session if its expiry is still ahead, else starts SDK login. Integer
	 * division by 1000 counts an expiry under one second away as expired: 5000 ms left gives 5 and
	 * reuses the session, 500 ms gives 0 and does not. If the SDK already reports a valid session,
	 * it logs out instead of logging in.
	 */
	public void onQQClickLogin() {
		getQQLoginShare();
		if (!(expires_in == "")
				&& ((Long.valueOf(expires_in) - System.currentTimeMillis()) / 1000 > 0)) {
			LogTools.logW("有效期内，自动登录:" + expires_in);
			qqLoginThread t = new qqLoginThread(new Bundle(), 1);
			new Thread(t).start();
		} else {
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "all", loginListener);
			} else {
				mTencent.logout(this);
			}
		}
	}

	/**
	 * Copies token, expiry and openid into the static mTencent only when all three are non-empty.
	 * A missing key throws, the exception is swallowed, and mTencent stays unchanged; mTencent
	 * must already exist.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
			String expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
			String openId = jsonObject.getString(Constants.PARAM_OPEN_ID);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the main screen with isThirdLogin 1, dismisses the spinner, starts the P2P layer and
	 * finishes; unlike startLogin it passes no name or password.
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
	 * Stores the QQ values that getQQLoginShare reads back; the expires_in key holds the absolute
	 * millisecond time.
	 */
	private void saveQQloginInfo() {
		SharedPreferences shared = getSharedPreferences("qq_username", 0);
		shared.edit().putString("qqLoginName", qqNickName).commit();
		shared.edit().putString("qqopenid", qqOpenId).commit();
		shared.edit().putString("qqToken", qqAccessToken).commit();
		shared.edit().putString("expires_in", qqExpiresIn).commit();
		shared.edit().putString("isThirdLogin", "1").commit();
	}

	/**
	 * Loads stored QQ values with "" defaults and writes the expiry into expires_in, which
	 * onQQClickLogin then tests.
	 */
	public void getQQLoginShare() {
		SharedPreferences sp = getSharedPreferences("qq_username", 0);
		if (!sp.equals("")) {
			qqOpenId = sp.getString("qqopenid", "");
			qqNickName = sp.getString("qqLoginName", "");
			qqAccessToken = sp.getString("qqToken", "");
			expires_in = sp.getString("expires_in", "");
		}
	}

	/**
	 * Scans stored cameras only for Russian-language settings and stops at the first match. A did
	 * with RUSS or russ, an empty table or a null cursor selects the alternate init string. A did
	 * with VSTC keeps the default string and forces English. In every other case the default
	 * string and the default locale are used.
	 */
	private void startin() {
		LogTools.e("startin---");
		boolean isRuss = false;
		boolean isAddress = false;
		// For Russian locales, the stored camera IDs decide the P2P server
		// string and whether the UI falls back to English.
		if (LanguageUtil.isRueeLanguage()) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					isAddress = true;
				}
				// Rows are read in cursor order, so for rows "VSTC1" then "RUSS2" only the VSTC
				// branch applies.
				while (cursor.moveToNext()) {
					int index = cursor.getColumnIndex("did");
					String did = cursor.getString(index);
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
			NativeCaller.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
		} else {
			LogTools.e("address  zh");
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
		}
		// Updating the resource configuration changes strings loaded afterwards, such as the
		// progress message findview reads.
		if (isRuss) {
			LogTools.e("chang yuyin  englist");
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.ENGLISH;
			getResources().updateConfiguration(config, dm);
		} else {
			LogTools.e("chang yuyin  def"
					+ getResources().getConfiguration().locale.getCountry());
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}
	}
}
