/*
 * Handles the no-hotspot branch of voice-driven camera setup: after switching networks it polls
 * the camera's get_status.cgi for the device id, checks that id, and then binds the device
 * locally. getDeviceUid starts the chain, GetCameraUidCallBack reports progress or failure to
 * mCallBackView, and bindDevice later runs bindNoAp, which writes preferences, broadcasts the new
 * camera and flags it as voice-added. Fields such as uidSearch, model, doorBellLists and the
 * connect timer are shared with VoiceApModel.
 */
package vstc.eye4zx.mk.voicerecog.model;

import android.content.Context;
import android.content.Intent;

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

public class VoiceNoApModel extends VoiceApModel {


    public VoiceNoApModel(Context mContext) {
        super(mContext);
        // Set after super so this instance reports the NO_AP type from here on; the log line
        // records it in the config trace.
        typeAP = TYPE.NO_AP;
        LogTools.debug("voice_camera_config", "typeAP=" + typeAP);
    }


    @Override
    public void getDeviceUid() {//获取UID
        //切换网络
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=888888";
                LogTools.debug("voice_camera_config", "3 config device：getDeviceUid url=" + url);
                OkHttpHelper.L().get(url, new GetCameraUidCallBack());
            }
        });

    }

    /**
     * Parses the camera's status reply into uidSearch and model, then reports a failure, drops an
     * invalid hotspot from the list, or moves on to binding.
     */
    private class GetCameraUidCallBack implements HttpCallBack2 {
        @Override
        public void onSuccess(String results) {
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String tempuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            // realdeviceid wins; when it is missing, "-1" or empty, the plain deviceid is used,
            // e.g. realdeviceid "-1" with deviceid "ABC123" gives uidSearch "ABC123".
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = tempuid;
            }
            String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");
            LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", resultPwd=" + resultPwd + ", results=" + results);
            try {
                String support_low_power = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                // Only "-1" and "1" change model; any other value, or an exception while parsing,
                // leaves the previous model, which bindNoAp later saves for this device.
                if (support_low_power.equals("-1")) {
                    model = "0";
                } else if (support_low_power.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {

            }
            // An authentication failure in the reply is checked before any id validation.
            if (resultPwd.contains("Auth Failed")) {
                if (mCallBackView != null) {
                    mCallBackView.cgiFail(results);
                }
            } else {
                try {
                    if (VuidUtils.isInvalidUid(uidSearch)) {
                        LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                        // Removes only the first entry whose SSID matches doorSSID, then stops the
                        // connect timer, resets the counter and marks the flow OVER before handing
                        // the shortened list to the view.
                        if (doorBellLists != null && doorBellLists.size() > 0) {
                            for (int j = 0; j < doorBellLists.size(); j++) {
                                if (doorBellLists.get(j).getSSID().equals(doorSSID)) {
                                    doorBellLists.remove(j);
                                    break;
                                }
                            }
                            LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid size=" + doorBellLists.size());
                            if (mCallBackView != null) {
                                if (mConnectApTimerTask != null) {
                                    mConnectApTimerTask.cancel();
                                    mConnectApTimerTask = null;
                                }
                                CONNECT_COUNT = 0;
                                statusWiFi = STATUS.OVER;
                                mCallBackView.invalidUid(uidSearch, doorBellLists);
                            }
                            return;
                        }
                        // With no door-bell list held, an invalid id ends the flow here without
                        // notifying the view.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    if (VuidUtils.isVuid(uidSearch)) {
                        // A virtual id is stored together with its plain deviceid.
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, tempuid);
                    }
                    if (mCallBackView != null) {
                        mCallBackView.step(3);
                    }
                    // step(3) comes before bindShow so the view advances its progress before
                    // showing the bind prompt.
                    bindShow(uidSearch);
                } else {
                    mCallBackView.cgiFail(results);
                }
            }
        }

        @Override
        public void onError() {
            try {
                LogTools.debug("voice_camera_config", "3 config device：GetCameraUidCallBack onError !!!");
                // Each error schedules a new request after a two-second pause on the pool thread;
                // the fresh callback sends the reply through the same parsing.
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String url = "http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=888888";
                        LogTools.debug("voice_camera_config", "3 config device：getDeviceUid again url=" + url);
                        OkHttpHelper.L().get(url, new GetCameraUidCallBack());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the connect timer first keeps it from firing a timeout while the user is on the
     * bind prompt.
     */
    private void bindShow(final String did) {
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (mCallBackView != null) {
            mCallBackView.bindShow(did);
        }
    }

    @Override
    public void bindDevice(String uid, String name) {//绑定设备
        LogTools.debug("voice_camera_config", "4 bind：uid=" + uid + ", name=" + name);
        doorName = name;
        // Binds uidSearch from the status query; the uid argument is only logged.
        bindNoAp(uidSearch);
    }

    private void bindNoAp(String did) {
        // Once the flow has timed out, no binding work or callback happens.
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        // A false result is treated as the camera already being in the local list: it is added to
        // the home with type 2 and the view is told, with no broadcast.
        if (!LocalCameraData.CheckCameraInfo(did)) {//没有绑定 走绑定的步骤 已经绑定了 提示已绑定
            LogTools.debug("voice_camera_config", "4 bind：local have!!!!!!!!!!!!!!!!!!! uid=" + did + ", doorName=" + doorName);
            DualauthenticationData.getInstance().addCameraHome(did, doorName, 2);
            if (mCallBackView != null) {
                mCallBackView.alreadyHaveDevice();
            }
            return;
        }
        LogTools.debug("voice_camera_config", "4 bind：doorName=" + doorName + ", uid=" + did);
        MySharedPreferenceUtil.saveModel(mContext, did, model);
        LogTools.debug("common", "Model：put did=" + did + ", model=" + model);
        Intent intent = new Intent();
        // The broadcast is limited to this app's package; the extras carry the name, id, default
        // login and permission the receiver uses to add the camera.
        intent.setAction("object.ipcam.client.camerainforeceiver");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("camera_option", -1);
        intent.putExtra("voice_wifi_resume", 4);
        intent.putExtra("camera_name", doorName);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", "888888");
        intent.putExtra("camera_permission", "camera_general");
        intent.putExtra("camera_dualauthentication_status", -1);
        mContext.sendBroadcast(intent);
        MySharedPreferenceUtil.saveIsPush2Server(mContext, did, true);
        String username = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String str = MySharedPreferenceUtil.getDeviceMark(mContext, username);
        // Appends one "0" to the stored device mark for the current userid, e.g. "10" becomes
        // "100".
        MySharedPreferenceUtil.saveDeviceMark(mContext, username, str + "0");
        //记录  我添加的设备 是否是本次添加的
        ApManager.getInstance().saveVoiceDevice(mContext, did, true);
        if (mCallBackView != null) {
            // Success is reported only after the preferences, the broadcast and the voice-device
            // flag are written.
            mCallBackView.setWIFISuccess();
        }

    }
}
