/*
 * A bottom-anchored dialog offering five options plus cancel. onCreate inflates the layout, sizes
 * the window and registers this class as the click handler for all six buttons. onClick maps each
 * view id to one method of MyPirAndMotionOnclickListener. That listener must be set with
 * setmMyPirAndMotionOnclickListener before any option is tapped, because onClick calls it
 * directly.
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

public class PirAndMotionDialog extends Dialog implements View.OnClickListener {
	/**
	 * Must be an Activity, because onCreate casts it to read the display width; any other context
	 * type fails the cast.
	 */
	private Context ctxt;
	public PirAndMotionDialog(Context context, int theme) {
		super(context, theme);
		ctxt=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai_alarm_type_pir_and_motion);
		Button btn_pir_and_motion_close=(Button) findViewById(R.id.btn_pir_and_motion_close);
		Button btn_pir_and_motion_motion=(Button) findViewById(R.id.btn_pir_and_motion_motion);
		Button btn_pir_and_motion_pir=(Button) findViewById(R.id.btn_pir_and_motion_pir);
		Button btn_pir_and_motion_pirandmotion=(Button) findViewById(R.id.btn_pir_and_motion_pirandmotion);
		Button btn_pir_and_motion_pirormotion=(Button) findViewById(R.id.btn_pir_and_motion_pirormotion);
		Button btn_pir_and_motion_cancel=(Button) findViewById(R.id.btn_pir_and_motion_cancel);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is the display width minus 80 pixels, so a 1080-pixel-wide display gives a
		// 1000-pixel dialog.
		lp.width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() - 80;
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.AnimationPreview);
		btn_pir_and_motion_close.setOnClickListener(this);
		btn_pir_and_motion_motion.setOnClickListener(this);
		btn_pir_and_motion_pir.setOnClickListener(this);
		btn_pir_and_motion_pirandmotion.setOnClickListener(this);
		btn_pir_and_motion_pirormotion.setOnClickListener(this);
		btn_pir_and_motion_cancel.setOnClickListener(this);

	}
	/**
	 * Receives the chosen option and stays null until the setter is called.
	 */
	private MyPirAndMotionOnclickListener mMyPirAndMotionOnclickListener;
	public interface MyPirAndMotionOnclickListener {
		void btn_pir_and_motion_close();
		void btn_pir_and_motion_motion();
		void btn_pir_and_motion_pir();
		void btn_pir_and_motion_pirandmotion();
		void btn_pir_and_motion_pirormotion();
	}
	public void setmMyPirAndMotionOnclickListener(MyPirAndMotionOnclickListener mMyPirAndMotionOnclickListener){
		this.mMyPirAndMotionOnclickListener=mMyPirAndMotionOnclickListener;
	}
	@Override
	public void onClick(View v) {
		// Four of the options dismiss before notifying the listener. The close option notifies
		// without dismissing, which leaves any dismissal to the listener. Cancel only dismisses.
		switch (v.getId()){
			case R.id.btn_pir_and_motion_close:
				mMyPirAndMotionOnclickListener.btn_pir_and_motion_close();
				break;
			case R.id.btn_pir_and_motion_motion:
				dismiss();
				mMyPirAndMotionOnclickListener.btn_pir_and_motion_motion();
				break;
			case R.id.btn_pir_and_motion_pir:
				dismiss();
				mMyPirAndMotionOnclickListener.btn_pir_and_motion_pir();
				break;
			case R.id.btn_pir_and_motion_pirandmotion:
				dismiss();
				mMyPirAndMotionOnclickListener.btn_pir_and_motion_pirandmotion();
				break;
			case R.id.btn_pir_and_motion_pirormotion:
				dismiss();
				mMyPirAndMotionOnclickListener.btn_pir_and_motion_pirormotion();
				break;
			case R.id.btn_pir_and_motion_cancel:
				dismiss();
				break;
			default:
				break;
		}
	}
}
