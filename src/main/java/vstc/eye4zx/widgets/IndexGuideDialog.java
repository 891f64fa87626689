/*
 * Shows a full-screen first-use guide with a hint text, a dismiss button and an add image. The
 * constructor sizes the window to the display height and wires both controls; tapping the add
 * image closes the dialog and forwards the tap to the listener set through setOnClickListener.
 */
package vstc.eye4zx.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

/**
 * 主界面新手指导dialog
 */
public class IndexGuideDialog extends Dialog implements View.OnClickListener {


    private View.OnClickListener onClickListener;
    private Context mContext;
    private ImageView dig_add_iv;
    private TextView dig_add_hint_tv;
    private TextView dig_know_tv;

    private static final String TAG = "IndexGuideDialog";


    public IndexGuideDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_index_guide);
        // The context is cast to Activity to read the display, so passing any other Context throws
        // ClassCastException.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is the display height rather than MATCH_PARENT, and FLAG_TRANSLUCENT_STATUS lets
        // content extend under the status bar.
        p.height = d.getHeight();
        p.alpha = 1.0f;
        dialogWindow.setAttributes(p);
        dialogWindow
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setCanceledOnTouchOutside(true);
        this.mContext = mContext;
        dig_add_iv = (ImageView) findViewById(R.id.dig_add_iv);
        dig_know_tv = (TextView) findViewById(R.id.dig_know_tv);
        dig_add_hint_tv = (TextView) findViewById(R.id.dig_add_hint_tv);
        // The string is wrapped in a SpannableStringBuilder with no spans added, so it shows as
        // the plain resource text; the log line records only its length.
        SpannableStringBuilder style = new SpannableStringBuilder(mContext.getResources().getString(com.common.R.string.index_guide_tv1));

        LogTools.d(TAG, mContext.getResources().getString(com.common.R.string.index_guide_tv1).toString().length() + "");


        dig_add_hint_tv.setText(style);

        dig_know_tv.setOnClickListener(this);
        dig_add_iv.setOnClickListener(this);

    }


    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dig_know_tv:
                cancelDialog();
                break;
            case R.id.dig_add_iv:
                // Without a listener the add tap does nothing and the dialog stays open; with one,
                // the dialog is cancelled first and the listener then receives dig_add_iv as the
                // clicked view.
                if (onClickListener != null) {
                    //添加设备
                    cancelDialog();
                    onClickListener.onClick(dig_add_iv);
                }
                break;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
