/*
 * Runs the sign-in screen for account-and-password login and for login through third-party
 * platforms. On creation it refills the fields from saved credentials and initialises the native
 * P2P layer with a server string chosen from stored camera IDs and the locale. When a saved login
 * type and a network exist, it then jumps straight to an automatic login or a fresh platform
 * authorisation. Manual login first looks up the account's user ID, then posts the password to a
 * main login endpoint, with a fallback endpoint if that fails. Every result comes back as a
 * message code to rHandler on the main thread, which stores the auth key and opens
 * IHomeMainActivity. Third-party login authorises through ShareSDK, posts the platform token in
 * AllLoginThread, may ask a safety question, and then opens the home screen. The asynchronous
 * steps pass their state through shared fields: accountName, accountPwd, userid, userIdFlag,
 * isDeleteState and loginResultNew.
 */
package vstc.eye4zx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.meiqia.meiqiasdk.util.PlatformAuthorizeUserInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.database.OneDev;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.utils.LogToastTools;
import vstc.eye4zx.mk.widgts.PopSafetyCodeWindow;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.console.PrivacyManager;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.DisplayUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.NetUtils;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.LanguageUtil;
import object.p2pipcam.utils.CircularImage;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * The activity is its own click listener for every button and its own cancel listener for the
 * progress dialog.
 */
public class BLoginByDralenexActivity extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener{
	/**
	 * Key under which a successful third-party login stores its client type in the "username"
	 * preferences.
	 */
	private static String LOGIN_TYPE = "login_type";
	private CircularImage albv_head_iv;
	private EditText et_account, et_accpwd;
	private Button button_login, login_qq, login_qq2, login_sina, login_sina2;
	private Context mContext;
	private AnimationDrawable animationDrawable;
	private RotateAnimation refreshingAnimation;
	private TextView tv_forgotpwd, tv_register, tv_line_service;
	/**
	 * accountName and accountPwd are the values the login requests send. They are filled from the
	 * input fields in checkAccountPwd or from the registration result. lastToken is read from
	 * LoginTokenDB before each login request, and rHandler checks it against "0" to choose insert
	 * or update.
	 */
	private String accountName, accountPwd, lastToken, loginResultNew,
			avatar,userid, Logintype;
	private LinearLayout ll_ac, ll_login_head, ll_country_side,
			ll_over_sea,ll_line_service;
	private Button login_third_wechat,btn_login_facebook,btn_login_whatsapp,btn_login_twitter;
	private LoginTokenDB loginDB;
	private ProgressDialog progressdialog = null;
	private DatabaseUtil dbUtil = null;
	/**
	 * When true, a GET_USERID_SUCCESS message goes on into doLogin. The password-focus lookup
	 * clears it, so that lookup only shows the avatar and runs checkLogin.
	 */
	private boolean userIdFlag = false;
	/**
	 * Set to 1 after a third-party login succeeds. checkUserSafetyPwd asks the server about a
	 * safety question only when it is 1.
	 */
	private int isThirdLogin;

	/**
	 * Message codes handled by rHandler. Any other code falls to the default branch, which reads
	 * "code" and "json" from the message data.
	 */
	private final int LOGIN_FAILURE = 1000;
	private final int LOGIN_SUCCESS = 1001;
	private final int LOGIN_PWD_ERROR = 1002;
	private final int ACCOUNT_NOT_EXIST = 1003;
	private final int THIRD_ALREADY_BIND = 1004;
	private final int GET_USERID_SUCCESS = 1005;
	private final int NET_CONNECTION_FAILURE = 1006;
	private final int CHECK_SUCCESS = 1007;
	private final int CHECK_ONLINE_SERVICE = 1008;
	private ImageView iv_line_service;
	/**
	 * Set once the login button is pressed. From then on a CHECK_SUCCESS result no longer opens
	 * the switch dialog.
	 */
	private boolean clickLogin = false;

