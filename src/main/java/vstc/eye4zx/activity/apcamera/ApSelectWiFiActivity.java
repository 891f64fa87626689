/*
 * Collects the home Wi-Fi name and password for an AP-mode camera before the connect step.
 * onCreate binds views, reads the camera hotspot name and password from the launch intent in
 * getData, prefills the form in initValues and then attaches listeners. onResume reruns initValues
 * on every resume after the first, so the form follows the phone's current network, for example
 * after a trip to location settings. Two flags, one per field, are shared by initValues and the
 * text watchers, and the next button is enabled only when both are set. Pressing next saves the
 * typed password under the typed network name and then starts the connect screen.
 */
package vstc.eye4zx.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.common.util.CMySharedPreferenceUtil;

import java.util.List;

import vstc.device.smart.widgets.WifiSetDialog;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;
import vstc.eye4zx.mk.addvideodoor.APCameraConnectActivity;

/**
 * Lets the user choose the home Wi-Fi and password for an AP-mode camera. It forwards both, plus
 * the camera hotspot name and password, to APCameraConnectActivity, which joins the camera and adds it.
 */
public class ApSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSelectWiFiActivity";

    private ImageButton aasw_back_ib;
    private RelativeLayout aasw_whole_relative;
    private EditText aasw_wifi_account_et, aasw_wifi_pwd_et;
    private Button aasw_next_btn;

    private Context mContext;
    /**
     * Set when the network name counts as filled, either prefilled from a matching 2.4 GHz scan
     * result or typed by the user; cleared when no usable SSID is found.
     */
    private boolean mEtWiFiAccountFlag;
    /**
     * Set when the password is acceptable: any saved password found in initValues, or, in the
     * watcher, an empty one or one of eight or more characters.
     */
    private boolean mEtWiFiPwdFlag;
    /**
     * Camera hotspot name and password sent on to the connect screen; both stay null when
     * IPCSSIDFlag is neither 1 nor 2 or the info string cannot be parsed.
     */
    private String IpcSSID, IpcSsidPwd;
    /**
     * 1 derives the hotspot values from the IPCSSIDInfo string, 2 takes them directly from extras;
     * the default 0 leaves both null.
     */
    private int IPCSSIDFlag;
    private String currentSSID;
    private WiFiSelectDialog apWiFiSelectDialog;

    /**
     * True while the phone reports a usable SSID; the name field's touch listener then opens the
     * Wi-Fi picker instead of letting the field take focus.
     */
    private boolean noWifiFlag = false;
    /**
     * Stops onResume from repeating the initValues call that onCreate has just made.
     */
    private boolean mResumedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_select_wifi);

        mContext = this;

        initViews();
        getData();

        initValues();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumedOnce) {
            initValues();
        }
        mResumedOnce = true;
    }

    private void initViews() {
        aasw_back_ib = (ImageButton) findViewById(R.id.aasw_back_ib);
        aasw_whole_relative = (RelativeLayout) findViewById(R.id.aasw_whole_relative);
        aasw_wifi_account_et = (EditText) findViewById(R.id.aasw_wifi_account_et);
        aasw_wifi_pwd_et = (EditText) findViewById(R.id.aasw_wifi_pwd_et);
        aasw_next_btn = (Button) findViewById(R.id.aasw_next_btn);
    }

    private void getData() {
        Intent intent = getIntent();
        IPCSSIDFlag = intent.getIntExtra("IPCSSIDFlag", 0);

        if (IPCSSIDFlag == 1) {
            String IPCSSIDInfo = intent.getStringExtra("IPCSSIDInfo");
            if (IPCSSIDInfo != null) {
                // With a "-" in the info string, StringUtils derives both the hotspot name and its
                // password from it.
                if (IPCSSIDInfo.contains("-")) {
                    IpcSSID = StringUtils.convertSSID(IPCSSIDInfo);
                    IpcSsidPwd = StringUtils.convertSSIDPwd(IPCSSIDInfo);
                } else if (IPCSSIDInfo.length() >= 10) {
                    // Without a "-", characters 4 to 9 are used; shorter info leaves both null.
                    // Example: "ABCD123456XY" gives "IPC-123456" and password "888888123456".
                    IpcSSID = "IPC-" + IPCSSIDInfo.substring(4, 10);
                    IpcSsidPwd = "888888" + IPCSSIDInfo.substring(4, 10);
                }
            }
            LogTools.d(TAG, "扫描添加 - IpcSSID:" + IpcSSID);
        } else if (IPCSSIDFlag == 2) {
            IpcSSID = intent.getStringExtra("IPCSSID");
            IpcSsidPwd = intent.getStringExtra("IPCSSIDPwd");
            LogTools.d(TAG, "手动添加 - IpcSSID:" + IpcSSID);
        }
    }

    /**
     * On API 19 and above any location mode other than off counts as enabled, and a missing
     * setting counts as disabled; older versions need at least one allowed provider in the list.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void initValues() {

        // On the first run the text watchers are not yet attached, since initListener follows
        // initValues in onCreate, so flags and button state are set by hand below; on later runs
        // each setText also fires the watchers.
        currentSSID = WifiUtils.getCurrentSSID(mContext);

        // A non-empty SSID other than the placeholder "<unknown ssid>" counts as a real
        // connection.
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            noWifiFlag = true;
            // A current network whose name starts with "IPC" is not offered as the home network,
            // so the field is cleared and only a hint is shown.
            if (!currentSSID.startsWith("IPC")) {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                // only the first scan result of the current network is checked; 2.4 GHz ones get prefilled
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(currentSSID)) {
                        int frequency = scanResult.frequency;

                        // The band is read from the first digit of the frequency in MHz: 2412
                        // starts with "2" and prefills the name, 5180 starts with "5" and clears
                        // it with a hint; any other value leaves the field unchanged.
                        if (("" + frequency).startsWith("2")) {
                            aasw_wifi_account_et.setText(currentSSID);
                            aasw_wifi_account_et.setSelection(currentSSID.length());
                            mEtWiFiAccountFlag = true;
                        } else if (("" + frequency).startsWith("5")) {
                            aasw_wifi_account_et.setText("");
                            aasw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
                        }
                        break;
                    }
                }
            } else {
                aasw_wifi_account_et.setText("");
                aasw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            }

            // Even with a real connection, location being off brings up the settings dialog;
            // choice 1 opens location settings and choice 0 closes this screen.
            if (!isLocationEnabled()) {
                WifiSetDialog setDialog = new WifiSetDialog(this);
                setDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag1) {
                        if (flag1 == 1) {
                            Intent intent2 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent2);
                        } else if (flag1 == 0) {
                            finish();
                        }
                    }
                });
                setDialog.showDialog();
            }
        } else {

            // With no usable SSID the picker path is off and the name is not counted as filled, so
            // the button cannot be enabled until the user types one.
            noWifiFlag = false;
            mEtWiFiAccountFlag = false;

            if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
                aasw_wifi_account_et.setText(currentSSID);
                aasw_wifi_account_et.setSelection(currentSSID.length());
            }

            // Shown here without checking location, with the same choices as above.
            WifiSetDialog setDialog = new WifiSetDialog(this);
            setDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                @Override
                public void set(int flag) {
                    if (flag == 1) {
                        Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent1);
                    } else if (flag == 0) {
                        finish();
                    }
                }
            });
            setDialog.showDialog();
        }


        // A new picker dialog is created on each initValues run.
        apWiFiSelectDialog = new WiFiSelectDialog(mContext);

        // Looks up a stored password keyed by the current SSID.
        String pwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        LogTools.d("api", "get ssd" + currentSSID);

        // A saved password enables the button only if the name was also accepted, for example by a
        // 2.4 GHz match; with none, the field is cleared and the button disabled even when a name
        // was prefilled.
        if (!StringUtils.isEmpty(pwd)) {
            aasw_wifi_pwd_et.setText(pwd);
            mEtWiFiPwdFlag = true;
            if (mEtWiFiPwdFlag && mEtWiFiAccountFlag) {
                aasw_next_btn.setEnabled(true);
                aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            }
        } else {
            aasw_wifi_pwd_et.setText("");
            mEtWiFiPwdFlag = false;
            aasw_next_btn.setEnabled(false);
            aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
        }
    }

    private void initListener() {
        aasw_back_ib.setOnClickListener(this);
        aasw_next_btn.setOnClickListener(this);

        // Any non-empty name counts; the button turns blue only once the password flag is also
        // set, and clearing the name always disables it.
        aasw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiAccountFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });

        aasw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty password, or one of eight or more characters, is accepted; lengths 1 to
                // 7 disable the button. Example: "abc" disables it, while "abcdefgh" enables it
                // once a name is present.
                if (editable.length() > 7 || editable.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiPwdFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });

        // Returning true consumes the touch, so while noWifiFlag is set the field never gets focus
        // or the keyboard; the picker is handed both fields.
        aasw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (noWifiFlag) {
                    apWiFiSelectDialog.showDialog(aasw_wifi_account_et, aasw_wifi_pwd_et);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Any touch on the background hides the keyboard; returning false leaves the event
        // unconsumed.
        aasw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(aasw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aasw_back_ib:
                finish();
                break;
            case R.id.aasw_next_btn:
                // Stored under the untrimmed account text, while the SSID sent on is trimmed. The
                // password is kept as entered in both places.
                CMySharedPreferenceUtil.saveD1Info(mContext, aasw_wifi_account_et.getText().toString(),
                        aasw_wifi_pwd_et.getText().toString());
                String ssid = aasw_wifi_account_et.getText().toString().trim();
                String ssidPwd = aasw_wifi_pwd_et.getText().toString();
                // IpcSSID and IpcSsidPwd are sent as they stand and may be null if getData found
                // no usable info.
                Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                intent.putExtra("IPCSSID", IpcSSID);
                intent.putExtra("IPCSSIDPwd", IpcSsidPwd);
                intent.putExtra("wifiName", ssid);
                intent.putExtra("wifiPwd", ssidPwd);
                LogTools.d(TAG, "IPCSSID:" + IpcSSID + ",SSID:" + ssid);
                startActivity(intent);
                break;
        }
    }

}
