/*
 * Shows four traffic totals kept by SharedFlowData (current and monthly, for Wi-Fi and 3G), each
 * formatted with a unit. Tapping the today or month label asks for confirmation, then writes 0 to
 * both counters of that period and calls getData again to refresh the views. findview must run
 * before getData, because getData writes into the views it finds.
 */
package vstc.eye4zx.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.utils.StatusUtils;

public class MFlowCountActivity extends GlobalActivity implements
		OnClickListener {

	private TextView current_wifi;
	private TextView current_3g;
	private TextView month_wifi;
	private TextView month_3g;
	private TextView tv_todaystst, tv_monthstst;
	/**
	 * Last values read from SharedFlowData; used only to build the text of the views.
	 */
	private float g3current = (float) 0.0;
	private float wificurrent = (float) 0.0;
	private float g3month = (float) 0.0;
	private float wifimonth = (float) 0.0;
	private Context con;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_flow_count_layout);
		BaseApplication.getInstance().addActivity(this);
		// The application context is kept for SharedFlowData reads and writes, including those
		// made from dialog callbacks.
		con = this.getApplicationContext();
		findview();
		getData();
	}

	private void getData() {
		// Also sets the status bar theme, so this runs again each time a reset refreshes the data.
		StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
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
	 * Treats the value as megabytes: above 1024 it divides by 1024 and adds GB, and from 1048576
	 * it divides by 1024 twice and adds T. For example, 2048 gives 2.00GB and 2097152 gives 2.00T,
	 * while exactly 1024 stays 1024.00MB because the first test is strict.
	 */
	private String ChangeSize(float currentflow) {
		String flow;
		if (currentflow > 1024 && currentflow < 1048576) {
			flow = FloatToString(currentflow / 1024) + "GB";
		} else if (currentflow >= 1048576) {
			flow = FloatToString(currentflow / 1024 / 1024) + "T";
		} else {
			flow = FloatToString(currentflow) + "MB";
		}
		return flow;
	}

	private String FloatToString(float num) {
		// Always two decimals and at least one integer digit, so 0.5 becomes 0.50.
		DecimalFormat mat = new DecimalFormat("##0.00");
		return mat.format(num);
	}

	private void findview() {
		current_wifi = (TextView) findViewById(R.id.current_wifi);
		current_3g = (TextView) findViewById(R.id.current_3g);
		month_wifi = (TextView) findViewById(R.id.month_wifi);
		month_3g = (TextView) findViewById(R.id.month_3g);

		RelativeLayout backl = (RelativeLayout) findViewById(com.pay.library.R.id.back);

		tv_todaystst = (TextView) findViewById(R.id.tv_todaystst);
		tv_monthstst = (TextView) findViewById(R.id.tv_monthstst);
		tv_todaystst.setOnClickListener(this);
		tv_monthstst.setOnClickListener(this);
		backl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MFlowCountActivity.this.finish();
        		MFlowCountActivity.this.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
	}

	/**
	 * type 1 zeroes the current Wi-Fi and 3G counters and type 2 the monthly ones; any other type
	 * only refreshes the views.
	 */
	private void showClearDialog(final int type, String msg) {
		new AlertDialog.Builder(this)
				.setMessage(msg)
				.setPositiveButton(getResources().getString(com.common.R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.e("vst", type + "");
								Log.e("vst", which + "");
								if (type == 1) {
									SharedFlowData
											.setSharedPreferencewifiFlowData(0.0,
													con);
									SharedFlowData
											.setSharedPreference3gFlowData(0.0,
													con);

								} else if (type == 2) {
									SharedFlowData
											.setSharedPreferencewifiMonthFlowData(
													0.0, con);
									SharedFlowData
											.setSharedPreference3gMonthFlowData(
													0.0, con);
								}
								// Reloads all four totals so the zeroed values show at once.
								getData();
							}
						})
				.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The message is the reset text plus the period name and a question mark; type 1 stands
		// for this period's counters.
		case R.id.tv_todaystst:
			showClearDialog(
					1,
					getResources().getString(
							com.common.R.string.cameraset_setdefaultvalue)
							+ getResources().getString(
									com.common.R.string.camera_main_flow_this)
							+ "?");
			break;
		case R.id.tv_monthstst:
			showClearDialog(
					2,
					getResources().getString(
							com.common.R.string.cameraset_setdefaultvalue)
							+ getResources().getString(
									com.common.R.string.camera_main_flow_moth)
							+ "?");
			break;
		default:
			break;
		}
	}
}
