/*
 * Writes an info-level message to the Android log under tag "cloudstorage".
 */
package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("cloudstorage", msg);
    }
}
