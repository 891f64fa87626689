/*
 * Turns alarm broadcasts into on-screen alerts, but only while push is enabled in the "startPush"
 * preferences. A "com.intent.ALARM" broadcast joins the camera name and content into one string
 * and posts it to myHandler. A "com.intent.sensoralrmtype" broadcast maps its numeric event code
 * to a status text and its sensor kind to a sensor name, and shows them in a short Toast.
 */
package vstc.eye4zx.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.platformtools.Log;

public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {
	/**
	 * Set only when a "com.intent.ALARM" broadcast arrives.
	 */
	private Context con;
	private View view;

	/**
	 * 接收报警广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// getPushStatus defaults to true, so alerts are shown until "open" is stored as false.
		if(getPushStatus(context)){
			if (intent.getAction().equals("com.intent.ALARM")) {
				String CamName = intent.getStringExtra("camera_name");
				String content = intent.getStringExtra("content");
				String info = CamName + "     " + content;
				con = context;
				Message msg = new Message();
				msg.obj = info;
				// The camera string is delivered later to myHandler.handleMessage instead of being
				// handled inside onReceive.
				myHandler.sendMessage(msg);
			}
			if (intent.getAction().equals("com.intent.sensoralrmtype")) {
				String uid=intent.getStringExtra("uid");
				String did = intent.getStringExtra("did");
				String sensortype = intent.getStringExtra("type");
				int sensorName = intent.getIntExtra("sensortype", -1);

				Log.i("info", "AlarmInfoBroadCastReceiver---did=" + did
						+ ",sensortype=" + sensortype + "---sensorName:"
						+ sensorName);
				Log.e("info", "context:" + (context.getClass()).getName());

				// The "type" extra arrives as a String; a null or non-numeric value makes parseInt
				// throw NumberFormatException, and 0 means nothing is shown.
				int alrmtype = Integer.parseInt(sensortype);
				if (alrmtype != 0) {
					// Codes not listed below (e.g. 3, 4, 9) keep the pppp_status_unknown text;
					// codes 10 and 20 both map to the doorbell text.
					String sensorinfo = context
							.getString(R.string.pppp_status_unknown);
					switch (alrmtype) {
					case 1:
						sensorinfo = context.getString(R.string.sensor_Alarm);
						break;
					case 2:
						sensorinfo = context
								.getString(R.string.sensor_Lowbattery);
						break;
					case 5:
						sensorinfo = context
								.getString(R.string.sensor_list_Arming);
						break;
					case 6:
						sensorinfo = context
								.getString(R.string.sensor_list_disArming);
						break;
					case 7:
						sensorinfo = context.getString(R.string.sensor_sos);
						break;
					case 8:
						sensorinfo = context.getString(R.string.sensor_code);
						break;
					case 10:
						sensorinfo = context
								.getString(R.string.sensor_Doorbell);
						break;
					case 11:
						sensorinfo = context.getString(R.string.sensor_open);
						break;
					case 12:
						sensorinfo = context.getString(R.string.sensor_close);
						break;
					case 13:
						sensorinfo = context
								.getString(R.string.sensor_CameraGroups);
						break;
					case 14:
						sensorinfo = context
								.getString(R.string.sensor_cancel_alarm);
						break;
					case 15:
						sensorinfo = context
								.getString(R.string.sensor_Saved);
						break;
					case 16:
						sensorinfo = context
								.getString(R.string.sensor_Delete_all_sensors);
						break;
					case 17:
						sensorinfo = context
								.getString(R.string.sensor_stop_code);
						break;
					case 20:
						sensorinfo = context
								.getString(R.string.sensor_Doorbell);
						break;
					default:
						break;
					}

					// Stays null for sensor kinds other than 1, 2, 3, 4, 7, 10 and 11, including
					// the -1 default when "sensortype" is missing; string concatenation then
					// prints "null".
					String sensorAlrmType = null;

					if (sensorName == 1) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_door);
					} else if (sensorName == 2) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_infrared);
					} else if (sensorName == 3) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_smoke);
					} else if (sensorName == 4) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_gas);
					} else if (sensorName == 7) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_remote);
					}else if (sensorName == 10) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_camera);
					}else if (sensorName == 11) {
						sensorAlrmType = context
								.getString(R.string.sensor_type_curtain);
					}

					// A missing or empty device id is replaced by the sensor name, so the toast
					// reads "name:name    status".
					if (did == null || did.equals("")) {
						did = sensorAlrmType;
					}

					// Example: sensortype 1, type "11", did "A1" gives the sensor_type_door text,
					// ":A1", four spaces and the sensor_open text.
					String info = sensorAlrmType + ":" + did + "    "
							+ sensorinfo;

					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("did", did);
					bundle.putString("sensorAlrmType", sensorAlrmType);
					bundle.putString("sensorinfo", sensorinfo);

					
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
					
				}
			}
		}
	}

	/**
	 * Receives the strings posted for "com.intent.ALARM" broadcasts and only takes the text out of
	 * the message.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message message) {
			String info = (String) message.obj;
		}
	};
	
	/**
	 * Reads "open" from the private "startPush" preferences, defaulting to true.
	 */
	private boolean getPushStatus(Context con){
		SharedPreferences share = con.getSharedPreferences("startPush", Context.MODE_PRIVATE);
		boolean is = share.getBoolean("open", true);
		return is;
	}
}
