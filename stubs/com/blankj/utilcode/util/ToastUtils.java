/*
 * Stand-in for com.blankj.utilcode.util.ToastUtils (AndroidUtilCode). Maven Central serves only
 * versions built on androidx, which this support-library app does not use; this keeps the two calls
 * the app makes: a short toast of a text or a string resource, shown on the main thread.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        final Application app = app();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShort(int resId) {
        showShort(app().getText(resId));
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
