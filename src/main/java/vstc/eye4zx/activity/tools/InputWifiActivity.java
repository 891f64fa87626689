/*
 * Collects the Wi-Fi password for the phone's current network and hands the network name and
 * password, with camera extras from the launching intent, to WirelessSearchActivity. onCreate
 * binds views and reads the extras. Each onResume re-reads the connected SSID, prefills the name
 * and any password stored under it, and uses WifiSetDialog to demand location; when no SSID is
 * readable and location is on, it also demands Wi-Fi. After the user opens the Wi-Fi picker, a
 * Timer task polls once a second on the UI thread and closes the dialog when Wi-Fi comes on. The
 * next button stores the password, has CheckPwsDialog confirm it, then starts the search screen.
 */
package vstc.eye4zx.activity.tools;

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
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.activity.wirelessConfiguration.WirelessSearchActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CheckPwsDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;

/**
 * Title:	    (输入wifi密码)
 */

public class InputWifiActivity extends GlobalActivity implements View.OnClickListener
{
	private final String TAG = "TSelectWiFiActivity";
	private ImageButton asw_back_ib;
	private RelativeLayout asw_whole_relative;

	private EditText asw_wifi_account_et;
	private EditText asw_wifi_pwd_et;
	private TextView asw_hint;
	private Button asw_next_btn;         // next btn
	private ImageView select_wifi;
	private TextView tv_title;

	public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";

	private int typeAp = 1;
	private boolean isAP = true;
	private String currentSSID;
	public static String CAN_SELECT_WIFI = "can_hand_select_wifi";

	private boolean canHandSelectWifi = true;

	/**
	 * Wi Fi management
	 */
	private WifiUtils mWifiUtils;
	private Context mContext;
	private String wifiMacString = "";
	private String strDid;

	private String wifiName;
	private String wifiPwd;
	private int mLan;
	private int cameraType;
	private String type;
	private String numWifi;
	private WiFiSelectDialog wiFiSelectDialog;

