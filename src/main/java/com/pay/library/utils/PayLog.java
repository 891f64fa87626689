/*
 * Sends payment messages to the Android info log under a fixed tag.
 */
package com.pay.library.utils;

import android.util.Log;

public class PayLog {
    /**
     * 输出日志
     * */
    public static void print(String string){
        Log.i("PayLog:", string);
    }
}
