/*
 * A full-screen dialog with a hint, an optional avatar and one OK button; the subclasses pass in
 * their own hint. The listener learns how the dialog ended: OK after the button, BACK when the
 * back key is pressed. A touch outside does not close it.
 */
package vstc.eye4zx.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import vstc.eye4zx.client.R;

/**
 * Tells the user that the camera keeps dual authentication: it is bound to its administrator's
 * account and can be added here only once he shares it (or after a reset).
 */
public class DualAuthenticationDescriptionDialog extends Dialog implements View.OnClickListener {

    public static int OK = 1;
    public static int BACK = 2;

    private onSelectListennner listenner;

    public DualAuthenticationDescriptionDialog(Context context, onSelectListennner listennner) {
        this(context, context.getString(R.string.dualauthentication_description_hint), null, listennner);
    }

    protected DualAuthenticationDescriptionDialog(Context context, String hint, String avatarUrl, onSelectListennner listennner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.listenner = listennner;
        setContentView(R.layout.dualauthentication_description_dialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_hint)).setText(hint);
        ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
        // The avatar loads only when a non-empty URL is given and the image loader has been set
        // up. Otherwise the view is hidden, so the hint stands alone.
        if (avatarUrl != null && avatarUrl.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatar);
        } else {
            avatar.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancelDialog();
        if (listenner != null)
            listenner.onFinsh(OK);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is reported on key down. The key is still passed to the base dialog, which handles
        // the back press as usual, so the dialog can close as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && listenner != null)
            listenner.onFinsh(BACK);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels only while the dialog is showing, so a call before show or a second call does
     * nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        show();
    }

    public interface onSelectListennner {
        void onFinsh(int index);
    }
}
