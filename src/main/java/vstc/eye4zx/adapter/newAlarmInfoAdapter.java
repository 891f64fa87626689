/*
 * Binds a list of AlarmInfoBean records to list rows and turns their numeric alarm codes into
 * localized text. getView fills each row from one bean: the UID, the local camera name, the action
 * label from getDZ, a sentence from getContent, a timestamp from getTime and a cached snapshot. It
 * also wires a button that finds the camera in LocalCameraData.listItems and opens either
 * AlarmLogDetails or CameraPlayActivity. The static helpers parse decimal code strings, convert
 * them to lowercase hex and compare against hex literals. They read the static application Context
 * set by the constructor, so they work only after an adapter has been built.
 */
package vstc.eye4zx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.AlarmLogDetails;
import object.p2pipcam.bean.AlarmInfoBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.UniversalLoader;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.CircularImage;

public class newAlarmInfoAdapter extends BaseAdapter {
	public AsyncImageLoader imageLode;
	private List<AlarmInfoBean> alarmList = new ArrayList<AlarmInfoBean>();
	/**
	 * Shared by every instance and overwritten by each constructor call; the static helpers below
	 * dereference it, so calling them before any adapter exists throws a NullPointerException.
	 */
	private static Context ctxt;
	/**
	 * Per-instance context kept for inflating rows and starting activities, while the static field
	 * holds only the application context.
	 */
	private Context viewCtxt;
	private int wh;

	public newAlarmInfoAdapter(Context ctxt, List<AlarmInfoBean> alarmList,
			int wh) {
		this.viewCtxt = ctxt;
		newAlarmInfoAdapter.ctxt = ctxt.getApplicationContext();
		// The caller's list is kept by reference, not copied, so later changes to it show up here
		// once the list view refreshes.
		this.alarmList = alarmList;
		this.wh = wh;
	}

