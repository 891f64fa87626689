/*
 * Shows the item_bind_camera_4g_only layout as a centered, full-screen dialog that cannot be
 * dismissed by tapping outside it. Both constructors apply the same fixed theme and window flags
 * before calling intDialog, which sets the content and window settings and then runs the view,
 * value and listener setup hooks in order.
 */
package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import vstc.eye4zx.client.R;

public class BindBmgScanDialog extends Dialog {
    private Context mContext;
    public BindBmgScanDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // The full-screen flag is set on the window before intDialog sets the content.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        intDialog();
    }
    public BindBmgScanDialog(Context context, int style) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        intDialog();
    }

    private void intDialog() {
        this.setContentView(R.layout.item_bind_camera_4g_only);
        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        this.setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {

    }

    private void initValues() {

    }

    private void initListener() {

    }

    /**
     * Cancels only when the dialog is showing, so calling this while it is hidden does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            this.cancel();
        }
    }

}
