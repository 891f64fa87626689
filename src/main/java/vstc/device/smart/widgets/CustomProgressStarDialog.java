/*
 * Builds a CustomProgressDialog with a full-screen theme around a layout whose tv_content shows
 * the given text. createDialog returns the dialog without showing it.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;

/** The waiting dialog of CustomProgressDialog, with a text and a time-out. */
public class CustomProgressStarDialog extends CustomProgressDialog {

    /**
     * An empty subtype, so that callers of this class can pass it where the parent's setTimeOut
     * expects its own listener.
     */
    public interface OnTimeOutListener extends CustomProgressDialog.OnTimeOutListener {
    }

    public CustomProgressStarDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressStarDialog createDialog(Context context, long timeOut, String txt, OnTimeOutListener listener) {
        CustomProgressStarDialog dialog = new CustomProgressStarDialog(context, R.style.Theme_Light_FullScreenDialogAct);
        View view = View.inflate(context, R.layout.smssdk_progress_dialog_hint, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(txt);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        // A time-out of 0 means none, and the listener is then never passed on.
        if (timeOut != 0) {
            dialog.setTimeOut(timeOut, listener);
        }
        return dialog;
    }
}
