/*
 * Backs a camera list screen with one Map per camera, keyed by strings such as cameraid,
 * camera_name, pppp_status and camera_serverstatus, and draws each entry as either a large
 * snapshot card or a compact row. A SharedPreferences flag picks the layout on every getView call,
 * and recycled rows whose holder type does not match that flag are inflated again. Add, update,
 * lookup and delete methods change listItems in place, and several of them lock on the adapter
 * while doing so. Taps on a row call back into IHomeMainActivity.goPlayActivity with the row
 * position. None of these methods calls notifyDataSetChanged, so the list only redraws after the
 * caller notifies it.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.activity.IHomeMainActivity;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.UniversalLoader;

/**
 * Each row keeps its view holder (CameraListItem or CameraListItemSmall) as the view tag, and
 * getView uses that tag's class to tell which layout a recycled view was built with.
 */
public class CameraMainFragmentAdapter extends BaseAdapter {

	/** 调试用TAG */
	private static final String LOG_TAG = "CameraMainListViewAdapter";
	/** LAYOUT生成器 */
	private LayoutInflater listContainer = null;

	/** 上一个页面传递过来的上下文 */
	private Context context = null;

	/** 摄像头信息列表 */
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	/** 全屏幕宽度 */
	private int width;
	/** 全屏幕高度 */
	private int height;

	/**
	 * Snapshot size for compact rows, derived in the constructor from the full width.
	 */
	private int smallWidth ;
	private int smallHeight;
	
	/**
	 * Chooses between the Chinese and the default drawable for the not-online badge in large
	 * cards.
	 */
	private boolean isZh = true;
	
	/**
	 * Receives the play requests from the click listeners, using the row position.
	 */
	private IHomeMainActivity camerGridActivity;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param width
	 *            布局需要显示的宽度
	 * @param height
	 *            布局需要显示的高度
	 */
	public CameraMainFragmentAdapter(
			Context context,
			IHomeMainActivity camerGridActivity,
			int width, int height,boolean isZh) {
		super();
		this.camerGridActivity = camerGridActivity;
		this.context = context;
		this.listContainer = LayoutInflater.from(context);

		this.width = width;
		this.height = height;
		
		// Integer maths: a width of 1080 gives smallWidth 216 and smallHeight 216*3/2 = 324.
		this.smallWidth = width/5;
		this.smallHeight = smallWidth*3/2;
		
		this.isZh = isZh;
	}

	@Override
	public int getCount() {
		// Counts raw map entries, so an entry added or removed by the methods below is drawn only
		// after the caller notifies the list.
		return listItems.size();
	}

	private String getListType() {
		// Read on every getView call, so changing the stored type switches the layout on the next
		// redraw. Any stored value other than "big" gives the compact layout.
		SharedPreferences sp = context.getSharedPreferences("listtype", Context.MODE_PRIVATE);
		String type = sp.getString("type", "big");
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view;

		// A fresh view is inflated in the current layout, given its holder, filled in, and then
		// stores the holder as its tag.
		if (convertView == null) {
			if (getListType().equals("big")) {
				CameraListItem cameraListItem = new CameraListItem();
				
				if("OEM".equals("GENIUS")){
					view = listContainer.inflate(R.layout.item_menuindex_new_big,
							arg2, false);
				}else{
					
					view = listContainer.inflate(R.layout.item_menuindex_big,
							arg2, false);
				}
				// 获取每一个控件的对象
				initBigView(cameraListItem, view, position);
				// 添加基本信息到每一项	
				setBigItem(cameraListItem, view, position);
				// 设置控件集到convertView
				view.setTag(cameraListItem);
			} else {
				CameraListItemSmall cameraListItem = new CameraListItemSmall();
				view = listContainer.inflate(R.layout.item_menuindex_small, arg2,
						false);
				// 获取每一个控件的对象
				initSmallView(cameraListItem, view);
				// 添加基本信息到每一项	
				setSmallItem(cameraListItem, view, position);
				// 设置控件集到convertView
				view.setTag(cameraListItem);
			} 
		} else {
			// With a recycled view, the holder type shows which layout it was built with. If it
			// does not match the current list type, a new view is inflated, and the recycled one
			// is left unused.
			if (getListType().equals("big")) { 
				view = convertView; 
				String item = view.getTag().getClass().toString()+"";
				String big = "class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItemSmall";
				if (view.getTag() instanceof CameraListItemSmall) {
					CameraListItem cameraListItem = new CameraListItem();
					if("OEM".equals("GENIUS")){
						view = listContainer.inflate(R.layout.item_menuindex_new_big,
								arg2, false);
					}else{
						view = listContainer.inflate(R.layout.item_menuindex_big,
								arg2, false);
					}
					// 获取每一个控件的对象
					initBigView(cameraListItem, view, position);
					// 设置控件集到convertView
					view.setTag(cameraListItem);
				}
				// Runs for both a reused view and one just inflated, because the new holder is
				// already in the tag.
				setBigItem((CameraListItem) view.getTag(), view, position);
			} else { 
				// The same check for the compact layout: a recycled large card is replaced by a
				// new compact row.
				view = convertView;
				String item = view.getTag().getClass().toString()+"";
				String small = "class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItem";
				if (view.getTag() instanceof CameraListItem) {
					CameraListItemSmall cameraListItem = new CameraListItemSmall();
					view = listContainer.inflate(R.layout.item_menuindex_small, arg2,
							false);
					// 获取每一个控件的对象
					initSmallView(cameraListItem, view);
					// 设置控件集到convertView
					view.setTag(cameraListItem);
				}
				setSmallItem((CameraListItemSmall) view.getTag(), view, position);
			}  
		}

		return view;
	}

