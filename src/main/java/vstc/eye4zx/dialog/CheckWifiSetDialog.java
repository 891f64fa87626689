/*
 * Shows a titled result message in a full-screen modal dialog that covers 80% of the display. The
 * content line is hidden when it is empty. reSetContent updates the title and content of a dialog
 * that is already open. setDismissCall can close the dialog automatically after a delay, calling
 * the listener just before it dismisses.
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
import vstc.eye4zx.utils.ThreadUtils;

/**
 * 单体的结果显示弹窗
 */
public class CheckWifiSetDialog extends Dialog {

    private ActionListenner okListenner;
    private Context ctxt;
    private long dismissTime = 0;

    public interface ActionListenner {
        void dismissCall();
    }

    private TextView tv_title;
    private TextView tv_content;

    /**
     * The context must be an Activity, because it is cast to read the display size.
     */
    public CheckWifiSetDialog(Context context, String title, String content) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_check_wifiset);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(com.pay.library.R.style.MypopwindowAnimStyle);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_title.setText(title);
        // Null or "" content hides the content line. The title is always set.
        if (content != null && !content.equals("")) {
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * The content is made visible again here, because the constructor or an earlier call may have
     * hidden it.
     */
    public void reSetContent(String title, String content) {
        tv_title.setText(title);
        if (content != null && !content.equals("")) {
            tv_content.setText(content);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * A time of 0 stores the listener but schedules nothing, so the dialog stays open until
     * something else dismisses it.
     */
    public void setDismissCall(final long time, final ActionListenner okapi) {
        this.okListenner = okapi;
        this.dismissTime = time;

        if (dismissTime == 0) return;

        // The task and dismissTime go to ThreadUtils.runOnMainThread. When the task runs, it calls
        // the listener first and then dismisses the dialog.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (okapi != null) {
                    okapi.dismissCall();
                }
                dismiss();
            }
        }, dismissTime);
    }
}
