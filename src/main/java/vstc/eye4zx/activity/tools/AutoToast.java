package vstc.eye4zx.activity.tools;

import android.content.Context;

import vstc.eye4zx.utils.ToastUtils;

/** The app's short toast, under the name ITFPlayActivity uses. */
public class AutoToast extends ToastUtils {
    public static void showText(Context context, String text) {
        showToast(context, text);
    }
}
