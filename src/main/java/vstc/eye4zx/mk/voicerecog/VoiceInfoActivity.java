/*
 * Shows the step before voice-based camera Wi-Fi setup. The user ticks a confirmation box before
 * going on, and each time the screen resumes it checks location services and the phone's Wi-Fi.
 * The static entry point skips this screen and opens VoiceConnectActivity when
 * DualauthenticationUtils.netAp is true. Otherwise it opens this screen with the language and
 * camera-type extras. After a delayed check in onResume, or after the reqSuccess callback, initLan
 * does one of three things: asks the user to enable location, asks them to enable Wi-Fi, or offers
 * a choice between VoiceNoApActivity and VoiceNoWifiActivity. The next button passes the same
 * extras on to VoiceInputWifiActivity.
 */
package vstc.eye4zx.mk.voicerecog;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.voicerecog.common.VoiceApChoiceDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;

public class VoiceInfoActivity extends GlobalActivity implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout awc_back_relative;
    private LinearLayout rl_sure;
    private CheckBox check_box;
    private Button bt_next;
    private WifiSetDialog mWifiSetDialog;
    private WifiUtils mWifiUtils;
    /**
     * Kept so the polling task can cancel itself and be cancelled in onDestroy; it is reset to
     * null once cancelled.
     */
    private searchTimerTask mSearchTimerTask;
    /**
     * Set only by initLan and true only when no network name was found (or netAp is true) while
     * location and Wi-Fi are both on; it decides whether the AP choice dialog is shown.
     */
    private boolean noApType = false;

    /**
     * When netAp is true, only the camera type is forwarded and lan_type is dropped; otherwise
     * both extras go to a new instance of this screen.
     */
    public static void startVoiceConfigChoice(Context context, int lan_type, int cameraType) {
        if (DualauthenticationUtils.netAp(context)) {
            Intent intent = new Intent(context, VoiceConnectActivity.class);
            intent.putExtra("voice_camera_type", cameraType);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, VoiceInfoActivity.class);
            intent.putExtra("voice_lan_type", lan_type);
            intent.putExtra("voice_camera_type", cameraType);
            context.startActivity(intent);
        }
    }

    private int cameraType = 0;//0正常，1定制
    private int lan_type = 0;
    /**
     * Null when the screen was opened through startVoiceConfigChoice, which never sets
     * voice_result_string; it is only passed on to the next screens.
     */
    private String resultString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_info);
        mContext = VoiceInfoActivity.this;
        mWifiUtils = new WifiUtils(mContext);
        BaseApplication.getInstance().addActivity(this);
        // Views must be looked up before initListener attaches handlers to them and before
        // initValues toggles the layout containers.
        initViews();
        initListener();
        initValues();
    }

    private void initViews() {
        awc_back_relative = (RelativeLayout) findViewById(R.id.awc_back_relative);
        rl_sure = (LinearLayout) findViewById(R.id.rl_sure);
        check_box = (CheckBox) findViewById(R.id.check_box);
        bt_next = (Button) findViewById(R.id.bt_next);
    }

    private void initListener() {
        awc_back_relative.setOnClickListener(this);
        rl_sure.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        // This also fires on the programmatic setChecked calls in onClick, so the button colour
        // follows the box whichever way it changes.
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
    }

    private void initValues() {
        lan_type = getIntent().getIntExtra("voice_lan_type", 0);
        resultString = getIntent().getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);

        LogTools.debug("voice_camera_config", "lan_type=" + lan_type + ", resultString=" + resultString + ", cameraType=" + cameraType);
        // Camera type 1 shows the rl_center_bmw block and hides rl_center; any other value,
        // including the default 0, does the reverse.
        if (cameraType == 1) {//定制
            findViewById(R.id.rl_center_bmw).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_center).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_center_bmw).setVisibility(View.GONE);
            findViewById(R.id.rl_center).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs 500 ms after every resume, so returning from the location or Wi-Fi
        // settings screens repeats it; initLan runs here only when reqPermission returns false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!reqPermission("location_auto")) {
                    initLan();
                }
            }
        }, 500);
    }

    @Override
    public void reqSuccess() {
        // Posted to the UI thread because initLan builds and shows dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLan();
            }
        });
    }

    @Override
    public void reqFail() {
        finish();
    }

    /**
     * Takes one of three routes. With no network name, the user is sent to enable location first,
     * then Wi-Fi, and the AP choice dialog opens once both are on. With a connected network, only
     * location is required.
     */
    private void initLan() {
        // Reset on each pass so a result from an earlier resume cannot show the AP dialog again.
        noApType = false;
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi_service.getConnectionInfo();
        // The platform quotes SSIDs, so "\"HomeNet\"" becomes HomeNet; with no connection the
        // value is <unknown ssid>, which the next test treats like an empty name.
        String bssid = wifiInfo.getSSID().toString().replace("\"", "");
        LogTools.debug("voice_camera_config", "currentSSID=" + bssid);
        if (bssid == null || StringUtils.isEmpty(bssid) || bssid.equals("<unknown ssid>") || DualauthenticationUtils.netAp(this)) {
            LogTools.debug("voice_camera_config", "location=" + isLocationEnabled() + ", open=" + mWifiUtils.isOpenWifi());
            // Both checks passing means the phone is not on a named network but setup can go on
            // without one.
            if (isLocationEnabled() && mWifiUtils.isOpenWifi()) {
                noApType = true;//wifi已打开,AP模式
            } else {
                if (!isLocationEnabled()) {//定位未打开
                    WifiSetDialog myWifiSetDailog = new WifiSetDialog(this);
                    myWifiSetDailog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int i) {
                            // Choice 1 opens the location settings screen and choice 0 closes this
                            // screen; any other value does nothing, and the dialog is not closed
                            // here.
                            if (i == 1) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent); //此为设置完成后返回到获取界面
                            } else if (i == 0) {
                                finish();
                            }
                        }
                    });
                    myWifiSetDailog.showDialog();
                } else if (!mWifiUtils.isOpenWifi()) {//未打开Wifi
                    mWifiSetDialog = new WifiSetDialog(this);
                    mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int i) {
                            // This dialog is closed before acting, unlike the location dialogs.
                            mWifiSetDialog.cancelDialog();
                            if (i == 1) {
                                // Devices whose stored mobile type is MEIZU get the plain Wi-Fi
                                // settings screen; every other device gets the network picker
                                // intent, both with request code 1.
                                if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                    //魅族直接打开wifi设置界面
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivityForResult(intent, 1);
                                } else {
                                    Intent intent = new Intent();
//                               ACTION_PICK_WIFI_NETWORK: 表示选择网络动作的意图标识,当选择可用网络时候,就可以使用这个意图标识
                                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                    startActivityForResult(intent, 1);
                                }

                            } else if (i == 0) {
                                finish();
                            }
                        }
                    });

                    mWifiSetDialog.showDialog(4);
                } else {
                    noApType = true;//wifi已打开,AP模式
                }
            }
        } else {//wifi已打开,正常模式
            LogTools.debug("voice_camera_config", "location=" + isLocationEnabled() + ", open=" + mWifiUtils.isOpenWifi());
            // On a named network only location matters; Wi-Fi is already known to be on.
            if (!isLocationEnabled()) {//定位未打开
                WifiSetDialog myWifiSetDailog = new WifiSetDialog(this);
                myWifiSetDailog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int i) {
                        if (i == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent); //此为设置完成后返回到获取界面
                        } else if (i == 0) {
                            finish();
                        }
                    }
                });
                myWifiSetDailog.showDialog();
            } else {
                noApType = false;//wifi已打开,正常模式
            }
        }
        // Reached only in the no-network branch, once location and Wi-Fi are both on. Any
        // Wi-Fi dialog left from an earlier pass is closed first so the two dialogs never overlap.
        if (noApType) {
            if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                mWifiSetDialog.cancelDialog();
            }
            // A new choice dialog is built on each pass that reaches here.
            VoiceApChoiceDialog dialog = new VoiceApChoiceDialog(mContext);
            dialog.setOkListenner(new VoiceApChoiceDialog.ActionListenner() {
                @Override
                public void yes() {
                    // CLEAR_TOP plus finish removes this screen, and the three extras carry the
                    // setup state forward.
                    Intent intent = new Intent(mContext, VoiceNoApActivity.class);
                    intent.putExtra("voice_lan_type", lan_type);
                    intent.putExtra("voice_result_string", resultString);
                    intent.putExtra("voice_camera_type", cameraType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void no() {
                    // No extras are sent and this screen stays open, so going back returns here.
                    Intent intent = new Intent(mContext, VoiceNoWifiActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * A java.util.Timer starts its own background thread when created; onDestroy cancels it.
     */
    protected Timer timer = new Timer();

    //轮询Wifi是否已打开
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            // Counted on the timer thread, before the UI-thread check below runs.
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once Wi-Fi reports on, polling stops and any open Wi-Fi dialog is closed.
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing())
                            mWifiSetDialog.cancelDialog();
                    }
                }
            });
            // This caps polling at SEARCHTIMES_SUM runs even if Wi-Fi never comes on; with 10, the
            // tenth run cancels the task.
            if (SEARCHTIMES >= SEARCHTIMES_SUM && mSearchTimerTask != null) {
                mSearchTimerTask.cancel();
                mSearchTimerTask = null;

            }
        }
    }

    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are nulled after cancel so a second cleanup pass skips them.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.mSearchTimerTask != null) {
            this.mSearchTimerTask.cancel();
            this.mSearchTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awc_back_relative:
                finish();
                break;
            // Tapping the row toggles the box; the change listener sets the same background again.
            case R.id.rl_sure:
                if (check_box.isChecked()) {
                    check_box.setChecked(false);
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_gray);
                } else {
                    check_box.setChecked(true);
                    bt_next.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }
                break;
            case R.id.bt_next:
                // Nothing happens while the box is unticked. When reqPermission returns true the
                // click is dropped, and the user must tap again after the permission flow.
                if (check_box.isChecked()) {
                    if (reqPermission("location_auto"))
                        return;
                    Intent intent = new Intent(mContext, VoiceInputWifiActivity.class);
                    intent.putExtra("voice_lan_type", lan_type);
                    intent.putExtra("voice_result_string", resultString);
                    intent.putExtra("voice_camera_type", cameraType);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * On KitKat and newer, location counts as on for any mode other than LOCATION_MODE_OFF. Older
     * versions fall back to the allowed-providers list.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Defaults to OFF, so a missing setting is read as location disabled.
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // An empty or null providers string means no location provider is allowed, so this
            // returns false.
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
