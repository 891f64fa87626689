/*
 * Builds a full-screen modal dialog that shows the given password text and offers two choices,
 * confirm or change. The dialog cannot be cancelled by the back key or by an outside touch, so one
 * of the two buttons is the only way out. Each button dismisses the dialog and then calls the
 * matching listener method. getInstance builds the dialog, sets the listener and shows it in one
 * call.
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

/**
 * 侦察密码的弹窗
 */
public class CheckPwsDialog extends Dialog {

    private TextView tv_change_pws, tv_pws_confirmed;
    private ActionListenner okListenner;
    private Context ctxt;
    private TextView tv_pws_content;
    private String pwsContent;

    public interface ActionListenner {
        void pwsConfirmed();

        void changePws();
    }

    /**
     * The context must be an Activity, because the size below is read through an Activity's window
     * manager and the cast fails otherwise.
     */
    public CheckPwsDialog(Context context, String content) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        this.pwsContent = content;
        // content must not be null. A string of spaces only, such as "   ", becomes "" once the
        // spaces are removed, so it is shown as the empty-password tip in the same way as "".
        if (pwsContent.equals("") || pwsContent.replace(" ", "").equals("")) {
            this.pwsContent = getContext().getResources().getString(com.common.R.string.empty_pws_tip);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_check_pws);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(com.pay.library.R.style.MypopwindowAnimStyle);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes 80% of the display on each side. For example, a 1080 x 1920 display
        // gives 864 x 1536.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);

        dialogWindow.setAttributes(lp);
        // Together with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_change_pws = (TextView) this.findViewById(R.id.tv_change_pws);
        tv_pws_confirmed = (TextView) this.findViewById(R.id.tv_pws_confirmed);
        tv_pws_content = (TextView) this.findViewById(R.id.tv_pws_content);
        tv_pws_content.setText(pwsContent);

        // The dialog is dismissed before the callback runs. With no listener set, a tap just
        // closes the dialog.
        tv_change_pws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.changePws();
                }
            }
        });
        tv_pws_confirmed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (okListenner != null) {
                    okListenner.pwsConfirmed();
                }
            }
        });

    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    /**
     * Returns the dialog already showing, so the caller can dismiss it later.
     */
    public static Dialog getInstance(Context context, String content, ActionListenner okapi) {
        CheckPwsDialog m = new CheckPwsDialog(context, content);
        m.setOkListenner(okapi);
        m.show();
        return m;
    }
}
