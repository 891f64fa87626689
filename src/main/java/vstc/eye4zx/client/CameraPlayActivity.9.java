package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import java.util.ArrayList;
import java.util.List;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.LogTools;
import vstc.eye4zx.rzi.DeviceControlDetailsActivity;

import vstc2.nativecaller.NativeCaller;

public class CameraPlayActivity extends Activity implements
		View.OnClickListener,
		GestureDetector.OnGestureListener,
		View.OnTouchListener,
		CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener,
		AdapterView.OnItemLongClickListener,
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * These flags are read by ProtFuntionAdapter, so the adapter must be refreshed after they
	 * change for the rows to show the new state.
	 */
	int size;
	private LandFuntionAdapter mLandFuntionAdapter;
	private ViewPager viewPager;
	private String strDID = null;
	private String pwd = null;
	
	private Dialog talkDialog;

	private boolean bAudioStart;

	private boolean isTalking;

	private AnimationDrawable prot_talk_animaition;
	private boolean isTakeVideo = false;

	private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();

	private boolean bAudioRecordStart;

	private Dialog presetDialog;

	private boolean isMcriophone;

	private AnimationDrawable prot_listener_animaition;
	private Dialog musicDialog;

	private SeekBar mp3_seekBar;

	private ImageView mp3play_pause;

	private ImageView mp3previous;

	private ImageView mp3next;
	private boolean isBack = false;

	private boolean isTopBottom = false;

	// Asks the camera for its MP3 playback state once a second until isBack is set.
	class Getmap3Thread implements Runnable {
		@Override
		public void run() {
			while (!isBack) {
				NativeCaller.TransferMessage(currentDid,
						"trans_cmd_string.cgi?cmd=2000&command=8" + "&loginuse="
								+ camerauser + "&loginpas=" + pwd, 1);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	private class MyonItemClick implements
			android.widget.AdapterView.OnItemClickListener {

		private List<CaremaDes> m_CaremaDes = new ArrayList<CaremaDes>();

		public MyonItemClick(List<CaremaDes> mCaremaDes) {
			this.m_CaremaDes = mCaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any function item click clears isTopBottom, whichever branch runs.
			isTopBottom = false;
			CaremaDes m = m_CaremaDes.get(position);

			// Items are matched by their displayed name against the same localized strings used to
			// build the list. A name with no matching branch does nothing.
			if (m.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources()
							.getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources()
							.getString(R.string.cameraplay_team_operate_talk))) {
				goMicroPhone();
				funtionViewBgGone();

			} else if (m
					.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_listen))) {
				goAudio();
				funtionViewBgGone();

			} else if (m.getName().equals(
					getResources().getString(R.string.get1))) {
				// A stored preset is recalled and the panel is hidden. An empty slot is saved
				// instead, and the panel stays open with the list refreshed to show the new
				// preset.
				if (queraPresetBitmap(1)) {
					// Slots 1 to 5 send 31, 33, 35, 37 and 39. This mapping must match the one in
					// PresetDialog.
					NativeCaller.PPPPPTZControl(strDID, 31);
					funtionViewBgGone();
				} else {
					addPreset(1);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get2))) {
				if (queraPresetBitmap(2)) {
					NativeCaller.PPPPPTZControl(strDID, 33);
					funtionViewBgGone();
				} else {
					addPreset(2);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get3))) {
				if (queraPresetBitmap(3)) {
					NativeCaller.PPPPPTZControl(strDID, 35);
					funtionViewBgGone();
				} else {
					addPreset(3);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get4))) {
				if (queraPresetBitmap(4)) {
					NativeCaller.PPPPPTZControl(strDID, 37);
					funtionViewBgGone();
				} else {
					addPreset(4);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get5))) {
				if (queraPresetBitmap(5)) {
					NativeCaller.PPPPPTZControl(strDID, 39);
					funtionViewBgGone();
				} else {
					addPreset(5);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m
					.getName()
					.equals(getResources()
							.getString(
									R.string.cameraplay_team_operate_horizontal_cruise))) {
				goHoriTour();
				funtionViewBgGone();
			} else if (m
					.getName()
					.equals(getResources()
							.getString(
									R.string.cameraplay_team_operate_vertical_cruise))) {
				goVertTour();
				funtionViewBgGone();

			}
		}

	}

	public class MusicDialog extends Dialog implements UpdateMp3Interface {
		private Context ctxt;
		private TextView cancel;
		private FinePresetAdapter mFinePresetAdapter;
		private GridView preserView;

		public MusicDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.play_camera_dialog_mp3);
			CameraPlayActivity.setupdateMp3Interface(this);
			// isBack must be cleared before the poller starts, or its loop exits at once. Each
			// onCreate starts another poller, which runs until isBack is set to true.
			CameraPlayActivity.this.isBack = false;
			new Thread(new Getmap3Thread()).start();
			mp3play_pause = (ImageView) this
					.findViewById(R.id.mp3_play_pause);
			mp3previous = (ImageView) this.findViewById(R.id.mp3_previous);
			mp3next = (ImageView) this.findViewById(R.id.mp3_next);
			mp3_seekBar = (SeekBar) this.findViewById(R.id.mp3_progress);
			mp3_seekBar.setOnSeekBarChangeListener(CameraPlayActivity.this);
			// Progress is on a 0 to 30 scale, so the seek value passed to refrash should fall in
			// that range. SeekBar clamps values outside it.
			mp3_seekBar.setMax(30);
			mp3play_pause.setOnClickListener(CameraPlayActivity.this);
			mp3previous.setOnClickListener(CameraPlayActivity.this);
			mp3next.setOnClickListener(CameraPlayActivity.this);
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (musicDialog != null) {
						if (musicDialog.isShowing()) {
							musicDialog.dismiss();
						}
					}
				}
			});
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}

		/**
		 * An isPlay of 1 shows the play drawable and any other value shows the pause drawable.
		 * This method changes views, so it must run on the UI thread.
		 */
		public void refrash(int isPlay, int seek) {
			LogTools.e("seek" + seek + isPlay);
			if (isPlay == 1) {
				CameraPlayActivity.this.mp3play_pause
						.setBackgroundResource(R.drawable.mp3_play_normal);
			} else {
				CameraPlayActivity.this.mp3play_pause
						.setBackgroundResource(R.drawable.mp3_pause_normal);
			}
			CameraPlayActivity.this.mp3_seekBar.setProgress(seek);
		}

	}

	public class PresetDialog extends Dialog {
		private Context ctxt;
		private TextView cancel;

		private FinePresetAdapter mFinePresetAdapter;

		private GridView preserView;

		public PresetDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.v_presetview);

			preserView = (GridView) this.findViewById(R.id.preset_view);
			mFinePresetAdapter = new FinePresetAdapter(
					CameraPlayActivity.this);
			preserView.setAdapter(mFinePresetAdapter);
			// The five columns hold preset slots 1 to 5, so slot = position + 1. A recall at a
			// position past 4 sends nothing.
			preserView.setNumColumns(5);
			preserView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// A stored preset is recalled, an empty slot is offered for saving.
							if (queraPresetBitmap(position + 1)) {
								if (position == 0) {
									NativeCaller.PPPPPTZControl(strDID, 31);
								} else if (position == 1) {
									NativeCaller.PPPPPTZControl(strDID, 33);
								} else if (position == 2) {
									NativeCaller.PPPPPTZControl(strDID, 35);
								} else if (position == 3) {
									NativeCaller.PPPPPTZControl(strDID, 37);
								} else if (position == 4) {
									NativeCaller.PPPPPTZControl(strDID, 39);
								}

							} else {
								addPreset(position + 1);
							}
							if (mFinePresetAdapter != null) {
								mFinePresetAdapter.notifyDataSetChanged();
							}
						}
					});
			preserView
					.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							LogTools.e("presetview --long" + position
									+ queraPresetBitmap(position + 1));
							// A long press acts only on a stored preset. It closes this grid
							// before opening the per-preset dialog. Returning true consumes the
							// press, so no click follows it.
							if (queraPresetBitmap(position + 1)) {
								if (presetDialog != null) {
									if (presetDialog.isShowing()) {
										presetDialog.dismiss();
									}
								}
								showPresetDialog(position + 1);
							}
							return true;
						}
					});
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (presetDialog != null) {
						if (presetDialog.isShowing()) {
							presetDialog.dismiss();
						}
					}
				}
			});
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, so isViewFromObject can compare by
			// identity. destroyItem must remove it because a View can only have one parent before
			// being added again.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class RZIDeviceonItemClick implements
			android.widget.AdapterView.OnItemClickListener {

		public RZIDeviceonItemClick() {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(CameraPlayActivity.this,
					DeviceControlDetailsActivity.class);
			// The keys did, pwd and pos are what the detail screen reads. The list position is
			// passed as is.
			intent.putExtra("did", strDID);
			intent.putExtra("pwd", pwd);
			intent.putExtra("pos", position);
			startActivity(intent);
		}
	}

	public class TalkDialog extends Dialog {
		private Context ctxt;
		private TextView cancel;
		private AnimationDrawable _animaition;

		public TalkDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
			// Listening is started only if it is off, so the dialog opens with audio on. Cancel
			// calls goAudio again when the dialog is closed.
			if (!bAudioStart) {
				goAudio();
			}
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.v_talk_view);
			cancel = (TextView) this.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goAudio();
					if (talkDialog != null && talkDialog.isShowing()) {
						talkDialog.dismiss();
					}
				}
			});
			ImageView tView = (ImageView) this.findViewById(R.id.taling);
			tView.setBackgroundResource(R.anim.v_talk_ainm);
			// Push to talk: pressing switches from listening to the microphone, releasing switches back.
			tView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Masking removes the pointer-index bits, so multi-touch down and up events
					// compare equal to the plain actions.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						_animaition.start();
						goAudio();
						goMicroPhone();
						break;
					// Only a release that follows a press, while the animation is running,
					// switches back to listening.
					case MotionEvent.ACTION_UP:
						if (_animaition.isRunning()) {
							_animaition.stop();
							goMicroPhone();
							_animaition.start();
							_animaition.stop();
							goAudio();
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
			// The touch listener reads _animaition. Assigning it after setting the listener is
			// fine because touches cannot arrive before onCreate returns on the UI thread.
			_animaition = (AnimationDrawable) tView.getBackground();
			_animaition.setOneShot(false);
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}

	}

	public interface VideoRecorder {

		public void VideoRecordData(int channel, byte[] data, int nDatasize,
				int width, int height);
	}

	public interface UpdateMp3Interface {
		public void refrash(int isPlay, int seek);
	}

	class ProtFuntionAdapter extends BaseAdapter {
		private List<CaremaDes> list;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public ProtFuntionAdapter(Context context, List<CaremaDes> list) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * This returns the position as an Integer, not the CaremaDes at that position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;

		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The holder travels in the view's tag, so every branch below must
			// reset whatever state a reused row may still carry.
			if (convertView == null) {
				convertView = (View) inflater.inflate(
						R.layout.prot_funtion_listitem, null);

				holder = new ViewHolder();

				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView
						.findViewById(R.id.p_point);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());

			if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(
						R.color.color_huise));
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_video))) {
				// While recording, the dot blinks from alpha 0.1 upward once per 1000 ms, forever.
				// Otherwise the animation is cleared so a recycled row does not keep blinking.
				if (isTakeVideo) {
					Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
					holder.point.setVisibility(View.VISIBLE);
					AlphaAnimation pointAnimation = new AlphaAnimation(0.1f,
							1.1f);
					pointAnimation.setDuration(1000);
					pointAnimation
							.setRepeatCount(Animation.INFINITE);
					holder.point.setAnimation(pointAnimation);
					holder.num.setTextColor(getResources().getColor(
							R.color.color_main_buttom_yellow));
				} else {
					holder.point.setVisibility(View.GONE);
					holder.point.clearAnimation();
					holder.num.setTextColor(getResources().getColor(
							R.color.color_huise));
				}
				holder.pic.setBackgroundDrawable(list.get(position).getBg());

			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_talk))) {
				try {
					holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
					// The talk row is static while isTalking is set. Otherwise the animation
					// drawable is installed, and it runs only while bAudioRecordStart is true.
					if (isTalking) {
						if (prot_talk_animaition.isRunning()) {
							prot_talk_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic.setBackgroundResource(R.anim.prot_talk_list);
						// This field holds the animation of the most recently bound talk row and
						// is replaced on every bind.
						prot_talk_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_talk_animaition.setOneShot(false);

						if (bAudioRecordStart) {
							Log.d("tag", "\u505c\u6b62\u8bf4\u8bdd");
							prot_talk_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							Log.d("tag", "\u5f00\u59cb\u8bf4\u8bdd");
							if (prot_talk_animaition.isRunning()) {
								prot_talk_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}

					}
				} catch (Exception e) {
				}
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_listen))) {
				try {
					holder.pic
							.setBackgroundResource(R.drawable.port_listener_nomel);
					// The listen row mirrors the talk row: it is static while the microphone is
					// on, and it animates only while bAudioStart is true.
					if (isMcriophone) {
						if (prot_listener_animaition.isRunning()) {
							prot_listener_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic
								.setBackgroundResource(R.anim.prot_listener_list);
						prot_listener_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_listener_animaition.setOneShot(false);

						if (bAudioStart) {
							prot_listener_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							if (prot_listener_animaition.isRunning()) {
								prot_listener_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}

					}
				} catch (Exception e) {

				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView num;
			ImageView pic;
			ImageView point;
		}
	}

}
