/*
 * Option list with three choices and a cancel button, whose labels are filled in during onCreate.
 * getInstance records a static flag that picks the label of the second option. Any tap dismisses
 * the dialog first, then forwards the choice to the AlamOnclickListenerCs.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import vstc.eye4zx.client.R;

public class AlamDialogCs extends Dialog implements View.OnClickListener  {
    private AlamOnclickListenerCs mAlamOnclickListenerCs;
    /**
     * Static, so it is shared by every instance. onCreate reads whatever value the most recent
     * getInstance stored.
     */
    public static boolean isC52s ;
    public AlamDialogCs(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static AlamDialogCs getInstance(Context context,boolean isC52s_){
        isC52s = isC52s_;
        return  new AlamDialogCs(context, R.style.ResultErrDialog);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_plan_pop_alam);
        Button btn_video_pop_alam = (Button) findViewById(R.id.btn_video_pop_alam);
        btn_video_pop_alam.setText(com.common.R.string.sensor_close);
        Button btn_video_pop_every = (Button) findViewById(R.id.btn_video_pop_every);
        // Chooses between two label resources for the middle button.
        if (isC52s) {
            btn_video_pop_every.setText(com.common.R.string.alaem_light_length);
        }else {
            btn_video_pop_every.setText(com.common.R.string.c18s_setting_light_01);
        }
        Button btn_video_pop_gre1_alam = (Button) findViewById(R.id.btn_video_pop_gre1_alam);
        btn_video_pop_gre1_alam.setText(com.common.R.string.c18s_setting_light_02);
        Button btn_video_cancel_alam = (Button) findViewById(R.id.btn_video_cancel_alam);

        Window dialogWindow = getWindow();
        // Adds the window's enter/exit animation.
        dialogWindow.setWindowAnimations(R.style.AnimationPreview); //添加动画
        btn_video_pop_alam.setOnClickListener(this);
        btn_video_pop_every.setOnClickListener(this);
        btn_video_pop_gre1_alam.setOnClickListener(this);
        btn_video_cancel_alam.setOnClickListener(this);
    }



    public void setmAlamOnclickListenerCs(AlamOnclickListenerCs listenner){
        this.mAlamOnclickListenerCs = listenner;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means the cancel button needs no branch body of its own.
        this.dismiss();
        // The three option branches call the listener without a null check, so
        // setmAlamOnclickListenerCs must be called before the dialog is shown.
        switch (view.getId()){
            case R.id.btn_video_pop_alam:
                mAlamOnclickListenerCs.btn_video_pop_alam();
                break;
            case R.id.btn_video_pop_every:
                mAlamOnclickListenerCs.btn_video_pop_every();
                break;
            case R.id.btn_video_pop_gre1_alam:
                mAlamOnclickListenerCs.btn_video_pop_gre1_alam();
                break;
            case R.id.btn_video_cancel_alam:
                break;

        }
    }

    public interface AlamOnclickListenerCs{
        void btn_video_pop_alam();
        void btn_video_pop_every();
        void btn_video_pop_gre1_alam();
    }
}
