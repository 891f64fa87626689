/*
 * Holds the camera devices shown in a list or grid: each device is a row map in listItems with
 * name, ID, user, password, type, connection status and a snapshot drawable. Callers add, edit and
 * delete rows, and push status, type and snapshot changes by device ID; the mutators return
 * whether a matching row was found or changed. getView draws one row with its snapshot or a
 * default image, its name and a status string. While drawing, it also keeps the static statuslist
 * in step: a five-field copy of a row drawn with status 2 is added, and drawn with any other
 * status it is removed. List access in the mutators and in getView runs under synchronized(this).
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.bean.CameraParamsBean;

import vstc.eye4zx.fragment.CamerMainFragment;
import vstc.eye4zx.client.R;

public class CamerGridActivityAdapter extends BaseAdapter {// 扩展 BaseAdapter 抽象类

	private static final String LOG_TAG = "CamerGridActivityAdapter";// 日志标签
	/**
	 * Static, so every adapter instance shares it, and each constructor empties it. Entries are
	 * HashMaps with exactly the keys camera_name, cameraid, camera_user, camera_pwd and
	 * camera_type. contains and remove match them by value through Map.equals, so a key rebuilt
	 * from the same row finds an existing entry.
	 */
	public static List<Map<String, Object>> statuslist = new ArrayList<Map<String, Object>>();
	/**
	 * True inflates the list row layout; false, the default, inflates the grid cell layout.
	 */
	private boolean islistorgird = false;
	private LayoutInflater listContainer = null; // 视图容器
	private Context context = null;

	/**
	 * Each row uses the keys camera_snapshot, camera_name, cameraid, camera_user, camera_pwd,
	 * camera_type (Integer) and pppp_status (Integer). The position in this list is the adapter
	 * position.
	 */
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();// 设备列表
	/**
	 * Side length, in pixels, given to each snapshot ImageView and used to size grid cells.
	 */
	private int width;
	private CamerMainFragment camerGridActivity;

	/**
	 * With this constructor width keeps its default of 0 and camerGridActivity stays null.
	 */
	public CamerGridActivityAdapter(Context ct) {
		// 初始化列表
		context = ct;
		listContainer = LayoutInflater.from(ct); // 创建视图容器并设置上下文
		statuslist.clear();
	}

	public CamerGridActivityAdapter(Context ct, CamerMainFragment camerGridActivity, int width) {
		// 初始化列表
		this.width = width;
		this.camerGridActivity = camerGridActivity;
		context = ct;
		listContainer = LayoutInflater.from(ct); // 创建视图容器并设置上下文
		statuslist.clear();
	}

	/**
	 * This only affects rows inflated after the call. A recycled convertView keeps the layout it
	 * was first inflated with.
	 */
	public void getListorgrid (boolean ins){//设置是列表界面还是网格界面
		islistorgird = ins;
	}
	
	/**
	 * The lock makes the count agree with concurrent adds and deletes made under the same lock.
	 */
	public int getCount() { // 获取列表项个数
		synchronized (this) {
			return listItems.size();
		}
	}

	/**
	 * Returns the position itself, not the row. Row data comes from getItemCamera or
	 * getItemContent.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (this) {
			// 自定义视图
			CameraListItem cameraListItem = null;
			// A new view is inflated only when there is nothing to recycle. The child views are
			// looked up once and cached in the tag, so reused views skip findViewById.
			if (convertView == null) {
				Log.d("new", "convertView == null");
				cameraListItem = new CameraListItem();
				// 获取list_item布局文件的视图
				if (islistorgird){
					convertView = listContainer.inflate(R.layout.mian_camera_listview, null);
				}else{
					convertView = listContainer.inflate(R.layout.camer_gridview, null);
					// Grid cells are 10 pixels wider and 40 taller than the snapshot. For example,
					// width 200 gives a 210x240 cell around a 200x200 image, leaving room for the
					// name and status text.
					convertView.setLayoutParams(new AbsListView.LayoutParams(width+10,width+40));
				}
				// 获取控件对象
				cameraListItem.imgSnapShot = (ImageView) convertView.findViewById(R.id.imagecamer);
				cameraListItem.imgSnapShot.setLayoutParams(new LinearLayout.LayoutParams(width,width));
				cameraListItem.devName = (TextView) convertView.findViewById(R.id.camerName);
				cameraListItem.devStatus = (TextView) convertView.findViewById(R.id.camerstatu);
				convertView.setTag(cameraListItem);
			} else {
				cameraListItem = (CameraListItem) convertView.getTag();
			}
			// 获取Drawable对象

			Drawable drawable = (Drawable) listItems.get(position).get("camera_snapshot");
			if (drawable != null) {
				cameraListItem.imgSnapShot.setBackgroundDrawable(drawable);
			} else {
				cameraListItem.imgSnapShot.setBackgroundResource(R.drawable.vidicon);
			}
			Map<String, Object> mapItem = listItems.get(position);
			cameraListItem.devName.setText((String) mapItem.get("camera_name"));
			switch ((Integer) mapItem.get("camera_type")) {
			}
			// Unboxed without a null check; AddCamera and UpdateCamera always set this key.
			int status = (Integer) mapItem.get("pppp_status");
			int resid;
			// 在线设备加入 statuslist，其余状态从中移除
			switch (status) {
			case 3:
				resid = R.string.pppp_status_connect_failed;
				final Map<String, Object> statuslistmap7 = new HashMap<String, Object>();
				statuslistmap7.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap7.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap7.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap7.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap7.put("camera_type",  listItems.get(position).get("camera_type"));
				// The lock is the one already held by the enclosing block. Java monitors are
				// reentrant, so this nested block does not block.
				synchronized (this) {
					if (statuslist.contains(statuslistmap7)) {
						statuslist.remove(statuslistmap7);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 6:
				resid = R.string.device_not_on_line;
				final Map<String, Object> statuslistmap6 = new HashMap<String, Object>();
				statuslistmap6.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap6.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap6.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap6.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap6.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap6)) {
						statuslist.remove(statuslistmap6);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 7:
				resid = R.string.pppp_status_connect_timeout;
				final Map<String, Object> statuslistmap = new HashMap<String, Object>();
				statuslistmap.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap)) {
						statuslist.remove(statuslistmap);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 0:
				resid = R.string.pppp_status_connecting;
				final Map<String, Object> statuslistmap8 = new HashMap<String, Object>();
				statuslistmap8.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap8.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap8.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap8.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap8.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap8)) {
						statuslist.remove(statuslistmap8);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 4:
				resid = R.string.pppp_status_disconnect;
				final Map<String, Object> statuslistmap5 = new HashMap<String, Object>();
				statuslistmap5.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap5.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap5.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap5.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap5.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap5)) {
						statuslist.remove(statuslistmap5);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 1:
				resid = R.string.pppp_status_initialing;
				final Map<String, Object> statuslistmap4 = new HashMap<String, Object>();
				statuslistmap4.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap4.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap4.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap4.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap4.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap4)) {
						statuslist.remove(statuslistmap4);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 5:
				resid = R.string.pppp_status_invalid_id;
				final Map<String, Object> statuslistmap3 = new HashMap<String, Object>();
				statuslistmap3.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap3.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap3.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap3.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap3.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap3)) {
						statuslist.remove(statuslistmap3);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 2:
				// Added only when absent, so redrawing an online row many times leaves a single
				// entry.
				resid = R.string.pppp_status_online;
				final Map<String, Object> statuslistmap2 = new HashMap<String, Object>();
				statuslistmap2.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap2.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap2.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap2.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap2.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (!statuslist.contains(statuslistmap2)) {
						statuslist.add(statuslistmap2);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			case 9:
				resid = R.string.pppp_status_wrongpwd;
				final Map<String, Object> statuslistmap13 = new HashMap<String, Object>();
				statuslistmap13.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap13.put("cameraid",  listItems.get(position).get("cameraid"));
				statuslistmap13.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap13.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap13.put("camera_type",  listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap13)) {
						statuslist.remove(statuslistmap13);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			// Covers every value without its own case, including 8 and negatives, and shows the
			// unknown-status text.
			default:
				resid = R.string.pppp_status_unknown;
				final Map<String, Object> statuslistmap1 = new HashMap<String, Object>();
				statuslistmap1.put("camera_name", listItems.get(position).get("camera_name"));
				statuslistmap1.put("cameraid", listItems.get(position).get("cameraid"));
				statuslistmap1.put("camera_user", listItems.get(position).get("camera_user"));
				statuslistmap1.put("camera_pwd", listItems.get(position).get("camera_pwd"));
				statuslistmap1.put("camera_type", listItems.get(position).get("camera_type"));
				synchronized (this) {
					if (statuslist.contains(statuslistmap1)) {
						statuslist.remove(statuslistmap1);
						System.out.println(statuslist.size() + "***************");
					}
				}
				break;
			}
			// setText with an int treats resid as a string resource ID and loads the localized
			// text.
			cameraListItem.devStatus.setText(resid);
			return convertView;
		}
	}

	// 自定义控件集合
	public final class CameraListItem {
		public ImageView imgSnapShot; // 镜头图片
		public TextView devName; // 设备名称
		public TextView devID; // 设备ID
		public TextView devType;// 设备类型
		public TextView devStatus; // 在线状态
	}

	/**
	 * Returns the live row map, not a copy, so changes made through it show in the adapter.
	 */
	public Map<String, Object> getItemCamera(int position) {
		return listItems.get(position);
	}

	/***
	 * 增加一个新的设备到列表表中
	 */
	public boolean AddCamera(String Name, String CameraID, String CameraUser, String CameraPwd) {
		// Returns false without adding anything when another row already has CameraID.
		boolean result = false;
		if (CheckCameraInfo(CameraID) == true) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("camera_snapshot", null);
			map.put("camera_name", Name);
			map.put("cameraid", CameraID);
			map.put("camera_user", CameraUser);
			map.put("camera_pwd", CameraPwd);
			// New rows start with type -1 and status 0. getView shows status 0 as connecting and
			// does not put it into statuslist.
			map.put("camera_type", -1);
			map.put("pppp_status", 0);
			synchronized (this) {
				listItems.add(map);
			}
			result = true;

		}

		return result;
	}

	/***
	 * 更新摄像机的连接状态
	 * 
	 * @param strDID
	 *            : 设备ID
	 * @param nCameraStatus
	 *            : 设备连接状态
	 */
	public boolean UpdataCameraStatus(String strDID, int nCameraStatus) {
		// Returns true only when a row with strDID exists and its status actually changes. For
		// example, a row at 0 updated to 2 returns true, and a second update to 2 returns false.
		// Only the first matching row is examined.
		boolean result = false;
		Log.d("info", "UpdataCameraStatus... did: " + strDID + " status: " + nCameraStatus);
		synchronized (this) {
			for (int i = 0, isize = listItems.size(); i < isize; i++) {
				Map<String, Object> map = listItems.get(i);
				String strCameraID = (String) map.get("cameraid");

				if (strDID.equals(strCameraID) == false)
					continue;

				int nCurrentStatus = (Integer) map.get("pppp_status");

				if (nCurrentStatus == nCameraStatus) {
					break;
				}

				map.put("pppp_status", nCameraStatus);
				result = true;
				break;
			}
		}
		return result;
	}

	/***
	 * 更新摄像机的类型
	 * 
	 * @param strDID
	 *            : 设备ID
	 * @param nCameraType
	 *            : 设备类型
	 */
	public boolean UpdataCameraType(String strDID, int nCameraType) {
		// Same search-and-compare rule as UpdataCameraStatus, applied to camera_type. An unchanged
		// type or an unknown ID returns false.
		boolean result = false;

		synchronized (this) {
			for (int i = 0, isize = listItems.size(); i < isize; i++) {
				Map<String, Object> map = listItems.get(i);
				String strCameraID = (String) map.get("cameraid");

				if (strDID.equals(strCameraID) == false)
					continue;

				int nCurrentType = (Integer) map.get("camera_type");

				if (nCurrentType == nCameraType) {
					break;
				}

				map.put("camera_type", nCameraType);
				result = true;
				break;
			}
		}
		return result;
	}

	public CameraParamsBean getCameraParams(String did) {

		// If no row matches, the bean is returned without any setter having been called.
		CameraParamsBean bean = new CameraParamsBean();

		// Scans every row without stopping, so if several rows share did, the last one fills the
		// bean.
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> map = listItems.get(i);
			String strdid = (String) map.get("cameraid");

			if (strdid.equals(did)) {

				String name = (String) map.get("camera_name");
				String user = (String) map.get("camera_user");
				String pwd = (String) map.get("camera_pwd");

				bean.setDid(did);
				bean.setName(name);
				bean.setUser(user);
				bean.setPwd(pwd);
			}
		}

		return bean;
	}

	/**
	 * Returns true when no row has strCameraID; AddCamera uses it to keep IDs unique. Equality is
	 * exact String.equals, so IDs differing only in case count as different.
	 */
	private boolean CheckCameraInfo(String strCameraID) {
		boolean result = true;

		synchronized (this) {
			for (int i = 0, isize = listItems.size(); i < isize; i++) {
				String strDID = (String) listItems.get(i).get("cameraid");
				if (strDID.equals(strCameraID)) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public Map<String, Object> getItemContent(int pos) {

		synchronized (this) {
			// Positions at or past the end give null instead of an exception.
			if (pos >= listItems.size()) {
				return null;
			}

			Map<String, Object> map = listItems.get(pos);

			String name = (String) map.get("camera_name");
			String did = (String) map.get("cameraid");
			String user = (String) map.get("camera_user");
			String pwd = (String) map.get("camera_pwd");
			int type = (Integer) map.get("camera_type");
			int status = (Integer) map.get("pppp_status");

			// Builds a fresh map, so callers can change the result without touching the row. The
			// snapshot is left out.
			map = new HashMap<String, Object>();
			map.put("camera_name", name);
			map.put("cameraid", did);
			map.put("camera_user", user);
			map.put("camera_pwd", pwd);
			map.put("camera_type", type);
			map.put("pppp_status", status);
			return map;
		}
	}

	public ArrayList<CameraParamsBean> getListItems() {
		// Builds one bean per row in list order. The snapshot and camera_type are not copied; the
		// status is.
		ArrayList<CameraParamsBean> array = new ArrayList<CameraParamsBean>();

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

			array.add(bean);
		}

		return array;
	}

	public boolean delCamera(String strDID) {
		boolean result = false;

		Log.d(LOG_TAG, "Call delCamera");

		synchronized (this) {
			for (int i = 0, iSize = listItems.size(); i < iSize; i++) {
				String strCameraID = (String) listItems.get(i).get("cameraid");
				// The key is rebuilt from the row's current values, so it equals the entry getView
				// added while the row was online. It is built before the ID check and is discarded
				// for rows that do not match.
				final Map<String, Object> statuslistmap = new HashMap<String, Object>();
				statuslistmap.put("camera_name", listItems.get(i).get("camera_name"));
				statuslistmap.put("camera_user", listItems.get(i).get("camera_user"));
				statuslistmap.put("cameraid",listItems.get(i).get("cameraid"));
				statuslistmap.put("camera_pwd", listItems.get(i).get("camera_pwd"));
				statuslistmap.put("camera_type", listItems.get(i).get("camera_type"));

				if (strDID.equals(strCameraID) == false)
					continue;

				// The map is emptied before it is removed. Any holder of the reference from
				// getItemCamera then sees an empty map.
				listItems.get(i).clear();
				listItems.remove(i);


				if (statuslist.contains(statuslistmap)) {
					statuslist.remove(statuslistmap);
				}
				result = true;

				// Leaving right after remove(i) keeps the loop from indexing with the old size
				// over shifted rows.
				break;
			}
		}

		return result;
	}

	/**
	 * Unlike AddCamera, this does not check NewCameraID against other rows. The snapshot is kept
	 * and any statuslist entry built from the old values is removed.
	 */
	public boolean UpdateCamera(String strOldDID, String NewName, String NewCameraID, String CameraUser, String CameraPwd) {
		boolean result = false;

		synchronized (this) {
			for (int i = 0, isize = listItems.size(); i < isize; i++) {
				Map<String, Object> map = listItems.get(i);
				String strDID = (String) map.get("cameraid");

				if (strOldDID.equals(strDID) == false)
					continue;

				// The key must be built from the old values before the row is overwritten.
				// Otherwise it would no longer equal the statuslist entry created while the device
				// was online.
				final Map<String, Object> statuslistmap = new HashMap<String, Object>();
				statuslistmap.put("camera_name", map.get("camera_name"));
				statuslistmap.put("cameraid", map.get("cameraid"));
				statuslistmap.put("camera_user", map.get("camera_user"));
				statuslistmap.put("camera_pwd", map.get("camera_pwd"));
				statuslistmap.put("camera_type", map.get("camera_type"));
				statuslist.remove(statuslistmap);

				map.put("camera_name", NewName);
				map.put("cameraid", NewCameraID);
				map.put("camera_user", CameraUser);
				map.put("camera_pwd", CameraPwd);
				// The edited row is reset to type -1 and status 0, as if newly added, so it is
				// drawn as connecting until a new status arrives.
				map.put("camera_type", -1);
				map.put("pppp_status", 0);

				result = true;
				break;
			}
		}

		return result;
	}

	public boolean UpdateCameraImage(String DID, Drawable draw) {
		synchronized (this) {

			Log.i("info", "UpdateCameraImage");

			// Only the first row whose ID matches gets the drawable. The result is false when no
			// row matches, and the view refreshes only after the caller notifies the adapter.
			for (int i = 0, isize = listItems.size(); i < isize; i++) {
				Map<String, Object> map = listItems.get(i);
				String DID_ = (String) map.get("cameraid");

				if (DID.equals(DID_) == true) {
					map.put("camera_snapshot", draw);
					return true;
				}
			}

			return false;
		}
	}
}
