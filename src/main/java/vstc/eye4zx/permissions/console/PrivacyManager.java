/*
 * Keeps the user's privacy consent as the boolean agreed in the shared preferences file privacy:
 * the listener form reports it, the show form opens a PrivacyDialog while it is false, and the
 * dialog's answer either stores true or closes the screen.
 */
package vstc.eye4zx.permissions.console;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import vstc.eye4zx.permissions.utils.PrivacyDialog;
import vstc.eye4zx.rx.RxOnFinishListenner;

/**
 * 隐私政策：用户同意前在登录页弹出 PrivacyDialog，同意后记住；不同意则关闭当前界面
 */
public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();
    private PrivacyDialog dialog;

    public static PrivacyManager getInstance() {
        return instance;
    }

    private boolean isAgreed(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    /** 把用户是否已同意隐私政策交给 listener（在主线程的下一轮，调用方先完成其 onCreate） */
    public void privacyCheck(final Context context, final RxOnFinishListenner<Boolean> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(isAgreed(context));
            }
        });
    }

    /** 用户尚未同意且 show 为真时弹出隐私政策 */
    public void privacyCheck(final Context context, boolean show) {
        // The dialog field stops a second dialog from opening while one is showing.
        if (!show || isAgreed(context) || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new PrivacyDialog(context);
        dialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean agreed) {
                if (agreed) {
                    // commit writes synchronously, so a check made right after sees true.
                    context.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
                } else {
                    // On refusal the dialog goes first; context must be an Activity for the finish
                    // that follows, else the cast throws ClassCastException.
                    dismiss();
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next show check builds a new dialog.
        dialog = null;
    }
}
