/*
 * A bottom-anchored sheet for choosing an alarm type. The caller builds it with an Activity
 * context and a theme, registers a MyHumanAndMotionOnclickListener, and shows it. onCreate
 * inflates the layout, sizes the window and sends every button click to onClick. Every button
 * except cancel dismisses the sheet and then forwards the choice to the listener. setLowPowerMode
 * swaps the human and motion rows for the open row, so it needs the views that onCreate fills in.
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
import android.widget.ImageView;

import vstc.eye4zx.client.R;

public class HumanAndMotionDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Kept so onCreate can cast it to Activity to read the screen width; a context that is not an
     * Activity makes that cast throw.
     */
    private Context ctxt;
    private Button btn_human_cancel,
            btn_human_close,
            btn_open,
            btn_human_human,
            btn_human_motion;
    /**
     * Divider images that are hidden or shown together with their matching buttons in
     * setLowPowerMode.
     */
    private ImageView btn_human_human_line,
            btn_open_line,
            btn_human_motion_line;

    /**
     * Must be set before any button other than cancel is clicked, because onClick calls it without
     * a null check.
     */
    private MyHumanAndMotionOnclickListener myHumanAndMotionOnclickListener;

    public HumanAndMotionDialog(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ai_alarm_type_human);

        btn_human_close = (Button) findViewById(R.id.btn_human_close);
        btn_human_motion = (Button) findViewById(R.id.btn_human_motion);
        btn_human_human = (Button) findViewById(R.id.btn_human_human);
        btn_human_cancel = (Button) findViewById(R.id.btn_human_cancel);
        btn_open = (Button) findViewById(R.id.btn_open);

        btn_human_motion_line = (ImageView) findViewById(R.id.btn_human_motion_line);
        btn_human_human_line = (ImageView) findViewById(R.id.btn_human_human_line);
        btn_open_line = (ImageView) findViewById(R.id.btn_open_line);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();

        int width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth();

        // The window is 80 pixels narrower than the display and sits at the bottom because of the
        // gravity set above; for example, a width of 1080 becomes 1000.
        lp.width = width - 80;//定义宽度
        lp.alpha = 1f;

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationPreview);//设置窗口弹出动画

        btn_human_close.setOnClickListener(this);
        btn_human_motion.setOnClickListener(this);
        btn_human_human.setOnClickListener(this);
        btn_human_cancel.setOnClickListener(this);
        btn_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss runs before the listener call, so the sheet is already closing when the caller
        // reacts; the cancel button only dismisses.
        switch (v.getId()) {

            case R.id.btn_human_close:
                dismiss();
                myHumanAndMotionOnclickListener.btn_human_close();
                break;
            case R.id.btn_human_motion:
                dismiss();
                myHumanAndMotionOnclickListener.btn_human_motion();
                break;

            case R.id.btn_human_human:
                dismiss();
                myHumanAndMotionOnclickListener.btn_human_human();
                break;
            case R.id.btn_human_cancel:
                dismiss();
                break;

            case R.id.btn_open:
                dismiss();
                myHumanAndMotionOnclickListener.lowpowerbtn_open();
                break;
        }
    }

    public void setMyHumanAndMotionOnclickListener(MyHumanAndMotionOnclickListener myHumanAndMotionOnclickListener) {
        this.myHumanAndMotionOnclickListener = myHumanAndMotionOnclickListener;
    }

    public interface MyHumanAndMotionOnclickListener {
        void btn_human_close();

        void btn_human_human();

        void btn_human_motion();

        void lowpowerbtn_open();
    }


    /**
     * Hides the human and motion rows and shows the open row. Call it after show, because these
     * fields stay null until onCreate has run.
     */
    public void setLowPowerMode() {
        btn_human_motion_line.setVisibility(View.GONE);
        btn_human_motion.setVisibility(View.GONE);
        btn_human_human_line.setVisibility(View.GONE);
        btn_human_human.setVisibility(View.GONE);
        btn_open_line.setVisibility(View.VISIBLE);
        btn_open.setVisibility(View.VISIBLE);

    }
}
