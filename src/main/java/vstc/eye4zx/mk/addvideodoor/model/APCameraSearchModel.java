/*
 * Finds and registers a camera over its own access point by polling get_status.cgi over HTTP. It
 * starts with the default admin password, which pwdWrongCgi can replace. A reply with a valid ID
 * broadcasts the camera info, updates preferences, saves the device through ApManager and reports
 * success once. An invalid UID is removed from the doorbell list and reported, and an auth failure
 * is reported as a wrong password. Failed requests are retried every second until release clears
 * isFinish.
 */
package vstc.eye4zx.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.HttpCallBack2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;

public class APCameraSearchModel extends AddVideoDoorSearchModel {

    /**
     * Set only after a successful save, so replies that arrive earlier still run the duplicate
     * scan and the registration.
     */
    boolean searchCamera = false;//防止大并发回上叠API 导致成功后多次跳转添加设备界面
    private boolean isFinish = false;
    /**
     * Sent as loginpas and as camera_pwd in the broadcast. pwdWrongCgi replaces it, and retries
     * read the current value.
     */
    private String pwdDevice = "888888";

    public APCameraSearchModel(Context context) {
        super(context);
        typeAP = TYPE.AP_NO;
        isFinish = true;//在release方法里面置为false,这时候就不再更新view
        this.wifiPrefix = "IPC-";
        this.wifiPrefixBackUp = "MC-";
        this.wifiPrefixBackUp_4g = "gogloo";
        this.pwdDevice = "888888";
        reset();
    }

