/*
 * Detects when the phone is joined to a device hotspot, asks the device at a fixed address for its
 * status to learn its uid, and reports a found device with a free default name. check runs netAp
 * on a background thread and, on a match, calls getDeviceUid; the HTTP callback parses the reply
 * and, if the uid passes its checks, hands it to the FoundBmwDeviceCall on the main thread.
 * bindNoAp then stores the device and broadcasts its details. Shared fields carry state between
 * steps, so netAp must run before the callback and bindNoAp read isIPC_Device.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.content.Intent;

import com.common.R;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.VuidUtils;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.HttpCallBack2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class AutoAddBmwManager {
    /**
     * The holder gives a single shared instance, though the public constructor still allows
     * separate ones.
     */
    private static class AutoAddBmwManagerHolder {
        private static AutoAddBmwManager manager = new AutoAddBmwManager();
    }

    public static AutoAddBmwManager init() {
        return AutoAddBmwManagerHolder.manager;
    }

    /**
     * Set by netAp from the SSID prefix, and read later when choosing the default name and the
     * model saved in bindNoAp.
     */
    private boolean isIPC_Device = false;

    private String uidSearch;
    private String currentSSID;
    private String model;

    public AutoAddBmwManager() {
        uidSearch = "";
        currentSSID = "";
        model = "0";
    }

    public void check(final Context context) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // netAp returns false on any exception, so a failing SSID lookup only logs that no
                // hotspot is joined.
                if (netAp(context)) {
                    LogTools.print("AutoAddBmwManager  连接热点..");
                    getDeviceUid(context, "888888");
                } else {
                    LogTools.print("AutoAddBmwManager 没有连接热点");
                }
            }
        });
    }

    public boolean netAp(Context context) {
        try {
            LogTools.print("AutoAddBmwManager getCurrentSSIDName:" + WifiUtils.getCurrentSSIDName(context).replace("\"", ""));

            // Quotes are stripped before matching, so a name reported as "@IPC1" with quotes
            // around it counts as an IPC device.
            if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@IPC")
                    ) {
                isIPC_Device = true;
            } else {
                isIPC_Device = false;
            }

            // An SSID containing "unknown ssid" is treated as an IPC hotspot and accepted.
            // Otherwise the quote-stripped name must start with IPC, MC, DoorBell or gogloo, each
            // optionally prefixed with @; MC, DoorBell and gogloo names are accepted but leave
            // isIPC_Device false.
            if (WifiUtils.getCurrentSSIDName(context).contains("unknown ssid")) {
                isIPC_Device = true;
                return true;
            } else {
                return (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@IPC")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@MC")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("DoorBell")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@DoorBell")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("gogloo")
                        || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@gogloo")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void getDeviceUid(final Context mContext, String pwd) {
        WifiUtils.changeNetwork(mContext);
        // Resetting the counter gives each new lookup its own round of retries in onError.
        uidRetries = 0;

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The request targets the fixed hotspot address and port in strIp, logging in as
                // admin with pwd.
                String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", pwd);
                LogTools.print("AutoAddBmwManager voice_camera_config getDeviceUid urls=" + urls);
                OkHttpHelper.L().get(urls, new GetCameraUidCallBack(mContext));
            }
        });
    }

    private String strIp = "192.168.168.1:81";
    /** Failed status requests asked again since getDeviceUid; 30 at two seconds each is a minute. */
    private int uidRetries;

    private class GetCameraUidCallBack implements HttpCallBack2 {

        private Context mContext;

        public GetCameraUidCallBack(Context context) {
            mContext = context;
        }

        @Override
        public void onSuccess(String results) {

            currentSSID = WifiUtils.getCurrentSSIDName(mContext).replace("\"", "");
            // realdeviceid is preferred; when it is empty or "-1", the plain deviceid field is
            // used instead.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String deviceId = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = deviceId;
            }

            LogTools.print("AutoAddBmwManager  获取uid==" + uidSearch);
            String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");

            LogTools.print("AutoAddBmwManager voice_camera_config GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", resultPwd=" + resultPwd + ", results=" + results);

            try {
                // support_low_power "1" sets model to DB1 and "-1" sets "0"; any other value
                // leaves model as it was, and a parse failure is ignored.
                String supprotLowPower = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");

                if (supprotLowPower.equals("-1")) {
                    model = "0";
                } else if (supprotLowPower.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {
            }

            // A reply whose result field contains "Auth Failed" ends here, with nothing reported
            // and no retry.
            if (resultPwd.contains("Auth Failed")) {
                return;
            }
            // A uid passes if it is a vuid or matches StringUtils.uidFormat; for a vuid, the
            // reported deviceid is stored alongside it.
            if (!VuidUtils.isVuid(uidSearch)) {
                if (!StringUtils.uidFormat(uidSearch)) return;
            }
            if (VuidUtils.isVuid(uidSearch)) {
                DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, deviceId);
            }

            String cameraName = mContext.getString(R.string.net_carema);

            // The first unused name with suffix 01 to 99 is taken: if the base name plus "01" and
            // plus "02" exist, the result ends in "03". If all 99 are taken, cameraName keeps the
            // plain net_carema string even for a battery device.
            if (isIPC_Device) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_carema) + getNumA(i))) {
                        cameraName = mContext.getString(R.string.net_carema) + getNumA(i);
                        break;
                    }
                }
            } else {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.battery_camera) + getNumA(i))) {
                        cameraName = mContext.getString(R.string.battery_camera) + getNumA(i);
                        break;
                    }
                }
            }
            final String finalName = cameraName;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            if (mFoundBmwDeviceCall != null) {
                // Nothing is reported without a registered listener or when CheckCameraID rejects
                // the uid with dashes and spaces removed; invalid vuids are dropped, and an
                // exception from that check is only logged.
                if (LocalCameraData.CheckCameraID(getUID(uidSearch))) {

                    try {
                        if (VuidUtils.isInvalidUid(uidSearch)) {
                            LogTools.debug("camera_config", "GetCameraUidCallBack is invalid uid");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listener runs on the main thread and reads the uidSearch field when it
                    // runs, not when it is posted.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mFoundBmwDeviceCall.found(uidSearch, finalName);
                        }
                    });

                }
            }
        }

        private String getNumA(int num) {
            // Pads to two digits: 5 gives "05", 12 gives "12".
            if (num <= 9) {
                return "0" + num;
            } else {
                return num + "";
            }
        }

        @Override
        public void onError() {
            // After 30 failures the retry chain stops. Each retry sleeps 2 seconds on a pool
            // thread and always re-sends the fixed password "888888", whatever pwd getDeviceUid
            // was given.
            if (++uidRetries > 30) return;
            try {
                LogTools.print("AutoAddBmwManager voice_camera_config GetCameraUidCallBack onError !!!");
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String pwd = "888888";
                        String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", pwd);
                        LogTools.print("AutoAddBmwManager voice_camera_config getDeviceUid urls=" + urls);
                        OkHttpHelper.L().get(urls, new GetCameraUidCallBack(mContext));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the device on a background thread. If CheckCameraInfo(uid) is false, the device is
     * only passed to addCameraHome with status 2; otherwise the model is chosen from isIPC_Device,
     * overriding any value taken from support_low_power, and saved before the broadcast.
     */
    public void bindNoAp(final Context mContext, final String uid, final String name) {


        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                if (!LocalCameraData.CheckCameraInfo(uid)) {
                    LogTools.print("AutoAddBmwManager voice_camera_config local have!!!!!!!!!!!!!!!!!!! uid=" + uid + ", name=" + name);
                    DualauthenticationData.getInstance().addCameraHome(uid, name, 2);
                    return;
                }
                LogTools.print("AutoAddBmwManager  绑定uid==" + uidSearch);
                LogTools.print("AutoAddBmwManager voice_camera_config name=" + name + ", uid=" + uid);
                if (isIPC_Device) {

                    model = "0";
                } else {

                    model = "DB1";   // 低功耗
                    LogTools.print("AutoAddBmwManager Model：put did=" + uid + ", model=" + model);
                }
                MySharedPreferenceUtil.saveModel(mContext, uid, model);
                // The broadcast goes to the app's own camera-info receiver action with default
                // admin credentials, option -1 and voice_wifi_resume 4, and it is sent on the main
                // thread.
                final Intent in = new Intent();
                in.setAction("object.ipcam.client.camerainforeceiver");
                in.setPackage(mContext.getPackageName());
                in.putExtra("camera_option", -1);
                //  VOICE_WIFI_RESUME
                in.putExtra("voice_wifi_resume", 4);
                in.putExtra("camera_name", name);
                in.putExtra("cameraid", uid);
                in.putExtra("camera_user", "admin");
                in.putExtra("camera_pwd", "888888");
                in.putExtra("camera_permission", "camera_general");
                in.putExtra("camera_dualauthentication_status", -1);


                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mContext.sendBroadcast(in);
                    }
                });
                MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, true);
                String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String oldMask = MySharedPreferenceUtil.getDeviceMark(mContext, userId);
                // One "0" is appended to the stored device mark of the logged-in user id for each
                // device bound here.
                String newMask = oldMask + "0";
                MySharedPreferenceUtil.saveDeviceMark(mContext, userId, newMask);

                ApManager.getInstance().saveVoiceDevice(mContext, uid, true);
            }
        });


    }

    /**
     * Receives each found device; without one, onSuccess reports nothing.
     */
    private FoundBmwDeviceCall mFoundBmwDeviceCall;

    public void setmFoundBmwDeviceCall(FoundBmwDeviceCall mFoundBmwDeviceCall) {
        this.mFoundBmwDeviceCall = mFoundBmwDeviceCall;
    }

    /**
     * Drops every dash and space, so "AB-12 3" becomes "AB123"; other characters are kept in
     * order.
     */
    public String getUID(String input) {
        String output = new String();
        int i;
        for (i = 0; i < input.length(); i++) {
            if (input.charAt(i) != '-' && input.charAt(i) != ' ') {
                output += input.charAt(i);
            }
        }

        return output;
    }

    public interface FoundBmwDeviceCall {
        void found(String uid, String name);
    }
}
