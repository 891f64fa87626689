/*
 * Modal dialog with a single control, shown when a connection times out. The window is centred at
 * 80% of display width and height and cannot be closed by the back key or outside touches. Tapping
 * tv_try dismisses the dialog and then calls reAdd on the optional ActionListenner.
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

public class VoiceConnectTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_re_add;


    public interface ActionListenner{
        void reAdd();
    }

    public VoiceConnectTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_connect_timeout);
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The context must be an Activity, or this cast throws.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The field named tv_re_add holds the layout view with id tv_try.
        tv_re_add=(TextView) findViewById(R.id.tv_try);
        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(okListenner!=null)
                    okListenner.reAdd();
            }
        });
    }

    /**
     * If this is null, tapping only closes the dialog.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }



}
