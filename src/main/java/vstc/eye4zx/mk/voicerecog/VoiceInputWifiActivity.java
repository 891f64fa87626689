/*
 * Screen in the voice-configuration flow that collects a Wi-Fi name and password to pass on to
 * VoiceConfigActivity. On every resume, initValues reads the connected network from WifiManager,
 * fills the read-only name field, restores a stored password for that name, and may show dialogs
 * to turn on location or Wi-Fi. The Wi-Fi dialog starts a one-second timer task that polls until
 * Wi-Fi is on. The Next button saves the pair and asks for confirmation in CheckPwsDialog. After
 * confirmation it forwards the name, the password and the three extras received at launch, then
 * finishes.
 */
package vstc.eye4zx.mk.voicerecog;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CheckPwsDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;

/**
 * 输入wifi和密码
 */
public class VoiceInputWifiActivity extends GlobalActivity implements View.OnClickListener {


    private Context mContext;

    private RelativeLayout asw_whole_relative;
    private ImageButton asw_back_ib;
    private TextView tv_title;
    private EditText asw_wifi_account_et;
    private EditText asw_wifi_pwd_et;
    private TextView asw_hint;
    private Button asw_next_btn;

    /**
     * Each flag tracks whether its field holds text, through the watchers in initListener. onClick
     * refuses to continue while the name flag is false. It never reads the password flag, so an
     * empty password is accepted.
     */
    private boolean mEtWiFiAccountFlag = false;
    private boolean mEtWiFiPwdFlag = false;

    private WiFiSelectDialog wiFiSelectDialog;   //扫描附近wifi

    private String currentSSID;
    private WifiUtils mWifiUtils;

    /**
     * These three are read from the launching intent in initViews and passed on unchanged to
     * VoiceConfigActivity. They default to 0, null and 0 when the extras are absent.
     */
    private int lan_type = 0;
    private String resultString = null;
    private int cameraType = 0;  //语音识别配置的相机类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_input_wifi);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;

