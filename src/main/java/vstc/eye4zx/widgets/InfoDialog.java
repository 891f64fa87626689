/*
 * Presents a full-screen, non-cancelable notice with one text and an ok button whose id comes from
 * com.pay.library resources. Pressing ok closes the dialog and then calls onLinstenner.onFinish;
 * pressing back calls onFinish as well.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class InfoDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView tv_text;
    private Context mContext;
    private TextView ok;
    private InfoDialog.onLinstenner listen;

    public void setOnLinstenner(InfoDialog.onLinstenner listen) {
        this.listen = listen;
    }

    public InfoDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_info);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.alpha = 1.0f;
        // Outside touches and the back key cannot close it, so it closes through the ok button or
        // a call such as cancelDialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initViews();
        initValues();
        initListeners();
    }

    /**
     * 将提示文字改为认证失败重置的提示
     */
    public void setResetConfig() {
        // Callable any time after construction, since tv_text is bound in the constructor;
        // replaces the layout's text with the authentication-failure reset message.
        tv_text.setText(com.common.R.string.auth_failed_reset);
    }

    private void initViews() {
        tv_text = (TextView) findViewById(R.id.tv_text);
        ok = (TextView) findViewById(com.pay.library.R.id.ok);
    }

    private void initValues() {
    }

    private void initListeners() {
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pay.library.R.id.ok) {
            cancelDialog();
            if (null != listen) {
                listen.onFinish();
            }
        }
    }

    /*
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Each back key-down notifies the listener and then defers to Dialog, which leaves a
        // non-cancelable dialog open, so onFinish can fire without the dialog closing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (null != listen) {
                    listen.onFinish();
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels only while showing, so repeated calls or calls before show do nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface onLinstenner {
        abstract void onFinish();
    }
}
