package vstc.eye4zx.activity;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult,
		SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface,
        SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
	/**
	 * Stays "0" unless set elsewhere. Only "65" changes the behaviour of setResolutionh.
	 */
	private String cameraType65 = "0";

	private CustomAudioRecorder customAudioRecorder = null;

	private GridView funGridView;
	private LandFuntionAdapter mLandFuntionAdapter;
	private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> tool_CaremaDes = new ArrayList<CaremaDes>();

	private boolean isLandOrPort;

	private boolean isBack = false;

	private boolean isAutoTalk = false;

	private boolean isAutoListener = false;

	private String strDID = null;
    private String currentDid = null;//设备的ID
	private String pwd = null;
	private String camerauser = null;
	public static Map<String, Map<Object, Object>> talklist = new HashMap<String, Map<Object, Object>>();
	public static Map<String, Map<Object, Object>> audiostartlist = new HashMap<String, Map<Object, Object>>();

	private boolean isTalking;
	private boolean isMcriophone;
	private boolean bAudioStart;
	private boolean bAudioRecordStart;
	private boolean ismicro;

	private ImageView land_caremaplay_talktip;
	private ImageView land_caremaplay_listenertip;
	private ImageView v_listener_tip;
	private AnimationDrawable land_talk_animaition;
	private AnimationDrawable land_listener_animaition;
	private AnimationDrawable v_listener_animation;
	private MP3ValueBean mp3Bean;

	public String talk;
	public String audio;
	public String mcriophone;
	public String audiostart;
	private TextView tempValue;

	/**
	 * Receives raw frames for recording. length gives how many bytes of buf are valid.
	 */
	public interface VideoRecorder {
		void VideoRecordData(int btFrameType, byte[] buf, int length, int width, int height);
	}

    private CustomBuffer AudioBuffer;
    private AudioPlayer audioPlayer;

	public VideoRecorder videoRecorder;

	public void setVideoRecord(VideoRecorder videoRecorder) {
		this.videoRecorder = videoRecorder;
	}

	/**
	 * Runs on its own thread. An interrupt during the sleep is only logged and the loop keeps
	 * going; only isBack ends it. It targets currentDid, not strDID.
	 */
	class Getmap3Thread implements Runnable{
        @Override
        public void run() {
            // Polls the device volume once a second until the page is left
            while (!isBack) {
                NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=8&loginuse=" + camerauser
                        + "&loginpas=" + pwd, 1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * talklist is static and keyed by device id, so the state outlives this activity instance.
     * Each call replaces the device's whole inner map, leaving exactly one tag, e.g. {talk ->
     * "true"}.
     */
    void addTalking(String tag, String adding) {
        if (talklist.size() != 0) {
            if (talklist.containsKey(strDID)) {
                talklist.remove(strDID);
            }
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(tag, adding);
        talklist.put(strDID, map);
    }

    /**
     * Same replace-on-write rule as addTalking: one tag per device in the static audiostartlist.
     */
    void addAudioStart(String tag, String adding) {
        if (audiostartlist.size() != 0) {
            if (audiostartlist.containsKey(strDID)) {
                audiostartlist.remove(strDID);
            }
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(tag, adding);
        audiostartlist.put(strDID, map);
    }

    /**
     * Restores bAudioStart from the static map. If the device has no entry or no entry under
     * audio, bAudioStart keeps its current value. Only the exact string "true" counts as on.
     */
    void getAudioStart() {
        if (audiostartlist.containsKey(strDID)) {
            Map<Object, Object> map = audiostartlist.get(strDID);
            if (map.containsKey(audio)) {
                if (map.get(audio).equals("true")) {
                    bAudioStart = true;
                } else {
                    bAudioStart = false;
                }
            }
        }
    }

    /**
     * The buffer is cleared before playback starts so stale samples from an earlier session are
     * not played. Holding the activity lock keeps a start and a stop from interleaving.
     */
    private void StartAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(strDID);
        }
    }

    /**
     * Besides stopping the stream, this hides the portrait listening tip and stops its animation.
     * It expects v_listener_tip and v_listener_animation to be set.
     */
    private void StopAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStop();
            NativeCaller.PPPPStopAudio(strDID);
            v_listener_tip.setVisibility(View.GONE);
            if (v_listener_animation.isRunning()) {
                v_listener_animation.stop();
            }
        }
    }

    /**
     * Stops audio for the given device id rather than strDID. The listening tip and animation are
     * left as they are.
     */
    private void StopAudio(String str) {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(str);
        }
    }

    /**
     * Does nothing when no recorder exists, so the device talk command is only sent alongside a
     * local recording.
     */
    private void StartTalk() {
        if (customAudioRecorder != null) {
            Log.i("info", "startTalk");
            customAudioRecorder.StartRecord();
            NativeCaller.PPPPStartTalk(strDID);
        }
    }

    private void StopTalk() {
        if (customAudioRecorder != null) {
            Log.i("info", "stopTalk");
            customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(strDID);
        }
    }

    /**
     * Releases the recorder but keeps the reference, so later StartTalk calls still pass the null
     * check.
     */
    private void releaseTalk() {
        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
            Log.i("info", "releaseTalk");
        }
    }

    /**
     * Talking and listening are kept mutually exclusive. Starting one while the other runs stops
     * it and sets an auto flag, so the stopped mode comes back when the new one is switched off.
     */
    private void goMicroPhone() {
        if (!isTalking) {
            if (bAudioRecordStart) {
                Log.d("tag", "停止说话");
                land_caremaplay_talktip.setVisibility(View.GONE);
                if (land_talk_animaition.isRunning()) {
                    land_talk_animaition.stop();
                }
                isMcriophone = false;
                bAudioRecordStart = false;
                addMicrophone(mcriophone, "false");
                addAudioRecord(audiostart, "false");
                isAutoTalk = false;

                StopTalk();
                // Listening was paused only because talk started (isAutoListener is set in the
                // branch below), so it is resumed here.
                if (isAutoListener) {
                    goAudio();
                }
            } else {
                Log.d("tag", "开始说话");
                if (isLandOrPort) {
                    land_caremaplay_talktip.setVisibility(View.VISIBLE);
                    if (land_talk_animaition != null) {
                        land_talk_animaition.start();
                    }
                }
                isMcriophone = true;
                bAudioRecordStart = true;
                addMicrophone(mcriophone, "true");
                addAudioRecord(audiostart, "true");
                StartTalk();
            }
        } else {
            // Listening is active: stop audio first, then start the recorder. isAutoListener makes
            // the next stop of talk restart listening.
            Log.d("tag", "停止 对讲 开始说话");
            isTalking = false;
            bAudioStart = false;
            addTalking(talk, "false");
            addAudioStart(audio, "false");
            isAutoListener = true;
            StopAudio();
            if (isLandOrPort) {
                land_caremaplay_talktip.setVisibility(View.VISIBLE);
                if (land_talk_animaition != null) {
                    land_talk_animaition.start();
                }
            }
            isMcriophone = true;
            bAudioRecordStart = true;
            addMicrophone(mcriophone, "true");
            addAudioRecord(audiostart, "true");
            StartTalk();
        }
    }

    /**
     * 点击耳朵
     */
    private void goAudio() {
        // This mirrors goMicroPhone. Talking takes priority only until listening is toggled; then
        // talk is stopped and isAutoTalk remembers to restart it.
        if (!isMcriophone) {
            if (bAudioStart) {
                Log.d("tag", "没有声音");
                if (isLandOrPort) {
                    land_caremaplay_listenertip.setVisibility(View.GONE);
                    if (land_listener_animaition.isRunning()) {
                        land_listener_animaition.stop();
                    }
                } else {
                    v_listener_tip.setVisibility(View.GONE);
                    if (v_listener_animation.isRunning()) {
                        v_listener_animation.stop();
                    }
                }
                isTalking = false;
                bAudioStart = false;
                addTalking(talk, "false");
                addAudioStart(audio, "false");
                isAutoListener = false;

                StopAudio();
                // Talk was paused only to listen, so stopping listening hands the line back to
                // talk.
                if (isAutoTalk) {
                    goMicroPhone();
                }

            } else {
                Log.d("tag", "有声");
                if (isLandOrPort) {
                    land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                    if (land_listener_animaition != null) {
                        land_listener_animaition.start();
                    }
                } else {
                    v_listener_tip.setVisibility(View.VISIBLE);
                    if (v_listener_animation != null) {
                        v_listener_animation.start();
                    }
                }
                isTalking = true;
                bAudioStart = true;
                addTalking(talk, "true");
                addAudioStart(audio, "true");
                StartAudio();
            }
        } else {
            // isTalking and bAudioStart are set by hand here instead of through the off branch, so
            // the off-state UI and isAutoListener are not touched.
            Log.d("tag", "停止 说话 开始对讲");
            isMcriophone = false;
            bAudioRecordStart = false;
            addMicrophone(mcriophone, "false");
            addAudioRecord(audiostart, "false");
            isAutoTalk = true;
            StopTalk();
            isTalking = true;
            bAudioStart = true;
            if (isLandOrPort) {
                land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                if (land_listener_animaition != null) {
                    land_listener_animaition.start();
                }
            } else {
                v_listener_tip.setVisibility(View.VISIBLE);
                if (v_listener_animation != null) {
                    v_listener_animation.start();
                }
            }
            addTalking(talk, "true");
            addAudioStart(audio, "true");
            StartAudio();
        }
    }

    /**
     * 点击耳朵
     **/
    private void goAudio1() {
        if (!ismicro) {
            StartAudio();
            ismicro = true;
        } else {
            StopAudio();
            ismicro = false;
        }
    }

    @Override
    public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram, int mode) {
        Log.i("info", "did:" + did + ",resolution:" + resolution + ",brightness:" + brightness + ",contrast:" + contrast
                + ",hue:" + hue + "saturation:" + saturation + "flip:" + flip + ",fram:" + fram + ",mode:" + mode);
    }

    protected void setResolution(int resolution) {
        Log.d("info", "setResolution resolution:" + resolution);
        NativeCaller.PPPPCameraControl(strDID, 0, resolution);
    }

	protected void setResolutionh264(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, resolution);
	}

	Handler sdHandler;

	/**
	 * Callbacks for other devices are ignored. The record plan travels as message.what and the
	 * device id as obj.
	 */
	@Override
	public void callBack_RecordSchParams(String did, int recordPlan, int recordTimelen, int recordSize) {
		if (did != null && strDID != null) {
			if (did.equals(strDID)) {
				Message message = new Message();
                message.obj = did;
				message.what = recordPlan;
				sdHandler.sendMessage(message);
			}
		}

	}
	@Override
	public void CallBack_DatetimeParams(String did, int p1, int p2, int p3,
                                        String remote) {
		Log.i("info", "timeback:" + p1);
	}

	/**
	 * Uses control command 16, where setResolution uses 0. Devices typed "65" also get the value
	 * pushed as a multi-stream setting.
	 */
	protected void setResolutionh(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(strDID, 16, resolution);
		if (cameraType65.equals("65")) {
			setMultiStreamValue(strDID, "" + resolution);
		}
	}

	/**
	 * The volume is sent once, when the thumb is released, not on every progress step. Only the
	 * mp3_progress bar is handled, and mp3Bean mirrors the value sent.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int mp =  seekBar.getProgress();
		Log.i("info", "progress:" + mp);
		if(seekBar.getId() == vstc.eye4zx.client.R.id.mp3_progress){
			NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=9&param="+mp+"&loginuse="+camerauser+"&loginpas="+pwd,1);
			mp3Bean.setVolume(String.valueOf(mp));
		}
	}

    /**
     * Only notifications for strDID are handled. For type 0, param is forwarded as the status
     * code.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (did.equals(strDID)) {
            if (type == 0) {
                Message mDeviceOnLineHandler = cameraStatusHandler.obtainMessage();
                mDeviceOnLineHandler.what = param;
                mDeviceOnLineHandler.sendToTarget();
            }
            // On status 2 a stream restart is scheduled after 1000 ms. Removing the pending
            // message first means a burst of such notifications collapses into one restart.
            if (type == 0 && param == 2) {
                Log.e("vst", "PPPPMsgNotify   restartstream");
                reStartStreamHandler.removeMessages(1);
                reStartStreamHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

	private Handler reStartStreamHandler;

    public Handler cameraStatusHandler;

	private void setProtFuntion() {
		prot_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_listener));

		prot_CaremaDes.add(pic);
		prot_CaremaDes.add(video);
		prot_CaremaDes.add(talk);
		prot_CaremaDes.add(listener);
	}

	/**
	 * Clearing the old list empties it for any adapter still holding it before a fresh list
	 * replaces it.
	 */
	private void setProtCameraTool(){
		if(tool_CaremaDes != null && tool_CaremaDes.size() > 0){
			tool_CaremaDes.clear();
		}
		tool_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_listener));
		CaremaDes preset = new CaremaDes(
				getResources().getString(R.string.yuntai),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_preset));
		CaremaDes music = new CaremaDes(
				getResources().getString(R.string.mp3_control),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_music));
		CaremaDes light = new CaremaDes(
				getResources().getString(R.string.mp3_light),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_music));

		tool_CaremaDes.add(pic);
		tool_CaremaDes.add(video);
		tool_CaremaDes.add(talk);
		tool_CaremaDes.add(listener);
		// The preset item is added only when supportPreset returns false for this device's
		// version.
		if(!SystemVer.supportPreset(strDID,getSystemVer(strDID))){
			tool_CaremaDes.add(preset);
		}

		// Each call on an MP3-capable device resets isBack and starts another polling thread, in
		// addition to adding the music and light items.
		if(SystemVer.isMP3Ver(currentDid,getSystemVer(currentDid))){
			Log.e("vst",currentDid);
			isBack = false;
            Thread mThread = new Thread(new Getmap3Thread());
            mThread.start();
			tempValue.setVisibility(View.VISIBLE);
			tool_CaremaDes.add(music);
			tool_CaremaDes.add(light);
		}else{
			tempValue.setVisibility(View.GONE);
		}
	}

	private void setLandFuntion() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_listener));

		mCaremaDes.add(pic);
		mCaremaDes.add(video);
		mCaremaDes.add(talk);
		mCaremaDes.add(listener);

		// The column count is set to the item count (4) so all functions fit in one row.
		// ColorDrawable(0) is a transparent selector, so taps show no highlight.
		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,true);
		funGridView.setNumColumns(4);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(false);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));
	}

	private void setLandMove() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes move_x = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_move));
		CaremaDes move_y = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_vertical_cruise),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_move));

		mCaremaDes.add(move_x);
		mCaremaDes.add(move_y);

		// Only two cruise items, so two columns. The item click listener from setLandFuntion is
		// not replaced here.
		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,true);
		funGridView.setNumColumns(2);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(false);
	}

	private void setLandSite() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes get1 = new CaremaDes(
				getResources().getString(R.string.get1),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get2 = new CaremaDes(
				getResources().getString(R.string.get2),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get3 = new CaremaDes(
				getResources().getString(R.string.get3),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get4 = new CaremaDes(
				getResources().getString(R.string.get4),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get5 = new CaremaDes(
				getResources().getString(R.string.get5),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));

		mCaremaDes.add(get1);
		mCaremaDes.add(get2);
		mCaremaDes.add(get3);
		mCaremaDes.add(get4);
		mCaremaDes.add(get5);

		// Five position items in five columns. Long click is enabled and routed to this activity's
		// onItemLongClick.
		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,false);
		funGridView.setNumColumns(5);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(true);
		funGridView.setOnItemLongClickListener(this);
	}


}
