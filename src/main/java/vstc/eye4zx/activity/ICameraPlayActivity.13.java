package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.CustomAudioRecorder;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
		GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {

	public interface VideoRecorder {
		public void VideoRecordData(int type, byte[] data , int length, int width, int height);
	}

	/**
	 * Grid of five fixed preset slots. Each row shows the saved snapshot for its preset and,
	 * depending on deleteFlag, a delete icon.
	 */
	public class FinePresetAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView ic_delete;

			ImageView mImg;

		}

		private Context mContext;

		private LayoutInflater mInflater;

		private PresetDialog presetDialog;

		/**
		 * 构造函数
		 */
		public FinePresetAdapter(Context mContext, PresetDialog presetDialog) {
			this.mContext = mContext;
			this.presetDialog = presetDialog;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Fixed at five so rows line up with the get1..get5 presets handled in MyonItemClick.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// inflate or reuse the preset item view; presets are numbered from 1
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(vstc.eye4zx.client.R.layout.v_preset_item, parent, false);
				holder.mImg = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_image);
				holder.ic_delete = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.ic_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row position 0 maps to preset 1, so every preset call here passes position + 1.
			updatePresetBitmap(holder.mImg, (position + 1), deleteFlag, holder.ic_delete);

			// The listener is set again on every bind because recycled views arrive here. That
			// keeps the captured position tied to the row now shown, not the row the view was
			// first built for.
			holder.ic_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeLocalPresetToNull(position + 1);
					// The landscape list also draws preset snapshots, so it is refreshed only
					// while its panel is visible.
					if (showFuntion_rlt.getVisibility() == View.VISIBLE) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
					FinePresetAdapter.this.notifyDataSetChanged();
					// Once the last snapshot is cleared, the edit/delete control is hidden, and it
					// is shown again while any snapshot remains.
					if (!hasPresetBitmap()) {
						presetDialog.edit_delete.setVisibility(View.GONE);
					} else {
						presetDialog.edit_delete.setVisibility(View.VISIBLE);

					}
				}
			});
			return convertView;
		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are kept in mListViews and reused, so destroying a page only detaches it and
			// never discards it.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			// Returning the view itself as the page key is what lets isViewFromObject compare by
			// identity.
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

	/**
	 * Header click handler that jumps the pager to the fixed page index given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Routes a tap by its row's display name. The position indexes the list passed in, so that
	 * list must be the one the clicked adapter shows.
	 */
	private class MyonItemClick implements AdapterView.OnItemClickListener {
		private List<CaremaDes> m_CaremaDes = new ArrayList<CaremaDes>();

		public MyonItemClick(List<CaremaDes> CaremaDes) {
			m_CaremaDes = CaremaDes;

		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isTopBottom = false;
			final CaremaDes des = m_CaremaDes.get(position);
			// Matching is on localized string resources and the first equal name wins. Two entries
			// sharing a label, or a renamed string, changes which action runs.
			if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
				goMicroPhone();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
				goAudio();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.get1))) {
				// A slot that already has a saved snapshot is recalled on the camera. An empty
				// slot is stored as a new preset instead. Each slot sends its own command code, so
				// keep codes paired with their slot numbers.
				if (queraPresetBitmap(1)) {
					NativeCaller.PPPPPTZControl(strDID, 31);
					funtionViewBgGone();
				} else {
					addPreset(1);

					// The field starts null and is only set once the landscape list exists.
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get2))) {

				if (queraPresetBitmap(2)) {
					NativeCaller.PPPPPTZControl(strDID, 33);
					funtionViewBgGone();
				} else {
					addPreset(2);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get3))) {

				if (queraPresetBitmap(3)) {
					NativeCaller.PPPPPTZControl(strDID, 35);
					funtionViewBgGone();
				} else {
					addPreset(3);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get4))) {

				if (queraPresetBitmap(4)) {
					NativeCaller.PPPPPTZControl(strDID, 37);
					funtionViewBgGone();
				} else {
					addPreset(4);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get5))) {

				if (queraPresetBitmap(5)) {
					NativeCaller.PPPPPTZControl(strDID, 39);
					funtionViewBgGone();
				} else {
					addPreset(5);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			}else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise))) {
				goHoriTour();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise))) {
				goVertTour();
				funtionViewBgGone();
			}
		}

	}

	class LandFuntionAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView num;
			ImageView pic;
		}

		private List<CaremaDes> list;

		private LayoutInflater inflater;

		/**
		 * One holder field is shared by all calls and overwritten on each bind. It is only
		 * meaningful inside a single getView call.
		 */
		private ViewHolder holder;

		private boolean isUpdateBitmap;

		public LandFuntionAdapter(Context context, List<CaremaDes> list, boolean isUpdateBitmap) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
			this.isUpdateBitmap = isUpdateBitmap;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(vstc.eye4zx.client.R.layout.land_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(vstc.eye4zx.client.R.id.funtion_name);
				holder.pic = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.funtion_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());
			// The default icon goes first so the preset snapshot below can override it. When no
			// snapshot can be loaded, the default stays.
			holder.pic.setBackgroundDrawable(list.get(position).getBg());

			holder.pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setFunImageView(list.get(position));
				}
			});

			holder.pic.setLongClickable(true);

			// Row position p shows the snapshot of preset p + 1.
			if (!isUpdateBitmap) {
				updateSiteBitmap(holder.pic, position + 1);
			}

			return convertView;
		}

		/**
		 * Replaces the background only when a path is returned, the file exists and it decodes to
		 * a drawable. Otherwise the current background is left untouched.
		 */
		private void updateSiteBitmap(ImageView iv, int site) {
			String pathJpg = getPresetBitmap(site);

			if (pathJpg != null) {
				if (new File(pathJpg).exists()) {
					Drawable d = Drawable.createFromPath(pathJpg);
					if (d != null) {
						iv.setBackgroundDrawable(d);
					}
				}
			}
		}

	}

	/**
	 * Delivers the clicks counted so far when message 100 arrives, then resets the counter and
	 * last view so the next burst starts from zero.
	 */
	@SuppressLint("HandlerLeak")
	class MyWinHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				selected(_nClickedCount);
				_nClickedCount = 0;
				_lastClieckView = null;
				break;
			}
		}
	}

	class ProtFuntionAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView pic, point;
			TextView num;

		}

		private List<CaremaDes> list;

		private LayoutInflater inflater;

		private ViewHolder holder;

		public ProtFuntionAdapter(Context context, List<CaremaDes> list) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(vstc.eye4zx.client.R.layout.prot_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(vstc.eye4zx.client.R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.p_icon);
				holder.point = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.p_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.num.setText(list.get(position).getName());
			if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
			} else {
				if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_video))) {
					// While recording, a point on the row blinks by fading alpha up from 0.1 every
					// 1000 ms, repeating until cleared.
					if (isTakeVideo) {
						Log.d("tag", "停止录像");
						holder.point.setVisibility(View.VISIBLE);
						AlphaAnimation alp = new AlphaAnimation(0.1F, 1.1F);

						alp.setDuration(1000);

						alp.setRepeatCount(Animation.INFINITE);

						holder.point.setAnimation(alp);
						holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
					} else {

						holder.point.setVisibility(View.GONE);
						// A recycled row may still carry the blinking animation from an earlier
						// bind, so it is cleared when not recording.
						holder.point.clearAnimation();

						holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
					}
					holder.pic.setBackgroundDrawable(list.get(position).getBg());
				} else {
					if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_talk))) {
						try {
							// The plain icon is set first. Any exception in this block is
							// swallowed, leaving whichever background was set last.
							holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.port_talk_nomel);
							if (!isTalking) {
								holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.prot_talk_list);
								// The cast relies on prot_talk_list being an animation list. The
								// running animation is kept in a field so later binds can stop it.
								prot_talk_animaition = (AnimationDrawable) holder.pic.getBackground();
								prot_talk_animaition.setOneShot(false);// 动画循环播放
								// While audio is being recorded the animation loops with the theme
								// color. Otherwise it is stopped and the static icon restored.
								if (bAudioRecordStart) {
									Log.d("tag", "停止说话");
									prot_talk_animaition.start();
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
								} else {
									Log.d("tag", "开始说话");
									if (prot_talk_animaition.isRunning()) {
										prot_talk_animaition.stop();
									}
									holder.pic.setBackgroundDrawable(list.get(position).getBg());
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
								}
							} else {
								if (prot_talk_animaition.isRunning()) {
									prot_talk_animaition.stop();
								}
								holder.pic.setBackgroundDrawable(list.get(position).getBg());
								holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
							}
						} catch (Exception e) {
						}
					} else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_listen))) {
						try {
							holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.port_listener_nomel);
							// Mirrors the talk row, keyed on isMcriophone and bAudioStart instead.
							if (!isMcriophone) {
								holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.prot_listener_list);
								prot_listener_animaition = (AnimationDrawable) holder.pic.getBackground();
								prot_listener_animaition.setOneShot(false);// 动画循环播放
								if (bAudioStart) {
									prot_listener_animaition.start();
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
								} else {
									if (prot_listener_animaition.isRunning()) {
										prot_listener_animaition.stop();
									}
									holder.pic.setBackgroundDrawable(list.get(position).getBg());
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
								}
							} else {
								if (prot_listener_animaition.isRunning()) {
									prot_listener_animaition.stop();
								}
								holder.pic.setBackgroundDrawable(list.get(position).getBg());
								holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
							}
						} catch (Exception e) {
						}
					}
				}
			}

			return convertView;
		}
	}
	private Dialog presetDialog;
	private ViewPager viewPager;
	private boolean isTakeVideo = false;
	private boolean isTopBottom = false;
	private RelativeLayout showFuntion_rlt;
	private LandFuntionAdapter mLandFuntionAdapter;
	private String strDID = null;
	private PointF start = new PointF();
	/**
	 * Clicks counted until message 100 reaches MyWinHandler, which resets it to 0.
	 */
	int _nClickedCount = 0;
	View _lastClieckView = null;
	private AnimationDrawable prot_talk_animaition, prot_listener_animaition;
	private boolean isTalking, isMcriophone;
	int size;
	private boolean bAudioStart;
	private boolean bAudioRecordStart;

	/**
	 * Passed to updatePresetBitmap for every preset row on each bind.
	 */
	private boolean deleteFlag;

}
