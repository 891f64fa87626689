/*
 * A lazily created singleton (through the Holder class) that keeps one ForcedLogoutDialog for the
 * whole app. showDialog rebuilds the dialog when a different context asks for it, dismisses any
 * copy already showing, and shows the new time and client name. The listener setters pass through
 * to the current dialog.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.content.ContextWrapper;

/**
 *
 * 功能描述：重复登录dialog单例
 */
public class ForcedLogoutDialogHelper {

    /**
     * One dialog is shared across calls, on the screen of the latest showDialog call: asked from
     * another screen (a home shown since), it is made again there.
     */
    private static ForcedLogoutDialog dialog;
    public onButtonClickListenner listenner;
    public static boolean isShow = false;

    public static ForcedLogoutDialogHelper L() {
        return Holder.ins;
    }

    private static class Holder {
        private static ForcedLogoutDialogHelper ins = new ForcedLogoutDialogHelper();
    }

    public void showDialog(Context context, String time, String clentName) {

        // Dialog.getContext() returns a ContextWrapper, and its base context is compared with the
        // caller's context by reference.
        if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            dissmiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ForcedLogoutDialog(context);
        }
        // The dialog is dismissed first so that showDialog shows it again with the new text.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.showDialog(time, clentName);
    }

    public void setOnButtonClickListenner(
            ForcedLogoutDialog.onButtonClickListenner l) {
        // A listener set before any dialog exists is dropped, so call this after showDialog.
        if (dialog != null) {
            dialog.setOnButtonClickListenner(l);
        }
    }

    public void setListenner(onButtonClickListenner listenner) {
        this.listenner = listenner;
    }

    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface onButtonClickListenner {
        void onClick();
    }

    public void setLoginSuccessLinstenner(ForcedLogoutDialog.onLoginSuccessLinstenner linstenner) {
        // Requires that showDialog has already created the dialog.
        dialog.setLoginSuccessLinstenner(linstenner);
    }


}
