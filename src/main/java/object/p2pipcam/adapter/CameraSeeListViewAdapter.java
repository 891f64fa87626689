/*
 * Turns a list of camera records, each a map keyed by strings, into the rows of a ListView used by
 * CameraPlayActivity. getView builds a row or reuses one, keeps the row's child views in a holder
 * object stored as the view tag, and fills the row from listItems at that position. Each row shows
 * the camera name, a snapshot that Universal Image Loader reads from a JPEG named after the camera
 * id, and a status label. The label comes from pppp_status, with camera_serverstatus used in its
 * place for some values. Tapping the play control passes the position back to
 * CameraPlayActivity.goPlayActivity. The add, lookup and conversion methods read and append to the
 * same listItems list the rows are drawn from, so a change shows only after notifyDataSetChanged.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.bean.CameraParamsBean;
import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.CameraPlayActivity;
import vstc.eye4zx.client.R;

public class CameraSeeListViewAdapter extends BaseAdapter {
	private static final String LOG_TAG = "CameraMainListViewAdapter";

	private LayoutInflater listContainer = null;
	private Context context = null;
	private int width;
	private int height;
	private int smallWidth;
	private int smallHeight;
	/**
	 * Holds the caller's list itself after construction, so changes made here and by the caller
	 * land in one list. Rendering unboxes cameraid, camera_name, camera_type, pppp_status and
	 * camera_serverstatus without null checks, so every map must carry them.
	 */
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	/**
	 * Picks the Chinese or the other status image in setBigItem when a camera cannot be reached.
	 */
	private boolean isZh = true;
	DisplayImageOptions options;

	private CameraPlayActivity cameraPlayActivity;

	/**
	 * wh and height size the big snapshot frame. The small sizes come from wh: for wh = 500,
	 * smallWidth is 100 and smallHeight is (100 * 3) / 2 = 150.
	 */
	public CameraSeeListViewAdapter(Context ct, int wh, int height,
			boolean en, ArrayList<Map<String, Object>> Items,
			CameraPlayActivity mCameraPlayActivity) {
		context = ct;
		listContainer = LayoutInflater.from(ct);
		this.width = wh;
		this.height = height;
		this.smallWidth = wh / 5;
		this.smallHeight = (wh/5)*3 / 2;
		isZh = en;
		listItems = Items;
		cameraPlayActivity = mCameraPlayActivity;
		// All three fallback cases use snapshot_default, so a camera without a saved JPEG still
		// shows a placeholder. RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.snapshot_default)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.snapshot_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.snapshot_default)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 设置图片以如何的编码加载到内存
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		return listItems.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String getListType() {
		SharedPreferences getPre = context.getSharedPreferences("listtype",
				Context.MODE_PRIVATE);
		getPre.getString("type", "big");
		// the stored list type is read but the big layout is always used
		return "big";
	}

	/**
	 * Holder for rows inflated from mian_camera_listview, filled by initSmallView.
	 */
	private class CameraListItemSmall {
		public TextView devUid;
		public ImageView imgSnapShot;
		public TextView camera_info_name;
		public TextView camera_info_status;

	}

	/**
	 * Holder for rows inflated from cameraplay_see_listview_item. setBigItem shows either
	 * normalCamera or camerastatus, never both.
	 */
	private class CameraListItem {
		private TextView devName;
		private FrameLayout cameraSnapshot;
		private ImageView snapshot;
		private RelativeLayout normalCamera;
		private RelativeLayout camerastatus;
		private ImageView statusImg;
		private ImageView goPlayButton;
	}

	/**
	 * Every path both gets a row and rebinds it, because a recycled row still shows the data of
	 * its previous position. On reuse, the tag's class name is compared with the holder names
	 * under the prefix in cameras. Only on a match is a row of the other layout inflated;
	 * otherwise the tag is cast directly.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraListItem cameraBigItem = null;
		CameraListItemSmall cameraSmallItem = null;

		String clzName = "";
		String cameras = "class object.p2pipcam.adapter.CameraMainListViewAdapter";
		if (convertView == null) {
			if (getListType().equals("big")) {
				cameraBigItem = new CameraListItem();
				// attachToRoot is false because the ListView attaches rows itself, while passing
				// parent lets the XML layout parameters resolve.
				convertView = listContainer.inflate(
						R.layout.cameraplay_see_listview_item,
						parent,false);
				initBigView(cameraBigItem, convertView, position);
				setBigItem(cameraBigItem, convertView, position);
				// Storing the holder as the tag lets later reuse of this row skip the findViewById
				// lookups.
				convertView.setTag(cameraBigItem);
			} else {
				cameraSmallItem = new CameraListItemSmall();
				convertView = listContainer.inflate(
						R.layout.mian_camera_listview,
						parent,false);
				initSmallView(cameraSmallItem, convertView);
				setSmallItem(cameraSmallItem, convertView, position);
				convertView.setTag(cameraSmallItem);
			}
		} else {
			if (getListType().equals("big")) {
				clzName = "" + convertView.getTag().getClass();
				if (clzName.equals(cameras + "$CameraListItemSmall")) {
					cameraBigItem = new CameraListItem();
					convertView = listContainer.inflate(
							R.layout.cameraplay_see_listview_item,
							parent, false);
					initBigView(cameraBigItem, convertView, position);
					convertView.setTag(cameraBigItem);
				}
				cameraBigItem = (CameraListItem) convertView.getTag();
				setBigItem(cameraBigItem, convertView, position);
			} else {

				clzName = "" + convertView.getTag().getClass();
				if (clzName.equals(cameras + "$CameraListItem")) {
					cameraSmallItem = new CameraListItemSmall();
					convertView = listContainer.inflate(
							R.layout.mian_camera_listview,
							parent, false);
					initSmallView(cameraSmallItem, convertView);
					convertView.setTag(cameraSmallItem);
				}
				cameraSmallItem = (CameraListItemSmall) convertView.getTag();
				setSmallItem(cameraSmallItem, convertView, position);
			}
		}
		return convertView;
	}

	private void setSmallItem(CameraListItemSmall smallListItem,
			View convertView, final int position) {
		String did = (String) listItems.get(position).get("cameraid");
		smallListItem.devUid.setText(did);
		// For a camera id X the path is BASE_SDCARD_IMAGES followed by X.jpg, the same naming
		// setBigItem uses.
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did
				+ ".jpg";
		// Any exception from displayImage is only logged, so the row still gets its name and
		// status.
		try {
			ImageLoader.getInstance().displayImage(imagefilepath,
					smallListItem.imgSnapShot, options, animateFirstListener);
		} catch (Exception e) {
			LogTools.LogWe("snapshot null");
		}
		Map<String, Object> mapItem = listItems.get(position);
		smallListItem.camera_info_name.setText((String) mapItem.get("camera_name"));

		// Value 0 and every other value share one branch, including the -1 that the add methods
		// store.
		switch ((Integer) mapItem.get("camera_type")) {
		case 0:
		default:// 普通
			// Tapping the snapshot opens playback for this position, with 0 as the second
			// argument.
			smallListItem.imgSnapShot
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cameraPlayActivity.goPlayActivity(position, 0);
						}
					});
			new CameraListItemSmallOntouchListener(position, smallListItem);
			MyOnTouchLister myLister = new MyOnTouchLister(position);
			// The touch listener covers the whole row; see MyOnTouchLister for what a touch does.
			convertView.setOnTouchListener(myLister);
			break;
		}

		// 设在设备状态
		int status = (Integer) mapItem.get("pppp_status");
		// For pppp_status -1, 0, 1 or 4 the server status is shown instead. A camera added through
		// AddCamera starts at -1, so its camera_serverstatus decides the label.
		if ((status == -1) || (status == 0) || status == 1 || status == 4) {
			status = (Integer) mapItem.get("camera_serverstatus");
		}
		int resid = R.string.pppp_status_unknown;
		// The small layout tells apart only 3, 5, 6 and 7. Every other value, unknown ones
		// included, reads online: 8 shows a wrong password in the big layout but online here.
		if (status == 5) {
			resid = R.string.pppp_status_invalid_id;// "无效参数";
		} else if (status == 3) {
			resid = R.string.pppp_status_connect_failed;// "链接失败";
		} else if (status == 6 || status == 7) {
			resid = R.string.device_not_on_line;
			// 设备不在线
		} else {
			resid = R.string.pppp_status_online;// "在线";
		}
		smallListItem.camera_info_status.setText(resid);
	}

	private void initSmallView(CameraListItemSmall smallListItem,
			View convertView) {

		smallListItem.devUid = (TextView) convertView
				.findViewById(R.id.camera_info_uid);
		smallListItem.imgSnapShot = (ImageView) convertView
				.findViewById(R.id.imagecamer);
		smallListItem.camera_info_name = (TextView) convertView.findViewById(R.id.camera_info_name);
		smallListItem.camera_info_status = (TextView) convertView.findViewById(R.id.camera_info_status);
		// FrameLayout.LayoutParams takes width first, so the snapshot is smallHeight wide and
		// smallWidth tall: 150 by 100 when wh is 500.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				smallHeight, smallWidth);
		smallListItem.imgSnapShot.setLayoutParams(lp);
	}

	private void setBigItem(CameraListItem cameraListItem, View convertView,
			int position) {
		String did = (String) listItems.get(position).get("cameraid");
		// A new listener is made on every bind, so a recycled button always opens the position it
		// now shows.
		ImgOntouchListener imglistener = new ImgOntouchListener(position,
				cameraListItem);
		cameraListItem.goPlayButton.setOnClickListener(imglistener);
		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did
				+ ".jpg";
		try {
			ImageLoader.getInstance().displayImage(imagefilepath,
					cameraListItem.snapshot, options, animateFirstListener);
		} catch (Exception e) {
			LogTools.LogWe("loader image exception ");
		}

		Map<String, Object> mapItem = listItems.get(position);
		cameraListItem.devName.setText((String) mapItem.get("camera_name"));

		// 设在设备状态
		int status = (Integer) mapItem.get("pppp_status");
		// Same fallback as the small layout: -1, 0, 1 and 4 defer to camera_serverstatus.
		if ((status == -1) || (status == 0) || status == 1 || status == 4) {
			status = (Integer) mapItem.get("camera_serverstatus");
		}
		int resid;
		// Codes 8, 9 and 10 all map to a wrong password; anything outside 0 to 10 reads unknown.
		switch (status) {
		case 0:
			resid = R.string.pppp_status_connecting;// "正在连接...";
			break;
		case 1:
			resid = R.string.pppp_status_initialing;// "初始化...";
			break;
		case 2:
			resid = R.string.pppp_status_online;// "在线";
			break;
		case 3:
			resid = R.string.pppp_status_connect_failed;// "链接失败";
			break;
		case 4:
			resid = R.string.pppp_status_disconnect;// "已断开";
			break;
		case 5:
			resid = R.string.pppp_status_invalid_id;// "无效参数";
			break;
		case 6:
			resid = R.string.device_not_on_line;
			// 设备不在线
			break;
		case 7:
			resid = R.string.pppp_status_connect_timeout;
			// "连接超时";
			break;
		case 8:
			resid = R.string.pppp_status_wrongpwd;// "密码错误";
			break;
		case 9:
			resid = R.string.pppp_status_wrongpwd;// "密码错误";
			break;
		case 10:
			resid = R.string.pppp_status_wrongpwd;// "密码错误";
			break;
		default:
			resid = R.string.pppp_status_unknown;
		}

		// Statuses 3, 5, 6 and 7 replace the normal panel with the status panel. Both visibilities
		// are set on every bind because a recycled row may still be in the other state.
		if (resid == R.string.device_not_on_line
				|| resid == R.string.pppp_status_connect_failed
				|| resid == R.string.pppp_status_connect_timeout
				|| resid == R.string.pppp_status_invalid_id) {
			cameraListItem.camerastatus.setVisibility(View.VISIBLE);
			cameraListItem.normalCamera.setVisibility(View.GONE);
			
			if (isZh) {
				cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_play_notonline_ch);
			} else {
				cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_play_notonline);
			}
		} else {
			cameraListItem.normalCamera.setVisibility(View.VISIBLE);
			cameraListItem.camerastatus.setVisibility(View.GONE);
		}

	}

	private void initBigView(CameraListItem cameraListItem, View convertView,
			int position) {

		cameraListItem.cameraSnapshot = (FrameLayout) convertView
				.findViewById(R.id.camera);
		cameraListItem.snapshot = (ImageView) convertView
				.findViewById(R.id.snapshot);
		cameraListItem.devName = (TextView) convertView
				.findViewById(R.id.cameraname);
		cameraListItem.statusImg = (ImageView) convertView
				.findViewById(R.id.camera_status_image);
		cameraListItem.normalCamera = (RelativeLayout) convertView
				.findViewById(R.id.normal_camera);
		cameraListItem.goPlayButton = (ImageView) convertView
				.findViewById(R.id.start_play);

		cameraListItem.camerastatus = (RelativeLayout) convertView
				.findViewById(R.id.camerastatus);
		// The cast requires the camera frame's parent in the layout to be a RelativeLayout; any
		// other parent type throws ClassCastException.
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) cameraListItem.cameraSnapshot
				.getLayoutParams();

		// The frame takes the full width and height given to the constructor.
		lp.width = (int) width;
		lp.height = (int) height;

		cameraListItem.cameraSnapshot.setLayoutParams(lp);
	}

	/**
	 * The list is static, so it is shared by every adapter of this class. An image fades in over
	 * 500 ms only the first time its URI loads in the process; later loads of that URI appear at
	 * once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load brings no bitmap, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	/**
	 * Returns the live map, so edits to it change what the row shows after the next redraw.
	 */
	public Map<String, Object> getItemCamera(int position) {
		return listItems.get(position);
	}

	/**
	 * Returns false, and adds nothing, when an item with this did already exists. pppp_status
	 * starts at -1, so rows show camera_serverstatus until pppp_status is updated.
	 */
	public boolean AddCamera(String name, String did, String user, String pwd,
			String cameralinkType, int status, String source, int typezoom) {

		if (CheckCameraInfo(did) == false) {
			return false;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_name", name);
		map.put("cameraid", did);
		map.put("camera_user", user);
		map.put("camera_pwd", pwd);
		map.put("camera_type", -1);
		map.put("pppp_status", -1);
		map.put("camera_serverstatus", status);
		map.put("camera_type_link", cameralinkType);
		map.put("camera_type_zoom", typezoom);
		map.put("camera_source", source);

		listItems.add(map);

		return true;
	}
	
	/**
	 * Like AddCamera, but stores the given status in both status keys and -1 as the zoom type. It
	 * gives no sign when a duplicate did is skipped.
	 */
	public void addOnlineCamera(String name, String did, String user, String pwd,
			String cameralinkType, int status, String source) {

		if (CheckCameraInfo(did) == false) {
			return;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_name", name);
		map.put("cameraid", did);
		map.put("camera_user", user);
		map.put("camera_pwd", pwd);
		map.put("camera_type", -1);
		map.put("pppp_status", status);
		map.put("camera_serverstatus", status);
		map.put("camera_type_link", cameralinkType);
		map.put("camera_type_zoom", -1);
		map.put("camera_source", source);

		listItems.add(map);

		return;
	}

	/**
	 * Scans the whole list, so if a did occurred twice the last match would win. With no match it
	 * returns a new bean with only default fields. The status copied is pppp_status, not the
	 * server status.
	 */
	public CameraParamsBean getCameraParams(String did) {
		CameraParamsBean cameraParamsBean = new CameraParamsBean();
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> mapItem = listItems.get(i);
			String strdid = (String) mapItem.get("cameraid");
			if (strdid.equals(did)) {
				String name = (String) mapItem.get("camera_name");
				String user = (String) mapItem.get("camera_user");
				String pwd = (String) mapItem.get("camera_pwd");
				int status = (Integer) mapItem.get("pppp_status");
				cameraParamsBean.setDid(did);
				cameraParamsBean.setName(name);
				cameraParamsBean.setUser(user);
				cameraParamsBean.setPwd(pwd);
				cameraParamsBean.setStatus(status);
			}
		}
		return cameraParamsBean;
	}

	/**
	 * Returns true only when no item has this did. It calls equals on each stored cameraid, so
	 * none may be null. It locks the adapter, the same lock getItemContent uses.
	 */
	private boolean CheckCameraInfo(String did) {
		synchronized (this) {
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> mapItem = listItems.get(i);
				String strdid = (String) mapItem.get("cameraid");
				if (strdid.equals(did)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns a new map holding nine of the item's keys, without camera_serverstatus, so edits to
	 * it do not touch the list. It returns null when pos is at or past the end; a negative pos
	 * throws from ArrayList.get.
	 */
	public Map<String, Object> getItemContent(int pos) {
		synchronized (this) {
			if (pos >= listItems.size())
				return null;

			// 加载设备名称
			Map<String, Object> mapItem = listItems.get(pos);
			String name = (String) mapItem.get("camera_name");
			String did = (String) mapItem.get("cameraid");
			String user = (String) mapItem.get("camera_user");
			String pwd = (String) mapItem.get("camera_pwd");
			int type = (Integer) mapItem.get("camera_type");
			int status = (Integer) mapItem.get("pppp_status");
			String deviceType = (String) mapItem.get("camera_type_link");
			int type_zoom = (Integer) mapItem.get("camera_type_zoom");
			String source = (String) mapItem.get("camera_source");
			Map<String, Object> mapCamera = new HashMap<String, Object>();
			mapCamera.put("camera_name", name);
			mapCamera.put("cameraid", did);
			mapCamera.put("camera_user", user);
			mapCamera.put("camera_pwd", pwd);
			mapCamera.put("camera_type", type);
			mapCamera.put("pppp_status", status);
			mapCamera.put("camera_type_link", deviceType);
			mapCamera.put("camera_type_zoom", type_zoom);
			mapCamera.put("camera_source", source);
			return mapCamera;
		}
	}

	/**
	 * Converts every item, in list order, into a new CameraParamsBean, so changes to the beans do
	 * not flow back into listItems.
	 */
	public ArrayList<CameraParamsBean> getListItems() {
		ArrayList<CameraParamsBean> list = new ArrayList<CameraParamsBean>();
		for (int i = 0; i < listItems.size(); i++) {
			CameraParamsBean bean = new CameraParamsBean();
			Map<String, Object> map = listItems.get(i);
			String name = (String) map.get("camera_name");
			String did = (String) map.get("cameraid");
			String user = (String) map.get("camera_user");
			String pwd = (String) map.get("camera_pwd");

			int status = (Integer) map.get("pppp_status");

			bean.setDid(did);
			bean.setName(name);
			bean.setPwd(pwd);
			bean.setStatus(status);
			bean.setUser(user);
			list.add(bean);
		}

		return list;
	}

	public class SensorLayoutOnclickListener implements
			android.view.View.OnClickListener {
		private int position;

		private ImageView img;
		private TextView tv;

		public SensorLayoutOnclickListener(int pos, ImageView iv, TextView tv) {
			position = pos;
			img = iv;
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}
	}

	public class RightSettingViewOnClickListener implements
			View.OnClickListener {
		private int position;

		public RightSettingViewOnClickListener(int pos) {
			position = pos;

		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Reads pppp_status directly, without the server-status fallback used for the label. For
	 * status 6 it calls startpppExt on every touch event of a gesture. It returns false so the
	 * event is not consumed and click listeners still run.
	 */
	private class MyOnTouchLister implements View.OnTouchListener {
		private int position;

		public MyOnTouchLister(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Map<String, Object> mapItem = listItems.get(position);
			int status = (Integer) mapItem.get("pppp_status");
			if (status == 6) {
				String did = (String) mapItem.get("cameraid");
				String pwd = (String) mapItem.get("camera_pwd");

				DisplayStatusUtil.startpppExt(did, pwd, context);
			}

			return false;
		}
	}

	/**
	 * Dispatches on the clicked view's id: start_play and layout_left both open playback for the
	 * stored position.
	 */
	public class ImgOntouchListener implements View.OnClickListener {
		private int position;
		private CameraListItem list;

		public ImgOntouchListener(int pos, CameraListItem cameraListItem) {
			position = pos;
			list = cameraListItem;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_play:
				cameraPlayActivity.goPlayActivity(position, 0);
				break;
			case R.id.layout_left:
				cameraPlayActivity.goPlayActivity(position, 0);
			default:
				break;
			}
		}

	}

	/**
	 * Opens playback only when the clicked view has the id layout_left.
	 */
	public class CameraListItemSmallOntouchListener implements View.OnClickListener {
		private int position;
		private CameraListItemSmall list;

		public CameraListItemSmallOntouchListener(int pos, CameraListItemSmall cameraListItem) {
			position = pos;
			list = cameraListItem;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_left:
				cameraPlayActivity.goPlayActivity(position, 0);
			default:
				break;
			}
		}

	}
}
