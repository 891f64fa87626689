/*
 * Modal timeout dialog built from dialog_voice_config_timeout_no, offering connect or retry. The
 * window is centred at 90% of display width and 80% of height, and the back key and outside
 * touches are ignored. Either control dismisses the dialog and then calls the matching
 * ActionListenner method, if one has been set.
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

public class VoiceConfigTimeOutNoDialog extends Dialog {
    private Context ctxt;
    private TextView tv_net_connect;
    private TextView tv_re_try;


    public interface ActionListenner{
        void connect();
        void reTry();
    }

    public VoiceConfigTimeOutNoDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout_no);
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // Requires an Activity context. Example: a 1080x2160 display gives 972 by 1728 pixels.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.9);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_net_connect=(TextView) findViewById(R.id.tv_net_connect);
        tv_re_try=(TextView) findViewById(R.id.tv_re_try);

        TextView tv=(TextView)findViewById(R.id.tv_tip4);
        // Rewrites the tip so that every "5" character reads "4". Since this runs once in the
        // constructor, later text changes are not rewritten.
        String s=tv.getText().toString().replace("5","4");
        tv.setText(s);

        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already gone.
                dismiss();
                if(okListenner!=null)
                    okListenner.connect();
            }
        });
        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner!=null)
                    okListenner.reTry();
            }
        });
    }

    /**
     * Null until setOkListenner is called. While null, clicks only dismiss.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }



}
