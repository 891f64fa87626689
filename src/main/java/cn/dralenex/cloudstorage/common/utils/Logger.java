package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

/**
 * Logs a message, formatted with its arguments as String.format does.
 */
public class Logger {
    private static final String TAG = "cloudstorage";

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
