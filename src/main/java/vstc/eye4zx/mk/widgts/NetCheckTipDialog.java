/*
 * A full-screen tip dialog that closes itself three seconds after each show. It reports the back
 * key to a listener given in the constructor. The timer is a Runnable posted on a Handler owned by
 * the dialog. Because cancelDialog acts only while the dialog is showing, the timer and a manual
 * close do not conflict. Taps outside the dialog do not close it.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.CircleImageView;

public class NetCheckTipDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_ok;
    private String name;
    private String did;
    private CircleImageView fmw_circle_iv;
    private String ava;
    /**
     * May be null, since onKeyDown checks it before calling.
     */
    private onSelectListennner listenner;

    private TextView tv_name;

    /**
     * Created when the dialog is built, so the close timer runs on that thread's Looper.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mAutoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            cancelDialog();
        }
    };

    /**
     * name is stored, but no view shows it in this code.
     */
    public NetCheckTipDialog(Context context, String name,onSelectListennner listenner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.name = name;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.net_check_tip_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        // Touching outside does not close the dialog. Only the back key, the timer or cancelDialog
        // do.
        setCanceledOnTouchOutside(false);
        initViews();
        initListeners();
    }

    /**
     * These are codes for onFinsh. onKeyDown sends BACK (2); OK and CACLE are defined for the same
     * callback.
     */
    public static int OK = 1;
    public static int BACK = 2;
    public static int CACLE = 3;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The listener hears BACK before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Each show() removes any pending timer before posting a new one, so only the latest
        // show() can close the dialog. cancelDialog() does nothing if the dialog is already closed.
        mHandler.removeCallbacks(mAutoCloseRunnable);
        mHandler.postDelayed(mAutoCloseRunnable, 3 * 1000);
    }

    private void initListeners() {
    }
    /**
     * Does nothing when the dialog is already closed, so the timer firing after a manual dismiss
     * is harmless.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Goes through show(), so it also restarts the three-second timer.
     */
    public void showDialog() {
        show();
    }

    private void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * The listener gets one of the codes above through onFinsh.
     */
    public static interface onSelectListennner {
        public void onFinsh(int type);

    }
}
