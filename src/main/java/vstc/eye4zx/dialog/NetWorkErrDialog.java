/*
 * A full-screen confirm dialog for a network problem. The constructor stores the title and
 * content, and onCreate builds the view and fills in the texts. Each button reports to an optional
 * RxOnFinishListenner, true for OK and false for cancel. Neither button dismisses the dialog, so
 * closing it is left to the listener or the caller.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.rx.RxOnFinishListenner;

public class NetWorkErrDialog extends Dialog {

    private Context ctxt;
    private String title, content;
    private Button btnOK, btnCancel;
    private String clientName;
    private int clientType;
    private TextView tvTitle, tvContent;
    private RxOnFinishListenner<Boolean> okListenner;
    private String time;

    public NetWorkErrDialog(Context ctxt, String title, String content) {
        super(ctxt, R.style.Theme_Light_FullScreenDialogAct);

        // Window flags and gravity are set at construction, before onCreate replaces the content
        // view with the network error layout.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_exit_login);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.ctxt = ctxt;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.network_error_dialog);
        // Touches outside the dialog do not close it, so the user must pick a button or press
        // back.
        setCanceledOnTouchOutside(false);

        tvTitle = (TextView) findViewById(com.pay.library.R.id.tv_dilaog_title);
        tvContent = (TextView) findViewById(com.pay.library.R.id.tv_dialog_hint);
        btnOK = (Button) findViewById(com.pay.library.R.id.btn_dialog_ok);
        btnCancel = (Button) findViewById(com.pay.library.R.id.btn_dialog_cancel);

        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        tvTitle.setText(ctxt.getString(com.common.R.string.net_connection_faile));
        // The title passed in replaces the text set on the line above, so the caller decides the
        // heading.
        tvTitle.setText(title);
        tvContent.setText(content);
        // The OK button shows the go-to-settings string; what happens on true is left to the
        // listener.
        btnOK.setText(ctxt.getString(com.common.R.string.permission_go_set));
        btnCancel.setText(ctxt.getString(com.pay.library.R.string.str_cancel));

        btnOK.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and the dialog stays open.
                if (null != okListenner) {
                    okListenner.onFinish(true);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != okListenner) {
                    okListenner.onFinish(false);
                }

            }
        });

    }

    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }



}
