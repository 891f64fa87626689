package vstc.eye4zx.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;
import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.bean.RziInfraredDevice;
import vstc.eye4zx.rzi.DeviceControlDetailsActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.CustomAudioRecorder;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

//此Activity用于控制声音、云台、预置位操作
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
    private List<RziInfraredDevice> RziInfraredDeviceList;

    private boolean deleteFlag;

    private boolean isOpen = false;

    private boolean isBack = false;
    /**
     * Handler() binds to the Looper of the thread that creates the activity, so the cruise
     * runnables run on that thread.
     */
    private Handler presetHandler = new Handler();
    private boolean isStartPresetCruise = false;
    private int cruiseCount = 0;

    private String strDID = null;
    private String currentDid = null;
    private String pwd = null;
    private String camerauser = null;

    private ImageView land_movetip;
    private ImageView prot_movetip;

    private Dialog presetDialog;
    private Dialog musicDialog;
    private Dialog talkDialog;

    private boolean bAudioStart;
	private MP3ValueBean mp3Bean;
	private SeekBar mp3_seekBar;
	private ImageView mp3play_pause;
	private ImageView mp3previous;
	private ImageView mp3next;

    // 每秒查询一次mp3播放状态，直到isBack为true
    class Getmap3Thread implements Runnable {
		@Override
		public void run() {
			while (!isBack) {
				// Interrupting the thread does not end this loop, because the exception is only
				// logged; the loop stops only once isBack is true, with at most one more request
				// sent after it is set.
				NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=" + 2000 + "&" + "command=" + 8 + "&loginuse=" + camerauser + "&" + "loginpas=" + pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    
    public interface UpdateMp3Interface{
    	public void refrash(int status,int seekbarPgr);
    }

    private PointF start = new PointF();

	int size;
	int type;

	public class TalkDialog extends Dialog {
		private TextView cancel;
		private Context ctxt;
		private AnimationDrawable _animaition;

		public TalkDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
			// Audio is started when the talk dialog is built, but only if it is not already
			// running.
			if (!bAudioStart) {
				goAudio();
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.v_talk_view);
			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goAudio();
					if (talkDialog != null && talkDialog.isShowing()) {
						talkDialog.dismiss();
					}
				}
			});
			ImageView animaition = (ImageView) findViewById(vstc.eye4zx.client.R.id.taling);

			animaition.setBackgroundResource(vstc.eye4zx.client.R.drawable.v_talk_ainm);
			animaition.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					// Masking drops the pointer-index bits, so the cases match the plain action
					// code whichever pointer caused it.
					switch (ev.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						_animaition.start();
						goAudio();
						goMicroPhone();
						break;
					case MotionEvent.ACTION_UP:
						// On release, the microphone and audio calls run in the reverse order of
						// ACTION_DOWN, and only when the animation is still running.
						if (_animaition.isRunning()) {
							_animaition.stop();
							goMicroPhone();
							_animaition.start();
							_animaition.stop();
							goAudio();
						}

						break;
					}
					// Returning true consumes ACTION_DOWN, so this view keeps getting the later
					// ACTION_UP; returning false would leave the microphone on after release.
					return true;
				}
			});
			// The touch listener reads _animaition only when a touch arrives, so this assignment
			// just has to happen before the first touch, not before the listener is set.
			_animaition = (AnimationDrawable) animaition.getBackground();
			_animaition.setOneShot(false);
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);

		}
	}

	public class MusicDialog extends Dialog implements UpdateMp3Interface {
		private GridView preserView;
		private FinePresetAdapter mFinePresetAdapter;
		private TextView cancel;
		private Context ctxt;

		public MusicDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.play_camera_dialog_mp3);

			// This registers the dialog to receive the mp3 status updates that the polling thread
			// asks for.
			ICameraPlayActivity.setupdateMp3Interface(this);
			// isBack must be cleared before the thread starts, or the loop would see an earlier
			// true value and exit at once, and the dialog would get no status updates.
			isBack = false;
			new Thread(new Getmap3Thread()).start();
			mp3play_pause = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_play_pause);
			mp3previous = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_previous);
			mp3next = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_next);
			mp3_seekBar = (SeekBar) findViewById(vstc.eye4zx.client.R.id.mp3_progress);
			mp3_seekBar.setOnSeekBarChangeListener(ICameraPlayActivity.this);
			// Progress runs from 0 to 30; a value above 30 passed to refrash is clamped to 30 by
			// SeekBar.
			mp3_seekBar.setMax(30);
			mp3play_pause.setOnClickListener(ICameraPlayActivity.this);
			mp3previous.setOnClickListener(ICameraPlayActivity.this);
			mp3next.setOnClickListener(ICameraPlayActivity.this);
			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (musicDialog != null && musicDialog.isShowing()) {
						musicDialog.dismiss();
					}
				}
			});
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);
		}

		@Override
		public void refrash(int status,int seekbarPgr) {
			LogTools.e("seek"+seekbarPgr+status);
			if (status ==1) {
				mp3play_pause.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_play_normal);
			} else {
				mp3play_pause.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_pause_normal);
			}
			mp3_seekBar.setProgress(seekbarPgr);
		}
	}

	public class PresetDialog extends Dialog {
		private GridView preserView;
		private FinePresetAdapter mFinePresetAdapter;
		private TextView cancel;
		// Preset预置
		private FrameLayout vertical_frame;
		private FrameLayout horizontal_frame;
		private FrameLayout cruise_frame;
		private ImageView vertical_iv;
		private ImageView horizontal_iv;
		private ImageView cruise_iv;
		private TextView vertical_tv;
		private TextView horizontal_tv;
		private TextView cruise_tv;

		// Edit
		private TextView edit_delete;

		private Context ctxt;

		public PresetDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.v_presetview);
			preserView = (GridView) findViewById(vstc.eye4zx.client.R.id.preset_view);
			mFinePresetAdapter = new FinePresetAdapter(ICameraPlayActivity.this, this);
			preserView.setAdapter(mFinePresetAdapter);
			preserView.setNumColumns(5);

			preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					// The grid position is 0-based and the preset index is 1-based. A stored
					// preset at positions 0 to 4 sends PTZ command 31 + 2 × position (31, 33, 35,
					// 37, 39). A stored preset at position 5 or higher sends nothing. An empty
					// slot gets a new preset at that index.
					if (queraPresetBitmap(position + 1)) {// 判断所选的位置是否有缓存的预置位，不论当前是否处于编辑模式
						if (position == 0) {
							NativeCaller.PPPPPTZControl(strDID, 31);// 发送预置点命令
						} else if (position == 1) {
							NativeCaller.PPPPPTZControl(strDID, 33);// 发送预置点命令
						} else if (position == 2) {
							NativeCaller.PPPPPTZControl(strDID, 35);// 发送预置点命令
						} else if (position == 3) {
							NativeCaller.PPPPPTZControl(strDID, 37);// 发送预置点命令
						} else if (position == 4) {
							NativeCaller.PPPPPTZControl(strDID, 39);// 发送预置点命令
						}
					} else {
						addPreset(position + 1);// 在当前位置添加预置位
					}
					// This is checked again after the click, because addPreset may have created
					// the first preset.
					if (!hasPresetBitmap()) { // 如果不存在预置位图片，Edit应该变成隐藏状态
						edit_delete.setVisibility(View.GONE);
					} else {
						edit_delete.setVisibility(View.VISIBLE);
					}
					// Any click on a slot leaves edit (delete) mode, even if edit mode was on.
					deleteFlag = false;
					if (mFinePresetAdapter != null) {
						mFinePresetAdapter.notifyDataSetChanged();
					}
				}
			});

			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presetDialog != null && presetDialog.isShowing()) {
						presetDialog.dismiss();
					}
				}
			});

			// 巡航
			vertical_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.vertical_iv);
			horizontal_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.horizontal_iv);
			cruise_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.cruise_iv);
			vertical_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.vertical_tv);
			horizontal_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.horizontal_tv);
			cruise_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.cruise_tv);

			vertical_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.vertical_frame);
			vertical_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goVertTour();
				}
			});

			horizontal_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.horizontal_frame);
			horizontal_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goHoriTour();
				}
			});
			cruise_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.cruise_frame);
			cruise_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first tap resets cruiseCount and posts cruiseRunnable after 500 ms. A
					// second tap only clears isStartPresetCruise; no pending callback is removed
					// here.
					if (!isStartPresetCruise) {
						if (cruiseCount != 0) {
							cruiseCount = 0;
						}
						isStartPresetCruise = true;
						presetHandler.postDelayed(cruiseRunnable, 500);
					} else {
						isStartPresetCruise = false;
					}
					if (land_movetip.getVisibility() == View.VISIBLE) {
						land_movetip.setVisibility(View.GONE);
					}
					if (prot_movetip.getVisibility() == View.VISIBLE) {
						prot_movetip.setVisibility(View.GONE);
					}
				}
			});
			// Edit
			edit_delete = (TextView) findViewById(vstc.eye4zx.client.R.id.edit_delete);
			if (!hasPresetBitmap()) { // 如果不存在预置位图片，Edit应该变成隐藏状态
				edit_delete.setVisibility(View.GONE);
			} else {
				edit_delete.setVisibility(View.VISIBLE);
			}
			edit_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 切换编辑（删除）模式
					if (!deleteFlag) {
						deleteFlag = true;
					} else {
						deleteFlag = false;
					}
					if (mFinePresetAdapter != null) {
						mFinePresetAdapter.notifyDataSetChanged();
					}
				}
			});
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);

		}
	}

	public class CameraToolViewAdapter extends BaseAdapter {
		private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
		private Context mContext;
		private LayoutInflater mInflater;

		public CameraToolViewAdapter(Context context, List<CaremaDes> appList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mCaremaDes = appList;
		}

		@Override
		public int getCount() {
			return mCaremaDes.size();
		}

		@Override
		public Object getItem(int position) {
			return mCaremaDes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						vstc.eye4zx.client.R.layout.activity_cameratool_item, parent, false);
				holder.mImg = (ImageView) convertView
						.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_image);
				holder.mText = (TextView) convertView
						.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The light entry is matched by its displayed name and takes its icon from isOpen
			// instead of its own background.
			if (mCaremaDes.get(position).getName().equals(getString(R.string.mp3_light))) {
				if (isOpen) {
					holder.mImg.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_light_on));
				} else {
					holder.mImg.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_light_off));
				}
			} else {
				holder.mImg.setBackgroundDrawable(mCaremaDes.get(position).getBg());
			}
			holder.mText.setText(mCaremaDes.get(position).getName());
			return convertView;
		}

		private class ViewHolder {
			ImageView mImg;
			TextView mText;
		}
	}

	private class CameraToolonItemClick implements AdapterView.OnItemClickListener {
		private List<CaremaDes> m_CaremaDes;

		public CameraToolonItemClick(List<CaremaDes> m_CaremaDes) {
			this.m_CaremaDes = m_CaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Each action is picked by comparing the item name with localized strings, so an item
			// whose name matches none of them does nothing.
			CaremaDes mCaremaDes = m_CaremaDes.get(position);
			if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
				showTalkDialog(ICameraPlayActivity.this);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
				goAudio();
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.yuntai))) {
				deleteFlag = false;
				showPresetDialog(ICameraPlayActivity.this);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.mp3_control))) { 
				showMusicDialog(ICameraPlayActivity.this);// 音响
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.mp3_light))) {
				// If isOpen is false this sends command 6 and stores NightLight "1"; otherwise it
				// sends command 7 and stores "0". isOpen itself is not changed here.
				if (!isOpen) {
					NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=" + 2000 + "&" + "command=" + 6 + "&loginuse=" + camerauser + "&" + "loginpas=" + pwd, 1);
					mp3Bean.setNightLight("1");
				} else {
					NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=" + 2000 + "&" + "command=" + 7 + "&loginuse=" + camerauser + "&" + "loginpas=" + pwd, 1);
					mp3Bean.setNightLight("0");
				}
			}
		}
	}

	private class RZIDeviceonItemClick implements AdapterView.OnItemClickListener{

		public RZIDeviceonItemClick() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only "Zigbee_Environment" devices open the environment screen, using the MAC from
			// getdeviceMac(). All other types open the control screen, with the list position and
			// the mac field.
			if(RziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")){ 
				Intent mIntent = new Intent(ICameraPlayActivity.this, EnvironmentDetailsActivity.class);
				mIntent.putExtra("did", strDID);
				mIntent.putExtra("pwd", pwd);
				mIntent.putExtra("mac", RziInfraredDeviceList.get(position).getdeviceMac());
				startActivity(mIntent);
			}else{
				Intent mIntent = new Intent(ICameraPlayActivity.this, DeviceControlDetailsActivity.class);
				mIntent.putExtra("did", strDID);
				mIntent.putExtra("pwd", pwd);
				// The position is passed on as an index, so RziInfraredDeviceList must keep the
				// same order as the list shown.
				mIntent.putExtra("pos", position);
				mIntent.putExtra("type", RziInfraredDeviceList.get(position).type);
				mIntent.putExtra("mac", RziInfraredDeviceList.get(position).mac);
				mIntent.putExtra("name", RziInfraredDeviceList.get(position).name);
				startActivity(mIntent);
			}
		}

	}
	
}
