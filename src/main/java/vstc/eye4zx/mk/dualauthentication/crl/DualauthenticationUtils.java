/*
 * Static helpers for dual-authentication cameras in three groups. The first group holds cloud
 * requests that add a device, read its admin, fetch a user summary, push device info and re-check
 * a login; each reports back through one of the small callback interfaces declared here. The
 * second group is the login flows, which refresh the global key in
 * LoginData.LOGIN_SUCESS_AUTHKEY_NEW and persist it in shared preferences and LoginTokenDB. Many
 * other methods read that key back and treat "-1" as "not logged in". The third group is P2P
 * start, stop and restart helpers. They walk the shared LocalCameraData.listItems maps (keys
 * "cameraid", "camera_pwd", "pppp_status") and choose a DisplayStatusUtil.connectByService
 * overload from the device's DualauthenticationData permission, whether the id is a vuid, and
 * whether the phone sits on a device hotspot.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.common.R;
import com.common.util.LanguageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.PackgeDataUt;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.NetUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.utilss.DisplayStatusUtil;
import vstc.eye4zx.widgets.CircleImageView;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

public class DualauthenticationUtils {
	private static ScheduledExecutorService cmdExecutorService = Executors.newScheduledThreadPool(5);

	/**
	 * Static gate shared by every AllLoginThread: run() returns at once while it is false, without
	 * calling the listener, and it goes back to true when the login request answers or fails, so
	 * at most one third-party login request is started between those points.
	 */
	private static boolean canLogin = true;
	
	/**
	 * Runs on a fresh thread and posts a dual-mode "add device" request built from the global auth
	 * key and the model saved for did; userid is passed both as the owner and again further down
	 * the argument list. The listener gets a non-empty id only for a 550 answer whose body holds a
	 * non-empty "userid"; a 200, any other code, unparsable JSON or a network failure all yield
	 * "".
	 */
	public static void checkMinorUserAdd(final String userid, final String name, final String did, final String pwd, final callBackGetManagerUserid listen) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				String model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
				String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
				String params = ParamsForm.getAddV2DeviceParamsDual(authKey, userid, name, did, pwd, "0", userid, model, "");
				OkHttpHelper.L().runPost("https://api.camcloud.example/device/v2/add", params, new BaseCallback(){
					@Override
					public void onResponse(int code, String json) {
						if (code == 200) {
							if (listen != null) listen.CallbackUserid("");
						} else if (code == 550){// 550 的返回中带有 userid
							try {
								JSONObject jobj = new JSONObject(json);
								// The key must exist and its string form must be non-empty:
								// {"userid":"u7"} gives "u7", while {"userid":""} or a body
								// without the key gives "".
								if (jobj.has("userid") && jobj.optString("userid") != null && !jobj.optString("userid").isEmpty()) {
									if (listen != null) listen.CallbackUserid(jobj.optString("userid"));
								} else {
									if (listen != null) listen.CallbackUserid("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (listen != null) listen.CallbackUserid("");
							}
						} else {
							if (listen != null) listen.CallbackUserid("");
						}
					}
					@Override
					public void onFailure(Request request, Exception e) {
						if (listen != null) listen.CallbackUserid("");
						
					}
				});
			}
		}).start();
	}

	/**
	 * Receives the id reported for the device's existing owner, or "" when the add succeeded or
	 * nothing usable came back.
	 */
	public interface callBackGetManagerUserid {
		void CallbackUserid(String userid);
	}
	
	/*
	获取设备服务器信息,判断是否是主用户
	 */
	public static void checkDualauthentionMajor(String did, final callBackMajor listen) {
		// Unlike the five-argument checkMinorUserAdd, the key here comes from
		// DualauthenticationData rather than straight from LoginData.
		String authKey = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
		final String accountId = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
		String params = ParamsForm.getV2Info(authKey, did, accountId);
		OkHttpHelper.L().runPost("https://api.camcloud.example/device/v2/public", params, new BaseCallback() {
			@Override
			public void onResponse(int code, String json) {
				try {
					// The body is parsed before the status code is looked at, so a non-JSON body
					// on any code goes to the catch below and reports true.
					JSONObject jobj = new JSONObject(json);
					if (code == 200 && jobj.has("admin")){
						try{
							String userId = jobj.optString("admin");
							if (userId != null) {
								if (userId.equals(accountId)) {
									if (listen != null) listen.isMajor(true);
								} else {
									if (listen != null) listen.isMajor(false);
								}
							} else {
								if (listen != null) listen.isMajor(true);
							}
						}catch(Exception e){
							e.printStackTrace();
							if (listen != null) listen.isMajor(true);
						}
					} else {
						if (listen != null) listen.isMajor(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (listen != null) listen.isMajor(true);
				}
			}
			@Override
			public void onFailure(Request request, Exception e) {
				if (listen != null) listen.isMajor(true);
			}
		});
	}

	public interface callBackMajor {
		void isMajor(boolean isMajor);
	}

	/**
	 * Same flow as the five-argument overload, except that isDual picks the request format. The
	 * dual builder takes one extra trailing empty argument, while the common builder takes the
	 * same arguments as the dual call in the other overload. Response handling is identical: only
	 * a 550 with a non-empty "userid" passes an id to the listener.
	 */
	public static void checkMinorUserAdd(final String userid, final String name, final String did, final String pwd, final boolean isDual, final callBackGetManagerUserid listen) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				String model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
				String authKey = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
				String params0 = ParamsForm.getAddV2DeviceParamsCommon(authKey, userid, name, did, pwd, "0", userid, model, "");
				String params = null;
				// true selects the dual-authentication add parameters and false the plain ones;
				// the auth key is read from DualauthenticationData in both cases.
				if (isDual) {
					params = ParamsForm.getAddV2DeviceParamsDual(authKey, userid, name, did, pwd, "0", userid, model, "", "");
				} else {
					params = ParamsForm.getAddV2DeviceParamsCommon(authKey, userid, name, did, pwd, "0", userid, model, "");
				}
				OkHttpHelper.L().runPost("https://api.camcloud.example/device/v2/add", params, new BaseCallback(){
					@Override
					public void onResponse(int code, String json) {
						if (code == 200) {
							if (listen != null) listen.CallbackUserid("");
						} else if (code == 550){// 550 的返回中带有 userid
							try {
								JSONObject jobj = new JSONObject(json);
								if (jobj.has("userid") && jobj.optString("userid") != null && !jobj.optString("userid").isEmpty()) {
									if (listen != null) listen.CallbackUserid(jobj.optString("userid"));
								} else {
									if (listen != null) listen.CallbackUserid("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (listen != null) listen.CallbackUserid("");
							}
						} else {
							if (listen != null) listen.CallbackUserid("");
						}
					}
					@Override
					public void onFailure(Request request, Exception e) {
						if (listen != null) listen.CallbackUserid("");
						
					}
				});
			}
		}).start();
	}
	
	/*
	获取设备绑定者用户名称 
	 */
	public static void getUserInfo(final String userid, final callBackGetUserName listen) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				String params = ParamsForm.getUserBaseShareInfoParams(userid);
				OkHttpHelper.L().runPost("https://api.camcloud.example/user/summary", params, new BaseCallback() {
					@Override
					public void onResponse(int code, String json) {
						try {
							String realname = "";
							JSONObject jobj = new JSONObject(json);
							// "realname" wins only when it is longer than three characters,
							// otherwise a non-empty "name" is used: realname "Tom" with name
							// "tom01" yields "tom01", and with neither present the name is "".
							if(jobj.has("realname") && jobj.optString("realname") != null && jobj.optString("realname").length()>3){
								realname = jobj.optString("realname");
							} else if (jobj.has("name") && jobj.optString("name") != null && !jobj.optString("name").isEmpty()){
								realname = jobj.optString("name");
							}
							if(jobj.has("avatar") && jobj.optString("avatar") != null && !jobj.optString("avatar").isEmpty()){
								if(listen != null) listen.CallbackUserName(realname, jobj.optString("avatar"));
							} else {
								if(listen != null) listen.CallbackUserName(realname, "");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Request request, Exception e) {
					}
				});
			}
		}).start();
	}
	
	/**
	 * userImage is "" when the summary had no non-empty "avatar"; userName can also be "".
	 */
	public interface callBackGetUserName {
		void CallbackUserName(String userName, String userImage);
	}
	
	/*
	加载用户头像
	 */
	public static void loaderUserImage(String image, CircleImageView imageview) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		try{
			ImageLoader.getInstance().displayImage(image, imageview);}catch (Exception e) {}
	}
	
	/**
	 * 已有登录类型但网络不可用时提示登录超时
	 */
	public static void checkLogin(final Context mContext, final String mPwd, final callBackCheckLogin listen) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				String accountType = MySharedPreferenceUtil.getLoginType(mContext);
				String accountId = MySharedPreferenceUtil.getString(mContext, "userid", "");
				if (!accountType.equals("") && !NetUtils.isNetworkAvailable(mContext)) {
					ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.smart_login_time_timeout));
				}
			}
		}).start();
	}
	
	/**
	 * Outcome callbacks for login re-checks: on success CallbackNewToken is delivered before
	 * CallbackOK, and CallbackPwdError carries 401 from dralenexCheck's 401 answer and 0 for every
	 * other failure.
	 */
	public interface callBackCheckLogin {
		void CallbackOK();
		void CallbackNewToken(String newToken);
		void CallbackPwdError(int status);
	}
	
	/**
	 * Runnable that sends a third-party identity (openid and access token) to the login endpoint
	 * and, on 200, stores the returned key and account details locally.
	 */
	static class AllLoginThread implements Runnable {
		private String login_type = null;
		private String mNickName = null;
		private String mopenid = null;
		private String macc_Token = null;
		private String client_type = "";
		private Context mContext;
		private callBackCheckLogin listen;
		public AllLoginThread(Context mContext, String login_type, String mNickName,
							  String mopenid, String macc_Token, callBackCheckLogin listen) {
			this.mContext = mContext;
			this.login_type = login_type;
			this.mNickName = mNickName;
			this.mopenid = mopenid;
			this.macc_Token = macc_Token;
			this.listen = listen;
			// client_type is the platform name given as login_type; it is sent as the client type
			// and later saved under "login_type".
			this.client_type = login_type;
		}

		@Override
		public void run() {
			if (canLogin == false) return;
			canLogin = false;
			// The phone's UUID and device info identify the handset to the server; devversion is
			// the same string as devname.
			String devid = LoginData.getDeviceUUID(mContext);
			String devname = LoginData.getDeviceInfo(mContext);
			String devversion = devname;
			String language = LanguageUtil.getCurrent();

			String params = ParamsForm.getThirdLoginParams(mopenid, macc_Token, client_type, devid, devname, devversion, language);
			OkHttpHelper.L().runPost("https://api.camcloud.example/login/other", params, new BaseCallback(){
				@Override
				public void onResponse(int code, String json) {
					// Reopened first so that every response code, success or not, lets the next
					// login run.
					canLogin = true;
					switch (code) {
						case 200:
							try {
								JSONObject jobj = new JSONObject(json);
								String mToken = jobj.optString("authkey");
								String userid = jobj.optString("userid");
								if (mToken != null) {
									// The third-party identity is saved in the "username"
									// preferences file under fixed keys; getThridUserInfo reads
									// values from this same file.
									final SharedPreferences sharedPreferences = mContext.getSharedPreferences("username", Context.MODE_PRIVATE);
									sharedPreferences.edit().putString("qqLoginName", mNickName).commit();
									sharedPreferences.edit().putString("qqopenid", mopenid).commit();
									sharedPreferences.edit().putString("qqToken", macc_Token).commit();
									sharedPreferences.edit().putString("login_type", client_type).commit();

									// Later requests and getUrlToken read this global key, so it
									// is set before the listener is told about the new token.
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW = mToken;
									LoginData.LOGIN_SUCESS_USERNAME = mNickName;
									MySharedPreferenceUtil.putString(mContext, "accountname", mNickName);
									MySharedPreferenceUtil.putString(mContext, "userid", userid);
									
									if (listen != null) listen.CallbackNewToken(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
									try {
										// The DB is read for the last token stored under the
										// "dralenex" type and this nickname; "0" means no row yet,
										// so the first token is inserted, otherwise the row is
										// updated. A DB failure is only printed and CallbackOK
										// still follows.
										final LoginTokenDB db = new LoginTokenDB(mContext);
										db.open();
										final String tempToken = db.getLastLoginToken("dralenex", mNickName);
										db.close();
										
										db.open();
										if (tempToken.equals("0")) {
											db.saveFristLoginToken("dralenex", mNickName, mToken);
										} else {
											db.updateLastLoginToken("dralenex", mNickName, mToken);
										}
										db.close();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									if (listen != null) listen.CallbackOK();
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// 403, 601 and every other non-200 code all end in CallbackPwdError(0);
						// the separate cases behave the same.
						case 403:
							if (listen != null) listen.CallbackPwdError(0);
							break;
						case 601:
							if (listen != null) listen.CallbackPwdError(0);
							break;
						default:
							if (listen != null) listen.CallbackPwdError(0);
							break;
					}
				}
				@Override
				public void onFailure(Request request, Exception e) {
					if (listen != null) listen.CallbackPwdError(0);
					canLogin = true;
				}
			});
		}
	}
	
	/**
	 * 移除第三方登录的账号
	 */
	private static void removeThridLogin(String name) {
		Platform plat = ShareSDK.getPlatform(name);
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount(true);
	}

	/**
	 * 普通帐号检测自动登录
	 */
	private static void dralenexCheck(final Context mContext, final String mPwd, final String mName, final callBackCheckLogin listen) {
		final String deviceid = LoginData.getDeviceUUID(mContext);
		String system = LoginData.getDeviceModel(mContext);
		String version = LoginData.getDeviceInfo(mContext);
		String language = LanguageUtil.getCurrent();

		String params = ParamsForm.getNormalLoginParams(mName, mPwd, deviceid, system, version, language);
		OkHttpHelper.L().runPost("https://api.camcloud.example/login/common", params, new BaseCallback(){
			@Override
			public void onResponse(int code, String json) {
				switch (code) {
				case 200:
					try {
						JSONObject jobj = new JSONObject(json);
						// getString, not optString, so a missing key goes to the catch instead of
						// storing an empty key.
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = jobj.getString("authkey");
						if (listen != null) listen.CallbackNewToken(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
						LogTools.debug("set", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW updated");
						if (listen != null) listen.CallbackOK();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 401:
					if (listen != null) listen.CallbackPwdError(401);
					break;
				}
			}
			@Override
			public void onFailure(Request request, Exception e) {
				if (listen != null) listen.CallbackPwdError(0);
			}
		});
	}
	
	/**
	 * 第三方账号验证登录
	 */
	private static void thridCheck(final Context mContext, String loginText, final String platform, final callBackCheckLogin listen) {
		Platform qfom = ShareSDK.getPlatform(platform);
		qfom.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable throwable) {
				if (listen != null) listen.CallbackPwdError(0);
			}
			
			@Override
			public void onComplete(Platform mPlatform, int action, HashMap<String, Object> mHashMap) {
				// Only three keys are kept, each under its own preference key; their values are
				// cast to String unchecked, so another type there would throw.
				for (final Map.Entry<String, Object>  entry : mHashMap.entrySet()) {
					Object key = entry.getKey();
					Object value = entry.getValue();
					if (key.equals("figureurl_qq_2")) {// 头像
						final String qq_iamgeurl = (String) value;
						MySharedPreferenceUtil.putString(mContext, "qq_imageurl", qq_iamgeurl);
					} else if (key.equals("headimgurl")) {// 头像
						final String qq_iamgeurl = (String) value;
						MySharedPreferenceUtil.putString(mContext, "thrindHead", qq_iamgeurl);
					} else if (key.equals("avatar_large")) {// 头像
						final String sina_iamgeurl = (String) value;
						MySharedPreferenceUtil.putString(mContext, "sina_imageurl", sina_iamgeurl);
						MySharedPreferenceUtil.putString(mContext, "sina_imageurl", sina_iamgeurl);
					}
				}
				
				// Both the token and the user id must be present; otherwise the login is reported
				// as failed without contacting the server.
				if (mPlatform.getDb().getToken() != null && mPlatform.getDb().getUserId() != null) {
					AllLoginThread allLogin = new AllLoginThread(mContext, platform, mPlatform.getDb().getUserName(), mPlatform.getDb().getUserId(), mPlatform.getDb().getToken(), listen);
					// The login runs on ThreadUtils' single thread and is still subject to the
					// canLogin gate in AllLoginThread.run.
					ThreadUtils.getIns().runSingleThread(allLogin);
				} else {
					if (listen != null) listen.CallbackPwdError(0);
				}
			}
			
			@Override
			public void onCancel(Platform plat, int action) {
				if (listen != null) listen.CallbackPwdError(0);
			}
		});
	}
	
	/**
	 * 检测用户密保问题
	 */
	private static void checkUserSafetyPwd(final Context mContext, String authKey, String userId, final String pwd, final callBackCheckLogin listen) {
		String params = ParamsForm.checkUserSafetyPwd(authKey, userId);
		OkHttpHelper.L().runPost("https://api.camcloud.example/user/question/show", params, new BaseCallback() {
			@Override
			public void onResponse(int code, String json) {
				// -100 means unknown and -1 means none: a 404 gives -1, a 200 with {"number":"2"}
				// gives 2, and a 200 whose number is missing or not numeric keeps -100.
				int questionNum = -100;
				if (code == 404) {
					questionNum = -1;
				}else if(code == 200){
					try {
						JSONObject jobj = new JSONObject(json);
						String number = jobj.optString("number");
						questionNum = Integer.valueOf(number);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				checkQuestion(mContext, pwd, questionNum, listen);
			}

			@Override
			public void onFailure(Request request, Exception e) {
			}
		});
	}
	
	/**
	 * On a new thread, posts the stored userid, the global key and EncryptionUtils.MD5 of the
	 * password to the password-check endpoint. A 200 answer gives CallbackOK, and any other code
	 * or a network failure gives CallbackPwdError(0). A JSONException while building the body
	 * produces no callback.
	 */
	private static void checkQuestion(final Context mContext, final String pwd, int questionNum, final callBackCheckLogin listen) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jobj = new JSONObject();
					jobj.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
					jobj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
					jobj.put("password", EncryptionUtils.MD5(pwd));
					OkHttpHelper.L().runPost("https://api.camcloud.example/user/password/check", jobj.toString(), new BaseCallback() {
						@Override
						public void onResponse(int code, String json) {
							switch (code) {
							case 200: {
								if (listen != null) listen.CallbackOK();
								break;
							}
							default:
								if (listen != null) listen.CallbackPwdError(0);
								break;
							}
						}

						@Override
						public void onFailure(Request request, Exception e) {
							if (listen != null) listen.CallbackPwdError(0);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Returns a value saved by AllLoginThread in the "username" preferences file, or null when
	 * that key was never written.
	 */
	public static String getThridUserInfo(Context mContext, String keyname) {
		final SharedPreferences sharedPreferences = mContext.getSharedPreferences("username", Context.MODE_PRIVATE);
		return sharedPreferences.getString(keyname, null);
	}
	
	/**
	 * 删除已添加了双重认证的设备
	 */
	public static void deleteDualauthenticationDevice(Context mContext, String did, String pwd) {
		LogTools.debug("common", "delete camera：dual did=" + did);
		
		if (DualauthenticationData.getInstance().getPermission(did) != null && DualauthenticationData.getInstance().getPermission(did).equals("camera_major")) {
			LogTools.debug("common", "delete camera：setFactory setReboot");
			Native_CGI.setFactory(did, pwd);
			NativeCaller.PPPPRebootDevice(did);
		}
	}
	
	/**
	 * 重新开启双重认证设备的操作
	 */
	public static void reDualauthenticationUpdatePwd(Context mContext, String did, String pwd) {
		//重置密码的组密钥
		try {
			if (LocalCameraData.listItems != null) {
				int size = LocalCameraData.listItems.size();
				for (int i = 0; i < size; i++) {
					Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
					String did_temp = (String) cameraInfo.get("cameraid");
					if (DualauthenticationData.getInstance().getPermission(did_temp) != null && (DualauthenticationData.getInstance().getPermission(did_temp).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did_temp).equals("camera_minor"))) {
						String curPwd = (String) cameraInfo.get("camera_pwd");
						String mEncryptionKey = NativeCaller.GetDevEncryptKey(did, pwd);
						MySharedPreferenceUtil.putString(mContext, "save_device_pwd_key", mEncryptionKey);
						EncryptionPwdUtils.getINSTANCE(mContext).comparePwdKey(did_temp, curPwd);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.debug("camera_config", "e=" + e);
		}
	}
	
	/**
	 * 重新开启双重认证设备的操作
	 */
	public static void reCheckDualauthenticationP2P(Context mcontext) {
		try {
			if (LocalCameraData.listItems != null) {
				int size = LocalCameraData.listItems.size();
				for (int i = 0; i < size; i++) {
					Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
					String did = (String) cameraInfo.get("cameraid");
					int p2p_status = (Integer) cameraInfo.get("pppp_status");
					if (DualauthenticationData.getInstance().getPermission(did) != null && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {
						int hasChanges = DualauthenticationData.getInstance().getDualAuthenticationCheckP2PToLocal(did);//1：有变化，0：无变化
						if (hasChanges == 1) {
							String pwd = (String) cameraInfo.get("camera_pwd");
							DualauthenticationData.getInstance().putDualAuthenticationCheckP2PToLocal(did, 0);
							cameraInfo.put("pppp_status", 0);
							restartPPPPAll(mcontext, did, pwd);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*****************根据不同的场景更新设备服务器的接口*****************/
	public static void updateCameraInfo(Context mContext, String did, long setUpTime, boolean setUpFlag, final StatusCallBack listen) {
		MySharedPreferenceUtil.saveDeviceInformationLong(mContext, did, "device_set_up_time", setUpTime);
		MySharedPreferenceUtil.saveDeviceInformationBoloean(mContext, did, "device_set_up_flag", setUpFlag);
		updateCameraInfo(mContext, did, listen);
	}
	
	/**
	 * Saves the auto-wake flag and the super-power string before the common upload.
	 */
	public static void updateCameraInfo(Context mContext, String did, boolean autoWakeUp
			, String superPower, final StatusCallBack listen) {
		MySharedPreferenceUtil.saveAutoWakeUpBoloean(mContext, did, autoWakeUp);
		MySharedPreferenceUtil.saveSupportLowPowerMode(mContext, did, superPower);
		updateCameraInfo(mContext, did, listen);
	}
	
	/**
	 * The model goes both to preferences and to LocalCameraData.getModel_Map, which keeps the
	 * in-memory map in step with what is uploaded.
	 */
	public static void updateCameraInfo(Context mContext, String did, String model, final StatusCallBack listen) {
		MySharedPreferenceUtil.saveModel(mContext, did, model);
		LocalCameraData.getModel_Map.put(did, model);
		updateCameraInfo(mContext, did, listen);
	}
	
	/*****************根据不同的场景更新设备服务器的接口*****************/
	public static void updateCameraInfo(Context mContext, String did, String ccid, String operator, final StatusCallBack listen) {
		String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		if (authKey.equals("-1") || ccid.equals("")) {
			return;
		}
		MySharedPreferenceUtil.saveMobileNum(mContext, did, ccid);
		MySharedPreferenceUtil.saveMobileOperator(mContext, did, operator);
		updateCameraInfo(mContext, did, listen);
	}
	
	/**
	 * 更新设备的参数到服务器
	 */
	public static void updateCameraInfo(final Context mContext, final String did, final StatusCallBack listen) {
		long SetUpTime = MySharedPreferenceUtil.getDeviceInformationLong(mContext, did, "device_set_up_time");
		boolean SetUpFlag = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, did, "device_set_up_flag");
		boolean AutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(mContext, did);
		String model = MySharedPreferenceUtil.getModel(mContext, did);
		String mCameraPwd = DualauthenticationData.getInstance().getCameraPwd(did);
		// Prefers the password kept by DualauthenticationData and falls back to the
		// LocalCameraData entry when that is null or empty.
		if (mCameraPwd == null || mCameraPwd.equals("") || mCameraPwd.length()<=0) {
			mCameraPwd = LocalCameraData.getCameraPwd(did);
		}
		
		 boolean lowpower = LowPowerUtils.isSupperLowpowerState(did);
		 String superLowPower = lowpower ? "1" : "0";//1：开启，0关闭超级低功耗模式
		 
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
			jsonobj.put("did", did);
			String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
			jsonobj.put("userid", userId);
			
			JSONObject infoObj;
			// The constant comes first so a null permission falls through to the public info
			// object instead of throwing.
			if ("camera_major".equals(DualauthenticationData.getInstance().getPermission(did))) {
				infoObj = PackgeDataUt.getInfoJsonDualAuthentication(mContext, did, mCameraPwd);
			} else {
				infoObj = PackgeDataUt.getInfoJsonPublic(mContext, did, mCameraPwd);
			}
			// sort is the long setup time sent as text, isTop is "1" or "0", and isAutoWakeUp is
			// added as a JSON boolean.
			infoObj.put("sort", SetUpTime+"");
			infoObj.put("isTop", SetUpFlag == true ? "1":"0");
			infoObj.put("isAutoWakeUp", AutoWakeUp);
			infoObj.put("model", model);
			infoObj.put("superLowPower", superLowPower);
			String mobileNum = MySharedPreferenceUtil.getMobileNum(mContext, did);
			infoObj.put("ccid", mobileNum);
			String mobileOperation = MySharedPreferenceUtil.getMobileOperator(mContext, did);
			infoObj.put("operator", mobileOperation);
			jsonobj.put("info", infoObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.debug("common", "update camera：--->to server did=" + did);
		String params = jsonobj.toString();
		OkHttpHelper.L().runPost("https://api.camcloud.example/device/v2/update", params, new BaseCallback(){
			@Override
			public void onResponse(int code, String json) {
				LogTools.debug("common", "update camera：--->to server onResponse code=" + code + ", json=" + json);
				if (code == 200) {
					return;
				}
				if (listen != null) listen.failed();
			}
			
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.debug("common", "update camera：--->to server onFailure e=" + e);
				if (listen != null) listen.failed();
			}
		});
	}
	
	/**
	 * 更新设备的超级密码到服务器
	 */
	public static void updateLawsPwdToServer(final Context mContext, final String did, final String lawspwd, final StatusCallBack mStatusCallBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long SetUpTime = MySharedPreferenceUtil.getDeviceInformationLong(mContext, did, "device_set_up_time");
				boolean SetUpFlag = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, did, "device_set_up_flag");
				String mCameraPwd = DualauthenticationData.getInstance().getCameraPwd(did);
				
				JSONObject jsonobj = new JSONObject();
				try {
					jsonobj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
					jsonobj.put("did", did);
					String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
					jsonobj.put("userid", userId);
					
					JSONObject infoObj = getInfoJson(mContext, did, lawspwd, mCameraPwd);
					infoObj.put("sort", SetUpTime+"");
					infoObj.put("isTop", SetUpFlag == true ? "1":"0");
					infoObj.put("isAutoWakeUp", MySharedPreferenceUtil.getAutoWakeUpBoloean(mContext, did));
					infoObj.put("model", MySharedPreferenceUtil.getModel(mContext, did));
					boolean bl = LowPowerUtils.isSupperLowpowerState(did);
					String superLowPower = bl ? "1" : "0";//1：开启，0关闭超级低功耗模式
					infoObj.put("superLowPower", superLowPower);
					String mobileNum = MySharedPreferenceUtil.getMobileNum(mContext, did);
					infoObj.put("ccid", mobileNum);
					String mobileOperation = MySharedPreferenceUtil.getMobileOperator(mContext, did);
					infoObj.put("operator", mobileOperation);
					jsonobj.put("info", infoObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogTools.debug("common", "update camera：--->lawsPwd to server did=" + did);
				OkHttpHelper.L().runPost("https://api.camcloud.example/device/v2/update", jsonobj.toString(), new BaseCallback(){
					@Override
					public void onResponse(int code, String json) {
						LogTools.debug("common", "update camera：--->lawsPwd to server onResponse code=" + code + ", json=" + json);
						switch (code) {
						case 200:
							DualauthenticationData.getInstance().saveLawsPwd(mContext, did, lawspwd);
							if (mStatusCallBack != null) mStatusCallBack.success();
							break;
						default:
							if (mStatusCallBack != null) mStatusCallBack.failed();
							break;
						}
					}
					
					@Override
					public void onFailure(Request request, Exception e) {
						LogTools.debug("common", "update camera：--->lawsPwd to server onFailure e=" + e);
						if (mStatusCallBack != null) mStatusCallBack.failed();
					}
				});
			}
		}).start();
	}
	
	/**
	 * 获得参数json
	 */
	private static JSONObject getInfoJson(Context context, String did, String password, String encryptionPwd) {
		String u_pwd = "";
		String u_name = "";
		for (Map<String, Object> map : LocalCameraData.listItems) {
			String camera_did = (String) map.get("cameraid");
			if (did.equals(camera_did)) {
				u_pwd = (String) map.get("camera_pwd");
				u_name = (String) map.get("camera_name");
				break;
			}
		}
		
		JSONObject jobj = new JSONObject();
		try {
			String devmodel = MySharedPreferenceUtil.getModel(context, did);
			jobj.put("model", devmodel);
			jobj.put("push", "1");
			jobj.put("name", u_name);
			jobj.put("password", password);
			if (encryptionPwd != null && encryptionPwd.length()>0) {
				jobj.put("encryptionPwd", encryptionPwd);
			} else {
				jobj.put("encryptionPwd", u_pwd);
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	/**
	 * Result of a server update: updateLawsPwdToServer calls either method, while updateCameraInfo
	 * only ever calls failed().
	 */
	public interface StatusCallBack {
		void success();
		void failed();
	}

	/**
	 * 开始设置双重认证
	 */
	public static void enDualauthentication(final Context mContext, final String did, final String encryptionKey, final callBackDualauthenticationStatus listen) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int restatus = NativeCaller.EnableDualAuthentication(did, encryptionKey, getUrlToken(mContext));
				if (listen != null) listen.statusCallback(restatus);
			}
		}).start();
	}
	/**
	 * Receives the raw native status from EnableDualAuthentication.
	 */
	public interface callBackDualauthenticationStatus {
		void statusCallback(int restatus);
	}
	
	/**
	 * 忽略双重认证
	 */
	public static void ignoreDualauthentication(final String did) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				NativeCaller.IgnoreDualAuthentication(did);
			}
		}).start();
	}
	
	/**
	 * On the common pool, stops P2P, waits two seconds and reconnects with pwd exactly as given,
	 * unlike restartPPPPAll, which may swap in the listed password. Major or minor devices
	 * reconnect only under the condition below. Any other device always reconnects, and for a vuid
	 * its connect status is saved.
	 */
	public static void restartPPPPAllSync(final Context mContext, final String did, final String pwd) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if (DualauthenticationData.getInstance().getPermission(did) != null && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {
					
					// && binds tighter than ||, so this reads (key non-null, not "-1" and
					// non-empty) or netAp: key "-1" while the phone is on SSID "IPC123" still
					// reconnects, while key "-1" on home Wi-Fi does not.
					if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") && LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length()>0 || netAp(mContext)) {
						// A vuid is passed in the vuid slot with an empty did and timestamp 0,
						// while a plain did uses the four-argument overload.
						if (VuidUtils.isVuid(did)) {// vuid
							DisplayStatusUtil.connectByService(mContext, "", pwd, 0, did, 0);
						} else {
							DisplayStatusUtil.connectByService(mContext, did, pwd, 0);
						}
					}
				} else {
					if (VuidUtils.isVuid(did)) {// vuid
						int status = DisplayStatusUtil.connectByService(mContext, "", pwd, 0, did, 0);
						DualauthenticationData.getInstance().saveVuidStatus(did, status);
					} else {
						DisplayStatusUtil.connectByService(did, pwd, mContext);
					}
				}
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Same flow as restartPPPPAllSync, but the password used is the one listed in LocalCameraData
	 * whenever it differs from pwd.
	 */
	public static void restartPPPPAll(final Context mContext, final String did, final String pwd) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String mPwd = pwd;
				// Example: pwd "123" with a listed password "456" connects with "456"; equal
				// values keep pwd.
				if (!LocalCameraData.getCameraPwd(did).equals(pwd)) {
					mPwd = LocalCameraData.getCameraPwd(did);
				}
				
				if (DualauthenticationData.getInstance().getPermission(did) != null && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {
					
					if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") && LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length()>0 || netAp(mContext)) {
						if (VuidUtils.isVuid(did)) {// vuid
							DisplayStatusUtil.connectByService(mContext, "", mPwd, 0, did, 0);
						} else {
							DisplayStatusUtil.connectByService(mContext, did, mPwd, 0);
						}
					}
				} else {
					if (VuidUtils.isVuid(did)) {// vuid
						int status = DisplayStatusUtil.connectByService(mContext, "", mPwd, 0, did, 0);
						DualauthenticationData.getInstance().saveVuidStatus(did, status);
					} else {
						DisplayStatusUtil.connectByService(did, mPwd, mContext);
					}
				}
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Reconnects with a fixed password literal and a last argument of 1, unlike the 0 used by the
	 * restartPPPPAll family; there is no permission or vuid check.
	 */
	public static void restartPPPP(final Context mContext, final String did) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DisplayStatusUtil.connectByService(mContext, did, "888888", 1);
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Same as the two-argument restartPPPP but with the caller's password.
	 */
	public static void restartPPPP(final Context mContext, final String did, final String pwd) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DisplayStatusUtil.connectByService(mContext, did, pwd, 1);
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Stops the session by vuid, waits two seconds, and reconnects with flag 1. The did is passed
	 * only when it is non-null, not "0" and longer than one character: did "0" or "A" sends ""
	 * with the vuid and timestamp.
	 */
	public static void restartPPPPVuid(final Context mContext, final String did, final String pwd, final String vuid, final long timestamp) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(vuid);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (did != null && !did.equals("0") && did.length() > 1) {
					DisplayStatusUtil.connectByService(mContext, did, pwd, 1, vuid, timestamp);
				} else {
					DisplayStatusUtil.connectByService(mContext, "", pwd, 1, vuid, timestamp);
				}
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Identical to restartPPPPVuid except that connectByService gets 0 instead of 1.
	 */
	public static void restartPPPPVuidConnect(final Context mContext, final String did, final String pwd, final String vuid, final long timestamp) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(vuid);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (did != null && !did.equals("0") && did.length() > 1) {
					DisplayStatusUtil.connectByService(mContext, did, pwd, 0, vuid, timestamp);
				} else {
					DisplayStatusUtil.connectByService(mContext, "", pwd, 0, vuid, timestamp);
				}
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * Uses the (did, pwd, context) overload, which the permission-based paths use only for
	 * non-vuid devices without major or minor permission.
	 */
	public static void restartPPPPOld(final Context mContext, final String did, final String pwd) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DisplayStatusUtil.connectByService(did, pwd, mContext);
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * 启动P2P连接
	 */
	public static void startPPPP(final Context mContext, final String did, final String pwd) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.connectByService(mContext, did, pwd, 1);
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}
	/**
	 * 启动P2P连接并返回连接状态
	 */
	public static int startPPPPAll(final Context mContext, final String did, String user, final String pwd) {
		int connectstatus = 0;
		String mPwd = pwd;
		if (!LocalCameraData.getCameraPwd(did).equals(pwd)) {
			mPwd = LocalCameraData.getCameraPwd(did);
		}
		if (DualauthenticationData.getInstance().getPermission(did) != null && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {
			if (VuidUtils.isVuid(did)) {
				connectstatus = DisplayStatusUtil.connectByService(mContext, "", mPwd, 0, did, 0);
				DualauthenticationData.getInstance().saveVuidStatus(did, connectstatus);
			} else {
				connectstatus = DisplayStatusUtil.connectByService(mContext, did, mPwd, 0);
			}
		} else {
			if (VuidUtils.isVuid(did)) {
				connectstatus = DisplayStatusUtil.connectByService(mContext, "", mPwd, 0, did, 0);
			} else {
				connectstatus = DisplayStatusUtil.connectByService(did, mPwd, mContext);
			}
		}
		return connectstatus;
	}

	/**
	 * 停止P2P连接
	 */
	public static void stopPPPP(final String did) {
		Runnable runablethread = new Runnable() {
			@Override
			public void run() {
				DisplayStatusUtil.stopP2p(did);
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
	}

	/**
	 * 停止P2P连接
	 */
	public static void stopPPPPAuto(final String did) {
		DisplayStatusUtil.stopP2p(did);
	}

	/**
	 * 启动p2P连接
	 */
	public static void startP2pForPlay(final Context mContext, final String deviceId, final String password) {
		int p2pstatus = NativeCaller.GetP2PConnetState(deviceId);// 1表示在线
		if (p2pstatus == 1) {
			return;
		}
		startPPPPAll(mContext, deviceId, "admin", password);
	}

	/**
	 * P2P未在线时停止P2P连接
	 *
	 * @param deviceId: 设备ID
	 */
	public static void stopP2pForPlay(String deviceId) {
		int p2pstatus = NativeCaller.GetP2PConnetState(deviceId);
		if (p2pstatus <= 0) {
			stopPPPPAuto(deviceId);
		}
	}

	/**
	 * Delegates to the Sync restart, which keeps the given password rather than the listed one.
	 */
	public static void ap_pwdwrong_reConnect(final Context mContext, final String did, final String pwd) {
		LogTools.debug("common", "start/stop ppp：utils (restart) did=" + did);
		restartPPPPAllSync(mContext, did, pwd);
	}

	/**
	 * A state of -2 queues a full restart, -1 starts a connect on this thread, and other values do
	 * nothing. The state is read separately for each test.
	 */
	public static void check_reConnect(final Context mContext, final String did, final String pwd) {
		if (NativeCaller.GetP2PConnetState(did) == -2) {
			LogTools.debug("common", "start/stop ppp：utils (restart) did=" + did);
			restartPPPPAll(mContext, did, pwd);
		} else if (NativeCaller.GetP2PConnetState(did) == -1) {
			LogTools.debug("common", "start/stop ppp：utils (start) did=" + did);
			startPPPPAll(mContext, did, "admin", pwd);
		}
	}
	
	/**
	 * 遍历所有设备并重启ppp，低功耗设备先重新连接低功耗服务器
	 */
	public static void lowpower_reLowPower_reConnect() {
		int size = LocalCameraData.listItems.size();
		if (size == 0) return;
		
		for (int i = 0; i < size; i++) {
			final Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
			String u_name = (String) cameraInfo.get("camera_name");
			final String did = (String) cameraInfo.get("cameraid");
			final String u_id = (String) cameraInfo.get("camera_user");
			final String u_pwd = (String) cameraInfo.get("camera_pwd");
			final int mPppp_status = (Integer) cameraInfo.get("pppp_status");
			//判断是否支持低功耗模式
			boolean lowpower = LowPowerUtils.isLowPower(did);
			if (lowpower) {
				Runnable runablethread = new Runnable() {
					@Override
					public void run() {
						// Locking on the class makes these reconnection jobs run their disconnect,
						// connect and init sequence one at a time.
						synchronized (DualauthenticationUtils.class) {
						// Picks which native API pair is used: the Flow* calls when onlyBMG is
						// true, the MagLowpower* calls otherwise; both branches follow the same
						// steps.
						boolean onlyBMG = LowPowerUtils.onlyBMG(did);
						if (onlyBMG) {
							NativeCaller.FlowDeviceDisconnect();
							try {
								// The resolved address is stored in the shared
								// ConstantString.DB1_NATIVECALLER_IP; an empty result or an
								// UnknownHostException falls back to a fixed address literal.
								ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("liteos-master.camcloud.example")).getHostAddress();
								if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
									ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
								}
								LogTools.debug("common", "Lowpower：all reset 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP+")");
								int status = NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
							} catch (UnknownHostException e) {
								LogTools.debug("common", "Lowpower：all reset 域名解析出错##############FlowDeviceConnect##############(203.0.113.31)");
								int status = NativeCaller.FlowDeviceConnect("203.0.113.31");
							}
							LogTools.debug("common", "Lowpower：all reset ##########FlowInitDevice##############did=" + did);
							int i = 0;
							// The condition is tested before the counter, so init is called up to
							// 11 times with ten one-second sleeps between them, about ten seconds
							// at most; it stops as soon as init returns 1.
							while (NativeCaller.FlowInitDevice(did) != 1 && i < 10) {
								try {
									Thread.sleep(1 * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i++;
							}
						} else {
							NativeCaller.MagLowpowerDeviceDisconnect();
							try {
								ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("liteos-master.camcloud.example")).getHostAddress();
								if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
									ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
								}
								LogTools.debug("common", "Lowpower：all reset 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP+")");
								int status = NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
							} catch (UnknownHostException e) {
								LogTools.debug("common", "Lowpower：all reset 域名解析出错#######MagLowpowerDeviceConnect########(203.0.113.31)");
								int status = NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
							}
							LogTools.debug("common", "Lowpower：all reset ##########MagLowpowerInitDevice##############did=" + did);
							int i = 0;
							while (NativeCaller.MagLowpowerInitDevice(did) != 1 && i < 10) {
								try {
									Thread.sleep(1 * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i++;
							}
						}
						}
					}
				};
				ThreadPoolExecutorFactory.getCommonThreadPool().execute(runablethread);
				LogTools.debug("common", "start/stop ppp：utils (restart) did=" + did);
				restartPPPPAll(BaseApplication.getContext(), did, u_pwd);
			} else {
				restartPPPPAll(BaseApplication.getContext(), did, u_pwd);
			}
		}
	}

	/**
	 * Returns true when the current SSID, with its quotes removed, starts with one of the listed
	 * prefixes or the same prefix preceded by "@": "\"IPC1234\"" becomes "IPC1234" and matches.
	 * Any exception, such as a null SSID, leaves false.
	 */
	public static boolean netAp(Context mContext) {
		boolean netAp = false;
		try {
			if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("IPC") 
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("@IPC") 
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("MC")
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("@MC")
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("DoorBell")
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("@DoorBell")
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("gogloo") 
					|| WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").startsWith("@gogloo")) {
				netAp = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netAp;
	}
	
	/**
	 * 获取设备的固件版本
	 */
	private static String getSystemVer(String deviceId) {
		String firmversion = "0";
		try {
			Context context = BaseApplication.getContext();
			SharedPreferences preference = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
			firmversion = preference.getString(deviceId, "0");
		} catch (Exception e) {
		}
		return firmversion;
	}
	
	/**
	 * 判断设备是否支持4G
	 */
	private static String getDevice4G(String deviceId) {
		String lowerType = "0";
		try {
			Context context = BaseApplication.getContext();
			SharedPreferences preference = context.getSharedPreferences("lower_type", Context.MODE_PRIVATE);
			lowerType = preference.getString(deviceId, "0");
		} catch (Exception e) {
		}
		return lowerType;
	}
	
	/**
	 * null gives "". Other strings are form-encoded as UTF-8, so "a b+c" becomes "a+b%2Bc".
	 */
	public static String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Each position is a digit or a letter with even odds, and letters are upper or lower case
	 * with even odds; for example choice 65 plus 2 appends 'C'. A length of 0 or less returns "".
	 */
	public static String getStringRandom(int length) {
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			// 输出字母还是数字
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
			// 字符串
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 取得大写字母还是小写字母
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
				val += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	/**
	 * Uses the global key unless it is null or "-1". In that case it takes the last "dralenex"
	 * token stored for the saved account name. The result is URL-encoded, so a null token from the
	 * DB becomes "". An empty global key is not treated as missing and is returned as "".
	 */
	public static String getUrlToken(Context mContext) {
		String token;
		if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
			token = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		} else {
			final LoginTokenDB db = new LoginTokenDB(mContext);

			String mName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

			db.open();
			String tempToken = db.getLastLoginToken("dralenex", mName);
			db.close();

			token = tempToken;
		}
		return getURLEncoderString(token);
	}
}
