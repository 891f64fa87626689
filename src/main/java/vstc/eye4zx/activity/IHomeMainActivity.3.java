package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.quavoto.logger.UploadJointPoint;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Set;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.ACTOneByOneDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.receiver.AlarmInfoBroadCastReceiver;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.NetUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.NetWorkUtil;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends GlobalActivity   implements View.OnClickListener, DoorBellCallBackInterface,AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private Context mContext;

    public static boolean isNeed = false;
    // Each static callback holds one listener, and calling its setter replaces the previous one.
    public static RefreshDeviceInterface mRefreshDevice;
    public static RefreshProtectInterface mRefreshProtectInterface;//刷新防拆补片
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private int IsAutoLogin = -1;
    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    private AlarmInfoBroadCastReceiver alarmreceiver;

    private String accname;
    private String accpwd;
    private int isThirdLogin;
    private Set<String> tags;

    @UploadJointPoint
    public <T> void uploadLogger(T value, String host, String device_token, String deviceId ){
        LogTools.debug("login", "logger server check：upload value=" + value + ", url=" + host + ", token=***, userId=" + deviceId);

        // The log line masks the token. A null value ends the call after logging.
        if (value == null) return;

    }


    public static RegisPushInterface regisPush;

    public interface RegisPushInterface {
        public void regisPush();
    }

    public static void setRegisPushInterface(RegisPushInterface callBack) {
        IHomeMainActivity.regisPush = callBack;
    }

    public interface RefreshDeviceInterface {
        public void refreshStatus(int isSucess);
    }

    public interface RefreshProtectInterface {
        public void refreshProtectStatus(String cameraUid,int flag);
    }

    @Override
    public void apTimeOut(final String uid) {
        // The try only covers posting the task. fragList index 1 must hold a MenuIndexFragment
        // when the task runs.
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
    private Handler ConnectHandler;

    public void ConnectionServiceSuccess() {
        // ConnectHandler must be assigned before this is called. It receives an empty message with
        // what = 0.
        ConnectHandler.sendEmptyMessage(0);
    }

    class updateNewVersionRunnable implements Runnable {
        public void run() {
            checkUpdateFormJson();
        }
    }


    private void startPPPP(String did, String user, String pwd) {
        // LAN cameras skip channel selection entirely. The call is kept for its side effects on
        // the counter and on networkMarkNewCamera, not for its return value.
        if (!LANCamera.localCameraset.contains(did)) {
            getStartPPPPIntType(did);
        }
        DualauthenticationUtils.startPPPPAll(mContext, did, user, pwd);
    }

    /**
     * 获取最佳连接通道
     */
    private int getStartPPPPIntType(String did) {
        // Picks the connection channel for a device on the current network, keyed by the Wi-Fi
        // SSID (type 1) or a fixed mark for types 2 and 3. Any other network type returns 1
        // without touching the database.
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
        // No stored row means the device is new on this network. Recording it here makes
        // saveCameraConnectionMode insert a row instead of updating one.
        if (cursor.getCount() == 0) {
            networkMarkNewCamera.add(did);
            return 1;
        }
        if (cursor != null && cursor.moveToNext()) {
            int markType = cursor.getInt(1);
            int sum = cursor.getInt(2);
            // Column 2 is a use counter that cycles from 0 to 10. At 10 it resets to 0 and the
            // default channel 1 is returned. Otherwise the counter is incremented and the stored
            // channel (column 1) is returned. Starting from 0, ten calls return the stored channel
            // and the eleventh returns 1.
            if (sum == 10) {
                dbUtil.updateNetMarkSum(did, netMarkType, 0);
                return 1;
            }
            dbUtil.updateNetMarkSum(did, netMarkType, sum + 1);
            return markType;
        }
        dbUtil.close();
        return 1;
    }


    /**
     * 保存最佳通道
     */
    private void saveCameraConnectionMode(String did, int type) {
        // LAN cameras never get a channel record, which matches startPPPP skipping them.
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
        // Type 2 is stored as mark 30 and anything else as 1. A device flagged as new by
        // getStartPPPPIntType gets a fresh row and is then unflagged, so the insert happens once
        // per start.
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
                    // Only a row whose counter was just reset to 0 has its channel overwritten.
                    // That makes the result of the periodic fallback attempt the one that can
                    // change the stored channel.
                    if (sum == 0) {
                        dbUtil.updateNetMarkType(did, netMarkType, markType);
                    }
                }
            }
            dbUtil.close();
        }
    }

    private Set dbCameraUID;
    private Set dbNVSUID;

    boolean isFristLogin;
     @Override
    public void onStart() {
        super.onStart();
        LogTools.d("IHomeMainActivity","onStart");


        // The one-time setup below runs only while isFristLogin is true. It is cleared first so
        // later onStart calls only re-register the Zigbee listener. Missing intent extras default
        // to -1.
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


            // The null checks keep each receiver from being registered twice on the same context.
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

        BridgeService.setZigbeeInterface(this);
    }

    // The host lookup blocks, so it runs on the common pool rather than the UI thread. An empty or
    // failed resolution falls back to the fixed address. The result is kept in the shared constant
    // for later use.
    public static void initDB1Server() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        long localStartTime = System.currentTimeMillis();

                        InetAddress inetAddress = InetAddress.getByName("lowpower-master.vendor.example");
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

    // Same resolution and fallback as initDB1Server, but it connects through FlowDeviceConnect and
    // handles only UnknownHostException.
    public static void initDB14GServer() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long localStartTime = System.currentTimeMillis();
                    InetAddress inetAddress = InetAddress.getByName("lowpower-master.vendor.example");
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


    // Loads NVS rows, then camera rows, into LocalCameraData on a new thread. dbNVSUID,
    // dbCameraUID and tags must already be non-null.
    private void getCameraList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                dbUtil.open();
                actDB.open();
                Cursor cursor = dbUtil.getAllNVSCameraFromDb();

                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        // Column order 0 to 6 must match the NVS query. Column 6 is only logged.
                        String nvsuid = cursor.getString(0);
                        String did = cursor.getString(1);
                        String name = cursor.getString(2);
                        String nvspwd = cursor.getString(3);
                        String nvsname = cursor.getString(4);
                        String status = cursor.getString(5);

                        LogTools.LogWe("showDeviceName camerGridActivity getNVSCameraList nvsuid:" + nvsuid + ",did:" + did + "---pwd:***---name:" + name + ",status:" + cursor.getString(6));

                        // A missing status is treated as "0".
                        if (status == null) {
                            status = "0";
                        }
                        // When isNeed is set, each loaded device's check flag is reset to 0.
                        if (isNeed) {
                            actDB.saveChangeClientCheck(did, 0);

                        }
                        // The last argument is "1" for NVS entries and "0" for plain cameras.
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

                        // Columns 1 to 10 must match fetchAllCameras. Column 0 is not read.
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

                        // Stored passwords are decrypted per UID before entering the in-memory
                        // list.
                        String decodePWD = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(pid, pwd);

                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + pid + ", encodePwd=" + pwd + ", decodePwd=model***" + MySharedPreferenceUtil.getModel(IHomeMainActivity.this, pid));


                        LogTools.LogWe("showDeviceName2:" + pid + ",did:" + pid + "---pwd:***---name:" + name + ",status:" + NickName);

                        LocalCameraData.AddCamera(name, pid, user, decodePWD, status, "0");
                        DualauthenticationData.getInstance().putPermissionToLocal(pid, DeviceList);
                        dbCameraUID.add(pid);
                        tags.add(pid);
                    }
                    // fragList index 1 must be a MenuIndexFragment. The refresh is posted to the
                    // UI thread because this runs on the loader thread.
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



        // This runs right after the thread starts, not after it finishes, so the size may not yet
        // include the rows loaded above. Status 6 means devices, 5 means none, and 3 is always
        // sent afterwards.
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

    // Holds UIDs seen without a stored channel row, filled while starting a connection and drained
    // when its mode is saved.
    private Set<String> networkMarkNewCamera;

    // With no network, only refreshStatus(0) is sent. Otherwise auto-login runs, and the update
    // check runs on its own thread when enabled.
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

    private String userid;
    private BaseCallback checkUploadCallback;

    // userid and checkUploadCallback must be set before this runs. The post happens on the common
    // pool.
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

}
