/*
 * Shows one list of alarm zones from two sources and lets the user arm or disarm them one at a
 * time or all together. load binds BridgeService, registers this fragment for JSON replies and
 * linked-camera events, asks LocalCameraData for linked cameras and sends a zone query to each NVS
 * device; results arrive through callBackJsonInterface and LinkCamera and are appended to
 * zoneList. Source 0 beans are linked cameras, switched with set_sensorstatus.cgi through
 * sendLinkCameraCommand; source 1 beans are NVS zones, switched with a cmd_code 130 JSON message
 * through sendCommand. After a change to zoneList or its state, a message goes to myHandler, which
 * refreshes zoneAdapter. A flag status of 1 means armed, 0 disarmed, and -1 a pending change,
 * which the row shows as a progress bar.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import object.p2pipcam.bean.NVSdevice;
import vstc.eye4zx.bean.SmartZoneBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.data.LocalNVSData;
import object.p2pipcam.utils.CheckCameraSupport;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.GetCameraFunctionIntentServic;
import object.p2pipcam.utils.JsonCallBack;
import object.p2pipcam.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.camerset.CameraSetDefenseActivity;
import vstc.eye4zx.fragment.FragmentMainActivity;

import vstc2.nativecaller.NativeCaller;

public class DeviceZoneFragment extends Fragment implements View.OnClickListener,
		BridgeService.CallBackJsonInterface, LocalCameraData.LinkCameraDataInterface,
		LocalCameraData.LinkCameraStatusChangeInterfece,AdapterView.OnItemClickListener{

	private RelativeLayout back;
	private ListView zonelistview;
	private zoneAdapter adapter;
	/**
	 * Passed as the last argument of the NVS TransferMessage calls in getNVSSmartDevice,
	 * queryAllNVSZone and sendCommand.
	 */
	int len = 1;
	private TextView start, stop;
	/**
	 * Target uid for sendCommand and queryAllNVSZone; stays null until getNVSSmartDevice finds an
	 * NVS device with a non-null uid.
	 */
	private String did;
	DisplayImageOptions options;
	/**
	 * Gates callBackJsonInterface: true from load until onDestroy, so replies that arrive after
	 * destruction are dropped.
	 */
	private boolean isRunning = false;
	private BridgeService mBridgeService = null;
    /**
     * Read by the adapter, the handler and the bulk worker threads; linked cameras and NVS zones
     * share it and are told apart by getSource.
     */
    private List<SmartZoneBean> zoneList=null;
    private DatabaseUtil dbUtil = null;
    
    /**
     * Placeholder shown when there are no zones to list.
     */
    private RelativeLayout noinfo;

    
    /**
     * Order matters: zoneList must exist before findview builds the adapter whose getCount reads
     * it, and noinfo must be found before getNVSSmartDevice may show it. The callbacks are
     * registered before the camera and NVS queries are issued, so results delivered through them
     * reach this fragment.
     */
    public void load(View view) {
    	dbUtil = new DatabaseUtil(getActivity());
		zoneList = new ArrayList<SmartZoneBean>();
		findview(view);
		Intent intent = new Intent();
		intent.setClass(getActivity(), BridgeService.class);
		getActivity().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		isRunning =true;
		BridgeService.setCallBackJsonInterface(this);   
		LocalCameraData.setLinkCameraDataInterface(this); 
		LocalCameraData.setLinkCameraStatusChangeInterfece(this);
    	LocalCameraData.getLinkCamera();
		getNVSSmartDevice();
		Intent mServiceIntent=new Intent(getActivity(),GetCameraFunctionIntentServic.class);
		getActivity().startService(mServiceIntent);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("info", "MenuFragment onCreateView");
		// Every new view runs load again, which replaces zoneList and binds the service again.
		View view = inflater.inflate(R.layout.device_zone_layout, null);
		load(view);
		return view;
	}


	/**
	 * Sends the cmd_code 30 zone query to every NVS device. The did field ends up holding the uid
	 * of the last device in the list, which sendCommand later addresses.
	 */
	private void getNVSSmartDevice(){
    	int size=LocalNVSData.dbnvslist.size();
    	for(int i=0;i<size;i++){
    		NVSdevice nvs=LocalNVSData.dbnvslist.get(i);
    		did=nvs.getUid();
    		
    		if(did!=null){
    			NativeCaller.TransferMessage(did, "JSON:{cmd_code:30,result_code:0}", len);
    		}

    	}
    	// The placeholder appears here only if there are no NVS devices and getCameraSensorTypes
    	// returns 0; an NVS reply with an empty zone list can show it later through handler
    	// message 3.
    	if(size==0){
			if(LocalCameraData.getCameraSensorTypes()==0)
    			noinfo.setVisibility(View.VISIBLE);
    	}
    }
    @Override
	public void onResume() {
		super.onResume(); 
	}

	/**
	 * The adapter is created here, and its constructor also fills the shared image options.
	 */
	private void findview(View view) {
		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		zonelistview = (ListView) view.findViewById(R.id.zone_listview);
		start = (TextView) view.findViewById(R.id.start_alarm);
		stop = (TextView) view.findViewById(R.id.stop_alarm);
		start.setOnClickListener(this);
		stop.setOnClickListener(this);
		adapter = new zoneAdapter(getActivity());
		zonelistview.setAdapter(adapter);
		noinfo=(RelativeLayout) view.findViewById(R.id.no_info);
	}


    
    /**
     * Resends the zone query only to did, which is the last NVS uid set by getNVSSmartDevice.
     */
    private void queryAllNVSZone(){
		if(did!=null)
			NativeCaller.TransferMessage(did, "JSON:{cmd_code:30,result_code:0}", len);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			// Back returns to the home view, with a slide-out animation.
			FragmentMainActivity.showHomeView();

			getActivity().overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			break;
		// Both bulk actions run on a new thread because each zone step sleeps 500 ms; with four
		// zones, a pass takes about two seconds.
		case R.id.start_alarm:
			new Thread(new Runnable(){
				public void run() {
					// 连续打开
					OneKeyStartAlarm();
				}
			}).start();
			break;
		case R.id.stop_alarm:
			new Thread(new Runnable(){
				public void run() {
					// 连续关闭
					OnKeyStopAlarm();
				}
			}).start();
			break;
		default:
			break;
		}

	}
	
	/**
	 * True while no bulk pass runs. It becomes false in the first loop iteration, so an empty
	 * zoneList leaves it true and sends nothing.
	 */
	private boolean isOver=true;

	/**
	 * Runs on a worker thread started from onClick. isOver keeps a second pass from starting while
	 * one is running. Linked cameras (source 0) are sent only if they are currently disarmed (0).
	 * Source 1 zones are set to armed (1) and sent with sendCommand.
	 */
	public void OneKeyStartAlarm() {
		// 连续打开
		
		int size = zoneList.size();
		// The size is read before the check, so zones added during a pass are not included in it.
		if(isOver){
			for (int i = 0; i < size; i++) {
				isOver = false;
				SmartZoneBean bean = zoneList.get(i);
				// Linked cameras go through sendLinkCameraCommand type 0, which marks them pending
				// (-1) until the camera reports its new state.
				if (bean.getSource() == 0) {
					if (bean.getisFlagstatus() == 0) {
						sendLinkCameraCommand(bean, 0);
					}
				} else {
					bean.setisFlagstatus(1);
					try {
						sendCommand(bean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Refreshes the list after each zone; the sleep that follows spaces the commands
				// 500 ms apart.
				myHandler.sendEmptyMessage(1);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isOver = true;
		}
	}

	/**
	 * Works like OneKeyStartAlarm, but linked cameras are sent only if they are currently armed
	 * (1), and source 1 zones are set to disarmed (0).
	 */
	public void OnKeyStopAlarm() {
		// Unlike the start pass, the size is read only after isOver is checked.
		if(isOver){
			int size = zoneList.size();
			for (int i = 0; i < size; i++) {
				isOver=false;
				SmartZoneBean bean = zoneList.get(i);
				if (bean.getSource() == 0) {
					if (bean.getisFlagstatus() == 1) {
						// Type 1 forces the disarm command (cmd=1) and marks the bean pending.
						sendLinkCameraCommand(bean, 1);
					}
				} else {
					bean.setisFlagstatus(0);
					try {
						sendCommand(bean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myHandler.sendEmptyMessage(1);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isOver = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mBridgeService is set only in onServiceConnected, so it can still be null if the binding
		// never completed.
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("DeviceZoneActivity");
		}
		getActivity().unbindService(mConn);
		// Clearing isRunning drops later JSON replies, and nulling the adapter makes handler
		// messages 0 and 1 skip the refresh.
		isRunning = false;
		zoneList.clear(); 
		adapter = null;
		LocalCameraData.setLinkCameraDataInterfaceToNull();
	}


	/**
	 * Returns camera_defensetype from the database rows for did; with several rows the last one
	 * wins, and with none the result is 0.
	 */
	private int getCameraDefense(String did){
		int is=0;
		dbUtil.open();
		Cursor cursor=dbUtil.getCameraIsSupportDefense(did);
		while(cursor.moveToNext()){
			is = cursor.getInt(cursor.getColumnIndex("camera_defensetype"));
		}
		cursor.close();
		dbUtil.close();
		LogTools.LogWe("getCameraDefense:"+is);
		return is;
	}
	
	/**
	 * type 2 toggles based on the current flag, type 0 always arms (cmd=0) and type 1 always
	 * disarms (cmd=1). Each branch first sets the flag to -1 and refreshes, so the row shows
	 * progress; the final state comes back through LinkCameraStatusChange. Example: flag 1 with
	 * type 2 gives -1 and sends cmd=1. With type 2 and a flag that is neither 0 nor 1, nothing is
	 * sent.
	 */
	private void sendLinkCameraCommand(SmartZoneBean bean , int type) {
		String did = bean.getId();
		int status = bean.getisFlagstatus();
		// The camera password from LocalCameraData fills both the loginpas and pwd query
		// parameters.
		String pwd = LocalCameraData.getCameraPwd(did);
		String cgi;
		if (type == 2) {//toggle by click
			if (status == 1) {
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				// 要关闭
				cgi="set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
				NativeCaller.TransferMessage(did, cgi,1);
			} else if (status == 0) {
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				// 要开启
				cgi="set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
				NativeCaller.TransferMessage(did, cgi,1);
			}
		} else if (type == 0) {//start all
			bean.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(0);
			// 要开启
			cgi="set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
			NativeCaller.TransferMessage(did, cgi,1);
		} else if (type == 1) {//force all close
			bean.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(0);
			// 要关闭
			cgi="set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd;
			NativeCaller.TransferMessage(did, cgi,1);
			
			}			
			
	}

	/**
	 * Builds a message like
	 * JSON:{"cmd_code":130,"result_code":0,"defence_area":{"area_id":…,"area_name":…,"en_flag":1}}.
	 * en_flag carries whatever flag the caller set. The message goes to the shared did, not to a
	 * per-zone device.
	 */
	private void sendCommand(SmartZoneBean bean) throws JSONException{
		JSONObject object1 = new JSONObject();
		object1.put("cmd_code", 130);
		object1.put("result_code", 0);
		JSONObject areaObject = new JSONObject();
		areaObject.put("area_id", bean.getId());
		areaObject.put("area_name", bean.getName());
		areaObject.put("en_flag", bean.getisFlagstatus());
		object1.put("defence_area", areaObject);
		String json = "JSON:" + object1.toString();
		NativeCaller.TransferMessage(did, json , len);
	}

	/**
	 * Splits the screen height, minus a 135 dp centre band, into two equal rows. Example: 1920 px
	 * at density 3 gives 135 dp = 405 px, so each row is (1920-405)/2 = 757 px.
	 */
	public int getItemHeight() {
		int Totalheight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		int centerHeight=dip2px(getActivity(), 135);
		return (Totalheight-centerHeight)/2;
	}
	
	/**
	 * Rounds to the nearest pixel: 135 dp at density 3 is 135*3+0.5 = 405.5, which truncates to
	 * 405.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

    /**
     * Expects a defence_area array whose items carry area_id, area_name, super_area_flag and
     * en_flag. A missing field throws JSONException and stops the loop, keeping the beans already
     * added. Zones are appended without a duplicate check, so a repeated query adds them again.
     */
    private void initSmartZone(String Jsons) throws JSONException{
    	JSONObject mJsonObject = new JSONObject(Jsons);
		JSONArray array = mJsonObject.getJSONArray("defence_area");
		int size=array.length();
		if(size==0){
			myHandler.sendEmptyMessage(3);//如果获取成功，但是防区为0个，也需要进入无防区界面
		}
		for(int i=0;i<size;i++){
			 JSONObject obj = (JSONObject)array.opt(i);
			 SmartZoneBean bean=new SmartZoneBean();
			 bean.setId(obj.getString("area_id"));
			 bean.setName(obj.getString("area_name"));
			 bean.setEnFlag(obj.getInt("super_area_flag"));
			 bean.setisFlagstatus(obj.getInt("en_flag"));
			 // Marks the bean as an NVS zone, so clicks and bulk actions route it to sendCommand.
			 bean.setSource(1);
			 zoneList.add(bean);
			 LogTools.logW(bean.toString());
			 myHandler.sendEmptyMessage(0);
		 }
	
    }
    
    /**
     * Message codes: 0 and 1 refresh the list; 2 sets the flag of the bean whose id equals
     * msg.obj; 3 shows the placeholder when there are no NVS devices; 4 and 5 show
     * unsupported-function toasts.
     */
    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg){
        	switch(msg.what){
        		case 0:
                    if(adapter != null){
                    	adapter.notifyDataSetChanged();
                    }
        			break;
        		case 1:
        			if(adapter!=null){
        				adapter.notifyDataSetChanged();
        			}
        			break;
        		// Only the first bean with a matching id is updated; if none matches, nothing
        		// changes.
        		case 2:
        			String did=(String) msg.obj;
        			int isAraming=msg.arg1;
        			int size=zoneList.size();
        			for(int i=0;i<size;i++){
        				SmartZoneBean bean=zoneList.get(i);
        				if(did.equals(bean.getId())){
        					bean.setisFlagstatus(isAraming);
        					adapter.notifyDataSetChanged();
        					break;
        				}
        			}
        			break;
        		case 3://防区个数为0
        			int ss=LocalNVSData.dbnvslist.size();
        					if(ss==0){
        						noinfo.setVisibility(View.VISIBLE);
        					}
        			break;
        		case 4:
        			Toast.makeText(getActivity(), getResources().getString(R.string.camera_function_notsupport), Toast.LENGTH_SHORT).show();
        			break;
        		case 5:
        			Toast.makeText(getActivity(), getResources().getString(R.string.camera_function_firenotsupport), Toast.LENGTH_SHORT).show();
        			break;
        		default:
        			break;
        	}
    	}
    };


    /**
     * Fades an image in only the first time its URI is shown. The list is static and synchronized,
     * so all instances share it, and entries are never removed.
     */
    private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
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
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Hands this fragment to the service once bound; onServiceDisconnected does nothing.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService=myBinder.getBridgeService();
			mBridgeService.setDeviceZoneActivity(DeviceZoneFragment.this);
		}
	};
	
    /**
     * Ignores its arguments and only refreshes the list.
     */
    public void setPPPPMsgNotifyData(final String did,final int event,final int messageParam){
    	myHandler.sendEmptyMessage(0);
    }

	/**
	 * Strips the five-character prefix, for example "JSON:{...}" becomes "{...}", and ignores
	 * shorter strings. Only cmd_code 30 zone-list replies are handled.
	 */
	@Override
	public void callBackJsonInterface(String JsonString) {
		if(isRunning){
			if(JsonString.length()<5){
				return;
			}
			String Mjson = JsonString.substring(5);
			String cmdcode=JsonCallBack.getCMD_CODE(Mjson);
			if (cmdcode.equals("30")){
				try {
					initSmartZone(Mjson);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
    
	/**
	 * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	class Zone {
		private ImageView photo, addDefense;
		private TextView name;
		private Button status;
		private RelativeLayout layout, offlinelayout, zone_status_layout;
		private TextView tvstatus;
		private TextView cameraStatus;
		private ProgressBar bar;
	}
	
	/**
	 * Ignores fast double clicks. For linked cameras, states 3 to 7 show a settings prompt and 8
	 * to 10 a wrong-password prompt, and nothing is sent. An NVS zone flips between 1 and 0
	 * locally before sendCommand, while a linked camera is toggled through sendLinkCameraCommand
	 * type 2.
	 */
	class ZoneStatusOnclick implements View.OnClickListener {
		private Button ivstatus;
		private SmartZoneBean bean;

		public ZoneStatusOnclick(Button ivstatus, SmartZoneBean bean) {
			this.ivstatus = ivstatus;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			if(!JsonCallBack.isFastDoubleClick()){
				LogTools.logW("click:" + bean.toString());
				if (bean.getSource() == 0) {
					int status = LocalCameraData.getCameraStatus(bean.getId());
					if (status == 3 || status == 4 || status == 5 || status == 6|| status==7) {
	
						Toast.makeText(getActivity(), R.string.main_setting_prompt, 500).show();
						return;
					} else if (status == 8 || status == 9 || status==10) {
						Toast.makeText(getActivity(), R.string.settting_device_wrongpwd, 500).show();
						return;
					} 
				}
				if (bean.getSource() == 1) {
					if (bean.getisFlagstatus() == 1) {
						bean.setisFlagstatus(0);
					} else if (bean.getisFlagstatus() == 0) {
						bean.setisFlagstatus(1);
					}
					myHandler.sendEmptyMessage(0);
					try {
						sendCommand(bean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					sendLinkCameraCommand(bean, 2);
				}
			}
		}
	}
	
	/**
	 * Calls checkFunctionIsOpen with "1", then opens CameraSetDefenseActivity with the bean id as
	 * cameraid.
	 */
	class AddDefenseListener implements View.OnClickListener {
		private SmartZoneBean bean;
		
		public AddDefenseListener(SmartZoneBean bean) {
			this.bean = bean;
		}
	
		@Override
		public void onClick(View v) {
			String dids = bean.getId();
			CheckCameraSupport.checkFunctionIsOpen("1", getActivity());
			Intent it = new Intent(getActivity(), CameraSetDefenseActivity.class);
			it.putExtra("cameraid", dids);
			startActivity(it);
		}
	}

	/**
	 * getItem returns null, so row data is always read straight from zoneList by position.
	 */
	class zoneAdapter extends BaseAdapter{
		private LayoutInflater inflater;
	
		public zoneAdapter(Context c) {
			inflater = LayoutInflater.from(c);
			// Fills the outer options field that getView passes to every displayImage call.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.device_zone_item_icon)
			.showImageOnFail(R.drawable.device_zone_item_icon).cacheInMemory()
			.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	
		@Override
		public int getCount() {
			return zoneList.size();
		}
	
		@Override
		public Object getItem(int arg0) {
			return null;
		}
	
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	
		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			final Zone zone;
			if (contentView == null) {
				zone = new Zone();
				contentView = inflater.inflate(R.layout.device_zone_item, null);
				zone.name = (TextView) contentView.findViewById(R.id.tv);
				zone.photo = (ImageView) contentView.findViewById(R.id.zone_photo);
				zone.status = (Button) contentView.findViewById(R.id.zone_status);
				zone.layout = (RelativeLayout) contentView.findViewById(R.id.layout);
				zone.offlinelayout=(RelativeLayout) contentView.findViewById(R.id.offline_layout);
				zone.tvstatus=(TextView) contentView.findViewById(R.id.tv_status);
				zone.addDefense = (ImageView) contentView.findViewById(R.id.add_defense_button);
				zone.cameraStatus=(TextView) contentView.findViewById(R.id.camera_status_tv);
				zone.bar=(ProgressBar) contentView.findViewById(R.id.status_pro);
				zone.zone_status_layout = (RelativeLayout) contentView.findViewById(R.id.zone_status_layout);
				// Row height is set only when a row is inflated; recycled rows keep it.
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getItemHeight());
				zone.layout.setLayoutParams(params);
				contentView.setTag(zone);
			} else {
				zone = (Zone) contentView.getTag();
			}
			// Every bind re-reads the bean and replaces the click listeners, so a recycled row
			// acts on its current bean.
			SmartZoneBean zoneBean = zoneList.get(position);

			String smartdid = zoneBean.getId();
		
			zone.name.setText(zoneBean.getName());
			int status = zoneBean.getisFlagstatus();
			int p2pStatus=LocalCameraData.getCameraStatus(zoneBean.getId());
			int resid;
			// Maps the connection state to a label: states 8, 9 and 10 all read as a wrong
			// password, and any state outside 0 to 10 reads as unknown.
			switch (p2pStatus) {
			case 0:
				resid = R.string.pppp_status_connecting;
				break;
			case 1:
				resid = R.string.pppp_status_initialing;
				break;
			case 2:
				resid = R.string.pppp_status_online;
				break;
			case 3:
				resid = R.string.pppp_status_connect_failed;
				break;
			case 4:
				resid = R.string.pppp_status_disconnect;
				break;
			case 5:
				resid = R.string.pppp_status_invalid_id;
				break;
			case 6:
				resid = R.string.device_not_on_line;
				break;
			case 7:
				resid = R.string.pppp_status_connect_timeout;
				break;    	
			case 8:
				resid = R.string.pppp_status_wrongpwd;
				break;
			case 9:
				resid = R.string.pppp_status_wrongpwd;
				break;
			case 10:
				resid = R.string.pppp_status_wrongpwd; 
				break;
			default:
				resid = R.string.pppp_status_unknown;
			}
			zone.tvstatus.setText("("+getResources().getString(resid)+")");
			// Flag 1 shows the armed button and 0 the disarmed button; any other value (the -1
			// pending state) hides the button and shows the progress bar.
			if (status == 1) {//布防
				zone.status.setBackgroundResource(R.drawable.device_zone_item_open);
				zone.status.setText(getResources().getString(R.string.sensor_list_Arming));
				zone.status.setTextColor(getResources().getColor(R.color.color_white));
				zone.status.setVisibility(View.VISIBLE);
				zone.bar.setVisibility(View.GONE);
			} else if (status == 0) {//撤防
				zone.status.setBackgroundResource(R.drawable.device_zone_item_closed);
				zone.status.setText(getResources().getString(R.string.sensor_list_disArming));
				zone.status.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
				zone.status.setVisibility(View.VISIBLE);
				zone.bar.setVisibility(View.GONE);
				
			} else {//正在布防撤防
				zone.status.setVisibility(View.GONE);
				zone.bar.setVisibility(View.VISIBLE);
			}
			// The offline overlay is updated only for linked cameras: online (2) hides it, while
			// offline, wrong password and any other state show it with a matching message.
			if (zoneBean.getSource() == 0) {
				
				LogTools.LogWe("DevicezoneActivity status:"+p2pStatus);
				if (p2pStatus== 2) {
						zone.offlinelayout.setVisibility(View.GONE);
				} else if (p2pStatus == 6) {
					zone.offlinelayout.setVisibility(View.VISIBLE);
					zone.cameraStatus.setText(R.string.devicecontrol_deviceoffline);
				}else if(p2pStatus == 8||p2pStatus == 9||p2pStatus == 10){
					zone.offlinelayout.setVisibility(View.VISIBLE);
					zone.cameraStatus.setText(R.string.pppp_status_wrongpwd);
				}else {
					zone.offlinelayout.setVisibility(View.VISIBLE);
					zone.cameraStatus.setText(R.string.pppp_status_connecting);
				}

			}
			// The thumbnail path is BASE_SDCARD_IMAGES plus the zone id plus ".jpg"; the empty-URI
			// and failure drawables cover a missing file.
			String imagefilepath=ContentCommon.BASE_SDCARD_IMAGES+smartdid+".jpg";
			try{
				ImageLoader.getInstance().displayImage(imagefilepath, zone.photo, options, animateFirstListener);
			}catch(Exception e){
				LogTools.LogWe("loader image exception ");
			}
			zone.status.setOnClickListener(new ZoneStatusOnclick(zone.status, zoneBean));
			zone.addDefense.setOnClickListener(new AddDefenseListener(zoneBean));
			zone.photo.setOnClickListener(new ZoneStatusOnclick(zone.status, zoneBean));
			return contentView;
		}
	}
	
	/**
	 * Appends the camera from the callback and sends message 1 so the refresh runs through the
	 * handler.
	 */
	@Override
	public void LinkCamera(SmartZoneBean bean) {
		zoneList.add(bean);
		myHandler.sendEmptyMessage(1);	
	}

	/**
	 * Packs the uid and arm state into message 2, so the bean update and refresh happen in
	 * handleMessage.
	 */
	@Override
	public void LinkCameraStatusChange(String did, int isAraming) {
		LogTools.LogWe("link camera status change:"+did+","+isAraming);
		Log.e("vst", "link camera status change:"+did+","+isAraming);
		Message msg=new Message();
		msg.what=2;
		msg.obj=did;
		msg.arg1=isAraming;
		myHandler.sendMessage(msg);
	}

	/**
	 * Applies the same fast-click and connection-state guards as ZoneStatusOnclick. It then marks
	 * the bean pending (-1), refreshes, and sends by source: sendCommand for NVS zones,
	 * sendLinkCameraCommand type 2 for linked cameras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SmartZoneBean bean = zoneList.get(position);
		LogTools.LogWe("OnItemClick:"+position+",bean:"+bean.toString());
		if (!JsonCallBack.isFastDoubleClick()) {
			if (bean.getSource() == 0) {
				int status = LocalCameraData.getCameraStatus(bean.getId());
				if (status == 3 || status == 4 || status == 5 || status == 6|| status == 7) {

					Toast.makeText(getActivity(), R.string.main_setting_prompt,500).show();
					return;
				} else if (status == 8 || status == 9 || status==10) {
					Toast.makeText(getActivity(), R.string.settting_device_wrongpwd,500).show();
					return;
				}
			}
			Button button = (Button) view.findViewById(R.id.zone_status);//Switch
			if (bean.getisFlagstatus() == 0) {
				bean.setisFlagstatus(-1);

			} else {
				bean.setisFlagstatus(-1);
			}
			myHandler.sendEmptyMessage(0);
			if (bean.getSource() == 1) {
				try {
					sendCommand(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				sendLinkCameraCommand(bean, 2);
			}
		}
		
	}
	

}
