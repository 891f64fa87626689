/*
 * A full-screen dialog that reuses the add-camera choice layout with its cancel button hidden,
 * leaving one OK button. The caller sets a listener and calls showDialog. A tap on OK closes the
 * dialog and reports OK to the listener, if one is set.
 */
package vstc.eye4zx.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/** Tells that the device could not be added (mode 1), with one button to close. */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public static final int OK = 1;

    private onSelectListennner listenner;
    private final TextView tv_hint;

    public interface onSelectListennner {
        void onFinsh(int result);
    }

    public CommonDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_addcam_choice);
        // A touch outside does not close the dialog. The back key still can, and then the listener
        // is not called.
        setCanceledOnTouchOutside(false);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        TextView ok = (TextView) findViewById(R.id.tv_ok);
        ok.setText(R.string.str_ok);
        ok.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    public void setListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    /**
     * Any mode shows the same add-failed hint text.
     */
    public void showDialog(int mode) {
        tv_hint.setText(R.string.add_camera_fail);
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before OK is reported, so the listener runs with it already gone.
        cancel();
        if (listenner != null) {
            listenner.onFinsh(OK);
        }
    }
}
