/*
 * Shows a full-screen doorbell alarm. onCreate copies the ringing device's name, id, credentials,
 * event and time from the launching intent into the static mDoorBell and shows them. It then
 * starts a TimingTask, which starts a looping ringtone and closes the screen after 15 seconds. Any
 * close goes through finish, which posts what 2 to MediaPlayerHandler so the sound stops and the
 * music volume is restored. updateEvent can replace the shown event while the screen is open. The
 * look button first refreshes the device from the camera database, then opens either the splash
 * screen or CameraPlayActivity.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.bean.DoorBellDevice;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

/**
 * 门铃报警
 *
 */
@SuppressWarnings("deprecation")
public class DoorBellAlarmActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance; MediaPlayerHandler passes it to sensorAlarmSound
	 * as the context that starts the ringtone.
	 */
	public static Context mContext;
	private ImageView door_Imageview;
	private TextView cancel;
	private TextView look = null;
	private static DatabaseUtil dbUtil = null;
	private AnimationDrawable animationDrawable;
	private String did;
	/**
	 * Shared by onCreate, updateEvent, getData and onClick; whichever ran last decides which
	 * device the look button opens.
	 */
	private static DoorBellDevice mDoorBell=null; 
	/**
	 * Null means no ringtone is playing; sensorAlarmSound creates it only while null and sets it
	 * back to null after stopping it.
	 */
	public static MediaPlayer sensorMediaPlayer = null;// 报警铃声
	/**
	 * Music-stream volume saved before the ringtone raises it to maximum, and written back when
	 * the ringtone stops.
	 */
	public static int currentVolume;
	/**
	 * Static so the static updateHandler can write to them; they are assigned in initView, so that
	 * handler relies on this screen having been created.
	 */
	private static TextView cameraName;
	private static TextView cameraEvent;
	public static AudioManager mAudioManager;
	private HomeWatcher mHomeWatcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.doorbellview);
		mContext = this;
		// Replaces any device that updateEvent set before this screen existed.
		mDoorBell = new DoorBellDevice();
		dbUtil = new DatabaseUtil(this);
		Intent intent = this.getIntent();
		// Must run before the texts below are set, because cameraName and cameraEvent are assigned
		// inside initView.
		initView();
		if (intent != null) {
			mDoorBell.setName(intent.getStringExtra("name"));
			mDoorBell.setDevPwd(intent.getStringExtra("pwd"));
			mDoorBell.setDid(intent.getStringExtra("did"));
			mDoorBell.setUser(intent.getStringExtra("user"));
			mDoorBell.setEvent(intent.getStringExtra("event"));
			// The extra named "data" holds the event time and is passed to time(), which expects
			// "0" or a compact digit string.
			mDoorBell.setDate(intent.getStringExtra("data"));
			did = intent.getStringExtra("did");
			cameraName.setText(mDoorBell.getName());
			cameraEvent.setText(mDoorBell.getEvent() + " " +time(mDoorBell.getDate()));
			// The task posts what 1 to start the ringtone before it runs, then calls finish after
			// its 15-second sleep.
			TimingTask task = new TimingTask(this);
			task.execute();
		}
	}

	private void initView() {
		door_Imageview = (ImageView) findViewById(R.id.doorbell_moving);
		door_Imageview.setBackgroundResource(R.anim.doorbell_moving);
		// The cast works only because the background set on the line above is an animation
		// resource.
		animationDrawable = (AnimationDrawable) door_Imageview.getBackground();
		animationDrawable.start();
		
		cancel = (TextView) findViewById(R.id.doorbell_cancel);
		cancel.setOnClickListener(this);
		look = (TextView) findViewById(R.id.doorbell_look);
		look.setOnClickListener(this);
		cameraName = (TextView) findViewById(R.id.cameradoorname);
		cameraName.setText("");
		cameraEvent = (TextView) findViewById(R.id.cameradoortime);
		cameraEvent.setText("");
		// A Home press calls finish, which also stops the ringtone; finish calls stopWatch to end
		// this watch.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher
				.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						finish();
					}

					@Override
					public void onHomeLongPressed() {
					}
				});
		mHomeWatcher.startWatch();
	}
	/**
	 * "0" means now, formatted by getTime. Any other value is split by inserting separators; each
	 * index counts the characters already added. For example, "12345678901234" becomes "1234-56-78
	 * 90:12:34". The input must be at least 12 characters long, or the last insert throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String time(String time){
		String time1 = "";
		if(time.equals("0")){
			time1 = getTime();
		}else{
			StringBuilder sb = new StringBuilder(time);  
			sb.insert(4, "-");  
			sb.insert(7, "-");
			sb.insert(10, " "); 
			sb.insert(13, ":"); 
			sb.insert(16, ":"); 
			time1 = sb.toString();
 		}
		return time1;
	}
	/**
	 * Formats the current moment in the device's default time zone, in the same layout that time()
	 * builds.
	 */
	private static String getTime(){
	    Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}
	/*** 解析报警广播  ***/
	public static void updateEvent(String did, String user, String pwd,
			String name, String event, String data) {
		// The event is dropped unless did, name and event are all non-null. The text is posted to
		// updateHandler rather than written here, so the views are changed on that handler's
		// thread.
		if ((did != null) && (name != null) && (event != null)) {
			if(mDoorBell == null){
				mDoorBell = new DoorBellDevice();
			}
			mDoorBell.setName(name);
			mDoorBell.setDid(did);
			mDoorBell.setEvent(event);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("name", name);
			b.putString("event", event);
			b.putString("data", data);
			msg.setData(b);
			updateHandler.sendMessage(msg);
		}
	}

	public static Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			cameraName.setText(b.getString("name"));
			// Uses the same time() rules as onCreate, so "data" must be "0" or a digit string of
			// at least 12 characters.
			cameraEvent.setText(b.getString("event")+ " " + " " + time(b.getString("data")));
		}
	};
	/*** 控制报警声音Handler ***/
	public static Handler MediaPlayerHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			int  what= msg.what;
			sensorAlarmSound(mContext, what);
		}
	};
	/**
	 * 播放、停止声音(MediaPlayer)
	 * 
	 * @param c
	 * @param id(1：播放，2：停止)
	 */
	@SuppressWarnings("deprecation")
	public static void sensorAlarmSound(Context c, int id) {
		// A second start request while the player exists does nothing, so the saved volume is
		// never overwritten by the raised maximum.
		if (id == 1) {
			if (sensorMediaPlayer == null) {
				mAudioManager = (AudioManager) c.getSystemService(AUDIO_SERVICE);
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume, 0x0008); 
				// Looping is enabled below, so this ringtone keeps playing until a stop request or
				// until the screen closes.
				sensorMediaPlayer = MediaPlayer.create(c, R.raw.doorbell);
				sensorMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();// 播放完成后
							}
						});
				sensorMediaPlayer.setLooping(true);
				sensorMediaPlayer.start();
				
			}
		}
		// Restores the saved volume, then stops and releases the player. Nulling it lets the next
		// start create a new one. Any exception is swallowed, so finish never fails at this point.
		if (id == 2 && sensorMediaPlayer != null) {
			try{
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0x0008); 
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}catch(Exception e){
				
			}
			
		}
	}
	/**
	 * Walks every camera row, reading columns 1 to 7 as name, did, user, pwd, linktype, status and
	 * typezoom. It copies the first row whose did matches id, ignoring case, into mDoorBell and
	 * stops there. With no match, mDoorBell keeps what the intent or updateEvent set.
	 */
	private static void getData(String id) {
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		if (cursor != null) {
			LogTools.LogWe("cursor != null"+cursor.getCount());
			String name = null, did = null, user = null, pwd = null, linktype = null, status = null;
			int typezoom = 0;
			while (cursor.moveToNext()) {
				name = cursor.getString(1);
				did = cursor.getString(2);
				user = cursor.getString(3);
				pwd = cursor.getString(4);
				linktype = cursor.getString(5);
				status = cursor.getString(6);
				typezoom = cursor.getInt(7);
				LogTools.LogWe("id"+id + "did"+did);
				if(id.equalsIgnoreCase(did)){
					mDoorBell.setName(name);
					mDoorBell.setDevPwd(pwd);
					mDoorBell.setDid(did);
					mDoorBell.setUser(user);
					mDoorBell.setTypezoom(typezoom);
					mDoorBell.setStatus(status);
					mDoorBell.setLinktype(linktype);
					LogTools.LogWe("Lockactivity getCameraList:"+did+"---name:"+ name
							+",status:"+status+",linktype:"+ linktype +",typezoom:"+ typezoom);
					break;
				}			
			}	
		}else{
			LogTools.LogWe("cursor == null");
		}
		cursor.close();
		dbUtil.close();
	}
	@Override
	public void finish() {
		super.finish();
		
		MediaPlayerHandler.sendEmptyMessage(2);
		mHomeWatcher.stopWatch();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	/**
	 * onPreExecute runs before the background sleep and requests the ringtone, so the sound starts
	 * as soon as the task is executed.
	 */
	class TimingTask extends AsyncTask<Void, Integer, Integer>{

		private Context context;
		
		public TimingTask(Context context) {
			this.context = context;
			
		}
		@Override
		protected void onPreExecute() {
			MediaPlayerHandler.sendEmptyMessage(1);
		}
		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				Thread.sleep(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Integer integer) {
			finish();
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.doorbell_cancel:
			// Stores "0" as the alarm device id, where the look path below stores the real id.
			AlarmStartSharedPreferenceUtil.putAlarmDID(this, "0");
			finish();
			break;
		case R.id.doorbell_look:	
			// Loads the stored user, password and zoom type for this did before they are passed
			// on.
			getData(mDoorBell.getDid());
			// If the "isexit" preference is false, the device id is saved for the splash screen
			// and that screen is loaded by class name. If the class is not found, the error is
			// only printed and this screen stays open.
			if (!MySharedPreferenceUtil.getBoolean(this,
					"isexit", false)) {
				try {
					LogTools.LogWe("nostart application,start app and make tag");
					AlarmStartSharedPreferenceUtil.putAlarmDID(this, mDoorBell.getDid());
					Intent intent = new Intent(DoorBellAlarmActivity.this,
							Class.forName("vstc.eye4zx.activity.BSplashActivity"));
					startActivity(intent);
					finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				LogTools.LogWe("start application,start play");
                // Otherwise the player opens directly, with the device's credentials and fixed
                // values marking it as an alarm playback.
                Intent in = new Intent(this,
						CameraPlayActivity.class);
				
				in.putExtra("camera_name", mDoorBell.getName());
				in.putExtra("cameraid", mDoorBell.getDid());
				in.putExtra("camera_user", mDoorBell.getUser());
				in.putExtra("camera_pwd", mDoorBell.getDevPwd());
				in.putExtra("isAlarm",1);
				in.putExtra("camera_type",1);
	            in.putExtra("enterFlag", "play");
	            in.putExtra("type_zoom",mDoorBell.getTypezoom());
	            in.putExtra("position", "1");
		        in.putExtra("pppp_status", 2);
				startActivity(in);
				finish();
			}
			
			break;

		default:
			break;
		}
	}
}
