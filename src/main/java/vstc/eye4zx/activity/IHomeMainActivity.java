/*
 * Drives the home screen of a camera client. It opens the account's databases, loads stored
 * cameras into the shared LocalCameraData lists and binds BridgeService; once that service
 * connects, it logs in and pulls the server's device list. Server and local lists are reconciled
 * in requestCallback2, ComparativeData and getDeviceListAgain, which add, update or delete cameras
 * in memory and in the database and start or stop their P2P links through startPPPP and
 * DualauthenticationUtils. Native callbacks such as setPPPPMsgNotifyData, CallBackGetStatus and
 * CallBackGetCameraPam feed connection state and device capabilities into preferences, the
 * database and further CGI requests. Cross-thread work goes through the many Handler fields, whose
 * integer what codes form a small protocol, while the broadcast receivers apply camera add, edit
 * and delete events and the static callbacks carry numeric refresh codes to the fragments.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.view.pop.TopRightMenu;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.adapter.MenuAdapter;
import vstc.eye4zx.bean.AddCameraBean;
import vstc.eye4zx.bean.results.NewInterFaceResult;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.NetWorkErrDialog;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.client.AlarmInfoBroadCastReceiver;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.UserInfo;
import vstc.eye4zx.widgets.IndexBottomView;
import vstc.eye4zx.widgets.NoScrollViewPager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.smartdevice.SmartDeviceManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.bean.Device;
import object.p2pipcam.bean.Sensor;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.NotAlarmDialogSOS;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.fragment.MenuWoFragment;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.PackgeDataUt;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mvp.helper.MsgFireareHelper;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.push.data.ShowPushUtils;
import vstc.eye4zx.service.MqttService;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.AutoWakeUpManager;
import vstc.eye4zx.utils.Card4GStatusUtils;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.ForcedLogoutDialogHelper;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import android.content.IntentFilter;
import com.quavoto.logger.UploadJointPoint;
import java.net.InetAddress;
import java.net.UnknownHostException;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.utils.NetUtils;
import vstc.eye4zx.utilss.NetWorkUtil;
import android.content.SharedPreferences;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import elle.home.database.HelperBenond;
import uihelper.menuIndex.ClearFile;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.utils.AuthReAddManager;
import object.p2pipcam.utils.LoadRemoteLib;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utilss.AlarmStartSharedPreferenceUtil;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import com.quavoto.logger.ReleaseJointPoint;
import elle.home.shake.ShakeService;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import vstc.eye4zx.bean.affair.PushAffair;
import vstc.eye4zx.data.SensorDoorData;
import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.data.UpDataInfo;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.mk.utils.CameraForceUpdateTools;
import vstc.eye4zx.mk.voicerecog.common.VoiceHomeResultDialog;
import vstc.eye4zx.permissions.console.PrivacyManager;
import vstc.eye4zx.client.DoorBellAlarmActivity;
import vstc.eye4zx.push.LockAlarmActivity;
import vstc.eye4zx.push.XGPush;
import vstc.eye4zx.push.TakePicDoorBellPushActivity;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.SmartHomeUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.VstCamMsgHelper;
import com.common.util.LogUtils;
import vstc.eye4zx.mk.ai.core.AiRequest;
import object.p2pipcam.bean.LinkCameraSound;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import com.common.util.IntentUtil;
import com.common.view.pop.MenuItem;
import com.quavoto.logger.InitJointPoint;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.mk.datautils.PresetImDataRepository;
import vstc.eye4zx.mk.widgts.PopAdvertWindow;
import vstc.eye4zx.smart.remote.ReflectionBn;
import vstc.eye4zx.smart.remote.RemoteBn;
import vstc.eye4zx.utils.AutoAddBmwManager;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.utilss.CharacterUtils;
import vstc.eye4zx.utilss.DuoVstcSharedPreferenceUtil;
import vstc.eye4zx.utilss.NetWorkChangeBroadcastReceiver;
import vstc.eye4zx.widgets.recordsliderview.common.Constants;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import vstc.device.smart.widgets.WifiSetDialog;
import vstc.eye4zx.fragment.MessAgeFragment;
import vstc.eye4zx.client.PlayFourMyActivity;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.widgets.FixedSpeedScroller;
import vstc.eye4zx.mk.dualauthentication.crl.VoiceDefine;


/**
 * The activity is itself the target of BridgeService's callbacks: door bell, sensor list, NVS
 * list, update, Zigbee and AP notify. Those methods mostly pass their work to the Handler fields
 * below or to runOnUiThread instead of touching views directly.
 */
