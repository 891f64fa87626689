package vstc.device.smart.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;

/** What the app keeps of its smart devices in preferences: where each came from, its new password and its kind. */
public class SmartSharedPreferenceDefine {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("smart_define", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveDevNewPwd(Context context, String key, String pwd) {
        putString(context, "pwd_" + key, pwd);
    }

    /** The kind of the device ("D1", "D2", "PIC_SMOKE", ...), by its mac or id. */
    public static void saveSmartType(Context context, String id, String type) {
        putString(context, "type_" + id, type);
    }

    public static String getSmartType(Context context, String id) {
        return prefs(context).getString("type_" + id, "");
    }

    /** The phone's maker in capitals, e.g. "MEIZU". */
    public static String getMobileTypen(Context context) {
        return Build.MANUFACTURER.toUpperCase(Locale.ROOT);
    }
}
