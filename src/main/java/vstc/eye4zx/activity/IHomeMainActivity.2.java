package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.AddCameraBean;
import vstc.eye4zx.bean.Device;
import vstc.eye4zx.bean.Sensor;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.NotAlarmDialogSOS;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.fragment.MenuWoFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.PackgeDataUt;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mvp.helper.MsgFireareHelper;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.push.data.ShowPushUtils;
import vstc.eye4zx.receiver.AlarmInfoBroadCastReceiver;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.MqttService;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.AutoWakeUpManager;
import vstc.eye4zx.utils.Card4GStatusUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.utilss.UserInfo;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.IndexBottomView;
import vstc.eye4zx.widgets.NoScrollViewPager;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * This is the main screen. It receives the bridge service callbacks and posts them to the Handler
 * fields below. Those Handlers are created with the activity on the main thread and run there.
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface,
		AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface,
		ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
	public static IndexBottomView ahm_radiogroup;
	public static RelativeLayout ahm_toolbar_linear;
	public static RefreshDeviceInterface mRefreshDevice;
	public static RefreshProtectInterface mRefreshProtectInterface;
	public static RegisPushInterface regisPush;
	public static ArrayList flow4GCamera;
	private NoScrollViewPager am_viewpager;
	private TextView detail_info;
	private int fileLength;
	public ImageView ihmtb_rotate_iv;
	private String lastToken;
	private String[] localUploadSmartMac;
	private DevLocationInfo locatInfo;
	private LoginTokenDB loginDB;
	private String loginResultNew;
	private BridgeService mBridgeService;
	private Context mContext;
	private Dialog mNotAlarmDialogSOS;
	private List<OneDev> oneDevs;
	private String[] serviceUploadSmartMac;
	private RelativeLayout update_rl;
	private String userid;
	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

	private String downloadurl = null;
	private final int FLOAT_SHOW = 102;
	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;
	private final int MODIFY_CAMERA_PWD = 94;
	private final int CLICK_SETTING_CALLBACK = 96;

	private CameraInfoReceiver receiver = null;
	private MyDelBroadReciver delreceiver = null;

	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;

	private IHomeMainActivity.exitAppBroadcast broadcast = null;

	private AlarmInfoBroadCastReceiver alarmreceiver = null;

	private String ver = null;
	private final int SNAPSHOT = 200;

	private ProgressDialog progressDialog = null;
	private String accname = "";
	private String accpwd = "";

	private int isThirdLogin = -1;
	private Set<String> tags = new LinkedHashSet<String>();
	private Set dbCameraUID = new HashSet<String>();

	private boolean isAddNewCamera = false;
	private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();
	private final int SCAN_QR_REQUEST = 1011;
	private boolean isHideInfo = false;
	private boolean isGetPartDate = false;
	private Set dbNVSUID = new HashSet<String>();
	private UserInfo userInfo = null;

	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = controllerBinder.getBridgeService();
			// The native caller is bound to this activity before getData runs. Data loading waits
			// until the service is connected.
			mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
			getData();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	// Connects every camera that is not under dual authentication.
	private Handler ConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
				final String did = (String) cameraInfo.get("cameraid");
				final String user = (String) cameraInfo.get("camera_user");
				final String pwd = (String) cameraInfo.get("camera_pwd");
				String permission = DualauthenticationData.getInstance().getPermission(did);
				// Only cameras without a camera_major or camera_minor permission are handled here.
				// authenticationConnectHandler takes exactly the others, so each camera is
				// connected by one of the two.
				if (permission == null || !permission.equals("camera_major") && !permission.equals("camera_minor")) {
					// There is one pool task per camera, so the connections are not serialized
					// behind each other.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
							startPPPP(did, user, pwd);
							// The wake-up order is sent only when the phone is not on a device
							// access point and the camera is a Wi-Fi or 4G low-power model.
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)) {
								AutoWakeUpManager.l().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							// DB1 is checked by model. DB1-4G is matched by either the low-power
							// model or the model.
							if ("DB1".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：connect handle ##############MagLowpowerInitDevice##############did=" + did);
								NativeCaller.MagLowpowerInitDevice(did);
							} else if ("DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(IHomeMainActivity.this, did))
									|| "DB1-4G".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：connect handle ##############FlowInitDevice##############did=" + did);
								NativeCaller.FlowInitDevice(did);
								// The 4G card info refresh is done only for cameras without dual
								// authentication.
								update4GInfo(did, MySharedPreferenceUtil.getMobileNum(mContext, did));
							}
						}
					};
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);
				}
			}
		}
	};

	// Connects every camera that is under dual authentication.
	private Handler authenticationConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
				final String did = (String) cameraInfo.get("cameraid");
				final String user = (String) cameraInfo.get("camera_user");
				final String pwd = (String) cameraInfo.get("camera_pwd");
				String permission = DualauthenticationData.getInstance().getPermission(did);
				if (permission != null && (permission.equals("camera_major") || permission.equals("camera_minor"))) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + did);
							startPPPP(did, user, pwd);
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)) {
								AutoWakeUpManager.l().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							if ("DB1".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：authenticationConnect handle ##############MagLowpowerInitDevice##############did=" + did);
								NativeCaller.MagLowpowerInitDevice(did);
							} else if ("DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(IHomeMainActivity.this, did))
									|| "DB1-4G".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：authenticationConnect handle ##############FlowInitDevice##############did=" + did);
								NativeCaller.FlowInitDevice(did);
							}
						}
					};
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);
				}
			}
		}
	};

	private Set<String> networkMarkNewCamera = new HashSet<String>();
	boolean isFristLogin = true;
	private int serverStatus = -1;

	private BaseCallback checkUploadCallback = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.debug("login", "logger server check：onFailure e=" + e);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("login", "logger server check：onResponse code=" + code + ", json=" + json);
			// An upload is started only when status is true and both host and token are non-empty.
			// The target is host + "/android", so host "h" gives "h/android".
			if (json.contains("status")) {
				try {
					JSONObject status = new JSONObject(json);
					if (JSONUtils.getBool(status, "status")) {
						JSONObject status2 = new JSONObject(json);
						String host = "";
						if (status2.has("host")) {
							host = status2.getString("host");
						}
						String token = "";
						if (status2.has("token")) {
							token = status2.getString("token");
						}
						if (host != null && !host.isEmpty() && token != null && !token.isEmpty()) {
							final String urlNew = host + "/android";
							final String tokenRq = token;
							LogTools.debug("login", "logger server check：onResponse urlNew=" + urlNew);
							// The upload runs on its own thread, not on the callback.
							new Thread(new Runnable() {
								@Override
								public void run() {
									uploadLogger(true, urlNew, tokenRq, userid);
								}
							}).start();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogTools.debug("login", "logger server check：onResponse e=" + e);
				}

			}
		}

	};

	private BaseCallback requestCallback1 = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.debug("login", "requestCallback1 onFailure e=" + e);
			authenticationConnectHandler.sendEmptyMessage(0);
			rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("login", "requestCallback1 onResponse code=" + code + ", json=" + json);
			if (json.contains("Update_System_info")) {
				try {
					JSONObject Update_System_info = new JSONObject(json);
					boolean status = JSONUtils.getBool(Update_System_info, "Update_System_info");

					if (status) {
						showRedPoint(true, true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			switch (code) {
			case 200:
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
				File f = new File(fileName);
				if (f.exists()) {
					// The local log file is deleted once it exceeds 5*1024*1024 = 5,242,880 bytes.
					if (f.length() > 5*1024*1024) {
						f.delete();
					}
				}
				try {
					JSONObject auth = new JSONObject(json);
					if (auth.has("system_mark")) {
						String showString = JSONUtils.getString(auth, "system_mark");
						// The red point is shown only when system_mark differs from the stored
						// string. The new string is saved first.
						if (!showString.equals(MsgFireareHelper.getHelper(mContext).getRedPointString())) {
							MsgFireareHelper.getHelper(mContext).setRedPointString(showString);
							ThreadUtils.getIns().runSingleThread(new Runnable() {
								@Override
								public void run() {
									showRedPoint(true, false);
								}
							});
						}
					}
					loginResultNew = auth.getString("authkey");
					// userid must be numeric. Otherwise parseInt throws, and the rest of this
					// block is skipped. The finally block still commits the push token.
					SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), loginResultNew);
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					MqttService.actionStart(IHomeMainActivity.this);
					String mark = "";
					if (auth.has("device_mark")) {
						mark = auth.getString("device_mark");
					}
					boolean pushstate = false;
					if (auth.has("pushTokenState")) {
						pushstate = auth.getBoolean("pushTokenState");
					}
				} catch (Exception e) {
					LogTools.debug("login", "requestCallback1 onResponse e=" + e);
					e.printStackTrace();
				} finally {
					PushConsoleManager.getInstance().commitPushToken(mContext, userid);
					checkLoggerUpload();
				}

				try {
					JSONObject auth = new JSONObject(json);
					// A stored mark of "-1" means none was saved yet, so no refetch happens. The
					// device list is fetched again only when a stored mark differs.
					String oldMark = MySharedPreferenceUtil.getDeviceMark(mContext, userid);
					if (auth.has("device_mark")) {
						if (!oldMark.equals("-1") && !oldMark.equals(auth.getString("device_mark"))) {
							LogTools.debug("common", "mark：更新-------------------------------");
							getDeviceListAgain(loginResultNew, userid);
						} else {
							LogTools.debug("common", "mark：不更新-------------------------------");
						}
						// The new mark is saved whether or not a refetch was triggered.
						MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, auth.getString("device_mark"));
					}
					isGetPartDate = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
				break;
			case 401:
				try {
					JSONObject authError = new JSONObject(json);
					String newClientName = authError.getString("client_name");
					String newClientUUID = authError.optString("client_uuid");
					String time = authError.getString("last_time");
					LogTools.debug("login", "requestCallback1 onResponse 被迫下线：client_name：" + newClientName + ",client_uuid:"
							+ newClientUUID);
					// Precedence makes this name-differs || (uuid-differs && uuid != "null"). A
					// different client name alone is enough. A uuid of the literal string "null"
					// never counts as a different client.
					if (!newClientName.equals(LoginData.getDeviceInfo(mContext))
							|| !newClientUUID.equals(LoginData.getDeviceUUID(mContext)) && !newClientUUID.equals("null")) {
						ForcedLogoutDialog dialog = new ForcedLogoutDialog(mContext);
						dialog.showDialog(time, newClientName);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// same client: log in again like 601
			case 601:
				// Reached from 601, and from 401 when the same client was kicked or the 401 body
				// could not be parsed. It logs in again with the stored credentials. It does not
				// send AUTO_LOGIN_SUCCESS. It only stores the new authkey and refreshes the push
				// token.
				userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
				String username = LoginData.getUserInfoPwdShare(mContext, "username");
				String userpwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
				LogTools.api("userName"+username);
				String uuid = LoginData.getDeviceUUID(mContext);
				String deviceName = LoginData.getDeviceInfo(mContext) ;
				String model = LoginData.getDeviceModel(mContext);
				String rParams = ParamsForm.getNormalLoginParams(userid, userpwd, uuid, model,
						deviceName, LanguageUtil.getCurrent());
				LogTools.d("api", "601普通登录 -- rParams"+rParams);
				OkHttpHelper.L().runPost("https://api.vendor.example/login/common", rParams, new BaseCallback() {
					@Override
					public void onFailure(Request request, Exception e) {
						LogTools.d("api", "601普通登录 -- onFailure");
					}

					@Override
					public void onResponse(int i, String s) {

						LogTools.d("api", "601普通登录：code:"+i+",json" + s);
						if (i == 200) {
							try {
								JSONObject auth = new JSONObject(s);
								loginResultNew = auth.getString("authkey");
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								loginDB.open();
								loginDB.updateLastLoginToken("dralenex", accname, loginResultNew);
								loginDB.close();
							} catch (Exception e) {
								e.printStackTrace();
							}finally {
								PushConsoleManager.getInstance().commitPushToken(mContext, userid);
								checkLoggerUpload();
							}
						}
					}
				});
				break;
			case 500:
				ToastUtils.showToast(mContext, "Cache Server Error");
				break;
			default:
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
				break;
			}

			// This runs after every response code, and onFailure does the same.
			// Dual-authentication cameras are connected whether or not the login check succeeded.
			authenticationConnectHandler.sendEmptyMessage(0);

		}
	};

	Handler handlerIpCheck = new Handler();

	Runnable runnableIpCheck = new Runnable() {
		@Override
		public void run() {
			// This reposts itself every 5000 ms and does nothing else. Once posted, it runs until
			// removed from handlerIpCheck.
			handlerIpCheck.postDelayed(this, 5000);
		}
	};

	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
	private String[] serviceCameraUid = null;
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>();
	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	private int option = 0xFFFF;

	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();

	private BaseCallback requestCallback2 = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.debug("common", "get devices from server：onFailure");

		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("common", "get devices from server：onResponse code:" + code + ",json:" + json);
			if (code != 200) {
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			} else {
				List<String> listZ1C1 = new ArrayList<>();
				int cameraCount = 0;
				try {
					JSONArray devices = new JSONArray(json);
					for (int index = 0; index < devices.length(); index++) {
						JSONObject data = null;
						// Each entry has its own try, so one malformed device skips only that
						// device and the rest of the array is still read.
						try {
							data = devices.getJSONObject(index);

							try {
								NewPushUtils.updateInfo(getBaseContext(),data,userid);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (data.optString("type").equals("IPC")
									|| data.optString("type").equals("0")) {
								Device device = null;
								device = new Device();
								device.setId(data.optString("did"));
								listZ1C1.add(data.optString("did"));
								// The did goes into listZ1C1 before the "-1" and missing-info
								// checks. Skipped entries are therefore still saved in did_list.
								if (device.getId().equals("-1")) {
									continue;
								}

								// Grant rule: doubleCheck equal to this userid gives camera_major,
								// and any other non-empty value gives camera_minor. A missing or
								// empty doubleCheck gives camera_general.
								String grant = null;
								String doubleCheck = null;
								if (data.has("doubleCheck")) {
									doubleCheck = data.optString("doubleCheck");
									if (doubleCheck != null && !doubleCheck.isEmpty()) {
										if (doubleCheck.equals(userid)) {
											grant = "camera_major";
										} else {
											grant = "camera_minor";
										}
									}else {
										grant = "camera_general";
									}
								}else {
									grant = "camera_general";
								}

								JSONObject dataInfo = null;
								dataInfo = data.optJSONObject("info");
								if (dataInfo == null) {
									continue;
								} else {
									device.setName(dataInfo.optString("nickname"));
								}
								if (device.getName().equals("")) {
									device.setName(dataInfo.optString("name"));
								}
								String encryptionPwd = dataInfo.optString("encryptionPwd");
								String pwd = dataInfo.optString("password");

								// camera_major keeps the plain password through saveLawsPwd and
								// then always takes the synced value, even when encryptionPwd is
								// empty. camera_minor takes the synced value only when
								// encryptionPwd is non-empty. Otherwise it keeps the plain
								// password.
								if (grant.equals("camera_major") || grant.equals("camera_minor")) {
									if (grant.equals("camera_major")) {
										DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, device.getId(), pwd);
										pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), encryptionPwd);
									}else {
										if (encryptionPwd!=null
												&& !"".equals(encryptionPwd)
												&& encryptionPwd.length()>0) {
											pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), encryptionPwd);
										}

									}
									LogTools.debug("common", "get devices from server：decode pwd (dualauthentication)" + " uid=" + device.getId());
								} else {
									// General cameras pass the plain password along as well. It is
									// replaced only when an encrypted one is present.
									if (encryptionPwd != null && !encryptionPwd.equals("")) {
										pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(device.getId(), encryptionPwd, pwd);
									}
									LogTools.debug("common", "get devices from server：decode pwd" + " uid=" + device.getId());
								}

								device.setDevPwd(pwd);

								cameraCount += 1;
								device.setStatus(1);
								if (dataInfo.has("push")) {
									String push = dataInfo.optString("push");
									device.setPush(push);
								}
								PackgeDataUt.saveInfo(IHomeMainActivity.this, dataInfo,device.getId());

								if (dataInfo.has("ccid")) {
									update4GInfo(device.getId(), dataInfo.optString("ccid"));
								}
								if ("DB1".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, device.getId()))) {
									LogTools.debug("common", "Lowpower：##############MagLowpowerInitDevice" + "##############did=" + device.getId());
									NativeCaller.MagLowpowerInitDevice(device.getId());
								} else if ("DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(IHomeMainActivity.this, device.getId()))) {
									LogTools.debug("common", "Lowpower：##############FlowInitDevice" + "##############did=" + device.getId());
									NativeCaller.FlowInitDevice(device.getId());
								}


								String deviceName = device.getName().trim();
								String pwdnew = device.getDevPwd().trim();
								String did = device.getId().trim();
								int status = device.getStatus();
								String push = device.getPush();
								String from = dataInfo.optString("from");
								MySharedPreferenceUtil.putString(mContext, "FROM_USERID"+did, from);
								if (!(did==null) && !did.equals("")) {

									// optString never returns null, so any entry that has a
									// doubleCheck key, even an empty one, takes the first
									// overload.
									if(doubleCheck != null){
										LocalCameraData.AddServiceCamera(deviceName, did, "admin", pwdnew,
												status, push, doubleCheck);
									}else {
										LocalCameraData.AddServiceCamera(deviceName, did, "admin", pwdnew,
												status, push);
									}

									isHaveCameraFromNet=true;
								}

								String alarm_key = "";
								if (data.has("insertTime")) {
									alarm_key = "insertTime";
								}else if(data.has("time")){
									alarm_key = "time";
								}
								// The time is reformatted from "yyyy-MM-dd'T'HH:mm:ss.SSS" to
								// "yyyy-MM-dd HH:mm:ss", dropping the milliseconds. Both formats
								// use the default time zone, so the clock value is not shifted. A
								// parse failure loses only the insert time, because the camera was
								// already added above.
								if (!alarm_key.equals("") && data.has(alarm_key)) {
									String time = data.optString(alarm_key);
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd'T'HH:mm:ss.SSS",
											Locale.getDefault());
									String resultTime = null;

									Date datedb = sdf.parse(time);
									SimpleDateFormat sdf2 = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									resultTime = sdf2.format(datedb);
									XdbUtils.getDbUtils(mContext)
											.forInsertTime(did, resultTime);
								}

							} else if (data.optString("type").equals("C1")
									|| data.optString("type").equals("S1") || data.optString("type").equals("B1")
									|| data.optString("type").equals("D1") || data.optString("type").equals("D2")
									|| data.optString("type").equals("3") || data.optString("type").equals("BLUE")
									|| data.optString("type").equals("SmokeAlarm") || data.optString("type").equals("D2C")) {
								OneDev dev = new OneDev();
								String did = data.optString("did");

								if (data.optString("type").equals("BLUE") || data.optString("type").equals("SmokeAlarm")
										|| data.optString("type").equals("D2C")) {
									JSONObject info = data.optJSONObject("info");
									if (null == info)
										continue;
									String name = info.optString("name");
									if (name == null || name.equals("")) {
										name = info.optString("nickname");
									}
									String pwdnew = info.optString("password");
									String from = info.optString("from");
									String time1 = data.optString("time");
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd'T'HH:mm:ss.SSS",
											Locale.getDefault());
									// only checks that the time can be parsed
									Date datedb = sdf.parse(time1);
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datedb);

									serviceUploadSmartUidLists.add(did);

									dev.mac = 0L;
									dev.type = 67;
									dev.ver = 0;
									dev.devname = name;
									dev.ismac32=true;
									dev.mac32=did;
									dev.setCameraPassWord(pwdnew);

									// The preference key joins did, type and ver with '#'. For did
									// "X", type 67 and ver 0 it is "X#67#0".
									String mac_type_ver = did + "#" + dev.type + "#" + dev.ver;
									MySharedPreferenceUtil.putString(mContext, mac_type_ver, from);
									SmartSharedPreferenceDefine.putString(mContext, mac_type_ver, from);
									SmartSharedPreferenceDefine.saveDevNewPwd(mContext, mac_type_ver, pwdnew);
									// Delete then add, so a device already stored is replaced
									// rather than duplicated.
									dev.delFromDatabase(mContext);
									dev.addToDatabase(mContext);
									if (data.optString("type").equals("BLUE") || data.optString("type").equals("SmokeAlarm")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "BLUE_SMOKE");
									} else if (data.optString("type").equals("D2C")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "D2C");
									}
								} else if (did.length() >= 32) {
									// A did of 32 or more characters is cut at its first '#'. The
									// upper-cased prefix becomes the key. A did without '#' throws
									// here, and the per-entry catch skips that device.
									String mac32 = did.substring(0, did.indexOf("#")).toUpperCase();
									byte type = (byte) StringUtils.convertUidType(did);
									byte ver = (byte) StringUtils.convertUidVer(did);
									JSONObject info = data.optJSONObject("info");
									if (null == info)
										continue;
									String name = info.optString("name");
									if (name == null || name.equals("")) {
										name = info.optString("nickname");
									}
									String from = info.optString("from");
									String time1 = data.optString("time");
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd'T'HH:mm:ss.SSS",
											Locale.getDefault());
									String resultTime = null;


									Date datedb = sdf.parse(time1);
									SimpleDateFormat sdf2 = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									resultTime = sdf2.format(datedb);

									serviceUploadSmartUidLists.add(mac32);
									dev.mac = 0L;

									if (data.optString("type").equals("3")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "PIC_SMOKE");
									} else if (data.optString("type").equals("D1")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D1");
									} else if (data.optString("type").equals("D2")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D2");
									} else if (data.optString("type").equals("D3")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, mac32, "D3");
									}

									dev.type = type;
									dev.ver = ver;
									dev.devname = name;
									dev.ismac32=true;
									dev.mac32=mac32;
									MySharedPreferenceUtil.putString(mContext, did, from);
									SmartSharedPreferenceDefine.putString(mContext, did, from);
									if (data.optString("type").equals("D1") || data.optString("type").equals("D2")) {
										XdbUtils.getDbUtils(mContext).forInsertTime(mac32, resultTime);
									}
									LogTools.print("---------insert-------------");
									dev.delFromDatabase(mContext);
									dev.addToDatabase(mContext);
									LogTools.d("takepic","oneDev:"+dev);
								} else {
									long macLong = StringUtils.convertUidMac(did);
									byte type = (byte) StringUtils.convertUidType(did);
									byte ver = (byte) StringUtils.convertUidVer(did);
									JSONObject info = data.optJSONObject("info");
									if (null == info)
										continue;
									String name = info.optString("name");
									if (name == null || name.equals("")) {
										name = info.optString("nickname");
									}
									String from = info.optString("from");
									String time1 = data.optString("time");

									serviceUploadSmartUidLists.add(macLong + "");
									dev.mac = macLong;

									if (data.optString("type").equals("3")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(macLong), "PIC_SMOKE");
									} else if (data.optString("type").equals("D1")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(macLong), "D1");
									} else if (data.optString("type").equals("D2")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(macLong), "D2");
									} else if (data.optString("type").equals("D3")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(macLong), "D3");
									}

									dev.type = type;
									dev.ver = ver;
									dev.devname = name;
									MySharedPreferenceUtil.putString(mContext, did, from);
									SmartSharedPreferenceDefine.putString(mContext, did, from);
									LogTools.print("---------insert-------------");
									// This branch checks the dev_type field, not type, to decide
									// whether to store the insert time.
									if (data.optString("dev_type").equals("D1") || data.optString("dev_type").equals("D2")) {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd'T'HH:mm:ss.SSS",
												Locale.getDefault());
										Date datedb = sdf.parse(time1);
										SimpleDateFormat sdf2 = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										String resultTime = sdf2.format(datedb);
										XdbUtils.getDbUtils(mContext).forInsertTime(macLong + "", resultTime);

									}

									LogTools.print("---------insert-------------");

									dev.delFromDatabase(mContext);
									dev.addToDatabase(mContext);
									LogTools.d("takepic","oneDev:"+dev);
								}

							} else if (data.optString("type").equals("WL01") || data.optString("type").equals("WS01")) {
								OneDev dev = new OneDev();
								String did = data.optString("did");
								JSONObject info = data.optJSONObject("info");
								if (null == info)
									continue;
								String name = info.optString("name");
								if (name == null || name.equals("")) {
									name = info.optString("nickname");
								}

								String pwdnew = info.optString("password");
								// The did is read as hex. For example, "00FF" becomes 255. A
								// non-hex did throws, and the per-entry catch skips the device.
								dev.mac = Long.parseLong(did, 16);
								// WL01 gets type 0xA0 and WS01 gets 0x90. As bytes these are -96
								// and -112.
								dev.type = data.optString("type").equals("WL01")
										? (byte) 0xA0
										: (byte) 0x90;
								dev.ver = 0;
								dev.devname = name;
								dev.setCameraPassWord(pwdnew);

								SmartSharedPreferenceDefine.saveDevNewPwd(mContext, did, pwdnew);
								dev.delFromDatabase(mContext);
								dev.addToDatabase(mContext);
							}

						} catch (Exception e1) {
							LogTools.debug("common", "get devices from server：1 e=" + e1);
							e1.printStackTrace();
						}

					}
					// The key is the userid followed by "did_list". For userid "12" it is
					// "12did_list".
					SPUtils.put(userid + "did_list", JSON.toJSON(listZ1C1));

				} catch (Exception e1) {
					LogTools.debug("common", "get devices from server：2 e=" + e1);
					e1.printStackTrace();
				}

                // This runs even when parsing the array failed, so the UI is refreshed from
                // whatever was collected.
                try {
                    LogTools.d(IHomeMainActivity.class.getSimpleName()+"api","直接登录进入后的摄像机个数："+cameraCount+"");
                    // The rotate icon shows only when this response held two or more cameras that
                    // passed the checks above.
                    if (cameraCount == 0||cameraCount==1) {
                        ihmtb_rotate_iv.setVisibility(View.GONE);
						LogTools.d(IHomeMainActivity.class.getSimpleName()+"indexRotate","1479--GONE");
                    } else {
                        ihmtb_rotate_iv.setVisibility(View.VISIBLE);
						LogTools.d(IHomeMainActivity.class.getSimpleName()+"indexRotate","1481--VISIBLE");
                    }
                    showCamera();

                    locatInfo = new DevLocationInfo(mContext);
                    oneDevs = DevLocationInfo.getAllDev(mContext);
                    if (oneDevs != null && oneDevs.size() >= 0) {
                        LogTools.d(IHomeMainActivity.class.getSimpleName() + "upload", "本地oneDevs：" + oneDevs.size());
                        serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
                        for (int i = 0; i < serviceUploadSmartUidLists.size(); i++) {
                            serviceUploadSmartMac[i] = serviceUploadSmartUidLists.get(i);
                        }
                        localUploadSmartMac = new String[oneDevs.size()];
                        for (int i = 0; i < oneDevs.size(); i++) {
                            // The local key must match the server key format built in
                            // requestCallback2. Rows with mac 0 and a non-empty mac32 use the
                            // string id; all others use the decimal mac. For example, mac 255
                            // becomes "255".
                            if (oneDevs.get(i).mac == 0 && (oneDevs.get(i).mac32 != null && oneDevs.get(i).mac32.length() > 0)) {
                                localUploadSmartMac[i] = oneDevs.get(i).mac32 + "";
                            } else {
                                localUploadSmartMac[i] = oneDevs.get(i).mac + "";
                            }

                        }
                        for (int i = 0; i < localUploadSmartMac.length; i++) {
                            LogTools.d(IHomeMainActivity.class.getSimpleName() + "upload", "本地smart数组：" + localUploadSmartMac.length + "," + localUploadSmartMac[i]);
                        }
                        for (int i = 0; i < serviceUploadSmartMac.length; i++) {
                            LogTools.d(IHomeMainActivity.class.getSimpleName() + "upload", "服务器smart数组：" + serviceUploadSmartMac.length + "," + serviceUploadSmartMac[i]);
                        }
                        // This builds uploadSmartMac as the local keys that have no match in the
                        // server list. A mismatch adds the local key. A later match removes it
                        // again and stops the inner loop. With an empty server list every local
                        // key is added. uploadSmartMac is a field and is not cleared here, so
                        // entries from earlier responses stay.
                        for (int i = 0; i < localUploadSmartMac.length; i++) {
                            if (serviceUploadSmartMac.length > 0) {
                                for (int j = 0; j < serviceUploadSmartMac.length; j++) {
                                    if (!localUploadSmartMac[i].equals(serviceUploadSmartMac[j])) {
                                        if (!uploadSmartMac.contains(localUploadSmartMac[i])) {
                                            uploadSmartMac.add(localUploadSmartMac[i]);
                                        }

                                    } else {
                                        if (uploadSmartMac.contains(serviceUploadSmartMac[j])) {
                                            uploadSmartMac.remove(serviceUploadSmartMac[j]);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                uploadSmartMac.add(localUploadSmartMac[i]);
                            }

                        }

                        for (int i = 0; i < uploadSmartMac.size(); i++) {
                            LogTools.d(IHomeMainActivity.class.getSimpleName() + "upload", "要上传的smart数组：" + uploadSmartMac.size() + "," + uploadSmartMac.get(i));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}


	};

	private final int AUTO_LOGIN_FAILURE = 1000;
	private final int AUTO_LOGIN_SUCCESS = 1001;

	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AUTO_LOGIN_SUCCESS:
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(2);
				}
				// Nothing is saved or shown unless an authkey was obtained. A 200 response whose
				// authkey could not be read ends here without effect.
				if (null != loginResultNew && loginResultNew.length() > 0) {
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					if (mContext != null) {
						MySharedPreferenceUtil.putString(mContext, "accountname", accname);

						MySharedPreferenceUtil.putString(mContext, "userid", userid);

					}
					LoginData.LOGIN_SUCESS_USERNAME = accname;
					loginDB.open();
					// A lastToken of "0" means no token was stored yet, so a first-login row is
					// saved. Otherwise the existing row is updated.
					if (lastToken.equals("0")) {
						loginDB.saveFristLoginToken("dralenex", accname, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("dralenex", accname, loginResultNew);
					}
					loginDB.close();

					final int typePush = getIntent().getIntExtra("pushType", 0);
					final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
					final String customContent = getIntent().getStringExtra("customContent");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A push from the launch intent is shown only for push types 1, 2, 3,
							// 7 and 8, with pushStatus 2 and non-null content.
							if (typePush == 1 && pushStatus == 2 && customContent != null) {
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1, 2, customContent, "ss");
							} else if (typePush == 2 && pushStatus == 2 && customContent != null) {
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2, 2, customContent, "ss");
							} else if (typePush == 3 && pushStatus == 2 && customContent != null) {
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3, 2, customContent, "ss");
							} else if (typePush == 8 && pushStatus == 2 && customContent != null) {
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 8, 2, customContent, "ss");
							} else if (typePush == 7 && pushStatus == 2 && customContent != null) {
								ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 7, 2, customContent, "ss");
							}
						}
					}).start();

					regisXGpush.sendEmptyMessage(1);
					
					
					showCamera();
					LogTools.d("indexRotate","1685---摄像机数量："+LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
				}
				break;
			case AUTO_LOGIN_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			case 12:
				startProgressDialog();
				break;
			case 13:
				initPopAdvertView();
				break;
			default:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			}
		};

	};

	private boolean isHaveCameraFromNet = false;
	private boolean isnvs = false;

	private boolean getWebDataSucess = false;

	private Handler upDateDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// When a camera list exists, it refreshes with 90 if it holds cameras and 5 if it
				// is empty.
				if (LocalCameraData.listItems != null) {
					if (LocalCameraData.listItems.size() > 0) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(90);
						}
					} else {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(5);
						}
					}
				}
				break;
			case 1:
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 2:
				ToastUtils.showInThread(mContext, getResources().getString(R.string.login_faile_wrongpwd));
				break;
			case 3:
				Bundle devInfo = msg.getData();
				String updatName = devInfo.getString("camera_name");
				String updatId = devInfo.getString("cameraid");
				String updatPwd = devInfo.getString("camera_pwd");
				String updatPush1 = devInfo.getString("camera_push1");
				String updatPush2 = devInfo.getString("camera_push2");
				String updatdoorPush1 = devInfo.getString("door_push");
				dbUtil.open();
				dbUtil.updateCamera(updatId, updatName, updatId, "admin", updatPwd, updatPush1,
						updatPush2, updatdoorPush1);
				dbUtil.close();
				break;
			case 4:
				Bundle realTimeAddCameraData = msg.getData();
				final String newname = realTimeAddCameraData.getString("camera_name");
				final String newdid = realTimeAddCameraData.getString("cameraid");
				final String newpwd = realTimeAddCameraData.getString("camera_pwd");
				final String newpush1 = realTimeAddCameraData.getString("camera_push1");
				final String newpush2 = realTimeAddCameraData.getString("camera_push2");
				final String newdoorPush1 = realTimeAddCameraData.getString("door_push");
				final String newgrant = realTimeAddCameraData.getString("camera_permission");
				// A camera marked as deleted on the push server is not added again. Its pending
				// delete message is sent instead.
				if (MySharedPreferenceUtil.isPush2ServerDelete(mContext, newdid)) {
					CameraUpdateToos.getInstance().deleteCameraMessage(mContext);

					break;
				}
				// Storing and connecting run on a new thread. The refresh below does not wait for
				// them.
				new Thread() {
					@Override
					public void run() {
						dbUtil.open();
						dbUtil.createCamera(newname, newdid, "admin", newpwd, "0", newpush1, newpush2, newdoorPush1, "-1");
						dbUtil.close();
						DualauthenticationData.getInstance().putPermissionTodb(newdid, newgrant);
						LogTools.debug("common", "start/stop ppp：update handle did=" + newdid);
						startPPPP(newdid, "admin", newpwd);
					};
				}.start();

				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 5:
				String did = (String) msg.obj;
				// While the camera still has a pending push to the server, that message is posted
				// and the camera is kept.
				if (MySharedPreferenceUtil.isPush2Server(mContext, did)) {
					CameraUpdateToos.getInstance().postCameraMessage(mContext);
					break;
				}
				// The connection is stopped before the camera's records are removed.
				DualauthenticationUtils.stopPPPPAuto(did);
				LocalCameraData.delCamera(did);
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 7:
				Bundle nvsCameraInfo = msg.getData();
				String nvsCameraId = nvsCameraInfo.getString("cameraid");
				String nvsCameraName = nvsCameraInfo.getString("camera_name");
				String nvsCameraPwd = nvsCameraInfo.getString("camera_pwd");
				String nvsUid = nvsCameraInfo.getString("nvsid");
				int nvsIsEnd = nvsCameraInfo.getInt("isEnd", -1);
				// The first message of a batch loads the cameras stored for this NVS into
				// nvsLocalCameraMap. isNeedGetData stays true until the batch ends.
				if (!isNeedGetData) {
					isNeedGetData = true;
					dbUtil.open();
					Cursor cursor = dbUtil.getCameraByNVSUID(nvsUid);
					String cId = "";
					if (cursor != null) {
						while (cursor.moveToNext()) {
							cId = cursor.getString(0);
							if (cId != null) {
								nvsLocalCameraMap.add(cId);
							}
						}
					}
					cursor.close();
					dbUtil.close();
				}
				// isEnd 2: the NVS reported no cameras. Every stored camera of this NVS is
				// disconnected and deleted, and the batch state is reset.
				if (nvsIsEnd == 2) {
					Iterator<String> lit = nvsLocalCameraMap.iterator();
					while (lit.hasNext()) {
						String s = lit.next();
						System.out.println("nvs没有摄像机返回删除本地:" + s);
						DualauthenticationUtils.stopPPPPAuto(s);
						dbUtil.open();
						dbUtil.deleteNVSCamera(s);
						dbUtil.close();
						LocalCameraData.delCamera(s);
					}
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
					break;
				}
				// Status 1 updates the database only. Status 2 adds the camera in memory, connects
				// it and stores it. Status 0 restarts the connection and updates the database.
				int status = LocalCameraData.sourceIsFromNVS(nvsCameraId, nvsCameraName, nvsCameraPwd);
				if (status == 1) {
					dbUtil.open();
					dbUtil.updateNVSDBCamera(nvsCameraName, nvsCameraId, "admin", nvsCameraPwd);
					dbUtil.close();
				} else if (status == 2) {
					LogTools.LogWe("showDeviceName4:" + nvsCameraId + ",did:" + nvsCameraId
							+ "---name:" + nvsCameraName + ",status:0");
					LocalCameraData.AddCamera(nvsCameraName, nvsCameraId, "admin", nvsCameraPwd, "0", "1");
					LogTools.debug("common", "start/stop ppp：update handle did=" + nvsCameraId);
					startPPPP(nvsCameraId, "admin", nvsCameraPwd);
					dbUtil.open();
					dbUtil.addNVSCameraToDb(nvsUid, nvsCameraId, nvsCameraName, "admin", nvsCameraPwd);
					dbUtil.close();
				} else if (status == 0) {
					DualauthenticationUtils.stopPPPPAuto(nvsCameraId);
					LogTools.debug("common", "start/stop ppp：update handle did=" + nvsCameraId);
					startPPPP(nvsCameraId, "admin", nvsCameraPwd);
					dbUtil.open();
					dbUtil.updateNVSDBCamera(nvsCameraName, nvsCameraId, "admin", nvsCameraPwd);
					dbUtil.close();
				}
				nvsCallBackCameraMap.add(nvsCameraId);
				// isEnd 1 closes the batch. Stored cameras of this NVS that were not reported in
				// it are disconnected and deleted. Any other isEnd, default -1, keeps the batch
				// open.
				if (nvsIsEnd == 1) {
					Iterator<String> nvsLocalCameraIt = nvsLocalCameraMap.iterator();
					while (nvsLocalCameraIt.hasNext()) {
						String s1 = nvsLocalCameraIt.next();
						System.out.println("s1:" + s1);
						if (!nvsCallBackCameraMap.contains(s1)) {
							System.out.println("删除本地多余:" + s1);
							DualauthenticationUtils.stopPPPPAuto(s1);
							dbUtil.open();
							dbUtil.deleteNVSCamera(s1);
							dbUtil.close();
							LocalCameraData.delCamera(s1);
						}
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
				}
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 8:

				String delCameraNvsId = (String) msg.obj;
				DualauthenticationUtils.stopPPPPAuto(delCameraNvsId);
				LocalCameraData.delCamera(delCameraNvsId);
				dbUtil.open();
				dbUtil.deleteNVSCamera(delCameraNvsId);
				dbUtil.close();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;

			case 11:
				Bundle c1Info = msg.getData();
				String c1Name = c1Info.getString("camera_name");
				String c1Id = c1Info.getString("cameraid");
				LocalCameraData.upDateCameraName(c1Id, c1Name);
				updateCamera2name(c1Id, c1Name);
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			case 12:
				Bundle c1Info2 = msg.getData();
				String c1Pwd = c1Info2.getString("camera_pwd");
				String c1Id2 = c1Info2.getString("cameraid");
				updateCamera2Pwd(c1Id2, c1Pwd);

				LogTools.api("-----"+c1Id2);
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				// Stop, then start, so the connection is rebuilt with the new password.
				DualauthenticationUtils.stopPPPPAuto(c1Id2);
				LogTools.debug("common", "start/stop ppp：update handle did=" + c1Id2);
				startPPPP(c1Id2, "admin", c1Pwd);
				break;

			default:
				break;

			}
		};

	};

	private Handler regisXGpush=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			regisPush.regisPush();
		};

	};

	public Set<String> nvsCallBackCameraMap = new HashSet<String>();
	public Set<String> nvsLocalCameraMap = new HashSet<String>();

	public boolean isNeedGetData = false;
	private boolean personContain = false;

	private Handler getSensorParamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			Message message1 = new Message();
			message1.obj = did;
			// Both handlers were created on the activity's main thread, so they share its looper.
			// This message is handled only after this method returns, so get_status goes out after
			// the sensor and zigbee requests below.
			waitHandler.sendMessage(message1);
			String systemVer = MySharedPreferenceUtil.getSystemVer(mContext, did);
			// The sensor status request is sent only when a system version is known (not "0") and
			// supports it.
			if (!systemVer.equals("0") && SystemVer.supportSensorCgi(did, systemVer)) {
				String pwdStr = LocalCameraData.getCameraParams(did).getPwd();
				NativeCaller.TransferMessage(did,
						"get_sensorstatus.cgi?loginuse=admin&loginpas="
								+ pwdStr + "&user=admin&pwd=" + pwdStr, 1);
			}
			if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
				Native_CGI.getZigbeeDevList(did, LocalCameraData.getCameraParams(did).getPwd(), "0");
			}
		}
	};

	private Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			String pwdStr = LocalCameraData.getCameraParams(did).getPwd();
			NativeCaller.TransferMessage(did,
					"get_status.cgi?loginuse=admin&loginpas=" + pwdStr + "&user=admin&pwd=" + pwdStr, 1);
		}
	};

	private Handler AddCameraResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The success toast is shown only while the camera home status is -1.
				if (DualauthenticationData.getInstance().getCameraHomeStatus() == -1) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamer_sucess));
				}
				break;
			case 1:
				ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_isexists));
				break;
			case 2:
				ToastUtils.showToast(mContext, getResources().getString(R.string.add_netcamera_notsupported));
				break;
			case 5:
				mNotAlarmDialogSOS = new NotAlarmDialogSOS(IHomeMainActivity.this, vstc.eye4zx.client.R.style.ResultErrDialog);
				// window type 2005: TYPE_TOAST
				mNotAlarmDialogSOS.getWindow().setType(2005);
				mNotAlarmDialogSOS.show();
				break;
			case 6:
				ToastUtils.showToast(mContext, getResources().getString(R.string.net_connetcion_falie));
				break;
			default:
				ToastUtils.showToast(mContext, getResources().getString(R.string.add_camera_fail));
				break;
			}
		}
	};

	private Handler TextPushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x00:
				ToastUtils.showInThread(mContext, getResources().getString(R.string.push_fail));
				showExitLoginDialog();
				break;
			case 0x01:
				ToastUtils.showInThread(mContext, getResources().getString(R.string.push_fail1));
				break;
			default:
				break;
			}
		};

	};
	
	private Handler TextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, getResources().getText(R.string.edit_userinfo_ok), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(mContext, getResources().getText(R.string.edit_userinfo_false), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				final Bundle bundle = (Bundle) msg.obj;
				// The push-user command authenticates with oldPwd when one is given, and otherwise
				// with pwd.
				if (bundle.getString("oldPwd") == null) {
					NativeCaller.TransferMessage(bundle.getString("did"),
							"set_update_push_user.cgi" + "?loginuse=admin" + "&loginpas=" + bundle.getString("pwd") + "&user=admin&pwd="
									+ bundle.getString("pwd"), 1);
				} else {
					NativeCaller.TransferMessage(bundle.getString("did"),
							"set_update_push_user.cgi" + "?loginuse=admin" + "&loginpas=" + bundle.getString("oldPwd") + "&user=admin&pwd="
									+ bundle.getString("oldPwd"), 1);
				}
				// The reconnect follows 1000 ms later through what 5, using the bundle's user and
				// pwd.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The reconnect is posted back to TextHandler so that it runs on the main
						// thread.
						Message message = TextHandler.obtainMessage();
						message.obj = bundle;
						message.what = 5;
						message.sendToTarget();
					}
				}).start();
				break;
			case 4:
				Toast.makeText(mContext, getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;
			case 5:
				Bundle temp = (Bundle) msg.obj;
				DualauthenticationUtils.stopPPPPAuto(temp.getString("did"));
				LogTools.debug("common", "start/stop ppp：text handle did=" + temp.getString("did"));
				startPPPP(temp.getString("did"), temp.getString("user"), temp.getString("pwd"));
				break;
			case 333:
				Toast.makeText(mContext, getResources().getString(R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
				showExitLoginDialog();
				break;
			default:
				break;
			}
		};
	};

	private long firstime = 0;

	private Handler getHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(getResources().getText(R.string.update_result));
				String qqChildString = getResources().getText(R.string.updates) + "";
				// The version is joined without a space under the lunar setting and with a space
				// otherwise.
				if (LanguageUtil.isLunarSetting()) {
					qqChildString = qqChildString + AppUtils.getVersionName(mContext);
					String qqChildString2 = getText(R.string.updatess) + "";
					builder.setMessage(qqChildString + "," + qqChildString2 + ver);
				} else {
					qqChildString = qqChildString + " " + AppUtils.getVersionName(mContext);
					String qqChildString2 = getText(R.string.updatess) + "";
					builder.setMessage(qqChildString + "," + qqChildString2 + " " + ver);
				}

				builder.setPositiveButton(getResources().getText(R.string.str_update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								if (isSDCardValid()) {
									try {
										progressDialog = new ProgressDialog(mContext);
										progressDialog.setTitle(getResources()
												.getText(R.string.downloading));
										progressDialog.setMessage(getResources().getText(
												R.string.downwait));
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										downLoad(downloadurl);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
				builder.setNegativeButton(getResources().getText(R.string.str_noupdate),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								saveUpdateVer(ver);
							}
						});
				builder.create().show();
				break;
			case 0:
				AlertDialog.Builder builderPlus = new AlertDialog.Builder(mContext);
				builderPlus.setTitle(getResources().getText(R.string.update_result));
				builderPlus.setMessage(getResources().getText(R.string.updateversion));
				builderPlus.setPositiveButton(getResources().getText(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});

				builderPlus.create().show();
				break;
			case 2:
				String tipMsg = msg.getData().getString("tip");
				AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
				// Forced update: the negative button finishes the activity, and so does back
				// through DialogOnKeyListener.
				builder1.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
				builder1.setMessage(tipMsg);
				builder1.setOnKeyListener(new DialogOnKeyListener());
				builder1.setPositiveButton(getResources().getText(R.string.str_update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								if (isSDCardValid()) {
									try {
										progressDialog = new ProgressDialog(mContext);
										progressDialog.setTitle(getResources()
												.getText(R.string.downloading));
										progressDialog
												.setCanceledOnTouchOutside(false);
										progressDialog
												.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog,
															int keyCode, KeyEvent event) {
														// the forced update cannot be left with back
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															return true;
														}
														return false;
													}
												});
										progressDialog.setMessage(getResources().getText(
												R.string.downwait));
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);

										downLoad(downloadurl);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
				builder1.setNegativeButton(getResources().getText(R.string.exit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						});
				builder1.create().show();
				break;
			case 3:
				update_rl.setVisibility(View.VISIBLE);
				String tipMsg1 = msg.getData().getString("tip");
				detail_info.setText(tipMsg1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private int downlaodLength = 0;
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// The maximum is in whole megabytes. For example, 15,728,640 bytes gives 15,
					// and a file under 1 MB gives 0.
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case 1:
					progressDialog.setMessage("" + getResources().getText(R.string.alreadydown)
							+ downlaodLength + "%");
					break;
				case 2:
					progressDialog.dismiss();
					// The reference is cleared, and the next update click builds a new dialog.
					progressDialog = null;
					Log.d("IHomeMainActivity", "下载完成");
					break;
				case 3:
					Log.d("IHomeMainActivity", "下载失败");
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	private Handler SensorStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			int isArming = bundle.getInt("isArming");
			LocalCameraData.UpdataSensorStatus(did, isArming);
			Log.d("bufang", "执行了 - HomeMainActivity");
			if (mRefreshProtectInterface != null) {
				mRefreshProtectInterface.refreshProtectStatus(did, isArming);
			}
		}
	};

	MediaPlayer sensorMediaPlayer = null;

	public Handler MediaPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int isOpenSensor = msg.what;
			sensorAlarmSound(isOpenSensor);
		}
	};

	private Handler alramHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			getCameraPwd(did);
		}
	};

	private Handler DeviceTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String typeLink = bundle.getString("type_link");
			int typeZoom = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String typeDenfense = bundle.getString("type_denfense");
			// type_link must be numeric. type_denfense null or "-1" is stored as 0.
			int typeLink2 = Integer.valueOf(typeLink);
			int tpyeDenfense2 = 0;
			if (typeDenfense != null && !typeDenfense.equals("-1")) {
				tpyeDenfense2 = Integer.valueOf(typeDenfense);
			}
			LocalCameraData.upDateCameraDeviceTypeLink(did, typeLink);
			LocalCameraData.UpdataCameraDeviceType(did, typeLink, typeZoom);
			dbUtil.open();
			dbUtil.updateCameraInfo(did, typeLink, mac, tpyeDenfense2, typeZoom);
			dbUtil.close();
			// The sensor list is requested only for link type 1.
			if (typeLink2 == 1) {
				String pwdStr = LocalCameraData.getCameraParams(did).getPwd();
				NativeCaller.TransferMessage(did,
						"get_sensorlist.cgi?loginuse=admin&loginpas=" + pwdStr
								+ "&user=admin&pwd=" + pwdStr, 1);
			}
		}
	};

	Handler stopppppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DualauthenticationUtils.stopPPPPAuto((String) msg.obj);
			}
		}
	};

	Handler changePushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle pushBundle = (Bundle) msg.obj;
				NativeCaller.TransferMessage(pushBundle.getString("did"),
						"set_update_push_user.cgi?loginuse=admin&loginpas=" + pushBundle.getString("pwd")
								+ "&user=admin&pwd=" + pushBundle.getString("pwd"), 1);
				break;
			case 1001:
				Bundle flowBundle = (Bundle) msg.obj;
				final String did = flowBundle.getString("did");
				final String iccid = flowBundle.getString("ccid");
				LogTools.debug("###4G###", "4G ccid  code" + iccid);
				LogTools.debug("###4G###", "4G ccid  to cno" + MySharedPreferenceUtil.getModel(mContext, did)
						+ did + "***" + !flow4GCamera.contains(iccid));
				LogTools.debug("###4G###", "4G ccid  to cno"
						+ MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
						+ "***" + !flow4GCamera.contains(iccid));
				// The expiry lookup needs a non-empty ccid. The flow query below runs only for 4G
				// models.
				if (iccid != null && !iccid.equals("")) {
					Card4GStatusUtils.l().getOutDateTime(iccid);
				}
				// flow4GCamera is static, so a card already answered is not queried again while
				// the process lives.
				if ((MySharedPreferenceUtil.getModel(mContext, did).equals("4G")
						|| MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
						|| MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G"))
						&& !flow4GCamera.contains(iccid)) {
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							LogTools.debug("###4G###", "4G 222update***" + iccid);
							// Nothing is sent while not logged in (authkey "-1"), or for a ccid of
							// "1" or an empty one.
							if (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") && !iccid.equals("1")
									&& !iccid.equals("")) {
								userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
								String showParams = ParamsForm.get4gDeviceFlow(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
										userid, iccid);
								OkHttpHelper.L().runPost("https://payment.vendor.example/G4/v1/card/show", showParams,
										new BaseCallback() {
									@Override
									public void onResponse(int code, String json) {
										LogTools.debug("common", "###4G### onResponse code:" + code + ", json:" + json);
										if (code != 200) {
											// A 404 stores a flow of -2 for the camera. Other
											// failures store nothing.
											if (code == 404) {
												MySharedPreferenceUtil.saveMobileFlow(mContext, did, -2);
											}
										} else {
											flow4GCamera.add(iccid);
											try {
												JSONObject object = new JSONObject(json);
												// Two response shapes are read: one with lPFlow, and
												// one with platformId I001 carrying leftFlow and
												// code. Codes 13 and 3 map to the same fixed state
												// string.
												if (object.has("lPFlow")) {
													LogTools.debug("common", "4G 剩余流量是" + did + ", flow4g="
															+ object.getInt("lPFlow"));
													MySharedPreferenceUtil.saveMobileFlow(mContext, did, object.getInt("lPFlow"));
													MySharedPreferenceUtil.saveMobilecNo(mContext, did, object.getString("msisdn"));
													MySharedPreferenceUtil.saveMobileOperator(mContext, did,
															AppUtils.get4GOperatorStringToInt(object.getString("operator")));
													MySharedPreferenceUtil.saveMobileCstate(mContext, did, object.getString("cState"));
												} else if (object.has("platformId")
														&& object.getString("platformId").equals("I001")) {
													LogTools.debug("common", "4G 剩余流量是" + did + ", flow4g="
															+ object.getInt("leftFlow"));
													MySharedPreferenceUtil.saveMobileFlow(mContext, did, object.getInt("leftFlow"));
													MySharedPreferenceUtil.saveMobilecNo(mContext, did, object.getString("msisdn"));
													MySharedPreferenceUtil.saveMobileOperator(mContext, did,
															AppUtils.get4GOperatorStringToInt(object.getString("operator")));
													if (object.has("code")) {
														if (object.getInt("code") != 13 && object.getInt("code") != 3) {
															MySharedPreferenceUtil.saveMobileCstate(mContext, did, object.getString("code"));
														} else {
															MySharedPreferenceUtil.saveMobileCstate(mContext, did, "达量断网");
														}
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(Request request, Exception e) {
									}
								});
								// The add request is sent right after the show request is queued.
								// It does not wait for the show result.
								String mobileOperator = MySharedPreferenceUtil.getMobileOperator(mContext, did);
								String addParams = ParamsForm.Add4gDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
										userid, iccid, AppUtils.get4GOperator(mobileOperator));
								OkHttpHelper.L().runPost("https://payment.vendor.example/G4/v1/card/add", addParams,
										new BaseCallback() {
									@Override
									public void onFailure(Request request, Exception e) {
									}

									@Override
									public void onResponse(int code, String json) {
									}
								});
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};

	Handler nvssensorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Sensor sensor = (Sensor) msg.obj;
			String binddevice = sensor.getBinddevice();
			int isArming = sensor.getId();
			String sensorName = sensor.getName();
			int sensorType = sensor.getType();
			int hardwareID = sensor.getSensorid1();
			int softwareID1 = sensor.getSensorid2();
			int softwareID2 = sensor.getSensorid3();

			dbUtil.open();
			dbUtil.addSensorToDb(binddevice, isArming, sensorName, sensorType, hardwareID, softwareID1, softwareID2);
			dbUtil.close();

		}
	};

	private Handler updateSensorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_option", 7);
			intent.putExtra("cameraid", (String) msg.obj);
			// The broadcast is skipped while mContext is not set.
			if (mContext != null) {
				mContext.sendBroadcast(intent);
			}
		}
	};

	private List<String> statusList = new ArrayList<String>();

	Handler menuUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: {
				ahm_toolbar_linear.setVisibility(View.GONE);
				MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
				am_viewpager.setCurrentItem(0);
				((MenuWoFragment) fragList.get(2)).updateRedMsg();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.BELOW, vstc.eye4zx.client.R.id.ahm_toolbar_linear);
				// An anchor of 0 clears the ABOVE rule, so the pager fills everything below the
				// toolbar.
				params.addRule(RelativeLayout.ABOVE, 0);
				am_viewpager.setLayoutParams(params);
				ahm_radiogroup.showAnimation();
				showRedPoint(false, false);
				break;
			}
			case 201: {
				ahm_toolbar_linear.setVisibility(View.VISIBLE);
				MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
				LogTools.d("indexRotate", "4938---摄像机数量：" + LocalCameraData.listItems.size());
				setAddOrLayoutButton(LocalCameraData.listItems.size());
				MenuIndexFragment.ishowing = true;
				am_viewpager.setCurrentItem(1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.BELOW, vstc.eye4zx.client.R.id.ahm_toolbar_linear);
				params.addRule(RelativeLayout.ABOVE, 0);
				am_viewpager.setLayoutParams(params);
				((MenuWoFragment) fragList.get(2)).updateRedMsg();
				ahm_radiogroup.showAnimation();
				break;
			}
			case 202: {
				ahm_toolbar_linear.setVisibility(View.GONE);
				MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
				MenuIndexFragment.ishowing = false;
				am_viewpager.setCurrentItem(2);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// On tab 2 the pager sits above the bottom bar instead of below the toolbar.
				params.addRule(RelativeLayout.ABOVE, vstc.eye4zx.client.R.id.ahm_radiogroup);
				am_viewpager.setLayoutParams(params);
				LogTools.d("scrollR", "" + FinalConstants.radiogroupFlag);
				ahm_radiogroup.showAnimation();
				showMenuWoRedPoint(false);
				break;
			}
			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				switchToMsg();
				break;
			default:
				break;
			}
		}
	};

	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back finishes the activity but returns false, so the dialog still gets its default
			// back handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.e("vst", "back");
				finish();
				return false;
			}
			Log.e("vst", "back not");
			return false;
		}
	}

	public IHomeMainActivity() {

	}
}
