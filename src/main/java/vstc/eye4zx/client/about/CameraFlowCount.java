/*
 * Shows four stored traffic totals (current and monthly, each for Wi-Fi and mobile) read through
 * SharedFlowData, each printed as a two-decimal number with a unit. Tapping one of the four rows
 * opens a confirm dialog. Confirming writes 0.0 to that one counter and calls getData again, so
 * all four labels are reread and redrawn. The back row closes the screen with a slide animation.
 */
package vstc.eye4zx.client.about;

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

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

/**
 * 摄像机流量统计
 */
public class CameraFlowCount extends GlobalActivity implements View.OnClickListener {
	
	private TextView current_wifi,current_3g,month_wifi,month_3g;//当前，和本月流量

	private RelativeLayout llt_current_wifi,llt_current_3g,llt_month_wifi,llt_month_3g;
	/**
	 * Last values read by getData; every getData call overwrites all four, so they hold nothing
	 * between refreshes.
	 */
	private float g3current=0f,wificurrent=0f,g3month=0f,wifimonth=0f;
	private Context con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_flow_count_layout);
		MyApplication.getInstance().addActivity(this);
	
		// Application context used for every SharedFlowData read and write, while the dialog is
		// built on the activity itself.
		con=getApplicationContext();
		// findview must run before getData, because getData writes into the TextViews that
		// findview looks up.
		findview();
		getData();
	}

	/**
	 * Rereads all four counters rather than only a changed one, so the same method serves both the
	 * first display and the refresh after a reset.
	 */
	private void getData(){
		    g3current=SharedFlowData.getSharedPreference3gFlowData(con);
			current_3g.setText(ChangeSize(g3current));
			wificurrent=SharedFlowData.getSharedPreferencewifiFlowData(con);
			current_wifi.setText(ChangeSize(wificurrent));
			g3month=SharedFlowData.getSharedPreference3gMonthFlowData(con);
			month_3g.setText(ChangeSize(g3month));
			wifimonth=SharedFlowData.getSharedPreferencewifiMonthFlowData(con);
			month_wifi.setText(ChangeSize(wifimonth));
	}
	
	/**
	 * Input is taken as megabytes: above 1024 it is divided once and shown as GB, and above
	 * 1048576 it is divided twice and shown as T. For example, 2048 gives 2.00GB and 500 gives
	 * 500.00MB. Both bounds are strict, so exactly 1024 prints 1024.00MB and exactly 1048576 also
	 * falls through to the MB branch.
	 */
	private String ChangeSize(float size){
		return size>1024&&size<1024*1024?FloatToString(size/1024)+"GB":
		size>1024*1024?FloatToString((size/1024/1024))+"T":FloatToString(size)+"MB";
	}

	private String FloatToString(float data){
		// The pattern keeps at least one integer digit and exactly two decimals, so 0.5 prints as
		// 0.50. Rounding uses DecimalFormat's default half-even mode, and the decimal separator
		// follows the default locale.
		DecimalFormat dec = new DecimalFormat("##0.00"); 
		String flow = dec.format(data);
		return flow;
	}
	private void findview() {
		current_wifi = (TextView) findViewById(R.id.current_wifi);
		current_3g = (TextView) findViewById(R.id.current_3g);

		month_wifi = (TextView) findViewById(R.id.month_wifi);
		month_3g= (TextView) findViewById(R.id.month_3g);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.out_to_right,
						R.anim.in_from_left);
			}
		});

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
	 * wh picks the counter to clear: 1 is current Wi-Fi, 2 is current mobile, 3 is month Wi-Fi and
	 * 4 is month mobile, matching the codes onClick passes. Any other value resets nothing, but
	 * the screen still refreshes.
	 */
	private void showClearDialog(final int wh,String title) {
		new AlertDialog.Builder(this)
				.setMessage(title)
				.setPositiveButton(getResources().getString(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.e("vst", wh+"");
								Log.e("vst", which+"");
								if(wh==1){
									SharedFlowData.setSharedPreferencewifiFlowData(0.0, con);
								}else if(wh==2){
									SharedFlowData.setSharedPreference3gFlowData(0.0, con);
								}else if(wh==3){
									SharedFlowData.setSharedPreferencewifiMonthFlowData(0.0, con);
								}else if(wh==4){
									SharedFlowData.setSharedPreference3gMonthFlowData(0.0, con);
								}
								// Refresh after the write so the cleared row shows 0.00MB at once.
								getData();

							}
						}).setNegativeButton(getResources().getString(R.string.str_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
	}

	@Override
	public void onClick(View aview) {
		// Each row's prompt is the reset label joined with that row's name and a question mark.
		switch (aview.getId()) {
		case R.id.linearLayout1:
			showClearDialog(1,getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_current_wifi)+"?");
			break;
		case R.id.linearLayout2:
			showClearDialog(2,getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_current_3g)+"?");
			break;
		case R.id.linearLayout3:
			showClearDialog(3,getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_month_wifi)+"?");
			break;
		case R.id.linearLayout4:
			showClearDialog(4,getResources().getString(R.string.cameraset_setdefaultvalue)+getResources().getString(R.string.camera_main_flow_month_3G)+"?");
			break;
		}
	}
}
