/*
 * Static checks that read per-device values from MySharedPreferenceUtil, and the current language,
 * to decide whether dual authentication is used, whether a weak-password page is shown, and
 * whether a device counts as MStar on Android 7.0 or lower. Nothing is cached, so each call reads
 * the preferences again.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.os.Build;

import com.common.util.LanguageUtil;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class DualConfig {

    /**
     * 是否开启双向认证，韩语环境下不开启
     */
    public static boolean isOpenDualauthentication() {
        // Both branches test the same condition, so the result is simply the negation of
        // isKRLanguage.
        return LanguageUtil.isKRLanguage() ? false : LanguageUtil.isKRLanguage() ? false : true;
    }

    /**
     * 是否显示弱密码页面
     * true: 显示
     */
    public static boolean isShowWeakPwd(String uid) {
        boolean b = false;
        if (uid == null) {
            return false;
        }
        String dualAuthentication = MySharedPreferenceUtil.getDual(BaseApplication.getContext(), uid);
        LogTools.debug("common", "is show weak pwd uid=" + uid + ", dualAuthentication=" + dualAuthentication +
                ", sysVar=" + MySharedPreferenceUtil.getSystemVer(BaseApplication.getContext(), uid) +
                ", uiVar=" + MySharedPreferenceUtil.getUIVer(BaseApplication.getContext(), uid));
        // Example: no stored value, or a stored "3", shows the page. Only "0", "1" or "2" hide it,
        // and a null uid returns false before any lookup.
        if (dualAuthentication == null) {
            b = true;
        } else if (!("0".equals(dualAuthentication) || "1".equals(dualAuthentication) || "2".equals(dualAuthentication))) {
            b = true;
        }
        LogTools.debug("common", "is show weak pwd result=" + b);
        return b;
    }

    /**
     * 判断是韩国
     */
    public static boolean isKR() {
        // Returns isKRLanguage whichever branch is taken.
        return (LanguageUtil.isKRLanguage()) ? true : LanguageUtil.isKRLanguage();
    }

    /**
     * 是否是Mstar平台,仅Android 7.0及以下版本时使用
     */
    public static boolean isMStar(String uid) {
        // On API levels above N the result is always false, whatever data is stored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            String icType = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), uid, "camera_ic_type");
            String haveH265 = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), uid, "camera_haveh265");
            LogTools.debug("play", "isMStar icType=" + icType + ", haveH265=" + haveH265);

            // Both stored values must match exactly, including case.
            if (icType != null && "MSTAR".equals(icType) && haveH265 != null && "1".equals(haveH265)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否Mstar h265设备,仅Android 7.0及以下版本时使用
     */
    public static boolean isMStarH265(String uid) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            String icType = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), uid, "camera_ic_type");
            String haveH265 = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), uid, "camera_haveh265");
            String curH265 = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), uid, "camera_cur_h264_h265");
            LogTools.debug("play", "isMStar icType=" + icType + ", haveH265=" + haveH265 + ", curH265=" + curH265);

            // Adds the requirement that camera_cur_h264_h265 be "1" to the isMStar test, so a true
            // result here implies isMStar is true for the same uid.
            if (icType != null && "MSTAR".equals(icType) && haveH265 != null && "1".equals(haveH265) && curH265 != null && "1".equals(curH265)) {
                return true;
            }
        }
        return false;
    }
}
