/*
 * Centered, full-width loading overlay with a looping frame animation and an optional caption. The
 * animation is started once in the constructor. showDialog() hides the caption, while
 * showDialog(int) shows it with a text chosen by mode.
 */
package vstc.eye4zx.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class LoadingDialog extends Dialog {

    public static final int SENDING = 1;

    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;

    private Context mContext;

    public LoadingDialog(Context context) {
        //会让弹出框显示全屏
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_loading);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // A tap outside does not dismiss the overlay.
        setCanceledOnTouchOutside(false);
        mContext = context;
        initViews();
        initValues();
    }

    private void initViews() {
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
    }

    private void initValues() {
        // The drawable must be set as the background first, because getBackground is then cast to
        // AnimationDrawable and started; loading_ani must be an animation-list or the cast fails.
        dl_loading_iv.setBackgroundResource(R.drawable.loading_ani);
        AnimationDrawable aniDraw = (AnimationDrawable) dl_loading_iv.getBackground();
        aniDraw.start();
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        dl_loading_tv.setVisibility(View.GONE);
        super.show();
    }

    /**
     * Mode SENDING (1) and mode 2 each set a caption; any other mode leaves the caption from the
     * previous call visible.
     */
    public void showDialog(int modeToUse) {
        dl_loading_tv.setVisibility(View.VISIBLE);
        if (modeToUse == SENDING) {
            dl_loading_tv.setText(mContext.getResources().getString(R.string.sending));
        }else if(modeToUse == 2){
            dl_loading_tv.setText(mContext.getResources().getString(R.string.cameraset_setwifibtn));
        }
        super.show();
    }
}
