/*
 * Lists cameras passed in the "listcamera" intent extra and opens either their stored local media
 * or, if online, their remote SD-card recordings. The two buttons switch the adapter's mode
 * between 1 (local) and 2 (remote), and a row click branches on that mode. A
 * "camera_status_change" broadcast updates a camera's status in the adapter while the screen is
 * open.
 */
package vstc.eye4zx.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import object.p2pipcam.adapter.PictureActivityAdapter;
import vstc.eye4zx.bean.CameraParamsBean;

import vstc.eye4zx.catcherror.MyApplication;

public class VideoActivity extends GlobalActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance shares it; ownList remembers which list this instance set.
	 */
	private static ArrayList<CameraParamsBean> arrayList;
	private ArrayList<CameraParamsBean> ownList;
	private ListView listView;
	private Button bntPhone;
	private Button bntRemote;
	private MyStatusBroadCast broadcast;

	private PictureActivityAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromOther();
		setContentView(R.layout.pictureactivity);
		MyApplication.getInstance().addActivity(this);
		findView();
		setListener();
		mAdapter = new PictureActivityAdapter(this, arrayList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		broadcast = new MyStatusBroadCast();
		IntentFilter filter = new IntentFilter("camera_status_change");
		registerReceiver(broadcast, filter);
	}

	private void setListener() {
		bntPhone.setOnClickListener(this);
		bntRemote.setOnClickListener(this);
	}

	private void getDataFromOther() {
		// The extra is used as is; a missing extra leaves both lists null.
		arrayList = (ArrayList<CameraParamsBean>) getIntent()
				.getSerializableExtra("listcamera");
		ownList = arrayList;
	}

	private void findView() {
		bntPhone = (Button) findViewById(R.id.picture_phone);
		bntRemote = (Button) findViewById(R.id.picture_remote);
		listView = (ListView) findViewById(R.id.piclistview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_phone:
			bntPhone.setBackgroundResource(R.drawable.checktopleft_pressed);
			bntRemote.setBackgroundResource(R.drawable.checkright_normal);
			// 1: 本地录像
			mAdapter.setMode(1);
			break;
		case R.id.picture_remote:
			bntRemote.setBackgroundResource(R.drawable.checkright_pressed);
			bntPhone.setBackgroundResource(R.drawable.checkleft_normal);
			// 2: 远程录像
			mAdapter.setMode(2);
			break;
		}
		// Refreshes the rows so they redraw for the new mode.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexing ownList works because the adapter was built on the same list, so positions
		// match.
		CameraParamsBean mParamsBean = ownList.get(position);
		String did = mParamsBean.getDid();
		String name = mParamsBean.getName();
		String pwd = mParamsBean.getPwd();
		String user = mParamsBean.getUser();
		int status = mParamsBean.getStatus();
		int mode = mAdapter.getMode();
		switch (mode) {
		case 1:
			Intent intentpic = new Intent(this, CameraLocalPicVideoAndSDCardActivity.class);
			intentpic.putExtra("camera_name", name);
			intentpic.putExtra("cameraid", did);
			startActivity(intentpic);
			break;
		case 2:
			// Status 2 is the only state that opens remote recordings; the status can change
			// through the broadcast receiver.
			if (status == 2) { // 在线
				Intent intentVid = new Intent(this, SensorSDVideoAndPicActivity.class);
				intentVid.putExtra("camera_name", name);
				intentVid.putExtra("cameraid", did);
				intentVid.putExtra("camera_pwd", pwd);
				intentVid.putExtra("camera_user", user);
				intentVid.putExtra("pppp_status", status);
				startActivity(intentVid);
			} else {
				showToast(R.string.remote_video_offline);
			}

			break;

		}
	}

	public void  showToast(String content){
	    Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	} 
	
	/**
	 * Uses a long duration, unlike the text version, which is short.
	 */
	public void  showToast(int rid){
	    Toast.makeText(this, getResources().getString(rid), Toast.LENGTH_LONG).show();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was registered in onCreate, so it is always registered at this point.
		unregisterReceiver(broadcast);
		// Clears the static list only if it is still this instance's own; if a later instance has
		// already replaced it, that list is left alone.
		if (arrayList != null && arrayList == ownList) {
			arrayList.clear();
			arrayList = null;
		}

	}

	private class MyStatusBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("camera_status_change".equals(action)) {
				String did = intent.getStringExtra("cameraid");
				int status = intent.getIntExtra("pppp_status", 0);
				// The adapter finds the camera by did and stores the new status; 0 is used when
				// the extra is absent.
				mAdapter.changeCameraStatus(did, status);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
