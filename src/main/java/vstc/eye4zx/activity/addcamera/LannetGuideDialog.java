/*
 * Full-screen guide shown when adding a camera over the local network. init sizes the window to
 * the display height, fills two hint texts by cameraType (0 and 1 each have a pair; other values
 * keep the layout's text) and wires two clicks. The confirm text closes the dialog, and the check
 * row ticks the box and stores "lannet_guide" = true.
 */
package vstc.eye4zx.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class LannetGuideDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "LannetGuideDialog";
    private Context mContext;
    private int cameraType;
    private TextView dlg_konw_tv;
    private LinearLayout dlg_check_linear;
    private ImageView dlg_check_iv;
    private TextView dlg_hint1_tv;
    private TextView dlg_hint2_tv;

    /**
     * With this constructor cameraType keeps its default of 0, so the first pair of hints is
     * shown.
     */
    public LannetGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_lannet_guide);
        // The context is cast to Activity to reach its window manager, so this dialog must be
        // built with an Activity context.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height comes from the display's pixel height, while the width uses MATCH_PARENT.
        lp.height = display.getHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setCanceledOnTouchOutside(true);

        dlg_konw_tv=findViewById(R.id.dlg_konw_tv);
        dlg_check_linear=findViewById(R.id.dlg_check_linear);
        dlg_check_iv=findViewById(R.id.dlg_check_iv);
        dlg_hint1_tv=findViewById(R.id.dlg_hint1_tv);
        dlg_hint2_tv=findViewById(R.id.dlg_hint2_tv);
        if (cameraType==0){
            dlg_hint1_tv.setText(com.common.R.string.lannet_instruction_hint1);
            dlg_hint2_tv.setText(com.common.R.string.lannet_instruction_hint2);
        }else if (cameraType==1){
            dlg_hint1_tv.setText(com.common.R.string.lannet_instruction_hint1_door);
            dlg_hint2_tv.setText(com.common.R.string.lannet_instruction_hint2_door);
        }

        dlg_konw_tv.setOnClickListener(this);
        dlg_check_linear.setOnClickListener(this);

    }

    /**
     * 关闭对话框
     */
    public void cancelDialog() {
        // Cancels only while showing, so calling this on a closed dialog does nothing.
        if (isShowing())
            cancel();
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }

    public LannetGuideDialog(Context context, int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        // cameraType is set before init because init reads it to choose the hint pair.
        this.cameraType=cameraType;
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_konw_tv://我知道了按钮
                cancelDialog();
                break;
            case R.id.dlg_check_linear://不再提醒
                // The preference is written on every tap and the box only ever switches to
                // checked; another tap does not undo it, and the dialog stays open.
                dlg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "lannet_guide", true);
                break;
        }
    }
}
