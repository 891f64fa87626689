/*
 * Shows a centered, full-screen-themed confirm dialog with a message and one or two buttons, and
 * reports which button was pressed through TipDialogCallBack. Callers register the callback, then
 * pick a showDialog overload to fill in the texts and show it. Each button click closes the dialog
 * first and then calls the matching callback method. Outside touches and the back key do not close
 * it.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    private TextView del_title_tv;
    private Button del_cancel_btn, del_confirm_btn;
    private Context mContext;
    private TipDialogCallBack mTipDialogCallBack;

    public void setTipDialogCallBack(TipDialogCallBack tipDialogCallBack) {
        this.mTipDialogCallBack = tipDialogCallBack;
    }

    /**
     * The context must be an Activity, because the dialog width is read from its window manager;
     * any other Context type fails the cast below.
     */
    public TipDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is 72% of the display width, truncated to an int: a 1080 px display gives
        // 777.6, stored as 777.
        double width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72;
        wl.width = (int) width;
        wl.alpha = 1f;
        setCanceledOnTouchOutside(false);
        mContext = context;
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
        // Back-key events with a repeat count of zero are consumed, so the back key does not
        // dismiss the dialog; repeated events fall through to default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks isShowing, so it can be called whether or not the dialog is up.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog(String message) {
        del_title_tv.setText(message);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
        del_confirm_btn.setText(mContext.getString(com.common.R.string.str_ok));
        show();
    }

    public void showDialog(String result, String cancel, String submit) {
        del_title_tv.setText(result);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setText(cancel);
        del_confirm_btn.setText(submit);
        show();
    }

    /**
     * One-button form that hides the cancel button and the separator line. The other overloads
     * never make them visible again, so they stay hidden on a reused instance.
     */
    public void showDialog(String result, String submit) {
        del_title_tv.setText(result);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setVisibility(View.GONE);
        del_confirm_btn.setText(submit);
        findViewById(R.id.slip_line).setVisibility(View.GONE);
        show();
    }

    /**
     * With no callback set, both buttons do nothing and the dialog stays open; with one set, the
     * dialog is closed before the callback runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_cancel_btn:
                if (mTipDialogCallBack != null) {
                    cancelDialog();
                    mTipDialogCallBack.cancel();
                }
                break;
            case R.id.del_confirm_btn:
                if (mTipDialogCallBack != null) {
                    cancelDialog();
                    mTipDialogCallBack.submit();
                }
                break;
            default:
                break;
        }
    }

    public interface TipDialogCallBack {
        void cancel();

        void submit();
    }
}