	private int ipc_camera = 0;
	private String currentBssid;
	private String sendMac;
	private int ipc_from_scan_activity = 0;
	private int intentFlag = 0;
	private String resultString;
	private boolean isExist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_wifi);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// Built on this activity and used for the Wi-Fi-on checks in initValues and in the polling
		// task.
		mWifiUtils = new WifiUtils(this.mContext);
		initViews();
		initListener();
	}

	private void initViews()
	{
		tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
		asw_back_ib = (ImageButton) this.findViewById(com.pay.library.R.id.asw_back_ib);
		asw_wifi_account_et = (EditText) this.findViewById(com.pay.library.R.id.asw_wifi_account_et);
		asw_wifi_pwd_et = (EditText) this.findViewById(com.pay.library.R.id.asw_wifi_pwd_et);
		asw_hint = (TextView) this.findViewById(com.pay.library.R.id.asw_hint);
		asw_next_btn = (Button) this.findViewById(com.pay.library.R.id.asw_next_btn);
		asw_whole_relative = (RelativeLayout) findViewById(com.pay.library.R.id.asw_whole_relative);
		select_wifi = (ImageView) this.findViewById(com.pay.library.R.id.select_wifi);

		// Missing int extras default to 0 and missing string extras to null.
		ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
		mLan = getIntent().getIntExtra("lan_type", 0);
		strDid = getIntent().getStringExtra("cameraid");
		cameraType = getIntent().getIntExtra("camera_type", 0);
		ipc_from_scan_activity = getIntent().getIntExtra("ipc_from_scan_activity", 0);

		// lan_type 1 and 0 pick the two titles; any other value keeps the layout's own title text.
		if (mLan == 1)
		{
			tv_title.setText(com.common.R.string.wifi_config_onekey);
		} else if (mLan == 0)
		{
			tv_title.setText(com.common.R.string.apcamera_bind_set_wifi);
		}

		// Builds a two-colour hint from two string resources; tapping the hint opens the system
		// Wi-Fi settings through the listener added in initListener.
		Spanned spanned = Html.fromHtml("<font color='#989898'> " + this.getResources().getString(com.common.R.string.input_wifi_info) + " </font><font color='#FDBF33'>" + this.getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>");
		asw_hint.setText(spanned);
		sendMac = getIntent().getStringExtra("sendMac");
		currentBssid = getIntent().getStringExtra("currentBssid");
		resultString = getIntent().getStringExtra("resultString");
		intentFlag = getIntent().getIntExtra("intentFlag", 0);
		isExist = getIntent().getBooleanExtra("isExist", false);

		asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);

	}

	/**
	 * Set by the text watchers below to whether each field currently holds any text.
	 */
	private boolean mEtWiFiAccountFlag;
	private boolean mEtWiFiPwdFlag;

	private void initListener()
	{
		asw_back_ib.setOnClickListener(this);
		asw_next_btn.setOnClickListener(this);

		asw_wifi_account_et.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable edit)
			{
				if (edit.length() > 0)
				{
					mEtWiFiAccountFlag = true;
				} else
				{
					mEtWiFiAccountFlag = false;
				}
			}
		});

		asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable edit)
			{

				if (edit.length() > 0)
				{
					mEtWiFiPwdFlag = true;
				} else
				{
					mEtWiFiPwdFlag = false;

				}

			}
		});

		//Hide the soft keyboard
		asw_whole_relative.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so it still reaches the layout's
				// other handlers after the keyboard is hidden.
				return false;
			}
		});
		// Open the WIFI settings
		asw_hint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				mContext.startActivity(intent);

			}
		});

		// The name field cannot take focus, so it is filled only from the connected network and
		// only the password is typed; initValues applies the same settings again after filling the
		// fields.
		asw_wifi_account_et.setFocusable(false);
		asw_wifi_account_et.setFocusableInTouchMode(false);
		asw_wifi_pwd_et.setFocusable(true);
		asw_wifi_pwd_et.setFocusableInTouchMode(true);



	}

	@Override
	public void onResume()
	{
		super.onResume();
		initValues();
	}

	private void initValues(){
		// Runs on every resume, so coming back from the system Wi-Fi or location settings re-reads
		// the connection.
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		wifiMacString = wifiInfo.getBSSID();
		// getSSID wraps the name in double quotes, so "\"Home\"" becomes Home here; when no SSID
		// can be read Android reports "<unknown ssid>", which the next check treats like an empty
		// name.
		currentSSID = wifiInfo.getSSID().toString().replace("\"", "");
		if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>"))
		{
			// For a network whose name starts with one of these prefixes, the name is not
			// prefilled and only the smart_select_available_wifi hint shows.
			if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET"))
			{
				asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
			} else
			{
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
			}
			// Button 1 of the dialog opens the location settings and button 0 closes this screen.
			if (!isLocationEnabled())
			{
				final WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
				mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack()
				{
					@Override
					public void set(int which)
					{
						if (which == 1)
						{
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (which == 0)
						{
							finish();
						}
					}
				});
				mWifiSetDialog.showDialog();
			}
		} else
		{
			if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>"))
			{
				asw_wifi_account_et.setText(currentSSID);
				asw_wifi_account_et.setSelection(currentSSID.length());
			}
			// Reached when no usable SSID was read; location is checked first, and the Wi-Fi check
			// below runs only when location is already on.
			if (!isLocationEnabled())
			{
				final WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
				mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack()
				{
					@Override
					public void set(int which)
					{
						if (which == 1)
						{
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							mContext.startActivity(intent);
						} else if (which == 0)
						{
							finish();
						}
					}
				});
				mWifiSetDialog.showDialog();
			} else
			{
				// showDialog is called with 3 here, unlike the location dialogs.
				if (!mWifiUtils.isOpenWifi())
				{
					// Assigns the field, not a local, so the polling task can find this dialog and
					// close it once Wi-Fi is on.
					mWifiSetDialog = new WifiSetDialog(this);
					mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack()
					{
						@Override
						public void set(int which)
						{
							if (which == 1)
							{
								// For one stored mobile type the general Wi-Fi settings screen
								// opens; every other type gets the system network picker.
								if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext)))
								{
									Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
									InputWifiActivity.this.startActivity(wifiSettingsIntent);
								} else
								{
									Intent intent = new Intent();
									intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
									startActivity(intent);
								}
								// Resets the counter and schedules a new task that runs at once
								// and then every 1000 ms, giving up after SEARCHTIMES_SUM runs.
								SEARCHTIMES = 0;
								mSearchTimerTask = new searchTimerTask();
								timer.schedule(mSearchTimerTask, 0, 1000);
							} else if (which == 0)
							{
								finish();
							}
						}
					});
					mWifiSetDialog.showDialog(3);
				}
			}
		}

		//Read the saved wifi password
		String strWiFiPsd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
		// Fills the password stored under the current SSID, or clears the field so a password from
		// an earlier network does not stay after switching networks.
		if (!StringUtils.isEmpty(strWiFiPsd))
		{
			asw_wifi_pwd_et.setText(strWiFiPsd);
		} else
		{
			asw_wifi_pwd_et.setText("");
		}
		asw_wifi_account_et.setFocusable(false);
		asw_wifi_account_et.setFocusableInTouchMode(false);
		asw_wifi_pwd_et.setFocusable(true);
		asw_wifi_pwd_et.setFocusableInTouchMode(true);

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == com.pay.library.R.id.asw_back_ib)
		{
			goBack(1);
		} else if (id == com.pay.library.R.id.asw_next_btn)
		{

			// The saved password is stored exactly as entered, the same as wifiPwd below.
			CMySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString());

			// The name comes from the field, which stays empty when only the hint was shown; it is
			// logged here, while the intent below sends currentSSID as ssidName.
			wifiName = asw_wifi_account_et.getText().toString();
			wifiPwd = asw_wifi_pwd_et.getText().toString();
			LogTools.debug("camera_config", "wifiName=" + wifiName + ", strDid=" + strDid + "__cameraType=" + cameraType);
			// The dialog receives the typed password; changePws makes the field editable again,
			// and only pwsConfirmed goes on to the search screen.
			CheckPwsDialog.getInstance(this,asw_wifi_pwd_et.getText().toString(),new CheckPwsDialog.ActionListenner() {
				@Override
				public void changePws() {
					asw_wifi_pwd_et.setFocusable(true);
					asw_wifi_pwd_et.setFocusableInTouchMode(true);
				}

				@Override
				public void pwsConfirmed() {
					LogTools.print("time test inputwifi :"+System.currentTimeMillis());

					// Forwards the camera extras read in initViews together with the network name
					// and password captured when the button was pressed.
					Intent intent = new Intent(mContext, WirelessSearchActivity.class);
					intent.putExtra("ipc_camera_type", ipc_camera);
					intent.putExtra("ssidName", currentSSID);
					intent.putExtra("ssidPwd", wifiPwd);
					intent.putExtra("currentBssid", currentBssid);
					intent.putExtra("sendMac", sendMac);
					intent.putExtra("camera_type", cameraType);
					intent.putExtra("intentFlag",intentFlag);
					intent.putExtra("resultString",resultString);
					intent.putExtra("isExist",isExist);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * The type argument is not read; going back only finishes this screen.
	 */
	private void goBack(int type)
	{
		finish();
	}

	/**
	 * Wifi management Dialog
	 */
	private WifiSetDialog mWifiSetDialog;
	/**
	 * Holds the polling task currently scheduled, or null; the task itself and onDestroy both
	 * clear it.
	 */
	private searchTimerTask mSearchTimerTask;
	/**
	 * One Timer serves every polling task; once onDestroy cancels it, nothing more can be
	 * scheduled on it.
	 */
	protected Timer timer = new Timer();
	private final int SEARCHTIMES_SUM = 10;
	/**
	 * Runs counted by the current task; incremented on the timer thread and reset on the UI thread
	 * before each new task is scheduled.
	 */
	protected int SEARCHTIMES = 0;

	/**
	 * Polls whether wifi has been turned on
	 */
	class searchTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Counted on the timer thread, while the Wi-Fi check is posted to the UI thread
			// because it touches the dialog and the shared task field.
			SEARCHTIMES++;
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (mWifiUtils.isOpenWifi())
					{
						if (mSearchTimerTask != null)
						{
							// Cancelling through the field stops the current task; if Wi-Fi is
							// already on at the first run, polling ends after that one run.
							mSearchTimerTask.cancel();
							mSearchTimerTask = null;
						}
						if (mWifiSetDialog != null && mWifiSetDialog.isShowing())
						{
							mWifiSetDialog.cancelDialog();
						}
					}

				}
			});
			//Wifi still not turned on after the maximum number of checks, stop the timer
			if (SEARCHTIMES >= SEARCHTIMES_SUM)
			{
				cancel();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Clears the field only if it still holds this task, so a newer task
						// scheduled by another press of the dialog button in the meantime is kept.
						if (mSearchTimerTask == searchTimerTask.this)
						{
							mSearchTimerTask = null;
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Cancelling the Timer drops every task scheduled on it; the task field is then cancelled
		// and cleared too, so no task reference stays behind.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (mSearchTimerTask != null)
		{
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogTools.print("time test inputwifi 2 :"+System.currentTimeMillis());
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogTools.print("time test inputwifi 3:"+System.currentTimeMillis());

	}

	/**
	 * Get the currently connected wifi name
	 */
	public String getCurrentSSID()
	{
		String Ssid = "";
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		// When Wi-Fi is not connected, Wi-Fi is switched on and an empty name is returned at once.
		boolean setWifi = PublicDefine.isWiFiConnect(this);

		if (setWifi)
		{
			WifiInfo info = wifiAdmin.getWifiInfo();
			Ssid = info.getSSID();
			if (Ssid != null)
			{
				// Treats a name containing a quote as wrapped at both ends: "\"Home\"" becomes
				// Home by dropping the first and last characters.
				if (Ssid.contains("\""))
				{
					Ssid = Ssid.substring(1, Ssid.length() - 1);
				}
			}
		} else
		{
			PublicDefine.toggleWiFi(this, true);
			return "";
		}
		return Ssid;
	}

	private boolean isLocationEnabled()
	{
		// From API 19 the single LOCATION_MODE setting decides; a missing setting counts as
		// disabled.
		if (Build.VERSION.SDK_INT >= 19)
		{
			//KitKat
			try
			{
				return Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE)
						!= Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
			}
			return false;
		} else
		{
			// Before API 19 location counts as enabled when the allowed-providers string is
			// non-empty.
			String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}
}
