/*
 * A centred dialog that cannot be cancelled, offering two follow-ups. Each dismisses the dialog
 * and then calls reAdd or reTry on the optional ActionListenner. Everything is built in the
 * constructor, and cancelDialog and showDialog wrap cancel and show for callers.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class SearchTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_re_add,tv_re_try;
    private LinearLayout ll_help;
    public SearchTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_search_timeout);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 90% of the display width, so 1080 gives 972. The context must be an Activity for the
        // cast.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so only the two text views close it.
        this.setCancelable(false);
        tv_re_add = (TextView) findViewById(R.id.tv_re_add);
        tv_re_try = (TextView) findViewById(R.id.tv_re_try);

        ll_help = (LinearLayout) findViewById(R.id.ll_help);

        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a listener the tap still dismisses the dialog.
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });

        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null){
                    okListenner.reTry();
                }
            }
        });
    }

    private ActionListenner okListenner;

    /**
     * Does nothing when the dialog is not showing.
     */
    public void cancelDialog() {
        if (this.isShowing())
            this.cancel();
    }

    public void showDialog() {
        this.show();
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void reAdd();

        void reTry();
    }
}
