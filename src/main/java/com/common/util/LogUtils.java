package com.common.util;

import android.util.Log;

import vstc.eye4zx.content.Custom;

/**
 * One-line logs, gated like the app's other logs by Custom.showLog. (The logcat dumper of the app
 * is vstc.eye4zx.utils.LogUtils, another thing.)
 */
public class LogUtils {

    public static void i(String msg) {
        if (Custom.showLog)
            Log.i("common", msg);
    }
}
