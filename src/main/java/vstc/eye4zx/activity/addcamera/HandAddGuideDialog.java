/*
 * Full-screen guide shown when adding a camera by hand. init sizes the window to the display
 * height, picks the hint text from cameraType (0 and 1 each have a text; other values keep the
 * layout's text) and wires two clicks. The confirm text closes the dialog, and the check row ticks
 * the box and stores "handadd_guide" = true.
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

public class HandAddGuideDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "HandAddGuideDialog";
    private Context mContext;
    private int cameraType;
    private TextView dhg_konw_tv;
    private LinearLayout dhg_check_linear;
    private ImageView dhg_check_iv;
    private TextView dhg_check_desctiption;

    /**
     * With this constructor cameraType keeps its default of 0, so the first hint text is shown.
     */
    public HandAddGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }
    
    public HandAddGuideDialog(Context context, int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // cameraType is assigned before init because init reads it to choose the hint.
        this.cameraType=cameraType;
        mContext = context;
        init();
    }

    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_handadd_guide);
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

        dhg_konw_tv=findViewById(R.id.dhg_konw_tv);
        dhg_check_linear=findViewById(R.id.dhg_check_linear);
        dhg_check_iv=findViewById(R.id.dhg_check_iv);
        dhg_check_desctiption=findViewById(R.id.dhg_check_desctiption);
        if (cameraType==0){
            dhg_check_desctiption.setText(com.common.R.string.handadd_instruction_hint);
        }else if (cameraType==1){
            dhg_check_desctiption.setText(com.common.R.string.handadd_instruction_hintdoor);
        }

        dhg_konw_tv.setOnClickListener(this);
        dhg_check_linear.setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dhg_konw_tv://我知道了按钮
                cancelDialog();
                break;
            case R.id.dhg_check_linear://不再提醒
                // The preference is written on every tap and the box only ever switches to
                // checked; another tap does not undo it, and the dialog stays open.
                dhg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "handadd_guide", true);
                break;
            default:
                break;
        }
    }
}
