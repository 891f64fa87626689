/*
 * Shows and hides one shared wait indicator with an empty message. Both the helper and its
 * ProgressDialog live in static fields, so show and hide calls from any screen act on the same
 * dialog.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载层的工具类；
 */
public class BtnDialog {

    public static BtnDialog ins;
    public static ProgressDialog customProgressDialog;

    /**
     * Creates the helper on the first call. The second null check inside the lock stops two
     * threads that both passed the outer check from each building one.
     */
    public static BtnDialog getDialog() {
        if (ins == null) {
            synchronized (BtnDialog.class) {
                if (ins == null) {
                    ins = new BtnDialog();
                }
            }
        }
        return ins;
    }

    /**
     * 显示等待层
     *
     * @param context 上下文
     */
    public void show(Context context) {
        // The ProgressDialog is reused while calls pass the same Activity, and built again for another context.
        if (customProgressDialog == null || customProgressDialog.getOwnerActivity() != context) {
            customProgressDialog = new ProgressDialog(context);
            // Only an Activity context is recorded as owner. With any other context the owner
            // stays null, so every later show builds a new dialog.
            if (context instanceof Activity) {
                customProgressDialog.setOwnerActivity((Activity) context);
            }
        }
        customProgressDialog.setMessage("");
        customProgressDialog.show();
    }

    /**
     * 隐藏等待层
     */
    public void hide() {
        // Calling hide before any show does nothing.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

}
