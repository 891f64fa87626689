/*
 * Modal dialog shown when voice configuration times out. It offers a network connect, a retry, or
 * online help. The constructor centres the window at 90% of display width and 80% of height and
 * blocks the back key and outside touches, so only its controls close it. Connect and retry
 * dismiss the dialog and then notify the optional ActionListenner. Help leaves the dialog open and
 * opens the online service for the stored user id.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.user.VstcMeiqiaManager;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class VoiceConfigTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_net_connect;
    private TextView tv_re_try;
    private LinearLayout ll_help;

    public interface ActionListenner{
        void connect();
        void reTry();
    }

    public VoiceConfigTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout);
        Window dialogWindow=getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The context must be an Activity, or this cast throws ClassCastException. Example: a
        // 1080x1920 display gives a window of 972 by 1536 pixels, with the fractions truncated by
        // the int casts.
        Activity activity=(Activity) context;
        lp.width=(int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.9);
        lp.height=(int) (activity.getWindowManager().getDefaultDisplay().getHeight()*0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_net_connect=(TextView) findViewById(R.id.tv_net_connect);
        tv_re_try=(TextView) findViewById(R.id.tv_re_try);
        ll_help=(LinearLayout) findViewById(R.id.ll_help);

        TextView tv=(TextView)findViewById(R.id.tv_tip4);
        // Every "5" character in the tip text becomes "4", not only the first.
        String s=tv.getText().toString().replace("5","4");
        tv.setText(s);

        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from shared preferences under "userid", falling back to an
                // empty string when absent.
                String userid= MySharedPreferenceUtil.getString(getContext(),"userid","");
                VstcMeiqiaManager.l().enterOnlineService(getContext(),userid);
            }
        });
    }

    /**
     * May stay null. In that case connect and retry only dismiss the dialog.
     */
    private ActionListenner okListenner;//引用的实例变量
    //定义方法传入工作变量
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }



}
