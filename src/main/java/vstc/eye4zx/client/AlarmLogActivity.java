/*
 * Lists the stored alarm log entries for one camera, identified by the "cameraid" extra, and keeps
 * at most 30 of them. initData reads rows through DatabaseUtil: the first 30 go into the adapter
 * and each later row is deleted from the database. Tapping any row opens CameraPlayActivity with
 * the same camera extras this activity received. A new intent reloads the list for the new camera.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import object.p2pipcam.adapter.AlarmLogAdapter;
import object.p2pipcam.bean.AlarmLogBean;
import object.p2pipcam.utils.DatabaseUtil;

import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.catcherror.MyApplication;

public class AlarmLogActivity extends GlobalActivity implements
		View.OnClickListener {
	private DatabaseUtil dbUtil = null;
	private ImageView btnBack;
	private ListView listView;
	private AlarmLogAdapter adapter;

	private TextView tvNoLog;
	private TextView tv_back;
	private int camerType;
	private int streamType;
	private String did;
	private String camName;
	private String pwd;
	/**
	 * Only logged; it is not assigned in this class, so it always logs 0.
	 */
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmlog);
		findView();
		MyApplication.getInstance().addActivity(this);
		
		
		setListener();
		
		dbUtil = new DatabaseUtil(AlarmLogActivity.this);
		adapter = new AlarmLogAdapter(this);
		listView.setAdapter(adapter);
		// Every row opens the same camera; the clicked position (arg2) is not used.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(AlarmLogActivity.this,
						CameraPlayActivity.class);
				in.putExtra("stream_type", streamType);
				in.putExtra("camera_name", camName);
				in.putExtra("cameraid", did);
				in.putExtra("camera_pwd", pwd);
				in.putExtra("camera_type", camerType);
				startActivity(in);
			}
		});

		// This must run after dbUtil and the adapter exist, since initData uses both.
		getDataFromOther();
		// The empty-log view is chosen only here, so a reload from onNewIntent does not change
		// which view is visible.
		if (adapter.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			tvNoLog.setVisibility(View.GONE);
		} else{
			listView.setVisibility(View.GONE);
			tvNoLog.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取从其他页面传过来的值，
	 */
	private void getDataFromOther() {
		Intent intent = this.getIntent();
		camerType = intent.getIntExtra("camera_type", 0);
		streamType = intent.getIntExtra("stream_type", 0);
		did = intent.getStringExtra("cameraid");
		camName = intent.getStringExtra("camera_name");
		pwd = intent.getStringExtra("camera_pwd");
		Log.i("info", "AlarmLogActivity:---name:" + camName + "did:" + did
				+ "p2pMode:" + camerType + "pos:" + pos+"!!!"+streamType);
		initData();
	}

	/**
	 * 加载警报信息；
	 */
	private void initData() {
		// Clearing first keeps a reload from onNewIntent from adding the same entries twice.
		adapter.clearAllAlarmLog();	//清除所有的数据
		dbUtil.open();
		
		Cursor cursor = dbUtil.queryAllAlarmLog(did);
		int count = 0;
		if (null != cursor) {
			// Rows are kept in cursor order. For example, with 35 rows the first 30 are shown and
			// rows 31 to 35 are deleted by their createtime, logging 1 to 5.
			while (cursor.moveToNext()) {
				count++;
				if (count > 30) {	//如果超过30条则执行《删除操作》
					String createTime = cursor.getString(cursor
							.getColumnIndex("createtime"));
					String content = cursor.getString(cursor
							.getColumnIndex("content"));
					dbUtil.delAlarmLog(did, createTime);
					Log.d("tag", ""+(count - 30));
				} else {
					String createTime = cursor.getString(cursor
							.getColumnIndex("createtime"));
					String content = cursor.getString(cursor
							.getColumnIndex("content"));
					Log.d("tag", "createTime:" + createTime);
					AlarmLogBean alarmLogBean = new AlarmLogBean();
					
					// The stored English text "Motion Alarm" is shown through the localised
					// R.string.motionalarm; other content is shown as stored.
					if(content.equals("Motion Alarm")){
						content = (String) getText(R.string.motionalarm);
					}
					
					alarmLogBean.setContent(content);
					alarmLogBean.setCreatetime(createTime);
					alarmLogBean.setCamName(camName);
					adapter.addAlarmLog(alarmLogBean);
				}
			}
			adapter.notifyDataSetChanged();//更新数据
		}
		dbUtil.close();
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
	}

	private void findView() {
		btnBack = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView1);
		tvNoLog = (TextView) findViewById(R.id.no_log);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
	}

	/**
	 * setIntent is needed so getDataFromOther reads the new extras instead of those of the first
	 * intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getDataFromOther();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbUtil = null;
		adapter = null;
	}

	@Override
	public void onClick(View v) {
		// The back image and the back text both close the screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
