/*
 * Adds a camera through its own access point by joining the camera's Wi-Fi and then registering
 * the device by whichever of two paths succeeds first. One path polls the camera's get_status.cgi
 * over HTTP and reads its IDs from the reply. The other opens a P2P session for a UID passed in
 * through setUid and waits for an online callback. Both paths share the searchCamera flag, so only
 * the first success broadcasts the camera info, updates stored preferences and opens
 * AddVideoDoorSet. After release clears isFinish, HTTP replies are dropped and no further retries
 * are scheduled.
 */
package vstc.eye4zx.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorSet;
import vstc.eye4zx.mk.dualauthentication.crl.CommonP2PManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.HttpCallBack2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.WifiUtils;

public class APCameraConfigModel extends AddVideoDoorSearchModel {

    /**
     * Shared by the HTTP reply handler and the P2P online callback; once true, later successes
     * skip the broadcast and the screen switch.
     */
    boolean searchCamera = false;//防止大并发回上叠API 导致成功后多次跳转添加设备界面
    /**
     * Read by GetCameraUidCallBack; while false, replies are ignored and onError schedules no
     * retry.
     */
    private boolean isFinish = false;
    /**
     * Device ID given through setUid; startP2pContent opens the P2P session with it, and the
     * online callback registers it.
     */
    private String didRec = "";
    /**
     * Enables the P2P path: the service binding in the constructor and in release, the session
     * start, and stopping the session once the HTTP path succeeds.
     */
    private boolean debugP2P = true;
    /**
     * Makes startP2pContent run at most once per instance, even if the Wi-Fi handler reports the
     * connection several times.
     */
    private boolean startP2PFlag = false;

    public APCameraConfigModel(Context context) {
        super(context);
        typeAP = TYPE.AP_SET;
        isFinish = true;//在release方法里面置为false,这时候就不再更新view
        this.wifiPrefix = "IPC-";
        this.wifiPrefixBackUp = "MC-";
        this.wifiPrefixBackUp_4g = "MC-";
        // Bound here and unbound in release, so the P2P service binding spans the model's
        // lifetime.
        if (debugP2P)
            CommonP2PManager.getInstance().msgBindService(mContext);
        // Installs the handler that reacts to the base class's Wi-Fi connection messages.
        reset();
    }

    /**
     * Must be called before the Wi-Fi connection message arrives, because startP2pContent reads
     * didRec only on its first run.
     */
    public void setUid(String did) {
        didRec = did;
    }

