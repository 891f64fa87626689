/*
 * Full-screen alarm shown for a camera push. It fills an AlarmDevice from the launch intent, shows
 * the camera name and time, plays a looping alarm sound, and keeps the screen awake while resumed.
 * The sound is driven only through MediaPlayerHandler messages: 1 starts it and 2 stops it. Each
 * start is followed by a stop delayed by 30 s, and finish and updateEvent remove that pending stop
 * before posting their own. Static fields share the current screen, device and player with other
 * classes, so updateEvent and the stop callbacks from MessageReceiver and BridgeService act on
 * whichever instance last ran onCreate.
 */
package vstc.eye4zx.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.AlarmDevice;
import vstc.eye4zx.bean.affair.AlarmAffiar;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.push.data.MessageReceiver;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.Utils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.HomeWatcher;

public class LockAlarmActivity extends BaseActivity2 implements
        View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {
    /**
     * Uid of the alarming device, taken from the launch intent in onCreate.
     */
    public static String did;
    /**
     * Last created instance. MediaPlayerHandler passes it to sensorAlarmSound to build the player,
     * so it must be set before message 1 is handled.
     */
    public static Context mContext;
    private AnimationDrawable animationDrawable;
    private ImageView alarm_Imageview;
    private PowerManager.WakeLock mWakelock;
    private TextView cancel, look;
    private HomeWatcher mHomeWatcher;
    /**
     * Device shown on this screen. updateEvent and getData rewrite it in place rather than
     * replacing this screen's data elsewhere.
     */
    public static AlarmDevice mAlarmDevice;
    /**
     * Static so that updateHandler can set them without an instance; they point at the views of
     * the last onCreate.
     */
    public static TextView cameraName, cameraEvent;
    private static DatabaseUtil dbUtil;
    /**
     * Set only by sensorAlarmSound when a sound starts; the ringer receiver and the stop path rely
     * on it having been set then.
     */
    public static AudioManager mAudioManager;

    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but held only between onResume and onPause, so the screen is woken and kept
        // on only while this screen is in front.
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lock_alarm);
        // Set before message 1 is posted below, because the handler builds the player from this
        // context.
        mContext = this;
        Intent intent = getIntent();
        mAlarmDevice = new AlarmDevice();
        dbUtil = new DatabaseUtil(mContext);
        alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);
        alarm_Imageview.setBackgroundResource(R.drawable.lock_moving);
        animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
        animationDrawable.start();
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        look = (TextView) findViewById(R.id.look);
        look.setOnClickListener(this);
        cameraName = ((TextView) findViewById(R.id.cameraname));
        cameraName.setText("");
        cameraEvent = ((TextView) findViewById(R.id.cameratime));
        cameraEvent.setText("");

        MessageReceiver.setStopLockAlarmInterface(this);
        BridgeService.setStopP2pLockAlarmInterface(this);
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
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(mReceiver, mFilter);
        // The intent carries an AlarmAffiar under "alarm", or (from the push receiver) its fields
        // as did/name/user/pwd/event/data. Every field below is read from it.
        if (intent != null) {
            AlarmAffiar alarm = (AlarmAffiar) intent
                    .getSerializableExtra("alarm");
            if (alarm == null) alarm = new AlarmAffiar(intent.getStringExtra("did"), intent.getStringExtra("name"), intent.getStringExtra("user"), intent.getStringExtra("pwd"), intent.getStringExtra("event"), intent.getStringExtra("data"));
            mAlarmDevice.setName(alarm.getLinkname());
            mAlarmDevice.setDevPwd(alarm.getPwd());
            mAlarmDevice.setId(alarm.getUid());
            mAlarmDevice.setUser(alarm.getUser());
            mAlarmDevice.setEvent(alarm.getEvent());
            // A date of "0" shows the current time instead; see time().
            mAlarmDevice.setTime(time(alarm.getDate()));
            did = alarm.getUid();

            cameraName.setText(mAlarmDevice.getName());
            cameraEvent.setText(mAlarmDevice.getTime());
            // Message 1 starts the looping sound. It is posted only when an intent is present,
            // while the delayed stop below is always queued.
            MediaPlayerHandler.sendEmptyMessage(1);
        }
        // Stops the sound after 30000 ms unless the screen has been closed or refreshed first.
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balanced by the release in onPause: each resume acquires once and each pause releases
        // once.
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();
    }

    /**
     * Keeps the alarm volume in line with the ringer while the alarm plays. Silent or vibrate
     * mutes the music stream and normal raises it to maximum, the same mapping sensorAlarmSound
     * applies at start.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        // Acts only while a sound is playing; with no player the volume is left
                        // alone.
                        if (sensorMediaPlayer != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        }

                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        if (sensorMediaPlayer != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        }
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        if (sensorMediaPlayer != null) {
                            // mAudioManager is never null here, because sensorAlarmSound sets it
                            // just before it creates sensorMediaPlayer.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        }
                        break;
                    default:

                        break;
                }
            }
        }

    };


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Turns a 14-digit stamp into a readable one by inserting separators at growing offsets, each
     * offset counting the earlier inserts. "yyyyMMddHHmmss" becomes "yyyy-MMddHHmmss" at 4,
     * "yyyy-MM-ddHHmmss" at 7, "yyyy-MM-dd HHmmss" at 10, "yyyy-MM-dd HH:mmss" at 13 and
     * "yyyy-MM-dd HH:mm:ss" at 16. The input needs at least 12 characters or an insert throws, and
     * a null input throws on equals.
     */
    private static String time(String time) {
        if (time.equals("0")) {
            return getTime();
        } else {
            StringBuilder sb = new StringBuilder(time);
            sb.insert(4, "-");
            sb.insert(7, "-");
            sb.insert(10, " ");
            sb.insert(13, ":");
            sb.insert(16, ":");
            return sb.toString();
        }
    }

    private static String getTime() {
        Date date = new Date();
        // Same pattern as the output of time(), so both cases display alike.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Stops the sound, the home watcher and both stop callbacks, so the services no longer call
     * into a finished screen. The pending 30 s stop is dropped, so it cannot cut short the sound
     * of an alarm screen opened after this one.
     */
    @Override
    public void finish() {
        super.finish();
        MediaPlayerHandler.removeMessages(2);
        MediaPlayerHandler.sendEmptyMessage(2);
        mHomeWatcher.stopWatch();
        MessageReceiver.setStopLockAlarmInterfaceToNull();
        BridgeService.setStopP2pLockAlarmInterfaceToNull();
    }

    /**
     * Cancel only closes the screen. Look either hands the push back to the app or opens playback,
     * and closes this screen in both cases.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.look:
                int pushType = getIntent().getIntExtra("pushType", 0);
                int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                String customContent = getIntent().getStringExtra("customContent");
                // Push types 8, 7, 1 and 2, with status 2 and a non-null customContent, go to
                // Utils.startApp with the same three extras in a new task. Every other combination
                // opens PushPlayAcitvity, including one where customContent is missing.
                if ((pushType == 8 || pushType == 7 || pushType == 1 || pushType == 2) && pushStatus == 2 && customContent != null) {
                    Intent intentA = new Intent();
                    intentA.putExtra("pushType", pushType);
                    intentA.putExtra("pushStatus", pushStatus);
                    intentA.putExtra("customContent", customContent);
                    intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.startApp(this, intentA);
                    finish();
                } else {
                    // Clears any earlier playback screen before a new one starts.
                    PushPlayAcitvity.clearOldActivity();
                    intent = new Intent(this, PushPlayAcitvity.class);
                    // Time, name and id come from mAlarmDevice, so name and id reflect the last
                    // updateEvent. The tfcard flag is read straight from the launch intent.
                    PushBean pushBean = new PushBean(mAlarmDevice.getTime(), getIntent().getStringExtra("tfcard"), mAlarmDevice.getName(), mAlarmDevice.getId());
                    intent.putExtra("pushBean", pushBean);
                    String push_dz = "";
                    String push_event = "doorbell";
                    // dz is read before event. A customContent that is null, not JSON or lacks dz
                    // keeps both defaults, and one lacking only event keeps "doorbell".
                    try {
                        JSONObject jobj = new JSONObject(customContent);
                        push_dz = jobj.getString("dz");
                        push_event = jobj.getString("event");
                    } catch (Exception e) {

                    }
                    intent.putExtra("doorbell", push_event);
                    intent.putExtra("push_dz", push_dz);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Applies an alarm's name and its time (the "data" key) to the static views; the "event" value
     * in the bundle is not shown.
     */
    public static Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle b = msg.getData();
            LogTools.e("---------name" + b.getString("name"));
            cameraName.setText(b.getString("name"));
            String time = b.getString("data");
            cameraEvent.setText(time);
        }
    };

    /**
     * Switches an open screen to a newer alarm. Messages run in posting order: the pending
     * auto-stop is removed, the current sound stops, the labels change, and the sound restarts
     * with a fresh 30 s stop, so the countdown begins again. The time goes only to the label;
     * mAlarmDevice keeps its earlier time.
     */
    public static void updateEvent(String uid, String tfcard_flag, String did_ret, String name, String event, String time) {
        MediaPlayerHandler.removeMessages(2);
        // Creates the device if no screen has filled it yet.
        if (mAlarmDevice == null) {
            mAlarmDevice = new AlarmDevice();
        }
        mAlarmDevice.setName(name);
        mAlarmDevice.setId(uid);
        mAlarmDevice.setEvent(event);
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("event", event);
        data.putString("data", time);
        msg.setData(data);
        updateHandler.sendMessage(msg);

        MediaPlayerHandler.sendEmptyMessage(1);
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    /**
     * Queues a sound stop only; the screen stays open.
     */
    public static void stopAlarm(String name, String event) {
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("event", event);
        msg.setData(data);
    }

    /**
     * Callback registered with MessageReceiver in onCreate; it closes the screen.
     */
    @Override
    public void stopAlarm() {
        finish();
    }

    /**
     * Callback registered with BridgeService in onCreate; it closes the screen.
     */
    @Override
    public void stopP2pAlarm() {
        finish();
    }

    /**
     * Passes the message's what to sensorAlarmSound as the flag, so 1 starts and 2 stops; any
     * other value does nothing.
     */
    public static Handler MediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            int tag = mes.what;
            LockAlarmActivity.sensorAlarmSound(mContext, tag);
        }
    };

    /**
     * Shared by all instances; it is non-null from a start until a stop, which is how repeated
     * starts are ignored.
     */
    public static MediaPlayer sensorMediaPlayer;
    /**
     * Music stream volume saved at start and restored at stop.
     */
    public static int currentVolume;


    // FLG 1 starts the looping alarm sound, FLG 2 stops it and restores the previous volume
    public static void sensorAlarmSound(Context context, int FLG) {
        // A start while a player exists does nothing, so the saved volume is never overwritten by
        // the raised one.
        if (FLG == 1 && sensorMediaPlayer == null) {
            LockAlarmActivity.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Saved before the volume is changed below so that FLG 2 can put it back.
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            switch (mAudioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
            }
            sensorMediaPlayer = MediaPlayer.create(context, R.raw.sensor_alarm);
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();

                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        try {
            // Restores the saved volume first, then tears the player down and clears the field so
            // that a later FLG 1 can build a new one. Any exception in this step is swallowed.
            if (FLG == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;

            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the stored camera whose id equals strID, ignoring case, into mAlarmDevice from cursor
     * columns 1 to 7, and the first match wins. dbUtil must have been set by onCreate.
     */
    private static void getData(String strID) {
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            LogTools.LogWe("cursor != null" + cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String id = cursor.getString(2);
                String user = cursor.getString(3);
                String pwd = cursor.getString(4);
                String linktype = cursor.getString(5);
                String status = cursor.getString(6);
                int typezoom = cursor.getInt(7);
                if (strID.equalsIgnoreCase(id)) {
                    mAlarmDevice.setName(name);
                    mAlarmDevice.setDevPwd(pwd);
                    mAlarmDevice.setId(id);
                    mAlarmDevice.setUser(user);
                    mAlarmDevice.setTypezoom(typezoom);
                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(linktype);
                    LogTools.LogWe("Lockactivity getCameraList:"
                            + id + "---name:"
                            + name + ",status:" + status + ",linktype:" + linktype + ",typezoom:" + typezoom);
                    break;
                }
            }
        } else {
            LogTools.LogWe("cursor == null");
        }
        cursor.close();
        dbUtil.close();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
