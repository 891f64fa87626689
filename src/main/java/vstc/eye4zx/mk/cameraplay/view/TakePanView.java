/*
 * Pan-control panel that, once show() has stored the caller's flags, inflates a layout holding a
 * five-cell grid of preset snapshots with vertical and horizontal scan, cruise, privacy and laser
 * controls, and passes each tap on to the TakePanViewCallBack. The grid adapter asks that callback
 * for each cell's image path and, while drawing, fills positionList with the zero-based positions
 * that have an image and sets isEditAble; privacy long-press and the edit button's visibility both
 * rely on that state. A privacy long-press goes through a confirmation dialog whose callback
 * commits the chosen position, redraws the grid and reports it back. The callback should be set
 * before show(), since cells drawn without it get no image and taps are ignored.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

public class TakePanView extends RelativeLayout implements View.OnClickListener {
	private GridView preserView;

	private Context ctxt;

	private FinePresetAdapter mFinePresetAdapter;

	private View showView;

	private TakePanViewCallBack mCallBack;
	private ToggleButton laserTb;
	/**
	 * Local on/off state flipped by each scan tap; show() does not reset it, so it carries over
	 * between showings of the same panel.
	 */
	private boolean isVerticalCruise = false;
	private boolean isHorizontalCruise = false;
	/**
	 * Set by show(); when false the privacy row is hidden, long-press does nothing and no watch
	 * mark is drawn.
	 */
	private boolean isPrivacy = false;
	/**
	 * Set true by the adapter when any cell has a preset image and cleared by
	 * notifyDataSetChanged(), so the next drawing pass can set it again from scratch.
	 */
	private boolean isEditAble = false;
	/**
	 * When true, a cell tap deletes its preset instead of moving to it, and cells with an image
	 * show the delete mark.
	 */
	private boolean showDelete = false;
	private boolean isShowLaserView = false; // 是否顯示鐳射燈控制
	private boolean isOpenLaser = false;
	private ImageView privacyIv;
	/**
	 * Zero-based grid position marked as the watch position; the adapter treats -1 as none set.
	 */
	private int privatePosition = 0;
	private ExitLoginDialog mExitLoginDialog;
	/**
	 * Long-pressed position held here until the dialog confirms it.
	 */
	private int tempPrivatePosition = 0;
	/**
	 * Zero-based positions whose preset has an image, rebuilt on each drawing pass that starts at
	 * position 0.
	 */
	private ArrayList<Integer> positionList = new ArrayList<Integer>();
	private int choiceStatus = 0;	//0:增加了什么都没从选择，1：选择横扫了，2：选择竖扫了
	private View editBtn;

	public TakePanView(Context context) {
		super(context);
	}

	public TakePanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TakePanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Visibility of the edit button, scan frames, laser row and privacy row is decided once here
	 * from the fields, so show() must set them before calling this.
	 */
	View initView(Context ctxt) {
		this.ctxt = ctxt;

		View v = LayoutInflater.from(ctxt).inflate(
				R.layout.cameraplay_pan_presetview, null);
		editBtn = v.findViewById(R.id.edit_delete);
		// Starting state only; the adapter sets the edit button again when it draws the last cell.
		if (isEditAble) {
			editBtn.setVisibility(View.VISIBLE);
		} else {
			editBtn.setVisibility(View.GONE);
		}
		editBtn.setOnClickListener(this);
		preserView = (GridView) v.findViewById(R.id.preset_view);
		mFinePresetAdapter = new FinePresetAdapter(ctxt);
		preserView.setAdapter(mFinePresetAdapter);
		preserView.setNumColumns(5);
		preserView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {

						// Grid positions are zero-based but the callback gets one-based preset
						// indexes, so a tap on position 2 sends preset 3.
						if (mCallBack != null) {
							if (showDelete) {
								mCallBack.panDeletResetCruise(position + 1);
							} else {
								mCallBack.panSetResetCruise(position + 1);
							}
						}
					}
				});
		mExitLoginDialog = new ExitLoginDialog(getContext());
		mExitLoginDialog
				.setExitLoginCallback(new ExitLoginCallBack() {
					@Override
					public void exitLogin(int type, int code) {
						// Only a dialog result of type 2 commits the long-pressed position; any
						// other type leaves privatePosition unchanged.
						if (type == 2) {
							privatePosition = tempPrivatePosition;
							notifyDataSetChanged();
							if (mCallBack != null)
								mCallBack.setWatchPosition(privatePosition);
						}

					}

				});
		preserView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// The confirmation opens only in privacy mode and only for a cell that has
						// a preset image; returning true consumes the event so no ordinary item
						// click follows.
						if (isPrivacy && positionList.contains(position)) {
							tempPrivatePosition = position;
							mExitLoginDialog.showDialog(
									11,
									position + 1);
						}
						return true;
					}
				});
		v.findViewById(com.pay.library.R.id.cancel_btn).setOnClickListener(this);
		v.findViewById(R.id.vertical_frame).setOnClickListener(this);	//竖扫
		if(choiceStatus == 2){
			v.findViewById(R.id.vertical_frame).setVisibility(View.GONE);	//竖扫
		}
		v.findViewById(R.id.horizontal_frame).setOnClickListener(this); // 横扫
		if(choiceStatus == 1){
			v.findViewById(R.id.horizontal_frame).setVisibility(View.GONE);
		}
		v.findViewById(R.id.cruise_frame).setOnClickListener(this);
		v.findViewById(R.id.privacy_frame).setOnClickListener(this);
		laserTb = (ToggleButton) v.findViewById(R.id.laser_tb);
		laserTb.setOnClickListener(this);
		// The toggle starts from the laser state passed to show().
		laserTb.setChecked(isOpenLaser);
		v.findViewById(R.id.laser_rl).setVisibility(
				isShowLaserView ? View.VISIBLE : View.GONE);
		privacyIv = (ImageView) v.findViewById(R.id.privacy_iv);
		if (!isPrivacy) {
			v.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
		}
		return v;
	}

	public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack calllBack) {
		this.mCallBack = calllBack;
	}

	/**
	 * _isPrivacy decides whether the privacy features exist at all, while privacy only sets the
	 * selected look of the privacy icon. Each call inflates and adds a fresh copy of the layout,
	 * and dismiss() removes the one stored last.
	 */
	public void show(boolean _isPrivacy, int _privatePosition, boolean privacy,
			boolean isShowLaserView, boolean isOpenLaser, int choiceStatus) {
		this.privatePosition = _privatePosition;
		this.isPrivacy = _isPrivacy;
		this.isShowLaserView = isShowLaserView;
		this.isOpenLaser = isOpenLaser;
		this.choiceStatus = choiceStatus;
		showView = initView(getContext());
		addView(showView);

		setVisibility(View.VISIBLE);

		// Done after initView because privacyIv is only assigned there.
		privacyIv.setSelected(privacy);
	}

	public void dismiss() {
		if (showView != null) {
			this.removeView(showView);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a callback every tap is ignored, the cancel button included.
		if (mCallBack != null) {
			switch (v.getId()) {
			// Removes the layout and hides the panel before telling the callback.
			case com.pay.library.R.id.cancel_btn:
				dismiss();
				setVisibility(View.GONE);
				mCallBack.cancelDismiss();
				break;
			case R.id.vertical_frame:
				isVerticalCruise = !isVerticalCruise;
				mCallBack.panVerticalCruise(isVerticalCruise);
				break;
			case R.id.horizontal_frame:
				isHorizontalCruise = !isHorizontalCruise;
				mCallBack.panHorizontalCruise(isHorizontalCruise);
				break;
			case R.id.cruise_frame:
				mCallBack.panRresetCruise(true);
				break;
			case R.id.edit_delete:
				// Redraw so the delete marks follow the new mode.
				showDelete = !showDelete;
				mFinePresetAdapter.notifyDataSetChanged();
				break;
			case R.id.privacy_frame:
				// Flip the icon first, then report its new selected state.
				privacyIv.setSelected(!privacyIv.isSelected());
				mCallBack.privacy(privacyIv.isSelected());
				break;
			case R.id.laser_tb:
				// The toggle has already changed its own checked state when the click arrives, so
				// that state is stored and reported.
				isOpenLaser = laserTb.isChecked();
				mCallBack.setLaserState(laserTb.isChecked());
				break;
			}

		}

	}

	/**
	 * Syncs the toggle to state from outside; before show() has created the toggle the call
	 * changes nothing, and the next show() uses the value it is passed.
	 */
	public void setOpenLaser(boolean isOpenLaser) {
		if (this.isOpenLaser == isOpenLaser) {
			return;
		}
		if (laserTb == null) {
			return;
		}
		this.isOpenLaser = isOpenLaser;
		laserTb.setChecked(this.isOpenLaser);
	}

	/**
	 * Fixed five cells whose item and id equal the position; cell N stands for the preset with
	 * one-based index N + 1.
	 */
	public class FinePresetAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FinePresetAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.v_preset_item, parent, false);
				holder.mImg = (ImageView) convertView
						.findViewById(R.id.id_index_gallery_item_image);
				holder.ic_delete = (ImageView) convertView.findViewById(R.id.ic_delete);
				holder.ic_watch = (ImageView) convertView.findViewById(R.id.ic_watch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled views may still show an earlier watch mark, so it is cleared before being
			// set again.
			holder.ic_watch.setVisibility(View.GONE);

			String filePath = null;
			// Position 0 starts a fresh pass, so positionList is emptied here and refilled as
			// cells 0 to 4 are drawn in order.
			if(position == 0){
				positionList.clear();
			}
			if (mCallBack != null) {
				// A null path means no image for that preset; the path is passed to decodeFile
				// unchanged either way.
				filePath = mCallBack.getPresetBitmapFilePath(position + 1);
				if (filePath != null) {
					positionList.add(position);
					isEditAble = true;
					if (isPrivacy) {
						if (position == privatePosition) {
							holder.ic_watch.setVisibility(View.VISIBLE);
						}
					}
				}
				holder.mImg.setImageBitmap(BitmapFactory.decodeFile(filePath));
			}
			// The last cell closes the pass, so positionList is complete here.
			if (position == 4) {
				// When preset 1 has an image and no valid watch position is set, the watch
				// position is reset to 0 after one second and the grid redrawn. Example: images at
				// positions 0 and 2 with privatePosition 3 give a reset to 0.
				if (positionList.contains(0)
						&& (privatePosition == -1 || !positionList
								.contains(privatePosition))) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mCallBack != null) {
								privatePosition = 0;
								mCallBack.setWatchPosition(privatePosition);
							}
							if (mFinePresetAdapter != null) {
								mFinePresetAdapter.notifyDataSetChanged();
							}
						}
					}, 1000);
				}
				// With no preset image at all, delete mode is turned off and the edit button
				// hidden.
				if (!isEditAble) {
					showDelete = false;
					if (editBtn != null) {
						editBtn.setVisibility(View.INVISIBLE);
					}
				} else {
					if (editBtn != null) {
						editBtn.setVisibility(View.VISIBLE);
					}
				}

			}
			// The delete mark shows only on cells with an image while delete mode is on.
			if (showDelete && filePath != null) {
				holder.ic_delete.setVisibility(View.VISIBLE);
			} else {
				holder.ic_delete.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView mImg;
			ImageView ic_delete;
			ImageView ic_watch;
		}
	}

	public void notifyDataSetChanged() {
		if (mFinePresetAdapter != null) {
			mFinePresetAdapter.notifyDataSetChanged();
		}
		isEditAble = false;
	}
	/**
	 * Stores the new watch position, then redraws through notifyDataSetChanged().
	 */
	public void notifyDataSetChanged(int _privatePosition) {
		this.privatePosition = _privatePosition;
		notifyDataSetChanged();
	}
}
