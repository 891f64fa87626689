/*
 * Shows the cameras held in the shared LocalCameraData.listItems and opens the local picture and
 * video browser for the tapped one. Each onResume may start the lock screen, then posts run 100 ms
 * later on the main-thread Handler. run counts each camera's pictures and videos through
 * DatabaseUtil, stores the counts back into LocalCameraData and refreshes the adapter. onItemClick
 * indexes the same static list by row position to read the camera name and id it passes on, so
 * that list has to match the rows shown.
 */
package vstc.eye4zx.history;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

import object.p2pipcam.adapter.LocationPicAndVideoAdapter;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.CameraLocalPicVideoAndSDCardActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class LocalPicAndVideoActivity extends GlobalActivity implements AdapterView.OnItemClickListener{
	private ListView listviewCamera=null;
	private LocationPicAndVideoAdapter listAdapter=null;
	/**
	 * Shorter screen side in pixels, set by findview; the adapter gets a fifth of it.
	 */
	private int wh=0;
	private Map<String, Object> map;
	
	private DatabaseUtil dbUtil =null;
	private Handler getCountHandler = new Handler();
	private ArrayList<Map<String, Object>> list;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_pic_video);
		
		
		MyApplication.getInstance().addActivity(this);
		findview();
		dbUtil = new DatabaseUtil(this);
	}
	
	@Override
	public void onResume(){
		Log.i("info", "LocalPicAndVideoActivity onResume");
	    super.onResume();
	    // The lock screen is started only when the start_home flag is true and a lock_pwd value is
	    // stored.
	    if(MySharedPreferenceUtil.getBoolean(this, "start_home", false)) {
	    	// 判断是否设置了密码
	    	String pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
	    	if(pwd != null){
				// 如果设置了密码,就开启锁屏activity
	    		HomeWatcher.startLockActivity(this);
			}
	    }
	    
	    // Every resume queues one more refresh pass, so counts changed while this screen was
	    // hidden show up on return.
	    getCountHandler.postDelayed(run, 100);

	    Log.i("info", "LocalPicAndVideoActivity onResume  2");
	}
	
	@Override
	protected void onStop(){
		
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	private void findview() {
		listviewCamera=(ListView) findViewById(R.id.listviewCamera);
		listviewCamera.setOnItemClickListener(this);
		int width =getWindowManager().getDefaultDisplay().getWidth();
		int height =getWindowManager().getDefaultDisplay().getHeight();
		// For a 1080x1920 display wh is 1080, so the adapter below is built with 216.
		wh=width>height?height:width;
		
		
		// Holds a reference to the static list, not a copy, so later changes to
		// LocalCameraData.listItems are seen here.
		list = LocalCameraData.listItems;
		
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LocalPicAndVideoActivity.this.finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
		
		listAdapter=new LocationPicAndVideoAdapter(this,this,wh/5);
		listviewCamera.setAdapter(listAdapter);
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Name and id come from the camera_name and cameraid keys of the entry at the tapped
		// position and are sent as strings.
		Intent it=new Intent(LocalPicAndVideoActivity.this,CameraLocalPicVideoAndSDCardActivity.class);
		String name=list.get(position).get("camera_name").toString();
		String did=list.get(position).get("cameraid").toString();
		it.putExtra("camera_name", name);
		it.putExtra("cameraid", did);
		it.putExtra("isSensorPic", 0);
		LocalPicAndVideoActivity.this.startActivity(it);
	}
	
	/**
	 * Opens the database, counts the rows queryAllPicture returns for the camera id, then closes
	 * the cursor before the database; each call pays a full open and close.
	 */
	public int getPicNumber(String did){
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllPicture(did);
		int PicNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		return PicNumber;
	}
	
	/**
	 * Same pattern as getPicNumber, using queryAllVideo.
	 */
	public int getVideoNumber(String did){
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllVideo(did);
		int VideoNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		return VideoNumber;
	}
	
	/**
	 * The loop bound is read once; for each camera id both count queries run synchronously on the
	 * main thread and their results are written into LocalCameraData.
	 */
	Runnable run = new Runnable() {
	 		public void run() {
	 			int size = LocalCameraData.listItems.size();
	 			
	 			for (int i = 0; i < size; i++) {
					String strDID = (String) LocalCameraData.listItems.get(i).get("cameraid");
					
					LocalCameraData.upDateCameraPictureNumber(strDID, getPicNumber(strDID));
					LocalCameraData.upDateCameraVideoNumber(strDID, getVideoNumber(strDID));
					// The adapter is notified after each camera, so the list redraws once per
					// entry rather than once at the end.
					listAdapter.notifyDataSetChanged();
				}
	 		}
	};
}