@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,DoorBellCallBackInterface
        , AdapterView.OnItemClickListener , SensorListActivityAllDataInterface , NVSCameraListInterface , UpdateInterface , ZigbeeInterface , CustomProgressDialog.OnTimeOutListener , ApNotify{
	
	// Static so that fragments and other classes can reach the bottom tab bar. It is assigned in
	// initViews and is only meaningful while this activity's view exists.
	public static IndexBottomView ahm_radiogroup;
	private TextView detail_info;
	private RelativeLayout detail_ll2;

	// Holds three pages in fragList order: 0 messages, 1 the home camera list, 2 mine.
	// menuUpdateHandler switches between them and rewrites the pager's layout rules for each page.
	private NoScrollViewPager am_viewpager;
    // Order matters. Code elsewhere casts fragList.get(1) to MenuIndexFragment and fragList.get(2)
    // to MenuWoFragment, so initValues must add the fragments in exactly that order.
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

	private static final String TAG = "IHomeMainActivity";
	
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";
	// Taken from the launching intent's "login_isauto" extra in onStart. autoLogin treats 0 as "an
	// auth key is already in LoginData, only fetch the device list". Any other value, including
	// this -1 default, selects the token-based auto login.
	private int IsAutoLogin = -1;
	// Set by checkUpdateFormJson from the update JSON's "Download" field and read by downLoad. It
	// stays null until an update check has answered.
	private String downloadurl=null;
	// Compared, ignoring case, with the MD5 of the downloaded file in downLoad. A mismatch, or a
	// null hash, stops the install.
	private String apkHash = null;// 安装包的MD5
	// Read from loginDB in autoLogin before any request is sent; a stored value of the form "a:b"
	// is cut to "b". rHandler treats "0" as "no token row yet" and inserts a row instead of
	// updating one.
	private String lastToken;
	private final int FLOAT_SHOW = 102;

	private static final String UPDATE_SAVENAME = "update.apk";
	public static NewInterFaceResult mNewInterFaceResult;
	private final int DELETE_REFRESH = 91;
	private final int MODIFY_PWD = 92;//修改网络摄像机密码
	private final int MODIFY_CAMERA_PWD = 94;//修改网络摄像机名称和密码

	private final int CLICK_SETTING_CALLBACK = 96;

	// Set through setRefreshProtectInterface. SensorStatusHandler calls it with each camera's
	// arming state after LocalCameraData has been updated.
	public static RefreshProtectInterface mRefreshProtectInterface;

	private TextView updatebutton, know;

	private ImageButton show_updateinfo;

	// Both receivers are created and registered once, on the first onStart, and unregistered in
	// onDestroy, which assumes that registration has happened.
	private CameraInfoReceiver receiver = null;
	private MyDelBroadReciver delreceiver = null;
	// Same action that MyDelBroadReciver listens for. onActivityResult and getDeviceListAgain send
	// it with a "DID" extra to run the shared delete path.
	private static final String DEL_ACTION = "com.setting.del";

	// Per-account stores. getDBName points them at the account's database name, so it must run
	// before their first open(); each access opens the store, works and closes it.
	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;

	// Registered in onCreate for the exit action; onDestroy unregisters it when it is non-null.
	private IHomeMainActivity.exitAppBroadcast broadcast = null;
	private LoginTokenDB loginDB;
	private RelativeLayout rlTop;
	private ImageView ihmtb_add_iv;
	public ImageView ihmtb_rotate_iv;
	private RelativeLayout update_rl;

	private AlarmInfoBroadCastReceiver alarmreceiver = null;

	private String ver = null;
	private final int SNAPSHOT = 200;//获取摄像机快照url

	private ProgressDialog progressDialog = null;
	private String authkey;

	private int isThirdLogin = -1;
	// Insertion-ordered set of the camera uids this screen knows about. getCameraList fills it,
	// ComparativeData clears and refills it, the add broadcasts extend it and MyDelBroadReciver
	// trims it.
	private Set<String> tags = new LinkedHashSet<String>();
	// Uids read from the local camera table by getCameraList. ComparativeData consumes the set:
	// each uid the server also lists is removed, and whatever remains is queued for deletion with
	// upDateDataHandler what 5.
	private Set dbCameraUID = new HashSet<String>();

	// Set by the add broadcasts (codes 1 and -1). Once it is set, the online path in
	// threadNotifyPPPMsg clears a camera's new-camera mark when LocalCameraData still reports that
	// camera as new.
	private boolean isAddNewCamera = false;
	private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();
	private final int SCAN_QR_REQUEST = 1011;
	private boolean isHideInfo = false;

	// When true, cameras that are loaded or added get a change-client row in actDB
	// (saveChangeClientCheck with 0). The online path later resends the push-user CGI for them and
	// deletes the row. onDestroy resets the flag.
	public static boolean isNeed = false;
	// Set after a login answer or a list-only login; showCamera runs getPartDate only while this
	// is true.
	private boolean isGetPartDate = false;
	private Set dbNVSUID = new HashSet<String>();
	private UserInfo userInfo = null;
	private int currentLocatViewId;
	// Smart devices read from DevLocationInfo. The list is re-read before each comparison in
	// requestCallback2 and getDeviceListAgain, and before the install upload in autoLogin.
	private List<OneDev> oneDevs;
	private static final int SHOW_PROGRESS = 12;

	private Context mContext;

	// Login waits until BridgeService is bound. onServiceConnected stores the service, registers
	// this activity for native callbacks and then calls getData. onServiceDisconnected does
	// nothing, so mBridgeService keeps its last value.
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds for the binder BridgeService returns to the bindService call in
			// onCreate.
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = controllerBinder.getBridgeService();
			// Registration comes before getData, so callbacks from connections started during
			// login already reach this activity.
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
			// Runs when ConnectionServiceSuccess posts to it. Each camera's start is pushed to the
			// common thread pool so native calls do not block the main thread. The values are
			// copied into final locals because the runnable runs later.
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
				final String did = (String) cameraInfo.get("cameraid");
				final String user = (String) cameraInfo.get("camera_user");
				final String pwd = (String) cameraInfo.get("camera_pwd");
				String permission = DualauthenticationData.getInstance().getPermission(did);
				// Splits the list with authenticationConnectHandler. A camera whose permission is
				// null, or anything other than "camera_major" or "camera_minor", is started here,
				// so each camera is started by exactly one of the two handlers. Example:
				// "camera_general" lands here, while "camera_minor" goes to the other handler.
				if (permission == null || !permission.equals("camera_major") && !permission.equals("camera_minor")) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + did);
							startPPPP(did, user, pwd);
							// A wake-up order is sent only when the phone is not on a camera's AP
							// network and the camera is a Wi-Fi or 4G low-power model. The empty
							// NeedStartP2P callback is fine here because startPPPP has already
							// run.
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)) {
								AutoWakeUpManager.getInstance().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
									@Override
									public void onStart() {
									}
								});
							}
							// The stored model string picks the native low-power init. "DB1" uses
							// MagLowpowerInitDevice. "DB1-4G", under either the lower-power model
							// or the plain model, uses FlowInitDevice and then refreshes the 4G
							// card with the stored mobile number through update4GInfo.
							if ("DB1".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：connect handle ##############MagLowpowerInitDevice##############did=" + did);
								NativeCaller.MagLowpowerInitDevice(did);
							} else if ("DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(IHomeMainActivity.this, did))
									|| "DB1-4G".equals(MySharedPreferenceUtil.getModel(IHomeMainActivity.this, did))) {
								LogTools.debug("common", "Lowpower：connect handle ##############FlowInitDevice##############did=" + did);
								NativeCaller.FlowInitDevice(did);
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
			// Runs after each auto-login answer from requestCallback1 (success, error or failure)
			// and on refresh broadcast code 10, so dual-authentication cameras connect once a
			// fresh auth key may exist.
			int size = LocalCameraData.listItems.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> cameraInfo = LocalCameraData.listItems.get(i);
				final String did = (String) cameraInfo.get("cameraid");
				final String user = (String) cameraInfo.get("camera_user");
				final String pwd = (String) cameraInfo.get("camera_pwd");
				String permission = DualauthenticationData.getInstance().getPermission(did);
				// Counterpart of ConnectHandler's test: only "camera_major" and "camera_minor"
				// cameras are started here. The 4G branch below does not call update4GInfo.
				if (permission != null && (permission.equals("camera_major") || permission.equals("camera_minor"))) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + did);
							startPPPP(did, user, pwd);
							if (!DualauthenticationUtils.netAp(mContext) && LowPowerUtils.isWifiOr4G(did)) {
								AutoWakeUpManager.getInstance().sendWakeUpOrder(did, new AutoWakeUpManager.NeedStartP2P() {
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
	// Set when the service connects. onDestroy releases its download binding and unbinds it when
	// it is non-null.
	private BridgeService mBridgeService;
	private DevLocationInfo locatInfo;
	private NetWorkErrDialog dialogErrNetWork;
	private boolean isNewDeviceFound;

	// Static hook called by regisXGpush. onCreate installs it before any message can reach
	// regisXGpush.
	public static RegisPushInterface regisPush;

	// Receives the numeric refresh codes this activity emits: 0 without network, 3 for a plain
	// refresh, 4 for a forced update, 5 when no devices are listed and 6 when devices exist. The
	// codes 2, 90, 91, 92, 94, 96, 100 and 102 are sent at the points that emit them. Every call
	// site checks this field for null.
	public static RefreshDeviceInterface mRefreshDevice;

	public interface RegisPushInterface{
		void regisPush();
	}
	
	public interface RefreshProtectInterface{
		void refreshProtectStatus(String did , int status);
	}

	public interface RefreshDeviceInterface{
		void refreshStatus(int type);
	}

	
	public Dialog dia;

	// Used by the rotate button: it is cleared, then filled with the uids whose pppp_status is 2.
	private List<String> statusList = new ArrayList<String>();
	// Filled by getDeviceListAgain with the parsed server cameras, keyed by uid. It is not cleared
	// between loads, but only uids that also appear in addCameraLists are read back from it.
	private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>();

	// Overrides dispatchMessage instead of handleMessage, so every message goes straight into this
	// switch. Any what code without its own case, including the 0 of a bare obtainMessage(), shows
	// the network failure toast.
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AUTO_LOGIN_SUCCESS:
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(2);
				}
				// Acts only when requestCallback1 has parsed an auth key. Account name, user id,
				// token row and push registration are all saved before the camera lists are
				// compared.
				if (null != loginResultNew && loginResultNew.length() > 0) {
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
					if (mContext != null) {
						MySharedPreferenceUtil.putString(mContext, "accountname", accname);

						MySharedPreferenceUtil.putString(mContext, "userid", userid);

					}
					LoginData.LOGIN_SUCESS_USERNAME = accname;
					loginDB.open();
					// lastToken "0" means autoLogin found no token row for this account, so a
					// first row is inserted; otherwise the existing row is replaced with the new
					// key.
					if (lastToken.equals("0")) {
						loginDB.saveFristLoginToken("dralenex", accname, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("dralenex", accname, loginResultNew);
					}
					loginDB.close();

					// Replays a notification that opened the app. The extras come from the
					// launching intent, and only pushStatus 2 with content is shown, for push
					// types 1, 2, 3, 8 and 7. The list-only branch of autoLogin replays only types
					// 1, 2 and 3.
					final int typePush = getIntent().getIntExtra("pushType", 0);
					final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
					final String customContent = getIntent().getStringExtra("customContent");
					new Thread(new Runnable() {
						@Override
						public void run() {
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

					// Starts push registration through regisPush, which reads accname, accpwd and
					// lastToken as they are set at this point.
					regisXGpush.sendEmptyMessage(1);
					
					
					// showCamera compares the server and local lists first. setAddOrLayoutButton
					// then hides the rotate icon when fewer than two cameras are listed.
					showCamera();
					LogTools.d("indexRotate","1685---摄像机数量："+LocalCameraData.listItems.size());
					setAddOrLayoutButton(LocalCameraData.listItems.size());
				}
				break;
			case AUTO_LOGIN_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			// 12 is the SHOW_PROGRESS value and opens the 30-second progress dialog. 13 comes from
			// onAttachedToWindow 500 ms after the window is attached and shows the pop-up advert.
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

	// Set only in the list-only branch of autoLogin. showCamera runs ComparativeData only when
	// this is true and LoginData holds a key other than "-1".
	private boolean getWebDataSucess = false;
	
	public static RelativeLayout ahm_toolbar_linear;
	
	// Read from preferences in onCreate and read again before several requests. It is parsed with
	// Integer.parseInt for SmartDeviceManager, so it must hold a number by then.
	private String userid;
	private CustomProgressDialog cProgressDialog;
	private int currentVolume;
	// Working lists of getDeviceListAgain. They are reused across runs and cleared at the start of
	// each 200 answer.
	private ArrayList<String> addCameraLists = new ArrayList<String>();
	private ArrayList<String> deleteCameraLists = new ArrayList<String>();
	private String[] serviceCameraUid = null;
	private String[] serviceUploadSmartMac;
	private String[] localUploadSmartMac;
	private String[] localSmartMac;

	private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
	private AudioManager mAudioManager;
	private ArrayList<String> uploadSmartMac = new ArrayList<String>();
	private ArrayList<String> deleteSmartMac = new ArrayList<String>();
	private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();

	private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();
	// Sentinel 0xFFFF, which is 65535, the same value CameraInfoReceiver uses for "no option".
	// getDeviceListAgain replaces it with 1 before broadcasting, so server-only cameras arrive as
	// add events (code 1).
	private int option = 0xFFFF;

	// Message protocol for camera data changes, handled on the main thread. 0 follows
	// ComparativeData (refresh 90 with cameras, 5 without) and 1 is a plain refresh 3. 2 shows a
	// wrong-password toast, 3 updates a DB row, 4 adds a camera from the server and 5 deletes one.
	// 7 is an NVS list item, 8 an NVS delete, 11 a name change and 12 a password change.
	private Handler upDateDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
				// The uid is passed as both old and new id, so the row keyed by that uid is
				// rewritten in place with user "admin".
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
				// A uid flagged by isPush2ServerDelete was deleted on this phone while the server
				// still lists it. Instead of re-adding the camera, the pending delete is sent
				// again and nothing is stored.
				if (MySharedPreferenceUtil.isPush2ServerDelete(mContext, newdid)) {
					CameraUpdateToos.getInstance().deleteCameraMessage(mContext);

					break;
				}
				// ComparativeData has already put the camera into LocalCameraData before sending
				// this message. The DB insert, the permission write and the P2P start run on a new
				// thread so the main thread is not blocked.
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
			// The reverse case: a uid flagged by isPush2Server exists locally but not yet on the
			// server, so it is uploaded again rather than deleted.
			case 5:
				String did = (String) msg.obj;
				if (MySharedPreferenceUtil.isPush2Server(mContext, did)) {
					CameraUpdateToos.getInstance().postCameraMessage(mContext);
					break;
				}
				// The P2P link is stopped before the camera leaves memory and the database, so no
				// later status callback finds a half-removed camera.
				DualauthenticationUtils.stopPPPPAuto(did);
				LocalCameraData.delCamera(did);
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				break;
			// NVS cameras arrive one message each, and isNeedGetData marks a batch whose first
			// message loads that NVS's stored cameras into nvsLocalCameraMap. isEnd 2 means the
			// NVS has no cameras, so every stored one is deleted. isEnd 1 marks the last item,
			// after which stored cameras the NVS did not report are deleted. Example: stored {A,
			// B, C}, reported A (isEnd 0) and B (isEnd 1), so C is deleted.
			case 7:
				Bundle nvsCameraInfo = msg.getData();
				String nvsCameraId = nvsCameraInfo.getString("cameraid");
				String nvsCameraName = nvsCameraInfo.getString("camera_name");
				String nvsCameraPwd = nvsCameraInfo.getString("camera_pwd");
				String nvsUid = nvsCameraInfo.getString("nvsid");
				int nvsIsEnd = nvsCameraInfo.getInt("isEnd", -1);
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
				// sourceIsFromNVS decides the action. 1 updates the DB row; 2 adds a new camera to
				// memory, starts it and inserts it; 0 restarts the link and updates the row. Any
				// other result only records the uid as reported.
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
				// Each reported uid is collected, so the end-of-batch step knows which stored
				// cameras to keep.
				nvsCallBackCameraMap.add(nvsCameraId);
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

				// msg.obj is the uid of an NVS camera to remove. Stopping, memory removal and the
				// DB delete run in that order, as in case 5.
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

			// Sent by getDeviceListAgain after it has already renamed the camera in
			// LocalCameraData. This case repeats the memory update and writes the new name to the
			// DB.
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
			// Sent by getDeviceListAgain when the server's password differs. The row is updated
			// and the link is stopped before it is started again, so the new connection uses the
			// new password.
			case 12:
				Bundle c1Info2 = msg.getData();
				String c1Pwd = c1Info2.getString("camera_pwd");
				String c1Id2 = c1Info2.getString("cameraid");
				updateCamera2Pwd(c1Id2, c1Pwd);

				LogTools.api("-----"+c1Id2);
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(3);
				}
				DualauthenticationUtils.stopPPPPAuto(c1Id2);
				LogTools.debug("common", "start/stop ppp：update handle did=" + c1Id2);
				startPPPP(c1Id2, "admin", c1Pwd);
				break;

			default:
				break;

			}
		};

	};

	// Hands the request to regisPush; regisPush must already be set, which onCreate does.
	private Handler regisXGpush=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			regisPush.regisPush();
		};

	};

	// Batch state for the NVS list in upDateDataHandler case 7: the uids the NVS reported and the
	// uids stored locally for it. Both sets are cleared at the end of each batch.
	public Set<String> nvsCallBackCameraMap = new HashSet<String>();
	public Set<String> nvsLocalCameraMap = new HashSet<String>();

	// True while an NVS batch is in progress, so only the first message of a batch reloads
	// nvsLocalCameraMap from the database.
	public boolean isNeedGetData = false;
	private boolean personContain = false;

	// Runs when a camera comes online, posted by threadNotifyPPPMsg. get_status.cgi is queued
	// through waitHandler as a separate message, so it goes out after this handler returns. The
	// sensor-status CGI is sent only when a firmware version is known ("0" is the unknown default)
	// and supports sensor CGI. A Zigbee device list is requested when the firmware supports it.
	private Handler getSensorParamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			Message message1 = new Message();
			message1.obj = did;
			waitHandler.sendMessage(message1);
			String systemVer = MySharedPreferenceUtil.getSystemVer(mContext, did);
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

	// Sends get_status.cgi with the camera's current password from LocalCameraData.
	private Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			String pwdStr = LocalCameraData.getCameraParams(did).getPwd();
			NativeCaller.TransferMessage(did,
					"get_status.cgi?loginuse=admin&loginpas=" + pwdStr + "&user=admin&pwd=" + pwdStr, 1);
		}
	};

	// Results of camera add and edit requests. 0 is success; its toast is skipped while a
	// voice-add result is pending, that is while getCameraHomeStatus is not -1. 1 means the camera
	// already exists, 2 unsupported, 5 opens the SOS dialog, 6 is a network failure, and anything
	// else is a generic add failure.
	private Handler AddCameraResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
				mNotAlarmDialogSOS.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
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

	// Push registration outcome: 0 shows the failure toast and the re-login dialog, 1 shows only
	// the second failure toast.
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
	
	// Feedback for profile and camera edits. Code 2 runs after the server has accepted a camera
	// edit. The push-user CGI logs in with the old password when the password change succeeded
	// (oldPwd present) and with the new one otherwise. One second later, code 5 restarts the link
	// with the new credentials.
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
				// The bundle comes from CameraInfoReceiver code 2 and carries did, pwd and user;
				// oldPwd is present only when isPwdSuessce was true.
				if (bundle.getString("oldPwd") == null) {
					NativeCaller.TransferMessage(bundle.getString("did"),
							"set_update_push_user.cgi" + "?loginuse=admin" + "&loginpas=" + bundle.getString("pwd") + "&user=admin&pwd="
									+ bundle.getString("pwd"), 1);
				} else {
					NativeCaller.TransferMessage(bundle.getString("did"),
							"set_update_push_user.cgi" + "?loginuse=admin" + "&loginpas=" + bundle.getString("oldPwd") + "&user=admin&pwd="
									+ bundle.getString("oldPwd"), 1);
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The one-second pause gives the CGI time to go out before case 5
							// stops the connection.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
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
	// Guards onStart, so intent parsing and receiver registration happen once per activity
	// instance.
	boolean isFristLogin = true;

	// Time of the last back press that showed the exit toast; onKeyDown exits only when the next
	// press comes within 3000 ms.
	private long firstime = 0;

	// Update dialogs. 1 offers an optional update with the current and new version, and 0 says the
	// app is current. 2 requires an update: Exit, or back on the dialog, finishes the activity. 3
	// shows the inline update banner with the tip text. checkUpdateFormJson sends 2 for update
	// type "0".
	private Handler getHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(getResources().getText(R.string.update_result));
				String qqChildString = getResources().getText(R.string.updates) + "";
				// With the lunar setting the version numbers are appended without a space,
				// otherwise with one, giving "<updates> <current>,<updatess> <ver>".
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
										// The dialog is created here, before downLoad, because
										// downLoad calls progressDialog.show() as its first step.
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
								// Declining only records the offered version in preferences.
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
				builder1.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
				builder1.setMessage(tipMsg);
				// Back on the required-update dialog finishes the activity, so the screen cannot
				// be used without taking the update.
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
	// Auth key from the newest login answer. It is also copied from LoginData on refresh broadcast
	// code 10 and passed to getDeviceListAgain.
	private String loginResultNew;

	// Download progress in percent, 0 to 100. The download thread writes it and downhandler case 1
	// reads it.
	private int downlaodLength = 0;

	// Applies an arming state on the main thread: LocalCameraData first, then the protect
	// callback, so the callback sees the stored value.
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

	// Looping alarm player. It is created only by sensorAlarmSound state 1 while null, and cleared
	// by state 2.
	MediaPlayer sensorMediaPlayer = null;

	// msg.what is passed straight to sensorAlarmSound: 1 starts the looping alarm, 2 stops it and
	// restores the volume.
	public Handler MediaPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int isOpenSensor = msg.what;
			sensorAlarmSound(isOpenSensor);
		}
	};

	// msg.obj is a camera uid; getCameraPwd looks up its stored password and asks the camera for a
	// snapshot.
	private Handler alramHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			getCameraPwd(did);
		}
	};

	// Fed by CallBackGetStatus. type_link is "1" or "0" (alarm supported) and is parsed as an int;
	// a defense plan of null or "-1" becomes 0. Memory and the DB row are updated, and cameras
	// with alarm support are then asked for their sensor list.
	private Handler DeviceTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String did = bundle.getString("did");
			String typeLink = bundle.getString("type_link");
			int typeZoom = bundle.getInt("type_zoom");
			String mac = bundle.getString("mac");
			String typeDenfense = bundle.getString("type_denfense");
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
			if (typeLink2 == 1) {
				String pwdStr = LocalCameraData.getCameraParams(did).getPwd();
				NativeCaller.TransferMessage(did,
						"get_sensorlist.cgi?loginuse=admin&loginpas=" + pwdStr
								+ "&user=admin&pwd=" + pwdStr, 1);
			}
		}
	};
	private int serverStatus = -1;

	// Posted by CallBackMessage with a one-second delay. It sends the camera-info broadcast with
	// option 7 and the camera id.
	private Handler updateSensorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.setAction("object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_option", 7);
			intent.putExtra("cameraid", (String) msg.obj);
			if (mContext != null) {
				mContext.sendBroadcast(intent);
			}
		}
	};
	private String smartType;
	private String accountName;

	// Callback for the token auto-login. onFailure reports failure, and onResponse acts on the
	// code. Both start the dual-authentication cameras through authenticationConnectHandler.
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
			// The flag is parsed only when its key occurs in the text; a true value shows the
			// message red point and broadcasts it.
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
				// The external log file is deleted at each successful login once it passes 5 MiB
				// (5 * 1024 * 1024 = 5,242,880 bytes).
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
				File f = new File(fileName);
				if (f.exists()) {
					if (f.length() > 5*1024*1024) {
						f.delete();
					}
				}
				try {
					JSONObject auth = new JSONObject(json);
					// A system_mark that differs from the stored one is saved and shows the red
					// point without a broadcast.
					if (auth.has("system_mark")) {
						String showString = JSONUtils.getString(auth, "system_mark");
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
					// The new key is used at once for SmartDeviceManager, LoginData and the MQTT
					// service. A missing "authkey" throws and skips the rest of this block, but
					// the finally part still runs.
					loginResultNew = auth.getString("authkey");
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
					// The push token and the log-upload check run even when parsing failed.
					PushConsoleManager.getInstance().commitPushToken(mContext, userid);
					checkLoggerUpload();
				}

				// device_mark tracks the server's device list. A stored "-1" (nothing saved yet)
				// or an equal mark keeps the local list; a different mark reloads it with
				// getDeviceListAgain. Example: stored "m1" and server "m2" reload the list, then
				// "m2" is saved.
				try {
					JSONObject auth = new JSONObject(json);
					String oldMark = MySharedPreferenceUtil.getDeviceMark(mContext, userid);
					if (auth.has("device_mark")) {
						if (!oldMark.equals("-1") && !oldMark.equals(auth.getString("device_mark"))) {
							LogTools.debug("common", "mark：更新-------------------------------");
							getDeviceListAgain(loginResultNew, userid);
						} else {
							LogTools.debug("common", "mark：不更新-------------------------------");
						}
						MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, auth.getString("device_mark"));
					}
					// Set even when no mark came back, so showCamera still runs getPartDate.
					isGetPartDate = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
				break;
			// 401 means another client holds the session. The test reads A || (B && C): the
			// forced-logout dialog shows when the client name differs, or when the uuid differs
			// and is not the text "null". Example: the same name with uuid "null" falls through to
			// the 601 re-login.
			case 401:
				try {
					JSONObject authError = new JSONObject(json);
					String newClientName = authError.getString("client_name");
					String newClientUUID = authError.optString("client_uuid");
					String time = authError.getString("last_time");
					LogTools.debug("login", "requestCallback1 onResponse 被迫下线：client_name：" + newClientName + ",client_uuid:"
							+ newClientUUID);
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
				// 601, and a 401 from this same client, logs in again with the stored credentials.
				// On 200 the new key replaces LoginData's key and the token row, and the push
				// token and log check run afterwards.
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
			// Any other code reports failure; 500 only shows its own toast.
			default:
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
				break;
			}

			// Runs after every branch of the switch, including the 401 dialog case, because that
			// break only leaves the switch.
			authenticationConnectHandler.sendEmptyMessage(0);

		}
	};

	// Callback for the device list in the list-only login; a non-200 answer reports failure.
	// Otherwise IPC entries (type "IPC" or "0") become server cameras in
	// LocalCameraData.serviceData and smart device types become OneDev rows. Afterwards the camera
	// comparison and a local-versus-server smart device check run.
	private BaseCallback requestCallback2 = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.debug("common", "get devices from server：onFailure");

		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("common", "get devices from server：onResponse code:" + code + ",json:" + json);
			// Only 200 is parsed; any other code goes to rHandler as a failure.
			if (code != 200) {
				rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
			} else {
				List<String> listZ1C1 = new ArrayList<>();
				int cameraCount = 0;
				try {
					JSONArray devices = new JSONArray(json);
					LocalCameraData.serviceData.clear(); // this load's list only: a camera of an earlier one is no new camera
					// Each entry has its own try, so one malformed entry is skipped without losing
					// the rest.
					for (int index = 0; index < devices.length(); index++) {
						JSONObject data = null;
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
								// Every IPC did is recorded, even "-1" and entries skipped later.
								// The list is stored as JSON under the user id plus "did_list".
								listZ1C1.add(data.optString("did"));
								if (device.getId().equals("-1")) {
									continue;
								}

								// The permission comes from doubleCheck. A value equal to the user
								// id gives "camera_major", any other non-empty value
								// "camera_minor", and an absent or empty one "camera_general".
								// Example with user id "42": "42" gives major, "7" minor, ""
								// general.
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
								// Entries without "info" are skipped before they are counted or
								// stored.
								if (dataInfo == null) {
									continue;
								} else {
									device.setName(dataInfo.optString("nickname"));
								}
								// nickname is preferred; an empty nickname falls back to "name".
								if (device.getName().equals("")) {
									device.setName(dataInfo.optString("name"));
								}
								String encryptionPwd = dataInfo.optString("encryptionPwd");
								String pwd = dataInfo.optString("password");

								// The password depends on the permission. For major, the plain
								// "password" is saved as the laws password and replaced by the
								// decrypted encryptionPwd. For minor, the decrypted value is used
								// only when encryptionPwd is non-empty. For general,
								// syncServerEnPwd combines both when encryptionPwd is non-empty;
								// otherwise the plain password stays.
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
									if (encryptionPwd != null && !encryptionPwd.equals("")) {
										pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(device.getId(), encryptionPwd, pwd);
									}
									LogTools.debug("common", "get devices from server：decode pwd" + " uid=" + device.getId());
								}

								device.setDevPwd(pwd);

								// Counts the cameras that reach this point; the count later
								// decides whether the rotate icon shows.
								cameraCount += 1;
								device.setStatus(1);
								if (dataInfo.has("push")) {
									String push = dataInfo.optString("push");
									device.setPush(push);
								}
								// The whole info object is saved per uid before the model checks
								// below, which read the model from preferences.
								PackgeDataUt.saveInfo(IHomeMainActivity.this, dataInfo,device.getId());

								if (dataInfo.has("ccid")) {
									update4GInfo(device.getId(), dataInfo.optString("ccid"));
								}
								// DB1 and DB1-4G cameras get their native low-power init as soon
								// as their info has been stored.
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
								// The "from" value is kept under "FROM_USERID" plus the uid.
								MySharedPreferenceUtil.putString(mContext, "FROM_USERID"+did, from);
								if (!(did==null) && !did.equals("")) {

									// doubleCheck is passed only when the entry has one;
									// ComparativeData later derives the permission from the map's
									// "camera_doublecheck" value.
									if(doubleCheck != null){
										LocalCameraData.AddServiceCamera(deviceName, did, "admin", pwdnew,
												status, push, doubleCheck);
									}else {
										LocalCameraData.AddServiceCamera(deviceName, did, "admin", pwdnew,
												status, push);
									}

									isHaveCameraFromNet=true;
								}

								// "insertTime" is preferred over "time". The value is parsed as
								// yyyy-MM-dd'T'HH:mm:ss.SSS and stored as yyyy-MM-dd HH:mm:ss. A
								// value that does not parse throws and ends this entry after the
								// camera has already been added.
								String alarm_key = "";
								if (data.has("insertTime")) {
									alarm_key = "insertTime";
								}else if(data.has("time")){
									alarm_key = "time";
								}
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

								// BLUE, SmokeAlarm and D2C keep the whole did as mac32, with mac
								// 0, type 67 and version 0.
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

									// Preference key "did#type#ver"; for did "X1" this is
									// "X1#67#0". The "from" user and the device password are
									// stored under it.
									String mac_type_ver = did + "#" + dev.type + "#" + dev.ver;
									MySharedPreferenceUtil.putString(mContext, mac_type_ver, from);
									SmartSharedPreferenceDefine.putString(mContext, mac_type_ver, from);
									SmartSharedPreferenceDefine.saveDevNewPwd(mContext, mac_type_ver, pwdnew);
									// Delete followed by add replaces any existing row for the
									// device.
									dev.delFromDatabase(mContext);
									dev.addToDatabase(mContext);
									if (data.optString("type").equals("BLUE") || data.optString("type").equals("SmokeAlarm")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "BLUE_SMOKE");
									} else if (data.optString("type").equals("D2C")) {
										SmartSharedPreferenceDefine.saveSmartType(mContext, did, "D2C");
									}
								} else if (did.length() >= 32) {
									// Long dids carry mac, type and version separated by '#'. The
									// part before the first '#' is uppercased as mac32. A long did
									// without '#' makes indexOf return -1, substring throws, and
									// the entry is skipped.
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

									// The server key for these devices is the uppercased mac32,
									// the same form localUploadSmartMac uses below.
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
									// The formatted time is stored only for D1 and D2 entries.
									if (data.optString("type").equals("D1") || data.optString("type").equals("D2")) {
										XdbUtils.getDbUtils(mContext).forInsertTime(mac32, resultTime);
									}
									LogTools.print("---------insert-------------");
									dev.delFromDatabase(mContext);
									dev.addToDatabase(mContext);
									LogTools.d("takepic","oneDev:"+dev);
								} else {
									// Short dids are converted to a numeric mac. Its decimal
									// string is the key for both the device type and the
									// comparison lists.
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
									// This branch tests the "dev_type" field, so the time is
									// stored only when dev_type is D1 or D2.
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
								// WL01 and WS01 dids are hexadecimal macs, so "1A2B" becomes 6699.
								// WL01 gets type 0xA0, WS01 gets 0x90.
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
								dev.mac = Long.parseLong(did, 16);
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
					// Saved once all entries are processed, including those skipped later in their
					// own branch.
					SPUtils.put(userid + "did_list", JSON.toJSON(listZ1C1));

				} catch (Exception e1) {
					LogTools.debug("common", "get devices from server：2 e=" + e1);
					e1.printStackTrace();
				}

                try {
                    LogTools.d(IHomeMainActivity.class.getSimpleName()+"api","直接登录进入后的摄像机个数："+cameraCount+"");
                    // The rotate (four-view) icon needs at least two cameras.
                    if (cameraCount == 0||cameraCount==1) {
                        ihmtb_rotate_iv.setVisibility(View.GONE);
						LogTools.d(IHomeMainActivity.class.getSimpleName()+"indexRotate","1479--GONE");
                    } else {
                        ihmtb_rotate_iv.setVisibility(View.VISIBLE);
						LogTools.d(IHomeMainActivity.class.getSimpleName()+"indexRotate","1481--VISIBLE");
                    }
                    // Runs the server/local camera comparison before the smart device check below.
                    showCamera();

                    locatInfo = new DevLocationInfo(mContext);
                    oneDevs = DevLocationInfo.getAllDev(mContext);
                    if (oneDevs != null && oneDevs.size() >= 0) {
                        LogTools.d(IHomeMainActivity.class.getSimpleName() + "upload", "本地oneDevs：" + oneDevs.size());
                        // Both sides are keyed the same way: mac32 when mac is 0 and mac32 is set,
                        // otherwise the decimal mac.
                        serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
                        for (int i = 0; i < serviceUploadSmartUidLists.size(); i++) {
                            serviceUploadSmartMac[i] = serviceUploadSmartUidLists.get(i);
                        }
                        localUploadSmartMac = new String[oneDevs.size()];
                        for (int i = 0; i < oneDevs.size(); i++) {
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
                        // Collects local smart devices the server does not list. A key is added on
                        // its first mismatch and removed again once a match turns up. Example:
                        // local [A, B] against server [B] gives [A], and local [B] against server
                        // [A, B] gives []. The result is only logged here.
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
	// Response length in bytes from downLoad; it is -1 when the server sends no length.
	private int fileLength;
	// Download UI, driven by send(): 0 sets the maximum in MiB, 1 shows the percent, 2 closes the
	// dialog and 3 logs a failure.
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Integer MiB: 15,000,000 bytes gives 15000000 / 1024 / 1024 = 14.
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case 1:
					progressDialog.setMessage("" + getResources().getText(R.string.alreadydown)
							+ downlaodLength + "%");
					break;
				case 2:
					progressDialog.dismiss();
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
	private TopRightMenu mTopRightMenu;
	private MenuAdapter menuAdapter;

	// Log-upload check. When status is true and both host and token are non-empty, uploadLogger
	// runs on a new thread with host + "/android".
	private BaseCallback checkUploadCallback = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.debug("login", "logger server check：onFailure e=" + e);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("login", "logger server check：onResponse code=" + code + ", json=" + json);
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
	// Snapshot of the local camera uids, rebuilt in each getDeviceListAgain answer.
	private String[] localCameraUid;

	Runnable runnableIpCheck = new Runnable() {
		@Override
		public void run() {
			handlerIpCheck.postDelayed(this, 5000);
		}
	};

	Handler handlerIpCheck = new Handler();
	private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

	// Uids started on a network that has no stored mark for them; saveCameraConnectionMode inserts
	// their first mark and removes them from this set.
	private Set<String> networkMarkNewCamera = new HashSet<String>();
	private String[] serviceSmartMac;

	// Set by requestCallback2 when the server list contained a camera with a usable uid.
	private boolean isHaveCameraFromNet = false;
	private boolean isnvs = false;

	// what codes for rHandler, sent by requestCallback1, requestCallback2 and the 601 re-login.
	private final int AUTO_LOGIN_FAILURE = 1000;
	private final int AUTO_LOGIN_SUCCESS = 1001;
	private Dialog mNotAlarmDialogSOS;
	private String ali_push_token;

	// Delayed stop used by MyDelBroadReciver: what 1 with the uid in obj.
	Handler stopppppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DualauthenticationUtils.stopPPPPAuto((String) msg.obj);
			}
		}
	};

	// 1 sends the push-user CGI from a bundle with did and pwd. 1001 refreshes a 4G card: a
	// non-empty iccid first gets its expiry queried. Then, for 4G, DB1-4G or low-power DB1-4G
	// cameras whose iccid has not been fetched yet in this process, the card info is requested on
	// the pool.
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
				if (iccid != null && !iccid.equals("")) {
					Card4GStatusUtils.getInstance().getOutDateTime(iccid);
				}
				if ((MySharedPreferenceUtil.getModel(mContext, did).equals("4G")
						|| MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
						|| MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G"))
						&& !flow4GCamera.contains(iccid)) {
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							LogTools.debug("###4G###", "4G 222update***" + iccid);
							// Needs a login key and a real iccid; "1" and "" count as no card.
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
										// 404 stores -2 as the remaining flow; other errors leave
										// the stored values as they are.
										if (code != 200) {
											if (code == 404) {
												MySharedPreferenceUtil.saveMobileFlow(mContext, did, -2);
											}
										} else {
											// Marked only after a 200, so a failed query is tried
											// again on the next 1001 message for that card.
											flow4GCamera.add(iccid);
											try {
												JSONObject object = new JSONObject(json);
												// The answer has one of two formats. One carries
												// lPFlow and cState. The platformId "I001" format
												// carries leftFlow and a numeric code: codes 13 and
												// 3 store a fixed state text, and other codes are
												// stored as they are.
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
								// The add-card request is sent right after the show request is
								// queued, without waiting for its answer; both callbacks of the
								// add call ignore the result.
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

	// Stores a sensor from CallBackMessage. The Sensor's id field carries the bEnable value, which
	// is written as the arming state.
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

	// Tab switching. 200 shows messages (page 0, toolbar hidden) and 201 home (page 1, toolbar
	// shown, rotate icon by camera count). 202 shows mine (page 2, toolbar hidden, pager placed
	// above the bottom bar). The add_icon_hide preference is false for 200 and 202 and true for
	// 201.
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

	// Only code 6 is handled, by switchToMsg.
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

	private static final String uriUpdate = Custom.apkupdate;

	// Iccids whose card info was fetched with a 200. The list is static, so it lasts while the
	// process lives and limits the query to one success per card.
	public static ArrayList flow4GCamera = new ArrayList();

	// AspectJ join points for uploadLogger, onDestroy and onCreate
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("IHomeMainActivity.java", IHomeMainActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "uploadLogger", "vstc.eye4zx.activity.IHomeMainActivity",
				"java.lang.Object:java.lang.String:java.lang.String:java.lang.String", "value:url:token:userId", "",
				"void"), 1032);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroy", "vstc.eye4zx.activity.IHomeMainActivity", "", "", "", "void"),
				4375);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "vstc.eye4zx.activity.IHomeMainActivity", "android.os.Bundle",
				"savedInstanceState", "", "void"), 6088);
	}

	// Answers the exit broadcast by closing all activities through BaseApplication and then
	// finishing this one.
	class exitAppBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.getInstance().exit();
			finish();
		}
		
	}
	// Filled only for a third-party login (isThirdLogin 0); it is the key for the login token
	// rows.
	private String accname = "";
	private String accpwd = "";

	// Back finishes the activity; returning false lets the dialog handle the key as well.
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

    // The body only logs, with the token masked as ***, and returns; it sends nothing itself.
    @UploadJointPoint
    public <T> void uploadLogger(T value, String host, String device_token, String deviceId ){
        LogTools.debug("login", "logger server check：upload value=" + value + ", url=" + host + ", token=***, userId=" + deviceId);

        if (value == null) return;

    }

    public static void setRegisPushInterface(RegisPushInterface callBack) {
        IHomeMainActivity.regisPush = callBack;
    }

    @Override
    public void apTimeOut(final String uid) {
        // The fragment is changed only through runOnUiThread; index 1 is the MenuIndexFragment.
        try {
            //这里换成最新UI了，不用弹出dialog了，传给fragment后，在UI的设备上显示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MenuIndexFragment)fragList.get(1)).apTimeOut(uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The location permission request is made on the UI thread.
    @Override
    public void reqPremission() {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reqPermission("location_auto");
            }
        });
    }


    public static void setRefreshDeviceInterface(RefreshDeviceInterface callBack) {
        IHomeMainActivity.mRefreshDevice = callBack;
    }

    public static void setRefreshProtectInterface(RefreshProtectInterface callBack) {
        IHomeMainActivity.mRefreshProtectInterface = callBack;
    }

    // Starts all non-dual-authentication cameras through ConnectHandler.
    public void ConnectionServiceSuccess() {
        ConnectHandler.sendEmptyMessage(0);
    }

    // Runs the update check off the main thread when getData enables automatic updates.
    class updateNewVersionRunnable implements Runnable {
        public void run() {
            checkUpdateFormJson();
        }
    }


    // For cameras that are not in the LAN set, getStartPPPPIntType is called for its bookkeeping
    // on the network-mark table. The link is then started the same way for every camera.
    private void startPPPP(String did, String user, String pwd) {
        if (!LANCamera.localCameraset.contains(did)) {
            getStartPPPPIntType(did);
        }
        DualauthenticationUtils.startPPPPAll(mContext, did, user, pwd);
    }

    /**
     * 获取最佳连接通道
     */
    private int getStartPPPPIntType(String did) {
        // Looks up the connection type last recorded for this camera on the current network, keyed
        // by the Wi-Fi SSID, "wap_2" or "net_3"; other network types return 1. A camera with no
        // row is remembered as new and gets 1. An existing row's counter rises by one on each
        // call; at 10 it resets to 0 and returns 1, so saveCameraConnectionMode may store a fresh
        // type. Example: counter 3 becomes 4 and the stored type is returned.
        String netMarkType;
        int NetType = NetUtils.getAPNType(mContext);
        if (NetType == 1) {
            netMarkType = NetWorkUtil.getWifissid(mContext);
        } else if (NetType == 2) {
            netMarkType = "wap_2";
        } else if (NetType == 3) {
            netMarkType = "net_3";
        } else {
            return 1;
        }
        dbUtil.open();
        Cursor cursor = dbUtil.queryNetMarkDB(did, netMarkType);
        if (cursor.getCount() == 0) {
            networkMarkNewCamera.add(did);
            cursor.close();
            dbUtil.close();
            return 1;
        }
        if (cursor != null && cursor.moveToNext()) {
            int markType = cursor.getInt(1);
            int sum = cursor.getInt(2);
            cursor.close();
            if (sum == 10) {
                dbUtil.updateNetMarkSum(did, netMarkType, 0);
                dbUtil.close();
                return 1;
            }
            dbUtil.updateNetMarkSum(did, netMarkType, sum + 1);
            dbUtil.close();
            return markType;
        }
        cursor.close();
        dbUtil.close();
        return 1;
    }


    /**
     * 保存最佳通道
     */
    private void saveCameraConnectionMode(String did, int type) {
        // Records the type a connection came up with: type 2 is stored as 30, anything else as 1.
        // A new camera gets a row with counter 1. An existing row changes its type only when its
        // counter is 0, just after the reset in getStartPPPPIntType. LAN cameras are skipped, as
        // in startPPPP.
        if (LANCamera.localCameraset.contains(did)) {
            return;
        }
        int NetType = NetUtils.getAPNType(mContext);
        String netMarkType = "default_net";
        if (NetType == 1) {
            netMarkType = NetWorkUtil.getWifissid(mContext);
        } else if (NetType == 2) {
            netMarkType = "wap_2";
        } else if (NetType == 3) {
            netMarkType = "net_3";
        }
        if (networkMarkNewCamera.contains(did)) {
            int markType = 1;
            if (type == 2) {
                markType = 30;
            }
            dbUtil.open();
            dbUtil.addNetWorkMark(did, netMarkType, markType, 1);
            dbUtil.close();
            networkMarkNewCamera.remove(did);
        } else {
            int markType = 1;
            if (type == 2) {
                markType = 30;
            }
            dbUtil.open();
            Cursor cursor = dbUtil.queryNetMarkDB(did, netMarkType);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int sum = cursor.getInt(2);
                    if (sum == 0) {
                        dbUtil.updateNetMarkType(did, netMarkType, markType);
                    }
                }
            }
            dbUtil.close();
        }
    }
     @Override
    public void onStart() {
        super.onStart();
        LogTools.d("IHomeMainActivity","onStart");


        // The launching intent is read here, not in onCreate, and only on the first onStart.
        if (isFristLogin) {
            isFristLogin = false;
            Intent mIntent = getIntent();
            IsAutoLogin = mIntent.getIntExtra("login_isauto", -1);

            isThirdLogin = mIntent.getIntExtra("isThirdLogin", -1);

            if (isThirdLogin == 0) {
                accname = mIntent.getStringExtra("accname");
                accpwd = mIntent.getStringExtra("accpwd");
                try {
                    if (accname != null) {

                    }
                } catch (Exception e) {

                }
            } else {
                try {
                    if (LoginData.LOGIN_SUCESS_USERNAME.equals("-1")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Receivers are registered through mContext, which is this activity; onDestroy
            // unregisters all three.
            if (alarmreceiver == null) {
                alarmreceiver = new AlarmInfoBroadCastReceiver();
                IntentFilter filter = new IntentFilter("com.intent.ALARM");
                mContext.registerReceiver(alarmreceiver, filter);
            }

            if (receiver == null) {
                receiver = new CameraInfoReceiver();
                mContext.registerReceiver(receiver,
                        new IntentFilter("object.ipcam.client.camerainforeceiver"));
            }

            if (delreceiver == null) {
                delreceiver = new MyDelBroadReciver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.setting.del");  //删除掉摄像机
                filter.addAction("device.update.ip.port");  //修改掉摄像机的ipport值
                mContext.registerReceiver(delreceiver, filter);
            }
        }

        // Re-registered on every start so Zigbee callbacks come back to this instance.
        BridgeService.setZigbeeInterface(this);
    }

    // Resolves the low-power server's host on a pool thread, because DNS lookups block, and stores
    // the address in ConstantString.DB1_NATIVECALLER_IP. An empty result or an unknown host falls
    // back to a fixed address. onCreate calls this only when no address is stored yet.
    public static void initDB1Server() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        long localStartTime = System.currentTimeMillis();

                        InetAddress inetAddress = InetAddress.getByName(OkHttpHelper.localHost("lowpower-master.vendor.example"));
                        ConstantString.DB1_NATIVECALLER_IP = inetAddress.getHostAddress();
                        if (null == ConstantString.DB1_NATIVECALLER_IP || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                            ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                        }
                        LogTools.debug("common", "Lowpower：initDB1Server 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                        NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);

                    } catch (UnknownHostException e) {
                        LogTools.debug("common", "Lowpower：initDB1Server 域名解析出错#######MagLowpowerDeviceConnect########(203.0.113.31)");
                        NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                    }
                } catch (Exception e) {
                    LogTools.debug("common", "Lowpower：e=" + e);
                }
            }
        });
    }

    // Same resolution for the 4G flow server, which connects through FlowDeviceConnect. Both
    // servers share DB1_NATIVECALLER_IP.
    public static void initDB14GServer() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long localStartTime = System.currentTimeMillis();
                    InetAddress inetAddress = InetAddress.getByName(OkHttpHelper.localHost("lowpower-master.vendor.example"));
                    ConstantString.DB1_NATIVECALLER_IP = inetAddress.getHostAddress();
                    if (null == ConstantString.DB1_NATIVECALLER_IP || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                        ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                    }
                    LogTools.debug("common", "Lowpower：initDB14GServer 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                    NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);

                } catch (UnknownHostException e) {
                    LogTools.debug("common", "Lowpower：initDB14GServer 域名解析出错##############FlowDeviceConnect##############(203.0.113.31)");
                    NativeCaller.FlowDeviceConnect("203.0.113.31");
                }
            }
        });
    }


    private void getCameraList() {

        // The database is read on a new thread: NVS cameras first, then ordinary cameras. Each
        // camera goes into LocalCameraData and into tags, while dbNVSUID and dbCameraUID record
        // what was found. The callback registration and refresh calls after the thread run at
        // once, without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbUtil.open();
                actDB.open();
                Cursor cursor = dbUtil.getAllNVSCameraFromDb();

                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        String nvsuid = cursor.getString(0);
                        String did = cursor.getString(1);
                        String name = cursor.getString(2);
                        String nvspwd = cursor.getString(3);
                        String nvsname = cursor.getString(4);
                        String status = cursor.getString(5);

                        LogTools.LogWe("showDeviceName camerGridActivity getNVSCameraList nvsuid:" + nvsuid + ",did:" + did + "---pwd:***---name:" + name + ",status:" + cursor.getString(6));

                        // Rows with no status count as "0".
                        if (status == null) {
                            status = "0";
                        }
                        // With isNeed set, every loaded camera gets a change-client row.
                        if (isNeed) {
                            actDB.saveChangeClientCheck(did, 0);

                        }
                        // The last argument marks the source: "1" for NVS rows here, "0" for
                        // ordinary rows below.
                        LocalCameraData.AddCamera(name, did, nvspwd, nvsname, status, "1");
                        dbNVSUID.add(nvsuid);

                        tags.add(did);
                    }
                }
                cursor.close();

                Cursor cur = dbUtil.fetchAllCameras();

                LogTools.debug("common", "get devices from db：db-->local cursor=" + cur);

                if (cur != null) {
                    while (cur.moveToNext()) {

                        LogTools.debug("common", "get devices from db：db-->local read cursor=" + cur);

                        String name = cur.getString(1);
                        String pid = cur.getString(2);
                        String user = cur.getString(3);
                        String pwd = cur.getString(4);
                        String status = cur.getString(5);

                        String NickName = cur.getString(6);
                        int Flag = cur.getInt(7); //绑定关系标记
                        String DeviceList = cur.getString(8);
                        String ZigbeeDeviceList = cur.getString(9);
                        int pirModel = cur.getInt(10);


                        if (status == null) {
                            status = "0";
                        }
                        if (isNeed) {
                            actDB.saveChangeClientCheck(pid, 0);
                        }

                        // Stored passwords are encrypted per uid and are decrypted before they
                        // enter memory.
                        String decodePWD = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(pid, pwd);

                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + pid + ", encodePwd=" + pwd + ", decodePwd=model***" + MySharedPreferenceUtil.getModel(IHomeMainActivity.this, pid));


                        LogTools.LogWe("showDeviceName2:" + pid + ",did:" + pid + "---pwd:***---name:" + name + ",status:" + NickName);

                        LocalCameraData.AddCamera(name, pid, user, decodePWD, status, "0");
                        // Column 8 holds the permission string that becomes the camera's local
                        // permission.
                        DualauthenticationData.getInstance().putPermissionToLocal(pid, DeviceList);
                        dbCameraUID.add(pid);
                        tags.add(pid);
                    }
                    // The home fragment is refreshed on the UI thread once all rows are in memory.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MenuIndexFragment)fragList.get(1)).updateDbMode();

                        }
                    });

                }
                cur.close();
                dbUtil.close();
                actDB.close();

            }
        }).start();


        BridgeService.setNVSCameraListInterface(this);
        BridgeService.setSensorListInterface(this);



        if (LocalCameraData.listItems != null) {

            if (LocalCameraData.listItems.size() > 0) {
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(6);//有设备时走这个
                }
            } else {
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(5);//没有设备时走这个
                }
            }
        }
        if (mRefreshDevice != null) {
            mRefreshDevice.refreshStatus(3);
        }
    }

    // Without network, only refresh code 0 is sent. With network, login starts, and an update
    // check thread runs if Custom.isAppAutoUpdata is set.
    public void getData() {
        if (NetUtils.isNetworkAvailable(mContext)) {
            autoLogin();

            if (Custom.isAppAutoUpdata) {
                IHomeMainActivity.updateNewVersionRunnable updateNewVersionRunnable = new IHomeMainActivity.updateNewVersionRunnable();
                new Thread(updateNewVersionRunnable).start();
            }
        } else {
            if (mRefreshDevice != null) {
                Log.e("vst", "isNetworkAvailable == null");
                mRefreshDevice.refreshStatus(0);
            }
        }
    }

    // The answer to the check goes to checkUploadCallback.
    private void checkLoggerUpload() {
        Runnable run = new Runnable() {


            @Override
            public void run() {
                String parms = ParamsForm.getCheckLoggerUploadParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

                LogTools.debug("login", "logger server check：rParams=" + parms);

                OkHttpHelper.L().runPost("https://api.vendor.example/S043", parms, checkUploadCallback);
            }
        };

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(run);
    }

    private void autoLogin() {
        // Value 0: the login screen has already stored a key in LoginData, so the device list is
        // fetched with it and the answer goes to requestCallback2. The AI cache is cleared, push
        // registration starts, and getWebDataSucess enables the full comparison.
        if (IsAutoLogin == 0) {
            clearAiCache();
            regisXGpush.sendEmptyMessage(1);
            LogTools.debug("login", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW set");
            Runnable rl = new Runnable() {
                public void run() {
                    String rParams = ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
                    LogTools.debug("login", "rParams prepared");
                    OkHttpHelper.L().runPost("https://api.vendor.example/device/v2/show", rParams, requestCallback2);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rl);
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            // userid must be numeric at this point.
            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            PushConsoleManager.getInstance().commitPushToken(mContext, userid);
            checkLoggerUpload();//上传日志
            /************************push start****************************/
            final int typePush = getIntent().getIntExtra("pushType", 0);
            // Notification replay for push types 1, 2 and 3 with status 2.
            final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
            final String customContent = getIntent().getStringExtra("customContent");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (typePush == 1 && pushStatus == 2 && customContent != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1, 2, customContent, "ss");
                    } else if (typePush == 2 && pushStatus == 2 && customContent != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2, 2, customContent, "ss");
                    } else if (typePush == 3 && pushStatus == 2 && customContent != null) {

                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3, 2, customContent, "ss");
                    }
                }
            }).start();
            /************************push end****************************/
            getWebDataSucess = true;
            isGetPartDate = true;
        } else {
            // Token login. The last token is loaded and, if it has the form "a:b", cut to "b". It
            // is sent with the user id and the phone uuid, and the answer goes to
            // requestCallback1.
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            LogTools.debug("login", "lastToken loaded");
            loginDB.close();
            if (lastToken.split(":").length == 2)
                lastToken = lastToken.split(":")[1];
            // With a token of "0" or "-1", the method returns before any request or upload unless
            // the saved login_type is "dralenex".
            if (lastToken.equals("0") || lastToken.equals("-1")) {
                SharedPreferences preferences = getSharedPreferences("login_type", 0);
                if (!preferences.equals("") && !preferences.getString("login_type", "").equals("dralenex")) {
                    return;
                }
            }
            Runnable rl = new Runnable() {
                public void run() {
                    String phoneMac = LoginData.getDeviceUUID(mContext);
                    String autoLoginParams = ParamsForm.getAutoLoginParams(userid, phoneMac, lastToken, LanguageUtil.getCurrent());
                    OkHttpHelper.L().runPost("https://api.vendor.example/login/auto", autoLoginParams, requestCallback1);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rl);
            // Until "install_upload" is true, local smart devices of type 32 (B1), 16 (S1) and 80
            // (C1) are posted to the server with id "mac#type#ver"; other types are skipped.
            // Example: mac 123, type 32, version 1 posts "123#32#1" as B1.
            boolean uploaded = MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);
            if (!uploaded) {//未上传
                locatInfo = new DevLocationInfo(mContext);
                oneDevs = DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
                if (oneDevs != null) {
                    for (int i = 0; i < oneDevs.size(); i++) {
                        String uploadUserId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        String devId = oneDevs.get(i).mac + "#" + (int) oneDevs.get(i).type + "#" + (int) oneDevs.get(i).ver;
                        if (oneDevs.get(i).type == 32) {
                            smartType = "B1";
                        } else if (oneDevs.get(i).type == 16) {
                            smartType = "S1";
                        } else if (oneDevs.get(i).type == 80) {
                            smartType = "C1";
                        } else {
                            continue;
                        }
                        // lastToken serves as the auth parameter for these uploads.
                        String uploadParams = ParamsForm.getAddDeviceParams(lastToken, uploadUserId, oneDevs.get(i).devname, devId, "abcdef", smartType, "");
                        LogTools.d("api", "添加单品 flag  -- devId:" + devId);
                        OkHttpHelper.L().runPost("https://api.vendor.example/device/add", uploadParams, new BaseCallback() {
                            @Override
                            public void onResponse(int code, String object) {
                                LogTools.d("api", "添加单品 flag  -- code:" + code + ",json:" + object);
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                            }
                        });
                    }
                }
            }
        }
    }

	/**
	 * Loads the device list from the server and syncs local cameras and smart devices with it.
	 */
	private void getDeviceListAgain(final String loginResultNew, final String userid) {
		// Fetch and comparison run on a new thread; answers other than 200 are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String paramsStr = ParamsForm.getDeviceListsParams(loginResultNew, userid);
				LogTools.debug("common", "get devices from server\uff1arParams:" + paramsStr);
				OkHttpHelper.L().runPost("https://api.vendor.example/device/v2/show",
				        paramsStr, new BaseCallback() {
					@Override
					public void onFailure(Request request, Exception e) {
						LogTools.debug("common", "get devices from server\uff1aonFailure");
					}

					@Override
					public void onResponse(int responseCode, String jsonDataTemp) {
						LogTools.debug("common", "get devices from server\uff1aonResponse code:" + responseCode);
						if(responseCode == 200){
							// The per-run lists are reset, while addCameraMap is kept.
							localCameraUid = null;
							setviceCameraTempLists.clear();
							deleteCameraLists.clear();
							addCameraLists.clear();
							serviceCameraUid = null;
							serviceSmartUidLists.clear();
							deleteSmartMac.clear();
							int localCameraNum = LocalCameraData.listItems.size();
							// Snapshot of the local uids at the time of the answer, compared with
							// the server list below.
							localCameraUid = new String[localCameraNum];
							if(localCameraNum > 0){
								for (int i = 0; i < localCameraNum; i++) {
									String cameraTid = (String)LocalCameraData.listItems.get(i).get("cameraid");
									localCameraUid[i] = cameraTid;
								}
							}
							try {
								JSONArray array = new JSONArray(jsonDataTemp);
								for (int k = 0; k < array.length(); k++) {
									try {
										JSONObject login_Response = array.getJSONObject(k);
										try {
											NewPushUtils.updateInfo(getBaseContext(),login_Response,userid);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if(login_Response.optString("type").equals("IPC") || login_Response.optString("type").equals("0")){
											String camera_uid = login_Response.optString("did");
											// "-1" dids are not cameras and are skipped.
											if (!camera_uid.equals("-1")) {
												setviceCameraTempLists.add(camera_uid);
												String ownidStr = null;
												if(login_Response.has("doubleCheck")){
													ownidStr = login_Response.optString("doubleCheck");
												}
												String permission;
												if(ownidStr == null || ownidStr.isEmpty()){
													permission = "camera_general";
												} else {
													if(ownidStr.equals(userid))
														permission = "camera_major";
													else 
														permission = "camera_minor";
												}
												// Server cameras without "info" are listed for the
												// comparison but get no AddCameraBean, so they
												// cannot be added below.
												JSONObject object = login_Response.optJSONObject("info");
												if (object != null) {
													PackgeDataUt.saveInfo(IHomeMainActivity.this, object, camera_uid);
													if (object.has("ccid")) {
														update4GInfo(camera_uid, object.optString("ccid"));
													}
													String camera_name = object.optString("nickname");
													if(camera_name == null || camera_name.equals("")){
														camera_name = object.optString("name");
													}
													// A camera with no name gets the first unused "<net
													// camera text>N", for N from 1 to 99. With names 1
													// and 2 taken it becomes 3; if all 99 are taken, the
													// name stays empty.
													if(camera_name == null || camera_name.equals("")){
														for (int j = 1; j < 100; j++) {
															boolean cameraGrp = LocalCameraData.getCameraSameName(getString(R.string.net_carema) + j);
															if (!cameraGrp) {
																camera_name = getString(R.string.net_carema) + j;
																break;
															}														
														}
													}
													if(object.has("from")){
														MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + camera_uid, object.getString("from"));
													}
													String encryptionPwd = object.optString("encryptionPwd");
													String camera_pwd = object.optString("password");
													if (permission.equals("camera_major") || permission.equals("camera_minor")) { // dual authentication camera
														if(permission.equals("camera_major")){
															DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, camera_uid, camera_pwd);
															camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(camera_uid, encryptionPwd); 
														} else {
															if(encryptionPwd != null && !"".equals(encryptionPwd) && encryptionPwd.length() > 0){
																camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(camera_uid, encryptionPwd); 
															}
														}
														LogTools.debug("common", "get devices from server\uff1adecode pwd (dualauthentication) uid=" +camera_uid);
													} else {
														if(encryptionPwd != null && !encryptionPwd.equals("")){
															camera_pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(camera_uid, encryptionPwd, camera_pwd);
														}
														LogTools.debug("common", "get devices from server\uff1adecode pwd uid=" +camera_uid);
													}
													AddCameraBean addCameraBean = new AddCameraBean();
													addCameraBean.setCameraName(camera_name);
													
													
													// A changed name is applied and sent as code 11. The
													// password is compared only when the name matches; a
													// different password is applied and sent as code 12,
													// which restarts the link.
													String tempCameraName = LocalCameraData.getCameraName(camera_uid);
													if(!tempCameraName.equals(camera_name)){
														LogTools.debug("common", "get devices from server\uff1aserver--->local,db update name did="+ camera_uid + ", name=" + camera_name);
														LocalCameraData.upDateCameraName(camera_uid, camera_name);//update database
														Message msg = upDateDataHandler.obtainMessage();
														msg.what = 11;
														Bundle data = new Bundle();
														data.putString("cameraid", camera_uid);
														data.putString("camera_name", camera_name);
														msg.setData(data);
														msg.sendToTarget();
													} else {
														String camera_pwd2 = LocalCameraData.getCameraPwd(camera_uid);
														if(!camera_pwd2.equals(camera_pwd)){
															LogTools.debug("common", "get devices from server\uff1aserver--->local,db update pwd did="+ camera_uid);
															LocalCameraData.updateCameraInfo(camera_uid, camera_name, camera_pwd);//update database
															Message msg = upDateDataHandler.obtainMessage();
															msg.what = 12;
															Bundle data = new Bundle();
															data.putString("cameraid", camera_uid);
															data.putString("camera_pwd", camera_pwd);
															data.putString("camera_pwd", camera_pwd);
															msg.setData(data);
															msg.sendToTarget();
														}
													}
													
													
													addCameraBean.setCameraPwd(camera_pwd);
													addCameraBean.setCameraUid(camera_uid);
													addCameraBean.setCameraPermission(permission);
													addCameraMap.put(camera_uid, addCameraBean);

												}
											}
										} else if (login_Response.optString("type").equals("WL01")|| login_Response.optString("type").equals("WS01")) {
											// WL01/WS01 keys are the decimal value of the hex did,
											// matching OneDev.mac.
											long mac = Long.parseLong(login_Response.optString("did"), 16);
											serviceSmartUidLists.add("" + mac);
										} else if (login_Response.optString("type").equals("C1") || login_Response.optString("type").equals("S1") || login_Response.optString("type").equals("B1") 
												|| login_Response.optString("type").equals("D1") || login_Response.optString("type").equals("D2") || login_Response.optString("type").equals("3")
												 ||  login_Response.optString("type").equals("BLUE") || login_Response.optString("type").equals("SmokeAlarm") || login_Response.optString("type").equals("D2C")) {
											if(login_Response.optString("type").equals("BLUE") || login_Response.optString("type").equals("SmokeAlarm") || login_Response.optString("type").equals("D2C")){
												String did = login_Response.optString("did");
												serviceSmartUidLists.add(did);
											} else {
												String did = login_Response.optString("did");
												// Keys match the local ones: the decimal mac for
												// short dids, and the uppercased part before '#' for
												// long ones.
												if(did.length() < 32){
													long mac = StringUtils.convertUidMac(did);
													serviceSmartUidLists.add(""+ mac);
												} else {
													String upperCaseDid = did.substring(0, did.indexOf("#")).toUpperCase();
													serviceSmartUidLists.add(upperCaseDid);
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								serviceCameraUid = new String[setviceCameraTempLists.size()];
								for (int i = 0; i < setviceCameraTempLists.size(); i++) {
									serviceCameraUid[i] = setviceCameraTempLists.get(i);
								}
								
								LogTools.debug("common", "get devices from server\uff1acamera compare localNUM="+ localCameraUid.length + ", serviceNUM=" + serviceCameraUid.length);
								// The counts decide which direction is computed: more local
								// cameras computes only deletions, otherwise only additions are
								// computed. Example: local [A, B, C] against server [A, B] deletes
								// C, and local [A] against server [A, B] adds B. With equal
								// counts, only additions are computed.
								if(localCameraUid.length>serviceCameraUid.length){
									for (int i = 0; i < localCameraUid.length; i++) {
										if(serviceCameraUid.length > 0){
											for (int j = 0; j < serviceCameraUid.length; j++) {
												// As in the smart device check, a uid is added on
												// its first mismatch and removed once a match is
												// found. Only uids absent from the other side
												// remain.
												if(localCameraUid[i].equals(serviceCameraUid[j])){
													if(deleteCameraLists.contains(serviceCameraUid[j])){
														deleteCameraLists.remove(serviceCameraUid[j]);
													}
													break;
												} else {
													if(!deleteCameraLists.contains(localCameraUid[i])){
														deleteCameraLists.add(localCameraUid[i]);
													}
												}
											}
										} else {
											deleteCameraLists.add(localCameraUid[i]);
										}
									}
								} else {
									for (int i = 0; i < serviceCameraUid.length; i++) {
										if(localCameraUid.length>0){
											for (int j = 0; j < localCameraUid.length; j++) {
												if(serviceCameraUid[i].equals(localCameraUid[j])){
													if(addCameraLists.contains(localCameraUid[j])){
														addCameraLists.remove(localCameraUid[j]);
													}
													break;
												} else {
													if(!addCameraLists.contains(serviceCameraUid[i])){
														addCameraLists.add(serviceCameraUid[i]);
													}
												}
											}
										} else {
											addCameraLists.add(serviceCameraUid[i]);
										}
									}
								}

								LogTools.debug("common", "get devices from server\uff1aadd camera NUM="+ (addCameraLists != null ? addCameraLists : "null"));
								LogTools.debug("common", "get devices from server\uff1adelete local camera NUM="+ (deleteCameraLists != null ? deleteCameraLists : "null"));
								mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
								for (int i = 0; i < deleteCameraLists.size(); i++) {
									String uid = deleteCameraLists.get(i);
									// A camera that exists only locally because its upload is
									// pending is posted again instead of being deleted.
									if(MySharedPreferenceUtil.isPush2Server(mContext, uid)){
										LogTools.debug("common", "get devices from server\uff1agoto add camera to server uid=" + uid);
										CameraUpdateToos.getInstance().postCameraMessage(mContext);
									} else {
										//delete local camera
										new Thread(new ClearFile(uid)).start();
										// Local delete: files are cleared on a separate thread,
										// the DB row is removed, the laws password is emptied and
										// the dual-authentication password flag is turned off. The
										// login check row is removed and the upgrade list is
										// refreshed.
										dbUtil.open();
										dbUtil.deleteCamera(uid);
										dbUtil.close();
										//clear the laws pwd
										DualauthenticationData.getInstance().saveLawsPwd(mContext, uid, "");
										//close the dual authenticaiton pwd
										DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, uid, false);
										//delete the stored login check
										loginDB.open();
										loginDB.deleteCheck(uid);
										loginDB.close();
										if (MenuIndexFragment.upgradeListUpInterface != null) {
											MenuIndexFragment.upgradeListUpInterface.upgradedata();
										}
										//update the camera's push user
										String cameraPwd = LocalCameraData.getCameraPwd(uid);
										// The password is still available here because the camera
										// leaves LocalCameraData only when the delete broadcast
										// below is handled.
										NativeCaller.TransferMessage(uid, "set_update_push_user.cgi?loginuse=admin&loginpas=" + cameraPwd +
								                "&user=admin&pwd=" + cameraPwd + "", 1);
										// MyDelBroadReciver completes the delete: it removes the
										// camera from memory and tags and stops its P2P link.
										Intent deleteIntent = new Intent("com.setting.del");
										deleteIntent.putExtra("DID",uid);
										mContext.sendBroadcast(deleteIntent);
									}

								}
								for (int i = 0; i < addCameraLists.size(); i++) {
									for (Map.Entry<String, AddCameraBean> entry : addCameraMap.entrySet()) {
										if(addCameraLists.get(i).equals(entry.getKey())){
											AddCameraBean addCameraBean = entry.getValue();
											
											// For a camera deleted on this phone whose server
											// delete is pending, the delete is sent again instead
											// of the camera being re-added.
											if(MySharedPreferenceUtil.isPush2ServerDelete(mContext, addCameraBean.getCameraUid())){
												LogTools.debug("common", "get devices from server\uff1agoto delete camera to server uid=" + addCameraBean.getCameraUid());
												CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
											} else {
												//add local camera
												Intent intent = new Intent();
												intent.setAction("object.ipcam.client.camerainforeceiver");
												// The first use turns the sentinel into 1, so the
												// broadcast is handled as an add (code 1), which
												// also posts the camera to the server.
												if(option == 0xFFFF){
													option = 1;
												}
												intent.putExtra("camera_option", option);
												intent.putExtra("camera_name", addCameraBean.getCameraName());
												intent.putExtra("cameraid", addCameraBean.getCameraUid());
												intent.putExtra("camera_user", "admin");
												intent.putExtra("camera_pwd", addCameraBean.getCameraPwd());
												intent.putExtra("camera_permission", addCameraBean.getCameraPermission());
												// Dual-authentication status 1 for a major camera,
												// -1 otherwise.
												if("camera_major".equals(addCameraBean.getCameraPermission())){
													intent.putExtra("camera_dualauthentication_status", 1);
												} else if("camera_major".equals(addCameraBean.getCameraPermission())){
													intent.putExtra("camera_dualauthentication_status", 1);
												} else {
													intent.putExtra("camera_dualauthentication_status", -1);
												}
												sendBroadcast(intent);
											}
										}
									}
								}


								LogTools.d("mark", "=======================  \u534e\u4e3d\u4e3d\u7684\u5206\u5272\u7ebf ==============================");
								locatInfo = new DevLocationInfo(mContext);
								oneDevs = DevLocationInfo.getAllDev(mContext);

								// Stops when there are no local smart devices.
								if(oneDevs!=null && oneDevs.size()==0)return;
								localSmartMac = new String[oneDevs.size()];
								for (int i = 0; i < oneDevs.size(); i++) {
									LogTools.d("mark", "\u672c\u5730\u5355\u54c1\u6570\u636e:"+oneDevs.get(i).mac+","+oneDevs.get(i).devname);
									if(oneDevs.get(i).mac == 0 && (oneDevs.get(i).mac32 != null) && oneDevs.get(i).mac32.length()>0){
										localSmartMac[i] = oneDevs.get(i).mac32;
									} else {
										localSmartMac[i] = ""+oneDevs.get(i).mac;
									}
								}
								serviceSmartMac = new String[serviceSmartUidLists.size()];
								for (int i = 0; i < serviceSmartUidLists.size(); i++) {
									serviceSmartMac[i] = serviceSmartUidLists.get(i);
								}

								// deleteSmartMac ends up holding the local keys the server does
								// not list, found with the same add-then-remove scan as above.
								for (int i = 0; i < localSmartMac.length; i++) {
									if(serviceSmartMac.length > 0){
										for (int j = 0; j < serviceSmartMac.length; j++) {
											if(localSmartMac[i].equals(serviceSmartMac[j])){
												if(deleteSmartMac.contains(serviceSmartMac[j])){
													deleteSmartMac.remove(serviceSmartMac[j]);
												}
												break;
											} else {
												if(!deleteSmartMac.contains(localSmartMac[i])){
													deleteSmartMac.add(localSmartMac[i]);
												}
											}
										}
									} else {
										deleteSmartMac.add(localSmartMac[i]);
									}
								}

								// Each key is matched back to its OneDev by mac32 or decimal mac.
								// The device is then removed through HelperBenond, and its
								// per-device database, named after devname, is dropped.
								for (int i = 0; i < deleteSmartMac.size(); i++) {
									for (int j = 0; j < oneDevs.size(); j++) {
										String temp = "";
										if(oneDevs.get(j).mac == 0 && oneDevs.get(j).mac32 != null && oneDevs.get(j).mac32.length()>0){
											temp = oneDevs.get(j).mac32;
										} else {
											temp = oneDevs.get(j).mac+"";
										}
										if(deleteSmartMac.get(i).equals(temp)){
											String mac = deleteSmartMac.get(i)+"";
											String tablename = oneDevs.get(j).devname;

											new HelperBenond(mContext).delDev(mac+"", tablename);

											DbUtils db = DbUtils.create(mContext, tablename);
											try {
												db.dropDb(); // drop the device's database
											} catch (DbException e) {
												e.printStackTrace();
											}
										}
									}
								}

							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();
	}

    // Fills a device's credentials from the stored login. A null username falls back to the
    // "qq_name" preference ("qq" if absent), "qq" falls back to "sina_name" ("sina" if absent),
    // and "sina" becomes "test". Example: with no username and no qq_name, a stored sina_name is
    // used.
    public void setUserPwd(OneDev oneDev) {
        if (mContext != null) {
            String mUserName = LoginData.getUserInfoPwdShare(mContext,
                    "username");
            String mPassWord = LoginData.getUserInfoPwdShare(mContext,
                    "userpwd");
            if (mUserName == null) {

                mUserName = MySharedPreferenceUtil.getString(mContext,
                        "qq_name", "qq");
            }
            if (mUserName.equals("qq")) {

                mUserName = MySharedPreferenceUtil.getString(mContext,
                        "sina_name", "sina");
            }
            if (mUserName.equals("sina")) {

                mUserName = "test";
            }
            oneDev.setCameraUserName(mUserName);
            oneDev.setCameraPassWord(mPassWord);
        }

    }

    private void showCamera() {
        // Order: the full comparison when the list-only login holds a valid key, then the RZI data
        // fetch, then the firstUID flag.
        if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
                && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            try {
                ComparativeData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isGetPartDate) {
            try {
                getPartDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getFirstUid();
    }

    private boolean isZh() {
        // Compares the locale's language code, so "zh" returns true.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    private void getFirstUid() {
        // Sets the Custom.firstUID flag to true when any stored uid contains "vst" in any letter
        // case, and to false otherwise.
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        boolean dataExist = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String UID = cursor.getString(2);
                if (UID.toLowerCase().contains("vst")) {
                    dataExist = true;
                    MySharedPreferenceUtil.putBoolean(mContext,
                            Custom.firstUID, true);
                    break;
                }
            }
        }
        cursor.close();
        dbUtil.close();
        if (!dataExist) {
            MySharedPreferenceUtil.putBoolean(mContext,
                    Custom.firstUID, false);
        }
    }

    public void getPartDate() {

        // For each camera whose firmware supports RZI, plain or Zigbee, a thread fetches its part
        // list from NewApi. The answer replaces the stored RZI rows, except names that start with
        // "stu".
        int size = LocalCameraData.listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            final String did = (String) map.get("cameraid");
            final String camera_name = (String) map.get("camera_name");
            final String camera_pwd = (String) map.get("camera_pwd");
            if (SystemVer.isSupportRzi(did, getSystemVer(did))
                    || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String shareStr = NewApi.partShow2New(did);
                        if (shareStr != null) {
                            try {

                                JSONObject json = new JSONObject(shareStr);
                                int ret = json.optInt("ret");
                                int accErrcode = json.optInt("errcode");
                                // Only ret 1 with errcode 0 is applied.
                                if (ret == 1 && accErrcode == 0) {
                                    JSONArray jsonArray = json
                                            .getJSONArray("list");
                                    int length = jsonArray.length();
                                    if (length != 0) {
                                        dbUtil.open();
                                        removeLocalRziDeviceData(did);
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonObj = jsonArray
                                                    .getJSONObject(i);
                                            String name = jsonObj
                                                    .optString("name");
                                            String type = jsonObj
                                                    .optString("type");
                                            String uid = jsonObj
                                                    .optString("uid");
                                            String mac = jsonObj
                                                    .optString("mac");
                                            String mum = jsonObj.optString("mum");
                                            String libid = jsonObj.optString("libid");
                                            // There are two row kinds. mum "-1" with a real libid
                                            // is stored as "m" and loaded with downLibMy; libid
                                            // "-1" with a real mum is stored as "p" and loaded
                                            // with downLib. The second-to-last ':' field of the
                                            // name is passed as the password, so "a:b:c" passes
                                            // "b".
                                            if (mum.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
                                                String[] rzi_args = new String[]{
                                                        uid, name, type, "null", "m"};
                                                dbUtil.insertRZIData(rzi_args);
                                                String[] pwd = name.split(":");
                                                LoadRemoteLib.downLibMy(
                                                        uid, type,
                                                        pwd[pwd.length - 2],
                                                        libid);
                                            } else if (libid.equals("-1") && !mum.equals("-1") && !mum.equals("null")) {
                                                String[] rzi_args = new String[]{
                                                        uid, name, type, "null", "p"};
                                                dbUtil.insertRZIData(rzi_args);
                                                String[] pwd = name.split(":");
                                                LoadRemoteLib.downLib(uid, type,
                                                        pwd[pwd.length - 2],
                                                        mum);
                                            }
                                        }
                                        dbUtil.close();
                                    } else if (length == 0) {
										// removeLocalRziDeviceData opens dbUtil and leaves it
										// open, so this close pairs with that open.
										removeLocalRziDeviceData(
												did);
										dbUtil.close();
                                    }
                                    // Refresh code 3 follows every applied answer.
                                    upDateDataHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    // Compares the server cameras in serviceData with the uids loaded from the database. A server
    // camera not in dbCameraUID is new: it goes into memory with its permission and a no-inspect
    // row, and code 4 stores and starts it. A known camera is taken out of dbCameraUID and, if its
    // name or password differs, updated in memory and through code 3. Uids left over afterwards
    // exist only locally and are deleted through code 5.
    public void ComparativeData() {
        int size = LocalCameraData.serviceData.size();
        tags.clear();
        for (int i = size - 1; i >= 0; i--) {
            Map<String, Object> map = LocalCameraData.serviceData.get(i);
            final String did = (String) map.get("cameraid");
            final String camera_name = (String) map.get("camera_name");
            final String camera_pwd = (String) map.get("camera_pwd");
            final String camera_push = (String) map.get("camera_push");
            // 判断设备权限
            String camera_permission;
            // Same permission rule as requestCallback2: a value equal to the user id gives major,
            // another non-empty value minor, a missing or empty one general.
            if (map.containsKey("camera_doublecheck")) {
                String camera_doublecheck = (String) map
                        .get("camera_doublecheck");
                if (camera_doublecheck == null || camera_doublecheck.isEmpty()) {
                    camera_permission = "camera_general";
                } else {
                    if (camera_doublecheck.equals(userid)) {
                        camera_permission = "camera_major";
                    } else {
                        camera_permission = "camera_minor";
                    }
                }
            } else {
                camera_permission = "camera_general";
            }

            tags.add(did);
            // dbCameraUID is consumed here, so it must be refilled by getCameraList before another
            // comparison.
            if (!dbCameraUID.contains(did)) {
                LogTools.debug("common",
                        "get devices from server：server--->local,db add camera did="
                                + did + ", name=" + camera_name + ", permission="
                                + camera_permission);
                LogTools.LogWe("showDeviceName3:" + did + "," + "did:" + did
                        + "---name:" + camera_name
                        + ",status:0");
                LocalCameraData.AddCamera(camera_name, did, "admin", camera_pwd,
                        "0", "0");
                DualauthenticationData.getInstance().putPermissionToLocal(did,
                        camera_permission);
                loginDB.open();
                loginDB.insertNoInspectDid(did, 0);
                loginDB.close();
                if (isNeed) {
                    actDB.open();
                    actDB.saveChangeClientCheck(did, 0);
                    actDB.close();
                }

                Message msg = upDateDataHandler.obtainMessage();
                msg.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("cameraid", did);
                bundle.putString("camera_name", camera_name);
                bundle.putString("camera_pwd", camera_pwd);
                bundle.putString("camera_push1", camera_push);
                bundle.putString("camera_push2", camera_push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                msg.setData(bundle);
                msg.sendToTarget();
                upDateDataHandler.sendEmptyMessage(1);
            } else {
                dbCameraUID.remove(did);
                CameraParamsBean camera = LocalCameraData
                        .getCameraParams(did);
                String temp_name = camera.getName();
                String temp_pwd = camera.getPwd();
                // Cameras whose stored name or password is null are left unchanged.
                if (temp_name != null && temp_pwd != null) {
                    if (!temp_name.equals(camera_name)
                            || !temp_pwd.equals(camera_pwd)) {
                        LogTools.debug(
                                "common",
                                "get devices from server：server--->local,db update name pwd did="
                                        + did + ", name=" + camera_name);
                        LocalCameraData.updateCameraInfo(did, camera_name,
                                camera_pwd);
                        LocalCameraData.UpdateCameraInfoFromNet(did,
                                camera_name, camera_pwd);
                        Message msg = upDateDataHandler.obtainMessage();
                        msg.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("cameraid", did);
                        bundle.putString("camera_name", camera_name);
                        bundle.putString("camera_pwd", camera_pwd);
                        bundle.putString("camera_push1", camera_push);
                        bundle.putString("camera_push2", camera_push);
                        bundle.putString("door_push", "-1");
                        msg.setData(bundle);
                        msg.sendToTarget();
                        upDateDataHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
        // ---------需要删除的uid----------
        if (dbCameraUID.size() != 0) {
            // Each leftover uid becomes one delete message.
            for (Iterator iterator = dbCameraUID.iterator(); iterator
                    .hasNext(); ) {
                String did = (String) iterator.next();// 需要删除的
                Message msg = upDateDataHandler.obtainMessage();
                msg.obj = did;
                msg.what = 5;
                LogTools.debug("common",
                        "get devices from server：server--->delete local camera did="
                                + did);
                msg.sendToTarget();
            }
        }
        // Code 0 refreshes with 90 or 5, depending on whether cameras remain.
        upDateDataHandler.sendEmptyMessage(0);
    }

    private void saveLoginType(String type) {
        // Stores the login type, clears the stored third-party profiles and blanks the saved user
        // password.
        SharedPreferences xSp = mContext.getSharedPreferences("login_type", 0);
        xSp.edit().putString("login_type", type).commit();
        SharedPreferences sp = mContext.getSharedPreferences("sinaInfo", 0);
        sp.edit().clear().commit();
        sp = mContext.getSharedPreferences("qq_username", 0);
        sp.edit().clear().commit();
        sp = mContext.getSharedPreferences("userinfo", 0);
        sp.edit().putString("userpwd", "").commit();
    }

    /**
     * 发送CGI指令
     */
    private void sendCGi(final String did, final String str) {
        // Sets the camera's admin password to str. Cameras whose stored reboot flag is "1" use
        // PPPPUserSettingNew; all others use PPPPUserSetting.
        boolean isOpen = MySharedPreferenceUtil.getReboot(mContext, did)
                .equals("1") ? true : false;
        if (isOpen) {
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", "admin", str);
        } else {
            NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", str);
        }
    }

    @Override
    public void CallBack_SetSystemParamsResult(String did, int paramType,
                                               int paramResult) {
        // Last stage of the AP password flow, entered when the voice-password flag is 2, which is
        // set when a camera comes online with flag 1. On success the camera is rebooted unless its
        // reboot flag is "1", and the link is rebuilt with the stored password. The flag returns
        // to -1 whatever the result.
        if (ApManager.getInstance().getVoicePwdFlag(did) == 2) {
            LogTools.debug("ap", "(4)callback：----------restart----------did="
                    + did + ", result=" + paramResult);
            if (paramResult == 1) {
                if (!MySharedPreferenceUtil.getReboot(this, did)
                        .equals("1"))
                    NativeCaller.PPPPRebootDevice(did);
                String pwd = LocalCameraData.getCameraPwd(did);
                LogTools.debug("ap", "(4)callback：----------restart----------did="
                        + did);
                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext,
                        did, pwd);
            }
            ApManager.getInstance().putVoicePwdStatus(did, -1);
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        LogTools.debug("103set common status", "------1----setPPPPMsgNotifyData did="
                + did + ", type=" + type + ", param=" + param);
        // When CheckCameraID(did) is true, the notification is dropped; otherwise param becomes
        // the status.
        if (LocalCameraData.CheckCameraID(did))
            return;

        int status;

        // A camera listed in FinalConstants.personUidLists reports 20, whatever param said.
        personContain = false;
        status = param;
        if (FinalConstants.personUidLists != null
                && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did))
                    personContain = true;
            }
            if (personContain) {
                status = 20;
            }
        }
        // For type 5, the values -2, -3 and -4 all map to 8.
        if ((type == 5) && (status == -2 || status == -3 || status == -4))
            status = 8;

        // Type 5 with -8 marks the camera for re-adding and stops it; this result is neither
        // stored nor forwarded.
        if (type == 5 && param == -8) {
            AuthReAddManager.init().add(did);
            DualauthenticationUtils.stopPPPPAuto(did);
            status = 103;
        }

        // Types 1 and 5 are not connection states, so they are not written as the camera status.
        if ((type != 1) && (type != 5))
            LocalCameraData.upDateCameraStatus(did, status);
        // The arguments are passed as (did, type, status), which land in threadNotifyPPPMsg's
        // msgParamOuter = type and msgTypeOuter = status. Example: type 0 with param 2 stores
        // status 2 and runs the online path.
        if (type != 5 || param != -8)
            threadNotifyPPPMsg(did, type, status);
    }

    @Override
    public void setPPPPMsgNotifyDataVuid(String vuid, String did, int type, long param) {
        LogTools.debug("103set common status", "------1----setPPPPMsgNotifyDataVuid vuid:" + vuid + ", did=" + did + ", type=" + type + ", param=" + param);

        if (LocalCameraData.CheckCameraID(vuid))
            return;

        int status;

        // Type 8 carries the real uid and a time for a virtual uid. Both are stored and nothing
        // else happens.
        if (type == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(mContext, vuid, did);
            DualauthenticationData.getInstance().putVuidTempTime(mContext, vuid, param);
            return;
        }

        personContain = false;
        status = (int) param;
        if (FinalConstants.personUidLists != null
                && FinalConstants.personUidLists.size() > 0) {
            for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                if (FinalConstants.personUidLists.get(i).equals(did))
                    personContain = true;
            }
            if (personContain) {
                status = 20;
            }
        }
        // Here the type also becomes 0, so the status 8 is stored under the virtual uid and
        // handled by the status branch of threadNotifyPPPMsg.
        if ((type == 5) && (status == -2 || status == -3 || status == -4)) {
            type = 0;
            status = 8;
        }

        if (type == 5 && param == -8) {
            AuthReAddManager.init().add(did);
            AuthReAddManager.init().add(vuid);
            DualauthenticationUtils.stopPPPPAuto(did);
            status = 103;
        }

        // The status is stored and forwarded under the virtual uid.
        if ((type != 1) && (type != 5))
            LocalCameraData.upDateCameraStatus(vuid, status);
        if (type != 5 || param != -8L)
            threadNotifyPPPMsg(vuid, type, status);
    }

    private void threadNotifyPPPMsg(final String did, final int msgParamOuter, final int msgTypeOuter) {
        // Runs on the P2P pool. msgParamOuter holds the message type and msgType holds the status.
        // Types: 1 is the connection channel, 200 a refresh, 5 dual-authentication and password
        // results, 0 and 7 the connection status. After the switch the list is refreshed and a
        // pending alarm camera is checked.
        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                final int msgType = msgTypeOuter;
                LogTools.debug("common", "notify ppp msg： did=" + did + ", status=" + msgParamOuter + ", Type" + msgType);

                switch (msgParamOuter) {
                    case 1:
                        // For type 1 the status is the channel the link used; it is stored and
                        // recorded as the preferred mode for the current network.
                        LocalCameraData.UpdataCameraType(did, msgType);
                        try {
                            saveCameraConnectionMode(did, msgType);
                        } catch (Exception e) {
                        }
                        break;
                    case 200:
                        upDateDataHandler.sendEmptyMessage(1);
                        break;
                    case 5:
                        if (DualauthenticationData.getInstance().getPermission(did) != null) {
                            // For dual-authentication cameras the status is a protocol result.
                            // -2102 restarts the link when the saved key differs from the current
                            // login key. 1 and 2 both set the key on the camera and differ only in
                            // the stored password-open flag: false for 1, true for 2.
                            if (DualauthenticationData.getInstance().getPermission(did).equals("camera_major") || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor")) {
                                //防连代码
                                LocalCameraData.updateCameraDualAuthenticationStatus(did,msgType);
                                switch (msgType) {
                                    case -2102:
                                        //判断token是否失败，重新设置token
                                        //判断是否设置
                                        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
                                            break;
                                        }
                                        // The key saved for this camera is compared with the
                                        // URL-encoded current auth key. Only a difference triggers
                                        // the restart, with a 2-second pause between stop and
                                        // start.
                                        if (!TextUtils.equals(DualauthenticationData.getInstance().getDualauthenticationSetKey(mContext, did), DualauthenticationUtils.getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW))) {
                                            //重新设置
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String pwd = LocalCameraData.getCameraPwd(did);
                                                    DualauthenticationUtils.stopPPPPAuto(did);
                                                    try {
                                                        Thread.sleep(2000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    LogTools.debug("common", "start/stop ppp：fail token did=" + did);
                                                    startPPPP(did, "admin", pwd);
                                                }
                                            }).start();
                                        }
                                        break;
                                    case 1:
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        String key = DualauthenticationUtils.getUrlToken(mContext);
                                        NativeCaller.SetDualAuthenticationParam(did, pwd, key);
                                        DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, key);
                                        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                                        break;
                                    case 2:
                                        String pwdold = LocalCameraData.getCameraPwd(did);
                                        String newkeyold = DualauthenticationUtils.getUrlToken(mContext);
                                        NativeCaller.SetDualAuthenticationParam(did, pwdold, newkeyold);
                                        DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, newkeyold);
                                        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                                        break;
                                    default:
                                        break;
                                }
                                // This break sits inside the permission test, so general cameras
                                // fall through to the password check below.
                                break;
                            }
                        }
                        // Stage 1 of the AP password recovery. A wrong password while the flag is
                        // 0 and the stored password is not "888888" sets the flag to 1 and
                        // reconnects with "888888".
                        if (msgType == -2 && ApManager.getInstance().getVoicePwdFlag(did) == 0) {//防连时密码错误
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (pwd == null || pwd.equals("888888")) {
                            } else {
                                LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                ApManager.getInstance().putVoicePwdStatus(did, 1);
                                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                            }
                        }
                        break;
                    case 0:
                    case 7:
                        // Status 2 means the camera is online.
                        if (msgType == 2) {
                            // Lets the next CallBackGetStatus that reports face recognition fetch
                            // an AI token, once.
                            AiConfig.preloadAi = true;
                            // An online camera no longer needs offline restarts.
                            if (LocalCameraData.OfflineRestartPPPP.containsKey(did)) {
                                LocalCameraData.OfflineRestartPPPP.remove(did);
                            }
                            LocalCameraData.addOnlineCamera(did);
                            CameraParamsBean cameraParamsBean = LocalCameraData.getCameraParams(did);
                            String name = cameraParamsBean.getName();
                            String pwd = cameraParamsBean.getPwd();
                            // A camera still using "888888" is registered for a binding check.
                            if ("888888".equals(pwd)) {
                                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0",
                                        0L, 10, 1, true);
                            }
                            Message msg = new Message();
                            msg.obj = did;
                            LogTools.debug("play", "notify ppp msg： did=" + did + ", status=" + msgParamOuter + ", Type" + msgType);
                            // The sensor and status CGIs go out through getSensorParamHandler on
                            // the main thread.
                            getSensorParamHandler.sendMessage(msg);
                            if (isAddNewCamera && LocalCameraData.queryIsNewCamera(did)) {
                                LocalCameraData.removeNewAddCamera(did);
                            }
                            Bundle bd = new Bundle();
                            bd.putString("did", did);
                            bd.putString("ccid", MySharedPreferenceUtil.getMobileNum(mContext, did));
                            // Refreshes the camera's 4G card with its stored mobile number.
                            Message m2 = changePushHandler.obtainMessage();
                            m2.what = 1001;
                            m2.obj = bd;
                            m2.sendToTarget();

                            // Stage 2 of the AP flow: flag 1 becomes 2 and the stored password is
                            // pushed to the camera with sendCGi, and
                            // CallBack_SetSystemParamsResult finishes the flow. Flag 0 becomes -1.
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, pwd);
                            } else if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap", "(3)p2p：----------online----------did=" + did);
                            }

                            // Passing false sends nothing; upCameraUserList sends only when its
                            // flag is true.
                            upCameraUserList(did, pwd, false);
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();
                            actDB.open();
                            // A pending change-client row, created while isNeed was set, triggers
                            // one push-user CGI and is then deleted.
                            Cursor cursor = actDB.getChangeCheck(did);
                            int count = cursor.getCount();
                            if (count > 0) {
                                NativeCaller.TransferMessage(did,
                                        "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd
                                                + "&user=admin&pwd=" + pwd, 1);
                                actDB.deleteChangeClientCheck(did);
                            }
                            cursor.close();
                            actDB.close();
                            NativeCaller.TransferMessage(did, "get_factory_param.cgi?loginuse=admin&loginpas=" + pwd
                                    + "&user=admin&pwd=" + pwd, 1);
                            NativeCaller.TransferMessage(did, "get_params.cgi?loginuse=admin&loginpas=" + pwd
                                    + "&user=admin&pwd=" + pwd, 1);

                            // A snapshot is requested once when the "_getsnapshot" flag is set,
                            // and the flag is cleared.
                            if (MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false)) {
                                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&"
                                        + "loginuse=admin&loginpas=" + pwd
                                        + "&user=admin&pwd=" + pwd, 1);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);

                            }

                            String sVer = getSystemVer(did);

                            if (SystemVer.isBaByVer(did, sVer)) {
                                // The command is sent to this camera once per entry in the camera
                                // list, each time with that entry's user name and this camera's
                                // password. Each thread then sleeps 20 s and ends.
                                for (int i = 0, size = LocalCameraData.listItems.size(); i < size; i++) {
                                    final String camerauser = (String) (LocalCameraData.listItems.get(i).get("camera_user"));
                                    final String cameraPassword = pwd;
                                    new Thread(new Runnable() {
                                        public void run() {
                                            NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + camerauser + "&loginpas=" + cameraPassword, 1);
                                            try {
                                                Thread.sleep(20000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();

                                }

                            }
                        }
                        // Offline and failure statuses: 5 is stored as "5"; 6, 7 and 3 are stored
                        // as "6".
                        if (msgType == 6 || msgType == 7 || msgType == 5 || msgType == 3) {
                            String s = msgType == 5 ? "5" : "6";
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, s);
                            dbUtil.close();
                            if (msgType == 6) {
                                if (LocalCameraData.OfflineRestartPPPP.containsKey(did)) {
                                    // OfflineRestartPPPP holds the number of restarts left.
                                    // Example: 2 restarts and stores 1, the next offline restarts
                                    // and stores 0, and the one after removes the entry without
                                    // restarting.
                                    int count = LocalCameraData.OfflineRestartPPPP.get(did);
                                    if (count <= 0) {
                                        LocalCameraData.OfflineRestartPPPP.remove(did);
                                    } else {
                                        count--;
                                        LocalCameraData.OfflineRestartPPPP.put(did, count);
                                        //重启
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        LogTools.debug("common", "start/stop ppp：@@@@@@off line start p2p@@@@@ did=" + did + ", count=" + count);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }
                            }
                            if (msgType == 7 || msgType == 3) {
                                if (!DualauthenticationUtils.netAp(mContext)) {
                                    LogTools.debug("common", "start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status=" + LocalCameraData.LowerPowerDevices.get(did));
                                    // Timeouts of low-power BMG or BMW cameras restart their link
                                    // unless their low-power state is 22; a connect state of -2 is
                                    // stopped first. Nothing happens while the phone is on a
                                    // camera AP network.
                                    if (LocalCameraData.LowerPowerDevices != null && LocalCameraData.LowerPowerDevices.get(did) != null && (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did)) && LocalCameraData.LowerPowerDevices.get(did) != 22) {
                                        if (NativeCaller.GetP2PConnetState(did) == -2) {
                                            DualauthenticationUtils.stopPPPPAuto(did);
                                        }
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }
                            }
                        }
                        // Status 8 runs the same stage-1 AP password recovery as the -2 result
                        // above.
                        if (msgType == 8) {
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                if (pwd == null || pwd.equals("888888")) {
                                } else {
                                    ApManager.getInstance().putVoicePwdStatus(did, 1);
                                    LogTools.debug("ap", "(2)p2p：----------pwd wrong & restart----------did=" + did + ", pwd=888888");
                                    DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (LowPowerUtils.isLowPower(did)) {
                    upDateDataHandler.sendEmptyMessage(1);
                } else {
                    upDateDataHandler.sendEmptyMessage(1);
                }


                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    // 在每次界面数据更新后,再判断一下是否需要做播放操作
                    String _did = (String) map.get("cameraid");
                    // If an alarm opened the app for a camera that is now online (status 2), the
                    // stored alarm uid is reset to "0" and playback opens for that camera. The uid
                    // match ignores case.
                    String alarmDid = AlarmStartSharedPreferenceUtil.getAlarmDID(mContext);
                    if (_did != null && alarmDid != null && _did.equalsIgnoreCase(alarmDid)) {
                        int status = (Integer) map.get("pppp_status");
                        if (status == 2) {
                            AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                            goPlayActivity(i, 1);
                        }
                    }
                }
            }
        });
    }

    public void setPPPPSnapshotNotify(String did, byte[] bImgData, int len) {//图片回调方法,存入手机
        LogTools.logW("setPPPPSnapshotNotify 2 UpdateCameraImage SnapshotNotify =" + did);
        LogTools.e("setPPPPSnapshotNotify did =" + did + "***" + bImgData.length + "***" + len);
        // 保存到本地
        Bitmap bmp = BitmapFactory.decodeByteArray(bImgData, 0, len);
        // Bytes that do not decode to a bitmap are ignored. The file is written on the common
        // pool.
        if (bmp == null) {
            return;
        }
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                saveBmpToSDcard(did, bmp);
            }
        });
    }


    // Clears the image loader's memory and disk caches so views reload the new file. The snapshot
    // overwrites <did>.jpg under EyeCloud/epitome on external storage at JPEG quality 50. The
    // bitmap is recycled afterwards, so callers must not reuse it. IO errors are only logged.
    private void saveBmpToSDcard(String did, Bitmap bmp) {
        //如果收到图片回调后清楚全部缓存
        UniversalLoader.getIns().clearMemoryCache();
        UniversalLoader.getIns().clearDiscCache();
        File path = new File(Environment.getExternalStorageDirectory(), "EyeCloud/epitome");
        if (!path.exists()) {
            path.mkdirs();
        }
        // 取出图片通过流保存到SD卡，
        FileOutputStream image = null;
        try {
            File filepathiamge = new File(path, did + ".jpg");
            image = new FileOutputStream(filepathiamge);
            String strimaepath = filepathiamge.getAbsolutePath();

            if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, image)) {
                image.flush();
                image.close();

            }
            if (!bmp.isRecycled()) {
                bmp.recycle();// 回收内存
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                try {
                    image.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setCameraTimeZoneByPhoneTime(String did) {
        TimeZone timeZone = TimeZone.getDefault();
        // The camera's zone value is minus the phone's raw offset in seconds, without daylight
        // saving. Example: UTC+8 has a raw offset of 28,800,000 ms, which gives -28800.
        int deviation = -timeZone.getRawOffset();
        int timeZoneIndex = deviation / 1000;
        int phoneTime = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // Sends the current phone time in seconds, with that zone and NTP enabled against a fixed
        // server name.
        NativeCaller.PPPPDatetimeSetting(did, phoneTime, timeZoneIndex, 1, "time.windows.com");
    }

    public void upCameraUserList(String did, String password, boolean mFullScreen) {
        // Sends the push-user CGI only when the flag is true.
        if (mFullScreen) {
            NativeCaller.TransferMessage(did,
                    "set_update_push_user.cgi?loginuse=admin&loginpas=" + password
                            + "&user=admin&pwd=" + password, 1);
        }
    }

    private String getSystemVer(String did) {
        // Firmware versions are kept per uid in "system_firm", where "0" means unknown. The cast
        // holds because mContext is this activity.
        SharedPreferences settings = ((Activity) mContext)
                .getSharedPreferences("system_firm",
                        Context.MODE_PRIVATE);
        String string = "";
        try {
            string = settings.getString(did, "0");
        } catch (Exception e) {
        }
        return string;
    }


    // Queues the 4G card refresh (changePushHandler code 1001) for the camera.
    public void update4GInfo(String did, String ccid) {
        Bundle bd = new Bundle();
        bd.putString("did", did);
        bd.putString("ccid", ccid);
        Message m2 = changePushHandler.obtainMessage();
        m2.what = 1001;
        m2.obj = bd;
        m2.sendToTarget();
    }

    // Returns the DB result, so the edit path can stop when the row was not updated.
    private boolean UpdataCamera2db(String did, String cameraname,
                                    String cameraid, String camerauser, String camerapass,
                                    String cameraport, String cameratype, String camerachannle) {
        dbUtil.open();
        boolean bl = dbUtil.updateCamera(did, cameraname, cameraid, camerauser, camerapass, cameraport, cameratype, camerachannle);
        dbUtil.close();
        return bl;
    }

    private void addCamera2db(String did, String cameraname, String cameraid,
                              String camerauser, String camerapass, String cameraport,
                              String cameratype, String camerachannle) {
        // The arguments are forwarded in the order received, with "-1" appended; callers here pass
        // the name first, then the uid.
        dbUtil.open();
        dbUtil.createCamera(did, cameraname, cameraid, camerauser, camerapass, cameraport, cameratype, camerachannle, "-1");
        dbUtil.close();
    }

    private void updateCamera2name(String did, String name) {
        dbUtil.open();
        dbUtil.updateCameraName(did, name);
        dbUtil.close();
    }

    private void updateCamera2Pwd(String did, String pwd) {
        dbUtil.open();
        dbUtil.updateCameraPwd(did, pwd);
        dbUtil.close();

    }

    private String getDevice4G(String did) {
        String string = "0";
        try {
            SharedPreferences settings = BaseApplication.getContext()
                    .getSharedPreferences("lower_type",
                            Context.MODE_PRIVATE);
            string = settings.getString(did, "0");
        } catch (Exception e) {
        }
        return string;
    }

    private void showExitLoginDialog() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        // The dialog offers a re-login; both buttons only close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(
                getResources().getString(R.string.str_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                getResources().getString(com.pay.library.R.string.str_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Message m = rHandler.obtainMessage();
        m.what = 13;
        // The advert needs the root view attached, so it is shown 500 ms after the window is
        // attached.
        rHandler.sendMessageDelayed(m, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed on every resume.
        upDateDataHandler.sendEmptyMessage(1);
        upDateDataHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dual-authentication cameras added as major with config status 1 were queued by
                // the add broadcast. While the dialog exists, each gets its config status reset to
                // 0. The loop stops at a camera that is neither a Wi-Fi or 4G low-power model nor
                // hides its plain-text password, and the queue is cleared afterwards.
                List<String> uids = DualauthenticationData.getInstance().getCheckLawsUid();
                if (uids != null && uids.size() > 0) {
                    if (!isFinishing()) {
                        for (int a = 0; a < uids.size(); a++) {
                            String uid = uids.get(a);
                            final String permission = DualauthenticationData.getInstance().getPermission(uid);
                            if (permission != null && !permission.isEmpty()) {
                                if (permission.equals("camera_major")) {
                                    int type_zoom = DualauthenticationData.getInstance().getCameraConfigStatus(uid);
                                    if (type_zoom == 1) {
                                        if (mDualAuthenticationTwoDialog != null) {
                                            DualauthenticationData.getInstance().putCameraConfigStatus(uid, 0);
                                            if (!LowPowerUtils.isWifiOr4G(uid) && !MySharedPreferenceUtil.isHidePlainTextPwd(uid)) {
                                                break;
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);

        // 语音检验结果弹框
        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Result of a voice add: 0 shows the result dialog while the activity is still
                // alive, and 2 shows a toast that the camera is already present. Any result is
                // cleared once handled.
                int status = DualauthenticationData.getInstance().getCameraHomeStatus();
                if (status != -1) {
                    if (status == 0) {
                        VoiceHomeResultDialog mVoiceHomeResultDialog = new VoiceHomeResultDialog(IHomeMainActivity.this);
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this))
                            mVoiceHomeResultDialog.showDialog(true, DualauthenticationData.getInstance().getCameraHomeName());
                    } else if (status == 2) {
                        ToastUtils.showPositionToast(IHomeMainActivity.this, getResources().getString(R.string.voicerecog_have_camera_tip), 3000);
                    }
                    DualauthenticationData.getInstance().clearCameraHome();
                }
            }
        }, 100);

        // Notification extras open their screen once. affair opens TakePicDoorBellPushActivity
        // with time, image url and uid; doorbell opens DoorBellAlarmActivity; alarm opens
        // LockAlarmActivity. The extras are then removed, so a later resume does not open them
        // again.
        if (getIntent().getSerializableExtra("affair") != null) {
            LogTools.print("IHomeMainActivitydo have affair here");
            PushAffair mpa = (PushAffair) getIntent().getSerializableExtra("affair");
            Intent mintent = new Intent(this, TakePicDoorBellPushActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.putExtra("time", mpa.getTime());
            mintent.putExtra("imgurl", mpa.getImgurl());
            mintent.putExtra("uid", mpa.getUid());
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("doorbell") != null) {
            Intent mintent = new Intent(this, DoorBellAlarmActivity.class);
            mintent.putExtra("doorbell", getIntent().getSerializableExtra("doorbell"));
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("alarm") != null) {
            Intent mintent = new Intent(this, LockAlarmActivity.class);
            mintent.putExtra("alarm", getIntent().getSerializableExtra("alarm"));
            startActivity(mintent);
        }
        getIntent().removeExtra("affair");
        getIntent().removeExtra("doorbell");
        getIntent().removeExtra("alarm");
    }

    @Override
    @ReleaseJointPoint
    public void onDestroy() {


        LogTools.print("生命周期：onDestroy");


        // Teardown order: dialogs and push first, then the auth key is cleared and the receivers
        // and service are unbound. AI is released, BridgeService is released and stopped, native
        // data is freed, the external cache is cleared and the traffic counters are reset.
        PrivacyManager.getInstance().dismiss();
        SmartHomeUtils.getInstance().destroy();
        PushConsoleManager.getInstance().exitPush();

        Log.e("vst", " CameraGridActivity onDestroy() 1");
        isNeed = false;
        LogTools.e("IHomeMainActivity", "onDestroy");
        LogTools.saveLogToOverApp();

        ApManager.getInstance().releaseWiFi(mContext);

        SensorDoorData.sensordoorItems.clear();
        // 清除authkey信息
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;

        if (mContext != null) {
            // unregisterReceiver throws for a receiver that was never registered, so this relies
            // on onStart having run.
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }

        AiHelper.releaseAi();

        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }

        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }
        if (broadcast != null) {
            unregisterReceiver(broadcast);
        }
        DualauthenticationLocalManager.getInstance().msgUnBindService();
        Log.e("vst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(IHomeMainActivity.this, BridgeService.class);
        stopService(intent);
        stopService(new Intent(mContext, ShakeService.class));
        // LocalCameraData is cleared before the native side is freed.
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
        cleanExternalCache(IHomeMainActivity.this);

        // 重置wifi和4g的流量
        SharedFlowData.setSharedPreference3gFlowData(0.0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0, getApplicationContext());
        super.onDestroy();

    }

    private void cleanExternalCache(Context mContext) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Only files directly in the external cache folder are deleted; a non-empty subfolder
            // stays because File.delete fails on it.
            deleteFilesByDirectory(mContext.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {

        LocalCameraData.clearAllData();

        NativeCaller.Free();

    }

    /*
     * 通过index跳转到播放界面
     */
    public void goPlayActivity(int index, int isAlarm) {
        // Opens playback for list position index. The map must hold Integer values for
        // pppp_status, camera_type and camera_type_zoom, since they are unboxed. The full list is
        // passed along with request code 2.
        Map<String, Object> map = LocalCameraData.listItems.get(index);
        if (map == null) {
            return;
        }

        int connectstatus = (Integer) map.get("pppp_status");
        String cameraname = (String) map.get("camera_name");
        String cameraid = (String) map.get("cameraid");
        String camerauser = (String) map.get("camera_user");
        String camerapwd = (String) map.get("camera_pwd");
        int cameratype = (Integer) map.get("camera_type");

        int typezoom = (Integer) map.get("camera_type_zoom");
        Intent it = new Intent(mContext, CameraPlayActivity.class);
        it.putExtra("camera_name", cameraname);
        it.putExtra("cameraid", cameraid);
        it.putExtra("camera_user", camerauser);
        it.putExtra("camera_pwd", camerapwd);
        it.putExtra("isAlarm", isAlarm);
        it.putExtra("camera_type", cameratype);
        it.putExtra("enterFlag", "play");
        it.putExtra("type_zoom", typezoom);
        it.putExtra("position", "" + index);
        it.putExtra("pppp_status", connectstatus);
        it.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(it, 2);
    }


    private void qrToast() {
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1011 with result -10 means an invalid QR code.
        if (requestCode == 1011 && resultCode == -10) {
            qrToast();
        } else if (requestCode == 200) {
            // A camera deleted from its settings screen: memory, link and low-power entry are
            // removed, and when no camera is left the message helper logs out.
            if (data != null && data.hasExtra("DID")) {
                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                DualauthenticationUtils.stopPPPPAuto(did); //断开设备连接
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) {
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
                if (mRefreshDevice != null) mRefreshDevice.refreshStatus(3);

                if (LocalCameraData.listItems.size() == 0) {
                    // 设备已全部删除
                    VstCamMsgHelper.l().logout(mContext);
                }
            }
        } else if (resultCode == 20 && data != null && data.hasExtra("cameraid")) { // a camera's settings deleted it
            // Result code 20 marks the camera as deleted on this phone (isPush2ServerDelete),
            // sends the server delete, removes the DB row and runs the common delete broadcast.
            String did = data.getStringExtra("cameraid");
            MySharedPreferenceUtil.saveIsPush2ServerDelete(mContext, did, true);
            CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
            dbUtil.open();
            dbUtil.deleteCamera(did);
            dbUtil.close();
            sendBroadcast(new Intent(DEL_ACTION).putExtra("DID", did));
        }
    }

    /**
     * 保存软件最新版本信息到本地
     */
    private void saveUpdateVer(String verstr) {
        // Stores the version the user declined in "Localver".
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("Localver", 0);
        Editor editor = mSharedPreferences.edit();
        editor.putString("ver", verstr);
        editor.commit();
    }

    /**
     * 返回本地软件最新版本信息
     *
     */
    private String getUpdateVer() {
        SharedPreferences localCache = mContext.getSharedPreferences("Localver", 0);
        String lastUpdateVer = localCache.getString("ver", "0");
        return lastUpdateVer;
    }

    private void checkUpdateFormJson() {
        // Fetches the update JSON. The tip follows the app language: Korean, Russian, French, Hong
        // Kong, Italian, Japanese and Taiwan texts are unicode-decoded, German and Spanish are
        // used as they are, and other languages get English.
        OkHttpHelper.L().runGet(Custom.apkupdate, new HttpCallBack() {
            @Override
            public void onError(JsonBean bean) {

            }

            @Override
            public void onFinish(JsonBean bean) {
                if (bean == null || bean.getJson().equals("")) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(bean.getJson());
                    String versionname = result.optString("version");
                    String date = result.optString("date");
                    String type = result.optString("type");
                    String downloadurl = result.optString("Download");
                    String hash = result.optString("hash");
                    int version_code = result.optInt("version_code");
                    String ms_cn = result.optString("ms_cn");
                    ms_cn = StringUtils.decodeUnicode(ms_cn);
                    String ms_en = result.optString("ms_en");
                    String tip;
                    if (LanguageUtil.isKRLanguage()) {
                        String ms_ko = result.optString("ms_ko");
                        ms_ko = StringUtils.decodeUnicode(ms_ko);
                        tip = ms_ko;
                    } else if (LanguageUtil.isRueeLanguage()) {
                        String ms_ru = result.optString("ms_ru");
                        ms_ru = StringUtils.decodeUnicode(ms_ru);
                        tip = ms_ru;
                    } else if (LanguageUtil.isFrLanguage()) {
                        String ms_fr = result.optString("ms_fr");
                        ms_fr = StringUtils.decodeUnicode(ms_fr);
                        tip = ms_fr;
                    } else if (LanguageUtil.isDeLanguage()) {
                        String ms_de = result.optString("ms_de");
                        tip = ms_de;

                    } else if (LanguageUtil.isEsLanguage()) {
                        String ms_es = result.optString("ms_es");
                        tip = ms_es;
                    } else if (LanguageUtil.isHkLanguage()) {
                        String ms_hk = result.optString("ms_hk");
                        tip = StringUtils.decodeUnicode(ms_hk);
                    } else if (LanguageUtil.isItLanguage()) {
                        String ms_it = result.optString("ms_it");
                        ms_it = StringUtils.decodeUnicode(ms_it);
                        tip = ms_it;
                    } else if (LanguageUtil.isJaLanguage()) {
                        String ms_ja = result.optString("ms_ja");
                        ms_ja = StringUtils.decodeUnicode(ms_ja);
                        tip = ms_ja;
                    } else if (LanguageUtil.isTWLanguage()) {
                        String ms_tw = result.optString("ms_tw");
                        ms_tw = StringUtils.decodeUnicode(ms_tw);
                        tip = ms_tw;
                    } else {
                        tip = ms_en;
                    }

                    UpDataInfo.AddDate(versionname, date, type, downloadurl, hash, ms_cn, tip, version_code);
                    // The hash is kept for the MD5 check in downLoad.
                    IHomeMainActivity.this.apkHash = hash;

                    // Type "0" sends what 2 to getHandler, whose dialog offers update or exit.
                    // Type "1" raises refresh code 4 only when the server version is newer than
                    // the installed one.
                    if (type != null && type.equals("0")) { //选择升级
                        IHomeMainActivity.this.downloadurl = downloadurl;
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bd = new Bundle();

                        // With the lunar setting the Chinese text ms_cn replaces the selected tip.
                        if (LanguageUtil.isLunarSetting()) {
                            bd.putString("tip", ms_cn);
                        } else {
                            bd.putString("tip", tip);

                        }
                        msg.setData(bd);

                        getHandler.sendMessage(msg);
                    } else if (type != null && type.equals("1")) { //强制升级
                        IHomeMainActivity.this.downloadurl = downloadurl;
                        String appLocalVsersion = AppUtils.getVersionName(mContext);
                        boolean IsUpdate = CameraForceUpdateTools.judgeAppVersionUpdate(versionname, appLocalVsersion);
                        if (IsUpdate) { //如果满足升级条件
                            if (mRefreshDevice != null)
                                mRefreshDevice.refreshStatus(4);  //刷新强制升级码
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断SD卡是否存在
     *
     */
    private boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 下载软件的线程
     *
     */
    private void downLoad(String url) {
        // progressDialog must already exist. The download runs on its own thread into update.apk
        // on external storage.
        progressDialog.show();
        Thread downLoadThread = new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet getHttp = new HttpGet(OkHttpHelper.local(url));
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOuputStream = null;
                try {
                    response = httpClient.execute(getHttp);
                    HttpEntity entity = response.getEntity();
                    fileLength = (int) entity.getContentLength(); // 根据响应获取文件大小
                    is = entity.getContent();
                    // Fails early only when there is neither a length nor a stream.
                    if (fileLength <= 0 && is == null) {
                        // 文件不存在
                        send(3);
                        return;
                    }
                    // 创建缓冲区
                    byte[] buffer = new byte[1048576];
                    // 每次读取的长度，如果为-1，代表全部读取完毕
                    int len = 0;
                    // 已读取的数据长度
                    int count = 0;

                    // Writes update.apk at the root of external storage, replacing any earlier
                    // file.
                    File file = new File(Environment.getExternalStorageDirectory().getPath(),
                            "update.apk");
                    fileOuputStream = new FileOutputStream(file);
                    downlaodLength = 0;
                    send(0);
                    while ((len = is.read(buffer)) != -1) {
                        fileOuputStream.write(buffer, 0, len);
                        count += len;
                        // 计算进度条位置
                        if (fileLength > 0) {
                            // Long arithmetic avoids int overflow, since count * 100 passes 2^31
                            // once count exceeds about 21 MB. Example: 5,000,000 of 20,000,000
                            // bytes gives 25.
                            downlaodLength = (int) (((long) count * 100) / fileLength);
                        }
                        send(1);
                    }
                    fileOuputStream.flush();
                    fileOuputStream.close();
                    // The file is installed only when its MD5 matches apkHash, ignoring case; a
                    // null apkHash never matches.
                    if (!EncryptionUtils.fileMD5(file).equalsIgnoreCase(apkHash)) {// 与更新信息的MD5不符，不安装
                        send(3);
                        return;
                    }
                    // 下载完成
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOuputStream != null) {
                            fileOuputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        };

        downLoadThread.start();
    }

    void down() {
        // Back on the main thread, this closes the dialog, shows the toast and starts the install.
        downhandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall),
                            Toast.LENGTH_LONG).show();
                }
                update();
            }
        });

    }

    void update() {
        Log.d("IHomeMainActivity", "------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");

        // From VERSION_CODES.N on, the file is shared through FileProvider with read permission,
        // since plain file URIs are refused there; older versions use a file URI. The activity
        // finishes either way.
        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, "vstc.eye4zx.client.fileProvider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            startActivity(intent);

        } else {
            // 安装包不存在
            Toast.makeText(mContext, getResources().getText(R.string.install_fail), Toast.LENGTH_LONG)
                    .show();
        }
        finish();
    }

    // Progress steps from the download thread reach downhandler as what codes.
    private void send(int what) {
        Message msg = new Message();
        msg.what = what;

        downhandler.sendMessage(msg);
    }

    public void setSensorStatus(String DID, String resultparameter) {
        Log.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + resultparameter + "--did======" + DID);
        // Parses the armsetstatus= value; Integer.valueOf throws when it is not a number.
        int arm_set_status = Integer.valueOf(MyStringUtils.spitValue(resultparameter, "armsetstatus="));
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("did", DID);
        b.putInt("isArming", arm_set_status);
        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }

    /**
     * 改变sensor状态
     */
    public void changeCameraSensorStatus(final String did, int pppp_otherAlarmStatus, boolean flag) {
        // Alarm status 5 means armed (1), 6 means disarmed (0), and anything else gives -1. With
        // flag set, the matching sound is tried and the looping alarm is stopped (code 2).
        int arm_set_status = -1;
        if (pppp_otherAlarmStatus == 5) {
            arm_set_status = 1;
            if (flag) {
                PlaySound(1, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }

        } else if (pppp_otherAlarmStatus == 6) {
            arm_set_status = 0;
            if (flag) {
                PlaySound(0, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }

        }
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("did", did);
        b.putInt("isArming", arm_set_status);
        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }

    private void PlaySound(int soundType, int times) {
        int soundId;
        switch (soundType) {
            case 0:
                // Only type 2 maps to a sound. Types 0 and 1 yield -1 and return without playing.
                soundId = isZh() ? -1 : -1;
                break;
            case 1:
                soundId = isZh() ? -1 : -1;
                break;
            case 2:
                soundId = R.raw.sensor_alarm;
                break;
            default:
                soundId = -1;
        }

        if (soundId == -1) {
            return;
        }
        LinkCameraSound.getInstance().playSound(soundId, times, mContext);
    }

    public void sensorAlarmSound(int state) {
        if (state == 1) {
            // State 1 starts the alarm once: the music volume is saved and raised to maximum, and
            // the sound loops until state 2.
            if (sensorMediaPlayer == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer = MediaPlayer.create(mContext, R.raw.sensor_alarm);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }

        }

        try {
            // State 2 restores the saved volume and releases the player; errors are ignored.
            if (state == 2) {
                if (sensorMediaPlayer != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {

        }
    }

    private void getCameraPwd(String uid) {
        dbUtil.open();
        // Scans all stored passwords and sends a snapshot request for the row whose id equals uid.
        Cursor cursor = dbUtil.getPwdCamera();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String _id = cursor.getString(0);
                String pwd = cursor.getString(1);
                if (uid.equals(_id)) {
                    String cmdGet = "snapshot.cgi?&res=1" + "&loginuse=admin" + "&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(uid, cmdGet, 1);
                }
            }
            cursor.close();
        }
        dbUtil.close();
    }

    private void takePicture(final Bitmap bitmap, final String uid) {

        new Thread() {
            public void run() {
                savePicToSDcard(bitmap, uid);
            }
        }.start();

    }

    private void savePicToSDcard(Bitmap bitmap, String uid) {
        // Synchronized on the activity so concurrent saves do not interleave their DB access.
        // Files are named "<date>_<uid>.jpg" with minute precision, so two pictures of one camera
        // within the same minute share a file.
        synchronized (this) {
            String strDate = getStrDate();
            FileOutputStream outStream = null;
            try {
                File saveDir = new File(Environment.getExternalStorageDirectory(),
                        "EyeCloud/sensorDoor_pic");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                File file = new File(saveDir, strDate + "_" + uid + ".jpg");
                outStream = new FileOutputStream(file);
                // The DB row is written only when the JPEG (quality 100) was written.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                    outStream.flush();
                    // 接下下面添加数据库代码
                    dbUtil.open();
                    dbUtil.createSensorPic(uid, file.getAbsolutePath(), "picture", strDate);
                    dbUtil.close();
                }
            } catch (Exception e) {
                Log.d("IHomeMainActivity", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getStrDate() {
        Date date = new Date();
        // Output shape yyyy-MM-dd_HH_mm, without seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd_HH_mm");
        String strDate = dateFormat.format(date);
        return strDate;
    }

    @Override
    public void getDoorBellData(String did, byte[] picture, int len) {

        // The door bell callback is cleared first, so one picture is handled per registration.
        BridgeService.setDoorBellToNull();
        Bitmap bmpin = BitmapFactory.decodeByteArray(picture, 0, len);
        if (bmpin == null) {
            Log.e("IHomeMainActivity", "报警抓图失败!");
        } else {
            takePicture(bmpin, did);
        }
    }

    /**
     * 获取人脸识别令牌串
     */
    private void getAiDiscernInfo(String uid, String pwd) {
        // Asks the AI helper for a face-recognition token 500 ms later.
        LogTools.debug("ai_camera_config", "(API)：get token did=" + uid + ", pwd=" + pwd);
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(uid)
                .setPwd(pwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken)
                .build());
    }

    // Asks the AI helper to clear its cache 500 ms later; called at the start of the list-only
    // login.
    private void clearAiCache() {
        LogTools.debug("ai_camera_config", "(API)：clear cache");
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache)
                .build());
    }

    public void CallBackGetStatus(String did, String pbuf, int status) {
        // Only status 24577 is handled. The reply holds key=value pairs read with spitValue, and
        // several checks below compare the values with "-1".
        if (status == 24577) {
            LogTools.debug("CallBackGetStatus common", "did=" + did + ", resultPbuf=" + pbuf + ", cmd=" + status);
            String pwd = LocalCameraData.getCameraParams(did).getPwd();
            MyStringUtils.spitValue(pbuf, "upnp_status=");
            String cameraSysver = MyStringUtils.spitValue(pbuf, "sys_ver=");
            String cameraAppver = MyStringUtils.spitValue(pbuf, "app_version=");
            String dualAuthentication = MyStringUtils.spitValue(pbuf, "DualAuthentication");
            // Firmware, UI version and the dual-authentication flag are stored first, because
            // getSystemVer and the SystemVer checks read them.
            MySharedPreferenceUtil.saveSystemVer(mContext, did, cameraSysver);
            MySharedPreferenceUtil.saveUIVer(BaseApplication.getContext(), did, cameraAppver);
            MySharedPreferenceUtil.saveDual(BaseApplication.getContext(), did, dualAuthentication);
            LogTools.debug("common", "did=" + did + ", cameraSysver=" + cameraSysver + ", cameraAppver=" + cameraAppver + ", dualAuthentication=" + dualAuthentication);
            String cameraMac = MyStringUtils.spitValue(pbuf, "mac=");
            String cameraDenfenseplan = MyStringUtils.spitValue(pbuf, "defense_plan=");
            String pwdChangeRealtime = MyStringUtils.spitValue(pbuf, "pwd_change_realtime=");
            String cameraEchocancellationVer = MyStringUtils.spitValue(pbuf, "EchoCancellationVer");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_echocancel_lationVer", cameraEchocancellationVer);
            String cameraHavemotor = MyStringUtils.spitValue(pbuf, "haveMotor");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemotor", cameraHavemotor);
            String cameraCrycheck = MyStringUtils.spitValue(pbuf, "support_cryDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_crycheck", cameraCrycheck);
            String cameraHavewifi = MyStringUtils.spitValue(pbuf, "haveWifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havewifi", cameraHavewifi);
            String cameraNettype = MyStringUtils.spitValue(pbuf, "externwifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_nettype", cameraNettype);
            String cameraHaveprivacy = MyStringUtils.spitValue(pbuf, "support_privacy_pos");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveprivacy", cameraHaveprivacy);
            String suportWakeupCorrection = MyStringUtils.spitValue(pbuf, "suport_wakeup_correction");
            MySharedPreferenceUtil.saveSuportWakeupCorrection(did, suportWakeupCorrection);
            String supportAlex = MyStringUtils.spitValue(pbuf, "support_rtspTls");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_alex", supportAlex);
            String cameralHavetf = MyStringUtils.spitValue(pbuf, "haveTf");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havetf", cameralHavetf);
            String cameraHavemic = MyStringUtils.spitValue(pbuf, "haveMic");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havemic", cameraHavemic);
            String cameraHavehorn = MyStringUtils.spitValue(pbuf, "haveHorn");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehorn", cameraHavehorn);
            String cameraHaveLed = MyStringUtils.spitValue(pbuf, "support_led_hidden_mode");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_led", cameraHaveLed);
            String cameraWifi = MyStringUtils.spitValue(pbuf, "wifi_change_realtime");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_netwifi", cameraWifi);
            String cameraHaveH265 = MyStringUtils.spitValue(pbuf, "support_h264_h265_shift");
            LogTools.debug("common", "h265 did=" + did + ", cameraHaveH265=" + cameraHaveH265);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_haveh265", cameraHaveH265);
            if (cameraHaveH265 != null && "1".equals(cameraHaveH265)) {
                Native_CGI.getDeviceVideoFormat(did, pwd);
            }
            String cameraPixel = MyStringUtils.spitValue(pbuf, "pixel");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", cameraPixel);
            String cameraPixel_shift = MyStringUtils.spitValue(pbuf, "support_pixel_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", cameraPixel_shift);
            String supportPlaintextPwd = MyStringUtils.spitValue(pbuf, "support_Plaintext_Pwd");
            MySharedPreferenceUtil.saveSupportPlaintextPwd(did, supportPlaintextPwd);
            String batteryRate = MyStringUtils.spitValue(pbuf, "batteryRate=");
            MySharedPreferenceUtil.saveBatteryRate(mContext, did, batteryRate);
            MySharedPreferenceUtil.saveBatteryRateUid(mContext, did, batteryRate);
            String isCharge = MyStringUtils.spitValue(pbuf, "isCharge=");
            MySharedPreferenceUtil.saveIsCharge(mContext, did, isCharge);
            String dvMode = MyStringUtils.spitValue(pbuf, "support_mode_switch=");
            MySharedPreferenceUtil.saveDvMode(mContext, did, dvMode);
            String supportFocus = MyStringUtils.spitValue(pbuf, "support_focus");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_focus", supportFocus);
            String supportMaxZoom = MyStringUtils.spitValue(pbuf, "MaxZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "MaxZoomMultiple", supportMaxZoom);
            String curZoom = MyStringUtils.spitValue(pbuf, "CurZoomMultiple");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "CurZoomMultiple", curZoom);
            String icType = MyStringUtils.spitValue(pbuf, "IcType=");
            // Quoted values lose their first and last character.
            if (icType != null && icType.length() > 0 && icType.startsWith("\"")) {
                icType = icType.substring(1, icType.length() - 1);
                LogTools.debug("common", "h265 did=" + did + ", icType=" + icType);
                MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ic_type", icType);
            }

            // 4G module and low power flags decide the stored device model
            String camera4GModul = MyStringUtils.spitValue(pbuf, "support_4G_module");
            String cameraLowPower = MyStringUtils.spitValue(pbuf, "support_low_power");
            LogTools.debug("common", "Model：cgi did=" + did + ", support_low_power=" + cameraLowPower + ", support_4G_module=" + camera4GModul);
            MySharedPreferenceUtil.saveSupportLowPower(mContext, did, cameraLowPower);
            // The model comes from the two flags; both "-1" stores "0".
            if (cameraLowPower.equals("-1") && camera4GModul.equals("-1")) {
                MySharedPreferenceUtil.saveModel(mContext, did, "0");
            }

            // Low-power values 2, 4 and 6 mean DB1-4G, and 1, 3 and 5 mean DB1. Both call
            // MagLowpowerKeepDeviceActive with 10 and update the stored models only when they
            // change.
            if (cameraLowPower.equals("2") || cameraLowPower.equals("4") || cameraLowPower.equals("6")) {
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
                if (!MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")) {
                    MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, "DB1-4G");
                    MySharedPreferenceUtil.saveModel(mContext, did, "DB1-4G");
                    DualauthenticationUtils.updateCameraInfo(mContext, did, "DB1-4G", null);
                }
            } else if (cameraLowPower.equals("1") || cameraLowPower.equals("3") || cameraLowPower.equals("5")) {
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
                if (!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")) {
                    MySharedPreferenceUtil.saveModel(mContext, did, "DB1");
                    DualauthenticationUtils.updateCameraInfo(mContext, did, "DB1", null);
                }
            }
            LogTools.print("camera4G_module:" + camera4GModul);
            // 4G module 1 to 4 marks the camera "4G" unless a low-power model is already stored,
            // and sends command 2138.
            if (camera4GModul.equals("1") || camera4GModul.equals("2")
                    || camera4GModul.equals("3") || camera4GModul.equals("4")) {
                if (!MySharedPreferenceUtil.getModel(mContext, did).equals("DB1-4G")
                        && !MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")
                        && !MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")) {
                    MySharedPreferenceUtil.saveModel(mContext, did, "4G");
                }
                String loginCmd = "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd + "";
                NativeCaller.TransferMessage(did, loginCmd, 1);
            }
            LogTools.debug("common", "Model：cgi did=" + did + ", model=" + MySharedPreferenceUtil.getModel(mContext, did) + ", Low Power model=" + MySharedPreferenceUtil.getLowerPowerModel(mContext, did));

            // hardwareTestFunc is a bit mask; single bits flag the hardware features
            String moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            // Bits are read by position from the right of the binary string: length-2 is bit 1
            // (pir), length-3 bit 2 (light), length-4 bit 3 (siren), length-6 bit 5 (laser) and
            // length-10 bit 9 (red-blue light). Example: 6 is "110", so pir and light are "1"; the
            // other indexes turn negative, throw, and leave those keys unsaved.
            if (!moreFunc.equals("-1")) {
                MySharedPreferenceUtil.saveHardwareTestFunc(did, moreFunc);
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    char havePir = chars[chars.length - 2];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havepir", String.valueOf(havePir));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    char haveLaser = chars[chars.length - 6];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havelaser", String.valueOf(haveLaser));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    char haveLight = chars[chars.length - 3];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havelight", String.valueOf(haveLight));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    char haveSiren = chars[chars.length - 4];
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havesiren", String.valueOf(haveSiren));
                } catch (Exception e) {
                }
            }

            moreFunc = MyStringUtils.spitValue(pbuf, "hardwareTestFunc");
            if (!moreFunc.equals("-1")) {
                try {
                    String binaryString = Integer.toBinaryString(Integer.valueOf(moreFunc));
                    char[] chars = binaryString.toCharArray();
                    char haveRedBlue = chars[chars.length - 10];
                    LogTools.debug("common", "red blue did=" + did + ", cameraHaveRedBlue=" + haveRedBlue);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_have_redblue", String.valueOf(haveRedBlue));
                } catch (Exception e) {
                    LogTools.debug("common", "red blue did=" + did + ", e=" + e);
                }
            }

            // Face recognition "1" fetches an AI token only while preloadAi is true, that is once
            // after a camera came online.
            String cameraAi = MyStringUtils.spitValue(pbuf, "support_Face_Recognition");
            LogUtils.i("did-" + did + "-" + cameraAi);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai", cameraAi);
            if (cameraAi != null && "1".equals(cameraAi)) {
                if (AiConfig.preloadAi) {
                    AiConfig.preloadAi = false;
                    getAiDiscernInfo(did, pwd);
                }
            }
            String humanDetect = MyStringUtils.spitValue(pbuf, "support_humanDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehuman_detect", humanDetect);
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_havehuman_detect", humanDetect);

            String supportSmokeDetect = MyStringUtils.spitValue(pbuf, "support_smokeDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_smoke", supportSmokeDetect);
            String supportDepartDetect = MyStringUtils.spitValue(pbuf, "support_departDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_depart", supportDepartDetect);
            String supportFaceDetect = MyStringUtils.spitValue(pbuf, "support_faceDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_face", supportFaceDetect);
            String supportHumanoidFrame = MyStringUtils.spitValue(pbuf, "support_humanoidFrame");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_human_frame", supportHumanoidFrame);
            String supportVoiceTypedef = MyStringUtils.spitValue(pbuf, "support_voiceTypedef");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_voice", supportVoiceTypedef);
            String supportMotionArea = MyStringUtils.spitValue(pbuf, "support_motionArea");
            MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_ai_area", supportMotionArea);

            String simBind = MyStringUtils.spitValue(pbuf, "4G_SIM_BIND");
            MySharedPreferenceUtil.saveSimBind(did, simBind);
            // pwd_change_realtime is stored as the reboot flag that sendCGi and the AP flow read.
            MySharedPreferenceUtil.saveReboot(mContext, did, pwdChangeRealtime);
            LocalCameraData.upDateCameraSystemFrim(did, cameraSysver);
            // The mac loses its quotes when it is longer than 2 characters.
            if (cameraMac.length() > 2 && cameraMac.startsWith("\"")) {
                cameraMac = cameraMac.substring(1, cameraMac.length() - 1);

            }
            if (cameraSysver != null) {
                StringUtils.getIsH264(mContext, did, cameraSysver);
            }

            // Alarm support and zoom are derived from the firmware and sent to DeviceTypeHandler,
            // which updates memory and the DB.
            String supportAlarm = SystemVer.supportAlarm(did, cameraSysver) ? "1" : "0";
            int zoom = SystemVer.isSupportFocus(did, cameraSysver) ? 1 : 0;

            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putString("did", did);
            bd.putString("type_link", supportAlarm);
            bd.putInt("type_zoom", zoom);
            bd.putString("type_denfense", cameraDenfenseplan);
            bd.putString("mac", cameraMac);
            msg.setData(bd);
            DeviceTypeHandler.sendMessage(msg);
        }
    }

	public void CallBackGetCameraPam(String did, String result, int cmd) {
		LogTools.d("CallBackGetCameraPam", "CallBackGetCameraPam -- did:" + did + ",resultPbuf:" + result +",cmd:"+cmd );
		XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
		// Only the first character after support_cloud_storage= is read. 0, 1 or 8 mean no cloud
		// storage and delete any saved record; other digits save a record when none exists.
		// Example: "support_cloud_storage=3&..." counts as supported.
		if (result.contains("support_cloud_storage=")){ // 是否支持云存储
			int string2Int = Integer
					.valueOf(result.split("support_cloud_storage=")[1].substring(0, 1));
			LogTools.print("含有检测设备是否支持云存储信息"+string2Int);
			IsSupportCS localPositionBean = dbUtils.findSingleBean(IsSupportCS.class, "uid", did);
			LogTools.print("获取语言:"+LanguageUtil.getCurrent());
			LanguageUtil.getCurrent().toLowerCase().contains("zh");
			if (string2Int <= 1 || string2Int == 8) { // 不支持
				if (localPositionBean!=null){ //已存储删掉
					try {
						dbUtils.getDb().delete(localPositionBean);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}else{ // 支持
				if (localPositionBean == null){
					dbUtils.save(new IsSupportCS(did));
				}
			}
		}else{
			LogTools.print("设备不存在云存储信息字段support_cloud_storage");
		}
		// The camera's login check row is removed whenever its parameters arrive.
		loginDB.open();
		loginDB.deleteCheck(did);
		loginDB.close();
		String alarmConfig = result;
		// The alarm centre configuration is stored as returned.
		String cameraConfig = MyStringUtils.spitValue(alarmConfig,"alarmcenter_conf");
		MySharedPreferenceUtil.saveAlarmSupport(mContext, did, cameraConfig);

		if (result.contains("support_pigeon_push=")) // 信鸽推送
		{
			int pos = result.indexOf("support_pigeon_push=");
			// 20 is the length of "support_pigeon_push=". The character after it is stored as
			// push1, and the camera is pointed at Custom.pushservice using its current password.
			String momentSupport = result.substring(pos + 20, pos + 20 + 1);
			dbUtil.open();
			dbUtil.updateCameraPush1(did, momentSupport);
			dbUtil.fetchAllCamerasPush(did);
			dbUtil.close();
			CameraParamsBean cameraParams = LocalCameraData.getCameraParams(did);
			cameraParams.getName();
			String password = cameraParams.getPwd();
			String setpushparamscmd = "set_factory_param.cgi?alarm_server="
					+ Custom.pushservice + "&loginuse=admin&loginpas="
					+ password + "&user=" + "admin" + "&pwd=" + password;
			NativeCaller.TransferMessage(did, setpushparamscmd, 1);
		} else {
			dbUtil.open();
			dbUtil.updateCameraPush1(did, "0");
			dbUtil.close();
		}

		dbUtil.open();
		String tag = "support_doorbell_push";// 设备门铃推送是否支持
		// Door bell push: "=1" stores "1", "=0" stores "0", a missing key stores "-1"; any other
		// value leaves the column unchanged.
		if (result.contains(tag + "=1")) {
			dbUtil.updateCameraDoorPush(did, "1");
		} else if (result.contains(tag + "=0")) {
			dbUtil.updateCameraDoorPush(did, "0");
		} else if (!result.contains(tag)) {
			dbUtil.updateCameraDoorPush(did, "-1");// 此设备不支持支持门铃推送
		}

		dbUtil.close();
		tag = "support_pigeon_push=";											// 信鸽推送
		if (result.contains(tag)) {
			int pos = result.indexOf(tag);
			// The same digit is read again: a value above 1 sets the WX push column to "1",
			// otherwise "0". Example: 2 gives "1".
			String momentSupport = result.substring(pos + tag.length(),
					pos + tag.length() + 1);
			if (momentSupport != null) {
				dbUtil.open();
				if (Integer.parseInt(momentSupport) > 1) {
					dbUtil.updateCameraPushWX(did, "1");
				} else {
					dbUtil.updateCameraPushWX(did, "0");
				}
				dbUtil.close();
			}
		}
		String installtype = "installType=";
		if (result.contains(installtype)){
			int position = result.indexOf(installtype);
			// installType and correctModel are single characters stored per device.
			String mStrType = result.substring(position + installtype.length(),position + installtype.length()+1);
			MySharedPreferenceUtil.saveDeviceInformation(IHomeMainActivity.this, did, "device_install_type", mStrType);
		}
		String correctModel = "correctModel=";
		if (result.contains(correctModel)){
			int position = result.indexOf(correctModel);
			String mStrType = result.substring(position + correctModel.length(),position + correctModel.length()+1);
			MySharedPreferenceUtil.saveDeviceInformation(IHomeMainActivity.this, did, "device_model_type", mStrType);
		}
	}

	// 点击列表项进入播放界面
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Log.i("IHomeMainActivity", "onItemClick:" + position);
		goPlayActivity(position, 0);
	}

	// 传感器消息回调
	@Override
	public void CallBackMessage(String did, String result, int resultCode,
			int sensorId1, int sensorId2, int sensorId3, int type, int status,
			int presetId, int bEnable) {
		// bEnable 0 with result 32 deletes all stored sensors of the camera.
		if (bEnable == 0 && resultCode == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		// bEnable 31 requests a list refresh one second later through updateSensorHandler.
		if(bEnable == 31) {
			// 发送更新界面消息
			Message message = new Message();
			message.obj = did;
			updateSensorHandler.sendMessageDelayed(message, 1000);

		}
		if (resultCode == 0) {
			return;
		}
		// Ids that are all 0 or all 255 are not real sensors.
		if ((sensorId1 == 0 && sensorId2 == 0 && sensorId3 == 0)
				|| (sensorId1 == 255 && sensorId2 == 255 && sensorId3 == 255)) { // 过滤无效传感器编号
			return;
		}
		Message message = new Message();
		Sensor sensor = new Sensor();

		// bEnable is stored in the Sensor's id field and later written as its arming state.
		sensor.setId(bEnable);
		sensor.setBinddevice(did);
		sensor.setName(result);
		sensor.setStatus(status);
		sensor.setPresetid(presetId);
		sensor.setType(type);
		sensor.setSensorid1(sensorId1);
		sensor.setSensorid2(sensorId2);
		sensor.setSensorid3(sensorId3);
		message.obj = sensor;
		nvssensorHandler.sendMessage(message);
	}

	// NVS摄像机列表回调
	@Override
	public void nvsCameraListback(String nvsid, String cameraName, int uid,
			String cameraid, String ipaddr, String psw, int fw) {
		// Turns each NVS camera into an upDateDataHandler code 7 message; fw becomes isEnd.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("nvsid", nvsid);
		bundle.putString("cameraid", cameraid);
		bundle.putString("camera_name", cameraName);
		bundle.putString("camera_pwd", psw);
		bundle.putInt("isEnd", fw);
		message.setData(bundle);
		message.what = 7;
		upDateDataHandler.sendMessage(message);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //按返回两次退出

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exiting needs two back presses within 3000 ms. Example: a second press 2 s after the
			// first exits; one 4 s after shows the toast again.
			if ((System.currentTimeMillis()-firstime)>3000){
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime=System.currentTimeMillis();
				return true;
			}else {
				ToastUtils.clearToast();
				MySharedPreferenceUtil.putBoolean(this, "isexit", false);
				BaseApplication.getInstance().exit();
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	// 得到当前用户账号名称，获取对应的用户表
	private void getDBName() {
		// Chooses the database name for the stored account. A name saved in loginDB wins.
		// Otherwise an older name from DuoVstcSharedPreferenceUtil is moved into loginDB and
		// cleared, or else a random name is created and saved.
		Context context = getApplicationContext();
		String account = MySharedPreferenceUtil.getString(context,
				"accountname", "dralenex");
		String dbName = DuoVstcSharedPreferenceUtil.getAccName(context,
				account, null);
		loginDB.open();
		String dbName1 = loginDB.getDBNameByLoginUser(account);
		if (dbName1 != null) {
			dbUtil.setDbName(dbName1);
			actDB.setDbName(dbName1);
		} else if (dbName != null) {
			loginDB.saveDBNameByLoginUser(account, dbName);
			dbUtil.setDbName(dbName);
			actDB.setDbName(dbName);
			DuoVstcSharedPreferenceUtil
					.saveAccName(context, account, null);

		} else {
			String name = CharacterUtils.getRandomString();
			dbUtil.setDbName(name);
			actDB.setDbName(name);
			loginDB.saveDBNameByLoginUser(account, name);
		}
		loginDB.close();
	}
	// Setup order: screen size, layout, low-power servers, databases and their name, stored
	// cameras, remote device init, push hook, exit receiver, then service binding, after which
	// login starts once the service connects. AI, views, values, listeners and smart home follow,
	// then the network flag and the AP scan.
	@InitJointPoint(isDebug = false, mFileName = "EC_logger_cache", mFilePath = "")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTools.print("生命周期：onCreate");
		LogTools.jniLog(Custom.jniLog);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
		Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
		setContentView(vstc.eye4zx.client.R.layout.activity_homemain);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		// An already resolved low-power address is reused directly; otherwise both servers are
		// resolved in the background.
		if (ConstantString.DB1_NATIVECALLER_IP != null && !ConstantString.DB1_NATIVECALLER_IP.equals("")){

			LogTools.debug("common", "Lowpower：域名解析##############MagLowpowerDeviceConnect##############(203.0.113.31)" +ConstantString.DB1_NATIVECALLER_IP);
			NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP); //低功耗
			LogTools.debug("common", "Lowpower：域名解析##############FlowDeviceConnect##############(203.0.113.31)" +ConstantString.DB1_NATIVECALLER_IP);
			NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP); //流量
		}else{
			initDB1Server();
			initDB14GServer();
		}

		dbUtil = new DatabaseUtil(getApplicationContext());
		actDB = new ACTOneByOneDB(getApplicationContext());
		loginDB = new LoginTokenDB(getApplicationContext());
		// 唯一的userid
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// getDBName must come before getCameraList, which reads the account's tables.
		getDBName();
		getCameraList();

		RemoteBp.smartInit(ReflectionBn.class.getPackage().getName() + "."
				+ ReflectionBn.class.getSimpleName(), new RemoteBn());

		// "isexit" stays true while this screen runs; onDestroy and the double-back exit set it to
		// false.
		MySharedPreferenceUtil.putBoolean(this, "isexit", true);
		MenuIndexFragment.setupdateInterface(this);
		// The XG push registration that regisXGpush hands on to (it waits for the SDK's answer, so off
		// the main thread).
		setRegisPushInterface(new RegisPushInterface() {
			@Override
			public void regisPush() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							XGPush.loadingXG(accname, accpwd, lastToken, getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		if (broadcast == null) {
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}

		// 绑定后台服务
		Intent intent = new Intent();
		intent.setClass(mContext, BridgeService.class);
		// Binding with BIND_AUTO_CREATE creates BridgeService if needed; mConn.onServiceConnected
		// then calls getData.
		mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		DualauthenticationLocalManager.getInstance().msgBindService();
		AiHelper.initAi();
		setDataVib();
		// initViews must run before initValues and initListener, which use the views it looks up.
		initViews();
		initValues();
		initListener();
		SmartHomeUtils.getInstance().reInit(mContext); // 智能家居初始初始化 重置，再次初始化

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkinfo = cm.getActiveNetworkInfo();
		// A Wi-Fi SSID starting with "IPC" sets setNetAble(false), as does having no connection;
		// any other connection sets it to true.
		if (netWorkinfo != null && netWorkinfo.isConnected()) {
			if (netWorkinfo.getType() == ConnectivityManager.TYPE_WIFI) { //当前在wifi环境下
				String currentSSID = WifiUtils.getCurrentSSIDName(this).replace("\"","");
				if (currentSSID.startsWith("IPC")){
					NetWorkChangeBroadcastReceiver.setNetAble(false);
				}else{
					NetWorkChangeBroadcastReceiver.setNetAble(true);
				}
			} else {
                NetWorkChangeBroadcastReceiver.setNetAble(true);
			}
		}else{
			NetWorkChangeBroadcastReceiver.setNetAble(false);
		}

		PresetImDataRepository.getInstace(this);
		EncryptionPwdUtils.getINSTANCE(this);
		ApManager.getInstance().startScanWiFi(mContext,this);
		if (reqPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
	}

	// 在设定的时间段内显示弹窗广告
	private void initPopAdvertView() {
		// The advert shows unless a display window "start~end" (yyyy-MM-dd HH:mm:ss) is stored and
		// the current time falls outside it; both ends are exclusive. A stored value that does not
		// parse, or lacks "~", throws and shows nothing.
		try {
			String displayTime = MySharedPreferenceUtil.getMqttPushInformation(this,
					"mqtt_push_pop_img_display_time");
			boolean isShow = true;
			if (displayTime != null && !displayTime.equals("")) {
				int split = displayTime.indexOf("~");
				String startTime = displayTime.substring(0, split).trim();
				String endTime = displayTime.substring(split + 1).trim();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date startDate = format.parse(startTime);
				Date endDate = format.parse(endTime);
				Date now = new Date(System.currentTimeMillis());
				if (!now.after(startDate) || !now.before(endDate)) {
					isShow = false;
				}
			}
			if (isShow) {
				new PopAdvertWindow(this, findViewById(vstc.eye4zx.client.R.id.root_view));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ation() {
		// Starts the download. When a progress dialog already exists, it is only shown again.
		if (isSDCardValid()) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				try {
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setTitle(getResources().getText(
							R.string.downloading));
					progressDialog.setMessage(getResources()
							.getText(R.string.downwait));
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					downLoad(downloadurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}



	// 删除本地数据
	private boolean removeLocalRziDeviceData(String did) {
		// Deletes the camera's RZI rows except those whose name starts with "stu". dbUtil is
		// opened and left open for the callers to close, and the method returns false in every
		// case.
		synchronized (this) {
			dbUtil.open();
			Cursor cursor = dbUtil.findRZIDev(did);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				if (!name.startsWith("stu")) {
					dbUtil.deleteRZIDataForDidAndName(did, name);
				}

			}
			cursor.close();
		}
		return false;
	}
	// init
	private void initViews() {
		// The add icon opens a two-item menu. Both items return early while reqPermission reports
		// that a location request is pending.
		ihmtb_add_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.ihmtb_add_iv);
		ihmtb_add_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTopRightMenu = new TopRightMenu(IHomeMainActivity.this);
				List<MenuItem> menuItems = new ArrayList<>();
				menuItems.add(new MenuItem(vstc.eye4zx.client.R.drawable.add_menu, mContext.getResources().getString(R.string.add_camera_device)));
				menuItems.add(new MenuItem(vstc.eye4zx.client.R.drawable.scan_menu, mContext.getResources().getString(R.string.scan_and_scan)));

				// The menu is 170 x 110 dp and is shifted 140 dp left to line up under the icon.
				int width = ScreenUtil.dipConvertPx(mContext,170);
				int height = ScreenUtil.dipConvertPx(mContext,110);
				mTopRightMenu
						.setHeight(height)
						.setWidth(width)
						.showIcon(true)
						.dimBackground(false)
						.needAnimationStyle(true)
						.setAnimationStyle(com.pay.library.R.style.TRM_ANIM_STYLE)
						.addMenuList(menuItems)
						.setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position) {
								if (position == 0) {
									if (reqPermission("location_mix")) return;
									IntentUtil.startActivity(mContext, OtherWayAddActivity.class);
								} else {
									if (reqPermission("location_mix")) return;
									IntentUtil.startActivity(mContext, ScanAddActivity.class);
								}

							}
						})
						.showAsDropDown(ihmtb_add_iv, -ScreenUtil.dipConvertPx(mContext,140), 0);

			}
		});
		ihmtb_rotate_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.ihmtb_rotate_iv);
		ahm_toolbar_linear = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.ahm_toolbar_linear);
		am_viewpager = (NoScrollViewPager) findViewById(vstc.eye4zx.client.R.id.am_viewpager);
		ahm_radiogroup = (IndexBottomView) findViewById(vstc.eye4zx.client.R.id.ahm_radiogroup);

		// The automatic add check runs on the main thread 3 seconds after setup.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AutoAddBmwManager.init().check(mContext);
			}
		}, 3000L);
	}


    private void initValues() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

        // Pages: 0 messages, 1 home, 2 mine; other code relies on these indexes.
        fragList.clear();
        MessAgeFragment messAgeFragment = new MessAgeFragment();
        messAgeFragment.setLoginOtherPlaceListenner(new ActionCall<MsgOfflineBean>() {
            @Override
            public void call(MsgOfflineBean offlineBean) {
                ForcedLogoutDialogHelper.L().showDialog(mContext, offlineBean.getLast_time(), offlineBean.getClient_name());
            }
        });
        fragList.add(messAgeFragment);
        fragList.add(new MenuIndexFragment(null, this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2))
                .setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // Keeps both neighbours of the middle page alive, so all three fragments stay created and
        // the casts to them remain valid.
        am_viewpager.setOffscreenPageLimit(2);
        // The openMsg extra starts on the messages page and refreshes messages 2 s later;
        // otherwise the home page is shown.
        if (getIntent().getBooleanExtra("openMsg", false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        // A zero duration makes page switches instant.
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(am_viewpager);
        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
    }

    private void initListener() {
        StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
        ihmtb_rotate_iv.setOnClickListener(this);
        // Bottom bar taps go through menuUpdateHandler (200, 201, 202); the mine tab uses the
        // yellow status bar theme.
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {
                menuUpdateHandler.sendEmptyMessage(200);
                VstCamMsgHelper.l().refrashMsg(mContext);//拉取一次消息
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
            }

            @Override
            public void onHomeClick() {
                menuUpdateHandler.sendEmptyMessage(201);
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
            }

            @Override
            public void onMineClick() {
                menuUpdateHandler.sendEmptyMessage(202);
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.Yellow);
            }
        });
        mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_OPEN_LAWSPWD, new DualAuthenticationTwoDialog.onSelectListennner() {
            @Override
            public void onFinsh(int action, String did) {
                // Choosing a camera in the dialog opens its weak-password settings.
                if (action == DualAuthenticationTwoDialog.OK && null != did && !did.isEmpty()) {//选中了摄像机
                    Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    intent.putExtra("cameraid", did);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 显示小红点
     *
     * @param show      是否显示
     * @param isSendMsg 是否发送小红点广播
     */
    public void showRedPoint(boolean show, boolean isSendMsg) {
        // The broadcast lets the message fragment update its own red point as well.
        if (isSendMsg) {
            this.sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(show);
    }

    /**
     * 消息页和首页隐藏旋转按钮，其余页面显示
     */
    private void setAddOrLayoutButton(int fragment) {
        // Callers here pass the camera count, so the rotate icon shows only with two or more
        // cameras.
        if (fragment == 0 || fragment == 1) {
            ihmtb_rotate_iv.setVisibility(View.GONE);
            LogTools.d("indexRotate", "4829--GONE");
        } else {
            ihmtb_rotate_iv.setVisibility(View.VISIBLE);
            LogTools.d("indexRotate", "4832--VISIBLE");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case vstc.eye4zx.client.R.id.dig_add_iv:
            case vstc.eye4zx.client.R.id.ihmtb_add_iv:
                // The camera permission must be granted before the add screen opens.
                if (reqPermission(Manifest.permission.CAMERA)) {
                    return;
                }
                IntentUtil.startActivity(mContext, OtherWayAddActivity.class);
                break;
            case vstc.eye4zx.client.R.id.updatebutton:
                // Same start-or-resume logic as ation.
                if (!isSDCardValid()) {

                } else {

                    if (this.progressDialog != null) {
                        this.progressDialog.show();
                    } else {
                        try {
                            this.progressDialog = new ProgressDialog(mContext);
                            this.progressDialog.setTitle(getResources().getText(R.string.downloading));
                            this.progressDialog.setMessage(getResources().getText(R.string.downwait));
                            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case vstc.eye4zx.client.R.id.show_updateinfo:
                // Toggles the update detail panel and its arrow icon.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(vstc.eye4zx.client.R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(vstc.eye4zx.client.R.drawable.hide_updateinfo);
                }
                break;
            case vstc.eye4zx.client.R.id.know:
                // Records the version, so the banner stays dismissed.
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
            case vstc.eye4zx.client.R.id.ihmtb_rotate_iv:
                statusList.clear();
                // Four-view opens only when at least one camera has pppp_status 2 (online).
                int count = LocalCameraData.listItems.size();
                if (count == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                    return;
                } else {
                    for (int i = 0; i < count; i++) {
                        Map<String, Object> camera = LocalCameraData.listItems.get(i);
                        int status = (int) camera.get("pppp_status");
                        String cameraid = (String) camera.get("cameraid");
                        if (status == 2) {//在线
                            statusList.add(cameraid);
                        }
                    }
                    LogTools.d("IHomeMainActivity", "statusList.size():" + statusList.size());
                    if (statusList.size() == 0) {// 无在线设备
                        ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                        break;
                    } else { // 有一台摄像头在线
                        Intent i5 = new Intent(mContext, PlayFourMyActivity.class);
                        i5.putExtra("enteractivity", "maintofour");
                        startActivity(i5);
                        break;
                    }
                }
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    public String getCurrentSSID() {
        // Returns the SSID without quotes. When Wi-Fi is not connected, it switches Wi-Fi on and
        // returns "".
        String ssid = "";
        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
        boolean a = PublicDefine.isWiFiConnect(mContext);
        if (a) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return ssid;
    }

    private void setDataVib() {

        currentLocatViewId = 0;
    }

    @Override
    public void ZigbeeCallback(String did, String type, String max, String min, String data) {
        // Only type "2" lists are stored, and only when their length differs from the stored row
        // count; max "7" with min "0" clears the camera's rows first.
        if (type.equals("2")) {
            try {
                final JSONArray jsonArray = new JSONArray(data);
                Cursor cursor = dbUtil.findRZIZIGBEEDev(did);
                int count = cursor.getCount();
                cursor.close();
                if (jsonArray.length() != count) {//长度不一样时，才插入行程数据
                    if (max.equals("7") && min.equals("0")) {
                        //删除该设备的所有行程数据
                        dbUtil.deleteRZIZIGBEEDataForDid(did);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String cmd = jsonObject.getString("cmd");
                        String[] cmds = cmd.split(" ");
                        // cmd holds at least ten space-separated tokens. The first eight are
                        // joined without spaces, and tokens 8 and 9 are joined with one. Example:
                        // "01 02 03 04 05 06 07 08 09 0A" gives "0102030405060708" and "09 0A".
                        String cmdMax = cmds[0] + cmds[1] + cmds[2] + cmds[3] + cmds[4] + cmds[5] + cmds[6] + cmds[7];
                        String cmdMin = cmds[8] + " " + cmds[9];
                        String name = jsonObject.getString("name");
                        dbUtil.insertRZIZIGBEEData(did, type, cmdMax, cmdMin, name, "admin");
                    }
                    // The home list is refreshed on the UI thread after the inserts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // Created once, with a 30-second timeout and this activity as timeout listener.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30 * 1000, this);
        }
        // Not shown once the activity is finishing.
        if (!IHomeMainActivity.this.isFinishing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    public void CallBack_DatetimeParams(String did, int timeZone, int ntp_type, int ntp_enable, String ntp_svr) {
        // Chooses the zone sent to the camera from the phone's raw offset and daylight saving.
        TimeZone timeZoneDef = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance();
        int now = (int) (calendar.getTimeInMillis() / 1000L);
        if (timeZoneDef.useDaylightTime()) {
            LogTools.d("time111", "send timezonelight date " + timeZoneDef.getRawOffset() / 1000);
            // East of UTC with daylight saving active, the value is minus (offset + 3600) seconds.
            // Example: UTC+1 in summer sends -(3600 + 3600) = -7200.
            if (timeZoneDef.getRawOffset() / 1000 > 0) {
                if (calendar.get(Calendar.DST_OFFSET) == 0) {
                    setCameraTimeZoneByPhoneTime(did);
                } else {
                    LogTools.d("time111", "send timezonelight time " + (-(timeZoneDef.getRawOffset() / 1000 + 3600)));
                    LogTools.d("time111", "send timezonelight time " + (Math.abs(-(timeZoneDef.getRawOffset() / 1000 + 3600) / 12)));
                    NativeCaller.PPPPDatetimeSetting(did, now, -(timeZoneDef.getRawOffset() / 1000 + 3600), 1, "time.windows.com");
                }
            } else {
                // A zero or western offset with daylight saving active sends |offset| - 3600.
                // Example: UTC-5 sends 18000 - 3600 = 14400.
                int timeZone2 = Calendar.getInstance().get(Calendar.DST_OFFSET);
                if (timeZone2 > 0) {
                    NativeCaller.PPPPDatetimeSetting(did, now, (Math.abs(timeZoneDef.getRawOffset() / 1000) - 3600), 1, "time.windows.com");
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            }
        } else {
            // Without daylight saving, the plain phone zone is used.
            setCameraTimeZoneByPhoneTime(did);
        }
    }


    private void showMenuWoRedPoint(boolean show) {
        ahm_radiogroup.shwoMineRedPoint(show);
    }

    private class menuWoRedTipCallBack implements
            MenuWoFragment.MenuWoRedTipCallBack {

        @Override
        public void showMenuWoRedNum(int num) {
            // The mine tab's red point follows the count only while another page is shown.
            if (am_viewpager.getCurrentItem() != 2) {
                if (num <= 0) {
                    // 隐藏小红点
                    showMenuWoRedPoint(false);

                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation; // 获取屏幕方向
    }

    public void getLocatoinPermisssion() {
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // An empty or "<unknown ssid>" SSID and a known SSID are handled alike. With location
        // services off, a dialog offers the location settings and stops here; a pending permission
        // request also stops here. Otherwise the home fragment continues.
        String ssid = wifiInfo.getSSID().toString();
        ssid = ssid.replace("\"", "");
        if (ssid == null || StringUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                });
                mWifiSetDialog.showDialog();
                return;
            }

            if (reqPermission("location_auto")) {// 动态获取定位权限
                return;
            }
        } else {
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                });
                mWifiSetDialog.showDialog();
                return;
            }
            if (reqPermission("location_auto")) {// 动态获取定位权限
                return;
            }
        }

        MenuIndexFragment menuIndexFragment = (MenuIndexFragment) fragList.get(1);
        menuIndexFragment.onGetLocationPermissionResult();
    }

    private boolean isLocationEnabled() {
        // API 19 and later read LOCATION_MODE; older versions check for any allowed provider.
        if (Build.VERSION.SDK_INT >= 19) {
            int mode = 0;
            try {
                mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    public void CallBackDoorStatusMessage(String did, String type, int status1, int status2, int status3, int status4,
            int status5, int status6, int status7, int status8, int status9) {
    }

    public void changetCameraLowbatStatus(String did, String type, int status1, int status2, int status3, int status4,
            int status5, int status6, int status7, int status8, int status9, boolean isLowBat) {
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }


	// 处理摄像机添加、修改、改密等广播，更新本地数据、服务器记录与P2P连接
	class CameraInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches on camera_option; 65535, the default when the extra is absent, is
			// ignored.
			int code = intent.getIntExtra("camera_option", 65535);  
			if(code!=65535){
				// Refreshes the auth key (the message centre's too) and reloads the device list; it does not need cameraid.
				if (code == 10) { 
						// Code 10 takes the current key from LoginData, hands it to the message
						// centre, starts dual-authentication cameras and reloads the device list.
						// It returns before any uid is read.
						loginResultNew=LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
						MSG.l().resetAuthkey(loginResultNew);
						authenticationConnectHandler.sendEmptyMessage(0);
						getDeviceListAgain(loginResultNew, userid);
						return;
				} else if (code == 11) {
					// Code 11 refreshes the list, marks an alarm-capable camera as the current
					// link camera and asks every camera for system parameters (13). It then
					// reaches the shared tail, where no branch matches.
					final String did = intent.getStringExtra("cameraid");
					LogTools.debug("camera_config", "add camera：--->server ADD_CAMERA_REFRESH did="+ did);
					
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.setCurrentLinkCamera(did);
					}
					int size = LocalCameraData.listItems.size();
					if (size == 0 || size == 1){
						ihmtb_rotate_iv.setVisibility(View.GONE);
					}
					else{
						ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < size; i++) {
						String CameralD="";
						CameralD = (String) LocalCameraData.listItems.get(i).get("cameraid");
						if (CameralD!=null&&!CameralD.isEmpty()){
							NativeCaller.PPPPGetSystemParams(CameralD,13);
						}
					}
				} else if (code == 9) {
					// Code 9 follows an AP Wi-Fi setup. Low-power links are rebuilt for wifiSwitch
					// 1, or 2 with ap_wifi 1, and with switch 2 on a camera AP network
					// VOICE_SET_WIFI is set. The list status refreshes 3 s later.
					ArrayList<String> didList = intent.getStringArrayListExtra("voice_did_resume");
					int wifiSwitch = intent.getIntExtra("voice_wifi_resume", 0);
					LogTools.debug("common", "freash camera：AP有路由 WIFI设置 didResume="+ didList + ", wifiSwitch=" + wifiSwitch);
 					if (wifiSwitch == 1) {
 						LogTools.debug("common", "freash camera：" +"AP有路由");
						DualauthenticationUtils.lowpower_reLowPower_reConnect();
						
					} else if (wifiSwitch == 2) {   
						int ap_wifi= intent.getIntExtra("voice_ap_wifi", 0);   
						LogTools.debug("common", "freash camera：" +"---WIFI设置--- ap_wifi="+ap_wifi);
						if(ap_wifi==1){
							DualauthenticationUtils.lowpower_reLowPower_reConnect();
						}
						if(DualauthenticationUtils.netAp(mContext)){
							VoiceDefine.VOICE_SET_WIFI = true; 				
							LogTools.debug("common", "freash camera：" +"WIFI设置 VoiceDefine.VOICE_SET_WIFI="+VoiceDefine.VOICE_SET_WIFI); 
						}
 					}
					
					

					 //等待3S后刷新列表状态
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								((MenuIndexFragment) fragList.get(1)).updateListStatusView(1);
							} catch (Exception e) {  
								e.printStackTrace();
							}
						}
					});

				} 
				

				// Shared tail for codes 2, 5, 1 and -1, all of which need a uid.
				final String name = intent.getStringExtra("camera_name");
				final String did = intent.getStringExtra("cameraid");
				final String pwd = intent.getStringExtra("camera_pwd");

				if (did == null) {
					return;
				}
				
				// Code 2, edit: the DB is updated first and memory only if that succeeded. If
				// either update fails, nothing else happens.
				if (code == 2) {//修改摄像机
					final String push2 = intent.getStringExtra("camera_push2");
					final String old_id=intent.getStringExtra("camera_old_id");
					final boolean isPwdSuessce=intent.getBooleanExtra("isPwdSuessce", false);
					final String oldPwd=(isPwdSuessce?intent.getStringExtra("oldpwd"):null);
					if (!(UpdataCamera2db(old_id, name, did, "admin", pwd, "0",push2, "-1") && LocalCameraData
							.UpdateCamera(old_id, name, did, "admin", pwd))) {
						return;// 本地修改失败，不再继续
					}
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(92);
					}
					// Unless the camera reboots for the change, its link is restarted with the new
					// password.
					boolean needReboot = intent.getBooleanExtra("camera_needreboot", false);
					if (!needReboot) {
						DualauthenticationUtils.stopPPPPAuto(did);
						LogTools.debug("common", "start/stop ppp：" +"edit camera did="+did);
						startPPPP(did, "admin", pwd);
					}
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();
					LocalCameraData.updateCameraInfo(did, name, pwd);
					int type = intent.getIntExtra("modify_device_type", 0);
					// Type 1 edits are not sent to the server. Others send the new name; on a 200,
					// TextHandler code 2 updates the push user and restarts the link.
					if(type != 1){
						new Thread(){//通知服务器修改信息
							@Override
							public void run() {
								userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
								String rParams = null;
								rParams = ParamsForm.getModifyDeviceParams(
										LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid,
										"0", did, "name", name);
								OkHttpHelper
										.L()
										.runPost(
												"https://api.camcloud.example/device/update",
												rParams,
												new BaseCallback() {
			
													@Override
													public void onFailure(Request request,
															Exception e) {
														AddCameraResult.sendEmptyMessage(6);
													}
			
													@Override
													public void onResponse(int code, String json) {
			
														if (code != 200) {
															AddCameraResult
																	.sendEmptyMessage(6);
	
															// The failure message has what 0, which rHandler
															// shows as a network failure toast.
															Message message = rHandler.obtainMessage();
															Bundle b = new Bundle();
															b.putInt("code", code);
															b.putString("json", json);
															message.setData(b);
															message.sendToTarget();
			
														} else {
															Message msg = TextHandler.obtainMessage();
															Bundle b=new Bundle();
															b.putString("did", did);
															b.putString("pwd", pwd);
															b.putString("user", "admin");
															if(isPwdSuessce){
																b.putString("oldPwd", oldPwd);
															} 
															msg.obj = b;
															msg.what = 2;
															msg.sendToTarget();
														}
			
													}
			
												});
							};
							
						}.start();
					}
					
				} else if (code == 5) {//修改设备密码
					// Code 5, password change: the saved password key is dropped, the DB and
					// memory are updated, and the link is restarted.
					MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, did, "save_device_pwd_key");
					UpdataCamera2db(did, name, did, "admin", pwd, "0", "2", "-1");
					LocalCameraData.UpdateCamera(did, name, did, "admin", pwd);
					LocalCameraData.updateCameraInfo(did, name, pwd);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(94);
					}
					DualauthenticationUtils.stopPPPPAuto(did);
					LogTools.debug("common", "start/stop ppp：" +"change camera did="+did);
					startPPPP(did, "admin", pwd);
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close(); 
				} else if (code == 1) {//添加摄像机
					// Code 1, add: the add time is stored first, then memory, permission, DB rows
					// and the server upload.
					String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.CHINA)
							.format(System.currentTimeMillis());
					XdbUtils.getDbUtils(mContext).forInsertTime(did, expires);
					
					final String camera_permission = intent.getStringExtra("camera_permission");
					int camera_dualauthentication_status = intent.getIntExtra("camera_dualauthentication_status", -1);  
					
					
					isAddNewCamera = true;
					LocalCameraData.newAddCamera(did);
					LocalCameraData.newAddCamera(name, did, "admin", pwd);
					LogTools.LogWe("showDeviceName newAddCamera 2 did:"+did+"---name:"+name);
					DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					LogTools.debug("common","add camera：--->local db did="+ did + ", name="+ name + ", user="+ "admin" +", permission="+camera_permission);
					addCamera2db(name, did, "admin", pwd, "0", "0", "0", "-1");
					DualauthenticationData.getInstance()
							.putPermissionTodb(did, camera_permission);
					
					//主账号且配置状态为1时加入检查列表
					if(camera_permission!=null&&!camera_permission.isEmpty()&&camera_permission.equals("camera_major") 
							&&DualauthenticationData.getInstance().getCameraConfigStatus(did)==1){
						// A major camera with config status 1 is queued for the check in onResume.
						DualauthenticationData.getInstance().addCheckLawsUid(did);
					}
					
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();
					tags.add(did);
					int size = LocalCameraData.listItems.size();
					// Alarm cameras get a second DB row with type "1".
					final boolean isalrmCamera =  SystemVer.isAlarmCamera(did,MySharedPreferenceUtil.getSystemVer(context,did));
					if(isalrmCamera){
						addCamera2db(name, did, "admin", pwd, "0", "0","1", "-1");
					}
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.setCurrentLinkCamera(did);
					}
					XdbUtils.getDbUtils(mContext).addUid(mContext, did);
					new Thread() {
						@Override
						public void run() {
							userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
							String model = MySharedPreferenceUtil.getModel(mContext, did);
							String rParams = "";
							String url ="";
							rParams = ParamsForm
									.getAddDeviceParams(
											LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
											userid, name, did, pwd, "0",model);
							
							// Major cameras use the v2 add with an empty password field and the
							// password passed separately; all others use the plain add.
							if(camera_permission!=null&&!camera_permission.isEmpty()&&camera_permission.equals("camera_major")){
								rParams = ParamsForm
										.getAddV2DeviceParamsDual(
												LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
												userid,name,did, "", "0",
												userid,model,pwd);
								url = "https://api.camcloud.example/device/v2/add";
							}else{
								rParams = ParamsForm
										.getAddDeviceParams(
												LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
												userid, name, did, pwd, "0",model);
								url = "https://api.camcloud.example/device/add";
							}
							LogTools.debug("common", "add camera：--->server url="+ url);
							OkHttpHelper
									.L()
									.runPost(
											url,
											rParams,
											new BaseCallback() {

												@Override
												public void onFailure(Request request,
														Exception e) {
										            LogTools.debug("common", "add camera：--->server onFailure e="+ e );
													AddCameraResult
															.sendEmptyMessage(6);
												}

												@Override
												public void onResponse(int code, String json) {
													LogTools.debug("common", "add camera：--->server onResponse code="+ code+", json="+json);

													// 403 is ignored, 401 shows the forced-logout dialog
													// and other errors show the network failure toast. A
													// 200 shows success, stores the activation time and
													// device mark, and checks the password key.
													if (code != 200) {
														switch (code) {
														case 403:
															break;
														case 401:
															try {
																JSONObject jsonObject = new JSONObject(
																		json);
																String client_name = jsonObject
																		.getString("client_name");
																String last_time = jsonObject
																		.getString("last_time");
																LogTools.d(
																		"force",
																		"last_time:"
																				+ last_time);
																new ForcedLogoutDialog(
																		mContext)
																		.showDialog(
																				last_time,
																				client_name);
															} catch (Exception e) {
																e.printStackTrace();
															}
															break;
														default:
															AddCameraResult
																	.sendEmptyMessage(6);
														}
													} else {
														AddCameraResult
																.sendEmptyMessage(0);
														try {
															JSONObject jsonObject = new JSONObject(json);
															String device_mark = jsonObject.optString("device_mark"); 
															String activation_time=jsonObject.optString("activation_time");
															MySharedPreferenceUtil.saveActivationTime(mContext, did,activation_time);
															userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
															MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this,
																	userid, device_mark);
														} catch (Exception e) {
															e.printStackTrace();
														} 
														
														new Thread() {
															@Override
															public void run() {
																EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
															}
														}.start();
														
													}

												}
												 
											});
						}
					}.start();
					
					// camera_state 2 means the camera is already online, so the link is started
					// and the online path runs directly (type 0, status 2) without waiting for a
					// callback. Other states restart the link.
					int defaultstate = intent.getIntExtra("camera_state", 0);
					if (defaultstate == 2) {
						LogTools.debug("common", "start/stop ppp：" +"(start) did="+did);
						startPPPP(did, "admin", pwd);
						threadNotifyPPPMsg(did, 0, 2);
					}else{
						LogTools.debug("common", "start/stop ppp：" +"(restart) did="+did);
						DualauthenticationUtils.restartPPPPAll(mContext,did,pwd);
					}
					
					size = LocalCameraData.listItems.size();
					if (size == 0 || size == 1){
						ihmtb_rotate_iv.setVisibility(View.GONE);
					}
					else{ihmtb_rotate_iv.setVisibility(View.VISIBLE);}
					for (int i = 0; i < size; i++) {
						String CameralD="";
						CameralD = (String) LocalCameraData.listItems.get(i).get("cameraid");
						if (CameralD!=null&&!CameralD.isEmpty()){
							NativeCaller.PPPPGetSystemParams(CameralD,13);
						}
					}
					 
				} else if (code == -1) {// ap模式的添加
					// Code -1, AP add: like code 1 but without a server upload. The DB row type
					// depends on alarm support, low-power links are rebuilt for wifiSwitch 1 or 4,
					// and only non-low-power cameras are restarted.
					int wifiSwitch = intent.getIntExtra("voice_wifi_resume", 0);
					LogTools.debug("common", "update camera：AP模式 添加 wifiSwitch="+ wifiSwitch);

					String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.CHINA)
							.format(System.currentTimeMillis());

					XdbUtils.getDbUtils(mContext).forInsertTime(did, expires);
					
					String camera_permission = intent
							.getStringExtra("camera_permission");
					
					int camera_dualauthentication_status = intent.getIntExtra("camera_dualauthentication_status", -1); 
					LogTools.debug("common", "update camera：--->local db did="+ did + ", name="+ name + ", user="+ "admin" +", permission="+camera_permission);
					

					isAddNewCamera = true;
					LocalCameraData.newAddCamera(did);
					LocalCameraData.newAddCamera(name, did, "admin", pwd);
					LogTools.LogWe("showDeviceName newAddCamera 1 did:"+did+"---name:"+name);
					DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(91);
						mRefreshDevice.refreshStatus(96);
					}
					
					loginDB.open();
					loginDB.insertNoInspectDid(did, 0);
					loginDB.close();

					tags.add(did);
					final boolean isalrmCamera = SystemVer.isAlarmCamera(did,MySharedPreferenceUtil.getSystemVer(context,did));
					if (isalrmCamera) {
						addCamera2db(name, did, "admin", pwd, "0", "0", "1",
								"-1");
					} else {
						addCamera2db(name, did, "admin", pwd, "0", "0", "0",
								"-1");
					}
					DualauthenticationData.getInstance()
							.putPermissionTodb(did, camera_permission);
				
							if (wifiSwitch == 1) {
								LogTools.debug("common", "freash camera：" +"AP有路由");
								DualauthenticationUtils.lowpower_reLowPower_reConnect();
								
							} else if (wifiSwitch == 4) {  
								LogTools.debug("common", "freash camera：" +"AP无路由");
								DualauthenticationUtils.lowpower_reLowPower_reConnect();
							}

							
							if(!LowPowerUtils.isLowPower(did)){
								LogTools.debug("common", "start/stop ppp：" +"(restart) did="+did);
								DualauthenticationUtils.restartPPPPAll(mContext,did,pwd);
							} 
							
					boolean alarmSupported = SystemVer.supportAlarm(did,getSystemVer(did));
					if (alarmSupported) {
						if (mRefreshDevice != null) {
							mRefreshDevice.refreshStatus(102);
						}
						LocalCameraData.setCurrentLinkCamera(did);
					}
				

		       	      
					//等待3S后刷新列表状态
					ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								((MenuIndexFragment) fragList.get(1)).updateListStatusView(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} 
			} 
		}
	}

    public class MyDelBroadReciver extends BroadcastReceiver {
        /**
         * Finishes a camera delete, or refreshes the list after an IP/port change.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.setting.del")) {
                final String backDid = intent.getStringExtra("DID");
                // The push-user CGI goes out first, while the password is still in memory. The
                // link is stopped one second later through stopppppHandler, so the CGI has time to
                // leave.
                String _pwd = LocalCameraData.getCameraParams(backDid).getPwd();
                NativeCaller.TransferMessage(backDid, "set_update_push_user.cgi?loginuse=admin&loginpas=" + _pwd
                        + "&user=admin&pwd=" + _pwd, 1);
                if (tags.contains(backDid)) {
                    tags.remove(backDid);
                }
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = stopppppHandler.obtainMessage();
                        message.what = 1;
                        message.obj = backDid;
                        message.sendToTarget();

                    }
                }.start();
                // Memory and record data are removed at once. The rotate icon, the list refresh
                // and the system-parameter requests then use the remaining cameras.
                LocalCameraData.delCamera(backDid);
                int count = LocalCameraData.listItems.size();
                LogTools.d("IHomeMainActivity", "onActivityResult -- count:" + count);
                XdbUtils xdbUtils2 = XdbUtils.getDbUtils(mContext);
                xdbUtils2.deleteFromUid(backDid);// Delete Device RecordInfo
                if (count == 0 || count == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                    LogTools.d("indexRotate", "2229--GONE");
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                    LogTools.d("indexRotate", "2232--VISIBLE");
                }
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(100);
                }
                for (int i = 0; i < count; i++) {
                    String deviceStr = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    NativeCaller.PPPPGetSystemParams(deviceStr, 13);
                }
                // Recomputes the firstUID flag from the remaining rows.
                getFirstUid();
            } else if (action.equals("device.update.ip.port")) {
                // An IP/port change only reloads the home fragment's device list.
                MenuIndexFragment menuIndexFragment = (MenuIndexFragment) fragList.get(1);
                menuIndexFragment.updateDeviceList();
            }
        }
    }

}
