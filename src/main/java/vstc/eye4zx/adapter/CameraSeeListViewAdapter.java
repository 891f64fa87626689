/*
 * Displays a list of cameras. Each camera is a string-keyed map in listItems holding its id, name,
 * credentials, type, a live status (pppp_status) and a server status (camera_serverstatus).
 * getView reuses or inflates a row and caches the row's views in a holder stored as the row tag.
 * It then binds the name, a snapshot loaded from a file named after the camera id, and a status
 * chosen from the live status, falling back to the server status. Tapping the play control asks
 * the ICameraPlayActivity to open playback for that row position. AddCamera and addOnlineCamera
 * append rows after a duplicate-id check, and the getters read rows back as maps or
 * CameraParamsBean objects.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.activity.ICameraPlayActivity;
import vstc.eye4zx.bean.CameraParamsBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.utils.UniversalLoader;

/**
 * Every position passed to these methods is a direct index into listItems. Adding or removing rows
 * through that list shifts which camera a position means, and nothing in this class calls
 * notifyDataSetChanged.
 */
public class CameraSeeListViewAdapter extends BaseAdapter{

	/**视图容器*/
	private LayoutInflater listContainer = null;
	private Context context =null;
	/**数据源*/
	public ArrayList<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
	// 大图标
	private int width;
	private int height;
	// 小图标
	private int smallWidth;
	private int smallHeight;
	/**
	 * Receives playback requests as goPlayActivity(position, 0) from the click listeners.
	 */
	private ICameraPlayActivity cameraPlayActivity;
	/**
	 * Picks the Chinese or the other not-online badge drawable in setBigItem.
	 */
	private boolean isZh=true;
	private static final String LOG_TAG = "CameraMainListViewAdapter";
	/**
	 * The adapter keeps a reference to the caller's items list rather than copying it, so later
	 * changes made through either reference are the same list. The small icon size is derived with
	 * integer division. For example, W = 1080 gives smallWidth 216 and smallHeight 216 * 3 / 2 =
	 * 324.
	 */
	public CameraSeeListViewAdapter(Context context, int W, int H,boolean ishzLanguage,ArrayList<Map<String,Object>> items,ICameraPlayActivity cp)
	{

		this.context=context;
		listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文

		//大图标宽高
		this.width = W;
		this.height = H;
		// 小图标宽高
		this.smallWidth = W / 5;
		this.smallHeight = smallWidth * 3 / 2;
		this.isZh = ishzLanguage;
		this.listItems = items;
		this.cameraPlayActivity=cp;

	}

