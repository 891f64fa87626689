/*
 * Lets the user pick a Wi-Fi network for the camera whose id arrives as the "cameraid" extra, send
 * it to the device, and report the result. onCreate binds BridgeService, fills the SSID field from
 * the phone's current connection, and initValue starts a device-side Wi-Fi scan. Scan and
 * parameter callbacks from the device feed mHandler, which fills the list. A choice made in
 * SSetWifiActivity or BindOtherWifiActivity returns through onActivityResult as a PWD_SET message.
 * That message sends the setting; SetWifiCallBack (SSID_SET) or a 60-second TIME_OUT then decides
 * what the result dialog shows and whether the activity finishes with result 1018.
 */
package vstc.eye4zx.activity;

import android.net.Uri;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.tools.BindOtherWifiActivity;
import vstc.eye4zx.adapter.SearchWiFiListAdapter;
import vstc.eye4zx.bean.SearchWifi;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.dialog.CheckWifiSetDialog;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.apconnect.ApConnectActivity;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.hostap.WifiApManager;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SWifiSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AdapterView.OnItemClickListener, BridgeService.SetWifiInterface {

    private RelativeLayout back;
    private TextView tv_refresh;
    private EditText et_wifiname;
    private ListView lv_wifi_list;

    private String did;
    private String strPWD;
    private SearchWifi searchWifi;
    private SearchWiFiListAdapter searchWiFiListAdapter;
    private CustomProgressDialog progressDialog;
    private String ssid;

    /**
     * Message codes for mHandler. Each device callback or activity result is turned into one of
     * these so the UI work runs in handleMessage.
     */
    private final int WIFI_RESULT = 0;
    private final int WIFI_SCAN = 1;
    private final int PWD_SET = 2;
    private final int SSID_SET = 3;
    private final int TIME_OUT = 4;
    private final int SSID_CHECK = 5;
    /**
     * Result code from the most recent SetWifiCallBack; only the value 1 counts as success in
     * SSID_SET.
     */
    private int resultCgi;
    /**
     * The first non-empty SSID reported by the device (or "..." if it reported none). SSID_CHECK
     * treats any later SSID that differs from this as proof the change took effect.
     */
    private String changeSSID;
    private int countCheck = 0;//循环检查计数

    /**
     * Becomes true only once a scan has finished (WIFI_SCAN), and onItemClick ignores normal
     * entries until then.
     */
    private boolean display = false;
    private BridgeService mBridgeService;
    private CheckWifiSetDialog mCheckWifiSetDialog;
    /**
     * Set by initValue from stored device info: reboot means the device is rebooted after a
     * successful set, and lanNet means it was reported as wired, which changes the tip text.
     */
    private boolean reboot = false;
    private boolean lanNet = false;

    private View aphostView;
    private TextView tvHostAP;
    /**
     * Ids that onDestroy broadcasts for resuming. An id is added only after a successful set.
     */
    private List<String> didListResume = new ArrayList<String>();
    /**
     * Starts true in onCreate; SSID_SET clears it, and only then does onDestroy send the resume
     * broadcast.
     */
    public boolean  isReset = false;
    /**
     * Set to 1 by initValue when DualauthenticationUtils.netAp reports true. It is sent unchanged
     * in the onDestroy broadcast.
     */
    public int ap_wifi=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.activity_wifi_setting);

        isReset = true ;
        back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_refresh = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);

        et_wifiname = (EditText) findViewById(vstc.eye4zx.client.R.id.wifi_name);

        lv_wifi_list = (ListView) findViewById(vstc.eye4zx.client.R.id.lv_wifi_list);
        lv_wifi_list.setOnItemClickListener(this);

        aphostView = findViewById(vstc.eye4zx.client.R.id.aphost_layout);
        tvHostAP = (TextView) findViewById(vstc.eye4zx.client.R.id.aphost_item);
        tvHostAP.setOnClickListener(this);

        // The adapter starts empty and is attached to the list only when WIFI_SCAN arrives, so
        // partial scan results are never shown.
        searchWifi = new SearchWifi();
        display = false;
        searchWiFiListAdapter = new SearchWiFiListAdapter(this);
        searchWiFiListAdapter.clearWifi();
        searchWiFiListAdapter.notifyDataSetChanged();

        Intent intent = getIntent();
        this.did = intent.getStringExtra("cameraid");
        this.strPWD = intent.getStringExtra("camera_pwd");

        if (didListResume != null)
            didListResume.clear();

        //绑定服务
        bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
        WifiManager systemService = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // WifiInfo reports the SSID wrapped in double quotes for UTF-8 names, e.g. "\"HomeNet\""
        // becomes HomeNet below. The length > 2 check keeps a bare "\"\"" unchanged.
        ssid = systemService.getConnectionInfo().getSSID();
        if (ssid != null) {
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.camerasetwifi_ssid_null), 1000).show();
        }
        et_wifiname.setText(ssid);

        WifiApManager wifiApManager = new WifiApManager(this);
        WifiConfiguration wcfConfig = wifiApManager.getWifiApConfiguration();
        if (wcfConfig != null && wcfConfig.SSID != null) {
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), wcfConfig.SSID));
        } else {
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), "no"));
        }
        // The phone-hotspot entry stays visible only if the firmware version supports it and a SIM
        // is present. An absent or unknown SIM state hides it.
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        boolean isHasSim = true;
        int simState = mTelephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isHasSim = false;
                break;
            default:
                break;
        }
        if (!SystemVer.supportPhoneAPHost(getSystemVer(did)) || !isHasSim) {
            aphostView.setVisibility(View.GONE);
        }
        initValue();
    }

    /**
     * Sends the scan request, shows the progress dialog, and loads stored device flags that
     * SSID_SET later uses. Low-power models are also woken and kept active for 30 so they can
     * answer the scan.
     */
    public void initValue() {

        // The password goes into both credential parameters and is URI-encoded, so characters such
        // as & or = cannot split the query string.
        String buff0 = "wifi_scan.cgi?loginuse=admin&loginpas=" + Uri.encode(strPWD) + "&user=admin&pwd=" + Uri.encode(strPWD);
        //扫描一下
        NativeCaller.TransferMessage(did, buff0, 1);
        //显示加载进度
        startProgressDialog();
        // The progress dialog is created with a 60000 ms timeout, so if no scan finishes in that
        // time onTimeOut shows the fetch-failed toast.
        progressDialog.setActivity(this);

        if (DualauthenticationUtils.netAp(this)) {
            ap_wifi = 1 ;
        }
        String c = MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_netwifi");
        // A stored network value that is present, non-empty and not "-1" means no reboot is
        // needed. A missing value, an empty one or "-1" all set reboot to true.
        if (c != null && c.length() > 0 && !"-1".equals(c)) {
            reboot = false;
        } else {
            reboot = true;
        }
        String d = MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_nettype");
        if (d != null && "1".equals(d)) {
            lanNet = true;
        } else {
            lanNet = false;
        }
        LogTools.debug("set", "did=" + did + ", pwd=***" + ", ssid=" + ssid + ", lanNet=" + lanNet + ", reboot=" + reboot);

        // The 4G low-power model is checked first and uses the Flow calls. The plain "DB1" model
        // uses the Mag calls instead, and every other model is not woken at all.
        if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
            LogTools.debug("common","Lowpower：##########FlowAwakenDevice--- did="+did);
            NativeCaller.FlowAwakenDevice(did);//低功耗设备唤醒
            LogTools.debug("common","Lowpower：##########FlowKeepDeviceActive--- did="+did+", time=30");
            NativeCaller.FlowKeepDeviceActive(did,30);////低功耗设备保持状态
        } else {
            if (MySharedPreferenceUtil.getModel(SWifiSettingActivity.this, did).equals("DB1")) {
                LogTools.debug("common","Lowpower：##########MagLowpowerAwakenDevice--- did="+did);
                NativeCaller.MagLowpowerAwakenDevice(did);//低功耗设备唤醒
                LogTools.debug("common","Lowpower：##########MagLowpowerKeepDeviceActive--- did="+did+", time=30");
                NativeCaller.MagLowpowerKeepDeviceActive(did,30);////低功耗设备保持状态
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Refresh clears the list and hides it from selection (display false) until the new scan's
        // last entry arrives. mBridgeService is assigned only in onServiceConnected, so this path
        // relies on the binding having completed.
        if (id == vstc.eye4zx.client.R.id.tv_refresh) {
            display = false;
            searchWiFiListAdapter.clearWifi();
            searchWiFiListAdapter.notifyDataSetChanged();
            mBridgeService.getScanWifiParams(did, 20);
            startProgressDialog();
            progressDialog.setActivity(this);
        } else if (id == vstc.eye4zx.client.R.id.aphost_item) {
            Intent intent = new Intent(this, ApConnectActivity.class);
            intent.putExtra("cameraid", did);
            // Request code 1001: a RESULT_OK from ApConnectActivity finishes this activity in
            // onActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SearchWifi searchWifi = searchWiFiListAdapter.getWifiScan(position);
        String s = searchWifi.getSsid();

        // The entry whose SSID equals the localized "else_wifi" label opens manual entry. Its
        // result comes back under the same 1002 code as a normal pick.
        if (s.equals(getResources().getString(R.string.else_wifi))) {
            Intent intent = new Intent(this, BindOtherWifiActivity.class);
            startActivityForResult(intent, 1002);
        } else {
            searchWifi.setSsid(s);

            if (searchWifi.getSsid() != null) {
                // Normal entries open SSetWifiActivity only when the SSID is non-empty and a scan
                // has completed.
                if ((!searchWifi.getSsid().isEmpty()) && display == true) {
                    Intent intent = new Intent(this, SSetWifiActivity.class);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("ssid", searchWifi.getSsid());
                    startActivityForResult(intent, 1002);
                }
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            String ssid = data.getStringExtra("ssid");
            String pwd = data.getStringExtra("pwd");
            Message message = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwd);
            message.setData(bundle);
            message.what = PWD_SET;
            message.sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        overridePendingTransition(vstc.eye4zx.client.R.anim.out_to_right, vstc.eye4zx.client.R.anim.in_from_left);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result 1018 is also what the success paths set before finishing.
            setResult(1018);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only after SSID_SET has run (isReset false) is the resume broadcast sent. It carries
        // option 9, the ap_wifi flag and the ids collected in didListResume.
        if(!isReset) {
            Intent in = new Intent();
            in.setAction("object.ipcam.client.camerainforeceiver");
            in.putExtra("camera_option", 9);
            in.putExtra("voice_wifi_resume", 2);
            in.putExtra("voice_ap_wifi", ap_wifi);
            in.putStringArrayListExtra("voice_did_resume", (ArrayList<String>) didListResume);
            sendBroadcast(in);
        }

        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("SWifiSettingActivity");
        }
        unbindService(mConn);
        stopDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing all callbacks and messages drops any pending TIME_OUT, SSID_CHECK or delayed
        // finish/dismiss runnable posted on mHandler.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onTimeOut(Dialog dialog) {
        Toast.makeText(this, getString(R.string.userset_data_getfail), Toast.LENGTH_SHORT).show();
    }


    //设备端回调

    public void setPPPPMsgNotifyData(String did, int type, int result) {
    }

    public void CallBack_WifiParams(String did, int mode, String ssid, int enctype, int channel, int wifiauth, int authtype, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        // Only parameters for this activity's device are kept. A null SSID is ignored, so
        // changeSSID and the text field stay unchanged.
        if (this.did.equals(did)) {
            if (ssid != null) {
                this.ssid = ssid;
                mHandler.sendEmptyMessage(WIFI_RESULT);
            }
        }
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
    }

    /**
     * Every scan callback adds its entry to the adapter without checking did. The entry with over
     * == 1 marks the end of the scan and triggers WIFI_SCAN.
     */
    public void CallBack_WifiScanResult(String did, String ssid, String name, int mode, int signal, int quality, int encrypt, int channel, int over) {

        SearchWifi searchWifi = new SearchWifi();
        searchWifi.setDid(did);
        searchWifi.setSsid(ssid);
        searchWifi.setChannel(channel);
        searchWifi.setSecurity(mode);
        searchWifi.setDbm0(signal);
        searchWifi.setMac(name);
        searchWifi.setMode(encrypt);
        searchWifi.setDbm1(quality);

        searchWiFiListAdapter.addWifiScan(searchWifi);

        if (over == 1) {
            mHandler.sendEmptyMessage(WIFI_SCAN);
        }

    }

    @Override
    public void SetWifiCallBack(String did, int paramType, int result) {
        // resultCgi is written before the message is sent, so SSID_SET reads the value of this
        // callback.
        resultCgi = result;
        mHandler.sendEmptyMessage(SSID_SET);
    }

    //服务连接
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = controllerBinder.getBridgeService();
             // Once connected, this asks for the device's current Wi-Fi parameters, which come
             // back through CallBack_WifiParams, and registers this activity for SetWifiCallBack.
             mBridgeService.getWifiParams(SWifiSettingActivity.this,did, 4);//获取WiFi信息
            BridgeService.setSetWifiInterface(SWifiSettingActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive while the activity is finishing are dropped, so delayed checks
            // and timeouts do not show dialogs on a closing screen.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                //获取wifi配置信息
                case WIFI_RESULT:
                    LogTools.debug("set", "handle WIFI_RESULT current ssid=" + ssid);

                    // changeSSID is fixed at the first report and later reports only update the
                    // field. For example, first "HomeNet" then "Office" leaves changeSSID as
                    // HomeNet, so SSID_CHECK would see a change.
                    if (changeSSID == null || changeSSID.length() <= 0) {

                        if (ssid != null && ssid.length() > 0) {
                            changeSSID = ssid;
                        } else {
                            changeSSID = "...";
                        }
                    }
                    et_wifiname.setText(ssid);
                    break;
                //WiFi扫描结果
                case WIFI_SCAN:
                    stopProgressDialog();
                    display = true;
                    LogTools.debug("set", "handle WIFI_SCAN display=" + display);
                    lv_wifi_list.setAdapter(searchWiFiListAdapter);
                    break;
                //配置WiFi信息
                case PWD_SET: {
                    // The 60000 ms TIME_OUT acts as a watchdog; SSID_SET removes it once the
                    // device answers, otherwise the failure dialog appears.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, 60000);
                    // BMG2 firmware shows success at once and finishes after 5000 ms without
                    // waiting for SetWifiCallBack. Other firmware shows an in-progress dialog with
                    // a do-not-power-off tip.
                    if (SystemVer.isBMG2(getSystemVer(did),did)) {
                        checkDialog(getResources().getString(R.string.wifi_setting_success), "");
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCheckWifiSetDialog != null && mCheckWifiSetDialog.isShowing()) {
                                    mCheckWifiSetDialog.dismiss();
                                }
                                setResult(1018);
                                finish();
                            }
                        }, 5000L);
                    } else {
                        checkDialog(getResources().getString(R.string.wifi_setting_during), getResources().getString(R.string.wifi_setting_tips_not_power_off));
                    }

                    Bundle b = msg.getData();
                    String ssid = b.getString("ssid", "");
                    String pwd = b.getString("pwd", "");
                    LogTools.debug("set", "handle PWD_SET and PPPPWifiSetting did=" + did + ", ssid=" + ssid + ", pwd=***");
                    // Only the chosen ssid and the final pwd argument come from the user. All
                    // other arguments are fixed values.
                    NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, pwd);
                    break;
                }
                //wifi配置结果
                case SSID_SET:
                    LogTools.debug("set", "handle SSID_SET resultCgi=" + resultCgi + ", lanNet=" + lanNet + ", reboot=" + reboot);
                    mHandler.removeMessages(TIME_OUT);
                    isReset = false;
                    if (resultCgi == 1) {
                        String suc = getResources().getString(R.string.wifi_setting_success);
                        String tip = getResources().getString(R.string.wifi_setting_tips_remove_cable);
                        // The tip follows two flags. With reboot and lanNet it shows remove-cable
                        // plus reboot text, with reboot alone only reboot text, and with lanNet
                        // alone only remove-cable text. With neither flag the tip is null. The
                        // device is rebooted only when reboot is true.
                        if (reboot) {
                            if (lanNet) {
                                tip = getResources().getString(R.string.wifi_setting_tips_remove_cable) + "\n" + getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                            } else {
                                tip = getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                            }
                            NativeCaller.PPPPRebootDevice(did);//重启
                        } else {
                            if (lanNet) {
                                tip = getResources().getString(R.string.wifi_setting_tips_remove_cable);
                            } else {
                                tip = null;
                            }
                        }
                        didListResume.add(did);

                        // The device is removed from the local LAN set and added to the resume
                        // list before the success dialog, and the activity finishes with 1018
                        // after 5000 ms.
                        LANCamera.localCameraset.remove(did);
                        checkDialog(suc, tip);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                setResult(1018);
                                finish();
                            }
                        }, 5000);
                    } else {
                        // On a non-1 result the activity stays open and the failure dialog closes
                        // after 3000 ms, so the user can choose again.
                        String failed = getResources().getString(R.string.wifi_set_failed);
                        String pwdTip = getResources().getString(R.string.wifi_setting_tips_sure_pwd_correct);
                        checkDialog(failed, pwdTip);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopDialog();
                            }
                        }, 3000);
                    }
                    break;
                //wifi配置超时
                case TIME_OUT: {
                    LogTools.debug("set", "handle TIME_OUT");
                    // Same failure dialog as a rejected set, shown when no SetWifiCallBack arrived
                    // within 60000 ms of PWD_SET.
                    String failed = getResources().getString(R.string.wifi_set_failed);
                    String pwdTip = getResources().getString(R.string.wifi_setting_tips_sure_pwd_correct);
                    checkDialog(failed, pwdTip);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopDialog();
                        }
                    }, 3000);
                    break;
                }
                //检查ssid信息是否改变
                case SSID_CHECK:
                    LogTools.debug("set", "handle SSID_CHECK countCheck=" + countCheck + ", changeSSID=" + changeSSID + ", ssid=" + ssid);
                    // countCheck is incremented before the test, so the 20th run gives up. Up to
                    // then, each run asks for parameters again and re-posts itself after 3000 ms,
                    // about 57 seconds of polling after the first check.
                    countCheck++;
                    if (ssid != null && ssid.length() > 0 && !ssid.equals(changeSSID)) {
                        String suc = getResources().getString(R.string.wifi_setting_success);
                        String tip = getResources().getString(R.string.wifi_setting_tips_remove_cable);
                        LANCamera.localCameraset.remove(did);
                        // When the firmware does not support low power, the id is queued for
                        // resume only for the DB1 or DB1-4G models. Firmware that supports low
                        // power always queues it.
                        if (!SystemVer.supportLowPower(getSystemVer(did))) {
                            if ("DB1".equals(MySharedPreferenceUtil.getModel(SWifiSettingActivity.this, did))
                                    || MySharedPreferenceUtil.getLowerPowerModel(SWifiSettingActivity.this, did).equals("DB1-4G")) {
                                LogTools.debug("set","DB1 send resume broadcast");
                                didListResume.add(did);
                            }
                        } else {
                            LogTools.debug("set","DB1 send resume broadcast");
                            didListResume.add(did);
                        }
                        checkDialog(suc, tip);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(1018);
                                finish();
                            }
                        }, 100);
                    } else {
                        if (countCheck >= 20) {
                            String failed = getResources().getString(R.string.wifi_set_failed);
                            String pwdTip = getResources().getString(R.string.wifi_setting_tips_sure_pwd_correct);
                            checkDialog(failed, pwdTip);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopDialog();
                                }
                            }, 3000);
                        } else {
                            NativeCaller.PPPPGetSystemParams(did, 4);
                            mHandler.sendEmptyMessageDelayed(SSID_CHECK, 3000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog is reused while it exists. stopProgressDialog nulls it, so the next call creates
     * a fresh one with a new 60000 ms timeout.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 60000L, this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // The dialog is dismissed and released only when it is showing and the activity is not
        // finishing. Otherwise the reference is kept.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Firmware versions are stored per device id in the "system_firm" preferences. An unknown id
     * gives "0".
     */
    private String getSystemVer(String deviceID) {
        SharedPreferences preferences = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String version = preferences.getString(deviceID, "0");
        return version;
    }

    private void showToast(int id) {
        String toast = getResources().getString(id);
        Toast.makeText(SWifiSettingActivity.this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * One CheckWifiSetDialog is reused for every status. Each call replaces its text and shows it
     * if hidden, so success, failure and timeout messages replace each other in the same dialog.
     */
    private void checkDialog(String comment, String commentTwo) {
        if (mCheckWifiSetDialog == null) {
            mCheckWifiSetDialog = new CheckWifiSetDialog(this, comment, commentTwo);
        }
        mCheckWifiSetDialog.reSetContent(comment, commentTwo);
        if (mCheckWifiSetDialog != null && !mCheckWifiSetDialog.isShowing()) {
            mCheckWifiSetDialog.show();
        }
    }

    private void stopDialog() {
        if (mCheckWifiSetDialog != null) {
            if (mCheckWifiSetDialog.isShowing()) mCheckWifiSetDialog.cancel();
        }
    }
}
