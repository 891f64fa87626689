/*
 * A non-cancelable privacy-policy dialog that must be built with an Activity, because its size is
 * computed from that Activity's display. OK reports true to the listener and then dismisses the
 * dialog. Cancel reports false and leaves the dialog open. The "see more" link starts
 * ProtectionAgreementActivity.
 */
package vstc.eye4zx.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.activity.tools.ProtectionAgreementActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;

public class PrivacyDialog extends Dialog {

    /**
     * Receives true from OK or false from cancel; while it is null, both buttons do nothing.
     */
    private RxOnFinishListenner<Boolean> okListenner;

    private String time;
    private String clientName;
    private int clientType;
    private TextView tvContent;
    private Button btnOK;
    private Button btnCancel;
    private TextView tvTitle;

    private Context ctxt;
    private String content;
    private String title;

    /**
     * Precondition: contxt must be an Activity, otherwise the cast used for sizing throws
     * ClassCastException.
     */
    public PrivacyDialog(final Context contxt) {
        super(contxt, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view has to be set before any findViewById call below, or every lookup would
        // return null.
        this.setContentView(R.layout.dialog_privacy);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams wl = window.getAttributes();
        // 按屏幕尺寸设置窗口宽高
        wl.width = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        wl.height = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getHeight() * 0.7);
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(false);
        ctxt = contxt;
        // The view ids and strings are taken from other packages' R classes, so these lookups only
        // succeed if dialog_privacy holds views with those ids.
        tvContent = (TextView) findViewById(com.vivo.push.R.id.content);
        tvContent.setText(this.getContext().getResources().getString(com.common.R.string.privacy_policy_content));
        btnOK = (Button) findViewById(com.pay.library.R.id.del_confirm_btn);
        btnCancel = (Button) findViewById(com.pay.library.R.id.del_cancel_btn);
        btnOK.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK leaves the dialog open; otherwise it reports true and
                // then dismisses.
                if (okListenner != null) {
                    LogTools.print("submitPolicyGrantResult start...");
                    if (okListenner != null) {
                        okListenner.onFinish(true);
                    }
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports false; the dialog itself stays showing.
                if (okListenner != null) {
                    okListenner.onFinish(false);
                }
            }
        });

        findViewById(R.id.tv_see_more).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the constructor's Activity context, so no new-task flag
                // is needed.
                contxt.startActivity(new Intent(contxt, ProtectionAgreementActivity.class));

            }
        });
    }


    /**
     * Should be set before the dialog is shown, since the click handlers read the field when they
     * run.
     */
    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }
}
