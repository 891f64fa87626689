/*
 * Modal yes/no dialog for a configuration timeout, built from dialog_voice_config_timeout_no_ap.
 * The window is centred at 80% of display width and height and cannot be closed by the back key or
 * outside touches. Each of the two controls dismisses the dialog and then tells the optional
 * ActionListenner which answer was chosen.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class VoiceConfigTimeOutNoApDialog extends Dialog {
    private Context ctxt;
    private TextView tv_net_connect;
    private TextView tv_re_try;

    public interface ActionListenner{
        void yes();
        void no();
    }

    public VoiceConfigTimeOutNoApDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout_no_ap);
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The context must be an Activity for this cast. Example: a 720x1280 display gives 576 by
        // 1024 pixels.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_net_connect=(TextView) findViewById(R.id.tv_net_connect);
        tv_re_try=(TextView) findViewById(R.id.tv_re_try);
        // The view names differ from the callbacks: tv_net_connect leads to yes and tv_re_try
        // leads to no.
        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(okListenner!=null)
                    okListenner.yes();
            }
        });
        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner!=null)
                    okListenner.no();
            }
        });
    }

    /**
     * If no listener is set, both controls just dismiss the dialog.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }



}
