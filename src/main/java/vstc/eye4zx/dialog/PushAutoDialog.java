/*
 * Computes every text for a push-notice dialog in the constructor. A delay label comes from the
 * minute part of the given time compared with the current minute. Alarm, name and message fields
 * are split out of the message text. Parse failures fall back to defaults instead of propagating.
 * onCreate only binds these strings and dismisses the dialog when the content area is tapped.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

import java.util.Calendar;

import vstc.eye4zx.utils.LogTools;

public class PushAutoDialog extends Dialog{

	private Context ctxt;
	private int theme;
	private ImageView ivPopIcon;
	private String tv_alarm,tv_time,tv_msg,tv_name;
	private TextView iv_alarm,iv_time,iv_msg;
	private LinearLayout relativeLayout9;
	private int minute=0;
	private int alarmMinute=0;
	public PushAutoDialog(Context context, int theme,String msg,String time) {
		super(context, theme);
		ctxt=context;
		try {
			Calendar ca = Calendar.getInstance();
			ca.get(Calendar.HOUR_OF_DAY);
			minute = ca.get(Calendar.MINUTE);
			// Takes the two characters after the first colon as the minute, so "12:07:33" gives 7.
			// Non-digits or a string too short throw, and the catch then uses the plain push_time
			// text.
			alarmMinute=Integer.parseInt(time.substring(time.indexOf(":")+1, time.indexOf(":")+3));
			LogTools.e("ALARM", "minute="+minute);
			LogTools.e("ALARM", "alarmMinute="+alarmMinute);
			if(minute==alarmMinute){
				tv_time=context.getResources().getString(R.string.push_time);
			}else if(alarmMinute<minute){
				tv_time=(minute-alarmMinute)+context.getResources().getString(R.string.push_time_delay);
			}else{
				tv_time=(minute+60-alarmMinute)+context.getResources().getString(R.string.push_time_delay);
			}
		} catch (Exception e) {
			tv_time=context.getResources().getString(R.string.push_time);
			e.printStackTrace();
		}

		try {
			// Splits on the first full-width comma and the first hyphen, so "A，Cam-Moved" gives
			// alarm "A", name "Cam" and message "Moved". A hyphen placed before the comma makes
			// substring throw, and the catch keeps the whole text as the message.
			if(msg.contains("，")){
				tv_alarm=msg.substring(0, msg.indexOf("，"));
				if(msg.contains("-")){
					tv_name=msg.substring(msg.indexOf("，")+1, msg.indexOf("-"));
					tv_msg=msg.substring(msg.indexOf("-")+1);
				}else{
					tv_name="";
					// Without a hyphen, the whole text, including the part before the comma,
					// becomes the message.
					tv_msg=msg;
				}
			}else{
				tv_alarm=context.getResources().getString(R.string.push_alarm_message);
				if(msg.contains("-")){
					tv_name=msg.substring(0,msg.indexOf("-"));
					tv_msg=msg.substring(msg.indexOf("-")+1);
				}else{
					tv_name="";
					tv_msg=msg;
				}
			}
		} catch (Exception e) {
			tv_name="";
			tv_msg=msg;
			e.printStackTrace();
		}


	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.localalarm_auto_normal);
		iv_alarm=(TextView) findViewById(vstc.eye4zx.client.R.id.tv_alarm);
		iv_time=(TextView) findViewById(vstc.eye4zx.client.R.id.tv_time);
		iv_msg=(TextView) findViewById(vstc.eye4zx.client.R.id.tv_msg);
		relativeLayout9=(LinearLayout) findViewById(vstc.eye4zx.client.R.id.relativeLayout9);
		iv_alarm.setText(tv_alarm);
		iv_time.setText(tv_time);
		// The name is always followed by " : ", so an empty name still shows the separator.
		iv_msg.setText(tv_name+" : "+tv_msg);
		relativeLayout9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushAutoDialog.this.dismiss();
			}
		});
	}
}
