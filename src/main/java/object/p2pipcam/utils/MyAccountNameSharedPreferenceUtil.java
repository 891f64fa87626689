package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the signed-in account (push on or off, firmware updates waiting), in a file of its
 * own per account name. getInstance picks the file of the account now signed in.
 */
public class MyAccountNameSharedPreferenceUtil {
    /** The app's settings file, where the account name is kept. */
    private static final String APP_PREFS = "prefer_packa_name";
    private static String fileName = "account_";
    private static final MyAccountNameSharedPreferenceUtil INSTANCE = new MyAccountNameSharedPreferenceUtil();

    public static MyAccountNameSharedPreferenceUtil getInstance(Context context) {
        String account = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE).getString("accountname", "");
        fileName = "account_" + account;
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}
