/*
 * Centred full-screen dialog that shows a result text in 【】 brackets and can close itself.
 * showDialog stores the auto-close flag and the text and then calls show. The overridden show
 * checks the flag after super.show and, if it is set, schedules cancelDialog for 3000 ms later.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class VoiceHomeResultDialog extends Dialog {
    private Context mContext;
    private TextView tv_result;

    /**
     * Auto-close flag set by showDialog. A later direct call to show reuses the last value.
     */
    private boolean dismiss;

    public VoiceHomeResultDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.voice_home_result_dialog);//mk voice home result dialog
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.alpha=1f;
        lp.dimAmount=0f;



        tv_result=(TextView) findViewById(R.id.tv_result);
        setCanceledOnTouchOutside(false);
        mContext=context;
    }

    public void cancelDialog(){
        if(this.isShowing()){
            this.cancel();
        }
    }

    public  void showDialog(boolean dismiss,String text){
        this.dismiss=dismiss;
        // Example: passing "OK" displays "【OK】".
        tv_result.setText("【"+text+"】");
        show();
    }

    @Override
    public void show() {
        super.show();
        if(dismiss){
            // The Handler binds to the calling thread's Looper, so show must run on a Looper
            // thread. When the delayed cancelDialog fires on a dialog that is already closed, it
            // does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            },3000);
        }
    }
}
