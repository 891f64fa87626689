/*
 * Centred dialog with a single OK control that closes it and calls yes on the optional
 * ActionListenner. The window takes 80% of display width and height. Outside touches are ignored,
 * but setCancelable is not called here. showDialog records a mode and then shows the dialog.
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

public class VoiceLowPowerDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_ok;
    private int mode;

    public interface ActionListenner{
        void yes();
    }

    public VoiceLowPowerDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_lowpower);
        mContext=context;
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The context must be an Activity for this cast.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        tv_ok=(TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    /**
     * Cancels only while the dialog is showing. Cancel, unlike dismiss, also fires any
     * OnCancelListener.
     */
    public void cancelDialog(){
        if(this.isShowing()){
            this.cancel();
        }
    }

    /**
     * Stores mode and then shows the dialog.
     */
    public  void showDialog(int mode){
        this.mode=mode;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before yes runs.
        if(v.getId()==R.id.tv_ok){
            cancelDialog();
            if (okListenner!=null)
                okListenner.yes();
        }
    }

    /**
     * If this is null, OK only closes the dialog.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }


}
