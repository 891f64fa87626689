/*
 * Lists alarm zones from two sources and lets the user arm or disarm them one at a time or all at
 * once. NVS defence areas (source 1) come from cmd_code 30 JSON replies that reach
 * callBackJsonInterface, and linked cameras (source 0) arrive through the LocalCameraData
 * callbacks. Every entry lands in the shared zoneList, which the adapter draws. Arming goes out as
 * a cmd_code 130 JSON message for an NVS area or as a set_sensorstatus.cgi request for a camera.
 * Background threads and callbacks post to myHandler to redraw, and onCreate registers the
 * callbacks before it asks for any data.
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
import object.p2pipcam.bean.SmartZoneBean;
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

import vstc.eye4zx.camerset.CameraSetDefenseActivity;

import vstc2.nativecaller.NativeCaller;

public class DeviceZoneActivity extends GlobalActivity implements View.OnClickListener,BridgeService.CallBackJsonInterface,LocalCameraData.LinkCameraDataInterface,
	LocalCameraData.LinkCameraStatusChangeInterfece,AdapterView.OnItemClickListener{
	private RelativeLayout back;
	private ListView zonelistview;
	private zoneAdapter adapter;
	private TextView start,stop;
	private BridgeService mBridgeService;
	/**
	 * Ends up as the uid of the last device in LocalNVSData.dbnvslist, set in getNVSSmartDevice;
	 * sendCommand and queryAllNVSZone send every NVS message to this one device.
	 */
	private String did;
	/**
	 * Passed as the third TransferMessage argument for NVS JSON messages, while camera CGI
	 * requests pass a literal 1.
	 */
	int len=1;
	/**
	 * True from onCreate until onDestroy; callBackJsonInterface drops every reply while it is
	 * false.
	 */
	private boolean isRunning=false;
	private RelativeLayout noinfo;
	/**
	 * Holds both sources. Flag status 1 is shown as armed, 0 as disarmed, and any other value (the
	 * code uses -1 while a request is in flight) shows a progress bar instead of the button.
	 */
	private List<SmartZoneBean> zoneList=null;
	private DatabaseUtil dbUtil=null;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_zone_layout);
		dbUtil=new DatabaseUtil(DeviceZoneActivity.this);
		zoneList=new ArrayList<SmartZoneBean>();
		findview();
		Intent intent = new Intent();
		intent.setClass(DeviceZoneActivity.this, BridgeService.class);
		// mBridgeService is only set later in onServiceConnected, so it can still be null when
		// onDestroy runs.
		bindService(intent, mConn,Context.BIND_AUTO_CREATE);
		isRunning=true;
		// The callbacks are registered before getLinkCamera so the cameras it delivers through
		// LinkCamera reach this activity.
		BridgeService.setCallBackJsonInterface(DeviceZoneActivity.this);
		LocalCameraData.setLinkCameraDataInterface(this);
		LocalCameraData.setLinkCameraStatusChangeInterfece(this);
		LocalCameraData.getLinkCamera();

		// Must run before queryAllNVSZone, because it leaves did set to the last NVS uid that the
		// query is sent to.
		getNVSSmartDevice();
		queryAllNVSZone();
		
		Intent mServiceIntent=new Intent(this, GetCameraFunctionIntentServic.class);
		startService(mServiceIntent);
	}
	/**
	 * 功能描述：获取nvs smart device
	 */
	private void getNVSSmartDevice(){
		// Each NVS device but the last is asked for its area list with cmd_code 30 here; the last
		// is asked by queryAllNVSZone. After the loop, did holds the last device's uid, and
		// sendCommand and queryAllNVSZone use that value.
		int size=LocalNVSData.dbnvslist.size();
		for(int index=0;index<size;index++){
			NVSdevice nvs=LocalNVSData.dbnvslist.get(index);
			did=nvs.getUid();
			// The index<size-1 test skips the last device, which is queried by queryAllNVSZone
			// instead; with one device this loop sends nothing.
			if(did!=null && index<size-1){
				String result="JSON:{cmd_code:30,result_code:0}";
				NativeCaller.TransferMessage(did, result, len);
			}
		}
		// The empty view appears here only when there are no NVS devices and no camera sensor
		// types; an empty area reply is handled later by handler case 3.
		if(size==0 && LocalCameraData.getCameraSensorTypes()==0){
			noinfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void findview() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		zonelistview = (ListView) findViewById(R.id.zone_listview);
		start = (TextView) findViewById(R.id.start_alarm);
		stop = (TextView) findViewById(R.id.stop_alarm);
		start.setOnClickListener(this);
		stop.setOnClickListener(this);
		adapter = new zoneAdapter(DeviceZoneActivity.this);
		zonelistview.setAdapter(adapter);
		noinfo=(RelativeLayout) findViewById(R.id.no_info);
	}
	
	private void queryAllNVSZone(){
		// did stays null when there are no NVS devices, so nothing is sent.
		if(did!=null){
			String result="JSON:{cmd_code:30,result_code:0}";
			NativeCaller.TransferMessage(did, result, len);
		}
	}
	
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			// Hands this activity to the service; onDestroy releases it through unbindSetNull.
			mBridgeService.setDeviceZoneActivity(DeviceZoneActivity.this);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			DeviceZoneActivity.this.finish();
			overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			break;
		case R.id.start_alarm:
			// Runs off the main thread because the pass sleeps 500 ms per zone; the pass touches
			// views only by posting to myHandler.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					OneKeyStartAlarm();
				}
			}).start();
			
			break;
		case R.id.stop_alarm:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					OnKeyStopAlarm();
				}
			}).start();
			break;

		default:
			break;
		}

	}
	
	/**
	 * False while a start or stop pass is running, so a second tap during a pass does nothing.
	 */
	private boolean isOver=true;
	/**
	 * Walks every zone with a 500 ms pause between them, so 4 zones take about 2 s. Linked cameras
	 * with flag 0 get type 0 (cmd=0); NVS areas are sent with en_flag 1.
	 */
	public void OneKeyStartAlarm(){
		int size=zoneList.size();
		if(isOver){
		for(int index=0;index<size;index++){
			// Only set inside the loop, so an empty zoneList leaves isOver true.
			isOver=false;
			final SmartZoneBean bean=zoneList.get(index);
			// Cameras whose flag is anything but 0, including -1 while a request is pending, get
			// no command.
			if(bean.getSource()==0){
				if(bean.getisFlagstatus()==0){
					sendLinkCameraCommand(bean, 0);
				}
			}else{
				// The flag is set before sendCommand because sendCommand reads en_flag from the
				// bean.
				bean.setisFlagstatus(1);
				try {
					sendCommand(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Redraws after each zone, so rows change one by one as the pass runs.
			myHandler.sendEmptyMessage(1);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isOver=true;
	}
}
	/**
	 * Same pass as OneKeyStartAlarm, but only linked cameras with flag 1 are sent type 1 (cmd=1),
	 * and NVS areas are sent with en_flag 0.
	 */
	public void OnKeyStopAlarm() {
		if(isOver){
		int size=zoneList.size();
		for(int index=0;index<size;index++){
			isOver=false;
			SmartZoneBean bean=zoneList.get(index);
			if(bean.getSource()==0){
				if(bean.getisFlagstatus()==1){
					sendLinkCameraCommand(bean, 1);
				}
			}else{
				// The same order as in OneKeyStartAlarm: set the flag first, because sendCommand
				// copies it into en_flag.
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
		isOver=true;
		}
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBridgeService!=null){
			mBridgeService.unbindSetNull("DeviceZoneActivity");
		}
		unbindService(mConn);
		// With isRunning false, replies that arrive late are ignored, and with adapter null,
		// myHandler drops any messages still queued.
		isRunning=false;
		zoneList.clear();
		adapter=null;
		LocalCameraData.setLinkCameraDataInterfaceToNull();
	}
	
	/**
	 * If the query returns several rows, the last row's camera_defensetype wins; with no rows the
	 * result is 0, which AddDefenseListener treats as unsupported.
	 */
	private int getCameraDefense(String did){
		dbUtil.open();
		Cursor cursor=dbUtil.getCameraIsSupportDefense(did);
		int is=0;
		while(cursor.moveToNext()){
			is=cursor.getInt(cursor.getColumnIndex("camera_defensetype"));
		}
		cursor.close();
		dbUtil.close();
		LogTools.LogWe("getCameraDefense:"+is);
		return is;
	}
		
	/**
	 * Every command first sets the flag to -1 and redraws, so the row shows a progress bar until
	 * LinkCameraStatusChange writes the camera's real state through handler case 2.
	 */
	private void sendLinkCameraCommand(final SmartZoneBean bean,int type){
		String did=bean.getId();
		int status=bean.getisFlagstatus();
		String password=LocalCameraData.getCameraPwd(did);
		// Type 2 toggles: status 1 sends cmd=1, the command OnKeyStopAlarm uses, and status 0
		// sends cmd=0, the command OneKeyStartAlarm uses. Status -1 sends nothing, so a pending
		// camera can't be toggled again.
		if(type==2){
			if(status==1){
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				String result="set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password;
				NativeCaller.TransferMessage(did, result, 1);
			}else if(status==0){
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				String result="set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password;
				NativeCaller.TransferMessage(did, result, 1);
			}
		}else{
			// Types 0 and 1 force cmd=0 and cmd=1 whatever the current flag; any other type sends
			// nothing.
			if(type==0){
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				String result="set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password;
				NativeCaller.TransferMessage(did, result, 1);
			}else if(type==1){
				bean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(0);
				String result="set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+password+"&user=admin&pwd="+password;
				NativeCaller.TransferMessage(did, result, 1);
			}
		}
	}
	
	/**
	 * For an area with id "3", name "Door" and flag 1, this sends
	 * JSON:{"cmd_code":130,"result_code":0,"defence_area":{"area_id":"3","area_name":"Door","en_flag":1}};
	 * org.json may order the keys differently.
	 */
	private void sendCommand(SmartZoneBean bean) throws JSONException{
		JSONObject object=new JSONObject();
		object.put("cmd_code", 130);
		object.put("result_code", 0);
		JSONObject areaObject=new JSONObject();
		areaObject.put("area_id", bean.getId());
		areaObject.put("area_name", bean.getName());
		areaObject.put("en_flag", bean.getisFlagstatus());
		object.put("defence_area", areaObject);
		String jsonString="JSON:"+object.toString();
		// Always goes to the activity-wide did, not to a device stored on the bean.
		NativeCaller.TransferMessage(did, jsonString, len);
	}

	class zoneAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public zoneAdapter(Context c) {
			this.inflater = LayoutInflater.from(c);
			// Stores the shared options field; rows with an empty URI or a failed load show the
			// default zone icon, and RGB_565 uses 2 bytes per pixel.
			options=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.device_zone_item_icon)
			.showImageOnFail(R.drawable.device_zone_item_icon)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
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

		/**
		 * Uses the view-holder pattern: a new row is inflated once, sized with getItemHeight and
		 * tagged with a Zone, and a recycled row reuses that tag, so each call rebinds every field
		 * it sets.
		 */
		@Override
		public View getView(int position, View contentView,
				ViewGroup arg2) {
			Zone zone=null;
			if (contentView == null) {
				zone=new Zone();
				contentView=inflater.inflate(R.layout.device_zone_item, null);
				zone.name=(TextView) contentView.findViewById(R.id.tv);
				zone.photo = (ImageView) contentView.findViewById(R.id.zone_photo);
				zone.status = (Button) contentView.findViewById(R.id.zone_status);
				zone.layout = (RelativeLayout) contentView.findViewById(R.id.layout);
				zone.offlinelayout=(RelativeLayout) contentView.findViewById(R.id.offline_layout);
				zone.tvstatus=(TextView) contentView.findViewById(R.id.tv_status);
				zone.addDefense = (ImageView) contentView.findViewById(R.id.add_defense_button);
				zone.cameraStatus=(TextView) contentView.findViewById(R.id.camera_status_tv);
				zone.bar=(ProgressBar) contentView.findViewById(R.id.status_pro);
				zone.zone_status_layout=(RelativeLayout) contentView.findViewById(R.id.zone_status_layout);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getItemHeight());
				zone.layout.setLayoutParams(params);
				contentView.setTag(zone);
			}else{
				zone=(Zone) contentView.getTag();
			}
			final SmartZoneBean zoneBean=zoneList.get(position);
			String smartdid=zoneBean.getId();
			zone.name.setText(zoneBean.getName());
			int status=zoneBean.getisFlagstatus();
			int resid=R.string.pppp_status_unknown;
			// Looked up for every row, NVS areas included; a code outside 0 to 10 leaves the text
			// as pppp_status_unknown.
			int p2pStatus= LocalCameraData.getCameraStatus(zoneBean.getId());

			switch (p2pStatus) {
			case 1:

				resid=R.string.pppp_status_initialing;
				break;
			case 2:
				resid=R.string.pppp_status_online;
				break;
			case 0:
				resid=R.string.pppp_status_connecting;
				break;
			case 3:

				resid=R.string.pppp_status_connect_failed;
				break;

			case 4:
				resid=R.string.pppp_status_disconnect;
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
			// Codes 8, 9 and 10 all map to the wrong-password text.
			case 8:
				resid = R.string.pppp_status_wrongpwd;
				break;
			case 9:
				resid = R.string.pppp_status_wrongpwd;
				break;
			case 10:
				resid = R.string.pppp_status_wrongpwd;
				break;
				
			}
			zone.tvstatus.setText("("+getResources().getString(resid)+")");
			if(status==1){
				zone.status.setBackgroundResource(R.drawable.device_zone_item_open);
				zone.status.setText(getResources().getString(R.string.sensor_list_Arming));
				zone.status.setTextColor(getResources().getColor(R.color.color_white));
				zone.status.setVisibility(View.VISIBLE);
				zone.bar.setVisibility(View.GONE);
			}else if(status==0){
				zone.status.setBackgroundResource(R.drawable.device_zone_item_closed);
				zone.status.setText(getResources().getString(R.string.sensor_list_disArming));
				zone.status.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
				zone.status.setVisibility(View.VISIBLE);
				zone.bar.setVisibility(View.GONE);
			}else{
				zone.status.setVisibility(View.GONE);
				zone.bar.setVisibility(View.VISIBLE);
			}
			
			// The offline overlay applies only to camera rows: status 2 hides it, 6 shows offline,
			// 8 to 10 show wrong password, and every other code shows connecting.
			if(zoneBean.getSource()==0){
				LogTools.LogWe("DevicezoneActivity status:"+p2pStatus);
				if(p2pStatus==2){
					zone.offlinelayout.setVisibility(View.GONE);
				}else if(p2pStatus==6){
					zone.offlinelayout.setVisibility(View.VISIBLE);
					zone.cameraStatus.setText(R.string.devicecontrol_deviceoffline);
				}else if(p2pStatus==8 || p2pStatus==9 || p2pStatus==10){
					zone.offlinelayout.setVisibility(View.VISIBLE);
					zone.cameraStatus.setText(R.string.pppp_status_wrongpwd);
				}else{
				    zone.offlinelayout.setVisibility(View.VISIBLE);//显示为链接中.
				    zone.cameraStatus.setText(R.string.pppp_status_connecting);
				}
			}
		    /***********************设置设备图片**************************/
		
			String imagefilepath=ContentCommon.BASE_SDCARD_IMAGES+smartdid+".jpg";
			try{
			ImageLoader.getInstance().displayImage(imagefilepath,zone.photo,options,animateFirstListener);
			}catch(Exception ex){
				LogTools.LogWe("loader image exception ");
			}
			// New listeners are attached on every bind so a recycled row acts on its current bean;
			// tapping the photo does the same as tapping the status button.
			zone.status.setOnClickListener(new ZoneStatusOnclick(zone.status, zoneBean));
			zone.addDefense.setOnClickListener(new AddDefenseListener(zoneBean));
			zone.photo.setOnClickListener(new ZoneStatusOnclick(zone.status, zoneBean));
			return contentView;
		}
	}
	DisplayImageOptions options;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The static synchronized list is shared by all instances, so each URI fades in over 500 ms
	 * only on its first load while the class is loaded, and later loads show it at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	 * Caches one row's child views in its tag, so a recycled row skips the findViewById calls.
	 */
	class Zone {
		private TextView name;
		private ImageView photo;
		private Button status;
		private RelativeLayout layout;
		private RelativeLayout offlinelayout;
		private TextView tvstatus;
		private ImageView addDefense;
		private TextView cameraStatus;
		private ProgressBar bar;
		private RelativeLayout zone_status_layout;
	}
	
	/**
	 * Uses the same guards as onItemClick, but toggles the flag itself instead of setting it to
	 * -1.
	 */
	class ZoneStatusOnclick implements View.OnClickListener{
		private Button ivstatus;
		private SmartZoneBean bean;
		public ZoneStatusOnclick(Button ivstatus,SmartZoneBean bean){
			this.ivstatus=ivstatus;
			this.bean=bean;
		}
		@Override
		public void onClick(View v) {
			if (JsonCallBack.isFastDoubleClick()) {
				return;
			}
			LogTools.logW("click:"+bean.toString());
			// Cameras with status 3 to 7 get a prompt and those with 8 to 10 a wrong-password
			// toast, and neither gets a command; NVS areas skip this check.
			if(bean.getSource()==0){
				int cameraStatus=LocalCameraData.getCameraStatus(bean.getId());
				if((cameraStatus==3)||(cameraStatus==4)||(cameraStatus==5)||(cameraStatus==6)||(cameraStatus==7)){
					Toast.makeText(DeviceZoneActivity.this, R.string.main_setting_prompt, 500).show();
					return;
				}else if((cameraStatus==8)||(cameraStatus==9)||(cameraStatus==10)){
					Toast.makeText(DeviceZoneActivity.this, R.string.settting_device_wrongpwd, 500).show();
					return;
				}
			}

				if(bean.getSource()==1){
					// A flag of -1 is left as it is, but is still sent as en_flag.
					if(bean.getisFlagstatus()==1){
						bean.setisFlagstatus(0);
					}else if(bean.getisFlagstatus()==0){
						bean.setisFlagstatus(1);
					}
					myHandler.sendEmptyMessage(0);
					try {
						sendCommand(bean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					sendLinkCameraCommand(bean, 2);
				}
		}
	}
	
	/**
	 * Created with the activity on the main thread, so its messages run there. Case 2 updates only
	 * the first zone whose id matches; case 3 shows the empty view only when there are no NVS
	 * devices; cases 4 and 5 show the unsupported toasts.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(Message msg){
			if(adapter==null)
				return;
			switch(msg.what){
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				String did=(String) msg.obj;
				int isAraming=msg.arg1;
				int size=zoneList.size();
				for(int index=0;index<size;index++){
					SmartZoneBean bean=zoneList.get(index);
					if(did.equals(bean.getId())){
						bean.setisFlagstatus(isAraming);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			case 3:
				int ss=LocalNVSData.dbnvslist.size();
				if(ss==0){
					noinfo.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				Toast.makeText(DeviceZoneActivity.this, getResources().getString(R.string.camera_function_notsupport), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(DeviceZoneActivity.this, getResources().getString(R.string.camera_function_firenotsupport), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * For example, on a 1920 px display with density 3.0, 135 dp becomes 405 px and each row gets
	 * (1920-405)/2 = 757 px, so two rows fill the screen apart from 135 dp.
	 */
	public int getItemHeight(){
		int Totalheight=getWindowManager().getDefaultDisplay().getHeight();
		int centerHeight=dip2px(getApplicationContext(), 135);
		int height=(Totalheight-centerHeight)/2;
		return height;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 rounds a positive result to the nearest pixel: 135 × 1.5 + 0.5 = 203.0, giving
		// 203.
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public void callBackJsonInterface(String str) {
		if(isRunning){
			// Strings shorter than 5 characters are dropped. The rest lose their first five
			// characters, which match the "JSON:" prefix this activity's own messages use, and
			// only cmd_code 30 is handled.
			if (!(str.length() >= 5))
				return;
			str=str.substring(5);
			String cmdCode=JsonCallBack.getCMD_CODE(str);
			if(cmdCode.equals("30")){
				try {
					initSmartZone(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Each reply's areas are appended to zoneList as it stands. A missing key makes getString or
	 * getInt throw, which stops the loop but keeps the areas already added.
	 */
	private void initSmartZone(String str) throws JSONException{
		JSONObject object=new JSONObject(str);
		JSONArray array=object.getJSONArray("defence_area");
		int size=array.length();
		// An empty array posts case 3, which shows the empty view only when there are no NVS
		// devices.
		if(size==0)
			myHandler.sendEmptyMessage(3);
		for(int index=0;index<size;index++){
			JSONObject obj=(JSONObject) array.opt(index);
			SmartZoneBean bean=new SmartZoneBean();
			bean.setId(obj.getString("area_id"));
			bean.setName(obj.getString("area_name"));
			bean.setEnFlag(obj.getInt("super_area_flag"));
			bean.setisFlagstatus(obj.getInt("en_flag"));
			bean.setSource(1);
			zoneList.add(bean);
			LogTools.logW(bean.toString());
			myHandler.sendEmptyMessage(0);
		}
	}
	@Override
	public void LinkCamera(SmartZoneBean bean) {
		// Cameras are appended as LocalCameraData delivers them, after or among the NVS areas.
		zoneList.add(bean);
		myHandler.sendEmptyMessage(1);
	}
	@Override
	public void LinkCameraStatusChange(String did, int isAraming) {
		LogTools.LogWe("link camera status change:"+did+","+isAraming);
		// The uid and arming state travel in obj and arg1 so handler case 2 can update the
		// matching row on the main thread.
		Message msg=new Message();
		msg.what=2;
		msg.obj=did;
		msg.arg1=isAraming;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		SmartZoneBean bean=zoneList.get(position);
		LogTools.LogWe("OnItemClick:"+position+",bean:"+bean.toString());
		// The double-click check comes after the lookup and log, so a rapid second tap is still
		// logged.
		if (JsonCallBack.isFastDoubleClick()) {
			return;
		}
		if(bean.getSource()==0){
			int cameraStatus=LocalCameraData.getCameraStatus(bean.getId());
			if((cameraStatus==3)||(cameraStatus==4)||(cameraStatus==5)||(cameraStatus==6)||(cameraStatus==7)){
				Toast.makeText(DeviceZoneActivity.this, R.string.main_setting_prompt, 500).show();
				return;
			}else if((cameraStatus==8)||(cameraStatus==9)||(cameraStatus==10)){
				Toast.makeText(DeviceZoneActivity.this, R.string.settting_device_wrongpwd, 500).show();
				return;
			}
		}
			Button button=(Button) view.findViewById(R.id.zone_status);
			// Both branches set -1, so the row shows a progress bar before the command goes out.
			if(bean.getisFlagstatus()==0){
				bean.setisFlagstatus(-1);
			}else{
				bean.setisFlagstatus(-1);
			}
			myHandler.sendEmptyMessage(0);
			if(bean.getSource()==1){
				try {
					sendCommand(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				sendLinkCameraCommand(bean, 2);
			}
	}
	
	/**
	 * Ignores its arguments and only redraws, which makes every row read its status from
	 * LocalCameraData again.
	 */
	public void setPPPPMsgNotifyData(String did,int msgType,int param){
		myHandler.sendEmptyMessage(0);
	}


	class AddDefenseListener implements View.OnClickListener{
		private SmartZoneBean bean;
		public AddDefenseListener(SmartZoneBean bean){
			this.bean=bean;
		}
		@Override
		public void onClick(View v) {
			String dids=bean.getId();
			// Function "1" must be enabled, and then the camera's stored defense type must not be
			// 0; only if both hold does CameraSetDefenseActivity open with the zone id as
			// "cameraid".
			boolean isSupport=CheckCameraSupport.checkFunctionIsOpen("1", DeviceZoneActivity.this);
			if(!isSupport){
				myHandler.sendEmptyMessage(4);
			}else{
				int fireSupport=getCameraDefense(dids);
				if(fireSupport==0){
					myHandler.sendEmptyMessage(5);
				}else{
					Intent it=new Intent(DeviceZoneActivity.this, CameraSetDefenseActivity.class);
					it.putExtra("cameraid", dids);
					startActivity(it);
				}
			}
		}
	}
}
