/*
 * Pairs a doorbell device with the user's home Wi-Fi and registers it with a cloud account. A
 * one-second timer counts down 60 seconds, scanning nearby networks every fifth tick for doorbell
 * access-point names; a match opens a pick dialog, and the user's choice makes the phone join that
 * access point. NewWifiReceiver reports Wi-Fi changes through wifiHandler. Joining the device's
 * network starts UDP discovery, and the first type-67 device found is sent the home SSID and
 * password through the bound AutoService. When the device confirms, the phone rejoins the home
 * network, and the next connection report triggers the server upload and the local database
 * insert. receiveDeviceInfoSuccess separates the before and after phases of that flow.
 */
package vstc.eye4zx.smart;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.example.smartlife.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import elle.home.app.AutoService;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.BindSmartCallBack;
import vstc.eye4zx.apconnection.NewWifiReceiver;
import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.widgets.BindSmartDialog;
import vstc.eye4zx.widgets.BindWifiNewDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class TSearchActivity extends GlobalActivity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener {

	/**
	 * Message codes for rHandler. wifiHandler also handles a literal 103, but the two handlers are
	 * separate, so it does not clash with SHOW_PROGRESS.
	 */
	private static final int ABNORMAL_CONDITION = 104;
	private static final int SHOW_PROGRESS = 103;
	private static final int HIDE_PROGRESS = 102;
	private static final int stopSearch = 105;
	private final static int HIDE_CONNECT = 106;
	private final static int SHOW_CONNECT = 107;
	public static int SHOW_TYPE = 1;

	private Context mContext;
	private ImageButton as_back_ib;
	private CustomProgressDialog cProgressDialog;
	private ImageView as_search_btn;
	private AnimationDrawable animationDrawable;
	private String type;
	private LoginTokenDB loginDB;
	private ConnectAp connectAp;
	/**
	 * Home network name and password from the launching intent, plus its cipher type ("no", "wep"
	 * or "wpa") worked out once in initValues and used when rejoining that network after
	 * configuration.
	 */
	private String wifiName, wifiPwd, wifiType;
	private SimpleDateFormat formatInsertTime;
	private final String TAG = "taketakepicpic";
	private String conssid;
	/**
	 * Doorbell access points found by the latest scan, rebuilt on each scan and handed to
	 * bindSmartDialog.
	 */
	private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
	private WifiConfiguration cWifiConfig = null;
	private WifiUtils wifiUtils;
	protected NewWifiReceiver wifiReceiver = null;
	/**
	 * Further rHandler codes. SEARCH_DEVICE is sent by the UDP discovery callback;
	 * WIFI_CONNECT_BACK is sent once the device confirms configuration.
	 */
	private final int SEARCH_DEVICE = 100;
	private final int WIFI_CONNECT_BACK = 101;
	/**
	 * Set true when a scan finds at least one doorbell access point. Only initValues and onDestroy
	 * reset it, so it marks that the search succeeded.
	 */
	private boolean bindStatus = false;
	private TextView tvHint;
	/**
	 * False while the phone is joining the device's access point; true once the device has
	 * accepted the home credentials. This picks the branch of wifiHandler's message 110.
	 */
	private boolean receiveDeviceInfoSuccess = false;// 找到设备后收到配置设备的回应

	/**
	 * Name the user typed in the bind dialog. When it is empty a numbered default name is
	 * generated before upload.
	 */
	private String devName = "";
	private Intent intent;

	private BindSmartDialog bindSmartDialog;
	private BindWifiNewDialog bindWifiDialog;// 配网
	private BindWifiNewDialog connectWifiDialog;// 确认wif是否连上

	/**
	 * A single Timer thread is shared by every search round. Each restart schedules a new
	 * searchTimerTask on it, because a cancelled TimerTask cannot be scheduled again.
	 */
	protected Timer timer = new Timer();// 搜索配网设备使用
	/**
	 * At one tick per second this gives a 60-second search window before the timeout dialog
	 * appears.
	 */
	private final int SEARCHTIMES_SUM = 60;
	protected int SEARCHTIMES = 0;
	private searchTimerTask mSearchTimerTask;

	/**
	 * Set asynchronously when AutoService binds. It stays null until then, so code that queues
	 * packets checks it first and treats null as a failure.
	 */
	private AutoService.AutoBinder autoBinder;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}
	};

	/**
	 * Target device, filled in from the first type-67 device discovery reports and used for every
	 * later packet and the upload.
	 */
	private OneDev onedev;
	private ArrayList<OneDev> devs;
	/**
	 * Type-67 devices from the latest discovery result. It is cleared before each filtering pass.
	 */
	private ArrayList<OneDev> oneDevs;
	private AirKiss airKiss;// 发包
	private String wifiNameDev, wifiPwdDev;
	/**
	 * Created lazily by checkNewDevice. Stopping discovery clears it, so a later checkNewDevice
	 * would create a new one.
	 */
	CheckNewDevice udpchecknew;

	/**
	 * Binding with BIND_AUTO_CREATE starts AutoService if needed; autoBinder is only set later in
	 * onServiceConnected.
	 */
	private void userBindService() {
		Intent bindIntent = new Intent(this, AutoService.class);
		bindService(bindIntent, connection, BIND_AUTO_CREATE);
	}

	private void userUnbindService() {
		unbindService(connection);
	}

	/**
	 * initViews must run before initValues, which reads the search button's background animation.
	 * initListener must run after both, because the dialogs it wires are created in initValues.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_search);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		as_back_ib = (ImageButton) findViewById(com.pay.library.R.id.as_back_ib);
		as_search_btn = (ImageView) findViewById(com.pay.library.R.id.as_search_btn);
		tvHint = (TextView) findViewById(com.pay.library.R.id.tv_bottom);
		tvHint.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads door_type, wifiName and wifiPwd from the intent, binds the service, builds the dialogs
	 * and starts the first search countdown immediately.
	 */
	private void initValues() {
		formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		bindStatus = false;
		receiveDeviceInfoSuccess = false;
		wifiUtils = new WifiUtils(mContext);
		userBindService();
		loginDB = new LoginTokenDB(getApplicationContext());
		Intent intent = getIntent();
		type = intent.getStringExtra("door_type");
		wifiName = intent.getStringExtra("wifiName");
		wifiPwd = intent.getStringExtra("wifiPwd");

		connectAp = new ConnectAp(
				TSearchActivity.this);
		wifiType = connectAp.getCipherType(mContext, wifiName);
		conssid = WifiUtils.getCurrentSSID(mContext);

		bindSmartDialog = new BindSmartDialog(mContext);

		onedev = new OneDev();
		oneDevs = new ArrayList<>();

		bindWifiDialog = new BindWifiNewDialog(mContext, type,
				BindWifiNewDialog.MODE_SEARCH_WIFI);
		connectWifiDialog = new BindWifiNewDialog(mContext, type,
				BindWifiNewDialog.MODE_CONNECT_WIFI);

		SEARCHTIMES = 0;
		mSearchTimerTask = new searchTimerTask();
		// Zero delay and a 1000 ms period, so the first tick (SEARCHTIMES = 1) runs at once.
		timer.schedule(mSearchTimerTask, 0, 1000);
		animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (animationDrawable != null) {
					animationDrawable.start();
				}
			}
		});
	}

	private void initListener() {
		as_back_ib.setOnClickListener(this);
		// Called when the user picks a doorbell access point. With sendData true and a non-null
		// intent, the phone joins that SSID and waits for wifiHandler's message 110. With sendData
		// false it returns to the home screen. With sendData true and a null intent, nothing
		// happens.
		bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {

			@Override
			public void bindSmart(String ssid, String pwd, String Name,
					Intent intent, boolean sendData) {
				if (sendData) {
					if (intent != null) {
						rHandler.sendEmptyMessage(SHOW_PROGRESS);
						TSearchActivity.this.intent = intent;
						devName = Name;
						final String cipherType = connectAp.getCipherType(
								mContext, ssid);
						wifiNameDev = ssid;
						wifiPwdDev = pwd;
						// The cipher type maps to the quickConnWifi mode: "no" is 0, "wep" is 1,
						// "wpa" is 2. Any other value makes no connection attempt.
						if (cipherType.equals("no")) {
							cWifiConfig = wifiUtils.quickConnWifi(mContext,
									ssid, pwd, 0);
						} else if (cipherType.equals("wep")) {
							cWifiConfig = wifiUtils.quickConnWifi(mContext,
									ssid, pwd, 1);
						} else if (cipherType.equals("wpa")) {
							cWifiConfig = wifiUtils.quickConnWifi(mContext,
									ssid, pwd, 2);
						}
						// Fallback after 120000 ms (2 × 60 × 1000) that asks the user to join the
						// device's network by hand. wifiHandler removes it once the phone reports
						// that SSID.
						rHandler.sendEmptyMessageDelayed(SHOW_CONNECT,
								2 * 60 * 1000);
						// The receiver is only registered from here on, so Wi-Fi reports reach
						// wifiHandler only after a device has been chosen.
						wifiReceiverOp(true);
					}
				} else {// 取消连接设备
					if (bindSmartDialog.isShowing()) {
						bindSmartDialog.cancelDialog();
					}
					goBackHome();
				}
			}
		});
		bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (bindSmartDialog.isShowing()) {
					bindSmartDialog.cancelDialog();
				}
				goBackHome();
			}
		});

		// bindWifiDialog appears when the 60-second search runs out. OK opens the system Wi-Fi
		// screen (the settings action for one stored phone-type value, the network picker
		// otherwise) and searches again. RESTART returns to the add screen. Any other choice
		// searches again.
		bindWifiDialog
				.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {

					@Override
					public void onFinsh(int select) {
						bindWifiDialog.dismiss();
						if (select == BindWifiNewDialog.OK) {
							if ("MEIZU".equals(SmartSharedPreferenceDefine
									.getMobileTypen(mContext))) {
								Intent openwifiSettings = new Intent(
										"android.settings.WIFI_SETTINGS");
								startActivity(openwifiSettings);

							} else {
								Intent intentwif = new Intent();
								intentwif.setAction("android.net.wifi.PICK_WIFI_NETWORK");
								startActivity(intentwif);
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (animationDrawable != null) {
										animationDrawable.start();
									}
								}
							});
							// Resetting the counter before scheduling the new task restarts the
							// countdown from 60.
							SEARCHTIMES = 0;
							mSearchTimerTask = new searchTimerTask();
							timer.schedule(mSearchTimerTask, 0, 1000);

						} else if (select == BindWifiNewDialog.RESTART) {
							goBackAdd();
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (animationDrawable != null) {
										animationDrawable.start();
									}
								}
							});
							SEARCHTIMES = 0;
							mSearchTimerTask = new searchTimerTask();
							timer.schedule(mSearchTimerTask, 0, 1000);
						}
					}
				});
		// Dismissing the timeout dialog also restarts the search rather than leaving the screen
		// idle.
		bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (animationDrawable != null) {
							animationDrawable.start();
						}
					}
				});
				SEARCHTIMES = 0;
				mSearchTimerTask = new searchTimerTask();
				timer.schedule(mSearchTimerTask, 0, 1000);

			}
		});

		// connectWifiDialog appears after the two-minute fallback. OK opens the Wi-Fi screen with
		// request code 0, so onActivityResult shows a one-minute progress dialog on return.
		// RESTART and other choices close the open dialogs and leave the screen.
		connectWifiDialog
				.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {

					@Override
					public void onFinsh(int select) {
						connectWifiDialog.dismiss();
						if (select == BindWifiNewDialog.OK) {
							if ("MEIZU".equals(SmartSharedPreferenceDefine
									.getMobileTypen(mContext))) {
								Intent openwifiSettings = new Intent(
										"android.settings.WIFI_SETTINGS");
								startActivityForResult(openwifiSettings, 0);
							} else {
								Intent intentwifi = new Intent();
								intentwifi.setAction("android.net.wifi.PICK_WIFI_NETWORK");
								startActivityForResult(intentwifi, 0);
							}
						} else if (select == BindWifiNewDialog.RESTART) {
							if (bindSmartDialog != null
									&& bindSmartDialog.isShowing()) {
								bindSmartDialog.cancelDialog();
							}
							if (cProgressDialog != null
									&& cProgressDialog.isShowing()) {
								cProgressDialog.dismiss();
							}
							goBackAdd();
						}

						else {
							if (bindSmartDialog != null
									&& bindSmartDialog.isShowing()) {
								bindSmartDialog.cancelDialog();
							}
							if (cProgressDialog != null
									&& cProgressDialog.isShowing()) {
								cProgressDialog.dismiss();
							}
							goBackHome();
						}
					}
				});
		// Cancelling the connect dialog closes the bind and progress dialogs and goes home,
		// because the pairing cannot continue without the device network.
		connectWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
					bindSmartDialog.cancelDialog();

				}
				if (cProgressDialog != null && cProgressDialog.isShowing()) {
					cProgressDialog.dismiss();
				}
				goBackHome();
			}
		});
	}

	/**
	 * Only request code 0 from connectWifiDialog is handled, and the result code is ignored. Each
	 * return creates a new 60000 ms progress dialog whose expiry calls onTimeOut.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			startProgressDialogUpdate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Tears down in this order: the timer, the service binding, the progress dialog, UDP discovery
	 * on a background thread, the phase flags and the receiver.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mSearchTimerTask != null) {
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
		userUnbindService();
		stopProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (udpchecknew != null) {
					udpchecknew.isneedcheck = false;
					udpchecknew.stopCheck();
				}
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
			}
		}).start();
		bindStatus = false;
		receiveDeviceInfoSuccess = false;

		// unregisterReceiver throws if the receiver was never registered (no device was chosen),
		// and wifiReceiverOp swallows that exception.
		wifiReceiverOp(false);
		if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
			bindSmartDialog.cancelDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.pay.library.R.id.as_back_ib) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (animationDrawable != null) {
						animationDrawable.stop();
					}
				}
			});
			goBackHome();
		}

	}

	/**
	 * Called by CustomProgressDialog when its time limit (150 s or 60 s) expires. It shows the
	 * timeout toast and leaves the pairing flow.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onTimeOut(Dialog dig) {
		if (!isFinishing()) {
			if (bindSmartDialog.isShowing()) {
				bindSmartDialog.cancelDialog();
			}
		}
		ToastUtils.showToast(mContext,
				getString(R.string.apmode_time_out));
		goBackHome();
	}

	/**
	 * The back key navigates home, and the event is still passed to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackHome();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回首页
	private void goBackHome() {
		// Every exit path of this screen goes through the application's backHome.
		BaseApplication.getInstance().backHome(TSearchActivity.this);
	}

	/**
	 * Reuses an existing dialog if there is one. A newly created dialog gets a 150000 ms (150 s)
	 * limit.
	 */
	@SuppressWarnings("deprecation")
	private void startProgressDialog() {
		if (cProgressDialog == null) {
			cProgressDialog = CustomProgressDialog
					.createDialog(mContext, 150000L,
					TSearchActivity.this);
		}
		if (!isFinishing()) {
			cProgressDialog.show();
		}
	}

	/**
	 * Always replaces cProgressDialog with a new dialog limited to 60000 ms (1 × 60 × 1000).
	 */
	@SuppressWarnings("deprecation")
	private void startProgressDialogUpdate() {
		cProgressDialog = CustomProgressDialog
				.createDialog(mContext, 1 * 60 * 1000,
				TSearchActivity.this);
		if (!isFinishing()) {
			cProgressDialog.show();
		}
	}

	/**
	 * The field is only cleared when the dialog was showing. A hidden instance stays and is reused
	 * by startProgressDialog.
	 */
	private void stopProgressDialog() {
		if (cProgressDialog != null) {
			if (cProgressDialog.isShowing()) {
				cProgressDialog.dismiss();
				cProgressDialog = null;
			}
		}
	}

	/**
	 * Shows the manual-connect prompt and hides the progress spinner, so only one of the two is
	 * visible.
	 */
	private void startConnectDialog() {
		if (!isFinishing()) {
			connectWifiDialog.show();
		}
		stopProgressDialog();
	}

	private void stopConnectDialog() {
		if (connectWifiDialog.isShowing()) {
			connectWifiDialog.cancelDialog();
		}
	}

	/**
	 * Returns to the add activity with the same door_type. CLEAR_TOP removes activities above an
	 * existing instance, and this screen finishes itself.
	 */
	private void goBackAdd() {
		Intent intent = new Intent(mContext,
				TAddTakePicDoorBellActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("door_type", type);
		startActivity(intent);
		finish();
	}

	/**
	 * startScan is asynchronous, so getScanResults returns the results of an earlier scan.
	 * Matching SSIDs are only logged.
	 */
	@SuppressWarnings("unused")
	private void scanWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();
		List<ScanResult> list = wifiManager.getScanResults();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).SSID.startsWith("DoorBell")
					|| list.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
				LogTools.d(TAG, "SSID --- :" + list.get(i).SSID);
			}
		}
	}

	/**
	 * 获取当前连接wifi
	 */
	public String getCurrentSSID() {
		// Returns "" when Wi-Fi is not connected, and turns Wi-Fi on as a side effect.
		WifiAdmin mWifiAdmin = new WifiAdmin(this);
		String SSID = "";
		if (PublicDefine.isWiFiConnect(this)) {
			WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
			SSID = wifiInfo.getSSID();
			// The platform reports SSIDs wrapped in quotes, e.g. "\"Home\"" becomes Home. The
			// first and last characters are removed whenever any quote appears.
			if (SSID != null && SSID.contains("\"")) {
				SSID = SSID.substring(1, SSID.length() - 1);
			}
		} else {
			PublicDefine.toggleWiFi(this, true);
		}

		return SSID;
	}

	/**
	 * Runs on the Timer thread every fifth tick. Only door types D1 and D2 can match, so for other
	 * types the search always runs to the 60-second timeout.
	 */
	private void initWiFiLists() {
		WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
		List<ScanResult> list = mWifiAdmin.getWifiList();
		int count = list.size();
		doorBellLists.clear();
		for (int i = 0; i < count; i++) {
			// An access point counts as a doorbell when its SSID starts with "@DoorBell." or
			// "DoorBell.", or starts with "ELLE.DB" ignoring case.
			if (type.equals("D1") || type.equals("D2")) {
				if (list.get(i).SSID.startsWith("@DoorBell.")
						|| list.get(i).SSID.startsWith("DoorBell.")
						|| list.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
					BindSmartBean item = new BindSmartBean();
					item.setSSID(list.get(i).SSID);
					doorBellLists.add(item);
				}
			}
		}
		if (doorBellLists.size() > 0) {
			bindStatus = true;
		}
		// On a match the countdown stops, and the UI thread stops the animation, closes any
		// timeout dialog and shows the list for the user to choose from.
		if (bindStatus) {
			if (mSearchTimerTask != null) {
				mSearchTimerTask.cancel();
				mSearchTimerTask = null;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (animationDrawable != null) {
						animationDrawable.stop();
					}
					if (bindWifiDialog.isShowing()) {
						bindWifiDialog.cancelDialog();
					}
					bindSmartDialog.showDialog(TSearchActivity.this.doorBellLists, type);
				}
			});

		}
	}

	/**
	 * 开启或关闭接收wifi状态变化广播
	 */
	public void wifiReceiverOp(boolean flag) {
		// Without a handler the receiver would have nowhere to report, so the call does nothing.
		if (wifiHandler == null) {
			return;
		}
		try {
			if (wifiReceiver == null) {
				// Created once and reused, so registering and unregistering refer to the same
				// instance.
				wifiReceiver = new NewWifiReceiver(wifiHandler);
			}

			if (flag) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
				// 信号强度变化
				intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
				// wifi连接状态广播
				intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
				intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Covers scan results, signal strength, network and Wi-Fi state, supplicant and
				// connectivity changes; NewWifiReceiver turns these into messages 103 and 110 for
				// wifiHandler.
				mContext.registerReceiver(wifiReceiver, intentFilter);
			} else {
				mContext.unregisterReceiver(wifiReceiver);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 连接门铃的wifi
	 */
	public void connectDoorWifi(final String ssid, final String pwd) {
		// Retries joining the device access point on a new thread when wifiHandler sees the phone
		// connected to some other SSID. The same cipher-to-mode mapping as the bind callback
		// applies.
		if (ssid == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				String cipherType = connectAp
						.getCipherType(mContext, ssid);
				if (cipherType.equals("no")) {
					wifiUtils.quickConnWifi(mContext, ssid,
							pwd, 0);
				} else if (cipherType.equals("wep")) {
					wifiUtils.quickConnWifi(mContext, ssid,
							pwd, 1);
				} else if (cipherType.equals("wpa")) {
					wifiUtils.quickConnWifi(mContext, ssid,
							pwd, 2);
				}

			}
		}.start();
	}

	/**
	 * Starts UDP discovery only once per CheckNewDevice instance. A found device only posts
	 * SEARCH_DEVICE; rHandler then reads the full list from udpchecknew.newdevs. onDeviceFound is
	 * left empty.
	 */
	private void checkNewDevice() {
		if (udpchecknew == null) {
			udpchecknew = new CheckNewDevice(TSearchActivity.this,
					new CheckNewDevice.OnDeviceListener() {
						@Override
						public void onOneDeviceFound(final OneDev dev) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									onnewdev();
								}
							});
						}

						@Override
						public void onDeviceFound(List<OneDev> devs) {
						}

						public void onnewdev() {
							Message msg = new Message();
							msg.what = SEARCH_DEVICE;
							rHandler.sendMessage(msg);
						}
					});
			udpchecknew.startCheck();
		}
	}

	/**
	 * Allows at most one AirKiss sender. A start while one exists is ignored, and stop clears the
	 * field so a later start can create a new one.
	 */
	private void startAirkiss(String ssid, String pwd) {
		if (airKiss == null) {
			airKiss = new AirKiss(ssid, pwd);
			airKiss.start();
		}
	}

	private void stopAirkiss() {
		if (airKiss != null) {
			airKiss.stop();
			airKiss = null;
		}
	}

	/**
	 * Discovery runs only for door types D1 and D2, matching the access-point filter in
	 * initWiFiLists.
	 */
	private void startUdpCheckNewDevice() {
		if (type.equals("D1") || type.equals("D2")) {
			checkNewDevice();
		}
	}

	/**
	 * Appends the entries whose type is 67 (0x43). Example: types [67, 12, 67] add the first and
	 * third devices. The caller clears oneDevs beforehand.
	 */
	private void TypeChoose(ArrayList<OneDev> devs) {
		for (int i = 0; i < devs.size(); i++) {
			if (devs.get(i).type == 67) {
				TSearchActivity.this.oneDevs.add(devs.get(i));
			}
		}
	}

	/**
	 * Copies the first device into onedev only on the very first call, since doFirstFlag is never
	 * set back to true. Every call still resends the home credentials, so each later discovery
	 * message triggers another config packet.
	 */
	private void dealDevs(ArrayList<OneDev> devs) {
		for (int i = 0; i < devs.size(); i++) {
			if (doFirstFlag) {
				onedev.mac = devs.get(i).mac;
				onedev.type = devs.get(i).type;
				onedev.mac32 = devs.get(i).mac32;
				onedev.ismac32 = devs.get(i).ismac32;
				onedev.devname = devs.get(i).devname;
				onedev.ver = devs.get(i).ver;
				doFirstFlag = false;
			}
		}
		getSSidAndPassWord();
	}

	/**
	 * Receives NewWifiReceiver messages. dispatchMessage is overridden, so the switch runs after
	 * the default handling. 103 matters only after configuration; 110 carries the connected SSID
	 * in msg.obj.
	 */
	protected Handler wifiHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// wifi状态消息，由NewWifiReceiver发送
			switch (msg.what) {
			// After the device has accepted the credentials, message 103 is reported as a wrong
			// home Wi-Fi password and the flow ends.
			case 103:
				if (receiveDeviceInfoSuccess) {
					rHandler.sendEmptyMessage(HIDE_PROGRESS);
					ToastUtils.showToast(mContext,
							getString(R.string.wifi_pwd_wrong));
					goBackHome();
				}
				break;
			case 110:
				String wiffname = (String) msg.obj;// 暂时理解是连接的时候用的WiFi名称
				// Before configuration, 110 on the device SSID cancels the two-minute fallback and
				// starts discovery; 110 on any other SSID retries the device connection.
				if (!receiveDeviceInfoSuccess) {
					if (wifiNameDev.equals(wiffname)) {
						rHandler.removeMessages(SHOW_CONNECT);
						rHandler.sendEmptyMessage(HIDE_CONNECT);
						startUdpCheckNewDevice();
					} else {
						connectDoorWifi(wifiNameDev, wifiPwdDev);
					}
				} else {
					// After configuration, 110 means the phone is back on a network. A device
					// already stored with the same key, type and version ends the flow; otherwise
					// the upload runs after a 2500 ms delay.
					if (onedev.checkSameSmartBell(mContext, onedev.key(),
							onedev.type, onedev.ver)) {
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						ToastUtils.showToast(mContext, getString(R.string.device_exists));
						goBackHome();
					} else {
						// Each 110 message in this phase posts another upload. uploadToService's
						// isUploadToServiceing guard lets only one through.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								onedev.devname = devName;
								String devnameTemp = "";
								if (StringUtils.isEmpty(onedev.devname)) {
									// Default names are the doorbell label plus the first unused
									// number from 1 to 14. Example: with 1 and 2 taken the name
									// ends in 3. If all 14 are taken the name stays "".
									if (onedev.type == (byte)0x43) {
										for (int i = 1; i < 15; i++) {
											OneDev devTemp = new OneDev();
											boolean existSameName = devTemp
													.checkSameName(
													mContext,
													mContext.getString(R.string.sensor_Doorbell) + i);
											if (!existSameName) {
												devnameTemp = mContext.getString(R.string.sensor_Doorbell) + i;
												break;
											}
										}
									}
									onedev.devname = devnameTemp;
									uploadToService(onedev.devname, onedev.mac,
											onedev.type, onedev.ver, onedev.mac32);
								} else {
									uploadToService(onedev.devname, onedev.mac,
											onedev.type, onedev.ver, onedev.mac32);
								}

							}
						}, 2500);
					}
				}
				break;
			}
		}
	};

	/**
	 * Main message loop for dialogs, discovery results and the switch back to the home network; it
	 * runs on the thread that created the activity.
	 */
	private Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_CONNECT:
				startConnectDialog();
				break;
			case HIDE_CONNECT:
				stopConnectDialog();
				break;
			case SHOW_PROGRESS:
				startProgressDialog();
				break;
			case HIDE_PROGRESS:
				stopProgressDialog();
				break;
			// Ends pairing with a timeout toast after hiding the progress dialog.
			case ABNORMAL_CONDITION:
				rHandler.sendEmptyMessage(HIDE_PROGRESS);
				ToastUtils.showToast(mContext,
						getString(R.string.apmode_time_out));
				goBackHome();
				break;
			// Stops discovery on a background thread and clears udpchecknew.
			case stopSearch:
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (udpchecknew != null) {
							udpchecknew.stopCheck();
							udpchecknew.isneedcheck = false;
							udpchecknew = null;
						}
					}
				}).start();
				break;
			// Stops discovery and sets receiveDeviceInfoSuccess before rejoining the home network,
			// so the next message 110 takes the upload branch instead of the device-connect
			// branch.
			case WIFI_CONNECT_BACK:// 设备配网完成，手机重连原WiFi
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (udpchecknew != null) {
							udpchecknew.isneedcheck = false;
							udpchecknew.stopCheck();
							udpchecknew = null;
						}
					}
				}).start();
				receiveDeviceInfoSuccess = true;
				// The home network is rejoined with mode 0, 1 or 2 from the cipher type saved in
				// initValues, using wifiName and wifiPwd.
				if (onedev.type == (byte)0x43) {
					if (wifiType.equals("no")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 0);
					} else if (wifiType.equals("wep")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 1);
					} else if (wifiType.equals("wpa")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 2);
					}
				} else {
					if (wifiType.equals("no")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 0);
					} else if (wifiType.equals("wep")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 1);
					} else if (wifiType.equals("wpa")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName,
								wifiPwd, 2);
					}
				}
				break;
			// Reads the shared device list from udpchecknew. Any exception (for example
			// udpchecknew already cleared) is swallowed, and an empty list or no type-67 device
			// returns without changing state.
			case SEARCH_DEVICE:
				try {
					devs = (ArrayList<OneDev>) udpchecknew.newdevs;
					if (devs.size() == 0)
						return;
					oneDevs.clear();
					TypeChoose(devs);
				} catch (Exception e) {
				}
				if (oneDevs.size() == 0)
					return;
				dealDevs(oneDevs);
				break;
			}
		}
	};

	/**
	 * Runs once per second on the Timer thread. The label update and timeout check are posted to
	 * the UI thread, while the access-point scan runs on the timer thread.
	 */
	class searchTimerTask extends TimerTask {

		@Override
		public void run() {
			SEARCHTIMES++;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Seconds left for the label, clamped at zero. Example: at SEARCHTIMES 12 the
					// label shows 48.
					int times = SEARCHTIMES_SUM - SEARCHTIMES;
					LogTools.debug("door_config", "searchTimerTask SEARCHTIMES="
							+ SEARCHTIMES);
					if (times < 0)
						times = 0;
					tvHint.setText(String.format(
							mContext.getString(R.string.smart_lannet_search_timeout),
							""+times));

					// The window closes on tick 61, the first value above 60. The task cancels
					// itself, stops the animation and offers the timeout dialog.
					if (SEARCHTIMES > SEARCHTIMES_SUM) {
						if (mSearchTimerTask != null) {
							mSearchTimerTask.cancel();
							mSearchTimerTask = null;
						}
						if (animationDrawable != null) {
							animationDrawable.stop();
						}
						if (!isFinishing() && bindWifiDialog != null) {
							bindWifiDialog.show();
						}
					}
				}
			});
			// Scans on ticks 5, 10, 15 and so on, 12 times within the 60-second window.
			if (SEARCHTIMES % 5 == 0) {
				initWiFiLists();
			}
		}

	}

	/**
	 * True until dealDevs copies the first discovered device into onedev.
	 */
	private boolean doFirstFlag = true;
	
	/**
	 * Sends the home credentials to onedev only when the intent supplied a non-empty wifiName;
	 * otherwise nothing is sent and the flow waits.
	 */
	public void getSSidAndPassWord() {
		if (wifiName != null && wifiName.length() > 0) {
			onDoneClick(wifiName, wifiPwd);
		}
	}

	/**
	 * Handles the device's reply to the config-set packet. A reply whose first data byte is 4
	 * means configuration is done: a restart packet is queued and WIFI_CONNECT_BACK sent.
	 */
	OnRecvListener configRecvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck pc) {
			// A null packet counts as a failed send. countSendToDevice goes 0→1 and 1→2 with a
			// resend each time, and at 3 it stops, so at most two resends follow the first send.
			if (pc == null) {
				countSendToDevice++;
				if (countSendToDevice < 3) {
					getSSidAndPassWord();
				}
				return;
			}
			if (pc.xdata != null && pc.xdata.length > 0 && pc.xdata[0] == 4) {// 配置完毕
				try {
					InetAddress ip = InetAddress.getByName("255.255.255.255");
					BasicPacket packet = new BasicPacket(ip, 5880);
					packet.setImportance(2);
					packet.setPacketRemote(onedev.getDevRemote());
					packet.setListener(recvListener);
					packet.packWifiConfigRestart(onedev);
					// Without the service the restart packet cannot be queued, so the credentials
					// are resent within the same three-attempt limit. A successful queue resets
					// the counter.
					if (autoBinder == null) {
						countSendToDevice++;
						if (countSendToDevice < 3) {
							getSSidAndPassWord();
						}
					} else {
						countSendToDevice = 0;
						autoBinder.addPacketToSend(packet);
					}
				} catch (UnknownHostException e) {
					countSendToDevice++;
					if (countSendToDevice < 3) {
						getSSidAndPassWord();
					}
				}
				// Sent even when queuing the restart packet failed, so the phone always moves back
				// to the home network after a completion reply.
				Message msg = new Message();
				msg.what = WIFI_CONNECT_BACK;
				Bundle bd = new Bundle();
				bd.putString("text", getResources().getString(R.string.sensor_add_sucess));
				msg.setData(bd);
				rHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * volatile because it is read and written from network callbacks and delayed runnables as well
	 * as the UI thread.
	 */
	private volatile boolean isUploadToServiceing = false;

	/**
	 * Listener for the restart packet. A null packet is only logged. A reply whose first byte is 2
	 * is split into its SSID and password fields.
	 */
	OnRecvListener recvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck pc) {
			if (pc != null) {
				LogTools.d(TAG, "收到wifi配置的回应");
				if (pc.xdata != null && pc.xdata.length > 1 && pc.xdata[0] == 2) {
					// xdata[1]为ssid长度，其后为ssid，再后为密码长度和密码
					int ssidLen = pc.xdata[1] & 0xff;
					// Layout is [2][ssidLen][ssid][pwdLen][pwd]. With ssidLen 4, pwdLen sits at
					// index 6, so at least 7 bytes are required.
					if (pc.xdata.length < ssidLen + 3) {
						return;
					}
					// Masking with 0xff reads the length byte as 0 to 255 instead of a negative
					// value.
					int pwdLen = pc.xdata[ssidLen + 2] & 0xff;
					if (pc.xdata.length < ssidLen + 3 + pwdLen) {
						return;
					}
					// The password starts at index ssidLen + 3. With ssidLen 4 and pwdLen 8, the
					// data needs at least 15 bytes, which the check above ensures.
					byte[] ssidBuffer = new byte[ssidLen];
					byte[] pwdBuffer = new byte[pwdLen];
					System.arraycopy(pc.xdata, 2, ssidBuffer, 0, ssidLen);
					System.arraycopy(pc.xdata, ssidLen + 3, pwdBuffer, 0, pwdLen);
				}
			} else {
				LogTools.d(TAG, "wifi配置超时");

			}
		}
	};
	
	/**
	 * Attempt counter shared by both OnRecvListener instances above. It only resets when a restart
	 * packet is queued.
	 */
	private int countSendToDevice = 0;

	/**
	 * Broadcasts the home SSID and password to onedev with configRecvListener as the reply
	 * handler. An empty SSID, no bound service or an address error hides progress and leaves the
	 * flow.
	 */
	public void onDoneClick(final String ssidedit, final String pwdedit) {
		if (ssidedit.length() > 0) {
			try {
				InetAddress ip = InetAddress.getByName("255.255.255.255");
				BasicPacket packet = new BasicPacket(ip,
						5880);
				packet.setImportance(2);
				// Unlike the restart packet, which takes its remote setting from onedev, this
				// packet always goes out as local.
				packet.setPacketRemote(false);
				packet.setListener(configRecvListener);
				packet.packWifiConfigSet(onedev, ssidedit, pwdedit);
				// The packet is only queued here; the reply or timeout arrives later through
				// configRecvListener.
				if (autoBinder == null) {
					rHandler.sendEmptyMessage(HIDE_PROGRESS);
					goBackHome();
				} else {
					autoBinder.addPacketToSend(packet);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				rHandler.sendEmptyMessage(HIDE_PROGRESS);
				goBackHome();
			}
		} else {
			rHandler.sendEmptyMessage(HIDE_PROGRESS);
			goBackHome();
		}
	}

	/**
	 * Registers the device with the account server, then stores it locally. Returns early while a
	 * previous upload is running, when the screen is finishing, or when no usable id exists.
	 */
	private void uploadToService(final String deviceName, final long mac,
			final byte deviceType, final byte ver, final String mac32) {

		if (isUploadToServiceing) {
			return;
		}
		// The flag is set before the remaining checks, so any concurrent or repeated call returns
		// at the guard above.
		isUploadToServiceing = true;

		if (isFinishing()) {
			return;
		}
		// && binds tighter than ||, so this reads (mac is 0 and mac32 is "") or the door-type
		// string field equals "0". It tests the type field, not the deviceType parameter.
		if (("" + mac).equals("0") && "".equals(mac32) || ("" + type).equals("0")) {
			return;
		}

		// The token is read from the login database for the stored account name, with the database
		// opened just for that read.
		final String username = MySharedPreferenceUtil.getString(mContext,
				"accountname", "");
		loginDB.open();
		final String token = loginDB.getLastLoginToken("dralenex",
				username);
		loginDB.close();
		final String userid = MySharedPreferenceUtil.getString(mContext,
				"userid", "");
		// devtype2 is "D2" only when deviceType is 67 and the door type is "D2"; every other case
		// sends "D1".
		String devtype2 = "";
		String uid = "";
		String url = "";
		String params = "";
		if (deviceType == 67) {
			if (type.equals("D1")) {
				devtype2 = "D1";
			} else if (type.equals("D2")) {
				devtype2 = "D2";
			} else {
				devtype2 = "D1";
			}
		} else {
			devtype2 = "D1";
		}
		// uid is "<id>#<deviceType>#<ver>", where id is mac32 when mac is 0 and mac32 is
		// non-empty, otherwise mac in decimal. Example: mac 123456, type 67, ver 5 gives
		// "123456#67#5". ver is a byte, so values above 127 print as negative numbers.
		if (deviceType == 67) {
			if (mac == 0 && !"".equals(mac32)) {
				uid = mac32 + "#" + deviceType + "#" + ver;
				params = ParamsForm.getAddV2DeviceSmartBellParams(token,
						userid, deviceName, uid,
						"abcdef", devtype2, userid);
			} else {
				uid = mac + "#" + deviceType + "#" + ver;
				params = ParamsForm.getAddV2DeviceSmartBellParams(token,
						userid, deviceName, uid,
						"abcdef", devtype2, userid);
			}
		} else {
			uid = mac + "#" + deviceType + "#" + ver;
			params = ParamsForm.getAddV2DeviceSmartBellParams(token,
					userid, deviceName, uid,
					"abcdef", devtype2, userid);

		}
		url = "https://api.device-cloud.example/device/v2/add";
		final String uids = uid;
		// Both callbacks run asynchronously; their UI work goes through rHandler, toasts and
		// goBackHome.
		OkHttpHelper.L().runPost(url, params, new BaseCallback() {

			// Network failures retry after 3000 ms for as long as the screen is not finishing,
			// with no attempt limit. The guard flag is cleared first so the retry passes it.
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							isUploadToServiceing = false;
							uploadToService(deviceName, mac, deviceType, ver, mac32);
						}
					}
				}, 3000);
			}

			@Override
			public void onResponse(int statusCode, String response) {
				// Status 200 completes the binding. 400 and other codes end with a failure toast.
				// 403 stores the device locally only if it is not already present.
				switch (statusCode) {
					case 200:
						isUploadToServiceing = true;
						String mark = null;
						// A missing or malformed device_mark is ignored, and the rest of the
						// success path still runs.
						try {
							JSONObject json = new JSONObject(response);
							mark = json.getString("device_mark");
							MySharedPreferenceUtil.saveDeviceMark(mContext, userid,
									mark);
						} catch (Exception e) {
							e.toString();
						}
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						// Applies the same numbered default name as wifiHandler when no name has
						// been set by this point.
						if (StringUtils.isEmpty(onedev.devname)) {
							String devnameTemp = "";
							if (deviceType == 67) {
								for (int i = 1; i < 15; i++) {
									OneDev devTemp = new OneDev();
									boolean existSameName = devTemp
											.checkSameName(
													mContext,
													mContext.getString(R.string.sensor_Doorbell)
															+ i);
									if (!existSameName) {
										devnameTemp = mContext.getString(R.string.sensor_Doorbell)
												+ i;
										break;
									}
								}
							}
							onedev.devname = devnameTemp;
						}
						// The stored login user name and password are attached to onedev as its
						// camera credentials before it is saved.
						String username = LoginData.getUserInfoPwdShare(TSearchActivity.this, "username");
						String password = LoginData.getUserInfoPwdShare(TSearchActivity.this, "userpwd");
						onedev.setCameraUserName(username);
						onedev.setCameraPassWord(password);
						// The device is written to the database only when no stored device has
						// this name. Its D1, D2 or D3 type is saved under mac32 or the decimal
						// mac, and unknown door types save D1.
						if (!onedev.checkSameName(mContext, onedev.devname)) {
							if (onedev.type == 67) {
								if (type.equals("D1")) {
									if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac32, "D1");
									} else {
										SmartSharedPreferenceDefine
												.saveSmartType(mContext, onedev.mac + "", "D1");
									}
								} else if (type.equals("D2")) {
									if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac32, "D2");
									} else {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac + "", "D2");
									}
								} else if (type.equals("D3")) {
									if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac32, "D3");
									} else {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac + "", "D3");
									}
								} else {
									if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac32, "D1");
									} else {
										SmartSharedPreferenceDefine.saveSmartType(mContext,
												onedev.mac + "", "D1");
									}
								}
							}
							onedev.addToDatabase(mContext);
						}
						// The uid-to-userid mapping and the insert time, keyed by mac32 or mac
						// like the type above, are written whether or not the database insert
						// happened.
						MySharedPreferenceUtil.putString(mContext,
								uids, userid);
						String time = formatInsertTime
								.format(System.currentTimeMillis());
						XdbUtils.getDbUtils(mContext).forInsertTime(
								(mac == 0 && !"".equals(mac32)) ? mac32 : mac + "", time);
						ToastUtils.showToast(
								TSearchActivity.this,
								getString(R.string.userset_binding_suecss));

						goBackHome();
						break;
					case 400:
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						ToastUtils.showToast(mContext,
								getString(
										R.string.net_connetcion_falie));
						goBackHome();
						break;
					// Status 403 shows no toast. The device is added locally, with the uid
					// mapping, only if no entry with the same key, type and version exists.
					case 403:
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						if (!onedev.checkSameSmartBell(mContext,
								onedev.key(), onedev.type, onedev.ver)) {
							onedev.addToDatabase(mContext);
							MySharedPreferenceUtil.putString(mContext,
									uids, userid);
						}
						goBackHome();
						break;
					default:
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						ToastUtils.showToast(
								mContext,
								getString(
										R.string.net_connetcion_falie));
						goBackHome();
						break;
				}
			}
		});
	}


}
