/*
 * Shows a full-screen confirmation dialog with an OK and a cancel button, and reports the outcome
 * through onSelectListennner.onFinsh as OK, BACK or CACLE, together with the device id stored by
 * showDialog(String). Pressing OK shows a progress dialog and calls
 * DualauthenticationUtils.checkLogin. Its password-error callback reports CACLE and its success
 * callback reports OK, each after dismissing the progress dialog and this dialog. Cancel reports
 * CACLE at once, and the back key reports BACK.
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
import android.widget.Button;

import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ToastUtils;

public class DualAuthenticationSafetyThridDialog extends Dialog implements View.OnClickListener {

    public static int OK = 1;
    public static int BACK = 2;
    public static int CACLE = 3;


    private Context mContext;

    /**
     * May be null. Every report checks it first, so without a listener the dialog only closes.
     */
    private onSelectListennner listenner;


    private Button ibs_ok_btn;
    private Button ibs_cacle_btn;


    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so an OK
     * press after a dismissal builds a fresh one.
     */
    private CustomProgressDialog cProgressDialog;

    /**
     * Device id passed back in every onFinsh call. It stays null when the dialog is opened with
     * showDialog() instead of showDialog(String).
     */
    private String did;

    public DualAuthenticationSafetyThridDialog(Context context, onSelectListennner listennner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.listenner = listennner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_safety_thrid_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams winl = window.getAttributes();
        winl.width = WindowManager.LayoutParams.MATCH_PARENT;
        winl.alpha = 1.0f;
        // Touching outside does not close the dialog, so results only come from the two buttons or
        // the back key.
        setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {

        ibs_ok_btn = (Button) (findViewById(R.id.ibs_ok_btn));
        ibs_cacle_btn = (Button) (findViewById(R.id.ibs_cacle_btn));


    }

    private void initListeners() {
        ibs_ok_btn.setOnClickListener(this);
        ibs_cacle_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibs_ok_btn:
                startProgressDialog();
                // The empty string is passed as the second argument. Only the password-error and
                // success callbacks close anything; the new-token callback only logs, so in that
                // case the progress dialog stays up.
                DualauthenticationUtils.checkLogin(mContext, "", new DualauthenticationUtils.callBackCheckLogin() {
                    @Override
                    public void CallbackNewToken(String token) {
                        LogTools.debug("set", "token=" + token);
                    }

                    @Override
                    public void CallbackPwdError(int code) {
                        LogTools.debug("set", "code=" + code);
                        ToastUtils.showCustomToast(mContext, mContext.getResources().getString(com.common.R.string.safety_wrongpwd), 500);
                        // The progress dialog is stopped here explicitly because cancelDialog
                        // stops it only while this dialog is still showing.
                        stopProgressDialog();
                        // 返回上一页面
                        cancelDialog();
                        if (listenner != null)
                            listenner.onFinsh(CACLE, did);
                    }


                    @Override
                    public void CallbackOK() {
                        LogTools.debug("set", "CallbackOK");
                        stopProgressDialog();
                        // 打开选项
                        cancelDialog();
                        if (listenner != null)
                            listenner.onFinsh(OK, did);
                    }
                });

                break;
            case R.id.ibs_cacle_btn:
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
                stopProgressDialog();
                if (listenner != null)
                    listenner.onFinsh(BACK, did);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initValues() {

    }


    /**
     * Does nothing when the dialog is already hidden, including leaving any progress dialog alone.
     */
    public void cancelDialog() {
        if (isShowing()) {
            stopProgressDialog();
            cancel();
        }
    }


    public void showDialog() {
        show();
    }

    public void showDialog(String did) {
        this.did = did;
        show();
    }

    private void startProgressDialog() {
        // 60 * 1000 = 60000 ms is the progress dialog's time-out. The time-out listener is empty,
        // so reaching it triggers no action here.
        int timeOut = 60 * 1000;
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, timeOut, new CustomProgressDialog.OnTimeOutListener() {

                @Override
                public void onTimeOut(Dialog dialog) {

                }
            });
        }
        // The progress dialog is only shown while this dialog is visible.
        if (isShowing())
            cProgressDialog.show();
    }

    private void stopProgressDialog() {
        // A progress dialog that was created but never shown is kept and reused. A shown one is
        // dismissed and dropped.
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    /**
     * mode carries one of OK, BACK or CACLE.
     */
    public interface onSelectListennner {
        void onFinsh(int mode, String did);
    }
}