    @Override
    public void connectDoorWifi(String door_ssid, String door_pwd) {
        doorSSID = door_ssid;
        doorPWD = "";
        LogTools.debug("camera_config", "doorSSID=" + doorSSID + ", doorPWD=" + doorPWD);
        //当前已经连接上了，就直接去请求UID等待下一步
        if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(door_ssid) && WifiUtils.isWifiConnected(mContext)) {
            startCameraSearch();
        } else
            super.connectDoorWifi(door_ssid, "");
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // isFinish is cleared after the base release, so pending HTTP replies and retries no
        // longer reach the view.
        super.release();
        isFinish = false;
        if (debugP2P)
            CommonP2PManager.getInstance().msgUnBindService(mContext);
    }

    private void reset() {
        // Message 110 carries the connected SSID in msg.obj. If it matches, status becomes
        // SAVE_DEVICES and both registration paths start. If it differs, connectDoorWifi runs
        // again. Message 103 is accepted and ignored.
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
                            status = STATUS.SAVE_DEVICES;
                            startP2pContent();
                            startCameraSearch();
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
     * Picks the session setup by ID type: a VUID goes through resetPPPPVuid and any other ID
     * through resetPPPPOld. Both use the default password and pass 10000 to setUid, with events
     * reported to msgCallBack.
     */
    public void startP2pContent() {
        if (!startP2PFlag && debugP2P) {
            startP2PFlag = true;
            if (null != didRec) {
                LogTools.debug("camera_config", "#####################didRec=" + didRec);
                if (VuidUtils.isVuid(didRec))
                    CommonP2PManager.getInstance().setUid(didRec, 10000, new msgCallBack()).
                            resetPPPPVuid(mContext, "", "888888", didRec, 0);
                else
                    CommonP2PManager.getInstance().setUid(didRec, 10000, new msgCallBack()).
                            resetPPPPOld(mContext, didRec, "888888");
            }
        }
    }

    /**
     * 发起wifi请求
     */
    public void startCameraSearch() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //默认摄像头密码
                String urls = "http://" + strIp;
                // strIp comes from the base class. Each request gets a new GetCameraUidCallBack.
                urls += "/get_status.cgi?loginuse=admin&loginpas=888888";
                OkHttpHelper.L().get(urls, new GetCameraUidCallBack());
            }
        });
    }

    //wifi请求回调
    private class GetCameraUidCallBack implements HttpCallBack2 {

        @Override
        public void onSuccess(String results) {
            if (isFinish) {
                uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
                String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
                if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                    uidSearch = uuid;
                }
                String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");

                try {
                    // support_low_power sets model: "-1" gives "0", "1" gives "DB1", and any other
                    // value leaves model as it was. Parse exceptions are swallowed.
                    String isSupportPP = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                    if (isSupportPP.equals("-1"))
                        model = "0";
                    else if (isSupportPP.equals("1")) {
                        model = "DB1";
                    }
                } catch (Exception e) {
                }

                LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", resultPwd=" + resultPwd
                        + ", results=" + results + ", model=" + model);

                //先判断密码错误
                if (resultPwd.contains("Auth Failed")) {
                    // An "Auth Failed" result ends handling before any ID check, and the raw reply
                    // is passed to the view.
                    mCallBackView.connectPwdFail(results);
                    return;
                }

                //判断是否获取到UID
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    // For a VUID, DualauthenticationData records it paired with the deviceid.
                    if (VuidUtils.isVuid(uidSearch))
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                    try {
                        // An invalid UID ends the flow and stops the P2P session, and the view
                        // gets no callback. Exceptions from the check are printed, and the flow
                        // then continues.
                        if (VuidUtils.isInvalidUid(uidSearch)) {
                            if (debugP2P && null != didRec)
                                DualauthenticationUtils.stopPPPP(didRec);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is set before the duplicate scan, so a duplicate ID also blocks
                    // every later reply and the P2P online callback.
                    if (!searchCamera) {
                        searchCamera = true;
                        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uidSearch)) {//当前联接的uid和本地已经添加的uid重复了，就不往下进行，直接返回
                                if (mCallBackView != null)
                                    mCallBackView.alreadyHaveDevice();
                                return;
                            }
                        }
                        LogTools.debug("camera_config", "GetCameraUidCallBack onResponse bind success!!!!!! doorName=" + doorName + ", uid=" + uidSearch);

                        MySharedPreferenceUtil.saveModel(mContext, uidSearch, model);
                        // The broadcast is limited to this app's package and carries the name, ID
                        // and admin credentials for the camera-info receiver; camera_option -1 and
                        // voice_wifi_resume 4 are passed as they are.
                        Intent intent = new Intent();
                        intent.setAction("object.ipcam.client.camerainforeceiver");
                        intent.putExtra("camera_option", -1);
                        intent.putExtra("voice_wifi_resume", 4);
                        intent.putExtra("camera_name", doorName);
                        intent.putExtra("cameraid", uidSearch);
                        intent.putExtra("camera_user", "admin");
                        intent.putExtra("camera_pwd", "888888");
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);

                        // The HTTP path won, so the P2P session for didRec is stopped.
                        if (debugP2P)
                            DualauthenticationUtils.stopPPPP(didRec);
                        MySharedPreferenceUtil.saveIsPush2Server(mContext, uidSearch, true);
                        // Appends "0" to the device mark stored for the current user id; for
                        // example, "00" becomes "000".
                        final String Session = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        final String customerString = MySharedPreferenceUtil.getDeviceMark(mContext, Session);
                        MySharedPreferenceUtil.saveDeviceMark(mContext, Session, customerString + "0");
                        Intent intent1 = new Intent(mContext, AddVideoDoorSet.class);
                        intent1.putExtra("cameraid", uidSearch);
                        mContext.startActivity(intent1);
                        if (mCallBackView != null)
                            mCallBackView.setWIFISuccess();
                    }
                } else {
                    // A reply whose ID is neither a VUID nor a valid UID format is reported as a
                    // Wi-Fi failure, with the raw text.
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
                                //等1.5S后，再请求一次
                                Thread.sleep(1500);
                            } catch (InterruptedException err) {
                                err.printStackTrace();
                            }
                            //默认摄像头密码
                            String urls = "http://" + strIp;
                            urls += "/get_status.cgi?loginuse=admin&loginpas=888888";
                            OkHttpHelper.L().get(urls, new GetCameraUidCallBack());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives P2P session events for didRec. Only onLine and pwdWrong act; timeOut, offline and
     * invalid do nothing.
     */
    class msgCallBack implements CommonP2PManager.CommonP2PCallBack {

        @Override
        public void onLine() {
            // Follows the HTTP success path with didRec as the ID. It checks for duplicates before
            // checking validity, saves no model, does not stop the session, and runs even after
            // release.
            if (!searchCamera) {
                searchCamera = true;
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    if (LocalCameraData.listItems.get(i).get("cameraid").equals(didRec)) {//当前联接的uid和本地已经添加的uid重复了，就不往下进行，直接返回
                        if (mCallBackView != null)
                            mCallBackView.alreadyHaveDevice();
                        return;
                    }
                }
                try {
                    if (VuidUtils.isInvalidUid(didRec)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogTools.debug("camera_config", "setCallBack online!!!!!! doorName=" + doorName + ", didRec=" + didRec);
                Intent intent = new Intent();
                intent.setAction("object.ipcam.client.camerainforeceiver");
                intent.putExtra("camera_option", -1);
                intent.putExtra("voice_wifi_resume", 4);
                intent.putExtra("camera_name", doorName);
                intent.putExtra("cameraid", didRec);
                intent.putExtra("camera_user", "admin");
                intent.putExtra("camera_pwd", "888888");
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
                MySharedPreferenceUtil.saveIsPush2Server(mContext, didRec, true);
                String Session = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String customerString = MySharedPreferenceUtil.getDeviceMark(mContext, Session);
                MySharedPreferenceUtil.saveDeviceMark(mContext, Session, customerString + "0");

                Intent intent1 = new Intent(mContext, AddVideoDoorSet.class);
                intent1.putExtra("cameraid", didRec);
                mContext.startActivity(intent1);
                if (mCallBackView != null)
                    mCallBackView.setWIFISuccess();
            }
        }

        @Override
        public void timeOut() {

        }

        @Override
        public void offline() {

        }

        @Override
        public void pwdWrong() {
            // An empty string is reported because this path has no HTTP reply text.
            mCallBackView.connectPwdFail("");
        }

        @Override
        public void invalid() {

        }
    }
}
