/*
 * A non-cancelable single-button notice sized to 80% of the hosting Activity's display in both
 * directions. Callers set the text with setText. The button dismisses the dialog and then calls
 * the listener.
 */
package vstc.eye4zx.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class TipDialog extends Dialog {

    private OkListenner okListenner;
    private TextView tv_content;
    private TextView tv_button;

    private Context ctxt;

    public TipDialog(Context contxt) {
        super(contxt, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_tip);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        // Example: a 1080×1920 display yields an 864×1536 window, and the cast means the context
        // must be an Activity.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 按屏幕尺寸设置窗口宽高
        wl.width = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        wl.height = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_button = (TextView) findViewById(R.id.tv_ikonw);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs after the dialog is already closing.
                dismiss();
                if (okListenner != null) {
                    okListenner.ok();
                }
            }
        });
    }

    /**
     * Works before or after show, because the views are bound in the constructor.
     */
    public void setText(String content) {
        tv_content.setText(content);

    }


    public void setText(String content, boolean isCancel) {
        tv_content.setText(content);
        // The label resolves to str_ok for both values of isCancel.
        tv_button.setText(this.getContext().getResources().getString(isCancel
                ? com.common.R.string.str_ok
                : com.common.R.string.str_ok));
    }

    public void setOkListenner(OkListenner okListenner) {
        this.okListenner = okListenner;
    }

    /**
     * ok takes no arguments, since there is only one button.
     */
    public interface OkListenner {
        void ok();
    }
}
