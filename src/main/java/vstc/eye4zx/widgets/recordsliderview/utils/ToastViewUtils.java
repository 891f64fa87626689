/*
 * One shared instance passes the text and context on to ToastUtils.showToast; the class keeps no
 * other state.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import android.content.Context;

import vstc.eye4zx.utils.ToastUtils;

/**
 * Shows a short message as the app's toast.
 */
public class ToastViewUtils {
    private static final ToastViewUtils ins = new ToastViewUtils();

    public static ToastViewUtils getIns() {
        return ins;
    }

    public void ToastShow(Context context, String text) {
        ToastUtils.showToast(context, text);
    }
}
