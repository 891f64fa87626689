/*
 * Shown when the app times out connecting to a device. It is a full-screen modal dialog with a
 * re-add button and a help link. The mode passed in chooses which of two layout sections is
 * visible. The re-add button dismisses the dialog and then calls the listener. The help link opens
 * online service for the user id stored in shared preferences.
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

import com.common.util.LanguageUtil;
import com.user.VstcMeiqiaManager;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * app连接设备 超时后 显示的弹窗的界面
 */
public class ConnectTimeOutDialog extends Dialog {

    private TextView tv_help, tv_re_add;
    private ActionListenner okListenner;
    private Context ctxt;
    /**
     * These are compared against mode in the constructor to choose a layout section.
     */
    private int mMode_1 = 1;
    private int mMode_2 = 2;
    private int mMode_3 = 3;
    private int mode = 0;

    public interface ActionListenner {
        void reAdd();
    }

    /**
     * The context must be an Activity, because the size code casts it.
     */
    public ConnectTimeOutDialog(Context context, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        this.mode = mode;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_connect_timeout);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_help = (TextView) this.findViewById(R.id.tv_help);
        tv_re_add = (TextView) this.findViewById(R.id.tv_re_add);
        // The help link and its divider line both go through LanguageUtil.helpShowOrHide, so their
        // visibility is decided by the same rule.
        LanguageUtil.helpShowOrHide(tv_help);
        LanguageUtil.helpShowOrHide(this.findViewById(R.id.v_line));

        // Mode 1 shows the first section and mode 2 the second. Any other mode leaves both
        // sections as the layout file sets them.
        if (mode == mMode_1) {
            this.findViewById(R.id.ll_layout_mode1).setVisibility(View.VISIBLE);
            this.findViewById(R.id.ll_layout_mode2).setVisibility(View.GONE);
            TextView tv_text = (TextView) this.findViewById(R.id.tv_tip2);
            // Every "3" character in the tip text becomes "2". This runs only in mode 1.
            tv_text.setText(tv_text.getText().toString().replace("3", "2"));
        } else if (mode == mMode_2) {
            this.findViewById(R.id.ll_layout_mode1).setVisibility(View.GONE);
            this.findViewById(R.id.ll_layout_mode2).setVisibility(View.VISIBLE);
        }

        // A tap dismisses the dialog before reAdd is called. With no listener set, the tap only
        // closes the dialog.
        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });
        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no user id has been stored, the default "" is passed on.
                String user = MySharedPreferenceUtil.getString(getContext(), "userid", "");

                VstcMeiqiaManager.l().enterOnlineService(getContext(), user);
            }
        });
    }

    /**
     * May be set after construction, since the click handlers read the field when a tap happens.
     */
    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }
}
