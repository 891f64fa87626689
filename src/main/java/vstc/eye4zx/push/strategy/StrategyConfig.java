/*
 * Builds this phone's push strategy. The channel comes from the maker name and the system
 * language. The strategy also records the SDK level and whether the storage-write and phone-state
 * permissions are granted. The channel rule lives in pushTypeOf and works on plain strings.
 */
package vstc.eye4zx.push.strategy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import vstc.eye4zx.push.console.PushConfig;

/**
 * Chooses the push channel for this phone: its maker's own channel where the app has one (Xiaomi,
 * Huawei, OPPO, vivo), else Getui in Chinese and Google's (FCM) in other languages.
 */
public class StrategyConfig {

    public StrategyPara initStrategy(Context context) {
        StrategyPara para = new StrategyPara(pushTypeOf(Build.MANUFACTURER, Locale.getDefault().getLanguage()));
        para.setSdkVersion(Build.VERSION.SDK_INT);
        para.setSdCardWritePermission(granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        para.setPhoneSatePermission(granted(context, Manifest.permission.READ_PHONE_STATE));
        return para;
    }

    static int pushTypeOf(String manufacturer, String language) {
        // The maker name is lowercased with a fixed locale, so matching does not depend on the
        // phone's language. A null maker matches no maker and falls through to the language rule.
        String maker = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.US);
        // These are substring checks taken in this order, so the first match wins. For example,
        // "HONOR" lowercases to "honor" and gives the Huawei type.
        if (maker.contains("xiaomi")) {
            return PushConfig.MITUI_TYPE;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return PushConfig.HUAWEITUI_TYPE;
        } else if (maker.contains("oppo")) {
            return PushConfig.OPPO_TYPE;
        } else if (maker.contains("vivo")) {
            return PushConfig.VIVO_TYPE;
        }
        // Only the language code "zh" picks Getui. For example, "en" or "ja" gives Google's
        // channel.
        return "zh".equals(language) ? PushConfig.GETUI_TYPE : PushConfig.GOOGLETUI_TYPE;
    }

    private static boolean granted(Context context, String permission) {
        // Counts grants to this app itself. On runtime-permission systems this reflects the user's
        // answer at the moment of the call.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
