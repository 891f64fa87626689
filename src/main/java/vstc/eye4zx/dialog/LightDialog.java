/*
 * A four-button choice sheet for a light setting. getInstance stores the device kind in a static
 * field and builds the dialog. onCreate relabels the buttons and picks the second label from that
 * device kind. Each click dismisses the dialog and then forwards to LightOnclickListener, except
 * cancel, which only dismisses.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import vstc.eye4zx.activity.ai.AISportPbgAlarmActivity;
import vstc.eye4zx.client.R;

/**
 * light dialog
 */

public class LightDialog extends Dialog implements android.view.View.OnClickListener {

    private LightOnclickListener mLightOnclickListener;
    private Context ctxt;
    /**
     * Static, so every instance shares it and it holds whatever the last getInstance call set;
     * onCreate reads it when the dialog is first created.
     */
    public static AISportPbgAlarmActivity.DEVICE_CHOICE deviceChoice;

    public LightDialog(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    public static LightDialog getInstance(Context context, AISportPbgAlarmActivity.DEVICE_CHOICE deviceChoice1) {
        deviceChoice = deviceChoice1;
        return new LightDialog(context, R.style.ResultErrDialog);
    }


    /**
     * Leaves ctxt unset, which does no harm here because onCreate never reads ctxt.
     */
    public LightDialog(Context ctxt) {
        super(ctxt);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_plan_pop_alam);

        Button btn_video_pop_alam = (Button) findViewById(R.id.btn_video_pop_alam);
        // These calls replace the layout's own texts, so the labels come from these string
        // resources.
        btn_video_pop_alam.setText(com.common.R.string.sensor_close);
        Button btn_video_pop_every = (Button) findViewById(R.id.btn_video_pop_every);
        // Only c52s gets the length label. Any other value, including null if getInstance was
        // never called, gets the default light label.
        if (deviceChoice == AISportPbgAlarmActivity.DEVICE_CHOICE.c52s) {
            btn_video_pop_every.setText(com.common.R.string.alaem_light_length);
        } else {
            btn_video_pop_every.setText(com.common.R.string.c18s_setting_light_01);
        }
        Button btn_video_pop_gre1_alam = (Button) findViewById(R.id.btn_video_pop_gre1_alam);
        btn_video_pop_gre1_alam.setText(com.common.R.string.c18s_setting_light_02);
        Button btn_video_cancel_alam = (Button) findViewById(R.id.btn_video_cancel_alam);

        getWindow().setWindowAnimations(R.style.AnimationPreview);//设置窗口弹出动画

        btn_video_pop_alam.setOnClickListener(this);
        btn_video_pop_every.setOnClickListener(this);
        btn_video_pop_gre1_alam.setOnClickListener(this);
        btn_video_cancel_alam.setOnClickListener(this);
    }

    public void setmLightOnclickListener(LightOnclickListener mLightOnclickListener) {
        this.mLightOnclickListener = mLightOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every button, cancel included, closes the dialog. The
        // listener must be set before the first click on a button other than cancel, since it is
        // called without a null check.
        dismiss();
        switch (v.getId()) {

            case R.id.btn_video_pop_alam:
                mLightOnclickListener.btn_video_pop_alam();
                break;
            case R.id.btn_video_pop_every:
                mLightOnclickListener.btn_video_pop_every();
                break;
            case R.id.btn_video_pop_gre1_alam:
                mLightOnclickListener.btn_video_pop_gre1_alam();
                break;
            case R.id.btn_video_cancel_alam:
                break;
        }
    }

    public interface LightOnclickListener {

        void btn_video_pop_gre1_alam();

        void btn_video_pop_every();

        void btn_video_pop_alam();
    }
}
