/*
 * Lets the user pick the app's alarm ringtone and alert mode, which are shown in the screen's two
 * rows. Tapping a row opens a single-choice dialog. For the ringtone row the list comes from
 * RingtoneUtil and each tap previews the file; for the alert row the list is a string-array
 * resource. OK writes the choice through BridgeService.settingData and then re-reads SettingData
 * so the label shows the stored value. A right swipe longer than MINLEN pixels closes the screen.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.utils.RingtoneUtil;
import object.p2pipcam.utils.SettingData;

import vstc.eye4zx.catcherror.MyApplication;

public class SettingRingtoneActivity extends GlobalActivity implements View.OnClickListener{
	private RelativeLayout systemAllRing,alertWay;
	private TextView tvSystemRingNoti,tvAllRing,tv_back,tvAlertWay;
	private SettingData settingData;
	private List<List<String>> childArray;
	private List<RingtoneUtil.Song> listSong;
	private String[] alertWayArrayName;
	private ImageView btnBack;
	private RingtoneUtil ru;
	private static final int notification = 1;
	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a swipe back.
	 */
	private final int MINLEN=100;
	private GestureDetector mGustureDetector;
	private MyGestureDetector mydetector;
	boolean childClick = false;
	MediaPlayer mp;
	Ringtone ring;
	RingtoneManager rm = new RingtoneManager(this);
	private MediaPlayer media;
	boolean curryRingisRight = true;
	/**
	 * Index of the item last tapped in the open dialog; it is reset to 0 on dismiss to match the
	 * dialog's first checked item.
	 */
	private int youChoose = 0;
	private void getresource()
	{
		alertWayArrayName = getResources().getStringArray(R.array.alert_way_array_name);
	}
	public void InitView()
	{
		systemAllRing = (RelativeLayout)findViewById(R.id.reSystemAllRing);
		systemAllRing.setOnClickListener(new MyOnclick());
		alertWay = (RelativeLayout)findViewById(R.id.reAlertWay);
		alertWay.setOnClickListener(new MyOnclick());
		tvAllRing = (TextView)findViewById(R.id.tvSystemAllRing);
		tvAlertWay = (TextView)findViewById(R.id.tvAlertWay);
	}
	/**
	 * InitView must run first, or the label check below throws.
	 */
	public void setValues()
	{	
		// appInit refreshes the static alertWay and ringToneName values read just below.
		SettingData.appInit();
		if(tvAlertWay != null && tvAllRing != null){
			
			tvAlertWay.setText(SettingData.alertWay);
			tvAllRing.setText(SettingData.ringToneName);
		}
		else
		{
			throw new RuntimeException("tvAllRing or tvAlertWay is null !");
		}

	}
	/**
	 * Order matters: getresource fills alertWayArrayName before any dialog uses it, InitView runs
	 * before setValues, and media is created so playRingtone has a player to release.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_setting);
		MyApplication.getInstance().addActivity(this);
		getresource();
		InitView();
		btnBack = (ImageView) findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		childArray = new ArrayList<List<String>>();		
		ru = new RingtoneUtil(this);	
		media = new MediaPlayer();
		settingData = new SettingData(this);
		setValues();
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this,mydetector);
	}
	/**
	 * Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
	 * over child views that consume the touch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev){		
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onStop() {
		
		if (mp != null) {
			mp.stop();
		}
		super.onStop();
	}
	private void printSonglist(List<String> list){
		for(String song:list){
			System.out.println(song);
		}
	}
	private void updataView(){
		
	}
	private void println(String list[]){
		for(String s:list){
			System.out.println(s);
		}
	}
	/**
	 * Builds dialog labels in the same order as songs, so a dialog index maps straight to an entry
	 * in listSong.
	 */
	private String[] getTitle(List<RingtoneUtil.Song> songs){
		String r[] = new String[songs.size()];
		int i = 0;
		for(RingtoneUtil.Song song:songs){
			r[i++] = song.name;
		}
		return r;
	}
	/**
	 * Previews a sound file with a new MediaPlayer. The previous player is released first.
	 * curryRingisRight ends false if that release threw or if create failed.
	 */
	private void playRingtone(String name)
	{
		curryRingisRight = true;
		System.out.println("\u00b7\ufffd\ufffd-------"+name);
		Uri uri = Uri.fromFile(new File(name));
		try
		{
			if (media!=null)
			{
				media.release();
			}
		}
		catch(IllegalStateException ill){
			curryRingisRight = false;
			ill.printStackTrace();
		}
		
		// MediaPlayer.create returns null when the file cannot be prepared, and that case is
		// handled below.
		media = MediaPlayer.create(this, uri);
		if(media == null)
		{
			curryRingisRight = false;
			showMsg(getResources().getString(R.string.ring_not),this);
		}else
		{
			media.start();
		}
	}

	private void showMsg(String s,Context c)
	{
		Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
	}
	private void stopPlayRingtone()
	{
		if(ring != null)
			ring.stop();
	}
	protected void onDestroy() {
		
		if (mp != null&&mp.isPlaying()) {
			mp.release();
		}
		super.onDestroy();
	}
	/**
	 * index 0 means the ringtone list, which needs listSong filled beforehand; 1 means the
	 * alert-way list.
	 */
	public void showRingtoneDialog(final String[] items,final int index)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Log.i("info", "index:"+index);
		if(index == 0)
			builder.setTitle(R.string.ring_choice);
		else builder.setTitle(R.string.ring_mode);
		// The first item starts checked, which matches youChoose's starting value of 0.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				youChoose = which;

				// Only ringtone items are previewed; alert-way taps just record the choice.
				if(index == 0)
				{
					String ringPath= listSong.get(which).path;
					playRingtone(ringPath);
				}
			}
		});
		
		builder.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				stopPlayRingtone();
				// If OK is pressed without tapping an item, youChoose is still 0 and the first
				// entry is saved.
				if(index == 1)
				{
					String temp = alertWayArrayName[youChoose];
					tvAlertWay.setText(temp);
					BridgeService.settingData.putString("alert_way", temp);

				}else
				{
					// Both name and path are stored; the label is then read back from SettingData
					// after appInit rather than set from name directly.
					String name = listSong.get(youChoose).name;
					String path = listSong.get(youChoose).path;
					BridgeService.settingData.putString("ringtone_name", name);
					BridgeService.settingData.putString("ringtone_path", path);
					SettingData.appInit();
					System.out.println("The song name is "+SettingData.ringToneName);
					tvAllRing.setText(SettingData.ringToneName);
					

				}
			}
		});
		
		
		builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				stopPlayRingtone();
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Dismiss follows both OK and cancel, so the preview player is released and the choice
		// reset each time.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				youChoose = 0;
				if(media != null){
					media.release();
				}
			}
		});
	}

	public void onClick(View v) {
		int i = v.getId();
		if(i == R.id.back)
		{
			finish();
		}else if (i == R.id.tv_back) {
			finish();
		}
	}
	
	class MyOnclick implements View.OnClickListener
	{
		
		public void onClick(View v) {
			// The song list is reloaded on each click; any click not from systemAllRing is treated
			// as the alert-way row.
			if(v == systemAllRing)
			{				
				listSong = ru.getSystemAllRingtone();
				showRingtoneDialog(getTitle(listSong),0);
			}else
			{
				showRingtoneDialog(alertWayArrayName,1);
			}
		}
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float fromLocation = e1.getX();
			float endLocation = e2.getX();
			// Only left-to-right flings count: from x=50 to x=200 is 150, which is more than 100,
			// so the screen finishes.
			if(fromLocation < endLocation && endLocation - fromLocation >
					MINLEN)
			{
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			} 
			return super.onFling(e1, e2, velocityX, velocityY);
		
	}
	
}
}
