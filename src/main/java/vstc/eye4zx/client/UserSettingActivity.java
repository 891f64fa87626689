/*
 * Shows and edits the signed-in user's profile (nickname, account name, masked phone and e-mail,
 * avatar, QQ and Weibo bindings) and signs the user out. onCreate fills the views from values
 * cached in MySharedPreferenceUtil. When a login type is stored and the network is up,
 * GetUserInfoRunnable and GetUserOAuthRunnable then fetch fresh data on worker threads and post it
 * to userInfoHandler, which updates views and rewrites the cache on the main thread. The profile
 * rows, avatar row and third-party icons act only after that fetch has set the userInfo field.
 * Sub-screens, pickers and SDK logins return through onActivityResult, which routes by request
 * code to update one field or to save and upload a new avatar; sign-out runs through
 * showSureDialog and LogoutHandler, with one automatic retry.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.igexin.sdk.PushManager;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.CircularImage;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.OAuthInfomation;
import object.p2pipcam.utils.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.account.EditUserInfoActivity;
import vstc.eye4zx.client.account.Login;
import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.push.PushMessage;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 用户个人信息界面
 */
public class UserSettingActivity extends GlobalActivity implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener{

	/**
	 * 用户信息界面所有组件
	 */
	private RelativeLayout rluserset_all;
	/**
	 * 用户昵称
	 */
	private RelativeLayout rlUserSetName;
	/**
	 * 用户账号
	 */
	private RelativeLayout rlUserSetAccountName;
	/**
	 * 用户绑定的手机号
	 */
	private RelativeLayout rlUserSetPhoneBound;
	/**
	 * 用户绑定的邮箱
	 */
	private RelativeLayout rlUserSetMailBound;
	private LinearLayout linearLayout2;
	/**
	 * 用户返回按钮
	 */
	private RelativeLayout back;
	/**
	 * 用户姓名
	 */
	private TextView tvName;
	/**
	 * 用户账号
	 */
	private TextView tvAccountNmae;
	/**
	 * 用户手机
	 */
	private TextView tvPhoneBound;
	/**
	 * 用户邮箱
	 */
	private TextView tvMailBound;
	/**
	 * 修改密码布局
	 */
	private RelativeLayout editLoginpwd;
	/**
	 * 密码
	 */
	private final int PWD = 0;
	/**
	 * 账号可修改标记
	 */
	private ImageView ivUserAcc;
	/**
	 * QQ第三方登录
	 */
	private ImageView ivUserQQ;
	/**
	 * 微博第三方登录
	 */
	private ImageView ivUserSina;
	/**
	 * facebook第三方登录
	 */
	private ImageView ivUserFaceBook;
	/**
	 * twitter第三方登录
	 */
	private ImageView ivUserTwitter;
	/**
	 * 退出登录
	 */
	private Button btnExit;
	/**
	 * 点击修改头像
	 */
	private RelativeLayout rlTouxiang;
	/**
	 * 用户头像
	 */
	private CircularImage ivTouxiang;
	/**
	 * 上下文context
	 */
	private Context ctxt;
	/**
	 * 用户信息类
	 */
	private UserInfo userInfo = null;
	/**
	 * 用户是否退出
	 */
	private boolean isFinish;
	/**
	 * 图片加载器
	 */
	private AsyncImageLoader imageloader;
	/**
	 * 是否可以编辑
	 */
	private boolean isEditState = false;
	/**
	 * qq,新浪是否绑定
	 */
	private boolean isOAuthQQ = false, isOAuthSina = false, isOAuthFacebook = false,isOAuthTw = false;
	/**
	 * 到期时间戳
	 * */
	private String expires_in = "";
	/**
	 * 七牛的上传token
	 * */
	public String uptoken = "";
	/**
	 * 标签，添加多标签使用
	 */
	private Set<String> tags = new LinkedHashSet<String>();

