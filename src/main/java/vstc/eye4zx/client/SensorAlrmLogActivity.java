/*
 * Loads a sensor alarm log from a camera and shows it as a list. getDataFromOther sends a
 * get_alarmlog.cgi request through NativeCaller.TransferMessage and opens a spinner. onCreate also
 * registers the activity with BridgeService as the alarm-log callback, and onDestroy clears it.
 * Each log entry arrives in AlrmLogBack, which packs its fields into a Bundle and posts it to
 * msgHandler. msgHandler adds the entry to the adapter's own list and redraws it on the main
 * thread. The spinner closes after the entry whose nowcount + 1 equals logcount, or at once when
 * logcount is 0, in which case the no-log text is shown.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.catcherror.MyApplication;

import vstc2.nativecaller.NativeCaller;

/**
 * 报警日志
 */
@SuppressLint("HandlerLeak")
public class SensorAlrmLogActivity extends GlobalActivity implements
		View.OnClickListener, BridgeService.SensorAlrmLogBackInterface {

	private String did;// 设备ID
	private String pwd;// 设备密码

	private DatabaseUtil dbUtil = null;
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private String camName;
	private int camerType;
	private int streamType;
	private int pos;
	private ImageView btnBack;
	private ListView listView;
	private AlrmLogAdapter adapter;
	private TextView tv_back;
	private TextView tvNoLog;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensoralarmlog);
		MyApplication.getInstance().addActivity(this);
		findView();
		setListener();
		getDataFromOther();
		// Clearing this registration in onDestroy keeps later alarm-log callbacks from reaching a
		// finished activity.
		BridgeService.setAlrmInfoInterface(this);

	}

	@Override
	protected void onDestroy() {
		BridgeService.setAlrmInfoInterface(null);
		super.onDestroy();
	}

	private void getDataFromOther() {
		Intent intent = getIntent();
		// The camera id and password come from the extras "cameraid" and "camera_pwd".
		did = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		Log.i("info", "AlarmLogActivity:" + "---did:" + did);
		// The query asks for logid 0 and sensorid 0 and sends the password twice, as loginpas and
		// as pwd, with user "admin" both times.
		NativeCaller.TransferMessage(did,
				"get_alarmlog.cgi?" + "logid=" + 0 + "&sensorid=" + 0 + "&loginuse="
						+ "admin" + "&loginpas=" + pwd + "&user=" + "admin"
						+ "&pwd=" + pwd, 1);
		// showDia builds a new dialog and stores it in pro, which is the dialog AlrmLogBack later
		// dismisses.
		showDia();
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
	}

	private void findView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		btnBack = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new AlrmLogAdapter(this);
		listView.setAdapter(adapter);
		tvNoLog = (TextView) findViewById(R.id.no_log);
	}

	/**
	 * Keeps its rows in its own mylist, filled only through addAlrmLogToList; getItem returns the
	 * position, not the row map.
	 */
	public class AlrmLogAdapter extends BaseAdapter {
		private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
		private ArrayList<Map<String, Object>> mylist;

		/** 构造函数 */
		private AlrmLogAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			mylist = new ArrayList<Map<String, Object>>();
		}

		@Override
		public int getCount() {
			return mylist.size();// 返回数组的长度
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlrmLog alrm;
			// Inflated rows keep their four TextViews in an AlrmLog tag so recycled rows skip
			// findViewById.
			if (convertView == null) {
				alrm = new AlrmLog();
				convertView = mInflater.inflate(R.layout.sensor_alrmlog_list,
						null);
				alrm.SensorName = (TextView) convertView
						.findViewById(R.id.sensorname);
				alrm.SensorType = (TextView) convertView
						.findViewById(R.id.sensortype);
				alrm.SensorAlrmType = (TextView) convertView
						.findViewById(R.id.sensoralrmtype);
				alrm.SensorTime = (TextView) convertView
						.findViewById(R.id.sensortime);
				convertView.setTag(alrm);
			} else {
				alrm = (AlrmLog) convertView.getTag();
			}

			Map<String, Object> map = mylist.get(position);
			String name = (String) map.get("alarmdvsname");
			// The unboxing casts depend on addAlrmLogToList storing these keys as Integer values.
			int armtype = (Integer) map.get("armtype");
			int dvstype = (Integer) map.get("dvstype");
			int actiontype = (Integer) map.get("actiontype");
			int time = (Integer) map.get("time");

			// An empty device name is shown as a single space.
			if (name.equals("")) {
				name = " ";
			}
			alrm.SensorName.setText(name);

			alrm.SensorTime.setText(getTimes(time));
			// Action types without a case below, such as 3, 4, 9 or anything above 17, keep the
			// unknown-status text.
			String sensorinfo = getResources().getString(
					R.string.pppp_status_unknown);
			switch (actiontype) {
			case 1:
				sensorinfo = getString(R.string.sensor_Alarm);
				break;
			case 2:
				sensorinfo = getString(R.string.sensor_Lowbattery);
				break;
			case 5:
				sensorinfo = getString(R.string.sensor_list_Arming);
				break;
			case 6:
				sensorinfo = getString(R.string.sensor_list_disArming);
				break;
			case 7:
				sensorinfo = getString(R.string.sensor_sos);
				break;
			case 8:
				sensorinfo = getString(R.string.sensor_code);
				break;
			case 10:
				sensorinfo = getString(R.string.sensor_Doorbell);
				break;
			case 11:
				sensorinfo = getString(R.string.sensor_open);
				break;
			case 12:
				sensorinfo = getString(R.string.sensor_close);
				break;
			case 13:
				sensorinfo = getString(R.string.sensor_CameraGroups);
				break;
			case 14:
				sensorinfo = getString(R.string.sensor_cancel_alarm);
				break;
			case 15:
				sensorinfo = getString(R.string.sensor_Saved);
				break;
			case 16:
				sensorinfo = getString(R.string.sensor_Delete_all_sensors);
				break;
			case 17:
				sensorinfo = getString(R.string.sensor_stop_code);
				break;
			}

			alrm.SensorAlrmType.setText(sensorinfo);

			// Device types without a branch, such as 5, leave this null, so the type text is shown
			// empty.
			String sensorAlrmType = null;
			if (dvstype == 1) {
				sensorAlrmType = getString(R.string.sensor_type_door);
			} else if (dvstype == 2) {
				sensorAlrmType = getString(R.string.sensor_type_infrared);
			} else if (dvstype == 3) {
				sensorAlrmType = getString(R.string.sensor_type_smoke);
			} else if (dvstype == 4) {
				sensorAlrmType = getString(R.string.sensor_type_gas);
			} else if (dvstype == 7) {
				sensorAlrmType = getString(R.string.sensor_type_remote);
			} else if (dvstype == 10) {
				sensorAlrmType = getString(R.string.sensor_type_camera);
			} else if (dvstype == 11) {
				sensorAlrmType = getString(R.string.sensor_type_curtain);
			}

			alrm.SensorType.setText(sensorAlrmType);

			return convertView;
		}

		private void addAlrmLogToList(String alarmdvsname, int armtype,
				int dvstype, int actiontype, int time) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("alarmdvsname", alarmdvsname);
			map.put("armtype", armtype);
			map.put("dvstype", dvstype);
			map.put("actiontype", actiontype);
			map.put("time", time);
			// The add is synchronized on the adapter; in this file it is only reached from
			// msgHandler on the main thread.
			synchronized (this) {
				mylist.add(map);
			}
		}

		class AlrmLog {
			private TextView SensorName;
			private TextView SensorType;
			private TextView SensorAlrmType;
			private TextView SensorTime;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

	public void showDia() {
		pro = new ProgressDialog(this);
		pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pro.setMessage(getString(R.string.sensor_start_getcamerlog));
		pro.show();

	}

	/**
	 * Created on the main thread, so entries from AlrmLogBack are added and drawn there; the
	 * Bundle keys match those AlrmLogBack writes.
	 */
	public Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String alarmdvsname = data.getString("alarmdvsname");
			int armtype = data.getInt("armtype");
			int dvstype = data.getInt("dvstype");
			int actiontype = data.getInt("actiontype");
			int time = data.getInt("time");

			adapter.addAlrmLogToList(alarmdvsname, armtype, dvstype,
					actiontype, time);
			adapter.notifyDataSetChanged();

		}
	};

	/**
	 * Called once per log entry with its position nowcount and the total logcount.
	 */
	@Override
	public void AlrmLogBack(String did, String alarmdvsname, int sensorid,
			int armtype, int dvstype, int actiontype, int time, int nowcount,
			int logcount) {
		LogTools.logW("SensorAlrmLogActivity callback:" + time
				+ ",alarmdvsname:" + alarmdvsname + ",int time:" + time);
		// A logcount of 0 means there are no entries. The dialog closes and the no-log text shows,
		// and nothing is posted.
		if (logcount == 0) {
			pro.dismiss();
			tvNoLog.setVisibility(View.VISIBLE);
			return;
		}
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putString("alarmdvsname", alarmdvsname);
		b.putInt("armtype", armtype);
		b.putInt("dvstype", dvstype);
		b.putInt("actiontype", actiontype);
		b.putInt("time", time);
		msg.setData(b);
		msgHandler.sendMessage(msg);
		// nowcount counts from 0, so with logcount 3 the dialog closes on the entry with nowcount
		// 2.
		if (nowcount + 1 == logcount) {
			pro.dismiss();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimes(int times) {
		// Parsing the epoch string and formatting the sum with the same formatter and zone cancels
		// the zone offset, so times 90 gives "1970-01-01 00:01:30"; on a ParseException the result
		// is null.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		Date begin;
		try {
			begin = dfs.parse("1970-01-01 00:00:00:00");
			long time = times;
			Date end = new Date(begin.getTime() + 1000 * time);

			s = dfs.format(end);
			System.out.print(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
}
