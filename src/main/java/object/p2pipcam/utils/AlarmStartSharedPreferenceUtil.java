package object.p2pipcam.utils;

import android.content.Context;

/** The camera whose alarm push opened the app ("0" for none), kept across starts. */
public class AlarmStartSharedPreferenceUtil {
    private static final String FILE = "alarm_start";
    private static final String DID = "alarm_did";

    public static void putAlarmDID(Context context, String did) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(DID, did).apply();
    }

    public static String getAlarmDID(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(DID, "0");
    }
}