	/**
	 * 设置SmallItem内容
	 */
	@SuppressWarnings("deprecation")
	private void setSmallItem(CameraListItemSmall cameraListItem, View view,
			final int position) {  
		// The snapshot is loaded from the image folder on the SD card, named after the camera id;
		// the default drawable is shown until it loads or if it is missing.
		String cameraid = (String) listItems.get(position).get("cameraid");
		cameraListItem.devUid.setText(cameraid);
		String imgUrl = ContentCommon.BASE_SDCARD_IMAGES + cameraid + ".jpg";
		UniversalLoader.getIns().displayImage(imgUrl,cameraListItem.imgSnapShot, R.drawable.snapshot_default);
		
		Map<String, Object> camera = listItems.get(position);
		cameraListItem.camera_info_name.setText((String)camera.get("camera_name"));
		// An entry without camera_type would fail here on unboxing; both add methods store -1.
		// Every camera_type value takes the same branch below.
		int cameraType = (Integer) camera.get("camera_type");
		switch (cameraType) {
		case 0:
		default: 
			cameraListItem.imgSnapShot
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							camerGridActivity.goPlayActivity(position, 0);
						}
					});
			new CameraListItemSmallOntouchListener(position, cameraListItem);
			view
					.setOnTouchListener(new MyOnTouchLister(position));
			// Values -1, 0, 1 and 4 fall back to the server status. For example, a camera added
			// through AddCamera has pppp_status -1, so camera_serverstatus 6 from the server gives
			// device_not_on_line.
			int tempStatus = (Integer) camera.get("pppp_status");
			if (tempStatus == -1 || tempStatus == 0 || tempStatus == 1
					|| tempStatus == 4) {
				tempStatus = (Integer) camera.get("camera_serverstatus");
			}
			int tipString = com.common.R.string.pppp_status_unknown;
			if (tempStatus == 5) {
				tipString = com.common.R.string.pppp_status_invalid_id;
			} else if (tempStatus == 3) {
				tipString = com.common.R.string.pppp_status_connect_failed;
			} else if (tempStatus == 6 || tempStatus==7) {
				tipString = com.common.R.string.device_not_on_line;
			} 
			else {
				tipString = com.common.R.string.pppp_status_online;
			}
			cameraListItem.camera_info_status.setText(tipString);  

			break;
		}
	}
 
	/**  
	 * 获取每一个控件的对象
	 */
	private void initSmallView(CameraListItemSmall cameraListItemSmall,
			View view) {
		cameraListItemSmall.devUid = (TextView) view
				.findViewById(R.id.imis_uid_tv);
		cameraListItemSmall.imgSnapShot = (ImageView) view
				.findViewById(R.id.imagecamer);
		cameraListItemSmall.camera_info_name = (TextView) view
				.findViewById(R.id.imis_cname_tv);
		cameraListItemSmall.camera_info_status = (TextView) view
				.findViewById(R.id.imis_status_tv);

		// The constructor's two sizes go in as width smallHeight and height smallWidth; a width of
		// 1080 gives an image 324 wide and 216 high.
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(smallHeight, smallWidth);
		cameraListItemSmall.imgSnapShot.setLayoutParams(para);

	}
	
	/**
	 * 设置bigItem内容
	 */
	private void setBigItem(CameraListItem cameraListItem, View view,
			final int position) {
		String cameraid = (String) listItems.get(position).get("cameraid");
		
		// A new listener is made on each bind so that it holds this row's position and not that of
		// a row the view showed before.
		ImgOntouchListener imgOntouchListener = new ImgOntouchListener(
				position, cameraListItem);

		cameraListItem.goPlayButton.setOnClickListener(imgOntouchListener);

		String imgUrl = ContentCommon.BASE_SDCARD_IMAGES + cameraid + ".jpg";
		UniversalLoader.getIns().displayImage(imgUrl,cameraListItem.snapshot, R.drawable.snapshot_default);

		Map<String, Object> camera = listItems.get(position);
		cameraListItem.devName.setText((String)camera.get("camera_name"));
		int tipString = com.common.R.string.pppp_status_unknown;
		// Same fallback as in compact rows: pppp_status -1, 0, 1 or 4 is replaced by
		// camera_serverstatus before the switch.
		int tempStatus = (Integer) camera.get("pppp_status");
		if (tempStatus == -1 || tempStatus == 0 || tempStatus == 1
				|| tempStatus == 4) {
			tempStatus = (Integer) camera.get("camera_serverstatus");
		}

		// Large cards have a text for each status 0 to 10. Any other value, such as -1 left over
		// after the fallback, keeps pppp_status_unknown.
		switch (tempStatus) {
		case 0:
			tipString = com.common.R.string.pppp_status_connecting;
			break;
		case 1:
			tipString = com.common.R.string.pppp_status_initialing;
			break;
		case 2:
			tipString = com.common.R.string.pppp_status_online;
			break;
		case 3:
			tipString = com.common.R.string.pppp_status_connect_failed;
			break;
		case 4:
			tipString = com.common.R.string.pppp_status_disconnect;
			break;
		case 5:
			tipString = com.common.R.string.pppp_status_invalid_id;
			break;
		case 6:
			tipString = com.common.R.string.device_not_on_line;
			break;
		case 7:
			tipString = com.common.R.string.pppp_status_connect_timeout;
			break;
		case 8:
		case 9:
		case 10:
			tipString = com.common.R.string.pppp_status_wrongpwd;
			break;
		default:
			break;
		}

		// Status 3, 5, 6 or 7 shows the not-online panel and hides the normal one; every other
		// text, unknown included, shows the normal panel.
		if (tipString == com.common.R.string.device_not_on_line ||tipString==com.common.R.string.pppp_status_connect_failed||tipString==com.common.R.string.pppp_status_connect_timeout||tipString==com.common.R.string.pppp_status_invalid_id) {
			cameraListItem.camerastatus.setVisibility(View.VISIBLE);
			cameraListItem.normalCamera.setVisibility(View.GONE);
			if (isZh) {
				cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
			}
			else{
				cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
			}
		} else {
			cameraListItem.normalCamera.setVisibility(View.VISIBLE);
			cameraListItem.camerastatus.setVisibility(View.GONE); 
		}

	}
	
	
	private void initBigView(CameraListItem cameraListItem, View view,
			int position) {
		cameraListItem.cameraSnapshot = (FrameLayout) view
				.findViewById(R.id.camera);
		cameraListItem.snapshot = (ImageView) view
				.findViewById(R.id.snapshot);

		cameraListItem.devName = (TextView) view
				.findViewById(R.id.cameraname);

		cameraListItem.statusImg=(ImageView) view.findViewById(R.id.camera_status_image); 
		
		cameraListItem.normalCamera = (RelativeLayout)view.findViewById(R.id.normal_camera);
		
		cameraListItem.goPlayButton = (ImageView) view
				.findViewById(R.id.start_play);
		
		cameraListItem.camerastatus = (RelativeLayout)view.findViewById(R.id.camerastatus);
		// The cast requires the snapshot frame's parent in the large layout to be a
		// RelativeLayout. The frame gets the width and height passed to the constructor.
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) cameraListItem.cameraSnapshot
				.getLayoutParams();
		para.width = width;
		para.height = height;
		cameraListItem.cameraSnapshot.setLayoutParams(para);
	}
	/**
	 * 根据position获取集合中存放的内容<Map>
	 */
	public Map<String, Object> getItemCamera(int cameraPosition) {
		// Returns the stored map itself, so changes made by the caller go straight into the list.
		Map<String, Object> map = listItems.get(cameraPosition);
		return map;
	}

	/**
	 * 添加摄像头到显示列表
	 * 
	 * @param camera_name
	 *            摄像头名称
	 * @param cameraid
	 *            摄像头ID
	 * @param camera_user
	 *            用户名
	 * @param camera_pwd
	 *            密码
	 * @param camera_type_link
	 *            网络环境或链接
	 * @param camera_serverstatus
	 *            摄像头服务器状态
	 * @param camera_source
	 *            摄像头来源
	 * @param camera_type_zoom
	 *            摄像头是否放大
	 * 
	 * @return 是否成功添加摄像头到该集合
	 */
	public boolean AddCamera(String camera_name, String cameraid,
			String camera_user, String camera_pwd, String camera_type_link,
			int camera_serverstatus, String camera_source, int camera_type_zoom) {
		// A cameraid that is already listed is rejected with false and the list is not changed.
		if (!CheckCameraInfo(cameraid)) {
			return false;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_name", camera_name);
		map.put("cameraid", cameraid);
		map.put("camera_user", camera_user);
		map.put("camera_pwd", camera_pwd);
		// camera_type and pppp_status start at -1. Because -1 is one of the fallback values, rows
		// show camera_serverstatus until UpdataCameraStatus stores a real status.
		map.put("camera_type", -1);
		map.put("pppp_status", -1);
		map.put("camera_serverstatus", camera_serverstatus);
		map.put("camera_type_link", camera_type_link);
		map.put("camera_type_zoom", camera_type_zoom);
		map.put("camera_source", camera_source);
		listItems.add(map);
		return true;
	}

	public void addOnlineCamera(String camera_name, String cameraid,
			String camera_user, String camera_pwd, String linkType,
			int pppp_status, String camera_source) {
		// Duplicates are skipped quietly, without returning a value.
		if (!CheckCameraInfo(cameraid)) {
			return;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("camera_name", camera_name);
		map.put("cameraid", cameraid);
		map.put("camera_user", camera_user);
		map.put("camera_pwd", camera_pwd);
		map.put("camera_type", -1);
		map.put("pppp_status", pppp_status);
		// The one status goes into both fields, and zoom is -1 because no zoom value is passed in.
		map.put("camera_serverstatus", pppp_status);
		map.put("camera_type_link", linkType);
		map.put("camera_type_zoom", -1);
		map.put("camera_source", camera_source);
		
		listItems.add(map);
	}

	/**
	 * Returns 2 when the id is not listed. On a match it overwrites name and password and sets the
	 * source to "1", then returns 0 if the password that was stored before differs from pwd and 1
	 * if it is the same.
	 */
	public int sourceIsFromNVS(String did, String name, String pwd) {
		int length = listItems.size();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = listItems.get(i);
			String cameraid = (String) map.get("cameraid");
			String camera_pwd = (String) map.get("camera_pwd");
			if (did.equals(cameraid)) {
				map.put("camera_name", name);
				map.put("camera_pwd", pwd);
				map.put("camera_source", "1");
				if (!camera_pwd.equals(pwd)) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		return 2;
	}

	/**
	 * Sets the first entry with this id back to source "0"; an unknown id changes nothing.
	 */
	public void changeCameraSource(String did) {
		int length = listItems.size();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = listItems.get(i);
			String cameraid = (String) map.get("cameraid");
			if (cameraid.equals(did)) {
				map.put("camera_source", "0");
				return;
			}
		}
	}

	/**
	 * Removes only the first entry with this id. The loop stops right after the removal, so the
	 * shifted indexes are never read.
	 */
	public void deleteNVSCallBackDifferentCamera(String did) {
		int length = listItems.size();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = listItems.get(i);
			String cameraid = (String) map.get("cameraid");
			if (cameraid.equals(did)) {
				listItems.remove(i);
				return;
			}
		}
	}

	/**
	 * 删除当前窗口所有信息
	 */
	public void DeleteAllCamera() {
		// A stop call goes out for each listed camera before the list is emptied, so none is left
		// running without a row.
		int length = listItems.size();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = listItems.get(i);
			String cameraid = (String) map.get("cameraid");
			DualauthenticationUtils.stopPPPPAuto(cameraid);
		}
		listItems.clear();
	}

	/**
	 * 查看摄像头信息是否在当前列表中存在
	 * 
	 * @param did_door
	 *            摄像头ID
	 * 
	 * @return 如果集合中已经有该摄像头 则返回false；否则返回true
	 */
	@SuppressWarnings("unused")
	private boolean CheckSensorDoorInfo(String did_door, String name_door) {
		synchronized (this) {
			String item;
			boolean m_result = true;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				LogTools.print("CheckSensorDoorInfo:" + item);
				if (item.equals(did_door)) {
					m_result = false;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * 更新摄像头连接状态
	 * 
	 * @param cameraid
	 *            摄像头ID
	 * @param pppp_status
	 *            链接状态
	 */
	public boolean UpdataCameraStatus(String cameraid, int pppp_status) {
		// Returns true only when the stored status actually changes. An unknown id or an equal
		// status returns false, so callers can skip a redraw.
		synchronized (this) {
			String item;
			int camera_pppp_status;
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (cameraid.equals(item)) {
					camera_pppp_status = (Integer) camera.get("pppp_status");
					if (camera_pppp_status == pppp_status) {
						return m_result;
					}
					camera.put("pppp_status", pppp_status);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * Unlike UpdataCameraStatus, this stores the value and returns true even when it is unchanged;
	 * false only for an unknown id.
	 */
	public boolean UpdataCameraServiceStatus(String cameraid, int CameraServiceStatus) {
		synchronized (this) {
			String item;
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (cameraid.equals(item)) {
					camera.put("camera_serverstatus", CameraServiceStatus);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * 更新摄像头设备类型[支持多点显示/支持型号]
	 * 
	 * @param cameraid
	 *            摄像头ID
	 * @param type_link
	 *            链接地址
	 * @param type_zoom
	 *            放大比例
	 */
	public boolean UpdataCameraDeviceType(String cameraid, String type_link,
			int type_zoom) {
		// Stores the link and zoom for the first entry with this id; false when the id is not
		// listed.
		synchronized (this) {
			String item;
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (cameraid.equals(item)) {
					camera.put("camera_type_link", type_link);
					camera.put("camera_type_zoom", type_zoom);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * Like UpdataCameraStatus: true only if camera_type actually changes.
	 */
	public boolean UpdataCameraType(String cameraid, int camera_type) {
		synchronized (this) {
			String item;
			int camera_camera_type;
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (cameraid.equals(item)) {
					camera_camera_type = (Integer) camera.get("camera_type");
					if (camera_camera_type == camera_type) {
						return m_result;
					}
					camera.put("camera_type", camera_type);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * 根据cameraid差找摄像头  
	 * 
	 * @param cameraid
	 *            摄像头ID
	 * 
	 * @return 摄像头信息
	 */
	public CameraParamsBean getCameraParams(String cameraid) {
		// Every matching entry overwrites the bean, so the last match wins. With no match the bean
		// is returned as constructed, with none of its setters called.
		CameraParamsBean bean = new CameraParamsBean();
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> camera = listItems.get(i);
			String did = (String) camera.get("cameraid");
			if (did.equals(cameraid)) {
				String name = (String) camera.get("camera_name");
				String user = (String) camera.get("camera_user");
				String pwd = (String) camera.get("camera_pwd");
				int status = (Integer) camera.get("pppp_status");
				bean.setDid(cameraid);
				bean.setName(name);
				bean.setUser(user);
				bean.setPwd(pwd);
				bean.setStatus(status);
			}
		}
		return bean;
	}
	/**
	 * 检查当前CameraInfo是否存在
	 * 
	 * @param cameraid
	 *            摄像头ID
	 * @return 如果集合中已经有该摄像头 则返回false；否则返回true
	 */
	private boolean CheckCameraInfo(String cameraid) {
		// True means the id is not listed yet. The compare calls equals on the stored id, so each
		// entry must have a non-null cameraid.
		synchronized (this) {
			String item;
			boolean m_result = true;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (item.equals(cameraid)) {
					m_result = false;
					break;
				}
			}
			return m_result;
		}
	}
	/**
	 * 根据摄像头所在集合中的位置放摄像头信息  
	 * 
	 * @param position
	 *            摄像头所在集合中的位置
	 * 
	 * @return 摄像头信息
	 */
	public Map<String, Object> getItemContent(int position) {
		synchronized (this) {
			// A position past the end gives null instead of an exception.
			if (position >= listItems.size()) {
				return null;
			}
			String camera_name;
			String cameraid;
			String camera_user;
			String camera_pwd;
			int camera_type;
			int pppp_status;
			String camera_type_link;
			int camera_type_zoom;
			String camera_source;
			Map<String, Object> camera = listItems.get(position);
			camera_name = (String) camera.get("camera_name");
			cameraid = (String) camera.get("cameraid");
			camera_user = (String) camera.get("camera_user");
			camera_pwd = (String) camera.get("camera_pwd");
			camera_type = (Integer) camera.get("camera_type");
			pppp_status = (Integer) camera.get("pppp_status");
			camera_type_link = (String) camera.get("camera_type_link");
			camera_type_zoom = (Integer) camera.get("camera_type_zoom");
			camera_source = (String) camera.get("camera_source");

			// A new map holds the same nine fields, so putting values into the result does not
			// change the listed entry. camera_serverstatus is not copied.
			Map<String, Object> map_camera = new HashMap<String, Object>();
			map_camera.put("camera_name", camera_name);
			map_camera.put("cameraid", cameraid);
			map_camera.put("camera_user", camera_user);
			map_camera.put("camera_pwd", camera_pwd);
			map_camera.put("camera_type", camera_type);
			map_camera.put("pppp_status", pppp_status);
			map_camera.put("camera_type_link", camera_type_link);
			map_camera.put("camera_type_zoom", camera_type_zoom);
			map_camera.put("camera_source", camera_source);
			return map_camera;
		}
	}

	/**
	 * 根据我们传递过来的摄像头的DID去存放的集合中找到该摄像头所在的位置
	 * 
	 * @param cameraid
	 *            使用的摄像头的DID
	 * @return 在集合中那个位置， 如果没有，则返回-1
	 */
	public int getCameraListPosition(String cameraid) {
		String item;
		int length = listItems.size();
		// Linear search that gives the first index with this id, or -1; it is not synchronized.
		for (int i = 0; i < length; i++) {
			Map<String, Object> objCamera = listItems.get(i);
			item = (String) objCamera.get("cameraid");
			if (cameraid.equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取所有的摄像头数据
	 * 
	 * @return 将当前列表中的所有摄像头全部导出
	 */

	public ArrayList<CameraParamsBean> getListItems() {
		// Builds a new bean for each entry with id, name, user, password and pppp_status; the list
		// order is kept.
		ArrayList<CameraParamsBean> cameraList = new ArrayList<CameraParamsBean>();
		for (int i = 0; i < listItems.size(); i++) {
			CameraParamsBean bean = new CameraParamsBean();

			Map<String, Object> camera = listItems.get(i);
			String name = (String) camera.get("camera_name");
			String did = (String) camera.get("cameraid");
			String user = (String) camera.get("camera_user");
			String pwd = (String) camera.get("camera_pwd");
			int status = (Integer) camera.get("pppp_status");

			bean.setDid(did);
			bean.setName(name);
			bean.setPwd(pwd);
			bean.setStatus(status);
			bean.setUser(user);
			cameraList.add(bean);
		}
		return cameraList;
	}

	/**
	 * 删除已经添加的摄像头
	 * 
	 * @param did
	 *            摄像头ID
	 * 
	 * @return 删除的是否成功
	 */

	public boolean delCamera(String did) {
		synchronized (this) {
			String item;
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				item = (String) camera.get("cameraid");
				if (did.equals(item)) {
					// The map is emptied before it is removed, so any caller still holding it, for
					// example from getItemCamera, then sees an empty map.
					listItems.get(i).clear();
					listItems.remove(i);
					m_result = true;
					break;
				}
			}

			return m_result;
		}
	}

	/**
	 * 更新当前集合中所对应的摄像头信息
	 * 
	 * @param old_cameraid
	 *            set
	 * @param new_camera_name
	 *            set
	 * @param new_cameraid
	 *            set
	 * @param new_camera_user
	 *            set
	 * @param new_camera_pwd
	 *            set
	 */
	public boolean UpdateCamera(String old_cameraid, String new_camera_name,
			String new_cameraid, String new_camera_user, String new_camera_pwd) {
		synchronized (this) {
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				String item = (String) camera.get("cameraid");
				// The id itself can be replaced here, and the new id is not checked against the
				// other entries.
				if (old_cameraid.equals(item)) {
					camera.put("camera_name", new_camera_name);
					camera.put("cameraid", new_cameraid);
					camera.put("camera_user", new_camera_user);
					camera.put("camera_pwd", new_camera_pwd);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	/**
	 * 更新摄像头名称和密码
	 * 
	 * @param did
	 *            set
	 * @param camera_name
	 *            set
	 * @param camera_pwd
	 *            set
	 */
	public boolean UpdateCameraInfoFromNet(String did, String camera_name,
			String camera_pwd) {
		// Changes only name and password; status and type fields are left as they are.
		synchronized (this) {
			boolean m_result = false;
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> camera = listItems.get(i);
				String item = (String) camera.get("cameraid");
				if (did.equals(item)) {
					camera.put("camera_name", camera_name);
					camera.put("camera_pwd", camera_pwd);
					m_result = true;
					break;
				}
			}
			return m_result;
		}
	}

	@Override
	public Object getItem(int position) {  
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	/**
	 * Click handler for large cards. Both start_play and layout_left open the player at the row
	 * position captured when the row was bound.
	 */
	public class ImgOntouchListener implements View.OnClickListener {
		private int position;
		private CameraListItem list;

		public ImgOntouchListener(int position, CameraListItem list) {
			this.position = position;
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			int buttonID = v.getId();
			switch (buttonID) {
			case R.id.layout_left:
				camerGridActivity.goPlayActivity(position, 0);
				break;

			case R.id.start_play:
				camerGridActivity.goPlayActivity(position, 0);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Click handler for compact rows, reacting only to layout_left, with the position captured at
	 * construction.
	 */
	public class CameraListItemSmallOntouchListener implements View.OnClickListener {
		private int position;
		private CameraListItemSmall list;

		public CameraListItemSmallOntouchListener(int position,
				CameraListItemSmall list) {
			this.position = position;
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			int buttonID = v.getId();
			switch (buttonID) {
			case R.id.layout_left:
				camerGridActivity.goPlayActivity(position, 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps a position, an image and a text, but its click handler only reads the view id.
	 */
	public class SensorLayoutOnclickListener implements View.OnClickListener {

		private int position;
		private ImageView img;
		private TextView tv;

		public SensorLayoutOnclickListener(int position, ImageView img,
				TextView tv) {
			this.position = position;
			this.img = img;
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}
	}

	/** 摄像头图表单元 */
	private class CameraListItem {
		private RelativeLayout camerastatus;
		private RelativeLayout normalCamera;
		private FrameLayout cameraSnapshot;

		private ImageView goPlayButton;
		private ImageView snapshot;

		private ImageView statusImg;
 
		private TextView devName;
	}

	/**
	 * Holds the views found in item_menuindex_small so that a recycled row can be filled again
	 * without new lookups.
	 */
	private class CameraListItemSmall {
		public TextView camera_info_name;
		public TextView camera_info_status;
		public ImageView imgSnapShot;
		public TextView devUid;
	}

	/**
	 * Touch handler for compact rows. It reads the raw pppp_status at touch time, without the
	 * server fallback.
	 */
	private class MyOnTouchLister implements View.OnTouchListener{

		private int position;
		public MyOnTouchLister(int position){
			this.position = position;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Map<String, Object> camera = listItems.get(position);
			int tempStatus = (Integer) camera.get("pppp_status");
			
			// At pppp_status 6 each touch starts a connection with user "admin" and the stored
			// password. The handler returns false so the touch is not consumed and other handlers
			// still get it.
			if (tempStatus == 6 ) {
				String did = (String) camera.get("cameraid");
				String pwd = (String) camera.get("camera_pwd");
				DualauthenticationUtils.startPPPPAll(context, did, "admin", pwd);
			}
		return false;
		}
		
	}
}
