/*
 * Each show call builds and shows a new AlertDialog and keeps it in dialog, so isShowing and
 * cancelDialog act only on the latest one. Back and outside touches cannot close it; only its two
 * buttons do, each one first reporting to the callback.
 */
package vstc.device.smart.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.device.smart.R;

/**
 * Asks the user to turn on location (showDialog()) or Wi-Fi (showDialog(3)), which finding the
 * home network needs: the callback is told 1 to open the settings, 0 to give up.
 */
public class WifiSetDialog {

    public interface WIFICallBack {
        void set(int which);
    }

    private final Context context;
    private WIFICallBack callBack;
    private AlertDialog dialog;

    public WifiSetDialog(Context context) {
        this.context = context;
    }

    /**
     * The callback is read when a button is pressed, so it can be set before or after the dialog
     * shows; with none set, the buttons only close the dialog.
     */
    public void setWIFICallback(WIFICallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog() {
        show(R.string.smart_wifi_set_location);
    }

    /** Kind 3: Wi-Fi is off. */
    public void showDialog(int kind) {
        // Any kind other than 3 gives the location message, the same as showDialog().
        show(kind == 3 ? R.string.smart_wifi_set_wifi : R.string.smart_wifi_set_location);
    }

    private void show(int message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.smart_wifi_set_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.set(1);
                        }
                    }
                })
                .setNegativeButton(R.string.smart_wifi_set_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.set(0);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void cancelDialog() {
        if (isShowing()) {
            // Closes the dialog without a button press, so the callback is told nothing.
            dialog.cancel();
        }
    }
}
