/*
 * Checks whether a camera's firmware differs from the version the server offers. sendCgi reads the
 * system version stored for a device id and, when it is usable, hands getAppLocalVer to
 * ThreadUtils' single-thread runner. getAppLocalVer then queries the web service with that version
 * and the locale's country code, parses the JSON reply, and posts a Boolean to the registered
 * listener on the main thread. The one instance comes from l(), and the listener is read only when
 * the reply arrives, so it must be set before then.
 */
package vstc.eye4zx.helper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * 获取系統版本号，检查固件是否需要更新
 */

public class CallBackCameraStatusParamsHelper {

    /**
     * Overwritten on every getAppLocalVer call with Locale.getDefault().getCountry(), a two-letter
     * code such as "CN", or empty when the locale has no country.
     */
    private String language = "";

    /**
     * Told true when an update is needed; while null, replies are still fetched and parsed but the
     * result is dropped.
     */
    private RxOnFinishListenner<Boolean> needUpdateVerCall;


    /**
     * Holder idiom: the instance is built on the first l() call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static CallBackCameraStatusParamsHelper helper
                = new CallBackCameraStatusParamsHelper();
    }

    public static CallBackCameraStatusParamsHelper l() {
        return CallBackCameraStatusParamsHelper.InstanceHolder.helper;
    }


    public void CallBack_CameraStatusParams(final String cmd, final String did, final String result, final String values) {

    }


    public void sendCgi(String did) {
        final String sysVer = MySharedPreferenceUtil.getSystemVer(BaseApplication.getContext(), did);
        LogTools.print("CallBackCameraStatusParamsHelper ==sysVer：" + sysVer + "did***" + did);
        // A missing version or "0" means nothing is known to compare, so no request is sent.
        if (sysVer != null && !sysVer.equals("0")) {
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    // Strips double quotes, so a stored value wrapped in quotes is sent bare and
                    // compared bare in the callback.
                    getAppLocalVer(sysVer.replace("\"", ""));
                }
            });
        }
    }


    /**
     * Returns only after WebData's reply string is in hand, which is why sendCgi runs it off the
     * caller's thread.
     */
    public void getAppLocalVer(final String LocalSysver) {
        language = Locale.getDefault().getCountry();
        String result = WebData.sendHttpMessge("firmware", "firmware", LocalSysver, language);
        LogTools.print("CallBackCameraStatusParamsHelper language:" + language + "  LocalSysver:" + LocalSysver);
        // With a null or empty reply, the listener is never called.
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                final String ssver = jsonObject.optString("name");
                String downloadfile = jsonObject.optString("download_file");
                String downloadserver = jsonObject.optString("download_server");
                // optString yields "" for absent keys, so a missing or blank name, download_file
                // or download_server ends the check silently.
                if (ssver.trim().length() == 0 || downloadfile.trim().length() == 0 || downloadserver.trim().length() == 0) {
                    return;
                }
                LogTools.print("CallBackCameraStatusParamsHelper ssver:" + ssver);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needUpdateVerCall != null) {
                            // Any difference counts, not only a newer server version: local "A"
                            // and server "B" give true, and equal strings give false.
                            needUpdateVerCall.onFinish(!LocalSysver.equals(ssver));
                        }
                    }
                });
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the listener hears nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop callbacks.
     */
    public void setNeedUpdateVerCall(RxOnFinishListenner<Boolean> call) {
        needUpdateVerCall = call;
    }


}
