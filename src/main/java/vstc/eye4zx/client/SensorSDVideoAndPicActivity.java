/*
 * Shows a two-row menu for one camera: the first row opens playback of the camera's SD card video,
 * and the second opens the locally stored sensor alarm pictures. onCreate reads the camera's name,
 * ID and connection status from the launching Intent before it builds the list. The row handler
 * uses those fields to decide whether to open the next screen or show a toast. Video playback
 * needs a status of 2, and pictures need at least one database row for this camera.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.adapter.SettingListAdapter;
import object.p2pipcam.utils.DatabaseUtil;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.history.LocalPictureAndVideoActivity;

public class SensorSDVideoAndPicActivity extends GlobalActivity implements View.OnClickListener{
	private ListView mListView = null;
	private Button btn_back;
	private DatabaseUtil mDbUtil;
	private List<String> listItems;
	private String strDID;
	private String strName;
	private int online;
	private TextView tv_back;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are read before the layout is set, so strDID, strName and online are
		// filled before any row can be clicked.
		getDataFromOther();
		setContentView(R.layout.sensorpiclayout);
		MyApplication.getInstance().addActivity(this);
		findview();
		 // mDbUtil must exist before row 1 is clicked, because querySensorPicture opens it on
		 // demand.
		 mDbUtil = new DatabaseUtil(this);
		 // listItems is filled in findview, so findview must run first; the order of items there
		 // fixes positions 0 and 1 in MyOnItem.
		 SettingListAdapter adapter = new SettingListAdapter(SensorSDVideoAndPicActivity.this,listItems);
		mListView.setAdapter(adapter);
		MyOnItem listener = new MyOnItem();
		mListView.setOnItemClickListener(listener);
	}

	private void findview(){
		tv_back =(TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		listItems = new ArrayList<String>();
		listItems.add(getResources().getString(R.string.sensor_sd_video));	
		listItems.add(getResources().getString(R.string.sensor_sd_alarm_pic));
		mListView = (ListView)findViewById(R.id.list);
		btn_back=(Button)findViewById(R.id.back);
		btn_back.setOnClickListener(this);
	}
	private void getDataFromOther()
	{
		Intent intent = getIntent();
		strName=intent.getStringExtra("camera_name");
		strDID=intent.getStringExtra("cameraid");
		String strUser = intent.getStringExtra("camera_user");
		// Defaults to -1 when the extra is absent, and the row handler treats that as not online.
		online =intent.getIntExtra("pppp_status", -1);
		Log.d("tag", "PlayBackTFActivity  strName:"+strName+" strDID:"+strDID+" strUser:"+strUser);
	}
	/**
	 * Opens the database, counts the rows for strDID, then closes the cursor and the database, so
	 * each click gets a fresh count.
	 */
	private int querySensorPicture() { 
        
        mDbUtil.open();        

        Cursor mCursor = mDbUtil.queryAllSensorPicture(strDID);   
        
        int count = mCursor.getCount(); 
        
        mCursor.close(); 
        
        mDbUtil.close();
       
 
       return count;
          
}
	public void onClick(View v) {
		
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
	
public class MyOnItem implements AdapterView.OnItemClickListener
{
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		// Position follows listItems order: 0 is SD video and 1 is alarm pictures; any other
		// position does nothing.
		switch(position)
	    {
	    case 0:
	    	// Only status 2 is let through; any other value, including the default -1, shows the
	    	// not-online toast.
	    	if (online ==2) {

				Intent it1 = new Intent();
				it1.setClass(SensorSDVideoAndPicActivity.this,
						ITFPlayActivity.class);
				it1.putExtra("did", strDID);
				it1.putExtra("name", strName);		

				startActivity(it1);

			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getText(R.string.camera_list_notonline),
						Toast.LENGTH_SHORT).show();
			}
	    	break;
	    case 1:
	    	// A count of zero shows a no-pictures toast instead of opening an empty list.
	    	if(querySensorPicture()>0){
			Intent it4 = new Intent();
			it4.setClass(SensorSDVideoAndPicActivity.this, LocalPictureAndVideoActivity.class);
			// Uses the cameraid and camera_name keys here, unlike the did and name keys passed to
			// ITFPlayActivity above.
			it4.putExtra("cameraid", strDID);
			it4.putExtra("camera_name", strName);
			it4.putExtra("isSensorPic", 1);
			startActivity(it4);
	    	}else{
	    		Toast.makeText(getApplicationContext(), getResources().getText(R.string.localpic_no), Toast.LENGTH_SHORT).show();
	    	}
			break;

	    }
	}

}
}
