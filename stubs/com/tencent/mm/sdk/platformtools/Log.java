// Stand-in for the WeChat SDK's log class (the SDK is served by no registry): each call hands on
// to Android's own log.
package com.tencent.mm.sdk.platformtools;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
