/*
 * A two-button confirmation dialog that closes on either click and reports the choice through
 * ExitLoginCallBack.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;

/**
 * Asks before recordings are deleted: cancel reports 1, confirm reports 2 to the callback; either
 * closes the dialog.
 */
public class DeleteTwoWayDialog extends Dialog implements View.OnClickListener {

    private ExitLoginCallBack exitLoginCallBack;

    public DeleteTwoWayDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_delete_two_way);
        findViewById(R.id.dtw_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dtw_confirm_btn).setOnClickListener(this);
    }

    public void setExitLoginCallback(ExitLoginCallBack exitLoginCallBack) {
        this.exitLoginCallBack = exitLoginCallBack;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when no callback is set.
        dismiss();
        if (exitLoginCallBack != null) {
            // Confirm gives 2 and any other click gives 1. The second argument is always 0.
            exitLoginCallBack.exitLogin(v.getId() == R.id.dtw_confirm_btn ? 2 : 1, 0);
        }
    }
}
