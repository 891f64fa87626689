/*
 * Full-screen dialog that explains wireless adding, with its text chosen by camera type. The
 * constructors store the context and type before calling init(), so the description branch sees
 * the type. Tapping the check row shows a checked icon and stores "wireless_guide" as true in
 * shared preferences; tapping the "know" text closes the dialog.
 */
package vstc.eye4zx.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * 无线添加说明
 */
public class WirelessGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "IndexGuideDialog";

    private Context mContext;

    private TextView dwg_konw_tv;

    private TextView dwg_description;

    private LinearLayout dwg_check_linear;

    private ImageView dwg_check_iv;

    /**
     * Stays 0 with the one-argument constructor, which gives the camera text; 1 gives the doorbell
     * text, and any other value keeps the layout's own text.
     */
    private int cameraType;

    public WirelessGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;

        init();
    }

    public WirelessGuideDialog(Context context, int camera_type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;
        cameraType = camera_type;

        init();
    }

    /**
     * The context must be an Activity, because the cast below reads the display height from its
     * window manager; any other context throws ClassCastException.
     */
    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_wireless_guide);

        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        // 设置窗口属性
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is set to the full display height in pixels, while the width uses
        // MATCH_PARENT.
        p.height = display.getHeight();
        p.alpha = 1.0f; // 设置本身透明度
        window.setAttributes(p);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setCanceledOnTouchOutside(true);

        dwg_konw_tv = (TextView) findViewById(R.id.dwg_konw_tv);
        dwg_description = (TextView) findViewById(R.id.dwg_description);
        dwg_check_linear = (LinearLayout) findViewById(R.id.dwg_check_linear);
        dwg_check_iv = (ImageView) findViewById(R.id.dwg_check_iv);

        if (cameraType == 0) { // 摄像头
            dwg_description.setText(com.common.R.string.wireless_add_instruction_hint);
        } else if (cameraType == 1) { // 门铃
            dwg_description.setText(com.common.R.string.wireless_add_instruction_hint_door);
        }

        dwg_konw_tv.setOnClickListener(this);
        dwg_check_linear.setOnClickListener(this);
    }

    /**
     * Cancels only while showing, so calling it on a closed dialog does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only ever sets the flag to true; tapping again neither clears it nor restores the
            // icon.
            case R.id.dwg_check_linear:
                dwg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "wireless_guide", true);
                break;

            case R.id.dwg_konw_tv:
                cancelDialog();
                break;

            default:
                break;
        }
    }
}
