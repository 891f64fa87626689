/*
 * A non-cancelable notice sized to 80% of the hosting Activity's display in both directions, shown
 * before mobile-data use. setText puts the quoted content into a formatted string resource. Each
 * of the two buttons dismisses the dialog and then reports its choice as "0" or "1".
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
import vstc.eye4zx.utils.LogTools;

public class Tip4gDialog extends Dialog {

    private OkListenner okListenner;
    private TextView tv_content;
    private TextView tv_button;
    private TextView tv_order;

    private Context ctxt;

    public Tip4gDialog(Context contxt) {
        super(contxt, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_tip4g);
        Window window = this.getWindow();
        // Kept so that setText can reach the resources after construction.
        ctxt = contxt;
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        // Both dimensions are scaled by 0.8; for example, 1080×1920 gives 864×1536, and the cast
        // to Activity requires an Activity context.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 按屏幕尺寸设置窗口宽高
        wl.width = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        wl.height = (int) ((double) ((Activity) contxt).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_button = (TextView) findViewById(R.id.tv_ikonw);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener can open another dialog or screen
                // without this one staying on top.
                dismiss();
                if (okListenner != null) {
                    okListenner.ok("0");
                }
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.ok("1");
                }
            }
        });
    }

    public void setText(String content) {
        LogTools.print("4G" + content);
        // The content is wrapped in literal double quotes before formatting; for example, "50MB"
        // is passed to the resource's placeholder as "\"50MB\"".
        tv_content.setText(String.format(ctxt.getResources().getString(com.common.R.string.show_mobile_flow), "\"" + content + "\""));
    }


    public void setText(String content, boolean isCancel) {
    }

    public void setOkListenner(OkListenner okListenner) {
        this.okListenner = okListenner;
    }

    /**
     * ok receives "0" from tv_ikonw and "1" from tv_order.
     */
    public interface OkListenner {
        void ok(String order);
    }
}