    @Override
    public void connectDoorWifi(String door_ssid, String door_pwd) {
        doorSSID = door_ssid;
        doorPWD = "";
        LogTools.debug("camera_config", "doorSSID=" + doorSSID + ", doorPWD=" + doorPWD);
        //当前已经连接上了，就直接去请求UID等待下一步
        if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(door_ssid) && WifiUtils.isWifiConnected(mContext)) {
            startCameraSearch(pwdDevice);
        } else
            super.connectDoorWifi(door_ssid, "");
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Clearing isFinish after the base release stops replies and retries from reaching the
        // view.
        super.release();
        isFinish = false;
    }

    private void reset() {
        // On message 110 with the expected SSID, status becomes SEND_WIFI_CGI and the lookup
        // starts. A different SSID re-runs connectDoorWifi, and message 103 is ignored.
        wifiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 103:
                        break;
                    case 110://wifi连接成功,进入下一步,就是去开始wifi请求
                        LogTools.debug("camera_config", "wifiHandler connected doorSSID=" + doorSSID + ",msg.obj=" + msg.obj);
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            startCameraSearch(pwdDevice);
                        } else {//连接上的与需要连接的ssid不相同，就重新连一次
                            if (doorSSID != null && doorPWD != null)
                                connectDoorWifi(doorSSID, doorPWD);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 发起wifi请求
     */
    public void startCameraSearch(String pwd) {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The password is URI-encoded before it is placed in the query, so reserved
                // characters don't split it; for example, "a&b" is sent as "a%26b".
                String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", Uri.encode(pwd));
                LogTools.debug("camera_config", "startCameraSearch urls=" + urls);
                OkHttpHelper.L().get(urls, new GetCameraUidCallBack());
            }
        });
    }

    @Override
    public void pwdWrongCgi(String pwd) {
        super.pwdWrongCgi(pwd);
        LogTools.debug("camera_config", "pwd wrong pwd=" + pwd);
        pwdDevice = pwd;
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        mConnectTimerTask = new ConnectTimerTask();
        timer.schedule(mConnectTimerTask, 3000, 1000);
        startCameraSearch(pwdDevice);
    }

    //wifi请求回调
    private class GetCameraUidCallBack implements HttpCallBack2 {

        @Override
        public void onSuccess(String results) {
            // status becomes SAVE_DEVICES on every reply, even after release or when the checks
            // below fail.
            status = STATUS.SAVE_DEVICES;
            if (isFinish) {
                // realdeviceid is preferred, with a fallback to deviceid when it is null, "-1" or
                // empty.
                uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
                String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
                if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                    uidSearch = uuid;
                }
                String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");

                try {
                    // support_low_power "-1" sets model to "0" and "1" sets "DB1"; other values
                    // keep model, and parse exceptions are ignored.
                    String isSupportPP = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                    if (isSupportPP.equals("-1"))
                        model = "0";
                    else if (isSupportPP.equals("1")) {
                        model = "DB1";
                    }
                } catch (Exception e) {
                }

                LogTools.debug("camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uuid=" + uuid + ", resultPwd=" + resultPwd
                        + ", results=" + results + ", model=" + model);

                //先判断密码错误
                if (resultPwd.contains("Auth Failed")) {
                    // An auth failure goes to pwdWrong with the raw reply, and no ID checks run.
                    mCallBackView.pwdWrong(results);
                    return;
                }

                // For an invalid UID, only the first doorBellLists entry whose SSID equals
                // doorSSID is removed. The connect timer is stopped and the view receives the
                // shortened list. With a null or empty list, nothing is reported. In every case
                // the flow ends here.
                try {
                    //UID失效了
                    if (VuidUtils.isInvalidUid(uidSearch)) {
                        LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                        if (doorBellLists != null && doorBellLists.size() > 0) {
                            for (int i = 0; i < doorBellLists.size(); i++) {
                                if (doorBellLists.get(i).getSSID().equals(doorSSID)) {
                                    doorBellLists.remove(i);
                                    break;
                                }
                            }
                            LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid size=" + doorBellLists.size());
                            if (mCallBackView != null) {
                                if (mConnectTimerTask != null) {
                                    mConnectTimerTask.cancel();
                                    mConnectTimerTask = null;
                                }
                                CONNECT_COUNT = 0;
                                status = STATUS.SAVE_DEVICES;
                                mCallBackView.invalidUid(uidSearch, doorBellLists);
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //判断是否获取到UID
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    // For a VUID, DualauthenticationData records it paired with the deviceid.
                    if (VuidUtils.isVuid(uidSearch))
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                    if (!searchCamera) {
                        // An ID already in LocalCameraData stops here with alreadyHaveDevice,
                        // before searchCamera is set.
                        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uidSearch)) {//当前联接的uid和本地已经添加的uid重复了，就不往下进行，直接返回
                                if (mCallBackView != null)
                                    mCallBackView.alreadyHaveDevice();
                                return;
                            }
                        }
                        MySharedPreferenceUtil.saveModel(mContext, uidSearch, model);
                        Intent intent = new Intent();
                        intent.setAction("object.ipcam.client.camerainforeceiver");
                        intent.putExtra("camera_option", -1);
                        intent.putExtra("voice_wifi_resume", 4);
                        intent.putExtra("camera_name", doorName);
                        intent.putExtra("cameraid", uidSearch);
                        intent.putExtra("camera_user", "admin");
                        // The broadcast carries the password that actually got a reply, not always
                        // the default.
                        intent.putExtra("camera_pwd", pwdDevice);
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);

                        MySharedPreferenceUtil.saveIsPush2Server(mContext, uidSearch, true);
                        final String Session = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        final String customerString = MySharedPreferenceUtil.getDeviceMark(mContext, Session);
                        MySharedPreferenceUtil.saveDeviceMark(mContext, Session, customerString + "0");
                        searchCamera = true;
                        // ApManager records the device. No screen is opened here; success is
                        // reported only to the view.
                        ApManager.getInstance().saveVoiceDevice(mContext, uidSearch, true);
                        if (mCallBackView != null)
                            mCallBackView.setWIFISuccess();
                    }
                } else {
                    // An ID that is neither a VUID nor a valid UID format is reported as a Wi-Fi
                    // failure.
                    mCallBackView.connectWifiFail(results);
                }
            }
        }

        @Override
        public void onError() {
            if (isFinish) {
                try {
                    LogTools.debug("camera_config", "GetCameraUidCallBack onFailure !!! ");
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //等1S后，再请求一次
                                Thread.sleep(1000);
                            } catch (InterruptedException err) {
                                err.printStackTrace();
                            }
                            String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", Uri.encode(pwdDevice));
                            LogTools.debug("camera_config", "getDeviceUid again urls=" + urls);
                            OkHttpHelper.L().get(urls, new GetCameraUidCallBack());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