	@Override
	public int getCount() {
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is reordered or items are
		// removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		LayoutInflater mInflater = LayoutInflater.from(viewCtxt);
		// A fresh row is inflated only when no recycled view is offered; otherwise the ViewHolder
		// stored in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alarm_new_info2, null);
			vh = new ViewHolder();
			vh.ivIcon = (CircularImage) convertView
					.findViewById(R.id.iv_alarminfo_icon);
			vh.uidView = (TextView) convertView
					.findViewById(R.id.tv_alarminfo_uid);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.iv_alarminfo_ln);
			vh.timeView = (TextView) convertView
					.findViewById(R.id.iv_alarminfo_time);
			vh.type = (TextView) convertView.findViewById(R.id.alarm_type);
			vh.content = (TextView) convertView.findViewById(com.vivo.push.R.id.content);
			vh.rlWatch = (LinearLayout) convertView
					.findViewById(R.id.rl_alarm_watch);
			vh.icon_llt = (RelativeLayout) convertView
					.findViewById(R.id.icon_llt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.uidView.setText(alarmList.get(position).getUid());
		vh.type.setText(getDZ(alarmList.get(position).getDz()));
		String cont = getContent(alarmList.get(position).getDz(), alarmList
				.get(position).getType(), " ");
		// When LanguageUtil.isLunarSetting() is true, every space is stripped from the sentence,
		// including the separators getContent inserts.
		if (LanguageUtil.isLunarSetting()) {
			vh.content.setText(ctxt.getResources().getString(
					com.common.R.string.alarm_content)
					+ cont.replaceAll(" ", ""));
		} else {
			vh.content.setText(ctxt.getResources().getString(
					com.common.R.string.alarm_content)
					+ cont);
		}
		vh.nameView.setText(LocalCameraData.getCameraName(alarmList
				.get(position).getUid()));
		vh.timeView.setText(getTime(alarmList.get(position).getDate()));
		// The icon background is fixed: "6" converts to hex "6", which getBG maps to
		// alarm_disalarm for every row, whatever the alarm code.
		vh.icon_llt.setBackground(getBG("6"));
		// The snapshot path is BASE_SDCARD_IMAGES + uid + ".jpg"; UniversalLoader shows
		// snapshot_default in its place.
		String url = ContentCommon.BASE_SDCARD_IMAGES
				+ alarmList.get(position).getUid() + ".jpg";
		UniversalLoader.getIns().displayImage(url, vh.ivIcon, R.drawable.snapshot_default);
		final String uid = alarmList.get(position).getUid();

		// A new listener is set on every bind, so a recycled row never keeps a listener that
		// points at an earlier position's camera.
		vh.rlWatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Linear scan over the shared camera list; only the first entry whose "cameraid"
				// equals the row UID is used, and if none matches the click does nothing.
				for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
					Map<String, Object> map = LocalCameraData.listItems.get(i);
					String id = (String) map.get("cameraid");
					if (uid.equals(id)) {
						// Unboxing the cast value throws if the map has no "pppp_status" entry.
						int pppp_status = (Integer) map.get("pppp_status");
						String device_name = (String) map.get("camera_name");
						String user = (String) map.get("camera_user");
						String pwd = (String) map.get("camera_pwd");
						String type = (String) map.get("camera_type_link");

						String fileIdx = alarmList.get(position).getNickname();

						// The detail screen gets the same type, time, camera name and space-free
						// content that the row shows, plus the bean's nickname and zs values; the
						// other branch opens live playback with only the login fields.
						if (LanguageUtil.isZhLunarSetting()) {
							Intent intent = new Intent(viewCtxt,
									AlarmLogDetails.class);
							intent.putExtra("camera_name",
									device_name);
							intent.putExtra("pppp_status",
									pppp_status);
							intent.putExtra("cameraid", id);
							intent.putExtra("camera_user", user);
							intent.putExtra("camera_pwd", pwd);

							String content = getContent(alarmList.get(position)
									.getDz(),
									alarmList.get(position).getType(), " ");
							String alam_type = getDZ(alarmList.get(position)
									.getDz());
							String alam_time = getTime(alarmList.get(position)
									.getDate());
							String uidn = LocalCameraData
									.getCameraName(alarmList.get(position)
											.getUid());

							String alam_content = content;

							intent.putExtra("icloud_alam_type", alam_type);
							intent.putExtra("icloud_alam_time", alam_time);
							intent.putExtra("icloud_alam_facility", uidn);
							intent.putExtra("icloud_alam_content",
									alam_content.replaceAll(" ", ""));
							intent.putExtra("camera_fileid",
									fileIdx);

							intent.putExtra(
									"camera_tfcard",
									alarmList.get(position).getZs());
							Log.e("newAdapter+++++++",
									fileIdx
											+ "******"
											+ alarmList.get(position).getZs());
							viewCtxt.startActivity(intent);
						} else {
							Intent intent = new Intent(viewCtxt,
									CameraPlayActivity.class);
							intent.putExtra("camera_name",
									device_name);
							intent.putExtra("pppp_status",
									pppp_status);
							intent.putExtra("cameraid", id);
							intent.putExtra("camera_pwd", pwd);
							intent.putExtra("camera_user", user);
							viewCtxt.startActivity(intent);
						}
						// Stops after the first match so a duplicated UID opens only one screen.
						break;
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * Maps a sensor type code to its localized name by decimal-to-hex conversion, e.g. "10"
	 * becomes "a" (sensor_type_camera) and "33" becomes "21" (c_device_hyperthermia). Unknown
	 * codes return the literal "0", and non-numeric input throws NumberFormatException.
	 */
	public static String getType(String type) {
		LogTools.LogWe("tpye:" + type);
		int t = Integer.parseInt(type);
		String u = Integer.toHexString(t);
		if (u.equals("1")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_type_door);
		} else if (u.equals("2")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_infrared);
		} else if (u.equals("3")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_type_smoke);
		} else if (u.equals("4")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_type_gas);
		} else if (u.equals("7")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_remote);
		} else if (u.equals("8")) {
			return ctxt.getResources()
					.getString(com.common.R.string.sensor_type_siren);
		} else if (u.equals("9")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_shock);
		} else if (u.equals("a")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_camera);
		} else if (u.equals("b")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_curtain);
		}else if (u.equals("21")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_hyperthermia);
		}else if (u.equals("22")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_lowtemperature);
		}else if (u.equals("23")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_lowvoltage);
		}else if (u.equals("b")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_type_curtain);
		} else {
			return "0";
		}

	}

	public static String getDZ(String DZ) {
		// temperature and voltage codes are matched on the raw string before the hex conversion
		if (DZ.equals("21")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_hyperthermia);
		}else if (DZ.equals("22")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_lowtemperature);
		}else if (DZ.equals("23")) {
			return ctxt.getResources().getString(
					com.common.R.string.c_device_lowvoltage);
		}		
		
		// Other codes are compared as hex, e.g. "18" becomes "12" (alerm_motion_alarm), "100"
		// becomes "64" (camera_defense_title), and "101" becomes "65", which joins two strings.
		// Anything unmatched returns "0".
		int t = Integer.parseInt(DZ);
		String u = Integer.toHexString(t);
		if (u.equals("0")) {
			return ctxt.getResources().getString(com.common.R.string.m0);
		} else if (u.equals("1")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_Alarm);
		} else if (u.equals("2")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_Lowbattery);
		} else if (u.equals("5")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_list_Arming);
		} else if (u.equals("6")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_list_disArming);
		} else if (u.equals("7")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_sos);
		} else if (u.equals("8")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_code);
		} else if (u.equals("10")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_Delete_all_sensors);
		} else if (u.equals("11")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_stop_code);
		} else if (u.equals("12")) {
			return ctxt.getResources().getString(
					com.common.R.string.alerm_motion_alarm);
		} else if (u.equals("13")) {
			return ctxt.getResources().getString(
					com.common.R.string.sdcard_video_gpio);
		} else if (u.equals("a")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_Doorbell);
		} else if (u.equals("b")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_open);
		} else if (u.equals("c")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_close);
		} else if (u.equals("d")) {
			return ctxt.getResources().getString(
					com.common.R.string.sensor_CameraGroups);
		} else if (u.equals("e")) {
			return ctxt.getResources()
					.getString(com.common.R.string.sensor_cancel_alarm);
		} else if (u.equals("14")) {
			return ctxt.getResources().getString(com.common.R.string.sensor_Doorbell);
		} else if (u.equals("18")) {
			return ctxt.getResources()
					.getString(com.common.R.string.sensor_babycry);
		} else if (u.equals("64")) {
			return ctxt.getResources().getString(
					com.common.R.string.camera_defense_title);
		} else if (u.equals("65")) {
			return ctxt.getResources().getString(
					com.common.R.string.smartlife_plug_timing)
					+ ctxt.getResources().getString(
							com.common.R.string.sensor_list_disArming);
		} else {
			return "0";
		}
	}

	/**
	 * Chooses a row background from the same hex conversion as getDZ: "0" gives alerm_move_alarm,
	 * "1" alarm_lowbattery, "7" alarm_gas, "10" (hex "a") alarm_door, and every other code falls
	 * through to alarm_disalarm.
	 */
	public Drawable getBG(String DZ) {
		LogTools.LogWe("dz:" + DZ);
		int t = Integer.parseInt(DZ);
		String u = Integer.toHexString(t);
		if (u.equals("0")) {
			return ctxt.getResources().getDrawable(R.drawable.alerm_move_alarm);
		} else if (u.equals("1")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_lowbattery);
		} else if (u.equals("2")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("5")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("6")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("7")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_gas);
		} else if (u.equals("8")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("10")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("11")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("12")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("13")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("a")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_door);
		} else if (u.equals("b")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("c")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("d")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("e")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("14")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else if (u.equals("18")) {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		} else {
			return ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
		}
	}

	/**
	 * Expects a compact digit string of at least 14 characters, e.g. "20200102030405" becomes
	 * "2020-01-02 03:04:05"; a shorter string throws StringIndexOutOfBoundsException.
	 */
	public static String getTime(String time) {
		StringBuffer sb = new StringBuffer();
		sb.append(time.substring(0, 4)).append("-").append(time.substring(4, 6))
				.append("-").append(time.substring(6, 8)).append(" ")
				.append(time.substring(8, 10)).append(":")
				.append(time.substring(10, 12)).append(":")
				.append(time.substring(12, 14));
		return sb.toString();
	}

	/**
	 * Encodes the string's bytes in the platform default charset as uppercase hex pairs separated
	 * by spaces, e.g. "AB" gives "41 42"; the trailing space is trimmed, and an empty input gives
	 * an empty string.
	 */
	public static String str2HexStr(String str) {
		char[] chars = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder("");
		byte[] bs = str.getBytes();
		int bit;
		for (int i = 0; i < bs.length; i++) {
			// Masking with 0xf0 before the shift keeps a negative byte's sign bits out of the
			// index, so it always stays within 0 to 15.
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(chars[bit]);
			bit = bs[i] & 0x0f;
			sb.append(chars[bit]);
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Builds the alarm sentence from the action code DZ and sensor type, with m as the separator
	 * between the type name and the tail; getView passes a single space. Codes that match no
	 * branch keep the default alarm_tip1 text, e.g. DZ "0".
	 */
	public static String getContent(String DZ, String type, String m) {
		String ALMCONTENT = ctxt.getResources()
				.getString(com.common.R.string.alarm_tip1);
		int t = Integer.parseInt(DZ);
		String DZs = Integer.toHexString(t);

		// Actions whose hex is b, c, 5, 6, 2, 1 or e give the type name followed by alarm_tip2,
		// e.g. DZ "1", type "1" gives the sensor_type_door name, then m, then alarm_tip2.
		if (DZs.equals("b") || DZs.equals("c") || DZs.equals("5")
				|| DZs.equals("6") || DZs.equals("2") || DZs.equals("1")
				|| DZs.equals("e")) {
			t = Integer.parseInt(type);
			String type16 = Integer.toHexString(t);
			// Type hex "a" leaves out the separator m, so that sensor's sentence has one space
			// fewer.
			if(type16.equals("a"))
			{
				ALMCONTENT = getType(type) + " "
						+ ctxt.getResources().getString(com.common.R.string.alarm_tip2);
			}
			else
			{
				ALMCONTENT = getType(type) + " " + m + " "
						+ ctxt.getResources().getString(com.common.R.string.alarm_tip2);
			}
		} else if (DZs.equals("7") || DZs.equals("12")) {
			ALMCONTENT = getType(type) + " " + m + " "
					+ ctxt.getResources().getString(com.common.R.string.alarm_tip3) + " "
					+ getDZ(DZ) + "！";
		} else if (DZs.equals("10")) {
			ALMCONTENT = ctxt.getResources().getString(com.common.R.string.alarm_tip4)
					+ " "
					+ m
					+ " "
					+ ctxt.getResources().getString(com.common.R.string.alarm_tip5);
		}else if (DZs.equals("a")) {
			ALMCONTENT = getDZ(DZ) + " "
					+ ctxt.getResources().getString(com.common.R.string.alarm_tip2);
		}
		return ALMCONTENT;
	}

	/**
	 * Inner, non-static holder kept in each row's tag so a recycled view reuses its looked-up
	 * children.
	 */
	class ViewHolder {
		CircularImage ivIcon;
		TextView nameView;
		TextView timeView;
		TextView uidView;

		TextView type;
		TextView content;

		LinearLayout rlWatch;

		RelativeLayout icon_llt;
	}

}
