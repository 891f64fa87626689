/*
 * Shows four traffic counters read from SharedFlowData: current and monthly Wi-Fi, and current and
 * monthly 3G. Each value is formatted from MB into MB, GB or T. Tapping any of the four rows opens
 * a confirm dialog. Confirming writes 0 to that counter and calls getData again, so the rows show
 * the stored values after a reset. con is the application context handed to every SharedFlowData
 * call.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import object.p2pipcam.data.SharedFlowData;

import vstc.eye4zx.BaseApplication;

/**
 * @描述：流量界面
 */
public class CameraFlowCount extends GlobalActivity implements View.OnClickListener
{
	private TextView current_wifi;
	private TextView current_3g;
	private TextView month_wifi;
	private TextView month_3g;
	
	private RelativeLayout llt_current_wifi;
	private RelativeLayout llt_current_3g;
	private RelativeLayout llt_month_wifi;
	private RelativeLayout llt_month_3g;
	
	private Context con;
	
	/**
	 * Copies of the stored counters as last read; they are written only in getData and serve only
	 * for display.
	 */
	private float g3current=0,wificurrent=0;
	
	private float g3month=0,wifimonth=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_flow_count_layout);
		BaseApplication.getInstance().addActivity(this);
		// Every SharedFlowData call receives this context, including those made from the dialog
		// callbacks.
		con = CameraFlowCount.this.getApplicationContext();
		findview();
		// findview must run first, since getData writes into the TextViews it looks up.
		getData();
	}

	private void getData()
	{
		// Each counter is read and shown in the same step, so calling getData again refreshes all
		// four rows.
		g3current = SharedFlowData.getSharedPreference3gFlowData(con);
		current_3g.setText(ChangeSize(g3current));
		
		wificurrent = SharedFlowData.getSharedPreferencewifiFlowData(con);
		current_wifi.setText(ChangeSize(wificurrent));
		
		g3month = SharedFlowData.getSharedPreference3gMonthFlowData(con);
		month_3g.setText(ChangeSize(g3month));
		
		wifimonth = SharedFlowData.getSharedPreferencewifiMonthFlowData(con);
		month_wifi.setText(ChangeSize(wifimonth));
	}

	/**
	 * The input is taken as MB. Example: 500 gives "500.00MB", 2048 gives "2.00GB". Exactly 1024
	 * matches neither range test and falls through to the MB branch; 1048576 and above is in T.
	 */
	private String ChangeSize(float size)
	{
		// 大于1MB小于1GB  
	    if (size > 1024 && size < 1048576) {  
	        // For example, 1536 gives 1536 / 1024 = 1.5, shown as "1.50GB".
	        return FloatToString(size / 1024) + "GB";  
	    } else if (size >= 1048576) {  
	        // 2097152 is divided by 1024 twice, giving "2.00T".
	        return FloatToString(size / 1024 / 1024) + "T";  
	    } 
	    else
		{
			return FloatToString(size)+"MB";
		}
	}
	private String FloatToString(float data)
	{
		// "##0.00" always prints two decimals and at least one integer digit, so 0 shows as "0.00"
		// and 0.5 as "0.50".
		DecimalFormat dec = new DecimalFormat("##0.00");  
		String flow = dec.format(data); 
		return flow;
	}
	private void findview()
	{
		
		current_wifi = (TextView) findViewById(R.id.current_wifi);
		current_3g = (TextView)findViewById(R.id.current_3g);
		month_wifi = (TextView)findViewById(R.id.month_wifi);
		month_3g = (TextView)findViewById(R.id.month_3g);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The transition is applied right after finish, so the screen slides out to the
				// right.
				CameraFlowCount.this.finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
		// The four rows share this activity as listener; onClick tells them apart by view id.
		llt_current_wifi = (RelativeLayout) findViewById(R.id.linearLayout1);
		llt_current_wifi.setOnClickListener(this);
		llt_current_3g = (RelativeLayout) findViewById(R.id.linearLayout2);
		llt_current_3g.setOnClickListener(this);
		llt_month_wifi = (RelativeLayout) findViewById(R.id.linearLayout3);
		llt_month_wifi.setOnClickListener(this);
		llt_month_3g = (RelativeLayout) findViewById(R.id.linearLayout4);
		llt_month_3g.setOnClickListener(this);
	}
	/**
	 * wh picks the counter to reset: 1 is current Wi-Fi, 2 is current 3G, 3 is monthly Wi-Fi and 4
	 * is monthly 3G. Any other value resets nothing but still refreshes. title is the question
	 * shown in the dialog.
	 */
	private void showClearDialog(final int wh,String title)
	{
		new AlertDialog.Builder(CameraFlowCount.this).setMessage(title).setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Log.e("vst", wh+"");
				Log.e("vst", which+"");
				if(wh==1)//wifi当前清零
				{
					SharedFlowData.setSharedPreferencewifiFlowData(0, con);
				}else if(wh==2)//3g当前清零
				{
					SharedFlowData.setSharedPreference3gFlowData(0, con);
				}else if(wh==3)//wifi月清零
				{
					SharedFlowData.setSharedPreferencewifiMonthFlowData(0, con);
				}else if(wh==4) //3G月
				{
					SharedFlowData.setSharedPreference3gMonthFlowData(0, con);
				}
				// Rereads all four counters, so the zeroed row shows "0.00MB" straight away.
				getData();
			}
		}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel only closes the dialog; stored values and the display stay as they were.
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linearLayout1://当前wifi流量
			// The question is the reset text, then the row's label, then "?". The code 1 to 4
			// passed here must match the branches in showClearDialog.
			showClearDialog(1, getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_current_wifi)+"?");
			break;
		case R.id.linearLayout2://当前3G流量
			showClearDialog(2, getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_current_3g)+"?");
			break;
		case R.id.linearLayout3://本月WiFi流量
			showClearDialog(3, getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_month_wifi)+"?");
			break;
		case R.id.linearLayout4://本月3G流量
			showClearDialog(4, getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_month_3G)+"?");
			break;
		}
	}
}
