/*
 * Centered yes/no tip dialog sized to 80% of the host Activity's display in both directions. The
 * yes label dismisses and then fires the OkListenner, while the no label only dismisses. Back and
 * outside taps are disabled, so those two labels are the only way to close it from the UI.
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

public class AiTipDialog extends Dialog {
    private TextView tv_title1,tv_title2,tv_content;
    private TextView tv_yes;
    private TextView tv_no;
    private Context ctxt;
    private OkListenner okListenner;
    private int mode =0;

    public AiTipDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ctxt = context;
        setContentView(R.layout.dialog_ai_tip);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.MyAlertDialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity for this cast. On a 1080x1920 display the window becomes
        // 864x1536.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissal happens first and the listener is optional, so with no listener set
                // the tap simply closes the dialog.
                if(okListenner!=null){
                    okListenner.ok();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void cancelDialog(){
        if(isShowing()){
            cancel();
        }
    }

    /**
     * Only type 1 rewrites the texts and hides the second title. Other values show the layout as
     * it stands, and mode just records the last type.
     */
    public void showDialog(int type) {
        mode = type;
        switch (type) {
            case 1:
                tv_title1.setText(ctxt.getResources().getString(com.common.R.string.ai_input_name_hint1));
                tv_title2.setVisibility(View.GONE);
                tv_no.setText(ctxt.getResources().getString(com.pay.library.R.string.str_cancel));
                tv_no.setTextColor(ctxt.getResources().getColor(R.color.black));
                tv_yes.setText(ctxt.getResources().getString(com.common.R.string.smart_str_ok));
                tv_yes.setTextColor(ctxt.getResources().getColor(R.color.black));
        }
        super.show();
    }

    /**
     * Implemented by callers that need to act on the yes choice.
     */
    public interface OkListenner {
        void ok();
    }

    public void setOkListenner(OkListenner listenner){
        okListenner = listenner;
    }
}