	/**
	 * 图片
	 */
	private Bitmap photo = null;
	/**
	 * 图片uri
	 */
	private Uri uri = null;
	/**
	 * 当前文件路径
	 */
	private String curPath = null;
	/**
	 * 右滑关闭界面
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Closes the screen on a rightward fling whose horizontal travel exceeds 200 pixels;
		 * leftward flings and short swipes only fall through to the default handling.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float startX = e1.getX();
			float endX = e2.getX();
			if (startX < endX) {
				// startX is already known to be smaller here, so offX is endX - startX; e.g. a
				// fling from x=100 to x=350 gives 250 and closes the screen, while 100 to 250
				// gives 150 and does not.
				float offX = startX - endX > 0 ? (startX - endX) : (endX - startX);
				if (offX > 200) {
					// isFinish is cleared before finishing so that a logout result arriving later
					// as LogoutHandler message 1 does not call BridgeService.SignOut for a screen
					// the user already left.
					isFinish = false;
					UserSettingActivity.this.finish();
					UserSettingActivity.this.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	private FragmentMainActivity.ResultErrAllDialog dialogErrOnline;
	/**
	 * 进度条对话框
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * 数据库工具
	 */
	private DatabaseUtil dbUtil;
	private List<String> listItems;
	private GridView gdThirdAccount;
    /**
     * 标记是否再次退出
     */
    private boolean outAgain = false;
	/**
	 * Dialog
	 */
	private Dialog touXiangDialog;
	/**
	 * 设置推送状态
	 */
	private Handler setPushStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the Boolean posted by getPushStatus; the unboxed value is not
			// applied to any view in this handler.
			boolean is = (Boolean) msg.obj;
		}

	};
	/**
	 * QQ授权实例
	 */
	private Tencent mTencent ;
	private MyGestureDetector mydetector;
	private GestureDetector mGustureDetector;
	/**
	 * Static callback shared with whichever screen registered it; its changeLog is called after a
	 * nickname change and after a new avatar file is written, so that screen can refresh its own
	 * copy of the user icon.
	 */
	public static MyChangeLogIconInterface logIconInterface;

	/**set接口*/
	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface myLogIconInterface) {
		logIconInterface = myLogIconInterface;
	}
	
	/**
	 * 头像上传进度框
	 */
	private ProgressDialog progressDialog1;
	/**
	 * 网络请求失败
	 */
	Handler NetFaileHandler = new Handler() {

		// Worker threads post what 0 here when the server rejects a request or a bind call returns
		// nothing; the message is consumed without any visible effect.
		@Override
		public void handleMessage(Message msg) {

		}

	};
	/**
	 * 退出
	 */
	Handler LogoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
				// Message codes: 0 is a failed logout, 1 a successful one, 2 shows the spinner and
				// 3 hides it; workers post these because the dialogs and toasts must be touched on
				// the main thread.
				switch (msg.what) {
				case 0:
					// The first failure retries the logout once through outAgain; the outAgain
					// flag is never reset, so every later failure on this screen only shows the
					// network toast and closes the spinner.
					if (!outAgain) {
						outAgain();
						outAgain = true;
					} else {
						Toast.makeText(UserSettingActivity.this, getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
						stopProgressDialog();
					}
					break;
				case 1:
					// Sign-out is handed to BridgeService only while isFinish is still true; the
					// back button, the fling and the back key on the spinner all clear it.
					if (isFinish) {
					    BridgeService.SignOut(ctxt);
					}
					break;
				case 2:
					startProgressDialog();
					break;
				case 3:
					stopProgressDialog();
					break;

				}
		}
	};
	/**
	 * 新浪用户uid
	 */
	private String sinauid;
	/**
	 * 新浪授权token
	 */
	private String token;
	/**
	 * 新浪回调地址
	 */
	private static final String REDIRECT_URL = "http://app.vendor.example";													
	/**
	 * 新浪应用key
	 */															
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";									
	/**
	 * QQ授权范围
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	/**
	 * 新浪授权范围
	 */
	public static final String expires_in2 =  "email,direct_messages_read,direct_messages_write,"+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+ "follow_app_official_microblog,invitation_write";
	private AuthInfo mAuthInfo;										
	/**
	 * Public static Weibo token, replaced by AuthDialogListener each time Weibo authorisation
	 * completes.
	 */
	public static Oauth2AccessToken accToken ;	
	private SsoHandler Mssohandler;									
	private String webExpires_in;									
	/**
	 * QQ应用id
	 */
	private static final String qqAppkey = "YOUR_QQ_APP_ID";
	/**
	 * qq认证登录时的唯一身份识别码
	 */
	private String qqOpenId;
	private String qqAccessToken,qqExpiresIn;
	private String qqOAuthName;
	/**
	 * qqName
	 */
	private String qqName;
	/**
	 * qqNick_Name
	 */
	private String qqNickName;
	/**
	 * Read from the "login_type" preferences in getLoginType; initData contacts the server only
	 * when this is non-null.
	 */
	private String loginType;
	private String Logintype;

	/**
	 * userInfoHandler
	 */
	private Handler userInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 profile from GetUserInfoRunnable, 2 edit confirmation, 5 avatar
			// bitmap, 7 QQ bind result, 8 binding list refreshed, 9 QQ unbound, 10 avatar
			// drawable, 11 Weibo unbound, 12 toast text, 20 raw Weibo bind JSON.
			switch (msg.what) {
			case 1:
				// This local shadows the userInfo field; GetUserInfoRunnable sets the field to the
				// same object before posting, and the avatar thread below captures this local.
				final UserInfo userInfo = (UserInfo) msg.obj;
				if (userInfo != null) {
					// GetUserInfoRunnable turns blank fields into "-1", so "-1", "null", a single
					// space and the not-filled placeholder all count as unset; an unset name shows
					// the not-set text and writes null to the "linkname" cache key.
					if (userInfo.getName() != null&& !userInfo.getName().equals("null") && !userInfo.getName().equals(" ") && !userInfo.getName().equals("-1") && !userInfo.getName().equals("未填写")) {
						tvName.setText(userInfo.getName());
						MySharedPreferenceUtil.putString(ctxt, "linkname", userInfo.getName());
					} else {
						tvName.setText(getResources().getString(R.string.camera_main_start_pwd_notset));
						MySharedPreferenceUtil.putString(ctxt, "linkname", null);
					}
					// The account name is cached only when valid; there is no else branch, so a
					// previously cached account name stays on screen when the server sends a
					// placeholder.
					if (userInfo.getAccountName() != null&& !userInfo.getAccountName().equals("null") && !userInfo.getAccountName().equals(" ") && !userInfo.getAccountName().equals("-1") && !userInfo.getAccountName().equals("未填写")) {
						tvAccountNmae.setText(userInfo.getAccountName());
						MySharedPreferenceUtil.putString(ctxt, "account", userInfo.getAccountName());
					}
					// Any permit value except "0", including the "-1" given for a blank field,
					// disables the account row, hides its edit marker and caches changeuser=false;
					// "0" leaves the row editable, which onClick checks again.
					if (userInfo.getPermitAlterUerName() != null && !userInfo.getPermitAlterUerName().equals("0")) {
						rlUserSetAccountName.setEnabled(false);
						ivUserAcc.setBackgroundColor(Color.parseColor("#00000000"));
						MySharedPreferenceUtil.putBoolean(ctxt, "changeuser", false);
					}
					if (userInfo.getPhone() != null && !userInfo.getPhone().equals("null") && !userInfo.getPhone().equals(" ") && !userInfo.getPhone().equals("-1") && !userInfo.getPhone().equals("未填写")) {
						// Keeps the first three and the characters from index 8 on, e.g.
						// "13812345678" becomes "138****5678"; the value must be at least 8
						// characters long for these substring calls.
						tvPhoneBound.setText(userInfo.getPhone().substring(0, 3)+ "****"+ userInfo.getPhone().substring(8,userInfo.getPhone().length()));
						MySharedPreferenceUtil.putString(ctxt, "phonebound", userInfo.getPhone());
					} else {
						tvPhoneBound.setText(getResources().getString(R.string.userset_no_bound));
						MySharedPreferenceUtil.putString(ctxt, "phonebound", null);
					}
					if (userInfo.getEmail() != null	&& !userInfo.getEmail().equals("null")&& !userInfo.getEmail().equals(" ") && !userInfo.getEmail().equals("-1") && !userInfo.getAccountName().equals("未填写")) {
						MySharedPreferenceUtil.putString(ctxt, "mailbound", userInfo.getEmail());
						if (userInfo.getEmail().indexOf("@") == -1) {
							tvMailBound.setText(userInfo.getEmail().substring(0, 1) + "****");
						} else {
							tvMailBound.setText(userInfo.getEmail().substring(0, 1)
									+ "****"+ userInfo.getEmail().substring(userInfo.getEmail().indexOf("@"),userInfo.getEmail().length()));
						}
					} else {
						tvMailBound.setText(getResources().getString(R.string.userset_no_bound));
						MySharedPreferenceUtil.putString(ctxt, "mailbound", null);
					}
					// The avatar is loaded off the main thread, first from a cached <account>.png
					// in LoginData.insatllPath and otherwise from the imagehead URL; either way
					// the bitmap reaches the view through message 5.
					if (userInfo.getIamgeId() != null && !userInfo.getIamgeId().equals("0")&& isNetworkAvailable()) {
						new Thread(new Runnable() {
							public void run() {
								File file = new File(LoginData.insatllPath(UserSettingActivity.this)+ userInfo.getAccountName() + ".png");
								// Only a missing cache file triggers a download; once the file
								// exists a later change of the server-side avatar is not fetched
								// here.
								if (!file.exists()) {
									String url = userInfo.getIamgeId();
									if (url != null && !url.equals("")) {
										HttpGet httpRequest = new HttpGet(OkHttpHelper.local(url));
										HttpClient httpclient = new DefaultHttpClient();
										try {
											HttpResponse httpResponse = httpclient.execute(httpRequest);
											// Only an HTTP 200 response is decoded and cached; any
											// other status posts nothing, so the old avatar stays.
											if (httpResponse.getStatusLine().getStatusCode() == 200) {
												HttpEntity httpEntity = httpResponse
														.getEntity();
												InputStream is = httpEntity.getContent();
												Bitmap bitmap = BitmapFactory.decodeStream(is);
												// The downloaded bitmap is written to the cache
												// before being posted, so the next visit and
												// findview read it from disk.
												write(bitmap, LoginData.insatllPath(UserSettingActivity.this), userInfo.getAccountName() + ".png");
												Message msg = userInfoHandler.obtainMessage();
												msg.obj = bitmap;
												msg.what = 5;// 同步头像
												msg.sendToTarget();
												is.close();
											}
										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								} else {
									Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(UserSettingActivity.this)+ userInfo.getAccountName() + ".png");
									Message msg = userInfoHandler.obtainMessage();
									msg.obj = bit;
									msg.what = 5;// 同步头像
									msg.sendToTarget();
								}
							}
						}).start();
					}
				}
				break;
			case 2:
				final UserInfo userinfo = (UserInfo) msg.obj;
				// Makes all four value views visible and shows phone and e-mail exactly as passed
				// in obj, without the masking used for message 1.
				tvName.setVisibility(View.VISIBLE);
				tvAccountNmae.setVisibility(View.VISIBLE);
				tvPhoneBound.setVisibility(View.VISIBLE);
				tvMailBound.setVisibility(View.VISIBLE);
				ToastMake(R.string.userset_edit_success);
				tvName.setText(userinfo.getName());
				tvPhoneBound.setText(userinfo.getPhone());
				tvMailBound.setText(userinfo.getEmail());
				break;
			case 5:
				Bitmap bit = (Bitmap) msg.obj;
				// Also closes the avatar upload spinner, so a downloaded avatar arriving during an
				// upload dismisses it as well.
				ivTouxiang.setImageBitmap(bit);
				if (progressDialog1 != null) {
					progressDialog1.dismiss();
					progressDialog1 = null;
				}
				break;
			case 7:
				Bundle result = (Bundle) msg.obj;
				String qqResult = result.getString("result");
				// listener1 sends "49" on a successful bind and the server errcode as text when
				// ret is 3: "49" refetches the bindings, "51" reports an account bound elsewhere,
				// "50" reports failed authorisation, and any other code does nothing.
				if (qqResult.equals("49")) {
					new Thread(new GetUserOAuthRunnable()).start();
				}else if (qqResult.equals("51")) {
					ToastMake(R.string.userset_boundother_account);
				} else if (qqResult.equals("50")) {
					ToastMake(R.string.userset_authorization_fail);
				}
				break;
			case 8:
				// oauthInfos is assigned by GetUserOAuthRunnable before its request, so it is
				// non-null when this message arrives; each "QQ" or "SINA" entry sets the matching
				// flag, cached boolean and highlighted icon.
				for (int i = 0; i < oauthInfos.size(); i++) {
					LogTools.e("oauthInfos.get(i).getOauth()"+oauthInfos.get(i).getOauth());
					if (oauthInfos.get(i).getOauth().equals("QQ")) {
						isOAuthQQ = true;
						MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ", true);
						changeOAuthImageState(ivUserQQ, true, R.drawable.userinfo_oauth_qq, R.drawable.userinfo_oauth_qq_d);
					}
					if (oauthInfos.get(i).getOauth().equals("SINA")) {
						isOAuthSina = true;
						MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA", true);
						changeOAuthImageState(ivUserSina, true, R.drawable.userinfo_oauth_sina, R.drawable.userinfo_oauth_sina_d);
					}
				}
				// An empty list clears both cached flags but leaves the in-memory flags and the
				// icons unchanged.
				if (oauthInfos.size() <= 0) {
					MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ", false);
					MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA", false);
				}
				break;
			case 9:
				// Sent after a successful QQ unbind: clears the cached and in-memory flag and
				// switches the icon to its unbound image.
				MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ", false);

				isOAuthQQ = false;
				changeOAuthImageState(ivUserQQ, isOAuthQQ, R.drawable.userinfo_oauth_qq, R.drawable.userinfo_oauth_qq_d);
				break;
			case 10:
				Drawable drawable = (Drawable) msg.obj;
				ivTouxiang.setImageDrawable(drawable);
				break;
			case 11:
				// Weibo counterpart of message 9.
				MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA", false);

				isOAuthSina = false;
				changeOAuthImageState(ivUserSina, isOAuthSina, R.drawable.userinfo_oauth_sina, R.drawable.userinfo_oauth_sina_d);
				break;
			case 12:
				// obj is the already-resolved message text, so worker threads can show a string
				// without touching resources on the main thread.
				Toast.makeText(UserSettingActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 20:
				Bundle result1 = (Bundle) msg.obj;
				String str1 = result1.getString("result");
				LogTools.e("result 77 *"+str1);
				JSONObject info1;
				try {
					info1 = new JSONObject(str1);
					// optInt returns 0 for a missing key, so a reply without "ret" and "errcode"
					// also counts as success and refetches the bindings; errcode 51 reports an
					// account bound elsewhere and every other failure reports failed
					// authorisation.
					int rec = info1.optInt("ret");
					int errcode = info1.optInt("errcode");
					if (rec == 0&& errcode == 0) {
						new Thread(new GetUserOAuthRunnable()).start();
					}else if(errcode == 51){
						ToastMake(R.string.userset_boundother_account);
					}else if(errcode == 50){
						ToastMake(R.string.userset_authorization_fail);
					}else{
                        ToastMake(R.string.userset_authorization_fail);
    				}
				} catch (JSONException e1) {
				}
				break;
			}

		}
	};
	private final int MINLEN = 200;
	List<OAuthInfomation> oauthInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: ctxt must be set before findview and initData read preferences through
		// it, and findview must run before initData writes into the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_set);
		ctxt = this;
		isFinish = true;
		// Registering with BaseApplication lets SignOut close this screen together with the others
		// through BaseApplication.exit().
		BaseApplication.getInstance().addActivity(UserSettingActivity.this);
		dbUtil = new DatabaseUtil(this);
		imageloader = new AsyncImageLoader();
		getDataFrom();
		getLoginType();
		findview();
		getPushStatus();
		// userInfo stays null until GetUserInfoRunnable succeeds, which keeps the
		// profile-dependent taps in onClick inactive until then.
		userInfo = null;

		initData();
	}

	private void getDataFrom() {
	}

	private void getLoginType() {
		SharedPreferences shared = getSharedPreferences("login_type",0);
		// SignOut writes "" rather than null to this key, so after a sign-out the value is
		// non-null again.
		loginType = shared.getString("login_type", null);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void findview() {
		// The third-party row appears only for the "vstc" oemid and the phone row for "vstc" or
		// "oem" (case-insensitive); the later locale and login_mark checks can only hide rows, so
		// a row ends up visible only if every rule allows it.
		rlAccount = (RelativeLayout) findViewById(R.id.rl_usersetting_third_account);
		if(Custom.oemid.equalsIgnoreCase("vstc")){
			rlAccount.setVisibility(View.VISIBLE);
		}else{
			rlAccount.setVisibility(View.GONE);
		}
		
		rluserset_all = (RelativeLayout) findViewById(R.id.rluserset_all);

		rlUserSetName = (RelativeLayout) findViewById(R.id.rl_usersetting_name);
		rlUserSetAccountName = (RelativeLayout) findViewById(R.id.rl_usersetting_account_name);
		rlUserSetPhoneBound = (RelativeLayout) findViewById(R.id.rl_usersetting_phone_bound);
		if(Custom.oemid.equalsIgnoreCase("vstc")||Custom.oemid.equalsIgnoreCase("oem")){
			rlUserSetPhoneBound.setVisibility(View.VISIBLE);
		}else{
			rlUserSetPhoneBound.setVisibility(View.GONE);
		}
		rlUserSetMailBound = (RelativeLayout) findViewById(R.id.rl_usersetting_mail_bound);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		back = (RelativeLayout) findViewById(R.id.back);

		tvName = (TextView) findViewById(R.id.tv_userset_name);
		tvAccountNmae = (TextView) findViewById(R.id.tv_userset_accountname);
		tvPhoneBound = (TextView) findViewById(R.id.tv_userset_phone_bound);
		tvMailBound = (TextView) findViewById(R.id.tv_userset_mail_bound);
		ivUserAcc= (ImageView)findViewById(R.id.iv_userset_account);
		ivUserQQ = (ImageView) findViewById(R.id.iv_userset_qq);
		ivUserSina = (ImageView) findViewById(R.id.iv_userset_sina);
		ivUserFaceBook = (ImageView) findViewById(R.id.iv_userset_facebook);
		ivUserTwitter = (ImageView) findViewById(R.id.iv_userset_tw);
		ivTouxiang = (CircularImage) findViewById(R.id.iv_user_set_touxiang);
		// Shows the cached avatar: first <accountname>.png in the install path, then the
		// <accountname>.jpg on external storage that the camera and file-output crop write to; if
		// neither decodes, the layout's default image stays.
		if (MySharedPreferenceUtil.getString(ctxt, "accountname", null) != null) {
			try {
				Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(this)+ MySharedPreferenceUtil.getString(ctxt, "accountname", null)+ ".png");
				if (bit != null) {
					ivTouxiang.setImageBitmap(bit);
				} else {
					File temp = new File(Environment.getExternalStorageDirectory()+ "/"+ MySharedPreferenceUtil.getString(ctxt, "accountname", null)+ ".jpg");
					if (temp.exists()) {
						BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
						Bitmap bm = BitmapFactory.decodeFile(temp.getAbsolutePath(), btmapOptions);
						ivTouxiang.setImageBitmap(bm);
					}
				}
			} catch (Exception e) {
			}
		}
		rlTouxiang = (RelativeLayout) findViewById(R.id.rl_user_set_touxiang);
		btnExit = (Button) findViewById(R.id.btn_userinfo_exitLogin);
		editLoginpwd = (RelativeLayout) findViewById(R.id.userset_editpwd);
		// Outside the zh-CN and zh-TW locales the phone row and the third-party row are hidden
		// whatever the oemid says.
		if(!isCN()){
			rlUserSetPhoneBound.setVisibility(View.GONE);
			rlAccount.setVisibility(View.GONE);
		}
		editLoginpwd.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		rlUserSetMailBound.setOnClickListener(this);
		rlUserSetAccountName.setOnClickListener(this);
		rlUserSetPhoneBound.setOnClickListener(this);
		rlUserSetName.setOnClickListener(this);
		rlTouxiang.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvAccountNmae.setOnClickListener(this);
		ivUserQQ.setOnClickListener(this);
		ivUserSina.setOnClickListener(this);
		ivUserFaceBook.setOnClickListener(this);
		ivUserTwitter.setOnClickListener(this);
		back.setOnClickListener(this);

		LogTools.e("mark"+MySharedPreferenceUtil.getBoolean(this, "login_mark", false));
		// When login_mark is set, the phone, e-mail and password rows are hidden;
		// changeOAuthImageState reapplies the same rule each time an icon changes.
		if(MySharedPreferenceUtil.getBoolean(this, "login_mark", false)){
			rlUserSetPhoneBound.setVisibility(View.GONE);
			rlUserSetMailBound.setVisibility(View.GONE);
			editLoginpwd.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置推送开关
	 * 
	 * @param is
	 */
	private void setPushOpen(boolean is) {
		// getInstance(ctxt) is called before the static helper, the same order getPushStatus uses.
		MyAccountNameSharedPreferenceUtil.getInstance(ctxt);
		MyAccountNameSharedPreferenceUtil.putBoolean(ctxt, "push_android", is);
	}

	/**
	 * 从本地获取推送状态
	 */
	private void getPushStatus() {
		MyAccountNameSharedPreferenceUtil.getInstance(ctxt);
		// Defaults to false when the key has never been written; the value is delivered through
		// setPushStatusHandler rather than applied directly.
		boolean is = MyAccountNameSharedPreferenceUtil.getBoolean(ctxt, "push_android", false);
		Message msg = new Message();
		msg.obj = is;
		setPushStatusHandler.sendMessage(msg);
	}

	private void initData() {
		// Fills the views from the last cached values so the screen shows something before, or
		// without, a network fetch; each key falls back to a localized not-set or not-bound text.
		String linkname = MySharedPreferenceUtil.getString(this,
				"linkname",
				getResources().getString(R.string.camera_main_start_pwd_notset));
		String accountname = MySharedPreferenceUtil.getString(
				this,
				"account",
				getResources().getString(R.string.camera_main_start_pwd_notset));
		String phonebound = MySharedPreferenceUtil.getString(this,
				"phonebound",
				getResources().getString(R.string.userset_no_bound));
		String mailboud = MySharedPreferenceUtil.getString(this,
				"mailbound",
				getResources().getString(R.string.userset_no_bound));

		boolean changeuser = MySharedPreferenceUtil.getBoolean(this, "changeuser", false);
		// Without a cached changeuser=true the account edit marker is made transparent, matching
		// what message 1 does when editing is not permitted.
		if(!changeuser){
			ivUserAcc.setBackgroundColor(Color.parseColor("#00000000"));
		}
		boolean thridQQ = MySharedPreferenceUtil.getBoolean(this, "thridQQ", false);
		if(thridQQ){
			changeOAuthImageState(ivUserQQ, true, R.drawable.userinfo_oauth_qq, R.drawable.userinfo_oauth_qq_d);
		}
		boolean thridSINA = MySharedPreferenceUtil.getBoolean(this, "thridSINA", false);
		if(thridSINA){
			changeOAuthImageState(ivUserSina, true, R.drawable.userinfo_oauth_sina, R.drawable.userinfo_oauth_sina_d);
		}

		tvName.setText(linkname);
		tvAccountNmae.setText(accountname);
		// A cached number is masked the same way as in message 1, keeping its first three
		// characters and everything from index 8 on.
		if (phonebound.equals(getResources().getString(R.string.userset_no_bound))) {
			tvPhoneBound.setText(phonebound);
		} else if (tvPhoneBound.length() > 4) {
			tvPhoneBound.setText(phonebound.substring(0, 3)+ "****"+ phonebound.substring(8,phonebound.length()));
		}
		// The raw address is set first; if masking below throws, the catch keeps that raw value on
		// screen.
		tvMailBound.setText(mailboud);
		if (mailboud.equals(getResources().getString(R.string.userset_no_bound))) {
			tvMailBound.setText(mailboud);
		} else {
			try {
				if (tvMailBound.length() > 2) {
					if (mailboud.indexOf("@") == -1) {
						tvMailBound.setText(mailboud.substring(0, 1)
								+ "****");
					} else {
						tvMailBound.setText(mailboud.substring(0, 1)
								+ "****"
								+ mailboud.substring(mailboud.indexOf("@"),
										mailboud.length()));
					}
				}
			} catch (Exception e) {
			}
		}

		// Profile and bindings are fetched in parallel on two separate threads; their results may
		// reach userInfoHandler in either order.
		if (loginType != null) {
			boolean ishaveNe = isNetworkAvailable();
			if(ishaveNe){
				new Thread(new GetUserInfoRunnable()).start();
				new Thread(new GetUserOAuthRunnable()).start();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getQQloginName() {
		SharedPreferences shared = getSharedPreferences("qq_username", 0);
		qqName = shared.getString("qqLoginName", " ");
	}

	/**
	 * 设置摄像机出厂参数
	 */
	class SetFactoryParamRunnable implements Runnable {

		/**
		 * Builds a GET query from a fixed base by appending the given user and password, and sends
		 * it when run() executes.
		 */
		String uriS = "http://192.168.1.101:81/set_factory_param.cgi?server=user.vendor.example&loginuse=";

		public SetFactoryParamRunnable(String user, String pas) {
			uriS += (user + "&loginpas=" + pas + "&alarm_server=203.0.113.45:808/SERVER");
		}

		@Override
		public void run() {
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(OkHttpHelper.local(uriS));
				urlConnection = (HttpURLConnection) url.openConnection();
				// Waits at most 15 s to connect and 10 s for each read; a timeout surfaces as an
				// IOException and is only logged.
				urlConnection.setReadTimeout(10000);
				urlConnection.setConnectTimeout(15000);
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();

				int response = urlConnection.getResponseCode();
				Log.e("", "");
				// The body is read only for HTTP 200; the result string is not used further.
				if (response == 200) {
					InputStream inputStream = urlConnection.getInputStream();
					String result = readStream(inputStream);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The catch around disconnect also absorbs the NullPointerException raised when
				// the URL could not be built and urlConnection is still null.
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 第三方账号布局
	 */
	private RelativeLayout rlAccount;
	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkAvailable() {
		// True only when there is an active network that reports both available and connected; any
		// exception from the connectivity service yields false.
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()&& activeNetworkInfo.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;

	}

	/**
	 * Routes taps on the rows and icons; the profile rows, avatar row and third-party icons do
	 * nothing while userInfo is null, and the avatar and third-party actions also need a network.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clearing isFinish keeps a logout that finishes later from calling
			// BridgeService.SignOut after this screen is closed.
			isFinish = false;
			finish();
			break;
		case R.id.rl_user_set_touxiang:
			if(isNetworkAvailable()&&userInfo != null){
				// The avatar chooser is anchored to the bottom of the window; its buttons dismiss
				// it through the touXiangDialog field.
				touXiangDialog = new TouXiangDialog(ctxt, R.style.ResultErrDialog);
				Window dialogWindow = touXiangDialog.getWindow();
				dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.BOTTOM);
				touXiangDialog.show();
			}
			break;
		case R.id.rl_usersetting_name:
			if(userInfo != null){
				Intent intentname = new Intent(this, UserSettingItemActivity.class);
				intentname.putExtra("userinfo", userInfo);
				intentname.putExtra("type", "nikename");
				startActivityForResult(intentname, UPDATA_NAME);
			}
			break;
		case R.id.rl_usersetting_account_name:
			if(userInfo != null){
				// After a fetch the permit value is never null because blanks become "-1"; only
				// "0" opens the editor, every other value shows the cannot-edit toast.
				if (userInfo.getPermitAlterUerName().equals("0")) {
					Intent intentname = new Intent(this, UserSettingItemActivity.class);
					intentname.putExtra("userinfo", userInfo);
					intentname.putExtra("type", "accountname");
					startActivityForResult(intentname, UPDATA_ACT);
				} else {
					ToastMake(R.string.userset_cannot_edit1_accountname);
				}
			}
			break;
		case R.id.iv_userset_qq:
			if(isNetworkAvailable()&&userInfo != null){
			// A fresh Tencent instance is created for each bind attempt; an already bound account
			// asks to unbind instead.
			if (!isOAuthQQ) {
				mTencent = Tencent.createInstance(qqAppkey, this);
				onQQClickLogin();
			} else {
				dialog("qq");
			}
			}
			break;
		case R.id.iv_userset_sina:
			if(isNetworkAvailable()&&userInfo != null){
				if (!isOAuthSina) {
					// expires_in2 holds the Weibo permission list passed to AuthInfo; the SSO
					// result comes back through onActivityResult, which forwards it to
					// Mssohandler.authorizeCallBack.
					mAuthInfo = new AuthInfo(UserSettingActivity.this,CONSUMER_KEY, REDIRECT_URL,expires_in2);
					Mssohandler = new SsoHandler(UserSettingActivity.this,mAuthInfo);
					Mssohandler.authorize(new AuthDialogListener());
				} else {
					dialog("sina");
				}
			}
 			break;
		case R.id.rl_usersetting_phone_bound:
			if(userInfo != null){
			// Placeholder values open the tip screen and a real number opens the phone editor;
			// both use UPDATA_PHONE, so onActivityResult reads the "phone" extra either way.
			if (userInfo.getPhone().equals(" ")|| userInfo.getPhone().equals("null")
					|| userInfo.getPhone().equals("-1")
					|| userInfo.getPhone().equals("未填写")) {
				Intent intent2 = new Intent(this, UsetinfoPhoneTip1.class);
				intent2.putExtra("type", "phone");
				startActivityForResult(intent2, UPDATA_PHONE);
			} else {
				Intent intent = new Intent(this, UserSettingPhoneActivity.class);
				intent.putExtra("content", userInfo.getPhone());
				intent.putExtra("accountname", userInfo.getAccountName());
				intent.putExtra("type", "phone");
				startActivityForResult(intent, UPDATA_PHONE);
			}
			}
			break;
		case R.id.rl_usersetting_mail_bound:
			if(userInfo != null){
			// Same split as the phone row, with UPDATA_MAIL and the "mail" extra.
			if (userInfo.getEmail().equals(" ")|| userInfo.getEmail().equals("null")
					|| userInfo.getEmail().equals("-1")
					|| userInfo.getPhone().equals("未填写")) {
				Intent intent2 = new Intent(this, UsetinfoPhoneTip1.class);
				intent2.putExtra("type", "mail");
				startActivityForResult(intent2, UPDATA_MAIL);
			} else {
				Intent intent = new Intent(this,	UserSettingPhoneActivity.class);
				intent.putExtra("content", userInfo.getEmail());
				intent.putExtra("accountname", userInfo.getAccountName());
				intent.putExtra("type", "mail");
				startActivityForResult(intent, UPDATA_MAIL);
			}
			}
			break;
		case R.id.userset_editpwd:
			// Started without a request code, so nothing on this screen refreshes when the
			// password editor returns.
			Intent it = new Intent(this, EditUserInfoActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.btn_userinfo_exitLogin:
			showSureDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 解除第三方绑定确认框
	 */
	@SuppressWarnings("deprecation")
	protected void dialog(final String type) {
		// Asks for confirmation, then unbinds on a worker thread by matching type ("qq" or "sina")
		// against the provider names in oauthInfos and calling unBindingOauth with each match's
		// openid.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.userset_solution_bound));
		builder.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
					new Thread(new Runnable() {
							@Override
							public void run() {
								LogTools.e("unbind result1111");
							// oauthInfos stays null until GetUserOAuthRunnable has run, and then
							// nothing is unbound.
							if(oauthInfos !=null){
								for (int i = 0; i < oauthInfos.size(); i++) {
									if (oauthInfos.get(i).getOauth().equals("QQ")&& type.equals("qq")) {
										String[] params = {"unBindingOauth", LoginData.LOGIN_SUCESS_AUTHKEY_NEW,oauthInfos.get(i).getOpenid() };
										String result = WebData.sendHttpMessge(	"unBindingOauth", params);
										LogTools.e("unbind result2222***"+result);
										// A null reply returns from the whole thread, so later
										// matching entries in the list are not tried.
										if (result == null) {
											return;
										} else {
											JSONObject obj;
											try {
												obj = new JSONObject(result);
												int ret = obj.optInt("ret");
												int errcode = obj.optInt("errcode");
												// On success the view state is reset through message
												// 9 and the confirmation text is sent through
												// message 12, because this thread cannot touch
												// views.
												if (ret == 0 && errcode == 0) {
													userInfoHandler	.sendEmptyMessage(9);
													Message msg = userInfoHandler.obtainMessage();
													msg.obj = getResources().getString(R.string.userset_jiebang_suc);
													msg.what = 12;
													msg.sendToTarget();
												} else {
													NetFaileHandler.sendEmptyMessage(0);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
									if (oauthInfos.get(i).getOauth().equals("SINA")&& type.equals("sina")) {
										String[] params = { "unBindingOauth",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,oauthInfos.get(i).getOpenid() };
										String result = WebData.sendHttpMessge("unBindingOauth",params);
										LogTools.e("unbind result"+ result);
										if (result == null) {
											return;
										} else {
											JSONObject obj;
											try {
												obj = new JSONObject(result);
												int ret = obj.optInt("ret");
												int errcode = obj.optInt("errcode");
												if (ret == 0 && errcode == 0) {
													// Weibo counterpart of the QQ branch: message 11
													// resets the Weibo icon and flag.
													userInfoHandler	.sendEmptyMessage(11);
													Message msg = userInfoHandler.obtainMessage();
													msg.obj = getResources().getString(R.string.userset_jiebang_suc);
													msg.what = 12;
													msg.sendToTarget();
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
						  }
					   }).start();
				    }
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					}
				});
		// The cancel button only closes the dialog; nothing is sent.
		builder.create().show();
	}
	

	/**
	 * QQ的回调函数
	 *
	 */

	private class BaseUiListener implements IUiListener {
		/**
		 * Cancel and error from the QQ SDK are ignored, so an aborted login leaves the icon and
		 * flags as they were.
		 */
		@Override
		public void onCancel() {
			
		}

		@Override
		public void onError(UiError uiError) {
			
		}

		@Override
		public void onComplete(Object response) {
			LogTools.LogWe("qq oncomplete");
			// The response is cast to JSONObject and passed to doComplete, which listener1
			// overrides to perform the bind.
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
			LogTools.e("doComplete11111");
		}

	}

	/**
	 * 授权QQ
	 */
	public void onQQClickLogin() {
		// Without a valid session this starts the QQ login and binds in listener1; with a valid
		// session the tap only logs out, so the user must tap again to log in and bind.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this,"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", listener1);
		} else {
			mTencent.logout(this);
		}
	}
	/**
	 * 读取保存的QQ登录信息
	 */
	public void getQQLoginShare() {
		SharedPreferences sp = getSharedPreferences("qq_username", 0);
		if (!sp.equals("")) {
			// Each key falls back to an empty string when nothing was saved.
			qqOpenId = sp.getString("qqopenid", "");
			qqNickName = sp.getString("qqLoginName", "");
			qqAccessToken = sp.getString("qqToken", "");
			expires_in = sp.getString("expires_in", "");
		}
	}
	
	/***
	*以下为头像操作
	*/
	protected void doPickPhotoFromGallery() {

		try {
			// Configures a ZXing MultiFormatReader with an empty format list and a UTF8 character
			// set and keeps it in multiFormatReader before the picker starts.
			multiFormatReader = new MultiFormatReader();
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			Vector<BarcodeFormat> decodeFormats = null;
			if (decodeFormats == null || decodeFormats.isEmpty()) {
				decodeFormats = new Vector<BarcodeFormat>();
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
			multiFormatReader.setHints(hints);
			final Intent intent = getPhotoPickIntent();
			// If no app handles the pick intent, the ActivityNotFoundException is caught and
			// nothing happens.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {

			e.printStackTrace();
		}
	}
	public static Intent getPhotoPickIntent() {
		// Picks from external images with crop extras for a 1:1, 100x100 result and return-data
		// true, so the reply may carry the bitmap in its "data" extra, which
		// PHOTO_PICKED_WITH_DATA reads.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 100);
		i.putExtra("outputY", 100);
		i.putExtra("return-data", true);

		return i;
	}
	/**
	 * Request code for the crop step from startPhotoZoom; all request codes here must stay
	 * distinct from each other and from the QQ codes 11101 and 10102.
	 */
	private static final int PHOTO_PICKED_CHECK = 3031;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A crop without inline data is read back from <external storage>/<accountname>.jpg, the
		// file the crop intent writes to when return-data is false. An inline crop goes through the
		// switch and the upload below; a cancelled crop changes nothing.
		if (requestCode == PHOTO_PICKED_CHECK && resultCode == RESULT_OK && (data == null || data.getParcelableExtra("data") == null)) {
			File temp = new File(Environment.getExternalStorageDirectory()+ "/"+ MySharedPreferenceUtil.getString(ctxt, "accountname", null)+ ".jpg");
			BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
			Bitmap bm = BitmapFactory.decodeFile(temp.getAbsolutePath(),btmapOptions);
			ivTouxiang.setImageBitmap(bm);
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		    // Set when a new avatar bitmap is in photo; after the switch it decides whether the
		    // avatar is saved and uploaded.
		    boolean isPhone = false;
		    LogTools.e("onActivityResult");
		// QQ登录与分享的请求码
		if (requestCode == 11101 || requestCode == 10102) {
            LogTools.e("tencent-----");
            Tencent.onActivityResultData(requestCode,resultCode,data,listener1);
        }

		// Every result is also offered to the QQ and Weibo handlers when present, because their
		// login screens return to this activity.
		if(mTencent!=null)
	    mTencent.onActivityResult(requestCode, resultCode, data);
		if (Mssohandler != null) {
			Mssohandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// A result code of 1 carries a "nikename" extra from a sub-screen; it is applied whatever
		// the request code and requires userInfo to be set.
		if(resultCode==1){
			userInfo.setName(data.getStringExtra("nikename"));
			tvName.setText(userInfo.getName());
		}
		// The switch runs only for RESULT_OK, so a cancelled picker, camera or editor changes
		// nothing.
		if (resultCode == RESULT_OK)
			switch (requestCode) {


			case PHOTO_PICKED_WITH_DATA:
				try {
					photo = (Bitmap) data.getParcelableExtra("data");
					// Without an inline bitmap the picked URI is sent to the crop step, whose
					// result returns as PHOTO_PICKED_CHECK; the break leaves isPhone false so no
					// upload starts yet.
					if (photo == null) {
						if (data.getData() != null) {

							// Build.VERSION.SDK is a numeric string, e.g. "23" parses to 23; only
							// that level uses the file-output crop, and every other level gets an
							// inline bitmap.
							int msgdrawable = Integer.valueOf(Build.VERSION.SDK);
							if (msgdrawable == 23) {
								startPhotoZoom(data.getData(), true);
							}else
							startPhotoZoom(data.getData(), false);
						}
						break;
					}
					isPhone = true;
					ivTouxiang.setImageBitmap(photo);

				} catch (Exception e) {
				}
				break;
			case PHOTO_PICKED_CHECK:
				// Inline crop result; a crop without inline data never reaches this case because
				// the first branch of this method handles it.
				isPhone = true;
				Bundle extras = data.getExtras();
				if (data != null) {
					photo = (Bitmap) extras.getParcelable("data");
					ivTouxiang.setImageBitmap(photo);
				}
				break;
			case REQUEST_CODE_CAPTURE_CAMEIA:
				// The camera wrote to <accountname>.jpg on external storage; on SDK 23 it is only
				// shown, with no upload, and on other levels it is sent to the inline crop, which
				// comes back as PHOTO_PICKED_CHECK and uploads then.
				isPhone = false;
				try {
					File temp = new File(Environment.getExternalStorageDirectory()+ "/"+ MySharedPreferenceUtil.getString(ctxt, "accountname", null)+ ".jpg");
					int msgdrawable = Integer.valueOf(Build.VERSION.SDK);
					if (msgdrawable == 23) {
						BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
						Bitmap bm = BitmapFactory.decodeFile(temp.getAbsolutePath(),btmapOptions);
						ivTouxiang.setImageBitmap(bm);
					} else {
						startPhotoZoom(Uri.fromFile(temp), false);
					}
				} catch (Exception e) {
				}
				break;
			case UPDATA_PHONE:
				isPhone = false;
				String phone = data.getStringExtra("phone");
				MySharedPreferenceUtil.putString(this, "phonebound", phone);
				userInfo.setPhone(phone);
				// Masked like message 1, e.g. "13812345678" shows as "138****5678".
				tvPhoneBound.setText(phone.substring(0, 3) + "****"	+ phone.substring(8, phone.length()));
				break;
			case UPDATA_MAIL:
				isPhone = false;
				String mail = data.getStringExtra("mail");
				MySharedPreferenceUtil.putString(this, "mailbound", mail);
				userInfo.setEmail(mail);
				if (mail.indexOf("@") == -1) {
					tvMailBound.setText(mail.substring(0, 1) + "****");
				} else {
					tvMailBound.setText(mail.substring(0, 1)+ "****"	+ mail.substring(mail.indexOf("@"), mail.length()));
				}
				break;
			case UPDATA_NAME:
				isPhone = false;
				String nickname = data.getStringExtra("name");
				MySharedPreferenceUtil.putString(this, "linkname", nickname);
				// The nickname change is pushed to the registered listener after the cache is
				// updated, so it can read the new value.
				if (logIconInterface != null)
					logIconInterface.changeLog();
				userInfo.setName(nickname);
				tvName.setText(nickname);
				break;
			case UPDATA_ACT:
				isPhone = false;
				String act = data.getStringExtra("name");
				MySharedPreferenceUtil.putString(this, "account", act);
				userInfo.setAccountName(act);
				tvAccountNmae.setText(act);
				break;
			}// end of switch
			// Upload runs only for the avatar request codes and only when a bitmap was set in this
			// call; the spinner opened here is closed by doUpload's callbacks, by the no-key path
			// below or by the two error branches.
			if ((requestCode == PHOTO_PICKED_WITH_DATA	|| requestCode == REQUEST_CODE_CAPTURE_CAMEIA || requestCode == PHOTO_PICKED_CHECK)&& isPhone) {
				progressDialog1 = new ProgressDialog(this);
				progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog1.setMessage(getString(R.string.pull_to_refresh_footer_refreshing_label));
				progressDialog1.show();

				try {
					if (userInfo.getAccountName() != null) {
						if (isNetworkAvailable() && photo != null) {
							// The bitmap is written to <account>.png first because doUpload
							// uploads that file, not the in-memory bitmap; the icon listener is
							// notified only if the write succeeded.
							boolean isWrite = write(photo, LoginData.insatllPath(this), userInfo.getAccountName()+ ".png");
							if (isWrite && logIconInterface != null) {
								logIconInterface.changeLog();
							}
							new Thread(new Runnable() {
								public void run() {
									// Asks the server for an upload filename and key; on success
									// both are stored and the upload starts, and the return skips
									// the failure notice below.
									String[] params = { "upHeadImage",
											LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
									String headImage = WebData.sendHttpMessge(
											"getUserinfo", params);
									if (headImage != null) {
										JSONObject obj;
										try {
											obj = new JSONObject(headImage);
											int ret = obj.optInt("ret");
											int errcode = obj.optInt("errcode");
											if (ret == 0 && errcode == 0) {
												String filename = obj
														.optString("filename");
												String upkey = obj
														.optString("upkey");
												// IO.UNDEFINED_KEY is a static field of the upload
												// library; doUpload reads it back as the object key
												// right after this assignment.
												IO.UNDEFINED_KEY = filename;
												uptoken = upkey;
												doUpload(Uri.parse(LoginData.insatllPath(UserSettingActivity.this)	+ userInfo.getAccountName() + ".png"));
												return;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// No upload key came back: the spinner closes with the notice.
									runOnUiThread(new Runnable() {
										public void run() {
											ToastMake(R.string.userset_network_delay);
											if (progressDialog1 != null) {
												progressDialog1.dismiss();
												progressDialog1 = null;
											}
										}
									});
								}
							}).start();
						} else {
							ToastMake(R.string.userset_network_delay);
							progressDialog1.dismiss();
						}
					} else {

						ToastMake(R.string.userset_network_delay);
						progressDialog1.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Keeps a second doUpload call from starting while one is running; both callbacks reset it.
	 */
	private boolean uploading = false;

	@SuppressWarnings("unused")
	private void doUpload(Uri uri) {
		// A call made while an upload is running returns at once, without closing the spinner
		// opened for it.
		if (uploading)
			return;
		uploading = true;
		String key = IO.UNDEFINED_KEY;
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();

		extra.params.put("x:a", "头像");

		// Uploads the file at uri with the server-issued token and key; success and failure both
		// close the spinner, and failure also shows the network toast.
		IO.putFile(UserSettingActivity.this, uptoken, key, uri, extra,
				new JSONObjectRet() {

					@Override
					public void onSuccess(JSONObject resp) {
						uploading = false;
						String hash = resp.optString("hash", "");
						resp.optString("x:a", "");
						String s1 = "http://" + domain + "/" + hash;
						if (progressDialog1 != null) {
						}

						if (progressDialog1 != null) {
							progressDialog1.dismiss();
							progressDialog1 = null;
						}
					}

					@Override
					public void onFailure(Exception ex) {
						uploading = false;
						ToastMake(R.string.userset_network_delay);
						if (progressDialog1 != null) {
							progressDialog1.dismiss();
							progressDialog1 = null;
						}
					}

					@Override
					public void onProcess(long current, long total) {
					}
				});
	}

	public static String bucketName = "example-bucket";
	/**
	 * Computed once when the class initialises, so assigning bucketName later does not change
	 * domain.
	 */
	public static String domain = bucketName + ".qiniudn.com";
	private MultiFormatReader multiFormatReader;
	/**
	 * Request codes 3031 to 3037 route results in onActivityResult; each must stay unique.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 3032;
	private static final  int PHOTO_PICKED_WITH_DATA = 3033; 
	private static final int UPDATA_PHONE = 3034;
	private static final int UPDATA_MAIL = 3035;
	private static final int UPDATA_NAME = 3036;
	private static final int UPDATA_ACT = 3037;

	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// mkdir creates only the last directory level, so the parent of the install path must
		// already exist.
		File dirFile = new File(LoginData.insatllPath(this));
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File myCaptureFile = new File(LoginData.insatllPath(this) + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// Saved as JPEG at quality 80 under the given name in the install path.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/** 改变第三方登录图标 */
	public void changeOAuthImageState(ImageView view, boolean isOAuth,
			int selectedResId, int unselectedResId) {
		// Picks the bound or unbound drawable, then reapplies the login_mark rule that hides the
		// phone, e-mail and password rows.
		if (isOAuth)
			view.setImageResource(selectedResId);
		else
			view.setImageResource(unselectedResId);
		LogTools.e("mark"+MySharedPreferenceUtil.getBoolean(this, "login_mark", false));
		if(MySharedPreferenceUtil.getBoolean(this, "login_mark", false)){
			rlUserSetPhoneBound.setVisibility(View.GONE);
			rlUserSetMailBound.setVisibility(View.GONE);
			editLoginpwd.setVisibility(View.GONE);
		}
	}

	public boolean write(Bitmap bm, String path, String name) {
		// Returns true only when the PNG was written and both streams closed; the false returned
		// from the catch stands even though finally runs afterwards.
		boolean iS = false;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		File dirfile = new File(path + name);
		FileOutputStream out = null;
		ByteArrayOutputStream baos = null;
		try {
			if (!dirfile.exists()) {
				dirfile.createNewFile();
			}
			baos = new ByteArrayOutputStream();
			out = new FileOutputStream(dirfile);
			// Compresses to PNG at quality 100 in memory first and then writes the bytes to the
			// file in one call.
			bm.compress(Bitmap.CompressFormat.PNG, 100,	baos);
			out.write(baos.toByteArray());

			out.flush();

		} catch (Exception e) {
			// 写入失败时返回false，流在finally中关闭
			return false;
		} finally {
			// If the failure happened before baos was created, its close throws and is swallowed
			// here, and iS stays false.
			try {
				baos.close();
				out.close();
				iS = true;
			} catch (Exception ex) {

			}
		}
		return iS;
	}

	private Bitmap decodeFile(String path) {
		Bitmap bitmap = null;
		try {
			File f = new File(path);
			if (f.exists()) {
				f.mkdir();
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the size; the second decodes with the largest power-of-two
			// inSampleSize that keeps both sides at least 70 px.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Doubles scale while both sides divided by scale*2 stay at least 70, e.g. 1000x800
			// goes 1, 2, 4, 8 and stops because 1000/8/2 is 62, giving about 125x100.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE)
					break;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null,o2);
		} catch (FileNotFoundException e) {
		}
		return bitmap;
	}

	private Bitmap decodeFileBit(Bitmap bit) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// Same sampling as decodeFile, applied to a bitmap re-encoded as PNG; Bitmap2Bytes is
			// called twice because each stream can be read only once.
			BitmapFactory.decodeStream(Bitmap2Bytes(bit), null, o);
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE)
					break;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(Bitmap2Bytes(bit), null, o2);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public static InputStream Bitmap2Bytes(Bitmap bm) {
		// Each call compresses the whole bitmap again to PNG at quality 100 and wraps the bytes in
		// a new in-memory stream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		InputStream is = new ByteArrayInputStream(baos.toByteArray());

		return is;
	}

	public void ToastMake(int resId) {
		// Shows a long toast for a string resource; callers on worker threads wrap it in
		// runOnUiThread, as the upload path does.
		Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_LONG).show();
	}

	/**
	 * Fetches the profile on a worker thread, stores it in the userInfo field and posts it as
	 * message 1; a rejected request goes to NetFaileHandler, and a null or malformed reply posts
	 * nothing.
	 */
	class GetUserInfoRunnable implements Runnable {

		@Override
		public void run() {
			String xmldata = null;
			String[] params = { "getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
			xmldata = WebData.sendHttpMessge("getUserinfo", params);
			LogTools.e("GetUserInfoRunnable xmldata" + xmldata);
			if (xmldata != null) {
				try {
					JSONObject info = new JSONObject(xmldata);
					int rec = info.optInt("ret");
					int errcode = info.optInt("errcode");
					if (rec == 0 && errcode == 0) {
						// The field is assigned on this worker thread before message 1 is posted,
						// so the click handlers see it only after the fetch succeeded.
						userInfo = new UserInfo();
						String name = info.optString("name");

						String realname = info.optString("realname");
						String tel = info.optString("tel");
						String email = info.optString("email");
						String addr = info.optString("addr");
						int loginnum = info.optInt("loginnum");
						String lasttime = info.optString("lasttime");
						String imagehead = info.optString("imagehead");
						String createip = info.optString("createip");
						String ispwdtry = info.optString("ispwdtry");

						// Blank or whitespace-only values become "-1", e.g. "  " trims to length 0
						// and becomes "-1", which the display code treats as unset.
						if (name.equals("") || name.trim().length() == 0)
							name = "-1";
						if (realname.equals("") || realname.trim().length() == 0)
							realname = "-1";
						if (tel.equals("") || tel.trim().length() == 0)
							tel = "-1";
						if (email.equals("") || email.trim().length() == 0)
							email = "-1";
						if (addr.equals("") || addr.trim().length() == 0)
							addr = "-1";
						if (imagehead.equals("") || imagehead.trim().length() == 0)
							imagehead = "-1";
						if (createip.equals("") || createip.trim().length() == 0)
							createip = "-1";
						if (ispwdtry.equals("") || ispwdtry.trim().length() == 0)
							ispwdtry = "-1";

						// Server "name" is the account name, "realname" the displayed nickname and
						// "ispwdtry" the account-rename permission flag.
						userInfo.setAccountName(name);
						userInfo.setName(realname);
						userInfo.setPhone(tel);
						userInfo.setEmail(email);
						userInfo.setAddress(addr);
						userInfo.setLoginCount(loginnum);
						userInfo.setLastLoginTime(lasttime);
						userInfo.setIamgeId(imagehead);
						userInfo.setIP(createip);
						userInfo.setPermitAlterUerName(ispwdtry);

						Message msg = userInfoHandler.obtainMessage();
						msg.obj = userInfo;
						msg.what = 1;
						msg.sendToTarget();
					} else {
						NetFaileHandler.sendEmptyMessage(0);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
	}

	class GetUserOAuthRunnable implements Runnable {

		@Override
		public void run() {
			LogTools.LogWe("GetUserOAuthRunnable");
			// The list is replaced before the request, and the reply holds a single binding
			// object, so at most one entry is added per run.
			oauthInfos = new ArrayList<OAuthInfomation>();
			String xmldata = null;
			String[] params = { "getUserbindingOauth", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
			xmldata = WebData.sendHttpMessge("getUserbindingOauth", params);
			LogTools.e("xmldata  "+(xmldata != null));
			if (xmldata != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(xmldata);
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					if (ret == 0 && errcode == 0) {
						// bound_id
						String id = obj.optString("id");
						// oauth_token
						String token = obj.optString("token");
						String openid = obj.optString("openid");
						String nickname = obj.optString("nickname");
						String bindaccount = obj.optString("bindaccount");
						String oauth = obj.optString("oauth");
						SharedPreferences mySharedPreferences = getSharedPreferences("third_party", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("oauth", oauth);
						// The provider name is saved to the "third_party" preferences even when it
						// is empty.
						editor.commit();
						// An empty provider returns before message 8 is posted, so the cached
						// flags and icons keep their old state; message 8 with an empty list is
						// sent only when ret or errcode is non-zero or parsing fails.
						if (oauth.equals("") || oauth.length() == 0) {
							return;
						} else {
							OAuthInfomation oauthInfo = new OAuthInfomation();
							oauthInfo.setId(id);
							oauthInfo.setToken(token);
							oauthInfo.setOpenid(openid);
							oauthInfo.setNickname(nickname);
							oauthInfo.setBindaccount(bindaccount);
							oauthInfo.setOauth(oauth);

							oauthInfos.add(oauthInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = userInfoHandler.obtainMessage();
				msg.what = 8;
				msg.sendToTarget();
			}
		}

	}

	private void showSureDialog() {
		// On confirm, a worker thread logs out through NewApi.Logout2New while LogoutHandler shows
		// and hides the spinner; unlike the other calls in this file, success here is ret 1 with
		// errcode 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.eye4);
		builder.setMessage(R.string.exit_login_info);
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new Thread(new Runnable() {
					public void run() {
						LogoutHandler.sendEmptyMessage(2);
						String result = NewApi.Logout2New(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
						if (result != null && !result.equals("")) {
							JSONObject obj;
							try {
								obj = new JSONObject(result);
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								// Success hides the spinner (3) and then signs out (1), which
								// LogoutHandler does only while isFinish is still true.
								if (ret == 1&& errcode == 0) {
									LogoutHandler.sendEmptyMessage(3);
									LogoutHandler.sendEmptyMessage(1);
								} else if(ret == 1 && errcode == 4052){
									// errcode 4052 and 4043 call BridgeService.SignOut directly
									// from this worker thread, leaving the spinner open.
									BridgeService.SignOut(ctxt);
								} else if(ret == 1 && errcode == 4043){
									BridgeService.SignOut(ctxt);
								} else{
									// Other replies post 2, which reuses the open spinner, then 0,
									// which retries once through outAgain or shows the failure
									// toast.
									LogoutHandler.sendEmptyMessage(2);
									LogoutHandler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							LogoutHandler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.show();
	}

	private void outAgain() {
		// The single retry: the outAgain flag is already set when its result arrives, so a second
		// failure here only shows the toast and closes the spinner.
		new Thread(new Runnable() {
			public void run() {
				String result = NewApi.Logout2New(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
				LogTools.LogWe("result" + result);
				if (result != null && !result.equals("")) {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						if (ret == 1 && errcode == 0) {
							LogoutHandler.sendEmptyMessage(1);
						} else {
							LogoutHandler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					LogoutHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	public void SignOut() {
		// Clears the cached profile, third-party flags, stored login type and the saved QQ, Weibo
		// and password data so the next session starts empty.
		MySharedPreferenceUtil.putString(ctxt,"linkname", null);
		MySharedPreferenceUtil.putString(ctxt,"account", null);
		MySharedPreferenceUtil.putString(ctxt, "phonebound", null);
		MySharedPreferenceUtil.putString(ctxt, "mailbound", null);
		MySharedPreferenceUtil.putBoolean(ctxt, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ", false);
		MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA", false);
		MySharedPreferenceUtil.putString(ctxt,"accountname", null);
		MySharedPreferenceUtil.putBoolean(ctxt, "login_mark", false);
		SharedPreferences shared = getSharedPreferences("login_type",0);
		shared.edit().putString("login_type", "").commit();
		SharedPreferences sharedsina=getSharedPreferences("sinaInfo", MODE_PRIVATE);
		sharedsina.edit().clear().commit();
		SharedPreferences sharedqq=getSharedPreferences("qq_username", MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		sp.edit().putString("userpwd", "")
				.commit();
		// The server logout runs fire-and-forget; its result is not checked and navigation to
		// Login does not wait for it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = NewApi.Logout2New(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
			}
		}).start();
		Intent it2 = new Intent(this, Login.class);
		XGPushManager.registerPush(
				getApplicationContext(), "*");
		// Unbinds the push alias only when the "accountname" lookup yields a stored name; the
		// default "-1" skips it.
		String accountName = MySharedPreferenceUtil.getString(UserSettingActivity.this	, "accountname", "-1");
		if (!accountName.equals("-1")) {
			PushManager.getInstance().unBindAlias(
					UserSettingActivity.this, accountName);
		}
		PushMessage.clearDate();
		// Login starts in a new task with isLogin "1", then BaseApplication.exit() closes the
		// registered activities and this one finishes with isFinish cleared.
		it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it2.putExtra("isLogin", "1");
		startActivity(it2);
		BaseApplication.getInstance().exit();
		isFinish = false;
		finish();
	}

	/**
	 * Bottom chooser offering camera, gallery or cancel; its ctxt shadows the activity field.
	 */
	public class TouXiangDialog extends Dialog {
		private Context ctxt;

		public TouXiangDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.userinfo_set_pop);
			Button btnCamera = (Button) findViewById(R.id.btn_user_pop_camera1);
			Button btnGer = (Button) findViewById(R.id.btn_user_pop_gre1);
			Button btnCancel = (Button) findViewById(R.id.btn_cancel1);
			getWindow().setWindowAnimations(R.style.AnimationPreview);
			// Each button gets its own listener instance; all three dismiss the dialog through the
			// outer touXiangDialog field before acting.
			btnCamera.setOnClickListener(new MyOnclickListener());
			btnGer.setOnClickListener(new MyOnclickListener());
			btnCancel.setOnClickListener(new MyOnclickListener());
		}

	}

	class MyOnclickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_user_pop_camera1:
					touXiangDialog.dismiss();
					getImageFromCamera();
					break;
				case R.id.btn_user_pop_gre1:
					touXiangDialog.dismiss();
					doPickPhotoFromGallery();
					break;
				case R.id.btn_cancel1:
					touXiangDialog.dismiss();
					break;
			}

		}

	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// Runs only with external storage mounted; the photo goes to <accountname>.jpg at the
		// storage root, the same file the camera case and the first branch of onActivityResult
		// read back.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+ "/"+ MySharedPreferenceUtil.getString(ctxt, "accountname", null)+ ".jpg")));
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);// 启动摄像头
		} else {
			Toast.makeText(getApplicationContext(),	R.string.userset_sdcard, Toast.LENGTH_LONG).show();
		}
	}

	private String uri2filePath(Uri uri) {
		// Reads the DATA column of the first row that managedQuery returns for the URI.
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		path = cursor.getString(index);

		return path;
	}

	private boolean isCN() {
		// True only for zh-CN and zh-TW; e.g. a zh_HK locale gives plain "zh" from getLanguageEnv
		// and returns false.
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().equals("zh-CN") || language.trim().equals(
				"zh-TW"))) {
			return true;
		}
		return false;
	}

	private String getLanguageEnv() {
		// Adds a region only for Chinese and Portuguese, e.g. pt_BR gives "pt-BR", zh_TW gives
		// "zh-TW" and en_US gives "en".
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; an unreadable file or any
		// other orientation yields 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 从输入流中读出字符串
	public String readStream(InputStream inputStream) {
		// Joins lines without separators, e.g. a body "a\nb" yields "ab"; an I/O error returns
		// null.
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader( inputStream, "UTF-8"));// 读取返回数据,使用UTF-8编码格式
			StringBuffer sb = new StringBuffer();
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void startPhotoZoom(Uri uri, boolean isTalk) {
		// Inline mode returns a 150x150 bitmap in the "data" extra; the other mode writes a
		// 170x170 PNG to <accountname>.jpg with return-data false, which onActivityResult detects
		// by the missing extra; both reply under PHOTO_PICKED_CHECK.
		if (!isTalk) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_PICKED_CHECK);
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");

			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("outputX", 170);
			intent.putExtra("outputY", 170);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", true); // 不识别人脸
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + MySharedPreferenceUtil.getString(ctxt, "accountname", null) + ".jpg")));
			startActivityForResult(intent, PHOTO_PICKED_CHECK);
		}

	}
	public void saveMyBitmap(Bitmap mBitmap) throws IOException {
		String state = android.os.Environment.getExternalStorageState();
		 // Acts only when external storage is mounted; the bitmap is compressed as PNG at quality
		 // 100.
		 if(state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			    File f = new File(Environment.getExternalStorageState()+"/1.jpg");
			    f.createNewFile();
			    FileOutputStream fOut = null; 
			    try {
			     fOut = new FileOutputStream(f);
			    } catch (FileNotFoundException e) {
			          e.printStackTrace(); 
			    } 
			    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
			    try { 
			           fOut.flush(); 
			    } catch (IOException e) {
			           e.printStackTrace(); 
			    } 
			    try { 
			           fOut.close(); 
			    } catch (IOException e) {
			           e.printStackTrace(); 
			    } 
			   }
	}

	private void startProgressDialog() {
		// The dialog is created once and reused until stopProgressDialog clears it, so repeated
		// message 2 calls show the same instance.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, 0, this);
		}
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back while the spinner is shown clears isFinish, closes the spinner and leaves
				// the screen, so a logout finishing later does not call BridgeService.SignOut.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isFinish = false;
					stopProgressDialog();
					UserSettingActivity.this.finish();
				}
				return false;
			}

		});
	}
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes the next startProgressDialog build a fresh dialog.
			progressDialog = null;
		}
	};

    /**
     * The spinner's timeout callback does nothing, so a hung logout leaves the spinner until back
     * is pressed or a reply arrives.
     */
    @Override
    public void onTimeOut(Dialog dialog) {

    }
	IUiListener listener1 = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
		    LogTools.e("qq listener1");
		    try {
                // A missing openid, access_token or expires_in throws JSONException here and no
                // bind is attempted.
                qqOpenId = values.getString("openid");
                qqAccessToken = values.getString("access_token");
                String qqExpiresIn_temp = values.getString("expires_in");
                // Turns the lifetime in seconds into an absolute time in milliseconds, e.g. now =
                // 1,000,000 ms and expires_in "7776000" gives "7777000000".
                qqExpiresIn = (System.currentTimeMillis() + Long.parseLong(qqExpiresIn_temp) * 1000) + "";
                Bundle bundle = new Bundle();
                bundle.putString("openid", qqOpenId);
                bundle.putString("access_token", qqAccessToken);
                bundle.putString("expires_in", qqExpiresIn);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Binds the QQ identity to the signed-in account with the token, openid
                        // and provider "qq", off the main thread.
                        String[] params = { "bindingOauth",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,qqAccessToken ,qqOpenId,"qq"};
                        String result = WebData.sendHttpMessge("bindingOauth",params);

                        if (result != null) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                int ret = obj.optInt("ret");
                                int errcode = obj.optInt("errcode");
                                // Success sends "49" through message 7; ret 3 sends the server
                                // errcode as text; any other reply posts nothing.
                                if (ret == 0 && errcode == 0) {
                                    Bundle b = new Bundle();
                                    b.putString("result", "49");
                                    b.putString("type", "qq");
                                    Message msg = new Message();
                                    msg.obj = b;
                                    msg.what = 7;
                                    userInfoHandler.sendMessage(msg);
                                }
                                if(ret == 3){

                                    Bundle b = new Bundle();
                                    b.putString("result", errcode+"");
                                    b.putString("type", "qq");
                                    Message msg = new Message();
                                    msg.obj = b;
                                    msg.what = 7;
                                    userInfoHandler.sendMessage(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            } catch (JSONException e) {
                e.printStackTrace();
            }
		    }
        };
    /**
     * 授权新浪微博
     */
    // ----------------------新浪微博----------------------------
    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Stores the token, lifetime and uid from the Weibo SSO result and replaces the static
            // accToken before binding.
            token = values.getString("access_token");
            webExpires_in = values.getString("expires_in");
            sinauid = values.getString("uid");
            accToken = new Oauth2AccessToken(token, webExpires_in);
            LogTools.e("bind result sina**token**" + (token != null));
            LogTools.e("bind result sinauid**sinauid***" + sinauid);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Binds with the token, uid and provider "sina" off the main thread; the
                        // raw reply goes to message 20, which decides success or failure, and a
                        // null reply goes to NetFaileHandler.
                        String[] params = { "bindingOauth",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,token ,sinauid,"sina"};
                        String result = WebData.sendHttpMessge("bindingOauth",
                                params);
                        LogTools.e("bind result***"+ result);
                        if (result != null) {
                            Bundle b = new Bundle();
                            b.putString("result", result);
                            b.putString("type", "sina");
                            Message msg = new Message();
                            msg.obj = b;
                            msg.what = 20;
                            userInfoHandler.sendMessage(msg);
                        } else {
                            NetFaileHandler.sendEmptyMessage(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onWeiboException(WeiboException exception) {
        }

        @Override
        public void onCancel() {
        }
    }

    RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Reads the Weibo user name into sinaname, then binds the same way
                // AuthDialogListener does, on whichever thread calls this listener.
                sinaname = jsonObj.getString("name");
                String[] params = { "bindingOauth",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,token ,sinauid,"sina"};
                String result = WebData.sendHttpMessge("bindingOauth",	params);
                LogTools.e("bind result" + result);
                if (result != null) {
                    Bundle b = new Bundle();
                    b.putString("result", result);
                    b.putString("type", "sina");
                    Message msg = new Message();
                    msg.obj = b;
                    msg.what = 20;
                    userInfoHandler.sendMessage(msg);
                } else {
                    NetFaileHandler.sendEmptyMessage(0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onWeiboException(WeiboException exception) {
        }
    };
    private  String sinaname;
}
