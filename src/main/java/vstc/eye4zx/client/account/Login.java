/*
 * Login screen that either signs in again by the method saved under "login_type" or waits for the
 * user to pick account, Sina Weibo or QQ login. For Weibo and QQ, an SDK callback posts to a
 * main-thread Handler, which starts a worker Runnable. The worker sends the provider token, user
 * id and last stored authkey to the "oAuth" web call. When ret and errcode are both 0, it records
 * the returned authkey in LoginTokenDB, LoginData and preferences, and startLoginThird opens
 * FragmentMainActivity. After a fresh QQ login, shangcHeadImage may copy the QQ avatar to the
 * server through a Qiniu upload. Worker threads and callbacks share the session fields below, and
 * only touch the dialog and toasts through Handlers.
 */
package vstc.eye4zx.client.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as the progress dialog's cancel listener; the empty onCancel means cancelling only hides
 * the spinner and does not stop a running login thread.
 */
public class Login extends Activity implements View.OnClickListener,
		DialogInterface.OnCancelListener {

	private static final String ConnectionURL = "http://api.vendor.example/2.0/services/Service?wsdl";

	private LinearLayout sina, qq, nor;
	private LoginTokenDB loginDB;
	private AsyncImageLoader imageloader;
	private String  loginResultNew;
	private SsoHandler Mssohandler;
	private AuthInfo mAuthInfo;
	private String token;
	/**
	 * Seconds string exactly as the Weibo SDK returned it; saveSinaLoginInfo stores it without
	 * conversion, unlike the QQ expiry.
	 */
	private String expires_in = "";// 授权的有效时间
	private String sinauid;
	/**
	 * Set to the QQ openid once the server accepts a QQ login.
	 */
	private String thirdLoginOpenId = null;

	private ProgressDialog progressdialog = null;
	private String TAG = "Login";
	/**
	 * Avatar URL from the last third-party profile response, QQ "figureurl_qq_2" or Weibo
	 * "profile_image_url"; stays null until one arrives, and shangcHeadImage skips the avatar copy
	 * while it is null.
	 */
	private String thirdTouXiang = null;
	private Oauth2AccessToken mAccessToken;

	private String sinaname;
	private Context ctxContext;
	private static final String CONSUMER_KEY = "YOUR_SINA_APP_KEY";
	/**
	 * Passed as the scope argument of every Weibo AuthInfo built here.
	 */
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private static final String REDIRECT_URL = "http://app.vendor.example";

	private static final String qqOauthLogin = "oAuthQQ";
	private static final String sinaOauthLogin = "oAuthsinaWeibo";

	/**
	 * Sent as the sixth parameter of every "oAuth" request.
	 */
	private static final String guid = "YOUR_APP_GUID";

	private String isNotifiy;

	private static final String qqAppkey = "YOUR_QQ_APP_ID";

	private String qqOpenId;
	private String qqAccessToken;
	/**
	 * Absolute expiry in epoch milliseconds, kept as a string, so it can be compared with
	 * System.currentTimeMillis() on a later launch.
	 */
	private String qqExpiresIn;
	private String qqNickName;
	/**
	 * Static so that the static initOpenidAndToken can reach it; it is recreated before each QQ
	 * login.
	 */
	private static Tencent mTencent;

	private int isThirdLogin = 0;
	/**
	 * One of "dralenex", "sina" or "qq", or "" when nothing has been saved yet.
	 */
	private String Logintype; // 用于判断本地存儲的登錄方式（"dralenex","sina","qq");

	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	private UserInfo mInfo;
	public static Oauth2AccessToken accToken;

	private long startTime;
	private long endTime;
	/**
	 * Used both for the download-token request and, through domain, for the uploaded file URL.
	 */
	public static String bucketName = "vendor-bucket";
	public static String domain = bucketName + ".qiniudn.com";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		// The application context outlives this activity, which finishes as soon as a login
		// succeeds.
		ctxContext = getApplicationContext();
		loginDB = new LoginTokenDB(ctxContext);
		dbUtil = new DatabaseUtil(ctxContext);
		imageloader = new AsyncImageLoader();

		isNotifiy = getIntent().getStringExtra("isNotifiy");
		// Runs first, so the native P2P layer is initialised and the locale is set before
		// getLoginType can start the main screen.
		startin();
		findview();
		getLoginType();// 判断登录状态

	}

	private void findview() {

		sina = ((LinearLayout) findViewById(R.id.login_by_sina));
		qq = ((LinearLayout) findViewById(R.id.login_by_qq));
		nor = ((LinearLayout) findViewById(R.id.login_by_dralenex));
		// 判断是否为中国手机，以及语言，是否隐藏按钮
		if (!LanguageUtil.isZhLunarSetting()) {
			if (!checkApkExist(ctxContext, "com.tencent.mobileqq")
					&& !checkApkExist(ctxContext, "com.tencent.minihd.qq")
					&& !checkApkExist(ctxContext, "com.tencent.mobileqqi")) {
				qq.setVisibility(View.GONE);
			} else {
				qq.setVisibility(View.VISIBLE);
			}
			if (!checkApkExist(ctxContext, "com.sina.weibo")
					&& !checkApkExist(ctxContext, "com.sina.weibog3")) {
				sina.setVisibility(View.GONE);
			} else {
				sina.setVisibility(View.VISIBLE);
			}
		}

		sina.setOnClickListener(this);
		qq.setOnClickListener(this);
		nor.setOnClickListener(this);

		// Built here, after the views; progressHandler checks for null in case a message arrives
		// earlier.
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setOnCancelListener(this);
		progressdialog.setMessage(getResources().getString(
				R.string.login_progress));

	}

	private boolean isZh() {

		Locale locale = getResources().getConfiguration().locale;

		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		return false;

	}

	public void getLoginType() {
		// With no saved type, Logintype is "" and no branch below matches, so the screen simply
		// waits for a button press.
		SharedPreferences sp = getSharedPreferences("login_type",
				Context.MODE_PRIVATE);
		if (!sp.equals("")) {
			Logintype = sp.getString("login_type", "");
			LogTools.logW("读取本地保存登录状态信息:" + Logintype);
			if (isNetworkAvailable()) {
				// Each branch saves the type again. login_mark becomes false for account login and
				// true for either third-party login.
				if (Logintype.equals("dralenex")) {
					saveLoginType("dralenex");
					startLoginByDralenex();
					MySharedPreferenceUtil.putBoolean(Login.this,
							"login_mark", false);
				} else if (Logintype.equals("sina")) {
					// The spinner is shown before SSO starts and is dismissed by startLoginThird
					// or NetFaileHandler.
					progressHandler.sendEmptyMessage(0);
					mAuthInfo = new AuthInfo(this, CONSUMER_KEY, REDIRECT_URL,
							expires_in2);
					Mssohandler = new SsoHandler(Login.this, mAuthInfo);
					Mssohandler.authorize(new AuthDialogListener());
					saveLoginType("sina");
					MySharedPreferenceUtil.putBoolean(Login.this,
							"login_mark", true);
				} else if (Logintype.equals("qq")) {
					mTencent = Tencent.createInstance(qqAppkey, ctxContext);
					onQQClickLogin();

					MySharedPreferenceUtil.putBoolean(Login.this,
							"login_mark", true);
					saveLoginType("qq");
				}

			} else {
				// When offline, no automatic login is tried; the timeout message is shown and the
				// buttons stay usable.
				Toast.makeText(getApplicationContext(),
						getString(R.string.login_time_timeout),
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * 检查网络是否可用
	 */
	public boolean isNetworkAvailable() {

		// Returns true as soon as any network reports CONNECTED; returns false when the manager or
		// its list is null.
		ConnectivityManager connectManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			NetworkInfo[] info = connectManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}

		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_by_dralenex:
			// Account login has its own screen; finishing here means Back from there does not
			// return to this chooser.
			Intent mntent = new Intent(Login.this, LoginByDralenex.class);
			startActivity(mntent);
			finish();
			break;
		case R.id.login_by_sina: {
			// 新浪微博
			mAuthInfo = new AuthInfo(this, CONSUMER_KEY, REDIRECT_URL,
					expires_in2);
			Mssohandler = new SsoHandler(Login.this, mAuthInfo);
			Mssohandler.authorize(new AuthDialogListener());
			break;
		}
		case R.id.login_by_qq: {
			mTencent = Tencent.createInstance(qqAppkey, Login.this);

			onQQClickLogin();
			break;
		}
		}

	}

	/**
	 * 保存登录状态信息
	 * 
	 * @param type
	 *            （"dralenex","sina","qq"）
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the value is on disk before a later finish().
		shared.edit().putString("login_type", type).commit();
		LogTools.logW("自动登录保存" + type);
	}
	
	private void saveLoginqiniu(String type){
		SharedPreferences shared = getSharedPreferences("qiniu",
				Context.MODE_PRIVATE);
		// Holds the download URL fetched by downqiniuHandler, under file and key "qiniu".
		shared.edit().putString("qiniu", type).commit();
	}

	@SuppressWarnings({ "deprecation", "unused" })
	public void onQQClickLogin() {
		// 如果session无效，就重新登录
		getQQLoginShare();
		long nowsecons = 0;
		if (qqExpiresIn != "") {
			// Remaining lifetime in seconds. Example: a stored expiry of now + 7,776,000,000 ms
			// gives 7,776,000 s, which is positive, so the cached token is reused.
			nowsecons = (Long.valueOf(qqExpiresIn) - System
					.currentTimeMillis()) / 1000;
		}

		if (qqExpiresIn != "" && nowsecons > 0) { // 获得存储了的openid和token，进行登录
			LogTools.logW("有效期内，自动登录:" + qqExpiresIn);
			Bundle bundle = new Bundle();
			bundle.putString("openid", qqOpenId);
			bundle.putString("access_token", qqAccessToken);
			bundle.putString("expires_in", qqExpiresIn);
			// Type 1 marks a cached-token login, which skips the avatar copy done for type 0.
			qqLoginThread t = new qqLoginThread(bundle, 1);

			Thread thrad = new Thread(t);
			thrad.start();
		} else {
			if (!mTencent.isSessionValid()) {
				// A fresh SDK login; the result returns through onActivityResult to loginListener.
				mTencent.login(this, "all", loginListener);
			} else {
				mTencent.logout(this);
			}
		}

	}

	class qqLoginThread implements Runnable {
		Bundle b = null;
		int type = -1;

		public qqLoginThread(Bundle b, int type) {
			this.b = b;
			this.type = type;
		}

		@Override
		public void run() {
			// run() executes on a worker thread, so the spinner is shown by posting to
			// progressHandler.
			progressHandler.sendEmptyMessage(0);// 开始网络请求；
			LogTools.LogWe("qqOpenId:" + qqOpenId + ",qqNickName:" + qqNickName);
			loginDB.open();
			// The branch below treats "0" as meaning no authkey is stored for this openid yet, and
			// saves a new row instead of updating one.
			String lastToken = loginDB.getLastLoginToken("qq", qqOpenId);
			loginDB.close();

			// Positional parameters of the "oAuth" call: method, provider token, provider user id,
			// provider name, platform, guid, "1", previous authkey, OEM id and push token.
			String[] params = { "oAuth", qqAccessToken, qqOpenId, "QQ",
					"android", guid, "1", lastToken, Custom.oemid,
					MySharedPreferenceUtil.getXGToken(getApplicationContext()) };

			String result = WebData.sendHttpMessge("oAuth", params);
			if (result == null) {
				// A null reply is treated as a network failure, which dismisses the spinner and
				// shows a toast.
				NetFaileHandler.sendEmptyMessage(0);
			} else {
				if (result != null && !result.equals("")) {
					try {
						JSONObject obj = new JSONObject(result);
						loginResultNew = obj.optString("authkey");
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						String userid = obj.optString("userid");

						if (ret == 0 && errcode == 0) {
							LogTools.logW("qq login ok-------------------");
							if (loginResultNew != null) {
								loginDB.open();
								if (lastToken.equals("0")) {
									loginDB.saveFristLoginToken("qq",
											qqOpenId, loginResultNew);
								} else {
									loginDB.updateLastLoginToken("qq",
											qqOpenId, loginResultNew);
								}
								loginDB.close();

								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								// The authkey carries the user name before its first colon. For
								// example, "user42:abc" gives "user42".
								LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
										.substring(0,
												loginResultNew.indexOf(":"));
								thirdLoginOpenId = qqOpenId;

								MySharedPreferenceUtil.putString(Login.this,
										"accountname", loginResultNew
												.substring(0, loginResultNew
														.indexOf(":")));
								MySharedPreferenceUtil.putString(Login.this, "userid", userid);
								isThirdLogin = 1;

								saveLoginType("qq");
								MySharedPreferenceUtil.putBoolean(Login.this,
										"login_mark", true);

								// startLoginThird launches the main screen and finishes this one.
								// saveQQloginInfo then persists the session that onQQClickLogin
								// reuses next time.
								startLoginThird();
								saveQQloginInfo();
							}

						} else {
							NetFaileHandler.sendEmptyMessage(0);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						NetFaileHandler.sendEmptyMessage(0);
					}
					// Runs after the login attempt whatever its result, and only for logins that
					// came from the SDK dialog.
					if (type == 0) {
						shangcHeadImage();
					}
				}
			}
		}
	}

	/**
	 * 保存QQ 登录信息
	 */
	private void saveQQloginInfo() {

		SharedPreferences shared = getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		// Each put is committed separately. expires_in is the absolute millisecond expiry, not the
		// SDK's relative seconds.
		shared.edit().putString("qqLoginName", qqNickName).commit();
		shared.edit().putString("qqopenid", qqOpenId).commit();
		shared.edit().putString("qqToken", qqAccessToken).commit();
		shared.edit().putString("expires_in", qqExpiresIn).commit();
		shared.edit().putString("thirdTouXiang", thirdTouXiang).commit();
		LogTools.logW("saveQQloginInfo:" + qqExpiresIn);

	}

	/**
	 * 获得缓存在手机上的 QQ登陆信息（openid）
	 */
	public void getQQLoginShare() {
		SharedPreferences sp = getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		if (!sp.equals("")) {
			// Missing keys default to "". onQQClickLogin reads an empty expiry as no cached
			// session.
			qqOpenId = sp.getString("qqopenid", "");
			qqNickName = sp.getString("qqLoginName", "");
			qqAccessToken = sp.getString("qqToken", "");
			qqExpiresIn = sp.getString("expires_in", "");
			LogTools.logW("getQQLoginShare:" + qqOpenId + ",qqExpiresIn:"
					+ qqExpiresIn);
		}
	}

	/**
	 * Replaces the base doComplete so the openid is captured as well. initOpenidAndToken gets the
	 * raw relative expiry, which the SDK session expects.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			LogTools.e("AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			LogTools.logW("values received");
			try {
				qqOpenId = values.getString("openid");

				qqAccessToken = values.getString("access_token");
				String qqExpiresIn_temp = values.getString("expires_in");
				// Converts the relative lifetime to an absolute time. For example, "7776000"
				// seconds becomes now + 7,776,000,000 ms.
				qqExpiresIn = System.currentTimeMillis()
						+ Long.parseLong(qqExpiresIn_temp) * 1000 + "";
				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);
				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				// qqHandler starts the server login on a worker thread. updateQQInfo fetches the
				// QQ profile independently of it.
				qqHandler.sendMessage(msg);
				updateQQInfo.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Handler updateQQInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The profile request needs the session that initOpenidAndToken has just set; without
			// a valid session nothing is fetched.
			if (mTencent != null && mTencent.isSessionValid()) {
				IUiListener listener = new IUiListener() {

					@Override
					public void onError(UiError e) {
					}

					@Override
					public void onComplete(final Object response) {
						Log.e("info", "update:" + response.toString());
						JSONObject values = (JSONObject) response;
						if (values.has("figureurl")) {
							try {

								// Only stored when the response has "figureurl"; a missing
								// "figureurl_qq_2" is logged and leaves the previous value.
								thirdTouXiang = values.getString("figureurl_qq_2");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (values.has("nickname")) {
							try {
								qqNickName = values.getString("nickname");
								if (qqNickName != null) {
									MySharedPreferenceUtil.putString(
											Login.this, "qq_name", qqNickName);
								} else {
									MySharedPreferenceUtil.putString(
											Login.this, "qq_name", "qq");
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
				mInfo = new UserInfo(Login.this, mTencent.getQQToken());
				mInfo.getUserInfo(listener);

			}

		}

	};

	public void saveSinaLoginInfo() {
		SharedPreferences shared = getSharedPreferences("sinaInfo",
				Context.MODE_PRIVATE);
		// Read by no code in this class; it records the last accepted Weibo session.
		shared.edit().putString("token", token).commit();
		shared.edit().putString("expires_in", expires_in).commit();
		shared.edit().putString("sinauid", sinauid).commit();

	}

	RequestListener requestListener = new RequestListener() {
		// Stores the Weibo screen name under "sina_name" and keeps the avatar URL for a later
		// upload. If a key is missing, getString throws and the remaining fields keep their old
		// values.
		@Override
		public void onComplete(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				sinaname = jsonObj.getString("name");
				if (sinaname != null) {
					MySharedPreferenceUtil.putString(Login.this, "sina_name",
							sinaname);
				} else {
					MySharedPreferenceUtil.putString(Login.this, "sina_name",
							"sine");
				}
				thirdTouXiang = jsonObj.getString("profile_image_url");
				System.out.println(sinaname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
		}

	};

	public void getSinaLoginnInfo() {
	}

	// 初始化QQ 的token和openid
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results for these two request codes go to the Tencent SDK, which reports back to
		// loginListener.
		if (requestCode == 11101
				|| requestCode == 10102) {
			LogTools.e("tencent-----");
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		// Every result is also offered to the Weibo SSO handler once one exists.
		if (Mssohandler != null) {
			Mssohandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			// The bundle's token, expiry and uid fill the fields later used by LoginSina and
			// saveSinaLoginInfo.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			accToken = new Oauth2AccessToken(token, expires_in);

			LogTools.logW("uid:" + sinauid
					+ ",expires_in:" + expires_in);
			LogTools.e("uid:" + sinauid
					+ ",expires_in:" + expires_in);
			// Placeholder name until a profile response supplies the real one.
			MySharedPreferenceUtil.putString(Login.this, "sina_name", "sine");

			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				Bundle bundle = new Bundle();
				bundle.putString("access_token", token);
				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				// sinaHandler ignores the bundle and reads mAccessToken, which is set above.
				sinaHandler.sendMessage(msg);

			}

		}

		@Override
		public void onWeiboException(WeiboException arg0) {

		}

		@Override
		public void onCancel() {

		}

	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(UiError arg0) {

		}

		@Override
		public void onComplete(Object response) {
			LogTools.LogWe("qq oncomplete");
			doComplete((JSONObject) response);

		}

		/**
		 * The base version refreshes the token and expiry but keeps the current qqOpenId.
		 * loginListener overrides it to read the openid too.
		 */
		protected void doComplete(JSONObject values) {
			LogTools.e("doComplete");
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

	}

	public Handler qqHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = (Bundle) msg.obj;

			// Type 0 marks a login from the SDK dialog, so the worker also tries the avatar copy.
			qqLoginThread t = new qqLoginThread(b, 0);
			Thread thrad = new Thread(t);
			thrad.start();

		}
	};
	private Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Worker threads post what 0 to show the spinner and what 1 to dismiss it; both run on
			// the main thread.
			switch (msg.what) {
			case 0:
				if (progressdialog != null) {
					progressdialog.show();
				}
				break;
			case 1:
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				break;
			}

		}
	};

	public Handler sinaHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Does nothing when no Weibo token has been parsed.
			if (mAccessToken != null) {
				LoginSinaTh t = new LoginSinaTh(mAccessToken.getToken());
				Thread thr = new Thread(t);
				thr.start();
			}

		}
	};

	class LoginSinaTh implements Runnable {
		private String Logintoken;

		public LoginSinaTh(String token) {
			this.Logintoken = token;
		}

		@Override
		public void run() {
			LoginSina(Logintoken);
		}

	}

	/**
	 * Called on a LoginSinaTh worker thread. It follows the same "oAuth" protocol as
	 * qqLoginThread, with the Weibo token, the uid and provider "SINA", and it never copies an
	 * avatar.
	 */
	public void LoginSina(String token) {

		loginDB.open();
		// As for QQ, "0" selects saving a new authkey row instead of updating the stored one.
		String lastToken = loginDB.getLastLoginToken("sina", sinauid);
		loginDB.close();

		String[] params = { "oAuth", token, sinauid, "SINA", "android",
				guid, "1", lastToken, Custom.oemid,
				MySharedPreferenceUtil.getXGToken(getApplicationContext()) };

		String result = WebData.sendHttpMessge("oAuth", params);
		if (result == null) {
			NetFaileHandler.sendEmptyMessage(0);
		} else {
			if (result != null && !result.equals("")) {
				try {
					JSONObject obj = new JSONObject(result);
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					String userid = obj.optString("userid");

					if (ret == 0 && errcode == 0) {
						LogTools.logW("sina login ok-------------------");
						if (loginResultNew != null) {
							loginDB.open();
							if (lastToken.equals("0")) {
								loginDB.saveFristLoginToken("sina", sinauid,
										loginResultNew);
							} else {
								loginDB.updateLastLoginToken("sina", sinauid,
										loginResultNew);
							}
							loginDB.close();

							LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
							LoginData.LOGIN_SUCESS_USERNAME = loginResultNew
									.substring(0,
											loginResultNew.indexOf(":"));
							MySharedPreferenceUtil
									.putString(Login.this, "accountname",
											loginResultNew.substring(0,
													loginResultNew.indexOf(":")));
							MySharedPreferenceUtil.putString(Login.this, "userid", userid);

							isThirdLogin = 1;

							saveLoginType("sina");
							MySharedPreferenceUtil.putBoolean(Login.this,
									"login_mark", true);
							// The Weibo session is saved before startLoginThird; the QQ path saves
							// after.
							saveSinaLoginInfo();
							startLoginThird();
						}

					} else {
						NetFaileHandler.sendEmptyMessage(0);
					}

				} catch (JSONException e) {

					e.printStackTrace();
					NetFaileHandler.sendEmptyMessage(0);
				}

			}
		}

	}

	private void startLoginThird() {

		Intent intent = new Intent(Login.this, FragmentMainActivity.class);
		// isThirdLogin 1 and login_isauto 0 tell the main screen that a third-party login has
		// already been accepted.
		intent.putExtra("isThirdLogin", 1);
		intent.putExtra("login_isauto", 0);
		startActivity(intent);
		progressHandler.sendEmptyMessage(1);// 关闭progressdialog
		// P2P server setup is started only after a successful login, and the activity finishes so
		// Back cannot return to it.
		InitP2PServer.startin(1);
		finish();
	}

	private void startin() {
		LogTools.LogWe("startin---");
		boolean isRuss = false;
		boolean isAddress = false;
		// Cameras are scanned only when LanguageUtil reports the Russian setting; otherwise both
		// flags stay false.
		if (LanguageUtil.isRueeLanguage()) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				// No stored cameras, or a null cursor below, counts the same as a RUSS device.
				if (cursor.getCount() == 0) {
					isAddress = true;
				}
				// Stops at the first device id that matches. For example, with ids "VSTC1" then
				// "RUSS2", the first row sets isRuss and ends the loop, so isAddress stays false.
				while (true) {
					if (!cursor.moveToNext())
						break;
					String did = cursor.getString(cursor
							.getColumnIndex("did"));
					if (did.contains("RUSS") || did.contains("russ")) {
						isAddress = true;
						break;
					}
					if (did.contains("VSTC")) {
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

		LogTools.LogWe("isRuss" + isRuss + "|||isAddress" + isAddress);

		// Selects which init string the native layer receives: the literal below for the isAddress
		// case, ContentCommon.initString otherwise.
		if (isAddress) {
			LogTools.LogWe("address  russ");
			NativeCaller.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
		} else {
			LogTools.LogWe("address  zh");
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
		}

		// isRuss forces English resources; otherwise the device default locale is restored.
		if (isRuss) {
			LogTools.LogWe("chang yuyin  englist");
			Configuration config = getResources().getConfiguration();// 获得设置对象
			DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			config.locale = Locale.ENGLISH; // 英语
			getResources().updateConfiguration(config, dm);
		} else {
			Configuration config = getResources().getConfiguration();// 获得设置对象
			DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}

	}

	Handler NetFaileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Shared failure path for both third-party workers: hide the spinner, then report the
			// failure.
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			Toast.makeText(Login.this,
					getString(R.string.net_connection_faile), Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * 自动登陆
	 */
	private void startLoginByDralenex() {

		// Uses the name and password saved by an earlier account login.
		String sharename = LoginData.getUserInfoPwdShare(Login.this,
				"username");
		String sharepwd = LoginData.getUserInfoPwdShare(Login.this,
				"userpwd");
		Intent intent = new Intent(Login.this, FragmentMainActivity.class);
		intent.putExtra("isThirdLogin", 0);
		intent.putExtra("login_isauto", 1);
		// Without both values the screen stays open and no login is attempted.
		if (sharename != null && sharepwd != null) {
			intent.putExtra("accname", sharename);
			intent.putExtra("accpwd", sharepwd);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Time of the last Back press that showed the exit hint; 0 means no press yet.
	 */
	private long firstime = 0;

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			long secondtime = System.currentTimeMillis();
			// Two Back presses within 3000 ms exit. For example, a press at t=10,000 shows the
			// hint and is consumed; a press at t=12,000 finishes the activity; a press at t=14,000
			// after a lone hint would show the hint again.
			if (secondtime - firstime > 3000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.alert_toast), Toast.LENGTH_SHORT)
						.show();
				firstime = System.currentTimeMillis();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 询问对话框
	 */
	private void showSureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
		builder.setIcon(R.drawable.eye4);
		builder.setMessage(R.string.exit_alert);

		// Only the positive button finishes; the negative button just closes the dialog.
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.show();
	}

	// for Qiniu

	private void doUpload(Uri uri) {

		final String key = IO.UNDEFINED_KEY;

		final String fileKey = key;

		// Only one upload may run at a time; the flag is cleared in both the success and failure
		// callbacks.
		if (uploading) {
			Log.i("七牛" + TAG, "上传中，请稍后");
			return;
		}
		uploading = true;
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "头像");

		Log.i("七牛" + TAG, "上传中");
		// uptoken must already hold the "upkey" from shangcHeadImage. The extra parameter "x:a" is
		// sent along with the file.
		IO.putFile(Login.this, uptoken, fileKey, uri, extra, new JSONObjectRet() {

			@Override
			public void onProcess(final long current, final long total) {
				Log.i("七牛" + TAG, current + "/" + total);
			}

			@Override
			public void onSuccess(final JSONObject resp){

				uploading = false;

				String hash = resp.optString("hash", "");

				String key = resp.optString("x:a", "");

				final String url = "http://" + domain + "/" + hash;
				
				
				// A successful upload triggers the download-URL lookup in downqiniuHandler; the
				// what value is not checked there.
				Message msg = downqiniuHandler.obtainMessage();
				msg.what = 4;
				msg.sendToTarget();
			}

			@Override
			public void onFailure(final Exception ex) {

				uploading = false;

				String msg = ex.getMessage();

				Log.i("七牛" + TAG, "错误:" + ex.getMessage());

			}

		});
		
	}

	Handler downqiniuHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The web call runs on its own thread, because handleMessage runs on the main thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String methodName = "getDownToken";
					String get[] = { methodName, Login.bucketName, IO.UNDEFINED_KEY };
					String result = WebData.sendHttpMessge(methodName, get);
					if (result == null || result.equals("")) {

					} else {
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							String key = obj.getString("downloadUrl");
							// A null or empty reply, a JSON error or a blank URL leaves the
							// "qiniu" preference unchanged.
							if (key != null && key.trim().length()>0) {
								saveLoginqiniu(key);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	};
	/**
	 * Filled from the "upHeadImage" reply and read by doUpload.
	 */
	public String uptoken = "";
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * dirfile and filename are joined with no separator, so dirfile must end with one. mkdir
	 * creates only the last directory level. An existing file is overwritten.
	 */
	public void write(byte[] bs, String dirfile, String filename)
			throws IOException{
		File file = new File(dirfile);
		if (!file.exists()) {
			file.mkdir();
		}
		File dirfile1 = new File(dirfile + filename);
		if (!dirfile1.exists()) {
			dirfile1.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(dirfile1);
		try {
			out.write(bs);
			out.flush();
		} finally {
			out.close();
		}
	}

	boolean uploading = false;
	Handler pswHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Toast.makeText(
					getApplicationContext(),
					getResources().getText(
							R.string.login_account_pwd_nomatch),
					3000).show();
		}

	};

	Handler accHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Toast.makeText(
					getApplicationContext(),
					getResources().getText(
							R.string.login_account_account_nomatch),
					3000).show();
		}

	};

	/**
	 * Dismisses the spinner if it is showing, then reports a login timeout.
	 */
	Handler timeOutHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (progressdialog.isShowing())
				progressdialog.dismiss();
			Toast.makeText(getApplicationContext(),
					getString(R.string.login_timeout), Toast.LENGTH_LONG)
					.show();
		}

	};

	private DatabaseUtil dbUtil = null;

	/**
	 * Checks whether the package is known to the package manager. GET_UNINSTALLED_PACKAGES also
	 * counts packages that were removed but kept their data. A null or empty name returns false.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		boolean ret = false;
		if (packageName == null || "".equals(packageName))
			return ret;
		try {
			ctxContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Called on the qqLoginThread worker, so its blocking network calls stay off the main thread.
	 * It uses the authkey stored in LoginData by the login that just finished.
	 */
	public void shangcHeadImage() {
		String[] param = { "getUserinfo",
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
		String xmldata = WebData.sendHttpMessge("getUserinfo",
				param);
		String upHeadImage = "";
		if (xmldata != null) {
			try {
				JSONObject obj = new JSONObject(xmldata);
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				if (ret == 0 && errcode == 0) {
					upHeadImage = obj.optString("imagehead");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// The avatar is copied only when the server reports imagehead as "0" and a third-party
		// avatar URL is known; a failed or unparsable reply leaves upHeadImage as "" and skips
		// everything.
		if (upHeadImage.equals("0") && thirdTouXiang != null) {
			HttpGet httpRequest = new HttpGet(OkHttpHelper.local(thirdTouXiang));
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					try {
						System.out.println(is.available());
						System.out.println("Get, Yes!");
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						LogTools.LogWe("上传头像");
						if (getApplicationContext() != null && bitmap != null) {
							// Saves the avatar under the install path as "<username>.png". This is
							// the same path the upload below reads.
							write(Bitmap2Bytes(bitmap),
									LoginData.insatllPath(getApplicationContext()),
									LoginData.LOGIN_SUCESS_USERNAME + ".png");
						}
					} finally {
						is.close();
					}

				}
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				// The client's connections are released whether the download succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
			// Requested even if the download failed, so the upload may find no file at the path.
			String[] param1 = { "upHeadImage",
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
			String headImage = WebData.sendHttpMessge(
					"upHeadImage", param1);
			if (headImage != null) {
				if (headImage != null) {
					try {
						JSONObject obj = new JSONObject(headImage);
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						if (ret == 0 && errcode == 0) {
							// The upload key must be set before doUpload, which passes uptoken to
							// IO.putFile.
							uptoken = obj.optString("upkey");
							doUpload(Uri.parse(LoginData.insatllPath(this) + LoginData.LOGIN_SUCESS_USERNAME + ".png"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
