/*
 * Shows the smart-home devices and scenes reported by each NVS box saved in LocalNVSData, and lets
 * the user open a device's control screen or trigger a scene. onCreate starts a worker thread that
 * sends a device-list request (cmd_code 10) and a scene-list request (cmd_code 20) to every box.
 * Replies arrive through callBackJsonInterface, which parses them into fresh adapters and hands UI
 * work to myHandler by message code. The `did` field is left holding the last box asked, and later
 * scene commands go to that box. The callback is registered in onCreate and cleared in onDestroy.
 */
package vstc.eye4zx.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.SceneBean;
import object.p2pipcam.bean.SmartDeviceBean;
import object.p2pipcam.data.LocalNVSData;
import object.p2pipcam.utils.JsonCallBack;
import object.p2pipcam.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

public class SmartLifeMainActivity extends GlobalActivity implements AdapterView.OnItemClickListener, BridgeService.CallBackJsonInterface {
	private RelativeLayout back;
	int width = 0;
	private GridView gridview;
	private GridView horizonGrideview;
	private RelativeLayout noinfo;
	private HorizontalScrollView top_horizontalview;
	int len = 1;
	List<SceneBean> scenelist = null;
	MySceneListAdapter sceneadapter;
	List<SmartDeviceBean> devicelist = null;
	MySmartDeviceListAdapter smartdeviceAdapter;
	private String did;
	private ProgressDialog pro;
	/**
	 * Every view change made after a background reply goes through this handler: 1 lays out the
	 * scene strip, 2 ends the scene progress dialog, 3 binds the device grid and 4 flags an
	 * offline box.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 读取情景列表
			case 1:
				// `width` is half the screen width, so each scene column is half a screen wide.
				horizonGrideview.setColumnWidth(width);// 设置每列宽度
				// The grid is made as wide as all its columns, so the surrounding horizontal
				// scroll view can scroll: on a 720 px screen width is 360, and 3 scenes give 3 *
				// (360 + 20) = 1140 px; arg1 is 0 when the reply could not be parsed.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(msg.arg1 * (width + 20)
						, LinearLayout.LayoutParams.WRAP_CONTENT);
				horizonGrideview.setLayoutParams(params);// 重新布局（横竖
				horizonGrideview.setStretchMode(GridView.NO_STRETCH);
				horizonGrideview.setNumColumns(msg.arg1);// 设置列数目
				horizonGrideview.setAdapter(sceneadapter);
				sceneadapter.notifyDataSetChanged();
				showNoDeviceInfo();
				break;
			
			//情景设置
			case 2:
				// Both the 3 s timer in showDia and the 120 reply send code 2, so the toast shows
				// only for whichever comes first; the second finds the dialog already dismissed.
				if(pro.isShowing()){
					pro.dismiss();
					Toast.makeText(SmartLifeMainActivity.this, getString(R.string.smartlife_command_ok), 1000).show();
				}
				break;
				
			//读取设备列表
			case 3:
				gridview.setAdapter(smartdeviceAdapter);
				smartdeviceAdapter.notifyDataSetChanged();
				showNoDeviceInfo();
				break;
				
				
			case 4:
				Toast.makeText(SmartLifeMainActivity.this, getString(R.string.samrt_offline), 1000).show();
				noinfo.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartlife_main_layout);
		// Stored before findview so the scene layout in message 1 can use it.
		width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		this.findview();
		// Registered before the requests go out, so no reply is missed; the network work then runs
		// off the UI thread because it sleeps between sends.
		BridgeService.setCallBackJsonInterface(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNVSSmartDevice();
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		BridgeService.setCallBackJsonInterface(null);
		super.onDestroy();
	}

	/**
	 * Runs on the worker thread, so the empty case is posted to the handler rather than touching
	 * the view directly.
	 */
	private void getNVSSmartDevice() {
		int size = LocalNVSData.dbnvslist.size();
		if(size==0){
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					noinfo.setVisibility(View.VISIBLE);
				}
			});
		}
		for (int i = 0; i < size; i++) {
			NVSdevice nvs = LocalNVSData.dbnvslist.get(i);
			// Overwritten on each pass; after the loop it names the last box, which setScene then
			// targets.
			did = nvs.getUid();
			LogTools.LogWe("------------------" + did);
			// A box with no uid ends the loop, so no later box in the list is asked.
			if (did == null) {
				break;
			}
			// Status 2 is treated as online; any other status shows the offline notice, but the
			// requests below are still sent.
			if (nvs.getStatus() != 2) {
				myHandler.sendEmptyMessage(4);
			}
			// 设备列表
			NativeCaller.TransferMessage(did, "JSON:{cmd_code:" + 10 + ",result_code:0}", len);
			// Half a second between the device-list and scene-list requests to the same box.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 情景列表
			NativeCaller.TransferMessage(did, "JSON:{cmd_code:" + 20 + ",result_code:0}", len);

		}

	}

	private void findview() {
		noinfo = (RelativeLayout) findViewById(R.id.no_info);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});

		gridview = (GridView) findViewById(R.id.smart_gridview);
		horizonGrideview = (GridView) findViewById(R.id.qing_gridview);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		if (position == 0) {
			Intent it = new Intent(SmartLifeMainActivity.this, SmartLifeScoketControlActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_buttom, R.anim.out_from_top);
		}
		if (position == 3) {
			Intent it = new Intent(SmartLifeMainActivity.this, SmartLifeCurtainsControlActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_buttom, R.anim.out_from_top);
		}
		if (position == 1) {
			Intent it = new Intent(SmartLifeMainActivity.this, SmartLifeLight.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_buttom, R.anim.out_from_top);
		}
	}

	/**
	 * Called from the reply callback; it replaces scenelist and sceneadapter outright, so each
	 * reply shows only that box's scenes.
	 */
	private void initScene(String json) {
		scenelist = new ArrayList<SceneBean>();
		sceneadapter = new MySceneListAdapter(SmartLifeMainActivity.this);
		Message msg = new Message();
		msg.what = 1;
		try {
			JSONArray array = new JSONObject(json).getJSONArray("scene_list");
			// Set before the loop, so a parse failure at "scene_list" leaves arg1 at 0 and an
			// empty strip.
			msg.arg1 = array.length();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				SceneBean scene = new SceneBean(); 
				scene.setId(obj.getString("scene_id"));
				scene.setName(obj.getString("scene_name"));
				scene.setOrder(obj.getString("order_no"));
				LogTools.LogWe("" + scene.toString());
				scenelist.add(scene);
				sceneadapter.addToList(scene);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when parsing failed, so the strip and the empty notice are refreshed either
		// way.
		myHandler.sendMessage(msg);
		LogTools.LogWe("===:" + scenelist.toString());
	}

	/**
	 * Shows the empty notice only once both lists have been loaded and both are empty; a list
	 * still null means its reply has not arrived.
	 */
	private void showNoDeviceInfo() {
		if(devicelist != null && devicelist.size() == 0 && scenelist !=null && scenelist.size() == 0){
			noinfo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends {"cmd_code":120,"result_code":0,"scene":{id,name,"status":"open"}} prefixed with
	 * "JSON:", the same framing as the list requests, then shows a spinner until the reply or
	 * timeout.
	 */
	private void setScene(SceneBean scene) throws JSONException{
		JSONObject object1 = new JSONObject();
		object1.put("cmd_code", 120);
		object1.put("result_code", 0);
		JSONObject sceneObject = new JSONObject();
		sceneObject.put("scene_id", scene.getId());
		sceneObject.put("scene_name", scene.getName());
		sceneObject.put("status", "open");
		object1.put("scene", sceneObject);
		String cmd = "JSON:" + object1.toString();
		LogTools.LogWe("setScene 请求 cmd:" + cmd);
		NativeCaller.TransferMessage(did, cmd, len);
		showDia(scene.getName());
	}
	
	/**
	 * Maps dev_type to a control screen and passes the whole bean as the "bean" extra; an unknown
	 * type returns without opening anything.
	 */
	private void setSmartDevice(SmartDeviceBean bean){
		Class c = null;
		String type = bean.getDev_type();//40 -插座;41-灯 42-窗帘
		bean.getModule_sum();
		if(type.equals("40")){c=SmartLifeScoketControlActivity.class;}
		if(type.equals("42")){c=SmartLifeCurtainsControlActivity.class;}
		if(type.equals("41")){c=SmartLifeLight.class;}
		if(c == null){return;}
		Intent it = new Intent(SmartLifeMainActivity.this,c);
		it.putExtra("bean", bean);
		startActivity(it);
		overridePendingTransition(R.anim.in_from_buttom, R.anim.out_from_top);
	}

	/**
	 * Holds the adapter position so a click can look up the scene in sceneadapter's list.
	 */
	class sceneOnclick implements View.OnClickListener {
		private int position;

		public sceneOnclick(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			SceneBean scene = sceneadapter.getItemParams(position);
			try {
				setScene(scene);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	class smartDeviceOnclick implements View.OnClickListener{
		private int position;
		public smartDeviceOnclick(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			SmartDeviceBean scene =  smartdeviceAdapter.getItemParams(position);
			setSmartDevice(scene);
		}
	}

	/**
	 * 情景列表
	 * */
	class MySceneListAdapter extends BaseAdapter {
		private final String TAG = "MyListAdapter";
		private LayoutInflater mInflater;
		private final Context context;
		private List<SceneBean> list;

		public MySceneListAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = new ArrayList<SceneBean>();
		}

		public void addToList(SceneBean bean) {
			list.add(bean);
		}
		public SceneBean getItemParams(int pos) {
			return list.get(pos);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SceneHolder holder;
			if (convertView == null) {
				holder = new SceneHolder();
				convertView = mInflater.inflate(R.layout.scene_horien_item_layout, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				convertView.setTag(holder);
			} else {
				holder = (SceneHolder) convertView.getTag();
			}
			holder.ivIcon.setOnClickListener(new sceneOnclick(position));
			holder.tvTitle.setText(list.get(position).getName());
			return convertView;
		}
	}

	private class SceneHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}

	class MySmartDeviceListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private final Context context;
		private List<SmartDeviceBean> list;

		public MySmartDeviceListAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = new ArrayList<SmartDeviceBean>();
		}

		public void addToList(SmartDeviceBean bean) {
			list.add(bean);
		}
		
		public SmartDeviceBean getItemParams(int pos) {
			return list.get(pos);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SmartDeviceHolder holder;
			if (convertView == null) {
				holder = new SmartDeviceHolder();
				convertView = mInflater.inflate(R.layout.smartlife_gridview_item, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.img);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (SmartDeviceHolder) convertView.getTag();
			}
			SmartDeviceBean bean = list.get(position);
			String name = bean.getDev_name();
			String type = bean.getDev_type();
			int sum = bean.getModule_sum();
			
			// Only the type's icon is set; a light with a module count outside 1 to 3 keeps
			// whatever background the recycled view already had.
			if(type.equals("40")){holder.ivIcon.setBackgroundResource(R.drawable.life_type_scoket);}
			if(type.equals("42")){holder.ivIcon.setBackgroundResource(R.drawable.life_type_curtains);}
			if(type.equals("41")){
				switch (sum) {
				case 1:
					holder.ivIcon.setBackgroundResource(R.drawable.life_type_switch);
					break;
				case 2:
					holder.ivIcon.setBackgroundResource(R.drawable.life_type_switch2);
					break;
				case 3:
					holder.ivIcon.setBackgroundResource(R.drawable.life_type_switch3);
					break;
				default:
					break;
				}
			}
			holder.tvTitle.setText(name);
			holder.ivIcon.setOnClickListener(new smartDeviceOnclick(position));
			return convertView;
		}

	}

	private class SmartDeviceHolder {
		private ImageView ivIcon;
		private TextView tvTitle;
	}
	
	/**
	 * Replaces `pro` with a new dialog each call, and the timer fires on its own thread after 3000
	 * ms, so it sends code 2 instead of dismissing directly.
	 */
	public void showDia(String msg){
		 pro = new ProgressDialog(this);
		pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
		pro.setMessage(getString(R.string.smartlife_isrunning)+msg);
		pro.show();
		  TimerTask task = new TimerTask() {  
         public void run() {  
        	 myHandler.sendEmptyMessage(2);  
         }  
     };  
     Timer timer = new Timer();  
     timer.schedule(task, 3000);  
		
	}

	@Override
	public void callBackJsonInterface(String json) {
		// 设备回执这里会收到
		if (json.length() < 5) {
			return;
		}
		String s = json.substring(5);
		String backcode = JsonCallBack.getCMD_CODE(s);
		if (backcode.equals("20")) {
			// 情景列表
			initScene(s);
		}
		if (backcode.equals("120")) {
			// 情景设置
			try {
				// Waits 1.5 s before ending the spinner, holding up the calling thread for that
				// time.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			myHandler.sendEmptyMessage(2);
		}
		if (backcode.equals("10")) {
			// 设备列表
			initDevice(s);
		}
	}

	/**
	 * Like initScene, it builds a new list and adapter per reply and always sends code 3, even
	 * when parsing failed part way.
	 */
	private void initDevice(String json) {
		devicelist = new ArrayList<SmartDeviceBean>();
		smartdeviceAdapter = new MySmartDeviceListAdapter(SmartLifeMainActivity.this);
		try {
			JSONArray array = new JSONObject(json).getJSONArray("smart_dev_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				SmartDeviceBean bean = new SmartDeviceBean();
				bean.setDev_did(obj.getString("dev_did"));
				bean.setDev_name(obj.getString("dev_name"));
				bean.setDev_type(obj.getString("dev_type"));
				bean.setModule_sum(obj.getInt("module_sum"));
				devicelist.add(bean);
				smartdeviceAdapter.addToList(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		myHandler.sendEmptyMessage(3);
	}
}
