/*
 * Shows toasts on the main thread through one shared Toast field. Every public method ends in
 * show, which drops null input and re-posts itself to the main looper when called from another
 * thread. It then cancels the toast still showing and shows the new one, reducing the duration to
 * short or long; gravity -1 keeps the default place.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the app. One toast is kept, so that a new one replaces the last; calls made off the
 * main thread are posted to it.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted work runs on the thread where toasts are made.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown, which show and clearToast replace or cancel.
     */
    private static Toast toast;

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, -1);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** duration: Toast.LENGTH_SHORT or LENGTH_LONG, or milliseconds. */
    public static void showToast(Context context, String text, int duration) {
        // Inside show, Toast.LENGTH_LONG or more than 2000 gives a long toast and anything else a
        // short one: 3000 is long, 1500 short.
        show(context, text, duration, -1);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /**
     * Same as showToast, since show already posts to the main thread when needed.
     */
    public static void showInThread(Context context, String text) {
        showToast(context, text);
    }

    public static void showInThread(Context context, int resId) {
        showToast(context, resId);
    }

    /** An answer that the screen has no text for: its code and body. */
    public static void showRequestLog(Context context, int code, String json) {
        // The text is the code, a space and the body, so 500 and "{}" give "500 {}".
        showToast(context, code + " " + json);
    }

    /** duration in milliseconds: up to 2 s short, else long. */
    public static void showCustomToast(Context context, String text, int duration) {
        show(context, text, lengthOf(duration), Gravity.CENTER);
    }

    public static void showPositionToast(Context context, String text, int duration) {
        show(context, text, lengthOf(duration), Gravity.CENTER);
    }

    public static void showSafetyCodeToast(Context context, String text, int duration) {
        show(context, text, lengthOf(duration), Gravity.CENTER);
    }

    public static void showTopToast(Context context, String text, int duration) {
        show(context, text, lengthOf(duration), Gravity.TOP);
    }

    public static void clearToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static int lengthOf(int millis) {
        // 2000 stays short and 2001 becomes long.
        return millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void show(final Context context, final String text, final int duration, final int gravity) {
        if (context == null || text == null) {
            return;
        }
        // The posted runnable calls show again on the main thread, where this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration, gravity);
                }
            });
            return;
        }
        clearToast();
        // Built on the application context, so the stored toast refers to the application rather
        // than to the caller's context.
        toast = Toast.makeText(context.getApplicationContext(), text, duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
