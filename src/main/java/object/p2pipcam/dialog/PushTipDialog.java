/*
 * Shows an alarm notification as a dialog. The constructor only stores the alarm type, sensor
 * type, sensor info, sensor name and time. onCreate then inflates the layout, fills four text
 * views from those values and picks an icon from the alarm type. None of this runs until the
 * caller invokes show(), which triggers onCreate.
 */
package object.p2pipcam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/**
 * 报警推送弹框
 */
public class PushTipDialog extends Dialog {
	
	private ImageView ivPopIcon;
	private TextView tvDz;
	private TextView tvLn;
	private TextView tvSj;
	private TextView tvUid;
	
	private Context ctxt;
	
	private String name;
	private String sensorAlrmType;
	private String sensorinfo;
	private int alrmtype;
	private String date;

	/**
	 * 
	 * @param context
	 * @param theme
	 * @param alrmtype 报警类型
	 * @param sensorAlrmType 传感器类型
	 * @param sensorinfo 传感器信息
	 * @param name 传感器名称
	 * @param date 报警时间
	 */
	public PushTipDialog(Context context, int theme,int alrmtype,String sensorAlrmType,String sensorinfo,String name,String date) {
		super(context, theme);
		// The values are kept in fields because the views they fill only exist after
		// setContentView runs in onCreate.
		this.ctxt = context;
		this.sensorAlrmType = sensorAlrmType;
		this.sensorinfo = sensorinfo;
		this.name = name;
		this.alrmtype = alrmtype;
		this.date = date;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localalarm_popup_normal);
		
		ivPopIcon = (ImageView) findViewById(R.id.iv_localalarm_icon);
		tvDz = (TextView) findViewById(R.id.tv_localalarm_dz);
		tvLn = (TextView) findViewById(R.id.iv_localalarm_ln);
		tvSj = (TextView) findViewById(R.id.iv_localalarm_sj);
		tvUid = (TextView) findViewById(R.id.tv_localalarm_uid);
		// The popup animation style is set on the dialog's window, so it applies when the dialog
		// is shown and dismissed.
		this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);  
		
		tvDz.setText(sensorAlrmType);
		tvLn.setText(sensorinfo);
		// The name is wrapped in parentheses, so a name of Door shows as (Door); a null name shows
		// as (null) through string concatenation.
		tvSj.setText("("+ name +")");
		// The localized alarm-time label is placed in front of the date string.
		tvUid.setText(ctxt.getResources().getString(R.string.alarmtime)+date);
		
		// Only types 20, 10, 5, 6 and 2 get an icon, which is set as the image view's background;
		// any other value leaves the layout's own background in place.
		switch (alrmtype) {
        case 20:// 报警类型
        	ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_alarm));
            break;
        case 10:// 门开
        	ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_doow));
            break;
        case 5:// 布防
        	ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_arming));
            break;
        case 6:// 撤防
        	ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_disarming));
            break;
        case 2://低电量报警
        	ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_low));
            break;
        }

	}

}
