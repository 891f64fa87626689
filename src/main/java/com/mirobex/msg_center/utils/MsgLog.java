package com.mirobex.msg_center.utils;

import android.util.Log;

import vstc.eye4zx.content.Custom;

/**
 * Log of the message centre, gated like the app's other logs by Custom.showLog.
 */
public class MsgLog {

    public static void print(String msg) {
        if (Custom.showLog)
            Log.i("msg_center", msg);
    }
}
