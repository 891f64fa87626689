/*
 * Handles sign-in for the app: it sets up the native P2P layer and UI locale, wires three login
 * buttons, and on launch replays whichever login type was last saved, if a network is connected.
 * Weibo sign-in runs SSO, then AuthDialogListener, a profile fetch through requestListener, and
 * LoginSina. QQ sign-in goes through onQQClickLogin, either reusing a cached unexpired token or
 * running Tencent login, then updateQQInfo, qqHandler and qqLoginThread on a worker thread. Both
 * send an "oAuth" request, store the returned authkey in LoginTokenDB and LoginData, save the
 * login type and open FragmentMainActivity. Worker threads touch the UI only through the Handler
 * fields.
 */
package vstc.eye4zx.client;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.content.Custom;
import object.p2pipcam.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as the click listener for the three login buttons and as the cancel listener of its own
 * progress dialog.
 */
public class Login extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
	private static final String serviceNameSpace = "http://127.0.0.1/";
	private static final String ConnectionURL ="http://api.vendor.example/2.0/services/Service?wsdl"; 

	/**
	 * Containers for the Weibo, QQ and account login buttons; findview may hide the first two.
	 */
	private LinearLayout sina,qq,nor;
	private static final String sinaOauthLogin = "oAuthsinaWeibo";
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://app.vendor.example";
	private static final String guid = "YOUR_APP_GUID";

	/**
	 * Last login type read from the "login_type" preferences: "dralenex", "sina", "qq", or empty
	 * when nothing was saved.
	 */
	private String Logintype;
	private String token;
	/**
	 * Weibo expiry string exactly as returned by authorization; it is stored in the "sinaInfo"
	 * preferences and not converted.
	 */
	private String expires_in = "";
	private String sinauid;
	private String sinaname;
	private String thirdLoginOpenId=null;
	/**
	 * qqExpiresIn holds an absolute expiry in epoch milliseconds as a decimal string, computed in
	 * doComplete and compared with the current time in onQQClickLogin.
	 */
	private String qqAccessToken,qqExpiresIn,qqNickName;
	private String qqOpenId;
	private static final String qqOauthLogin = "oAuthQQ";
	/**
	 * Server authkey; the text before its first ':' is used as the username.
	 */
	private String loginResultNew;
	private String isNotifiy;

    private long startTime,endTime;
	private UserInfo mInfo;
	private Context ctxContext;
	private Tencent mTencent;
	private SsoHandler Mssohandler;
	private Weibo weibo;
	private static final String SCOPE = 
			"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends" + 
			",add_share,add_topic,list_album,upload_pic,add_album,set_user_face," + 
			"get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	/**
	 * Created in findview and shown or dismissed only through progressHandler, so worker threads
	 * can toggle it.
	 */
	private ProgressDialog progressdialog = null;
	private static final String qqAppkey="YOUR_QQ_APP_ID"; 
	private LoginTokenDB loginDB;

	/**
	 * Built from the Weibo token and expiry in AuthDialogListener.onComplete and passed to
	 * UsersAPI.
	 */
	public static Oauth2AccessToken accToken;
	public static QQAuth mQQAuth;

	/**
	 * Set to 1 after a successful third-party login and forwarded to the main activity; account
	 * login passes 0 directly.
	 */
	private int isThirdLogin;
	private String TAG = "Login"; 
	public static String bucketName = "vendor-bucket";
	/**
	 * Host used to build the uploaded head-image URL in doUpload.
	 */
	public static String domain = bucketName +".qiniudn.com";
	/**
	 * Avatar URL taken from QQ ("figureurl_qq_2") or Weibo ("profile_image_url"); shangcHeadImage
	 * downloads it.
	 */
	private String thirdTouXiang = null;
	/**
	 * Upload token from the "upHeadImage" response, consumed by doUpload.
	 */
	public String uptoken="";
	private DatabaseUtil dbUtil = null;
	private AsyncImageLoader imageloader;
	/**获取QQ用户信息（头像、昵称）*/
	private Handler updateQQInfo = new Handler()
	{
		// Receives the openid/token/expiry bundle from doComplete. Every branch ends in
		// startQQLogin, so the backend login goes ahead whether the profile fetch succeeds, fails
		// or is cancelled, or is skipped for a missing or invalid session.
		public void handleMessage(Message msg) {
			final Bundle qqBundle = (Bundle) msg.obj;
			if (mQQAuth != null) {
				if(mQQAuth.isSessionValid()) {
				   IUiListener listener = new IUiListener() {
					public void onError(UiError e) {
						startQQLogin(qqBundle);

					}
					public void onComplete(final Object response) {
						Log.e("info", "update:"+response.toString());
						JSONObject values = ((JSONObject) response);
						// The "figureurl" key only gates reading "figureurl_qq_2"; if the second
						// key is absent, getString throws, the exception is caught and
						// thirdTouXiang keeps its previous value.
						if(values.has("figureurl"))
						{
							try {
								thirdTouXiang = values.getString("figureurl_qq_2");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if(values.has("nickname"))
						{
							try {
								qqNickName = values.getString("nickname");
								if(qqNickName != null){
									// The nickname is stored under "qq_name" for screens that read
									// it later.
									MySharedPreferenceUtil.putString(Login.this, "qq_name", qqNickName);
								}
								else{
									MySharedPreferenceUtil.putString(Login.this, "qq_name", "qq");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						startQQLogin(qqBundle);
					}
					public void onCancel() {
						startQQLogin(qqBundle);
					}
				};
				// UserInfo is built from the session token held by mQQAuth, which getLoginType or
				// onClick created.
				mInfo = new UserInfo(Login.this, mQQAuth.getQQToken());
				mInfo.getUserInfo(listener);
			} else {
				startQQLogin(qqBundle);
			}
	        } else {
				startQQLogin(qqBundle);
			}
		}
	};
	 //QQ授权成功后启动后台登录
    public  Handler qqHandler = new Handler()
    {
		// Runs on the main thread and only hands the bundle to a type-0 qqLoginThread on a new
		// thread, so the network calls stay off the UI thread. Type 0 means the avatar upload runs
		// after login.
		public void handleMessage(android.os.Message msg) 
		{
			Bundle b = (Bundle) msg.obj;
			qqLoginThread t=new qqLoginThread(b,0);
			new Thread(t).start();
		};
    };

	/**
	 * Posts to qqHandler instead of calling it directly, so the QQ SDK callback returns before the
	 * backend login starts.
	 */
	private void startQQLogin(Bundle b) {
		Message m = Message.obtain();
		m.obj = b;
		qqHandler.sendMessage(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		ctxContext = this.getApplicationContext();
		loginDB = new LoginTokenDB(ctxContext);
		dbUtil = new DatabaseUtil(ctxContext);
		imageloader = new AsyncImageLoader();
		Intent intent = getIntent();
		isNotifiy=intent.getStringExtra("isNotifiy");
		// startin runs before findview and getLoginType, so the progress message and later toasts
		// are read after any locale change; getLoginType comes last because it uses the views and
		// the dialog.
		startin();
		findview();
		
		getLoginType();
	}

	/** 初始化登录方式控件和进度框 */
	private void findview() {
		sina = (LinearLayout) findViewById(R.id.login_by_sina);
		qq = (LinearLayout) findViewById(R.id.login_by_qq);
		nor = (LinearLayout) findViewById(R.id.login_by_dralenex);
		// The QQ and Weibo buttons are hidden only when LanguageUtil.isZhLunarSetting() is false
		// and none of the listed client packages is installed; otherwise the layout's default
		// visibility stays.
		if(!LanguageUtil.isZhLunarSetting()){
			if (checkApkExist(ctxContext, "com.tencent.mobileqq") || checkApkExist(ctxContext, "com.tencent.minihd.qq") || checkApkExist(ctxContext, "com.tencent.mobileqqi")) {
				qq.setVisibility(View.VISIBLE);
			} else {
				qq.setVisibility(View.GONE);
			}
			if (checkApkExist(ctxContext, "com.sina.weibo") || checkApkExist(ctxContext, "com.sina.weibog3")) {
				sina.setVisibility(View.VISIBLE);
			} else {
				sina.setVisibility(View.GONE);
			}
		}
		sina.setOnClickListener(this);
		qq.setOnClickListener(this);
		nor.setOnClickListener(this);
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelling the spinner goes to this activity's onCancel.
		progressdialog.setOnCancelListener(this);
		progressdialog.setMessage(getResources().getString(R.string.login_progress));
	}
	/**
	 * Logs the current locale language and returns false in every case.
	 */
	private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        System.out.println(language+ ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        return false;
    }

	/*
	 * 登录模式：
	 * 首先判断是否有联网，没有网则提示
	 * 然后判断登录方式
	 * 1.第三方：
	 * 直接登录第三方的页面
	 * 2.账号登录:
	 * 直接进入主界面
	 * */
	public void getLoginType(){
		// An empty type matches no branch, so the screen just waits for a button press.
		SharedPreferences sp = getSharedPreferences("login_type",Context.MODE_PRIVATE );
		if(!sp.equals("")){
			Logintype = sp.getString("login_type", "");
			LogTools.logW("读取本地保存登录状态信息:"+Logintype);
			if(isNetworkAvailable()){
				// Account login re-saves its type and jumps straight to the main activity using
				// stored credentials.
				if(Logintype.equals("dralenex")){//账号登录
					saveLoginType("dralenex");
					startLoginByDralenex();
				}else if(Logintype.equals("sina")){//sina登录

					// Shows the spinner before Weibo SSO; startLoginThird dismisses it after the
					// backend login.
					progressHandler.sendEmptyMessage(0);
					weibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
					Mssohandler = new SsoHandler(Login.this, weibo);
					Mssohandler.authorize(new AuthDialogListener());
					saveLoginType("sina");
				}else if(Logintype.equals("qq")){//QQ登录
					// Both instances are needed: mTencent performs the login, and mQQAuth's
					// session is checked in updateQQInfo.
					mTencent = Tencent.createInstance(qqAppkey, ctxContext);
					mQQAuth = QQAuth.createInstance(qqAppkey,ctxContext);
					onQQClickLogin();
					saveLoginType("qq");
				}
			}else{
				// With no connection, only a toast is shown and the user stays on this screen.
				Toast.makeText(getApplicationContext(), getString(R.string.login_time_timeout), Toast.LENGTH_LONG).show();
			}
		}

	}
	/**判断网络是否可用*/
	 public boolean isNetworkAvailable() {
			// Returns true as soon as any network reports CONNECTED; a null manager or a null list
			// gives false.
			ConnectivityManager connectManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
			if(connectManager != null){
				NetworkInfo[] info=connectManager.getAllNetworkInfo(); 
	            if (info != null)
	            {
	                for (int i = 0; i < info.length; i++)
	                {
	                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                    {
	                        return true;
	                    }
	                }
	            }
			}
			return false;
	    }

	/** 第三方登录，进入登录界面，点击控件跳进对应第三方登陆界面 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_by_sina:
			weibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
			Mssohandler = new SsoHandler(Login.this, weibo);
			Mssohandler.authorize(new AuthDialogListener());
			break;
		case R.id.login_by_qq:
			mQQAuth = QQAuth.createInstance(qqAppkey,ctxContext);
			mTencent = Tencent.createInstance(qqAppkey, Login.this);
			onQQClickLogin();
			break;
		// Account login moves to its own screen and finishes this one.
		case R.id.login_by_dralenex:
			Intent it = new Intent(Login.this, LoginByDralenex.class);
			startActivity(it);
			finish();
			break;

		}
	}

	/**
	 * commit writes synchronously; getLoginType reads this value on the next launch.
	 */
	private void saveLoginType(String type){
		SharedPreferences shared = getSharedPreferences("login_type",Context.MODE_PRIVATE);
		shared.edit().putString("login_type", type).commit();
		LogTools.logW("自动登录保存"+type);
	}



	/**本地保存的qq授权仍在有效期内则直接登录后台，否则调起qq授权登录*/
	public void onQQClickLogin()
	{
		// Loads the cached QQ fields first. The remaining time is divided by 1000, so less than
		// one second left counts as expired: an expiry of now+500 ms gives 500/1000 = 0, which is
		// not > 0, so the user is asked to authorize again.
		getQQLoginShare();
		if(qqExpiresIn !=""&&(Long.valueOf(qqExpiresIn)-System.currentTimeMillis())/1000>0){
			LogTools.logW("有效期内，自动登录:"+qqExpiresIn);
			Bundle bundle = new Bundle();
			bundle.putString("openid", qqOpenId);
			bundle.putString("access_token", qqAccessToken);
			bundle.putString("expires_in", qqExpiresIn);
			// Type 1 marks a cached-token login, which skips the avatar upload.
			qqLoginThread t=new qqLoginThread(bundle,1);
			new Thread(t).start();
		}else{
			// An already valid SDK session with an expired cache is logged out, and the method
			// runs again so the next pass takes the login branch once the session is no longer
			// valid.
			if (!mTencent.isSessionValid())
			{
				IUiListener listener = new BaseUiListener() {
					@Override
					protected void doComplete(Object objects) {
						JSONObject values = ((JSONObject) objects);
						LogTools.logW("openid="+values.optString("openid"));
						try {
							qqOpenId = values.getString("openid");
							qqAccessToken = values.getString("access_token");
							
							// Converts QQ's relative seconds into absolute milliseconds: "7776000"
							// becomes currentTimeMillis() + 7776000000.
							String qqExpiresIn_temp=values.getString("expires_in");
							qqExpiresIn = (System.currentTimeMillis()+
									Long.parseLong(qqExpiresIn_temp)*1000)+"";
							Bundle bundle = new Bundle();
							bundle.putString("openid", qqOpenId);
							bundle.putString("access_token", qqAccessToken);
							bundle.putString("expires_in", qqExpiresIn);
							Message msg = Message.obtain();
							msg.obj = bundle;
							msg.what = 0;
							// Goes through updateQQInfo so the nickname and avatar are fetched
							// before the backend login.
							updateQQInfo.sendMessage(msg);
							LogTools.logW("不在有效期内，验证登录:"+expires_in+"photo:"+thirdTouXiang);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}; 
				mTencent.login(this, SCOPE, listener);
			}else{
				mTencent.logout(this);
				LogTools.logW("mTencent.logout(this)");
				onQQClickLogin();
			}
		}
	}
	
	/**
	 * Writes the keys that getQQLoginShare reads back, plus the nickname and avatar URL.
	 */
	private void saveQQloginInfo(){
		SharedPreferences shared = getSharedPreferences("qq_username",Context.MODE_PRIVATE);
		shared.edit().putString("qqLoginName", qqNickName).commit();
		shared.edit().putString("qqopenid", qqOpenId).commit();
		shared.edit().putString("qqToken", qqAccessToken).commit();
		shared.edit().putString("expires_in", qqExpiresIn).commit();
		shared.edit().putString("thirdTouXiang", thirdTouXiang).commit();
		LogTools.logW("saveQQloginInfo:"+qqExpiresIn);
	}
	 /**获取qq登录信息*/
	 public void getQQLoginShare()
	 {
		 // Missing keys come back as empty strings, which makes onQQClickLogin reauthorize.
		 SharedPreferences sp = getSharedPreferences("qq_username",Context.MODE_PRIVATE );
		 if(!sp.equals("")){
			 qqOpenId=sp.getString("qqopenid", "");
			 qqNickName=sp.getString("qqLoginName", "");
			 qqAccessToken=sp.getString("qqToken","");
			 qqExpiresIn=sp.getString("expires_in","");
			 LogTools.logW("getQQLoginShare:"+qqOpenId +",qqExpiresIn:"+qqExpiresIn);
		 }
	}  
	

	/**使用QQ授权信息登录后台*/
	class qqLoginThread implements Runnable
	{
		Bundle b=null;
		int type=-1;
		public qqLoginThread(Bundle l,int type){
			this.b=l;
			this.type=type;
		}
		@Override
		public void run() {
			// Goes through progressHandler because run executes off the main thread.
			progressHandler.sendEmptyMessage(0);
			LogTools.LogWe("qqOpenId:"+qqOpenId+",qqNickName:"+qqNickName);
			loginDB.open();
			// run reads the shared qq* fields rather than bundle b, so those fields must be set
			// before the thread starts. A stored token of "0" means no earlier login for this
			// openid.
			String lastToken = loginDB.getLastLoginToken("qq", qqOpenId);
			loginDB.close();
			String[] param = new String[]
					{"oAuth", qqAccessToken, qqOpenId, "QQ", "android", guid, "1",lastToken,Custom.oemid,MySharedPreferenceUtil.getXGToken(getApplicationContext())};
			// WebData sends the parameters by position, so their order must stay as shown.
			String result = WebData.sendHttpMessge("oAuth", param);
			// A null result is treated as a network failure; an empty string ends the attempt with
			// no message.
			if (result == null) {
				NetFaileHandler.sendEmptyMessage(0);
			} else {
				if (result != null && !result.equals("")) {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						loginResultNew = obj.optString("authkey");
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						String userid = obj.optString("userid");
						// Success requires both ret and errcode to be 0.
						if(ret == 0 && errcode == 0) {
							//登陆成功
							LogTools.logW("qq login ok-------------------");
							if (loginResultNew != null) {
								loginDB.open();
								// "0" decides between inserting the first token row and updating
								// the existing one.
								if(lastToken.equals("0"))
									loginDB.saveFristLoginToken("qq", qqOpenId, loginResultNew);
								else
									loginDB.updateLastLoginToken("qq", qqOpenId, loginResultNew);
								loginDB.close();
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								// The authkey is expected to contain ':', for example
								// "alice:abc123" gives username "alice".
								LoginData.LOGIN_SUCESS_USERNAME = loginResultNew.substring(0,loginResultNew.indexOf(":"));
								thirdLoginOpenId = qqOpenId;
								MySharedPreferenceUtil.putString(Login.this,"accountname", loginResultNew.substring(0,loginResultNew.indexOf(":")));
								MySharedPreferenceUtil.putString(Login.this,"userid", userid);
								isThirdLogin = 1;
								saveLoginType("qq");
								// finish does not stop this thread, so saveQQloginInfo and the
								// avatar step still run after the main activity starts.
								startLoginThird();
								saveQQloginInfo();
							}
						} else {//登陆失败
							NetFaileHandler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse error the spinner is dismissed and the failure toast is
						// shown.
						progressHandler.sendEmptyMessage(1);
						NetFaileHandler.sendEmptyMessage(0);
					}
					if(type==0){
						shangcHeadImage();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards activity results to whichever SDK was created, so its pending authorization
		// callback can fire.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, intent);
		}
		if (Mssohandler != null) {
			Mssohandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**sina授权成功后，用token和uid登录后台，保存返回的authkey并进入主界面*/
	public void LoginSina()
	{
		loginDB.open();
		String lastToken = loginDB.getLastLoginToken("sina", sinauid);
		loginDB.close();
		String[] params = new String[]
				{"oAuth", token,sinauid, "SINA","android", guid, "1",lastToken,Custom.oemid,MySharedPreferenceUtil.getXGToken(getApplicationContext())};
		String result = WebData.sendHttpMessge("oAuth", params);
		if (result == null) {
			NetFaileHandler.sendEmptyMessage(0);
		} else {
			if (result != null && !result.equals("")) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					loginResultNew = obj.optString("authkey");
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					String userid = obj.optString("userid");
					if(ret == 0 && errcode == 0) {
						//登陆成功
						LogTools.logW("sina login ok-------------------");
						if (loginResultNew != null) {
							loginDB.open();
							if(lastToken.equals("0"))
								loginDB.saveFristLoginToken("sina", sinauid, loginResultNew);
							else
								loginDB.updateLastLoginToken("sina", sinauid, loginResultNew);
							loginDB.close();
							LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
							LoginData.LOGIN_SUCESS_USERNAME = loginResultNew.substring(0,loginResultNew.indexOf(":"));
							MySharedPreferenceUtil.putString(Login.this,"accountname", loginResultNew.substring(0,loginResultNew.indexOf(":")));
							MySharedPreferenceUtil.putString(Login.this,"userid", userid);
							isThirdLogin = 1;
							saveLoginType("sina");
							saveSinaLoginInfo();
							startLoginThird();
						}
					} else {//登陆失败
						NetFaileHandler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 新浪微博认证授权回调类，授权成功后保存token、expires_in、uid并获取用户信息。
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// The uid must be numeric because it is parsed as a long for UsersAPI.show; the
			// profile reply continues in requestListener.
			token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			accToken = new Oauth2AccessToken(token, expires_in);
			LogTools.logW("uid:"+sinauid+",expires_in:"+expires_in);
			UsersAPI usersAPI = new UsersAPI(accToken);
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

	/***新浪获取用户名的回调 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
			System.out.println("sian Loign onIOException");
		} 

		@Override
		public void onError(WeiboException e) {
			System.out.println("sina Login onError");
		}

		@Override
		public void onComplete(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				sinaname = jsonObj.getString("name");
                if(sinaname != null){
                	MySharedPreferenceUtil.putString(Login.this, "sina_name", sinaname);
                }else{
                	MySharedPreferenceUtil.putString(Login.this, "sina_name", "sine");
                }
                thirdTouXiang = jsonObj.getString("profile_image_url");
				System.out.println(sinaname);
				LoginSina();//登录后台
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	public void getSinaLoginnInfo()
	{

	}
	/** 保存新浪登录获取到的token和sinauid */
	public void saveSinaLoginInfo() {
		SharedPreferences shared = getSharedPreferences("sinaInfo",Context.MODE_PRIVATE);
		shared.edit().putString("token", token).commit();
		shared.edit().putString("expires_in", expires_in).commit();
		shared.edit().putString("sinauid", sinauid).commit();
	}
	
	/**根据本地设备选择P2P初始化串，并设置界面语言*/
	private void startin() {
		LogTools.LogWe("startin---");

        boolean isRuss = false;
        boolean isAddress = false;
        if(LanguageUtil.isRueeLanguage()==true){
            dbUtil.open();
            Cursor check_testUser = dbUtil.fetchAllCameras();
            if(check_testUser != null) {
                if(check_testUser.getCount() == 0) {
                    isAddress = true;
                }
                // The first did containing either marker decides the result, and the loop stops
                // there.
                while(check_testUser.moveToNext()) {
                    String did = check_testUser.getString(check_testUser.getColumnIndex("did"));
                    if(did.contains("RUSS") || did.contains("russ")) {
                        isAddress = true;
                        break;
                    }else if(did.contains("VSTC")) {
                        isRuss = true;
                        break;
                    }
                }
                check_testUser.close();
            }else {
                isAddress = true;
            }
            dbUtil.close();
        }
        LogTools.LogWe("isRuss"+isRuss+"|||isAddress"+isAddress);
        if (isAddress) {
            LogTools.LogWe("address  russ");
            NativeCaller.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
        } else {
            LogTools.LogWe("address  zh");
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
        }
        if (isRuss) {
            LogTools.LogWe("chang yuyin  englist");
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale=Locale.ENGLISH;
            // Updates this activity's resources, so strings read afterwards follow the chosen
            // locale.
            getResources().updateConfiguration(config, dm);
        } else {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.getDefault();
            getResources().updateConfiguration(config, dm);
        }
	}
	/**根据本地用户密码直接登录进入程序，判断都不为空，存在登录成功的状态*/
	private void startLoginByDralenex() {
		String sharename=LoginData.getUserInfoPwdShare(this, "username");
		String sharepwd=LoginData.getUserInfoPwdShare(this, "userpwd");
		Intent intent = new Intent(Login.this, FragmentMainActivity.class);
		intent.putExtra("isThirdLogin", 0);
		intent.putExtra("login_isauto", 1);
		if(sharename != null && sharepwd != null){
			intent.putExtra("accname",sharename);
			intent.putExtra("accpwd", sharepwd);
			startActivity(intent);
			finish();
		}
	}

    /**
     * Starts the main activity as a non-automatic third-party login, posts the spinner dismissal,
     * starts the P2P server and closes this screen.
     */
    private void startLoginThird(){
		Intent intent = new Intent(Login.this, FragmentMainActivity.class);
		intent.putExtra("isThirdLogin", isThirdLogin);
		intent.putExtra("login_isauto", 0);

		startActivity(intent);
		progressHandler.sendEmptyMessage(1);
		InitP2PServer.startin(1);
		finish();
	}

	/** 第三方登录授权时显示或关闭进度条*/
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressdialog != null)
					progressdialog.show();
				break;
			case 1:
				if (progressdialog != null && progressdialog.isShowing())
					progressdialog.dismiss();
				break;
			}
		};
	};

	/** 加载进度条点击关闭时的回调 */
	public void onCancel(DialogInterface dialog) {
	}

	/**连接服务器失败提示*/
	Handler NetFaileHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(Login.this,getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
		}
	};
	/**获取七牛下载地址并保存*/
	Handler downqiniuHandler = new Handler() {
		public void handleMessage(Message msg) {
			new Thread(new Runnable() {
				public void run() {
					String[] params = new String[] {"getDownToken",Login.bucketName, IO.UNDEFINED_KEY};
					String result = WebData.sendHttpMessge("getDownToken", params);
					if (result != null) {
						if (!result.equals("")) {
							try {
								JSONObject obj = new JSONObject(result);
								String key = obj.getString("downloadUrl");
								if(key!=null&&key.trim().length()>0){
									saveLoginqiniu(key);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	};
	/**账号密码不匹配提示*/
	Handler pswHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_pwd_nomatch), 3000).show();
		}
	};
	/**账号不匹配提示*/
	Handler accHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_account_nomatch), 3000).show();
		}
	};
	/**登录超时提示*/
	Handler timeOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The spinner is closed before the timeout toast appears.
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), getString(R.string.login_timeout), Toast.LENGTH_LONG).show();
		}
	};


	/**********************************返回监听*****************/
	private long firstime = 0;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) {
				Toast.makeText(getApplicationContext(),getString(R.string.alert_toast), Toast.LENGTH_SHORT).show();
				firstime = System.currentTimeMillis();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showSureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.eye4);
		builder.setMessage(R.string.exit_alert);
		builder.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.show();
	}

	/**
	 * Stores the download URL fetched by downqiniuHandler.
	 */
	private void saveLoginqiniu(String type){
		SharedPreferences shared = getSharedPreferences("qiniu",Context.MODE_PRIVATE);
		shared.edit().putString("qiniu", type).commit();
	}
	/**
	 * Blocks overlapping uploads; both upload callbacks reset it.
	 */
	boolean uploading= false;
	private void doUpload(final Uri uri) {
		if (uploading) {
			Log.i("七牛"+TAG, "上传中，请稍后");
			return;
		}
		uploading = true;
		String key = IO.UNDEFINED_KEY;
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		// Sends the custom "x:a" parameter with the upload.
		extra.params.put("x:a", "头像");
		Log.i("七牛"+TAG, "上传中");
		IO.putFile(this, uptoken, key, uri, extra,
				new JSONObjectRet() {
			public void onProcess(long current, long total) {
				Log.i("七牛"+TAG, current+"/"+total);
			}
			// A finished upload triggers downqiniuHandler to refresh the stored download URL.
			public void onSuccess(JSONObject resp) {
				uploading = false;
				String hash = resp.optString("hash", "");
				String x_a = resp.optString("x:a", "");
				String s1 = "http://" + domain + "/" + hash;
				Message msg = downqiniuHandler.obtainMessage();
				msg.what = 4;
				msg.sendToTarget();
			}
			public void onFailure(Exception ex) {
				uploading = false;
				ex.getMessage();
				Log.i("七牛"+TAG, "错误:"+ex.getMessage());
			}
		});
	}
	/**
	 * Encodes as PNG, so the quality argument of 100 has no effect on the output.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		return baos.toByteArray();  
	} 
	/**
	 * path is joined to name by plain concatenation, so it must end with a separator; mkdir
	 * creates only the last directory level, and an existing file is overwritten.
	 */
	public void write(byte[] bs,String path, String name) throws IOException {
		File  file = new File(path);  
		if (!file.exists()) {  
			file.mkdir();  
		}
		File dirfile = new File(path + name);
		if(!dirfile.exists()) {
			dirfile.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(dirfile);
		out.write(bs);
		out.flush();
		out.close();
	}
	/*** 检测该包名所对应的应用是否存在 */
	private boolean checkApkExist(Context context, String packageName) {
		// A null or empty package name counts as not installed.
		if (packageName == null || "".equals(packageName))return false;
		try{
			// NameNotFoundException is the only sign that the package is missing.
			ctxContext.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		}catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Passes onComplete to doComplete, which subclasses override; errors and cancels do nothing.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			LogTools.LogWe("qq oncomplete");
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
	/** 后台没有头像时，下载第三方头像并上传 */
	public void shangcHeadImage() {
		String[] params = new String[] {"getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW};
		String xmldata = WebData.sendHttpMessge("getUserinfo", params);
		String upHeadImage = "";
		if(xmldata!=null) {
			JSONObject obj;
			try {
				obj = new JSONObject(xmldata);
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				if (ret == 0 && errcode == 0) {
					upHeadImage = obj.optString("imagehead");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If getUserinfo failed, upHeadImage stays "" and nothing is uploaded.
		if(upHeadImage.equals("0")&&thirdTouXiang != null) {
			HttpGet httpRequest  = new HttpGet(OkHttpHelper.local(thirdTouXiang));
			HttpClient httpclient  = new DefaultHttpClient();  
			try {  
				HttpResponse   httpResponse  =   httpclient.execute(httpRequest);  
				if (httpResponse.getStatusLine(). getStatusCode() ==  HttpStatus.SC_OK) { 
					HttpEntity   httpEntity = httpResponse.getEntity();  
					InputStream is = httpEntity.getContent();   
					System.out.println(is.available());
					System.out.println("Get, Yes!"); 
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					LogTools.LogWe("上传头像");
					if(getApplicationContext()!=null && bitmap != null) {
						write(Bitmap2Bytes(bitmap),LoginData.insatllPath(getApplicationContext()), LoginData.LOGIN_SUCESS_USERNAME+".png");
					}
					is.close();  
				}  
			} catch  (ClientProtocolException e) {  
				e.printStackTrace();  
			} catch  (IOException e) {  
				e.printStackTrace();  
			} finally {
				// Shutting down the connection manager in finally releases connections on every
				// path.
				httpclient.getConnectionManager().shutdown();
			}
			String[] param = new String[] { "upHeadImage", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
			String headImage = WebData.sendHttpMessge("upHeadImage", param);
			if (headImage != null) {		
				if (headImage != null){
					JSONObject obj;
					try {
						obj = new JSONObject(headImage);
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						if (ret == 0&& errcode == 0) {
							uptoken = obj.optString("upkey");
							// The Uri is parsed from the same path and name that write used.
							doUpload(Uri.parse(LoginData.insatllPath(this)+LoginData.LOGIN_SUCESS_USERNAME+".png"));
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
}
