package vstc.eye4zx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.common.R;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.pop.MenuItem;
import com.common.view.pop.TopRightMenu;
import com.quavoto.logger.InitJointPoint;
import com.lidroid.xutils.exception.DbException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.bean.Sensor;
import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.datautils.PresetImDataRepository;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.widgts.PopAdvertWindow;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.smart.remote.ReflectionBn;
import vstc.eye4zx.smart.remote.RemoteBn;
import vstc.eye4zx.utils.AutoAddBmwManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.SmartHomeUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.utilss.CharacterUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.DuoVstcSharedPreferenceUtil;
import vstc.eye4zx.utilss.NetWorkChangeBroadcastReceiver;
import vstc.eye4zx.widgets.IndexBottomView;
import vstc.eye4zx.widgets.NoScrollViewPager;
import vstc.eye4zx.widgets.recordsliderview.common.Constants;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment","Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
		DoorBellCallBackInterface, AdapterView.OnItemClickListener,
		SensorListActivityAllDataInterface, NVSCameraListInterface,
		UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {


	private TopRightMenu mTopRightMenu;

	private Context mContext;



	/**
	 * 下载安装包地址
	 */
	private String downloadurl = null;

	private DatabaseUtil dbUtil;
	private ACTOneByOneDB actDB;
	private LoginTokenDB loginDB;
	private String userid;

	/*--------------------UI Components---------------------*/

	public static IndexBottomView ahm_radiogroup;
	private ImageView ihmtb_add_iv;
	public ImageView ihmtb_rotate_iv;
	public static RelativeLayout ahm_toolbar_linear;
	private NoScrollViewPager am_viewpager;

	class exitAppBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.getInstance().exit();
			IHomeMainActivity.this.finish();
		}
	}

	private long firstime;
	private exitAppBroadcast broadcast;
	private ProgressDialog progressDialog;
	// 后台服务

	private ServiceConnection mConn;

	public void CallBackGetCameraPam(String did, String result, int cmd) {
		LogTools.d("CallBackGetCameraPam", "CallBackGetCameraPam -- did:" + did + ",resultPbuf:" + result +",cmd:"+cmd );
		XdbUtils dbUtils = XdbUtils.getDbUtils(mContext);
		// The result is a key=value text; only the single character after "support_cloud_storage="
		// is read, so "support_cloud_storage=3" gives 3.
		if (result.contains("support_cloud_storage=")){ // 是否支持云存储
			int string2Int = Integer
					.valueOf(result.split("support_cloud_storage=")[1].substring(0, 1));
			LogTools.print("含有检测设备是否支持云存储信息"+string2Int);
			IsSupportCS localPositionBean = dbUtils.findSingleBean(IsSupportCS.class, "uid", did);
			LogTools.print("获取语言:"+LanguageUtil.getCurrent());
			LanguageUtil.getCurrent().toLowerCase().contains("zh");
			// Values 0, 1 and 8 count as no cloud storage and drop any stored IsSupportCS row; any
			// other digit adds one row for this uid if none exists yet.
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
		// The check entry for this device is removed on every parameter callback, whether or not
		// any field below is present.
		loginDB.open();
		loginDB.deleteCheck(did);
		loginDB.close();
		String alarmConfig = result;
		String cameraConfig = MyStringUtils.spitValue(alarmConfig,"alarmcenter_conf");
		MySharedPreferenceUtil.saveAlarmSupport(mContext, did, cameraConfig);

		if (result.contains("support_pigeon_push=")) // 信鸽推送
		{
			int pos = result.indexOf("support_pigeon_push=");
			// 20 is the length of "support_pigeon_push=", so this takes the one character after
			// the equals sign.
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
		// "=1" stores "1" and "=0" stores "0". A missing key stores "-1". A key with any other
		// value leaves the stored flag unchanged.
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
			String momentSupport = result.substring(pos + tag.length(),
					pos + tag.length() + 1);
			if (momentSupport != null) {
				dbUtil.open();
				// A push value above 1 enables the second push flag. For example
				// "support_pigeon_push=2" stores "2" as the push value and "1" here, while "1"
				// stores "0".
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
			// Only one character is kept, so a multi-digit install type would be cut to its first
			// digit.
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
		// A disable reply with result code 32 clears every stored sensor of this device before any
		// other handling.
		if (bEnable == 0 && resultCode == 32) {
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		// The refresh is posted 1000 ms later with the device id as its object, and it is sent
		// even when the result code is 0.
		if(bEnable == 31) {
			// 发送更新界面消息
			Message message = new Message();
			message.obj = did;
			updateSensorHandler.sendMessageDelayed(message, 1000);

		}
		if (resultCode == 0) {
			return;
		}
		// Ids that are all 0 or all 255 are not real sensors and are dropped before a Sensor is
		// built.
		if ((sensorId1 == 0 && sensorId2 == 0 && sensorId3 == 0)
				|| (sensorId1 == 255 && sensorId2 == 255 && sensorId3 == 255)) { // 过滤无效传感器编号
			return;
		}
		Message message = new Message();
		Sensor sensor = new Sensor();

		// bEnable doubles as the sensor id here.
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
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("nvsid", nvsid);
		bundle.putString("cameraid", cameraid);
		bundle.putString("camera_name", cameraName);
		bundle.putString("camera_pwd", psw);
		// The firmware argument is passed under the "isEnd" key, and uid and ipaddr are not
		// forwarded.
		bundle.putInt("isEnd", fw);
		message.setData(bundle);
		// 7 is the message code upDateDataHandler uses for NVS camera entries.
		message.what = 7;
		upDateDataHandler.sendMessage(message);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //按返回两次退出

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back press, or one more than 3000 ms after the last, only shows a toast
			// and consumes the event. A second press inside that window exits the app.
			if ((System.currentTimeMillis()-firstime)>3000){
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime=System.currentTimeMillis();
				return true;
			}else {
				ToastUtils.clearToast();
				// Setting "isexit" to false here, and to true in onCreate, records whether the app
				// was left through the Back key.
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
		Context context = getApplicationContext();
		String account = MySharedPreferenceUtil.getString(context,
				"accountname", "dralenex");
		String dbName = DuoVstcSharedPreferenceUtil.getAccName(context,
				account, null);
		loginDB.open();
		// The lookup order is the name stored in loginDB, then a name saved in the older
		// preferences, then a new random name. The older name is copied into loginDB and its
		// preference cleared, so the migration runs once per account.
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
	@InitJointPoint(isDebug = false, mFileName = "EC_logger_cache", mFilePath = "")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTools.print("生命周期：onCreate");
		LogTools.jniLog(Custom.jniLog);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is stored in shared static fields read by other screens.
		Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
		Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
		setContentView(vstc.eye4zx.client.R.layout.activity_homemain);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		// With a configured server address, the low-power and flow connections use it directly.
		// Otherwise the servers are initialised instead.
		if (ConstantString.DB1_NATIVECALLER_IP != null && !ConstantString.DB1_NATIVECALLER_IP.equals("")){

			LogTools.debug("common", "Lowpower：域名解析##############MagLowpowerDeviceConnect##############(203.0.113.31)" +ConstantString.DB1_NATIVECALLER_IP);
			NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP); //低功耗
			LogTools.debug("common", "Lowpower：域名解析##############FlowDeviceConnect##############(203.0.113.31)" +ConstantString.DB1_NATIVECALLER_IP);
			NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP); //流量
		}else{
			initDB1Server();
			initDB14GServer();
		}

		// All three database helpers must exist before getDBName, which opens loginDB and sets the
		// name on dbUtil and actDB.
		dbUtil = new DatabaseUtil(getApplicationContext());
		actDB = new ACTOneByOneDB(getApplicationContext());
		loginDB = new LoginTokenDB(getApplicationContext());
		// 唯一的userid
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		getDBName();
		getCameraList();

		RemoteBp.smartInit(ReflectionBn.class.getPackage().getName() + "."
				+ ReflectionBn.class.getSimpleName(), new RemoteBn());

		MySharedPreferenceUtil.putBoolean(this, "isexit", true);
		MenuIndexFragment.setupdateInterface(this);
		// The exit receiver is registered only once per instance. Receiving "com.eye4.exit" closes
		// the whole app and this activity.
		if (broadcast == null) {
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}

		// 绑定后台服务
		Intent intent = new Intent();
		intent.setClass(mContext, BridgeService.class);
		mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		DualauthenticationLocalManager.getInstance().msgBindService();
		AiHelper.initAi();
		setDataVib();
		initViews();
		initValues();
		initListener();
		SmartHomeUtils.getInstance().reInit(mContext); // 智能家居初始初始化 重置，再次初始化

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkinfo = cm.getActiveNetworkInfo();
		if (netWorkinfo != null && netWorkinfo.isConnected()) {
			if (netWorkinfo.getType() == ConnectivityManager.TYPE_WIFI) { //当前在wifi环境下
				// Quotes around the SSID are stripped before the prefix check. A Wi-Fi network
				// whose name starts with "IPC" is marked as having no usable network, any other
				// connection as usable, and no active connection as unusable.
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
		try {
			String displayTime = MySharedPreferenceUtil.getMqttPushInformation(this,
					"mqtt_push_pop_img_display_time");
			boolean isShow = true;
			// With no display window set the advert is always shown. The window is "start~end" in
			// "yyyy-MM-dd HH:mm:ss", and the advert shows only strictly between the two times.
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
		// Nothing happens unless the SD card is valid. An existing dialog is reused, and the
		// download starts only when the dialog is first created.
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

	// 刷新UI界面
	@SuppressLint("HandlerLeak")
	Handler nvssensorHandler;

	// 传感器状态更新
	private Handler updateSensorHandler;

	// mqtt需要处理的消息变量
	private Handler upDateDataHandler;



	// 删除本地数据
	private boolean removeLocalRziDeviceData(String did) {
		// Locked on the activity so two removals for a device cannot interleave on the same cursor
		// and table.
		synchronized (this) {
			dbUtil.open();
			Cursor cursor = dbUtil.findRZIDev(did);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// Entries whose names start with "stu" are kept. Every other entry for the device
				// is deleted, and the method always returns false.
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
		ihmtb_add_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.ihmtb_add_iv);
		ihmtb_add_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTopRightMenu = new TopRightMenu(IHomeMainActivity.this);
				List<MenuItem> menuItems = new ArrayList<>();
				menuItems.add(new MenuItem(vstc.eye4zx.client.R.drawable.add_menu, mContext.getResources().getString(R.string.add_camera_device)));
				menuItems.add(new MenuItem(vstc.eye4zx.client.R.drawable.scan_menu, mContext.getResources().getString(R.string.scan_and_scan)));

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
								// Position 0 opens the manual add screen and any other position
								// opens the scan screen. Both stop when reqPermission returns
								// true.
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

		// The automatic add check runs on the main thread 3000 ms after the views are bound.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AutoAddBmwManager.init().check(mContext);
			}
		}, 3000L);
	}

}
