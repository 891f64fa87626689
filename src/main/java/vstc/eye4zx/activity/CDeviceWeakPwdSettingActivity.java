/*
 * Lets the user set a new admin password for one camera. It reads the camera id, current password
 * and connection status from the launching intent, and binds to BridgeService. On confirm it
 * validates the new password and sends it through NativeCaller. For low-power devices it first
 * checks or wakes the device and may call startPPPPAll with the old password before sending. The
 * outcome arrives later in CallBack_SetSystemParamsResult and goes through mHandler; result 1
 * saves the password, broadcasts the change and closes the screen, and the shared progress
 * dialog's timeout also closes it.
 */
package vstc.eye4zx.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.WifiUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * Its public setPPPPMsgNotifyData and CallBack_* methods are never called inside this class, so
 * they are entry points for outside callers.
 */
public class CDeviceWeakPwdSettingActivity extends GlobalActivity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener {

    private static final String TAG = "CDeviceWeakPwdSettingActivity";

    private RelativeLayout layout_back;
    private View layout_ok;
    /**
     * Taken from the pppp_status extra, default 1. Value 2 skips the wake-up in onCreate, and 8, 9
     * or 10 clear isPwdSuessce.
     */
    private int status;
    private EditText et_pwd1;
    private EditText et_pwd2;
    /**
     * The user name sent with every password change and written back to the database; the text
     * fields only change the password.
     */
    private String adminName = "admin";
    private String did;
    /**
     * The current password from the intent, passed only to startPPPPAll; the new password is kept
     * in pwd2.
     */
    private String pwd;
    private String cameraName;
    /**
     * Read from the database in getData and passed unchanged in the success broadcast.
     */
    private String push2;
    private boolean isPwdSuessce = true;
    private DatabaseUtil mDb;
    /**
     * Stays null until the service connects, which is why onDestroy checks it before calling
     * unbindSetNull.
     */
    private BridgeService mBridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.cameraset_setpassword);
        mDb = new DatabaseUtil(this);
        // Runs after mDb is created, because getData opens it. It also runs before the wake check
        // below, which needs did and status.
        getData();
        findview();
        Intent intent = new Intent(this, BridgeService.class);
        // The connection callback requests user parameters for did, so did must already be set.
        bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        switchOperateDialog = new SwitchOperateDialog(CDeviceWeakPwdSettingActivity.this);
        // Because && binds tighter than ||, the device is woken when status is not 2 and either it
        // is in LowerPowerDevices with a state other than 21, or its P2P state is not 1. So a
        // device missing from the map is still woken when its P2P state is not 1.
        if (status != 2
                && (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) != 21
                        || NativeCaller.GetP2PConnetState(did) != 1)) {
            // The stored low-power model picks the call family: "DB1-4G" uses the Flow calls and
            // any other value the MagLowpower calls. Each family wakes the device, then requests
            // keep-active with 30.
            if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                LogTools.debug("common", "Lowpower：##########FlowAwakenDevice########## did=" + did);
                NativeCaller.FlowAwakenDevice(did);
                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive########## did=" + did + ", time=" + 30);
                NativeCaller.FlowKeepDeviceActive(did, 30);
            } else {
                LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice########## did=" + did);
                NativeCaller.MagLowpowerAwakenDevice(did);
                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + did + ", time=" + 30);
                NativeCaller.MagLowpowerKeepDeviceActive(did, 30);
            }
            // The progress dialog is shown only when netAp returns false.
            if (!DualauthenticationUtils.netAp(this)) {
                startProgressDialog();
            }
        }
    }

    /**
     * pppp_status falls back to 1 when the extra is absent, and the database is open only for the
     * single push lookup.
     */
    private void getData() {
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        pwd = intent.getStringExtra("camera_pwd");
        cameraName = intent.getStringExtra("camera_name");
        status = intent.getIntExtra("pppp_status", 1);
        LogTools.debug("set", "did=" + did + ", name=" + cameraName + ", status=" + status);

        mDb.open();
        push2 = mDb.fetchAllCamerasPush(did);
        mDb.close();
        if (status == 8 || status == 9 || status == 10) {
            isPwdSuessce = false;
        }
    }

    /**
     * Both back and ok are routed to onClick, which tells them apart by view id.
     */
    private void findview() {
        et_pwd1 = (EditText) findViewById(vstc.eye4zx.client.R.id.et_1);
        et_pwd2 = (EditText) findViewById(vstc.eye4zx.client.R.id.et_2);
        layout_back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
        layout_back.setOnClickListener(this);
        layout_ok = findViewById(com.pay.library.R.id.ok);
        layout_ok.setOnClickListener(this);

    }

    /**
     * Devices whose stored firmware version passes supportLowPower get one more keep-active
     * request of 30 on exit. unbindSetNull runs only if the service ever connected; unbindService
     * runs in every case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SystemVer.supportLowPower(getSystemVer(did))) {
            LogTools.print("lowper开始进入休眠倒计60s");
            if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive########## did=" + did + ", time=" + 30);
                NativeCaller.FlowKeepDeviceActive(did, 30);
            } else {
                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + did + ", time=" + 30);
                NativeCaller.MagLowpowerKeepDeviceActive(did, 30);
            }
        }
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(TAG);
        }
        unbindService(mConn);
    }

    @Override
    protected void onPause() {
        // The slide animation pair is applied on every pause, not only when finishing.
        overridePendingTransition(vstc.eye4zx.client.R.anim.out_to_right, vstc.eye4zx.client.R.anim.in_from_left);
        super.onPause();
    }

    /**
     * Returns the version saved under the device id in the system_firm preferences, or "0" when
     * nothing is saved or the read throws.
     */
    private String getSystemVer(String contact_id) {
        String sysVer = "0";
        try {
            SharedPreferences mSp = getSharedPreferences("system_firm", 0);
            sysVer = mSp.getString(contact_id, "0");
        } catch (Exception e) {
        }
        return sysVer;
    }

    /**
     * Created in onCreate and used only to show dialog 9, with a listener that does nothing.
     */
    private SwitchOperateDialog switchOperateDialog;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.back) {
            finish();
        } else if (id == com.pay.library.R.id.ok) {
            // The trimmed value is stored in the field before validation, so sendCGi and the
            // success handler read this same string.
            pwd2 = et_pwd2.getText().toString().trim();
            // Accepted passwords are 8 to 31 characters, contain only ASCII letters and digits and
            // match the other field, checked in this order.
            if (pwd2.length() == 0) {
                Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.pwdempty), 500).show();
            } else if (pwd2.length() < 8 || pwd2.length() > 31) {
                Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.register_pwd_claim), 500).show();
            } else if (!pwd2.matches("^[A-Za-z0-9]+$")) {
                Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.cameraset_pwd_length), 500).show();
            } else if (!pwd2.equals(et_pwd1.getText().toString().trim())) {
                Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.edituserinfo_pwdwrong), 500).show();
            } else if (pwd2.equals("888888")) {
                // 888888 passes every earlier check but is still refused here: only the dialog
                // appears and nothing is sent.
                switchOperateDialog.showDialog(9, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                // The low-power path applies when the stored firmware supports low power, the
                // stored model is "DB1", or the low-power model is "DB1-4G". Any other device
                // sends the change directly.
                if (SystemVer.supportLowPower(getSystemVer(did)) || "DB1".equals(MySharedPreferenceUtil.getModel(this, did)) || MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                    // Requests the device status first; the cached state in LowerPowerDevices is
                    // read right after.
                    if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                        LogTools.debug("common", "Lowpower：GetDB1StatusThread ##############FlowGetDeviceStatus##############did=" + did);
                        NativeCaller.FlowGetDeviceStatus(did);
                    } else {
                        LogTools.debug("common", "Lowpower：GetDB1StatusThread ##############MagLowpowerGetDeviceStatus##############did=" + did);
                        NativeCaller.MagLowpowerGetDeviceStatus(did);
                    }
                    // get(did) returns an Integer that is unboxed for the comparison. A device
                    // missing from the map therefore throws NullPointerException and lands in the
                    // catch, which still sends.
                    try {
                        // State 21 with P2P state 1 sends at once, and sendCGi shows the dialog
                        // itself.
                        if (LocalCameraData.LowerPowerDevices.get(did) == 21 && NativeCaller.GetP2PConnetState(did) == 1) {
                            LogTools.debug("set", "---sendCGi--- 1");
                            sendCGi();
                        } else if (LocalCameraData.LowerPowerDevices.get(did) == 22) {
                            // State 22: show the dialog, wake the device, call startPPPPAll with
                            // the old password, then send.
                            startProgressDialog();
                            if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                                LogTools.debug("common", "Lowpower：##########FlowAwakenDevice########## did=" + did);
                                NativeCaller.FlowAwakenDevice(did);
                                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive########## did=" + did + ", time=" + 30);
                                NativeCaller.FlowKeepDeviceActive(did, 30);
                            } else {
                                LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice########## did=" + did);
                                NativeCaller.MagLowpowerAwakenDevice(did);
                                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + did + ", time=" + 30);
                                NativeCaller.MagLowpowerKeepDeviceActive(did, 30);
                            }
                            LogTools.debug("set", "---sendCGi--- 2");
                            DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                            ToastUtils.showToast(CDeviceWeakPwdSettingActivity.this, R.string.pppp_status_connecting);
                            sendCGi();
                        } else if (LocalCameraData.LowerPowerDevices.get(did) == 21 && NativeCaller.GetP2PConnetState(did) == -1) {
                            // State 21 with P2P state -1: call startPPPPAll without waking, then
                            // send.
                            startProgressDialog();
                            LogTools.debug("set", "---sendCGi--- 3");
                            DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                            sendCGi();
                        } else if (LocalCameraData.LowerPowerDevices.get(did) == 21 && NativeCaller.GetP2PConnetState(did) == 0) {
                            // State 21 with P2P state 0: only show the connecting toast, then
                            // send.
                            startProgressDialog();
                            LogTools.debug("set", "---sendCGi--- 4");
                            ToastUtils.showToast(CDeviceWeakPwdSettingActivity.this, R.string.pppp_status_connecting);
                            sendCGi();
                        } else {
                            // Any other state takes the same steps as state 22.
                            startProgressDialog();
                            if (MySharedPreferenceUtil.getLowerPowerModel(this, did).equals("DB1-4G")) {
                                LogTools.debug("common", "Lowpower：##########FlowAwakenDevice########## did=" + did);
                                NativeCaller.FlowAwakenDevice(did);
                                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive########## did=" + did + ", time=" + 30);
                                NativeCaller.FlowKeepDeviceActive(did, 30);
                            } else {
                                LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice########## did=" + did);
                                NativeCaller.MagLowpowerAwakenDevice(did);
                                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + did + ", time=" + 30);
                                NativeCaller.MagLowpowerKeepDeviceActive(did, 30);
                            }
                            LogTools.debug("set", "---sendCGi--- 5");
                            DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                            ToastUtils.showToast(CDeviceWeakPwdSettingActivity.this, R.string.pppp_status_connecting);
                            sendCGi();
                        }
                    } catch (Exception e) {
                        // The catch shows the dialog and the toast and sends, without waking or
                        // calling startPPPPAll.
                        startProgressDialog();
                        ToastUtils.showToast(CDeviceWeakPwdSettingActivity.this, R.string.pppp_status_connecting);
                        LogTools.debug("set", "---sendCGi--- 6");
                        sendCGi();
                    }
                } else {
                    LogTools.debug("set", "---sendCGi--- 7");
                    // Devices outside the low-power path skip every status check.
                    sendCGi();
                }
            }
        }
    }

    /**
     * Holds the new password set in onClick, read later by sendCGi and by the success handler.
     */
    String pwd2 = null;
    /**
     * A reboot preference of "1" selects PPPPUserSettingNew; any other value selects
     * PPPPUserSetting. Both send adminName with pwd2, and the reply comes back through
     * CallBack_SetSystemParamsResult.
     */
    private void sendCGi() {
        String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
        if (type.equals("1")) {
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", adminName, pwd2);
        } else {
            NativeCaller.PPPPUserSetting(did, "", "", "", "", adminName, pwd2);
        }
        LogTools.debug("set", "type" + type + ", did=" + did);
        // Branches that already called startProgressDialog reach this line with the same instance,
        // because a dialog is created only while the field is null.
        startProgressDialog();
        progressDialog.setActivity(CDeviceWeakPwdSettingActivity.this);
    }

    /**
     * On connect it keeps the service and asks it for the user parameters of did with argument 4.
     * Disconnect does nothing, so mBridgeService keeps its last value.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            mBridgeService.getUserParams(CDeviceWeakPwdSettingActivity.this, did, 4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };
    /**
     * Notifications for other devices are ignored. For this device, msgParam 0 with msgType 2
     * closes the dialog but leaves the screen open.
     */
    public void setPPPPMsgNotifyData(String did, int msgParam, int msgType) {
        if (did.equals(this.did)) {
            LogTools.d(TAG, "did:" + did + " paramType:" + msgParam);
            if (msgParam == 0 && msgType == 2) {
                stopProgressDialog();
            }
        }
    }

    /**
     * Left empty, so the user parameters requested on connect are not used.
     */
    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

    }

    /**
     * The result code becomes the message's what value. A no-argument Handler uses the looper of
     * the thread that created the activity, so the success work runs there. Only result 1 is acted
     * on; any other value falls to default and the screen stays open.
     */
    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        LogTools.LogWe("result:" + result + " paramType:" + paramType);
        mHandler.sendEmptyMessage(result);
        stopProgressDialog();
    }
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // A preference of "1" shows the edit-success toast with no reboot; any other value
                // shows the set-success toast and reboots the device.
                String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
                LogTools.d(TAG, "type" + type);
                if (type.equals("1")) {
                    Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.edit_camera_sucess), 500).show();
                } else {
                    Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.user_set_success), 500).show();

                    NativeCaller.PPPPRebootDevice(did);
                }
                // The new password is saved in memory and in the database under adminName before
                // the broadcast is built.
                LocalCameraData.updateCameraInfo(did, cameraName, pwd2);
                mDb.open();
                mDb.updateCameraUser(did, adminName, pwd2);
                mDb.close();
                LogTools.debug("set", "handle set success did=" + did + ", cameraName=" + cameraName);
                // Limited to this app's package. It carries name, id, user, new password, push
                // setting and option 5, with the id repeated as camera_old_id.
                final Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
                intent.setPackage(CDeviceWeakPwdSettingActivity.this.getPackageName());
                intent.putExtra("camera_name", cameraName);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_user", adminName);
                intent.putExtra("camera_pwd", pwd2);
                intent.putExtra("camera_old_id", did);
                intent.putExtra("camera_option", 5);
                intent.putExtra("camera_push2", push2);
                // In both branches the broadcast is posted to run after finish: 100 later without
                // a reboot, 1000 later with one. The reboot path also sets result 1010 for the
                // caller.
                if (type.equals("1")) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            sendBroadcast(intent);
                        }
                    }, 100);
                    finish();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            sendBroadcast(intent);
                        }
                    }, 1000);
                    setResult(1010);
                    finish();
                }
                break;
            default:
                break;
            }
        };

    };

    private CustomProgressDialog progressDialog = null;

    /**
     * The timeout is 3000 when the Wi-Fi name, with quotes removed, starts with IPC, and 30000
     * otherwise. Example: "\"IPC123\"" becomes IPC123, which gives 3000.
     */
    private void startProgressDialog() {
        int timeout;
        String currentSSIDName = WifiUtils.getCurrentSSIDName(this);
        currentSSIDName = currentSSIDName.replace("\"", "");
        if (currentSSIDName.startsWith("IPC")) {
            timeout = 3000;
        } else {
            timeout = 30000;
        }
        try {
            // The dialog is created once and reused, so the timeout chosen on the first call holds
            // until stopProgressDialog clears the field. Any exception from creating or showing it
            // is only printed.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this, timeout, this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        String currentSSIDName = WifiUtils.getCurrentSSIDName(this);
        currentSSIDName = currentSSIDName.replace("\"", "");
        if (currentSSIDName.startsWith("IPC")) {
            finish();
        } else {
            ToastUtils.showToast(this, R.string.apmode_time_out);
            finish();
        }
    }

    /**
     * The dialog is dismissed and the field cleared only when it is showing and the activity is
     * not finishing. Otherwise the same instance is kept for the next show.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