	/**
	 * Row count is the size of listItems. getView, setBigItem and setSmallItem therefore only see
	 * positions in 0..size-1.
	 */
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Row data is read through getItemCamera or getItemContent instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	// 列表显示类型，读取保存值后固定使用大图
	private String getListType() {
		SharedPreferences sp = context.getSharedPreferences("listtype", Context.MODE_PRIVATE);
		sp.getString("type", "big");
		return "big";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		// getListType currently yields "big", so rows are built with the
		// cameraplay_see_listview_item layout.
		String type = getListType();
		CameraListItem itemListView_normal = null;
		CameraListItemSmall itemListView_small = null;

		// A fresh row has its views looked up and sized once, is bound, and then carries its
		// holder as its tag so later recycles can skip findViewById.
		if(convertView == null){

			if(type.equals("big"))
			{// 大图
				itemListView_normal = new CameraListItem();
				convertView = listContainer.inflate(R.layout.cameraplay_see_listview_item, arg2,false);
				initBigView(itemListView_normal, convertView, position);
				setBigItem(itemListView_normal, convertView, position);
				convertView.setTag(itemListView_normal);
			}else{// 小图
				itemListView_small = new CameraListItemSmall();
				convertView = listContainer.inflate(R.layout.item_menuindex_small, arg2,false);
				initSmallView(itemListView_small, convertView);
				setSmallItem(itemListView_small, convertView, position);
				convertView.setTag(itemListView_small);
			}
		}

		else {
			if(type.equals("big"))
			{// 大图
				if((convertView.getTag().getClass()+"").equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItemSmall"))
				{// tag和type不匹配时重新创建
					itemListView_normal = new CameraListItem();
					convertView = listContainer.inflate(R.layout.cameraplay_see_listview_item, arg2,false);
					initBigView(itemListView_normal, convertView, position);
					convertView.setTag(itemListView_normal);
				}

				// The cast assumes a recycled big row's tag is a CameraListItem holder. Binding
				// always runs again because the recycled row may have shown a different camera.
				itemListView_normal = (CameraListItem) convertView.getTag();
				setBigItem(itemListView_normal, convertView, position);
			}else{// 小图

				if((convertView.getTag().getClass()+"").equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItem"))
				{// tag和type不匹配时重新创建
					itemListView_small = new CameraListItemSmall();
					convertView = listContainer.inflate(R.layout.item_menuindex_small, arg2,false);
					initSmallView(itemListView_small, convertView);
					convertView.setTag(itemListView_small);
				}
				itemListView_small = (CameraListItemSmall) convertView.getTag();
				setSmallItem(itemListView_small, convertView, position);
			}
		}
		return convertView;

	}
	//*****************小图**********************
	private void setSmallItem(CameraListItemSmall list, View view, int position) {
		// The snapshot path is BASE_SDCARD_IMAGES + id + ".jpg", with snapshot_default passed to
		// the loader as the fallback image.
		Map<String, Object> listdata = listItems.get(position);
		String deviceid = (String) listdata.get("cameraid");
		list.devUid.setText(deviceid);
		String pathname = ContentCommon.BASE_SDCARD_IMAGES + deviceid + ".jpg";
		UniversalLoader.getIns().displayImage(pathname, list.imgSnapShot, R.drawable.snapshot_default);
		Map<String, Object> item = listItems.get(position);
		list.camera_info_name.setText((String) item.get("camera_name"));
		// A missing or null camera_type throws NullPointerException when unboxed. Every value,
		// including 1 and -1, runs the same default block.
		int type = (Integer) listItems.get(position).get("camera_type");



		switch (type)
		{
			case 1:
			case -1:
			default:{
				//快照点击
				list.imgSnapShot.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cameraPlayActivity.goPlayActivity(position,0);
					}
				});
				CameraListItemSmallOntouchListener ontouchListener = new CameraListItemSmallOntouchListener(position, list);
				MyOnTouchLister onTouchListener = new MyOnTouchLister(position);
				// The touch listener goes on the whole row and is replaced on each bind, so its
				// stored position always matches the camera shown.
				view.setOnTouchListener(onTouchListener);
				// The statuses -1, 0, 1 and 4 defer to the server status. For example, a row added
				// by AddCamera has pppp_status -1; with camera_serverstatus 2 the text becomes
				// online.
				int status = (Integer) listItems.get(position).get("pppp_status");
				if(status==-1||status==0||status==1||status==4){
					status = (Integer) listItems.get(position).get("camera_serverstatus");
				}
				int ppppstatus=0;
				// The small row has a coarser mapping than the big one: only 3, 5, 6 and 7 get
				// specific texts, and every other value, such as 8, reads as online.
				switch (status) {
					case 3:
						ppppstatus=com.common.R.string.pppp_status_connect_failed;
						break;
					case 5:
						ppppstatus=com.common.R.string.pppp_status_invalid_id;
						break;
					case 6:
					case 7:
						ppppstatus=com.common.R.string.device_not_on_line;
						break;
					default:
						ppppstatus=com.common.R.string.pppp_status_online;
						break;
				}
				list.camera_info_status.setText(ppppstatus);
				break;
			}

		}
	}
	private void initSmallView(CameraListItemSmall list, View view) {
		list.devUid = (TextView) view.findViewById(R.id.imis_uid_tv);
		list.imgSnapShot = (ImageView) view
				.findViewById(R.id.imagecamer);
		list.camera_info_name = (TextView) view.findViewById(R.id.imis_cname_tv);
		list.camera_info_status = (TextView) view.findViewById(R.id.imis_status_tv);
		// FrameLayout.LayoutParams takes (width, height), so the snapshot is smallHeight wide and
		// smallWidth tall. With W = 1080 that is 324 by 216.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				smallHeight, smallWidth);
		list.imgSnapShot.setLayoutParams(params);
	}

	/**
	 * Holder for the views of a small row, kept as that row's tag.
	 */
	private class CameraListItemSmall {
		public TextView camera_info_name;//名字
		public TextView devUid;//uid
		public TextView camera_info_status;//在线状态
		public ImageView imgSnapShot;		//快照
	}


	//*****************大图**********************
	private void setBigItem(CameraListItem list, View view, int position)
	{
		Map<String, Object> listdata = listItems.get(position);
		String deviceid = (String) listdata.get("cameraid");

		// The listener is rebuilt on every bind so a recycled row opens playback for the camera it
		// now shows, not the one it showed before.
		ImgOntouchListener ontouchListener = new ImgOntouchListener(position, list);
		list.goPlayButton.setOnClickListener(ontouchListener);

		String pathname = ContentCommon.BASE_SDCARD_IMAGES + deviceid + ".jpg";
		UniversalLoader.getIns().displayImage(pathname, list.snapshot, R.drawable.snapshot_default);
		Map<String, Object> item = listItems.get(position);
		int ppppstatus=0;
		list.devName.setText((String) item.get("camera_name"));
		int status = (Integer) listItems.get(position).get("pppp_status");

		// Same fallback as the small row: while the live status is -1, 0, 1 or 4, the server
		// status decides the text.
		if(status==-1||status==0||status==1||status==4){
			status = (Integer) listItems.get(position).get("camera_serverstatus");
		}
		// Status codes 8, 9 and 10 share the wrong-password text, and any code outside 0..10 maps
		// to unknown.
		switch (status) {
			case 0:
				ppppstatus=com.common.R.string.pppp_status_connecting;
				break;
			case 1:
				ppppstatus=com.common.R.string.pppp_status_initialing;
				break;
			case 2:
				ppppstatus=com.common.R.string.pppp_status_online;
				break;
			case 3:
				ppppstatus=com.common.R.string.pppp_status_connect_failed;
				break;
			case 4:
				ppppstatus=com.common.R.string.pppp_status_disconnect;
				break;
			case 5:
				ppppstatus=com.common.R.string.pppp_status_invalid_id;
				break;
			case 6:
				ppppstatus=com.common.R.string.device_not_on_line;
				break;
			case 7:
				ppppstatus=com.common.R.string.pppp_status_connect_timeout;
				break;
			case 8:
				ppppstatus=com.common.R.string.pppp_status_wrongpwd;
				break;
			case 9:
				ppppstatus=com.common.R.string.pppp_status_wrongpwd;
				break;
			case 10:
				ppppstatus=com.common.R.string.pppp_status_wrongpwd;
				break;
			default:
				ppppstatus=com.common.R.string.pppp_status_unknown;
				break;
		}


		// Raw statuses 6, 3, 7 and 5 show the camerastatus overlay with a not-online badge; all
		// others show the normal area. Both branches set both visibilities because a recycled row
		// may still carry the opposite state.
		if(ppppstatus==com.common.R.string.device_not_on_line
				||ppppstatus==com.common.R.string.pppp_status_connect_failed
				||ppppstatus==com.common.R.string.pppp_status_connect_timeout
				||ppppstatus==com.common.R.string.pppp_status_invalid_id) {
			list.camerastatus.setVisibility(View.VISIBLE);
			list.normalCamera.setVisibility(View.GONE);
			if(isZh)
			{
				list.statusImg.setBackgroundResource(R.drawable.camera_play_notonline_ch);
			}else{
				list.statusImg.setBackgroundResource(R.drawable.camera_play_notonline);
			}
		} else {
			list.normalCamera.setVisibility(View.VISIBLE);
			list.camerastatus.setVisibility(View.GONE);
		}

	}
	/**
	 * The cast requires the camera FrameLayout in the big layout to sit inside a RelativeLayout,
	 * or it throws ClassCastException. Its size becomes the W and H given to the constructor.
	 */
	private void initBigView(CameraListItem itemListView_normal, View view, int position) {
		itemListView_normal.cameraSnapshot = (FrameLayout) view.findViewById(R.id.camera);
		itemListView_normal.snapshot = (ImageView) view.findViewById(R.id.snapshot);
		itemListView_normal.devName = (TextView) view.findViewById(R.id.cameraname);
		itemListView_normal.statusImg= (ImageView) view.findViewById(R.id.camera_status_image);
		itemListView_normal.normalCamera = (RelativeLayout) view.findViewById(R.id.normal_camera);
		itemListView_normal.goPlayButton = (ImageView) view.findViewById(R.id.start_play);
		itemListView_normal.camerastatus = (RelativeLayout) view.findViewById(R.id.camerastatus);

		// normal
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemListView_normal.cameraSnapshot
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		itemListView_normal.cameraSnapshot.setLayoutParams(layoutParams);
	}
	//大屏
	private class CameraListItem  {
		private FrameLayout cameraSnapshot;
		private TextView devName;
		private ImageView statusImg;
		private RelativeLayout normalCamera;
		private RelativeLayout camerastatus;
		private ImageView snapshot;
		private ImageView goPlayButton;
	}


	/**获取当前下某列表项数据*/
	public Map<String, Object> getItemCamera(int position) {
		return listItems.get(position);
	}

	/**
	 * Returns false, adding nothing, when the id is already listed. pppp_status starts at -1, so
	 * the row shows camera_serverstatus until the live status is updated. video_version is stored
	 * under camera_type_zoom and sn_code under camera_source.
	 */
	public boolean AddCamera(String NickName, String did, String View_Account,
							 String View_Password, String type,int ppppStatus,String sn_code,int video_version) {
		if (!CheckCameraInfo(did)) {
			return false;
		}
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("camera_name", NickName);
		infoMap.put("cameraid", did);
		infoMap.put("camera_user", View_Account);
		infoMap.put("camera_pwd", View_Password);
		infoMap.put("camera_type", -1);
		infoMap.put("pppp_status", -1);
		infoMap.put("camera_serverstatus", ppppStatus);
		infoMap.put("camera_type_link", type);
		infoMap.put("camera_type_zoom", video_version);
		infoMap.put("camera_source", sn_code);
		listItems.add(infoMap);
		return true;
	}
	/**
	 * Duplicates are dropped silently. Both status keys get ppppstatus, and camera_type_zoom is
	 * fixed at -1.
	 */
	public void addOnlineCamera(String name, String did, String View_Account,
							 String View_Password, String type, int ppppstatus,String sourcetype) {
		if (!CheckCameraInfo(did)) {
			return ;
		}
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("camera_name", name);
		infoMap.put("cameraid", did);
		infoMap.put("camera_user", View_Account);
		infoMap.put("camera_pwd", View_Password);
		infoMap.put("camera_type", -1);
		infoMap.put("pppp_status", ppppstatus);
		infoMap.put("camera_serverstatus", ppppstatus);
		infoMap.put("camera_type_link", type);
		infoMap.put("camera_type_zoom", -1);
		infoMap.put("camera_source", sourcetype);
		listItems.add(infoMap);
	}	
	
	
	
	/**
	 * Scans every row. With no match it returns a bean that has none of its setters called. The
	 * status it reports is the raw pppp_status, without the server-status fallback used for
	 * display. A row with a null cameraid throws NullPointerException on equals.
	 */
	public CameraParamsBean getCameraParams(String did)
	{
		CameraParamsBean cameraParams= new CameraParamsBean();
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> item = listItems.get(i);
	
			String camera_id = (String) item.get("cameraid");
			
					if (camera_id.equals(did)) {
							String device_name = (String) item.get("camera_name");
							String device_user = (String) item.get("camera_user");
							String device_pwd = (String) item.get("camera_pwd");
							int ppppStatus = (Integer) item.get("pppp_status");
		
		                    cameraParams.setDid(did);

		                    cameraParams.setName(device_name);

		                    cameraParams.setUser(device_user);

		                    cameraParams.setPwd(device_pwd);

		                    cameraParams.setStatus(ppppStatus);

			         }

		      }
		
		return cameraParams;	
		
	}
	/**
	 * Returns true only when no row has this id, meaning it may be added. The lock covers the scan
	 * only.
	 */
	private boolean CheckCameraInfo(String did) {
		synchronized (this) {
			for (int i = 0; i < listItems.size(); i++) {
				Map<String, Object> item = listItems.get(i);
				String camera_id = (String) item.get("cameraid");
				if (camera_id.equals(did)) {
					return false;
				}
			}
		}
		return true;
	}	
	/**
	 * Builds a new map holding the nine known fields, so putting keys into the result leaves the
	 * row untouched. An index of size or more returns null, while a negative index throws. A null
	 * numeric field throws on unboxing.
	 */
	public Map<String, Object> getItemContent(int i) {
		synchronized (this) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (i >= listItems.size())
				return null;
			Map<String, Object> item = listItems.get(i);
			String device_name = (String) item.get("camera_name");
			String device_id = (String) item.get("cameraid");
			String device_user = (String) item.get("camera_user");
			String device_pwd = (String) item.get("camera_pwd");
			int device_type = (Integer) item.get("camera_type");
			int ppppStatus =(Integer) item.get("pppp_status");
			String type_link = (String) item.get("camera_type_link");
			int video_version=(Integer) item.get("camera_type_zoom");
			String sn_code = (String) item.get("camera_source");
			map.put("camera_name", device_name);
			map.put("cameraid", device_id);
			map.put("camera_user", device_user);
			map.put("camera_pwd", device_pwd);
			map.put("camera_type", device_type);
			map.put("pppp_status", ppppStatus);
			map.put("camera_type_link", type_link);
			map.put("camera_type_zoom",video_version);
			map.put("camera_source", sn_code);
			return map;
		}
	}
	/**
	 * Builds one bean per row in list order, with status taken from pppp_status as stored.
	 */
	public ArrayList<CameraParamsBean> getListItems()
	{    		ArrayList<CameraParamsBean> cameraList = new ArrayList<CameraParamsBean>();
	
			for (int i = 0; i < listItems.size(); i++) {
				CameraParamsBean cameraParams= new CameraParamsBean();				
				Map<String, Object> item = listItems.get(i);
				String device_name = (String) item.get("camera_name");
				String device_id = (String) item.get("cameraid");
				String device_user = (String) item.get("camera_user");
				String device_pwd = (String) item.get("camera_pwd");
				int ppppStatus = (Integer) item.get("pppp_status");

                cameraParams.setDid(device_id);

                cameraParams.setName(device_name);
				
                cameraParams.setPwd(device_pwd);

                cameraParams.setStatus(ppppStatus);

                cameraParams.setUser(device_user);
		        cameraList.add(cameraParams);						

			        
        }
		
		return cameraList;	
		
	
	}
    /**
     * Dispatches on the clicked view's id: layout_left opens playback for the stored position, and
     * any other id does nothing.
     */
    public class CameraListItemSmallOntouchListener implements OnClickListener
    {
    	
    	private int position;
    	private CameraListItemSmall list;
    		
    		public CameraListItemSmallOntouchListener(int position,CameraListItemSmall list)
            {
                this.position = position;
                this.list=list;
            }
    		
		@Override
		public void onClick (View button)
			{
				switch (button.getId())
				{
					case com.pay.library.R.id.imageView1:
						break;
					case R.id.layout_left:
						cameraPlayActivity.goPlayActivity(position, 0);
						break;
					default:
						break;
				}
			}
	}
    /**
     * Attached to the start_play image in setBigItem, so a tap there opens playback for the stored
     * position. layout_left does the same if this listener is set on it.
     */
    public class ImgOntouchListener implements OnClickListener
    {
    	
    	private int position;
    	private CameraListItem list;
    		
    		public ImgOntouchListener(int position,CameraListItem list)
            {
                this.position = position;
                this.list=list;
            }
    		
		@Override
		public void onClick (View button)
			{
				switch (button.getId())
					{
						case com.pay.library.R.id.imageView1:
							break;
						case R.id.layout_left:
							cameraPlayActivity.goPlayActivity(position,0);
							break;
						case R.id.start_play:
							cameraPlayActivity.goPlayActivity(position,0);
							break;
						default:
							break;
					}
			}
	}
    //设备列表布局右边设置点击事件
    public class RightSettingViewOnClickListener implements OnClickListener {
		private int position;
		public RightSettingViewOnClickListener(int position)
		{
			this.position=position;
		}
		@Override
		public void onClick (View v)
			{
			}
	}
    
    //设备列表布局右边传感器布局点击事件
    public class SensorLayoutOnclickListener implements OnClickListener {
		private int position;
		private ImageView img;
		private TextView tv;
		public SensorLayoutOnclickListener(int position, ImageView img, TextView tv) {
			this.position=position;
			this.img=img;
			this.tv=tv;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}


	/**
	 * Runs for every touch event on the row, with no check of the action. Whenever the raw
	 * pppp_status is 6, it starts a connection with the stored password and a fixed user name.
	 * Returning false leaves the event unconsumed, so clicks and list scrolling still work.
	 */
	private class MyOnTouchLister implements OnTouchListener {
    	public MyOnTouchLister(int position)
    	{
    		this.position = position;
    	}
    	public boolean onTouch(View v, MotionEvent event) {
    		Map<String, Object> listitem = listItems.get(position);
    		int ppppStatus = (Integer) listitem.get("pppp_status");
    		if(ppppStatus==6){
    			String deviceid = (String) listitem.get("cameraid");
            	String View_Password = (String) listitem.get("camera_pwd");
            	DualauthenticationUtils.startPPPPAll(context, deviceid, "admin", View_Password);
    		}
			return false;
		}
    	private int position;
    }

}
