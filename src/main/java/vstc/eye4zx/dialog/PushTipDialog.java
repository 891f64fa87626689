/*
 * Shows a tappable notice with a title and a time string, both passed to the constructor and bound
 * in onCreate. Tapping the content area dismisses it.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class PushTipDialog extends Dialog{
	
	private Context ctxt;
	private int theme;
	private ImageView ivPopIcon;
	private String title,date;
	private TextView iv_title,tv_time;
	private RelativeLayout relativeLayout9;
	public PushTipDialog(Context context, int theme,String message,String date) {
		super(context, theme);
		ctxt=context;
		this.title=message;
		this.date=date;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localalarm_popup_normal);
		ivPopIcon=(ImageView) findViewById(R.id.iv_localalarm_icon);
		iv_title=(TextView) findViewById(R.id.iv_title);
		tv_time=(TextView) findViewById(R.id.tv_time);
		iv_title.setText(title);
		relativeLayout9=(RelativeLayout) findViewById(R.id.relativeLayout9);
		getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
		
		tv_time.setText(date);
		
		// The icon changes only when the title contains one of two fixed substrings, and the first
		// check wins if both appear. Otherwise the icon from the layout stays.
		if(title.contains("电量")){
			ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_low));
		}else if(title.contains("访客")){
			ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_doow));
		}
		relativeLayout9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushTipDialog.this.dismiss();
			}
		});
	}
}
