/*
 * A centred dialog that cannot be cancelled, built entirely in its constructor, with a single
 * action. Tapping tv_remove dismisses it and then calls the optional ActionListenner.ok().
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class RemoveNetDialog extends Dialog {
    private ActionListenner okListenner;
    private Context ctxt;
    private TextView tv_remove;

    public RemoveNetDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_remove_net);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Takes 80% of both display dimensions, so 1080×1920 becomes 864×1536. The context must be
        // an Activity for these casts.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(lp);
        // With both outside touches and the back key unable to cancel, tapping tv_remove is the
        // only way the user can close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_remove = (TextView) findViewById(R.id.tv_remove);
        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; the dialog closes either way.
                if (okListenner != null) {
                    okListenner.ok();
                }
            }
        });
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner{
        void ok();
    }
}