        // This must exist before onResume, because initValues and the search timer task both call
        // isOpenWifi on it.
        mWifiUtils = new WifiUtils(mContext);
        initViews();
        initListener();
    }

    private void initViews() {
        asw_whole_relative = (RelativeLayout) findViewById(com.pay.library.R.id.asw_whole_relative);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        asw_back_ib = (ImageButton) findViewById(com.pay.library.R.id.asw_back_ib);
        asw_wifi_account_et = (EditText) findViewById(com.pay.library.R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = (EditText) findViewById(com.pay.library.R.id.asw_wifi_pwd_et);
        asw_hint = (TextView) findViewById(com.pay.library.R.id.asw_hint);
        asw_next_btn = (Button) findViewById(com.pay.library.R.id.asw_next_btn);

        tv_title.setText(com.common.R.string.apcamera_bind_set_wifi);
        // The hint is built as HTML so its two strings get different colours; Html.fromHtml turns
        // the font tags into spans. The whole hint is clickable and opens the Wi-Fi settings.
        String hint = "<font color='#989898'> "+ getResources().getString(com.common.R.string.input_wifi_info)+" </font>" + "<font color='#FDBF33'>" + getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>";
        Spanned result = Html.fromHtml(hint);
        asw_hint.setText(result);
        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);

        lan_type = getIntent().getIntExtra("voice_lan_type",0);
        resultString = getIntent().getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type",0);

    }

    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mEtWiFiAccountFlag = true;
                } else {
                    mEtWiFiAccountFlag = false;
                }
            }
        });


        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                    }
                } else {
                    mEtWiFiPwdFlag = false;
                }
            }
        });

        // Any touch on the root layout hides the keyboard. The password field's window token is
        // used because that is the only field that can take focus. Returning false leaves the
        // touch unconsumed, so normal touch handling still happens.
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });

        asw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On return from the settings screen, onResume runs initValues again and picks up
                // the newly connected network.
                Intent wifiSeting = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(wifiSeting);
            }
        });

        // The name field cannot take focus, so the user never types the name. It is filled only
        // from the current connection in initValues, which sets these flags again.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);

    }

    /**
     * This timer is shared by every search task. It is cancelled and nulled in onDestroy, and a
     * cancelled java.util.Timer rejects new tasks.
     */
    protected Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;

    /**
     * Unlike the location dialogs, this one is kept as a field so the search task can close it
     * once Wi-Fi comes on.
     */
    private WifiSetDialog mWifiSetDialog;

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including returns from the settings screens opened here. So
        // the name, the password and the dialogs are re-evaluated each time.
        initValues();

    }

    private void initValues() {
        //获取wifi名称

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // getSSID wraps the name in double quotes, and the replace strips them, so "Home" becomes
        // Home. The platform reports <unknown ssid> when the name cannot be read, and that value
        // is treated like an empty name.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        currentSSID = wifiInfo.getSSID().toString();
        if (currentSSID != null) {
            currentSSID = currentSSID.replace("\"", "");
        }
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {

            // A network whose name matches one of these prefixes is not filled in. The field stays
            // empty and the hint asks the user to select an available network. ELLE.DB and SOCKET
            // are compared case-insensitively, while DoorBell and EllE. must match exactly.
            if (currentSSID.startsWith("DoorBell") ||currentSSID.toUpperCase().startsWith("ELLE.DB")||
                    currentSSID.startsWith("EllE.")||currentSSID.toUpperCase().startsWith("SOCKET")){
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            }else {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }

            // With location off, a dialog is shown. Answer 1 opens the location settings, and the
            // next resume checks again; answer 0 finishes the activity.
            if (!isLocationEnabled()){
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        //type：0取消，1设置
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }else if (type == 0) {
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            }
        } else {
            // Also reached for "<unknown ssid>", which is no network name and stays out of the field.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }

            if (!isLocationEnabled()){
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        //type：0取消，1设置
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }else if (type == 0) {
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            }else {
                // This is reached only when no name was readable and location is on. If Wi-Fi is
                // off, answering 1 opens a network picker and starts polling from zero delay every
                // second; answering 0 finishes the activity.
                if (!mWifiUtils.isOpenWifi()) {
                    mWifiSetDialog = new WifiSetDialog(this);
                    mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int type) {
                            //type：0取消，1设置
                            if (type == 1) {
                                // One stored mobile type gets the plain Wi-Fi settings screen;
                                // every other type gets the PICK_WIFI_NETWORK action.
                                if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                    Intent wifiSeting = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(wifiSeting);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                    startActivity(intent);
                                }
                                // The counter is reset before each new task, so the ten-tick limit
                                // counts from this answer.
                                SEARCHTIMES = 0;
                                mSearchTimerTask = new searchTimerTask();
                                timer.schedule(mSearchTimerTask, 0, (1 * 1000));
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

        // The value stored for the current name goes into the password field; if there is none,
        // the field is cleared. Any text typed before leaving the screen is therefore replaced on
        // resume. The key is the quote-stripped name, which may be empty or <unknown ssid>.
        String d1Info = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(d1Info)) {
            asw_wifi_pwd_et.setText(d1Info);
        } else {
            asw_wifi_pwd_et.setText("");
        }
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);
    }

    /**
     * These are captured at click time, and the confirmation callback reads them rather than the
     * fields' current text.
     */
    private String wifiName;
    private String wifiPwd;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pay.library.R.id.asw_back_ib:
                goBack(1);
                break;
            case com.pay.library.R.id.asw_next_btn:
                // Only the name is required. For example, with a prefix-matched network the name
                // field stays empty and the flag stays false, so a toast asks the user to select a
                // network.
                if (!mEtWiFiAccountFlag) {
                    Toast.makeText(mContext, getString(com.common.R.string.smart_select_available_wifi), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Saved before the check dialog, so the pair is stored even if the user then
                // chooses to change it.
                CMySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString());
                wifiName = asw_wifi_account_et.getText().toString();
                wifiPwd = asw_wifi_pwd_et.getText().toString();
                LogTools.debug("voice_camera_config","wifiName="+wifiName);
                // The dialog receives the password text. changePws makes the password field
                // focusable again, and pwsConfirmed moves on to the next screen.
                CheckPwsDialog.getInstance(this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
                    @Override
                    public void changePws() {
                        asw_wifi_pwd_et.setFocusable(true);
                        asw_wifi_pwd_et.setFocusableInTouchMode(true);
                    }

                    @Override
                    public void pwsConfirmed() {
                        // The name and password are forwarded together with the three launch
                        // extras, under the same keys they arrived with. The activity then
                        // finishes, so Back does not return here.
                        Intent intent = new Intent(mContext, VoiceConfigActivity.class);
                        intent.putExtra("voice_wifi_name", wifiName);
                        intent.putExtra("voice_wifi_pwd", wifiPwd);
                        intent.putExtra("voice_lan_type", lan_type);
                        intent.putExtra("voice_result_string", resultString);
                        intent.putExtra("voice_camera_type", cameraType);
                        startActivity(intent);
                        finish();
                    }
                });

                break;
        }
    }

    private void goBack(int intent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Timer.cancel discards every task still scheduled on it; the task reference is also
        // cancelled and cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * Ticks come once a second, starting at once. Ticks at 0 s to 9 s bring SEARCHTIMES from 1 to
     * 10, so polling stops about nine seconds after the dialog answer.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    /**
     * Runs on the Timer thread. The counter update, the Wi-Fi check and dialog work are posted to
     * the UI thread.
     */
    class searchTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {// UI thread
                @Override
                public void run() {
                    SEARCHTIMES++;
                    // Once Wi-Fi is on, polling stops and the Wi-Fi dialog is closed. On the same
                    // tick the limit check below finds the task already null.
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                    if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * When the name contains a quote, the first and last characters are removed, so "Home" becomes
     * Home. When Wi-Fi is not connected, this calls toggleWiFi with true and returns an empty
     * string at once, not the name of any network joined afterwards.
     */
    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String ssid = "";
        if (PublicDefine.isWiFiConnect(this)) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, (ssid.length() - 1));
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }
        return ssid;
    }

    /**
     * From KITKAT on, LOCATION_MODE is read: a missing setting counts as off, and any mode other
     * than LOCATION_MODE_OFF counts as on. Earlier versions treat a non-empty
     * LOCATION_PROVIDERS_ALLOWED list as on.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
}
