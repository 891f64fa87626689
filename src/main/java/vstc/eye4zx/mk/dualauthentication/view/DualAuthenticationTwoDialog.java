/*
 * Shows a full-screen two-button confirmation dialog whose hint and button texts depend on the
 * mode given to the constructor, and reports the choice through onSelectListennner.onFinsh. The
 * constructor loads the layout, finds the three text views, fills their texts, then attaches click
 * handling. It keeps that order because initValues and initListeners use the views initViews
 * finds. The OK view reports OK and the cancel view reports CACLE, both after closing the dialog.
 * The back key reports BACK.
 */
package vstc.eye4zx.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class DualAuthenticationTwoDialog extends Dialog implements View.OnClickListener {

    /**
     * Result codes for onFinsh. They share the numbers 1 to 3 with the MODE constants below but
     * form a separate set.
     */
    public static int OK = 1;
    public static int BACK = 2;
    public static int CACLE = 3;


    /**
     * Values for the constructor's mode argument. The mode only affects which strings initValues
     * sets, never what onClick reports.
     */
    public static int MODE_OPEN_LAWSPWD = 1;// openlawspwd
    public static int MODE_DELETE_DEVICE = 2;
    public static int MODE_HOLD_LAWSPWD = 3;
    public static int MODE_SHARE_MINOR = 4;
    public static int MODE_DELETE_MAJOR = 5;
    public static int MODE_DELETE_PUBLIC = 6;
    public static int MODE_DUALAUTNENTICATION_TIP = 7;

    private Context mContext;

    private onSelectListennner listenner;
    private TextView tv_hint,tv_ok,tv_cancel;
    /**
     * Overwritten by the constructor argument before initValues reads it.
     */
    private int mode = MODE_OPEN_LAWSPWD;


    private String did;

    public DualAuthenticationTwoDialog(Context context,int mode, onSelectListennner listennner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.listenner = listennner;
        this.mode = mode;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_two_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams winl = window.getAttributes();
        winl.width = WindowManager.LayoutParams.MATCH_PARENT;
        winl.alpha = 1.0f;
        setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {

        // The hint view's id comes from the com.pay.library R class, the other two from the app's
        // R class. All three must exist in the inflated layout for the later setText calls to
        // work.
        tv_hint = (TextView)(findViewById(com.pay.library.R.id.tv_hint));
        tv_ok = (TextView)(findViewById(R.id.tv_ok));
        tv_cancel = (TextView)(findViewById(R.id.tv_cancel));


    }

    /**
     * Each handled mode sets the hint, OK and cancel texts. MODE_DUALAUTNENTICATION_TIP (7), or
     * any number without a branch, keeps the texts defined in the layout.
     */
    private void initValues() {
        if (mode == MODE_OPEN_LAWSPWD){
            tv_hint.setText(com.common.R.string.dualauthentication_pwd_hint);
            tv_ok.setText(com.common.R.string.privacy_status_open);
            tv_cancel.setText(com.common.R.string.dualauthentication_pwd_close);

        }else  if (mode == MODE_DELETE_DEVICE){
            tv_hint.setText(com.common.R.string.dualauthentication_delete_hint);
            tv_ok.setText(com.common.R.string.str_ok);
            tv_cancel.setText(com.pay.library.R.string.str_cancel);
        }else  if (mode == MODE_HOLD_LAWSPWD){
            tv_hint.setText(com.common.R.string.dualauthentication_pwd_hold_hint);
            tv_ok.setText(com.common.R.string.dualauthentication_pwd_hold);
            tv_cancel.setText(com.common.R.string.timing_off);
        } else  if (mode == MODE_SHARE_MINOR){
            tv_hint.setText(com.common.R.string.dualauthentication_share_dev_del_dialog);
            tv_ok.setText(com.common.R.string.str_ok);
            tv_cancel.setText(com.common.R.string.capture_cancle);
        } else  if (mode == MODE_DELETE_MAJOR){
            tv_hint.setText(com.common.R.string.dualauthentication_major_delete);
            tv_ok.setText(com.common.R.string.str_ok);
            tv_cancel.setText(com.common.R.string.capture_cancle);
        } else  if (mode == MODE_DELETE_PUBLIC){
            tv_hint.setText(com.common.R.string.del_alert);
            tv_ok.setText(com.common.R.string.capture_cancle);
            tv_cancel.setText(com.common.R.string.str_ok);
        }

    }

    private void initListeners() {
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons close the dialog before reporting, so the listener runs after this
            // dialog is gone.
            case R.id.tv_ok:
                // 打开选项
                cancelDialog();
                if (listenner != null)
                    listenner.onFinsh(OK, did);
                break;
            case R.id.tv_cancel:
                cancelDialog();
                if (listenner != null)
                    listenner.onFinsh(CACLE, did);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listenner != null)
                    listenner.onFinsh(BACK, did);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Guarded by isShowing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }


    public void showDialog() {
        show();
    }

    /**
     * Stores the id before showing so every later onFinsh call carries it. showDialog() leaves any
     * earlier id in place, which is null if none was set.
     */
    public void showDialog(String did) {
        this.did = did;
        show();
    }

    public interface onSelectListennner {
        void onFinsh(int mode, String did);
    }




}