	private void initViews() {
		ll_login_head = (LinearLayout) findViewById(R.id.ll_login_head);
		et_account = (EditText) findViewById(R.id.account);
		et_accpwd = (EditText) findViewById(R.id.password);
		button_login = (Button) findViewById(R.id.login_button);
		tv_forgotpwd = (TextView) findViewById(R.id.forgot_pwd);
		tv_register = (TextView) findViewById(R.id.register);
		ll_ac = (LinearLayout) findViewById(R.id.ll_ac);
		albv_head_iv = (CircularImage) findViewById(R.id.albv_head_iv);
		login_qq = (Button) findViewById(R.id.login_third_qq);
		login_qq2 = (Button) findViewById(R.id.login_third_qq2);
		login_sina = (Button) findViewById(R.id.login_third_sina);
		login_sina2 = (Button) findViewById(R.id.login_third_sina2);
		ll_country_side = (LinearLayout) findViewById(R.id.ll_country_side);
		ll_over_sea = (LinearLayout) findViewById(R.id.ll_over_sea);
		login_third_wechat = (Button) findViewById(R.id.login_third_wechat);
		btn_login_facebook = (Button)findViewById(R.id.btn_login_facebook);
		btn_login_whatsapp = (Button)findViewById(R.id.btn_login_whatsapp);
		btn_login_twitter = (Button)findViewById(R.id.btn_login_twitter);
		ll_line_service = (LinearLayout) findViewById(R.id.ll_line_service);
		ll_line_service.setOnClickListener(this);
		iv_line_service = (ImageView) findViewById(R.id.iv_line_service);
		tv_line_service = (TextView) findViewById(R.id.tv_line_service);
		// The online-service label is shown at first and hidden five seconds later by the delayed
		// CHECK_ONLINE_SERVICE message.
		tv_line_service.setVisibility(View.VISIBLE);
		// Outside the lunar setting, the label is held to 120 dp wide with 10 sp text.
		if (!LanguageUtil.isLunarSetting()){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_line_service.getLayoutParams();
			layoutParams.width = DisplayUtils.dip2px(mContext,120);
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			tv_line_service.setLayoutParams(layoutParams);
			tv_line_service.setTextSize(10);
		}
		rHandler.sendEmptyMessageDelayed(CHECK_ONLINE_SERVICE, 5*1000);
		// The service entry stays visible only when one of these two language checks passes;
		// otherwise it is removed from the layout.
		if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()){
			ll_line_service.setVisibility(View.VISIBLE);
		}else {
			ll_line_service.setVisibility(View.GONE);
		}
	}

	private void initValues() {
		
		// One spinner dialog is shared by every login path. Its cancel listener is this activity,
		// whose onCancel does nothing.
		progressdialog = new ProgressDialog(this);

		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressdialog.setOnCancelListener(this);

		progressdialog.setMessage(getResources().getString(
				R.string.login_progress));
		loginDB = new LoginTokenDB(mContext);
		dbUtil = new DatabaseUtil(mContext);
		// Reads the "userinfo" preferences written by addUserInfoPwdShare. The password is
		// restored only when a saved name exists, because a missing key comes back as null.
		String name = getUserInfoPwdShare("username");
		et_accpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		String pwd = getUserInfoPwdShare("userpwd");
		LogTools.info("login","name=" + name);
		if (name != null) {
			et_account.setText(name);
			if (pwd != null) {
				et_accpwd.setText(pwd);
			}
		}
		String OEM = "OEM";
		if (OEM.equalsIgnoreCase("vstc")) {
			if (!LanguageUtil.isZhLunarSetting())

			{
				if (AppUtils.checkApkExist(mContext, "com.tencent.mobileqq")
						|| AppUtils.checkApkExist(mContext,
								"com.tencent.minihd.qq")
						|| AppUtils.checkApkExist(mContext,
								"com.tencent.mobileqqi")) {
					login_qq.setVisibility(View.VISIBLE);
					login_qq2.setVisibility(View.VISIBLE);
				} else {
					login_qq.setVisibility(View.GONE);
					login_qq2.setVisibility(View.GONE);
				}
				if (AppUtils.checkApkExist(mContext, "com.sina.weibo")
						|| AppUtils.checkApkExist(mContext, "com.sina.weibog3")) {
					login_sina.setVisibility(View.VISIBLE);
					login_sina2.setVisibility(View.VISIBLE);
				} else {
					login_sina.setVisibility(View.GONE);
					login_sina2.setVisibility(View.GONE);
				}
			}
			if (!Custom.isAppAutoUpdata) {
				login_qq2.setVisibility(View.GONE);
				login_sina2.setVisibility(View.GONE);
				login_third_wechat.setVisibility(View.GONE);
			}
		} else {
			login_qq.setVisibility(View.GONE);
			login_qq2.setVisibility(View.GONE);
			login_sina.setVisibility(View.GONE);
			login_sina2.setVisibility(View.GONE);
		}
		// startin runs first so the native layer is initialised before getLoginType can open the
		// home screen and finish this activity.
		startin();
		getLoginType();
		showOrHideLoginWay();
		// A "remove" extra arms isDeleteState, so the next user-ID lookup started by the login
		// button calls removeCheck instead of logging in.
		if (getIntent().getBooleanExtra("remove", false)){
			isDeleteState = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Public static flag, raised each time this screen is created.
		startApp = true;

		setContentView(R.layout.activity_login_by_dralenex);

		this.mContext = this;
		// mContext must be set before initViews, which needs it for dip2px. initViews must run
		// before initValues, which fills and hides the views it binds.
		initViews();
		initValues();
		initListener();
		// onClick asks for the same permission again and ignores the click whenever reqPermission
		// returns true.
		reqPermission("android.permission.READ_PHONE_STATE");
	}

	private void initListener() {

		this.button_login.setOnClickListener(this);

		tv_forgotpwd.setOnClickListener(this);

		tv_register.setOnClickListener(this);

		login_qq.setOnClickListener(this);

		login_qq2.setOnClickListener(this);

		login_sina.setOnClickListener(this);

		login_sina2.setOnClickListener(this);
		
		btn_login_facebook.setOnClickListener(this);
		
		btn_login_whatsapp.setOnClickListener(this);

        login_third_wechat.setOnClickListener(this);

        btn_login_twitter.setOnClickListener(this);

		// Emptying the account field also clears the password, so a saved password is not left
		// paired with a different account.
		et_account.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() == 0) {
					if (et_accpwd.getText().length() > 0) {
						et_accpwd.setText("");
					}
				}
			}
		});

		// 点击密码框获取用户userid
		et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// When the password field gains focus, the user ID for the typed account is looked
				// up in the background. userIdFlag is cleared first, so the result only shows the
				// avatar and runs checkLogin, with no login.
				if (hasFocus) {

					new Thread(new Runnable() {
						@Override
						public void run() {
							userIdFlag = false;
							accountName = et_account.getText().toString();
							if (!StringUtils.isEmpty(accountName)) {
								getUserId(accountName,false);
							}
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Created on the main thread, so every callback result posted here is handled on the UI
	 * thread. dispatchMessage is overridden so each message, whatever its code, first closes the
	 * progress dialog.
	 */
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			int code = 0;
			String json = "";

			switch (msg.what) {
				case LOGIN_FAILURE:
					ToastUtils.showToast(mContext, getString(R.string.login_timeout));
					break;
				case LOGIN_SUCCESS:
					// The auth key is published even when it is empty, but only a non-empty key
					// goes on to saving and navigation.
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					if (loginResultNew.length() > 0) {
						LoginData.LOGIN_SUCESS_USERNAME = accountName;
						MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "accountname", accountName);
						LogTools.print("登录成功后保存 -- accountName：" + accountName);
						MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this,"userid",userid);
						saveLoginType("dralenex");
						MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this,"login_mark", false);
						loginDB.open();
						// A lastToken of "0" inserts a new token row; any other value updates the
						// stored one for this account.
						if (lastToken.equals("0")) { //第一次登录成功后保存token
							loginDB.saveFristLoginToken("dralenex", accountName,loginResultNew);
						} else { //非第一次登录成功后保存token
							loginDB.updateLastLoginToken("dralenex", accountName,loginResultNew);
						}
						loginDB.close();
						LogTools.print("普通登录成功后保存authkey");
						// Saves the name and password that initValues refills and
						// startLoginByDralenex reads on the next launch.
						addUserInfoPwdShare();
						InitP2PServer.startin(1);
						try {
							startLogin();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					break;

				case LOGIN_PWD_ERROR:
					ToastUtils.showToast(mContext, getString(R.string.login_account_pwd_nomatch));
					break;

				case ACCOUNT_NOT_EXIST:
					ToastUtils.showToast(mContext, getString(R.string.login_account_account_nomatch));
					break;

				case THIRD_ALREADY_BIND:
					ToastUtils.showToast(mContext,getString(R.string.userset_boundother_account));
					break;

				// The avatar load swallows any error. When userIdFlag is true, for example after
				// the login button or a registration, the login request goes out. checkLogin runs
				// in both cases.
				case GET_USERID_SUCCESS:
					if (!StringUtils.isEmpty(avatar)) {
						try {
							ImageLoader.getInstance().displayImage(avatar, albv_head_iv);
						}catch (Exception e){}
					}
					if (userIdFlag) {
						doLogin(userid);
					}
					checkLogin(userid);
					break;
				case NET_CONNECTION_FAILURE:
					ToastUtils.showToast(mContext,getString(R.string.smart_login_time_timeout));
					break;
				// The switch dialog is created once and reused. It opens with the value 10 and an
				// empty click handler, and only if the user has not pressed login yet.
				case CHECK_SUCCESS:
					if (switchOperateDialog == null) {
						switchOperateDialog = new SwitchOperateDialog(mContext);
					}
					if (!clickLogin) {
						switchOperateDialog.showDialog(10,
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {

									}
								});
					}
					break;
				case CHECK_ONLINE_SERVICE:
					tv_line_service.setVisibility(View.GONE);
					break;
				// Unknown codes show the timeout toast and then log the request using the "code"
				// and "json" values from the message bundle.
				default:
					ToastUtils.showToast(mContext, getString(R.string.login_timeout));
					Bundle b = msg.getData();
					code = b.getInt("code");
					json = b.getString("json");
					ToastUtils.showRequestLog(mContext,code,json);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 获取系统时间，下面做判断按两次退出使用。
			if ((System.currentTimeMillis() - firstime) > 3000) {
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				return true;
			} else {
				finish();
			}
		}

		// After finish, the key event is still passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		// Every click is ignored while reqPermission returns true.
		if (reqPermission("android.permission.READ_PHONE_STATE")) {
			return;
		}
		switch (v.getId()) {

		case R.id.login_button:
			// The install_upload flag is set for account, QQ and Weibo login, not for the other
			// platforms.
			MySharedPreferenceUtil.putBoolean(mContext,
					"install_upload", true);
			clickLogin = true;
			checkAccountPwd();
			break;
		case R.id.forgot_pwd:
			startActivity(new Intent(this,BForgetPwdTipActivity.class));
			break;

		case R.id.register:
			// Request code 999 is matched in onActivityResult to pick up the newly registered
			// account.
			startActivityForResult(new Intent(this, BFastRegisterActivity.class), 999);

			break;
		case R.id.login_third_qq:
		case R.id.login_third_qq2:
			MySharedPreferenceUtil.putBoolean(mContext,
					"install_upload", true);
			thridLoginByPlatform(QQ.NAME);
			break;

		case R.id.login_third_sina:
		case R.id.login_third_sina2:
			MySharedPreferenceUtil.putBoolean(mContext,
					"install_upload", true);
			thridLoginByPlatform(SinaWeibo.NAME);
			break;
		case R.id.login_third_wechat:
			// WeChat login starts only if this availability check, called with true, passes.
			if (PackUtils.isWeixinAvilible(mContext, true)) {
				thridLoginByPlatform(Wechat.NAME);
			}
			break;
		case R.id.btn_login_facebook:
			thridLoginByPlatform(Facebook.NAME);
			break;
		case R.id.btn_login_twitter:
			thridLoginByPlatform(Twitter.NAME);
			break;
		case R.id.btn_login_whatsapp:
			thridLoginByPlatform(WhatsApp.NAME);
			break;
			case R.id.ll_line_service:
				break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful registration returns the account and password as extras. userIdFlag is set
		// so that the lookup result goes straight into doLogin with accountPwd; the password field
		// itself is not filled.
		if (requestCode == 999 && Activity.RESULT_OK == resultCode) {
			accountName = data.getStringExtra("account");
			accountPwd = data.getStringExtra("pwd");
			et_account.setText(accountName);
			userIdFlag = true;
			if (!StringUtils.isEmpty(accountName)) {
				getUserId(accountName,false);
			}
		}
	}

	private long firstime;
	private volatile boolean needTobeLoginAgain = true;

	public static boolean startApp;

	private void dialogDismiss () {
		// Posted to the main thread because this is called from network callback threads.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
			}
		});
	}

	/**
	 * Picks the start-up path from the saved login type. An empty type runs the privacy check.
	 * With a network, "dralenex" opens the home screen directly with saved credentials, while
	 * Weibo, QQ, WeChat and Facebook authorise again. Any other type runs the privacy check.
	 * Without a network only a timeout toast appears. login_mark is false for account login and
	 * true for every platform path.
	 */
	public void getLoginType() {
		
		Logintype = MySharedPreferenceUtil.getLoginType(this);
		LogTools.info("login", "Logintype=" + Logintype);
		if (!Logintype.equals("")) {
			if (NetUtils.isNetworkAvailable(mContext)) {
				if (Logintype.equals("dralenex")) {
					saveLoginType("dralenex");
					startLoginByDralenex();
					MySharedPreferenceUtil.putBoolean(this,"login_mark", false);
				}else if (Logintype.equals(SinaWeibo.NAME)) {
					// Only the Weibo path shows the progress dialog before authorising.
					progressHandler.sendEmptyMessage(0);
					saveLoginType(SinaWeibo.NAME);
					MySharedPreferenceUtil.putBoolean(this,"login_mark", true);
					thridLoginByPlatform(SinaWeibo.NAME);
				} else if (Logintype.equals(QQ.NAME)) {
					MySharedPreferenceUtil.putBoolean(this,"login_mark", true);
					saveLoginType(QQ.NAME);
					thridLoginByPlatform(QQ.NAME);
				} else if (Logintype.equals(Wechat.NAME)) {
					saveLoginType(Wechat.NAME);
					thridLoginByPlatform(Wechat.NAME);
					MySharedPreferenceUtil.putBoolean(this,"login_mark", true);
				} else if (Logintype.equals(Facebook.NAME)) {
					saveLoginType(Facebook.NAME);
					thridLoginByPlatform(Facebook.NAME);
					MySharedPreferenceUtil.putBoolean(this,"login_mark", true);
				}else {
					PrivacyManager.getInstance().privacyCheck(this,true);
				}
			}else {
				ToastUtils.showToast(mContext,getString(R.string.smart_login_time_timeout));
			}
		}else {
			PrivacyManager.getInstance().privacyCheck(this,true);
		}
	}
	//添加用户信息到通道
	public void addUserInfoPwdShare() {
		// The two values are written in two separate edits, each committed synchronously: name
		// first, then password.
		SharedPreferences channelUserInfoPwdShare = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		channelUserInfoPwdShare.edit().putString("username", accountName).commit(); //登录的用户名
		channelUserInfoPwdShare.edit().putString("userpwd", accountPwd).commit(); //登录密码
	}

	//获取通道用户信息
	public String getUserInfoPwdShare(String key) {
		SharedPreferences channelUserInfoPwdShare = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String userenNo = channelUserInfoPwdShare.getString(key, null);
		return userenNo;
	}

	/**
	 * Posts the account to the user summary endpoint. A 404 becomes ACCOUNT_NOT_EXIST, and any
	 * other non-200 code shows a service toast. On 200, userid and avatar are stored in fields;
	 * getString throws if either is missing, and the catch then shows the raw JSON.
	 */
	private void getUserId(String account,boolean isFromLoginButton) {
		String rParams = ParamsForm.getUserBaseInfoParams(account);

		LogTools.info("login","account=" + account +", rParams=" + rParams);
		OkHttpHelper.L().runPost("https://api.vendor.example/user/summary", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.info("login","getUserId code=" + code + ", json=" + json);
				JSONObject obj = null;
				if (code != 200) {
					switch (code) {
						case 404:
							rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
							break;
						default:
							LogToastTools.showServiceToast(""+code);
							break;
					}
				} else {
					try {
						obj = new JSONObject(json);
						userid = obj.getString("userid");
						avatar = obj.getString("avatar");
						// Only a lookup started by the login button takes the removal-check route.
						// The focus and registration lookups pass false.
						if (isFromLoginButton && isDeleteState) {
							removeCheck(userid);
						}else {
							rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogToastTools.showServiceToast(json);
					}
				}
			}
		});

	}

	private boolean isDeleteState = false;
	private long startTime = 0;
	/**
	 * Posts the user ID to the login-check endpoint. A 200 response with status true sends
	 * CHECK_SUCCESS, and status false sends nothing. A non-200 code sends NET_CONNECTION_FAILURE,
	 * and parse errors are only printed.
	 */
	private void checkLogin(String userId) {
		String rParams = ParamsForm.getCheckLoginParams(userId);

		LogTools.info("login","checkLogin userId=" + userId +", rParams=" + rParams);
		OkHttpHelper.L().runPost("https://api.vendor.example/login/check", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				JSONObject obj = null;
				LogTools.info("login","checkLogin code=" + code + ", json=" + json);
				if (code == 200) {
					try {
						obj = new JSONObject(json);
						Boolean status = obj.getBoolean("status");
						if (status) {
							rHandler.sendEmptyMessage(CHECK_SUCCESS);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog and the privacy manager's UI so neither outlives the
		// activity.
		dialogDismiss(progressdialog);
		PrivacyManager.getInstance().dismiss();
	}

	/**
	 * Null-safe overload that runs on the caller's thread. The no-argument version posts to the
	 * main thread instead.
	 */
	private void dialogDismiss (Dialog mDialog) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	//登录验证
	private void checkAccountPwd() {
		this.accountName = et_account.getText().toString();
		this.accountPwd = et_accpwd.getText().toString();

		LogTools.info("login","accountName=" + accountName);
		if (StringUtils.isEmpty(accountName)) {
			ToastUtils.showToast(mContext, R.string.login_account_emput);
			return;
		}
		if (StringUtils.isEmpty(accountPwd)) {
			ToastUtils.showToast(mContext, R.string.login_password_emput);
			return;
		}

		if (accountName.startsWith(" ")) { //账号开头不能是空格
			ToastUtils.showToast(mContext, R.string.account_contain_blank);
			return;
		}
		if (accountName.endsWith(" ")) {
			accountName = accountName.replaceAll("\\s+$", ""); // 获取账号前先将账号结尾的空格去掉
		}

		if (progressdialog != null) {
			progressdialog.show();
		}
		// userIdFlag is set so that a successful lookup continues into doLogin.
		new Thread() {
			public void run() {
				userIdFlag = true;
				getUserId(accountName,true);
			}
		}.start();
	}

	/**
	 * Chooses the server string for the native P2P init and the resource locale. Cameras are
	 * scanned only when the language check passes. With no stored cameras _Russian stays true.
	 * Otherwise the scan starts from false and stops at the first ID containing "RUSS"/"russ",
	 * which sets _Russian, or "VSTC", which sets _English. For IDs ["VSTC1", "RUSS9"] it stops at
	 * VSTC1, so the default server and English are used.
	 */
	private void startin() {
		boolean _Russian = LanguageUtil.isRueeLanguage();
		boolean _English = false;
		if (_Russian) {
			dbUtil.open();
			String did;
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				boolean noCamera;
				if (cursor.moveToNext()) {
					noCamera = false;
				} else {
					noCamera = true;
				}
				_Russian = noCamera;
				// The emptiness probe moved the cursor onto the first row. Rewinding to -1 keeps
				// that first camera in the scan.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					did = cursor.getString(cursor.getColumnIndex("did"));
					if (did.contains("RUSS") || did.contains("russ")) {
						_Russian = true;
						break;
					} else if (did.contains("VSTC")) {
						_English = true;
						break;
					}
				}
				cursor.close();
			}
			dbUtil.close();
		}
		if (_Russian) {
			LogTools.print("address  russ");
			NativeCaller.PPPPInitialOther(Custom.russservice);
		} else {
			LogTools.print("address  zh");
			NativeCaller.PPPPInitialOther(ContentCommon.initString);
		}
		// updateConfiguration applies the locale to this Resources object, so strings loaded after
		// this point use it.
		if (_English) {
			LogTools.print("chang yuyin  englist");
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.ENGLISH;
			getResources().updateConfiguration(config, dm);
		} else {
			LogTools.print("chang yuyin  def"+getResources().getConfiguration().locale.getCountry());
			Configuration config = getResources().getConfiguration();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}
	}

	/**
	 * Reads lastToken for rHandler's insert-or-update choice. It then posts the user ID, password,
	 * device UUID, device info, device model and current language to the main login endpoint, in
	 * the argument order ParamsForm takes.
	 */
	private void doLogin(String userId) {
		loginDB.open();
		lastToken = loginDB.getLastLoginToken("dralenex", accountName);
		LogTools.info("login","doLogin lastToken=" + lastToken + ", userId=" + userId);
		loginDB.close();
		String deviceId = LoginData.getDeviceUUID(mContext);
		String language = LoginData.getDeviceInfo(mContext);
		String version = LoginData.getDeviceModel(mContext);
		String lang = LanguageUtil.getCurrent();
		String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd,
				deviceId, version, language, lang);
		LogTools.info("login","rParams=" + rParams);
		OkHttpHelper.L().runPost("https://api.vendor.example/login/common", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				// A network failure shows the timeout toast and then retries once through
				// doLogin2.
				rHandler.sendEmptyMessage(LOGIN_FAILURE);
				doLogin2(userId); //备用登录接口请求
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.info("login","doLogin code:" + code + ",json" + json);

				// A 401 means a wrong password. Other non-200 codes show a service toast and fall
				// through to the fallback below.
				if (code != 200) {
					if (code == 401) {
						rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
					}else {
						LogToastTools.showServiceToast(code+"");
					}
				} else {
					try {
						// The native device key is saved before the JSON is parsed, so it is kept
						// even if reading authkey fails. A non-empty key makes checkUserSafetyPwd
						// skip the safety question.
						String code_md5 = NativeCaller.GetDevEncryptKey(userId, accountPwd);
						MySharedPreferenceUtil.putString(mContext,"save_device_pwd_key", code_md5);
						LogTools.info("camera_config","GetDevEncryptKey devicePwdKey saved");
						JSONObject obj = new JSONObject(json);
						loginResultNew = obj.getString("authkey");
						rHandler.sendEmptyMessage(LOGIN_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The fallback runs for any code except 200 and 401. For example, a 500 shows the
				// toast "500" and then calls doLogin2.
				if (code != 200 && code != 401) {
					doLogin2(userId); //备用登录
				}
			}
		});

	}

	/**
	 * Builds the home intent after an account login. openMsg is passed on. The push extras are
	 * passed on only when pushType is 1 to 3, pushStatus is 2 and customContent is present;
	 * pushType 2 with status 1 drops them. Name and password come from the trimmed field text,
	 * then this screen finishes.
	 */
	private void startLogin() throws InterruptedException {
		Intent i = new Intent(this, IHomeMainActivity.class);
		boolean openMsgBox = this.getIntent().getBooleanExtra("openMsg", false);
		if (openMsgBox) {
			i.putExtra("openMsg", true);
		}
		int pushtype = this.getIntent().getIntExtra("pushType", 0);
		int pushStatus = this.getIntent().getIntExtra("pushStatus", 0);
		String customContent = this.getIntent().getStringExtra("customContent");

		if (pushtype == 1
				|| pushtype == 2
				|| pushtype == 3) {
			if (pushStatus == 2
					&& customContent != null) {
				i.putExtra("pushType", pushtype);
				i.putExtra("pushStatus", pushStatus);
				i.putExtra("customContent", customContent);
			}
		}
		i.putExtra("isThirdLogin", 0);
		i.putExtra("name", et_account.getText().toString().trim());
		i.putExtra("pwd", et_accpwd.getText().toString().trim());
		i.putExtra("login_isauto", 0);
		startActivity(i);
		finish();
	}

	/**
	 * Automatic account login with no server call. The saved name and password go to the home
	 * screen with login_isauto 1. If either value is null, nothing happens and the screen stays.
	 */
	private void startLoginByDralenex() {
		String name = LoginData.getUserInfoPwdShare(this,"username");
		String pwd = LoginData.getUserInfoPwdShare(this,"userpwd");
		Intent i = new Intent(this, IHomeMainActivity.class);
		boolean openMsgBox = this.getIntent().getBooleanExtra("openMsg",
				false);

		if (openMsgBox) {
			i.putExtra("openMsg", true);
		}
		int pushtype = this.getIntent().getIntExtra("pushType", 0);
		int pushStatus = this.getIntent().getIntExtra("pushStatus", 0);
		String customContent = this.getIntent().getStringExtra("customContent");

		if (pushtype == 1
				|| pushtype == 2
				|| pushtype == 3) {
			if (pushStatus == 2
					&& customContent != null) {
				i.putExtra("pushType", pushtype);
				i.putExtra("pushStatus", pushStatus);
				i.putExtra("customContent", customContent);
			}
		}

		i.putExtra("isThirdLogin", 0);
		i.putExtra("login_isauto", 1);
		if (name != null && pwd != null) {
			i.putExtra("accname", name);
			i.putExtra("accpwd", pwd);
			BLoginByDralenexActivity.this.startActivity(i);
			BLoginByDralenexActivity.this.finish();
		} else {
			return;
		}
	}

	/**
	 * The saved tag is what getLoginType reads on the next start.
	 */
	private void saveLoginType(String tag) {
		MySharedPreferenceUtil.saveLoginType(this,tag);
	}

	/**
	 * What 0 shows the progress dialog and what 1 hides it. This activity sends only 0, from the
	 * Weibo auto path.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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

	private PlatformAuthorizeUserInfoManager platAuth;
	/**
	 * Records startTime for the timing logs and attaches a listener to the ShareSDK platform. The
	 * authorisation itself goes through a PlatformAuthorizeUserInfoManager, created once and
	 * reused. Error and cancel only toast. Completion shows the dialog, stores avatar URLs and,
	 * when the platform database holds both a token and a user ID, starts AllLoginThread.
	 */
	private void thridLoginByPlatform(String mplatform) {
		LogTools.info("login", "mplatform=" + mplatform);

		startTime = System.currentTimeMillis();
		Platform platform = ShareSDK.getPlatform(mplatform);
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable msg) {
				ToastUtils.showInThread(mContext,R.string.login_fail);
				LogTools.info("login","onError 第三方登录(首次授权失败):" + platform + "--msg:" + msg.getMessage() + "---");
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// The dialog is shown only while the activity is still alive, because this
				// callback can arrive after the screen is gone.
				if (SystemUtil.checkActivityIsSurvive(BLoginByDralenexActivity.this)) {
					ThreadUtils.getIns().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (!progressdialog.isShowing()) {
								progressdialog.show();
							}
						}
					});
				}
				// Each known avatar key is copied to its own preference: figureurl_qq_2 to
				// qq_imageurl, headimgurl to thrindHead, and avatar_large to sina_imageurl.
				for (Map.Entry<String, Object> entry : res.entrySet()) {
					Object key = entry.getKey();
					Object value = entry.getValue();

					LogTools.info("login","onComplete 第三方登录(授权进行中):" + platform + "--key:" + key + "： " + value);
					
					if (key.equals("figureurl_qq_2")) {
						MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this,"qq_imageurl", (String) value);
					}else if (key.equals("headimgurl")) {
						MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this,"thrindHead", (String) value);
					}else if (key.equals("avatar_large")) {
						MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this,"sina_imageurl", (String) value);
						MySharedPreferenceUtil.putString(mContext,"sina_imageurl", (String) value);
						
					}
				}
				if (platform.getDb().getToken() != null && platform.getDb().getUserId() != null) {
					LogTools.print("消耗时间1=" +(System.currentTimeMillis() - startTime));
					needTobeLoginAgain = false;
					LogTools.info("login","onComplete 第三方登录(首次授权成功):登录接口");
					// The platform user name becomes the nickname, and the platform user ID is
					// sent as the open ID.
					AllLoginThread allLoginThread = new AllLoginThread(mplatform, platform.getDb().getUserName(), platform.getDb().getUserId(), platform.getDb().getToken());
					ThreadUtils.getIns().runSingleThread(allLoginThread);
				}
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtils.showInThread(mContext,R.string.login_fail);
				LogTools.info("login","onCancel 第三方登录(首次授权失败):" + platform);
			}

		});
		if (platAuth == null) {
			platAuth = new PlatformAuthorizeUserInfoManager(this);
		}
		platAuth.doUserInfo(platform);
	}

	/**
	 * Posts a platform token to the third-party login endpoint and stores the resulting session.
	 * The canLogin flag lets only one such request run at a time.
	 */
	class AllLoginThread implements Runnable {

		private String login_type = null;
		private String mNickName = null;
		private String mopenid = null;
		private String macc_Token = null;
		private String client_type = "";

		public AllLoginThread(String login_type, String Name, String openid,
							  String acc_Token) {
			this.login_type = login_type;
			this.mNickName = Name;
			this.mopenid = openid;
			this.macc_Token = acc_Token;
			LogTools.info("login","login_type=" + login_type + ", mNickName=" + mNickName
					+ ", mopenid=" + mopenid);
		}

		@Override
		public void run() {
			// A run that starts while a request is pending returns at once. Both callbacks set
			// canLogin back to true.
			if(!canLogin)return;
			canLogin=false;
			// Only WeChat, Facebook, Weibo and QQ map to a client type. For any other platform the
			// type stays "" and no login type is saved.
			if (login_type.equals(Wechat.NAME)) {
				client_type = "WECHAT";
				saveLoginType(Wechat.NAME);
			} else if (login_type.equals(Facebook.NAME)) {
				client_type = "FACEBOOK";
				saveLoginType(Facebook.NAME);
			} else if (login_type.equals(SinaWeibo.NAME)) {
				client_type = "SINA";
				saveLoginType(SinaWeibo.NAME);
			}else if (login_type.equals(QQ.NAME)){ 
				client_type = "QQ";
				saveLoginType(QQ.NAME);
			}
			String deviceId = LoginData.getDeviceUUID(mContext);
			String language = LoginData.getDeviceInfo(mContext);
			String version = LoginData.getDeviceModel(mContext);
			String lang = LanguageUtil.getCurrent();

			final String rParams = ParamsForm.getThirdLoginParams(mopenid, macc_Token, client_type, deviceId, language ,version, lang);

			LogTools.info("login", "rParams=" + rParams);
			LogTools.print("消耗时间2=" +(System.currentTimeMillis() - startTime));
			OkHttpHelper.L().runPost("https://api.vendor.example/login/other", rParams, new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					canLogin=true;
					LogTools.info("login", "onFailure!!! rParams=" + rParams);
					rHandler.sendEmptyMessage(LOGIN_FAILURE);
					dialogDismiss();
				}

				@Override
				public void onResponse(int code, String json) {
					canLogin=true;
					LogTools.info("login","onResponse code:" + code + ",json:" + json);

					// A 403 becomes THIRD_ALREADY_BIND, and rHandler then closes the dialog. Other
					// failures close the dialog here and show the code.
					if (code != 200) {
						if (code == 403) {
							rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
						} else {
							dialogDismiss();
							LogToastTools.showServiceToast(code + "");
						}
					} else {
						try {
							(new OneDev()).delFromDatabaseAll(mContext);
							JSONObject obj = new JSONObject(json);
							// optString yields an empty string for a missing key instead of
							// throwing, unlike the getString calls in the password path.
							loginResultNew = obj.optString("authkey");
							String userid = obj.optString("userid");

							if (loginResultNew != null) {
								// Nickname, open ID, token and client type go into the "username"
								// preferences. The auth key is then both saved and updated in
								// LoginTokenDB under "dralenex", keyed by the nickname.
								SharedPreferences mSareShare = getSharedPreferences("username", Context.MODE_PRIVATE);

								mSareShare.edit().putString("qqLoginName", mNickName).commit();
								mSareShare.edit().putString("qqopenid", mopenid).commit();
								mSareShare.edit().putString("qqToken", macc_Token).commit();
								mSareShare.edit().putString(LOGIN_TYPE, client_type).commit();

								loginDB.open();
								loginDB.saveFristLoginToken("dralenex", mNickName, loginResultNew);
								loginDB.updateLastLoginToken("dralenex", mNickName, loginResultNew);
								loginDB.close();
							
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								LoginData.LOGIN_SUCESS_USERNAME = mNickName;
								MySharedPreferenceUtil.putString(mContext,"accountname",mNickName);
								MySharedPreferenceUtil.putString(mContext,"userid",userid);

								// checkUserSafetyPwd depends on this being 1.
								isThirdLogin = 1;
								MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this,"login_mark", true);
								LogTools.print("消耗时间3=" +(System.currentTimeMillis() - startTime));
								checkUserSafetyPwd(userid,loginResultNew);
							}
						} catch (Exception e) {
							LogTools.print("崩溃了");
							e.printStackTrace();
						}
					}
				}
			});
		}

	}

	/**
	 * Asks the safety-question endpoint only after a third-party login with no saved device key;
	 * otherwise it opens the home screen at once. A 404 becomes index -1, and a 200 parses
	 * "number". Anything else stays -100 and no question window is shown. The privacy check runs
	 * after every response, and a network failure runs it without navigating.
	 */
	private void checkUserSafetyPwd(String userid,String authkey) {
		String pwdKey = MySharedPreferenceUtil.getString(this,"save_device_pwd_key","");
		LogTools.info("login", "userid=" + userid);
		if ((isThirdLogin == 1)
                && pwdKey.equals("")/*检查是否需要答保密问题*/) {
            String rParams = ParamsForm.checkUserSafetyPwd(userid,authkey);
            LogTools.info("login","params=" + rParams);
			LogTools.print("消耗时间4=" +(System.currentTimeMillis() - startTime));
			OkHttpHelper.L().runPost("https://api.vendor.example/user/question/show", rParams, new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					LogTools.info("login", "！！！ e=" +e);
					dialogDismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PrivacyManager.getInstance().privacyCheck(BLoginByDralenexActivity.this,true);
						}
					});
				}

				@Override
				public void onResponse(int code, String json) {
					LogTools.info("login","code=" + code + ", json=" + json);
					int questionIndexT = -100;
					JSONObject obj = null;
					if (code == 404) {
						questionIndexT = -1;
					} else if (code == 200) {
						try {
							obj = new JSONObject(json);
							// A missing "number" gives "", so valueOf throws, the catch swallows
							// it, and the index stays -100.
							questionIndexT = Integer.valueOf(obj
									.optString("number"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					LogTools.info("login","questionIndexT=" + questionIndexT);
					final int questionIndex = questionIndexT;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogTools.print("消耗时间5=" +(System.currentTimeMillis() - startTime));
							dialogDismiss();
							if (questionIndex != -100) {
								new PopSafetyCodeWindow(
										BLoginByDralenexActivity.this,
										questionIndex,
										new PopSafetyCodeWindow.PopSafetyCodeWindowCallBack() {

											@Override
											public void next() {
												startLoginThird();
											}

											@Override
											public void cancel() {
												// Cancelling the question clears the saved login
												// type, so the next start does not authorise
												// automatically.
												MySharedPreferenceUtil.saveLoginType(BLoginByDralenexActivity.this,"");

											}
										}).show();
							}
							PrivacyManager.getInstance().privacyCheck(BLoginByDralenexActivity.this,true);
						}
					});

				}
			});
		} else {
			startLoginThird();
		}
	}

	/**
	 * Opens the home screen after a third-party login, passing on the same openMsg and push extras
	 * as startLogin, with isThirdLogin 1 and no credentials. The P2P start comes after
	 * startActivity here, while the account path starts it before navigating.
	 */
	private void startLoginThird() {
		Intent intent = new Intent(this, IHomeMainActivity.class);
		boolean openMsgBox = getIntent().getBooleanExtra("openMsg",
				false);

		if (openMsgBox) {
			intent.putExtra("openMsg", true);
		}
		int pushtype = this.getIntent().getIntExtra("pushType", 0);
		int pushStatus = this.getIntent().getIntExtra("pushStatus", 0);
		String customContent = this.getIntent().getStringExtra("customContent");

		if (pushtype == 1
				|| pushtype == 2
				|| pushtype == 3) {
			if (pushStatus == 2
					&& customContent != null) {
				intent.putExtra("pushType", pushtype);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		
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
	 * Cancelling the progress dialog only closes it. Requests already sent still complete and
	 * their callbacks still run.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * Hides each platform button whose app PackUtils reports missing. It never makes a button
	 * visible.
	 */
	private void showOrHideLoginWay(){
		if (!PackUtils.isHasFacebook(mContext)){
			btn_login_facebook.setVisibility(View.GONE);
		}
		if (!PackUtils.isHasTwitter(mContext)){
			btn_login_twitter.setVisibility(View.GONE);
		}
		if (!PackUtils.isWeixinAvilible(mContext,false)){
			login_third_wechat.setVisibility(View.GONE);
		}
		if (!PackUtils.isHasWhatsApp(mContext)){
			btn_login_whatsapp.setVisibility(View.GONE);
		}
	}

	/**
	 * A failure here lets the login go on through GET_USERID_SUCCESS, with userIdFlag still true
	 * from the button path. Any response clears isDeleteState and closes the dialog without
	 * logging in, so the next press of the login button takes the normal route.
	 */
	private void removeCheck(String userid) {
		OkHttpHelper.L().runPost(HttpConstants.USER_ISDELETE, ParamsForm.removeCheck(userid), new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
			}

			@Override
			public void onResponse(int code, String json) {
				ThreadUtils.getIns().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						isDeleteState = false;
						if (progressdialog != null && progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
				});
			}
		});

	}
	
	/**
	 * Guard shared by all AllLoginThread runs.
	 */
	private boolean canLogin = true;
	
	//登录接口的备用登录接口
	private void doLogin2(final String userId) {
		// Sends the same parameters as doLogin to the fallback endpoint. 401 means a wrong
		// password, other non-200 codes give LOGIN_FAILURE, and a network failure shows the
		// service toast "0". Unlike doLogin, it saves no device key and makes no further retry.
		loginDB.open();
		lastToken = loginDB.getLastLoginToken("dralenex", accountName);
		LogTools.print("普通登录 -- 获取上次保存的token:" + lastToken);
		loginDB.close();
		String deviceId = LoginData.getDeviceUUID(mContext);
		String language = LoginData.getDeviceInfo(mContext);
		String version = LoginData.getDeviceModel(mContext);
		String lang = LanguageUtil.getCurrent();
		String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd,
				deviceId, version, language, lang);
		OkHttpHelper.L().runPost("http://203.0.113.10:3000/login/common", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogToastTools.showServiceToast("0");
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.print("普通登录：code:" + code + ",json" + json);
				
				if (code != 200) {
					if (code == 401) {
						rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
					}else {
						rHandler.sendEmptyMessage(LOGIN_FAILURE);
					}
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						loginResultNew = obj.getString("authkey");
						rHandler.sendEmptyMessage(LOGIN_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Created the first time CHECK_SUCCESS arrives, then reused.
	 */
	private SwitchOperateDialog switchOperateDialog;

}
