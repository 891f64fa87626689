/*
 * Centered notice dialog sized to 80% of the host Activity's display in both directions, with two
 * labels that each just dismiss it.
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

public class BmgPurchaseDailog extends Dialog {
    private Context ctxt;
    private TextView tv_ok;
    private TextView tv_check_inof;
    private WrongPwdDialog.ActionListenner okListenner;
    public BmgPurchaseDailog(Context context, int themeResId) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bmg_purchase);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity for this cast. On a 720x1280 display the window becomes
        // 576x1024.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close it, so the two labels are the only exits.
        setCancelable(false);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_check_inof = (TextView) findViewById(R.id.tv_check_inof);
        // Both labels dismiss the dialog without calling any listener.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_check_inof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores a WrongPwdDialog callback in okListenner.
     */
    public void setOkListenner(WrongPwdDialog.ActionListenner listenner){
        okListenner = listenner;
    }
}
