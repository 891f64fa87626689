/*
 * Modal dialog that asks for a password. The window is centred at 80% of display width and height
 * and cannot be closed by the back key or outside touches. OK dismisses the dialog and passes the
 * trimmed input to ActionListenner.ok. Exit dismisses it and calls exit. With no listener set,
 * both controls only close the dialog.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class VoicePwdDialog extends Dialog {
    private Context ctxt;
    private TextView tv_ok;
    private TextView tv_exit;
    private EditText ev_pwd;

    public interface ActionListenner{
        void ok(String pwd);
        void exit();
    }

    public VoicePwdDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_pwd);
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ev_pwd=(EditText) findViewById(R.id.ev_pwd);
        tv_exit=(TextView) findViewById(R.id.tv_exit);
        tv_ok=(TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read after dismissal and still holds the typed text. Trimming turns
                // " abc " into "abc", and an empty field gives "".
                dismiss();
                if(okListenner!=null)
                    okListenner.ok(ev_pwd.getText().toString().trim());
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without reading the field.
                dismiss();
                if (okListenner!=null)
                    okListenner.exit();
            }
        });
    }

    /**
     * Set through setOkListenner. While it is null, no input is reported.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }



}
