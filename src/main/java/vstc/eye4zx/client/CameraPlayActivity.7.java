package vstc.eye4zx.client;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import object.p2pipcam.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

/**
 * Live view screen for one camera. It drives the portrait and landscape function panels, presets,
 * MP3 control and switching between cameras.
 */
public class CameraPlayActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,
		CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	public Dialog dia;
	private GridView funGridView;
	private Animation funtionDownAnimation;
	//---------------------------------------------------关于横竖屏的按键变量
	private ImageView land_caremaplay_listenertip, land_caremaplay_talktip;
	private RelativeLayout layout_land_left;
	private RelativeLayout layout_land_right;
	private LandFuntionAdapter mLandFuntionAdapter;
	ProtFuntionAdapter mProtFuntionAdapter;
	private MP3ValueBean mp3Bean;
	private LinearLayout progress;
	private TextView tempValue;
	private GLFrameSurface videoSurfaceView = null;

	private RelativeLayout showFuntion_rlt;
	private String cameraType65 = "0";
	private String strDID = null;
	private String pwd = null;
	private String camerauser = null;
	private String status = null;
	private String currentDid = null;
	private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> tool_CaremaDes = new ArrayList<CaremaDes>();
	private boolean isBack = false;
	private boolean isTopBottom = false;
	private boolean isSiteLongClick = false;

	public CameraSeeListViewAdapter listAdapter = null;
	private int OnlinePos = 0;
	public Handler cameraStatusHandler;
	Handler nextHandler;
	Handler toastHandler;

	public void CallBack_DatetimeParams(String did, int now, int tz, int ntp_enable, String ntp_svr)
	{
		// Only logs the device time; the other parameters are unused.
		Log.i("info", "timeback:"+now);
	}

	private Handler reStartStreamHandler;
	protected void setResolutionh(int Resolution){

		Log.d("info", "setResolution resolution:" + Resolution);
		// Sends control code 16 with the chosen resolution. Type "65" cameras also get the value
		// stored through setMultiStreamValue.
		NativeCaller.PPPPCameraControl(strDID, 16, Resolution);
		if(cameraType65.equals("65")){
			setMultiStreamValue(strDID, String.valueOf(Resolution));
		}
	}


	//----------------------------------------回调函数

	public void setPPPPMsgNotifyData(String did, int msgType, int param)
	{
		// Only notifications for the device now on screen are handled; any other did is ignored.
		if (did.equals(strDID)){
			 // For msgType 0 the raw param becomes msg.what, so cameraStatusHandler must switch on
			 // these status values.
			 if (msgType == 0)		{
				 Message msg = cameraStatusHandler.obtainMessage();
				 msg.what = param;
				 msg.sendToTarget();
			 }

			 if (msgType == 0 && param == 11){

				 Log.e("vst", "PPPPMsgNotify   restartstream");
				 // Removing the pending restart before posting a new one means repeated status 11
				 // notices within one second cause one restart, 1000 ms after the last.
				 reStartStreamHandler.removeMessages(1);
				 reStartStreamHandler.sendEmptyMessageDelayed(1, 1000);
			 }
		}
	 }


	//----------------------------------------回调函数

	class  Getmap3Thread  implements Runnable{

		@Override
		public void run() {
			// Polls the device once per second until isBack becomes true. This loop is the only
			// stop condition.
			while(!isBack){
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=8&loginuse="+camerauser+"&loginpas="+pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
	{
	}

	@Override
	public void onPlayStart()
	{
	}

	@Override
	public void onPlayState(int msg)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The volume is sent once when the drag ends, not on every change, and the same value is
		// kept in mp3Bean as a string.
		int progress = seekBar.getProgress();
		Log.i("info", "progress:"+progress);
		switch (seekBar.getId()){
			case R.id.mp3_progress:
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=2000&command=9&param="+progress+"&loginuse="+camerauser+"&loginpas="+pwd, 1);
				mp3Bean.setVolume(String.valueOf(progress));
				break;

		}
	}
	
	
	private void setProtFuntion(){
		// Replaces the portrait list on every call. Its order sets the grid positions seen by
		// onItemClick.
		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(desPic);
		prot_CaremaDes.add(desVideo);
		prot_CaremaDes.add(desTalk);
		prot_CaremaDes.add(desListener);
	}

	private void setProtCameraTool(){
		if(tool_CaremaDes != null && tool_CaremaDes.size()>0)
			tool_CaremaDes.clear();
		tool_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_prot_listener));
		CaremaDes presetListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_preset), getResources().getDrawable(R.drawable.caremaplay_prot_preset));
		CaremaDes musicListener = new CaremaDes(getResources().getString(R.string.mp3_control), getResources().getDrawable(R.drawable.caremaplay_prot_music));
		CaremaDes lightListener = new CaremaDes(getResources().getString(R.string.mp3_light), getResources().getDrawable(R.drawable.caremaplay_prot_music));
		CaremaDes verticalCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_vertical));
		CaremaDes aroundCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_around));
		CaremaDes presetCruise = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_preset_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_yuzhi));

		tool_CaremaDes.add(desPic);
		tool_CaremaDes.add(desVideo);
		tool_CaremaDes.add(desTalk);
		tool_CaremaDes.add(desListener);
		// Preset and cruise entries are added only when SystemVer.supportPreset returns false for
		// the stored firmware string of strDID.
		if (!SystemVer.supportPreset(strDID, getSystemVer(strDID))) {
			tool_CaremaDes.add(presetListener);
			tool_CaremaDes.add(verticalCruise);
			tool_CaremaDes.add(aroundCruise);
			tool_CaremaDes.add(presetCruise);
		}

		// The MP3 check uses currentDid, not strDID. On a match, isBack is reset so the new poller
		// keeps running.
		if(SystemVer.isMP3Ver(currentDid, getSystemVer(currentDid))){
			Log.e("vst", currentDid);
			isBack = false;
			new Thread(new Getmap3Thread()).start();
			// tempValue is shown only for MP3 firmware.
			tempValue.setVisibility(View.VISIBLE);
			tool_CaremaDes.add(musicListener);
			tool_CaremaDes.add(lightListener);
		}else{
			tempValue.setVisibility(View.GONE);
		}
	}
	/**
	 * 横屏时候 控件地监听事件
	 */
	private void setLandFuntion()
	{
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		// Each land panel builds a new list and adapter, and the column count matches the item
		// count (4 here).
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture), getResources().getDrawable(R.drawable.caremaplay_land_pic));
		CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources().getDrawable(R.drawable.caremaplay_land_video));
		CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk), getResources().getDrawable(R.drawable.caremaplay_land_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources().getDrawable(R.drawable.caremaplay_land_listener));
		mCaremaDes.add(desPic);
		mCaremaDes.add(desVideo);
		mCaremaDes.add(desTalk);
		mCaremaDes.add(desListener);

		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		funGridView.setNumColumns(4);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));

	}

	private void setLandMove()
	{
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes land_move = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise), getResources().getDrawable(R.drawable.caremaplay_land_move));
		CaremaDes prot_move = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise), getResources().getDrawable(R.drawable.caremaplay_prot_move));
		mCaremaDes.add(land_move);
		mCaremaDes.add(prot_move);
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		// Two move entries give two columns, and long press is off.
		funGridView.setNumColumns(2);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
	}

	private void setLandSite()
	{
		if (mCaremaDes != null && mCaremaDes.size() > 0)
			mCaremaDes.clear();
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes des1 = new CaremaDes(getResources().getString(R.string.get1), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des2 = new CaremaDes(getResources().getString(R.string.get2), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des3 = new CaremaDes(getResources().getString(R.string.get3), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des4 = new CaremaDes(getResources().getString(R.string.get4), getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des5 = new CaremaDes(getResources().getString(R.string.get5), getResources().getDrawable(R.drawable.caremaplay_land_siteset));

		mCaremaDes.add(des1);
		mCaremaDes.add(des2);
		mCaremaDes.add(des3);
		mCaremaDes.add(des4);
		mCaremaDes.add(des5);
		
		// Five preset slots give five columns. The adapter flag is false here, and long press is
		// enabled for the preset dialog.
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, false);
		funGridView.setNumColumns(5);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(true);
		funGridView.setOnItemLongClickListener(this);
	}
	private void funtionViewBgGone()
	{
		// The panel is set GONE right after starting the animation, with no wait for it to end.
		showFuntion_rlt.startAnimation(funtionDownAnimation);
		showFuntion_rlt.setVisibility(View.GONE);
		layout_land_right.setVisibility(View.GONE);
		layout_land_left.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index prot_CaremaDes, so this listener fits only a grid backed by that list.
		CaremaDes m = prot_CaremaDes.get(position);
		// Actions are chosen by matching the shown label, so these label strings must stay
		// distinct in every locale.
		if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture)))
		{
			takePictureHandler.sendEmptyMessage(0);
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
		{
			LogTools.e("prot---goTakeVideo");
			goTakeVideo();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
		{
			goMicroPhone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
		{
			goAudio();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
		{
			goHoriTour();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
		{
			goVertTour();
		}
		mProtFuntionAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
	{
		if(isSiteLongClick)
		{
			// Long-press position n acts on preset n + 1. It only opens the dialog for a preset
			// that already exists.
			switch (position)
			{
				case 0:
					if (queraPresetBitmap(1))
					{
						showPresetDialog(1);
					}
					break;
				case 1:
					if (queraPresetBitmap(2))
					{
						showPresetDialog(2);
					}
					break;
				case 2:
					if (queraPresetBitmap(3))
					{
						showPresetDialog(3);
					}
					break;
				case 3:
					if (queraPresetBitmap(4))
					{
						showPresetDialog(4);
					}
					break;
				case 4:
					if (queraPresetBitmap(5))
					{
						showPresetDialog(5);
					}
					break;
			}
		}
		// Always returns true, so the long press is consumed and no item click follows.
		return true;
	}

	MediaPlayer sensorMediaPlayer;
	public void sensorAlarmSound(int Id) {
		// Id 1 plays the sound once, and only if no player exists yet. Calls made while one is
		// held do nothing.
		if (Id == 1 && sensorMediaPlayer == null) {
			sensorMediaPlayer = MediaPlayer.create(this, R.raw.cutpic);
			sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {

				}
			});
			sensorMediaPlayer.setLooping(false);
			sensorMediaPlayer.start();
		}
		try {
			// Id 2 stops the player and drops it so the next Id 1 creates a fresh one. Any failure
			// here is silently ignored.
			if (Id == 2 && sensorMediaPlayer != null) {
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	private void setFunImageView(CaremaDes fun) {
		// Any panel action clears isTopBottom first.
		isTopBottom = false;
		CaremaDes m = fun;
		if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture)))
		{
			takePictureHandler.sendEmptyMessage(0);
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video)))
		{
			goTakeVideo();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk)))
		{
			// Talk and listen tips are exclusive, so starting talk hides the listen tip.
			if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE)
			{
				land_caremaplay_listenertip.setVisibility(View.GONE);
			}
			goMicroPhone();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen)))
		{
			if (land_caremaplay_talktip.getVisibility() == View.VISIBLE)
			{
				land_caremaplay_talktip.setVisibility(View.GONE);
			}
			goAudio();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.get1)))
		{
			if (queraPresetBitmap(1))
			{
				NativeCaller.PPPPPTZControl(strDID, 31);
				funtionViewBgGone();
			} else
			{
				addPreset(1);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get2)))
		{
			if (queraPresetBitmap(2))
			{
				NativeCaller.PPPPPTZControl(strDID, 33);
				funtionViewBgGone();
			} else
			{
				addPreset(2);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get3)))
		{
			if (queraPresetBitmap(3))
			{
				NativeCaller.PPPPPTZControl(strDID, 35);
				funtionViewBgGone();
			} else
			{
				addPreset(3);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.get4)))
		{
			if (queraPresetBitmap(4))
			{
				NativeCaller.PPPPPTZControl(strDID, 37);
				funtionViewBgGone();
			} else
			{
				addPreset(4);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}

		} else if (m.getName().equals(getResources().getString(R.string.get5)))
		{
			if (queraPresetBitmap(5))
			{
				NativeCaller.PPPPPTZControl(strDID, 39);
				funtionViewBgGone();
			} else
			{
				addPreset(5);
				if (mLandFuntionAdapter != null)
				{
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise)))
		{
			goHoriTour();
			funtionViewBgGone();
		}else if (m.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise)))
		{
			goVertTour();
			funtionViewBgGone();
		}

	}

	private String getSystemVer(String did) {
		SharedPreferences appPreference = getSharedPreferences("system_firm",
				Context.MODE_PRIVATE);
		// Falls back to "0" when no firmware string has been stored for this did.
		String ver = appPreference.getString(did, "0");
		return ver;
	}

	private boolean getIsPreset(String did, String sysver) {
		String[] temp = sysver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[1]);
			if (n == 3 || n == 63) {
				return true;
			}
		}
		return false;
	}
	
	 //开始播放
	public void goPlayActivity(int position, int isOnline)
	{
		Map<String, Object> mapItem = listAdapter.getItemContent(position);
		OnlinePos = position;
		LogTools.e("---"+mapItem.toString());
		if (mapItem != null)
		{
			if (dia != null && dia.isShowing())
				dia.dismiss();
			
			String name = (String) mapItem.get("camera_name");
			String did = (String) mapItem.get("cameraid");
			String user = (String) mapItem.get("camera_user");
			String pwd = (String) mapItem.get("camera_pwd");
			// These keys must hold Integer values; a missing key fails on unboxing.
			int cameraType = (Integer) mapItem.get("camera_type");
			int cameraTypeZoom = (Integer) mapItem.get("camera_type_zoom");
			int pppp_status = (Integer) mapItem.get("pppp_status");
			// Picking the camera already playing only shows a toast, and nothing is restarted.
			if(strDID.equals(did))
			{
				toastHandler.sendEmptyMessage(3);
			}else
			{
				// currentDid changes before the status check, even when the camera turns out to be
				// offline.
				currentDid = did;
				// Statuses 0, 1, 2, 8 and 9 count as online and start the live stream. 5, 6 and 7
				// each show their own toast, and every other value reconnects.
				if (pppp_status == 2 || pppp_status == 0 || pppp_status == 1 || pppp_status == 8 || pppp_status == 9) //在线时.
				{
					videoSurfaceView.setBackgroundColor(getResources().getColor(R.color.color_black));
					startPPPPLiveHandler.sendEmptyMessage(0);
					// Clearing pending messages first means only the latest selection's Bundle
					// reaches nextHandler, even after fast taps.
					nextHandler.removeCallbacksAndMessages(null);
					progress.setVisibility(View.VISIBLE);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("online", 1);
					b.putString("did", did);
					b.putString("name", name);
					b.putString("user", user);
					b.putString("pwd", pwd);
					b.putInt("status", pppp_status);
					msg.setData(b);
					
					nextHandler.sendMessageDelayed(msg, 1);
				}else if(pppp_status == 6)
				{
					toastHandler.sendEmptyMessage(0);
				}else if(pppp_status == 7)
				{
					toastHandler.sendEmptyMessage(1);
				}else if(pppp_status == 5)
				{
					toastHandler.sendEmptyMessage(2);
				}else // 需要重新连接P2P
				{
					LogTools.e("startp2p");
					toastHandler.sendEmptyMessage(4);
					// Statuses 5, 6 and 7 are handled by the earlier branches, so of this list
					// only 3 reaches StopPPPP here.
					if(pppp_status == 5 || pppp_status == 6 || pppp_status == 3 || pppp_status == 7)
					{
					    NativeCaller.StopPPPP(did);
					}
					// The local pwd from the list item shadows the field pwd here.
					DisplayStatusUtil.startpppExt(strDID, pwd, this);
				}
			}
		}
	}

	private String getVideoDate()
	{
		Date d = new Date();
		// Uses underscores and no spaces or colons, so the result can be used in a file name. It
		// follows the default locale and time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		String strDate = f.format(d);
		Log.d("tag", "record strDate:" + strDate);
		return strDate;
	}

}
