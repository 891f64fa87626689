/*
 * A bottom sheet that offers to close or turn on motion alarms. onCreate sizes and places the
 * window and wires three buttons. The close and motion buttons dismiss the sheet and then call
 * MyMotionOnclickListener, while cancel only dismisses.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import vstc.eye4zx.client.R;

/**
 * motion detection
 */

public class MotionDialog extends Dialog implements android.view.View.OnClickListener {

    private MyMotionOnclickListener mMyMotionOnclickListener;
    private Context ctxt;

    /**
     * The first context builds the dialog and the second is kept for the screen-width lookup, so
     * the second one must be an Activity.
     */
    public MotionDialog(Context context, Context ctxt) {
        super(context);
        this.ctxt = ctxt;
    }

    public MotionDialog(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ai_alarm_type_motion);

        Button btn_motion_close = (Button) findViewById(R.id.btn_motion_close);
        Button btn_motion_motion = (Button) findViewById(R.id.btn_motion_motion);
        Button btn_motion_cancel = (Button) findViewById(R.id.btn_motion_cancel);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();

        // On a display 720 pixels wide, the window becomes 640 pixels wide, 80 pixels narrower,
        // and sits at the bottom of the screen.
        int width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth();

        lp.width = width - 80;//定义宽度
        lp.alpha = 1f;

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationPreview);//设置窗口弹出动画

        btn_motion_close.setOnClickListener(this);
        btn_motion_motion.setOnClickListener(this);
        btn_motion_cancel.setOnClickListener(this);
    }

    public void setmMyMotionOnclickListener(MyMotionOnclickListener mMyMotionOnclickListener) {
        this.mMyMotionOnclickListener = mMyMotionOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be set before the close or
        // motion button can be clicked.
        switch (v.getId()) {

            case R.id.btn_motion_close:
                dismiss();
                mMyMotionOnclickListener.btn_motion_close();
                break;
            case R.id.btn_motion_motion:
                dismiss();
                mMyMotionOnclickListener.btn_motion_motion();
                break;
            case R.id.btn_motion_cancel:
                dismiss();
                break;
        }
    }

    public interface MyMotionOnclickListener {
        void btn_motion_close();

        void btn_motion_motion();
    }
}
