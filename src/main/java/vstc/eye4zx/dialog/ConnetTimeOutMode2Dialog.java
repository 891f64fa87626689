/*
 * Shown when a device is offline or could not be added. It is a full-screen modal dialog with a
 * retry button, a network-connect button and a help row. The two buttons dismiss the dialog and
 * then call reTry or reAdd on the listener. The help row opens online service for the stored user
 * id. setV1Config and setConnectText adjust the dialog after it is built.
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

import com.user.VstcMeiqiaManager;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * 设备离线 或者 添加失败的弹窗
 */
public class ConnetTimeOutMode2Dialog extends Dialog {

    private TextView tv_net_connect, tv_re_try;
    private ActionListenner okListenner;
    private Context ctxt;
    private LinearLayout ll_help;

    public interface ActionListenner {
        void reTry();

        void reAdd();
    }

    public ConnetTimeOutMode2Dialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_connect_timeout_mode2);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This dialog is wider than its siblings, at 90% of the display width and 80% of its
        // height. For example, 1080 x 1920 gives 972 x 1536. The context must be an Activity.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_net_connect = (TextView) this.findViewById(R.id.tv_net_connect);
        tv_re_try = (TextView) this.findViewById(R.id.tv_re_try);
        ll_help = (LinearLayout) this.findViewById(R.id.ll_help);

        TextView tv_text = (TextView) this.findViewById(R.id.tv_tip5);
        // Every "4" character in the fifth tip's text becomes "5".
        tv_text.setText(tv_text.getText().toString().replace("4", "5"));

        // The network-connect button calls reAdd, not reTry.
        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });
        // The retry button is the one that calls reTry.
        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reTry();
                }
            }
        });
        // The help row does not dismiss the dialog, so the dialog is still there when the user
        // returns from online service.
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = MySharedPreferenceUtil.getString(getContext(), "userid", "");

                VstcMeiqiaManager.l().enterOnlineService(getContext(), user);
            }
        });
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    /**
     * Hides the network-connect button and the divider v_01, which leaves retry and help.
     */
    public void setV1Config() {
        this.findViewById(R.id.v_01).setVisibility(View.GONE);
        tv_net_connect.setVisibility(View.GONE);
    }

    /**
     * Changes only the label. A tap still calls reAdd.
     */
    public void setConnectText(String s) {
        tv_net_connect.setText(s);
    }
}
