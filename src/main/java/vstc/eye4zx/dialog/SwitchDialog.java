/*
 * A confirmation dialog whose title depends on a mode chosen at showDialog time. It reports the
 * user's answer together with that mode to an ExitLoginCallBack. The constructor builds the
 * centred layout once, and the overridden show re-applies the texts for the current mode each time
 * it is shown. Ok, cancel and the back key each cancel the dialog and call exitLogin with SURE,
 * CANCEL or BACK, but only when a callback is set.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;

public class SwitchDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private Button ok_btn, cancel_btn;
    private TextView tv_title;
    /**
     * Holds the last mode passed to showDialog. It starts as COMMON_CLOSE, so a plain show()
     * before any showDialog uses that mode.
     */
    private int mode = 0;
    /**
     * These are mode values for showDialog. They share numbers with the result codes below, so 1
     * means HUMAN_CLOSE as a mode but CANCEL as exitLogin's first argument, and the two arguments
     * must not be swapped.
     */
    public static final int COMMON_CLOSE = 0;
    public static final int HUMAN_CLOSE = 1;
    public static final int COMMON_OPEN = 2;
    public static final int HUMAN_OPEN = 3;


    /**
     * Result codes sent as exitLogin's first argument; the mode travels as the second.
     */
    public static final int CANCEL = 1;

    public static final int SURE = 2;

    public static final int BACK = 3;

    /**
     * Further modes that show() recognises alongside the four above.
     */
    public static final int MSTAR_QVGA = 4;

    public static final int MSTAR_HAS_QVGA = 5;

    public static final int TEST = 6;

    private ExitLoginCallBack exitLoginCallBack;

    public void setExitLoginCallback(ExitLoginCallBack exitLoginCallback) {
        this.exitLoginCallBack = exitLoginCallback;
    }

    public SwitchDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_switch);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // 72% of the display width, truncated to an int, so 1080 gives 777.
        lp.width = (int) (width * 0.72);
        lp.alpha = 1.0f;
        // Outside touches are ignored, but the back key still reaches onKeyDown, which reports it
        // as BACK.
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        cancel_btn = (Button) findViewById(com.pay.library.R.id.cancel_btn);
        ok_btn = (Button) findViewById(com.pay.library.R.id.ok_btn);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }


    public void cancelDialog() {
        if (this.isShowing())
            this.cancel();
    }

    /**
     * The mode must be stored before show() runs, because show() reads it to pick texts and every
     * later callback reports it.
     */
    public void showDialog(int mode) {
        this.mode = mode;
        this.show();
    }

    @Override
    public void show() {
        // COMMON_CLOSE, COMMON_OPEN and TEST share one title, and MSTAR_QVGA and MSTAR_HAS_QVGA
        // share another. The button texts are the same in every branch. A mode matching no branch
        // keeps whatever texts were set last, or the layout's defaults.
        if (mode == HUMAN_CLOSE) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.qave_switch_human_close));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == COMMON_CLOSE) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == HUMAN_OPEN) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.qave_switch_human_open));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == COMMON_OPEN) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == MSTAR_QVGA) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.mstar_qave_switch));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == MSTAR_HAS_QVGA) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.mstar_qave_switch));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        } else if (mode == TEST) {
            tv_title.setText(mContext.getResources().getString(com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.common.R.string.str_ok));
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no callback set, neither button does anything and the dialog stays open.
        if (id == com.pay.library.R.id.cancel_btn) {
            if (exitLoginCallBack != null) {
                // Cancels before exitLogin runs and reports the mode from the last showDialog.
                cancelDialog();
                exitLoginCallBack.exitLogin(CANCEL, mode);
            }
        } else if (id == com.pay.library.R.id.ok_btn) {
            if (exitLoginCallBack != null) {
                cancelDialog();
                exitLoginCallBack.exitLogin(SURE, mode);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports BACK with the current mode when a callback exists. In either case the event is
        // then passed on to Dialog's own key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitLoginCallBack != null) {
                cancelDialog();
                exitLoginCallBack.exitLogin(BACK, mode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
