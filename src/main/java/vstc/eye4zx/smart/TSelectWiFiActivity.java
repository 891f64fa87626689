/*
 * Collects the router SSID and password for setting up a door or camera device, then opens the
 * matching search screen. onCreate picks a layout, reads the intent flags and wires the views.
 * onResume runs initValues each time, which re-reads the current connection, asks the user to turn
 * on location or Wi-Fi when they are off, and resets the password field and Next button. The text
 * watchers and initValues share mEtWiFiAccountFlag and mEtWiFiPwdFlag, which together decide
 * whether Next is enabled. Next passes the password through CheckPwsDialog, stores the SSID and
 * password, and builds an intent whose target depends on typeAp and door_type.
 */
package vstc.eye4zx.smart;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CMySharedPreferenceUtil;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CheckPwsDialog;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorSearch;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;

public class TSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = TSelectWiFiActivity.class.getSimpleName();
	private RelativeLayout asw_whole_relative;
	private ImageButton asw_back_ib;
	private EditText asw_wifi_account_et;
	private EditText asw_wifi_pwd_et;
	private Button asw_next_btn;
	private TextView asw_hint; // 无线网络
	private Context mContext;
	private String type;
	private String currentSSID;
	/**
	 * Values 3 and 4 send the flow to AddVideoDoorSearch in pwsConfirmed; initViews overwrites
	 * this with the intent extra, defaulting to 1.
	 */
	private int typeAp = 1;
	/**
	 * The true default is replaced in initViews by the "isAP" extra, which defaults to false
	 * there.
	 */
	private boolean isAP = true;
	private boolean isV3;
	private String numWifi;
	private boolean canHandSelectWifi = true;  //是否可以手动设置SSID
	public static String CAN_SELECT_WIFI = "can_hand_select_wifi"; //手动设置SSID

	/**
	 * When true, the watchers never disable Next, and initValues always enables it at the end.
	 */
	private boolean canSetNullWifiPwd = true;  //是否可以让wifi密码为空的情况下进行下一步操作
	public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd"; //是否可以让wifi密码为空
	private String wifiMacString = "";  //wifi mac地址

	// 判断用户名密码是否符合输入要求，如果符合要求，返回true，否则为false
	private boolean mEtWiFiAccountFlag, mEtWiFiPwdFlag;

	private int ipc_camera = 0;
	private int from_scan_activity = 0;
	/**
	 * Set true by initValues when a readable SSID is connected; only then does touching the SSID
	 * field open the selection dialog.
	 */
	private boolean noWifiFlag = false;
	private WiFiSelectDialog wiFiSelectDialog;
	private ImageView select_wifi;
	private WifiUtils mWifiUtils;
	private WifiSetDialog mWifiSetDialog;
	protected Timer timer = new Timer();
	/**
	 * Ten one-second runs of searchTimerTask bound the polling after the user is sent to the Wi-Fi
	 * screen.
	 */
	private final int SEARCHTIMES_SUM = 10;  //打开设置界面 设置wifi 检测wifi是否被打开  开启后用于判断手机是否连接wifi
	protected int SEARCHTIMES = 0;  //定时时间器
	private searchTimerTask mSearchTimerTask;

	/**
	 * Runs on the Timer thread once a second; the Wi-Fi check and dialog dismissal are posted to
	 * the UI thread because they touch views and shared fields.
	 */
	class searchTimerTask extends TimerTask {

		@Override
		public void run() {
			SEARCHTIMES += 1;
			TSelectWiFiActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mWifiUtils.isOpenWifi()) {
						if (mSearchTimerTask != null) {
							mSearchTimerTask.cancel();
							mSearchTimerTask = null;
						}
						if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
							mWifiSetDialog.cancelDialog();
						}
					}
				}
			});

			// With delay 0 and period 1000 ms, the first run sets SEARCHTIMES to 1, so the tenth
			// run, at about 9000 ms, stops the task even if Wi-Fi never came on.
			if (SEARCHTIMES >= SEARCHTIMES_SUM) { //已经过去10s
				cancel();
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An ipc_camera_type of -1 selects the first layout; any other value, including a missing
		// extra, selects the second.
		if (getIntent().getIntExtra("ipc_camera_type", 0) == -1) {//扫NVR-IPC二维码
			setContentView(R.layout.activity_select_wifi);
		} else {
			setContentView(R.layout.activity_select_wifi2);
		}
		mContext = this;
		mWifiUtils = new WifiUtils(mContext);
		// Both flags default to true when the caller does not pass them.
		canHandSelectWifi = getIntent().getBooleanExtra(CAN_SELECT_WIFI, true);
		canSetNullWifiPwd = getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD, true);
		// initViews must follow setContentView so findViewById finds the views, and initListener
		// must follow initViews because it uses those fields and ipc_camera.
		initViews();
		initListener();
	}

	// 初始化控件
	private void initViews() {
		asw_back_ib = (ImageButton) findViewById(com.pay.library.R.id.asw_back_ib);
		asw_wifi_account_et = (EditText) findViewById(com.pay.library.R.id.asw_wifi_account_et);
		asw_wifi_pwd_et = (EditText) findViewById(com.pay.library.R.id.asw_wifi_pwd_et);
		asw_hint = (TextView) findViewById(com.pay.library.R.id.asw_hint);
		asw_next_btn = (Button) findViewById(com.pay.library.R.id.asw_next_btn);
		asw_whole_relative = (RelativeLayout) findViewById(com.pay.library.R.id.asw_whole_relative);
		select_wifi = (ImageView) findViewById(com.pay.library.R.id.select_wifi);
		type = getIntent().getStringExtra("door_type");
		typeAp = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
		isAP = getIntent().getBooleanExtra("isAP", false);
		numWifi = getIntent().getStringExtra("numWifi");
		from_scan_activity = getIntent().getIntExtra("ipc_from_scan_activity", 0);
		ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
		isV3 = getIntent().getBooleanExtra("V3", false);
		// is4G is declared further down and later decides whether pwsConfirmed adds the 4G and
		// softAP extras.
		is4G = getIntent().getBooleanExtra("4G", false);
		if (ipc_camera == -1) {//扫NVR-IPC二维码
			// Only the NVR-IPC layout gets this two-colour hint, built as HTML from two string
			// resources.
			Spanned spanned = Html.fromHtml("<font color='#b1b0b0'> " + getResources().getString(com.common.R.string.input_wifi_info) + " </font>"
					+ "<font color='#FDBF33'>" + getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>");
			asw_hint.setText(spanned);
		}

	}

	// 初始化监听
	private void initListener() {
		asw_back_ib.setOnClickListener(this);
		asw_next_btn.setOnClickListener(this);

		// 编辑框的监听
		asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty SSID marks the account valid, but Next is enabled only if the
				// password is already marked valid, so both flags must be true.
				if (s.length() > 0) {
					mEtWiFiAccountFlag = true;
					if (mEtWiFiPwdFlag) {
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
					}
				} else {
					if (!canSetNullWifiPwd) {
						mEtWiFiAccountFlag = false;
						asw_next_btn.setEnabled(false);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}

				}
			}
		});
		asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// A password is accepted when it is empty or has at least 8 characters; with 5
				// characters and null passwords disallowed, the flag clears and Next turns gray.
				if (s.length() > 7 || s.length() == 0) {
					mEtWiFiPwdFlag = true;
					if (mEtWiFiAccountFlag) {
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
					}
				} else {
					if (!canSetNullWifiPwd) {
						mEtWiFiPwdFlag = false;
						asw_next_btn.setEnabled(false);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
					}

				}
			}
		});

		// Returning true consumes the touch, so the non-focusable field never handles it itself;
		// the dialog opens only when hand selection is allowed. wiFiSelectDialog is created in
		// initValues during onResume, before any touch can arrive.
		if (ipc_camera != -1) {//不扫NVR-IPC二维码
			asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (noWifiFlag) {
						if (canHandSelectWifi) {
							wiFiSelectDialog.showDialog(asw_wifi_account_et, asw_wifi_pwd_et);
						}
						return true;
					}
					return false;
				}
			});
		}

		// Returning false hides the keyboard without stopping the touch from reaching the child
		// views.
		asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
				return false;
			}
		});
		// The SSID field cannot take keyboard focus, so its text comes only from the prefill or
		// the selection dialog.
		asw_wifi_account_et.setFocusable(false);
		asw_wifi_account_et.setFocusableInTouchMode(false);
		asw_wifi_pwd_et.setFocusable(true);
		asw_wifi_pwd_et.setFocusableInTouchMode(true);

		asw_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the user returns from system settings, onResume re-runs initValues and
				// picks up the new connection.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Running on every resume refreshes the SSID after a return from the Wi-Fi or location
		// settings screens.
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops every scheduled task; the task is also cleared so no stale
		// reference remains.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mSearchTimerTask != null) {
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
	}

	// 初始化值
	private void initValues() {

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		wifiMacString = wifiInfo.getBSSID();
		// getSSID returns the name wrapped in double quotes, which are removed here; Android
		// reports "<unknown ssid>" when the name cannot be read.
		currentSSID = wifiInfo.getSSID().toString().replace("\"", "");

		// 如果当前wifi的不为空，则获取其ssid放入编辑框中
		if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
			noWifiFlag = true;

			// SSIDs with these prefixes are treated as a device's own hotspot, so the field is
			// cleared instead of prefilled and the account flag keeps its previous value.
			if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET")) {//如果在已经连了wifi的情况下连接门铃
				asw_wifi_account_et.setText(""); //清空连接门铃的wifi 且获取不到WiFi，就不算连接上门铃的WiFi
				asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
			} else {
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
				mEtWiFiAccountFlag = true;
			}
			//检测子否开启GPS
			if (!isLocationEnabled()) {
				// In the dialog callback, type 1 opens the location settings and type 0 closes
				// this screen.
				WifiSetDialog wifiSetDialog = new WifiSetDialog(mContext);
				wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
					@Override
					public void set(int type) {
						if (type == 1) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (type == 0) {
							finish();
						}
					}
				});
				wifiSetDialog.showDialog();
			}
		} else {
			//未连接wifi 提示去开启wifi
			noWifiFlag = false;
			mEtWiFiAccountFlag = false;
			if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
			}

			//检测子否开启GPS
			if (!isLocationEnabled()) {
				WifiSetDialog wifiSetDialog = new WifiSetDialog(mContext);
				wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
					@Override
					public void set(int type) {
						if (type == 1) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (type == 0) {
							finish();
						}
					}
				});
				wifiSetDialog.showDialog();
			} else {
				// Location is on but Wi-Fi is off: choosing 1 sends the user to pick a network and
				// starts polling for Wi-Fi, while 0 closes the screen.
				if (!mWifiUtils.isOpenWifi()) {
					mWifiSetDialog = new WifiSetDialog(this);
					mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
						@Override
						public void set(int type) {
							if (type == 1) {
								// The stored phone type decides between the plain Wi-Fi settings
								// screen and the network picker; both use request code 0x01.
								if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) { //魅族mx4到WiFi界面    直接开启WiFi
									Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									startActivityForResult(intent, 0x01);
								} else { //其他手机到手动选择wifi界面 跳转提示有wifi的时候 可以直接选择切换 比较方便
									Intent intent = new Intent();
									intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
									startActivityForResult(intent, 0x01);
								}
								// A TimerTask can be scheduled only once, so any earlier task is
								// cancelled and a fresh one is created, with the counter reset to
								// zero.
								SEARCHTIMES = 0;
								if (mSearchTimerTask != null) {
									mSearchTimerTask.cancel();
								}
								mSearchTimerTask = new searchTimerTask();
								timer.schedule(mSearchTimerTask, 0, 1000);
							} else if (type == 0) {
								finish();
							}
						}
					});
					mWifiSetDialog.showDialog(3);
				}
			}
		}

		wiFiSelectDialog = new WiFiSelectDialog(mContext);
		// Looks up the password saved for the current SSID; if one exists, it is filled in and
		// both flags are set.
		String info = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
		if (!StringUtils.isEmpty(info)) {
			asw_wifi_pwd_et.setText(info);
			mEtWiFiPwdFlag = true;
			mEtWiFiAccountFlag = true;
			asw_next_btn.setEnabled(true);
			asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
		} else {
			asw_wifi_pwd_et.setText("");
			mEtWiFiPwdFlag = false;
			asw_next_btn.setEnabled(false);
			asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
		}
		// This runs last, so when empty passwords are allowed Next is enabled even if no saved
		// password was found.
		if (canSetNullWifiPwd) {//可以让wifi密码为空的情况下进行下一步操作
			mEtWiFiPwdFlag = true;
			mEtWiFiAccountFlag = true;
			asw_next_btn.setEnabled(true);
			asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.pay.library.R.id.asw_back_ib:
				finish();
				break;
			case com.pay.library.R.id.asw_next_btn: // 下一步或搜索局域网中的设备列表
				// The typed password goes to CheckPwsDialog; changePws makes the password field
				// editable again, and pwsConfirmed continues the flow.
				CheckPwsDialog.getInstance(this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
					@Override
					public void changePws() {
						asw_wifi_pwd_et.setFocusable(true);
						asw_wifi_pwd_et.setFocusableInTouchMode(true);
					}

					@Override
					public void pwsConfirmed() {
						Intent intent = new Intent(mContext, TSearchActivity.class); //两个页面文件 需要判断加载哪一个页面
						// The SSID and password are stored before the hotspot-name check below, so
						// they are saved even when navigation is refused.
						CMySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString()); //存储SSID和密码
						// typeAp 3 or 4 goes to AddVideoDoorSearch; softAP=1 is added for 4G, or
						// for typeAp 4 alone, so typeAp 3 without 4G gets no softAP extra.
						if (typeAp == 4 || typeAp == 3) {
							intent = new Intent(mContext, AddVideoDoorSearch.class);
							intent.putExtra("ipc_camera_type", ipc_camera);
							if (isV3)
								intent.putExtra("V3", true);
							intent.putExtra("numWifi", numWifi);//IPC-IRIS连接门铃搜索的个数
							if (is4G) {
								intent.putExtra("4G", true);
								intent.putExtra("softAP", 1);
							} else if (typeAp == 4) {
								intent.putExtra("softAP", 1);
							}
						} else if (type != null) {

							// Only "DB1" goes to AddVideoDoorSearch; every other door type goes to
							// TSearchActivity.
							if (type.equals("D1") || type.equals("D2")) {
								intent = new Intent(mContext, TSearchActivity.class);
							} else if (type.equals("DB1")) {//门铃手动添加
								intent = new Intent(mContext, AddVideoDoorSearch.class);//视频门铃
							} else {
								intent = new Intent(mContext, TSearchActivity.class);
							}

							intent.putExtra("door_type", type);
							intent.putExtra("ipc_camera_type", ipc_camera);

						}
						String ssid = asw_wifi_account_et.getText().toString();
						intent.putExtra("wifiName", asw_wifi_account_et.getText().toString());
						intent.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());
						//WIFI的mac地址
						if (ssid.equals(currentSSID)) {
							intent.putExtra("wifimac", wifiMacString);
						}

						// Hotspot-like names, checked case-sensitively except for the ELLE.DB and
						// SOCKET prefixes, show a toast instead of starting the next screen.
						if (ssid.startsWith("IPC-") || ssid.startsWith("@DoorBell") || ssid.startsWith("DoorBell") || ssid.toUpperCase().startsWith("ELLE.DB") || ssid.startsWith("EllE.") || ssid.toUpperCase().startsWith("SOCKET")) {
							ToastUtils.showToast(TSelectWiFiActivity.this, com.common.R.string.wrong_router);//请确保当前 wifi 不连接门铃
						} else {
							startActivity(intent);
						}
					}
				});
				break;
		}
	}


	private boolean is4G = false;
	/**
	 * When Wi-Fi is connected, reads the SSID through WifiAdmin and removes the first and last
	 * characters if it contains a quote, so "\"Home\"" becomes Home. Otherwise it asks
	 * PublicDefine to switch Wi-Fi on and returns "".
	 */
	public String getCurrentSSID() {
		WifiAdmin mWifiAdmin = new WifiAdmin(this);
		String ssid = "";
		if (PublicDefine.isWiFiConnect(this)) {
			WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
			ssid = wifiInfo.getSSID();
			if (ssid != null && ssid.contains("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}

		} else {
			PublicDefine.toggleWiFi(this, true);
		}
		return ssid;
	}


	/**
	 * On KitKat and later, a missing LOCATION_MODE setting leaves the mode at OFF, so the method
	 * returns false. Older versions count location as on when any provider is listed.
	 */
	private boolean isLocationEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4以后使用模式检测
			int locationMode = Settings.Secure.LOCATION_MODE_OFF;
			try {
				locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

}
