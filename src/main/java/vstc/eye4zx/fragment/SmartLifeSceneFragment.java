/*
 * Shows smart-life scenes in a list, using one of two modes chosen from the "UID" argument. When
 * the id is "0" (wifi mode), it binds SmartHomeService and fills a SceneAdapter from SceneDao. The
 * binder arrives asynchronously, so the service connection posts message 0 and the handler
 * rebuilds the adapter with the live binder. In any other mode (NVS), it asks the static
 * OnNVSListCallback to connect using the device's stored authkey and registers itself as
 * MenuFragment.activity's data listener. It then shows the scenes delivered through OnCallDate in
 * the inner nvsAdapter, and tapping a scene asks the callback to open it.
 */
package vstc.eye4zx.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.NVS;
import com.example.bean.NVSFacilityList;
import com.example.bean.SceneBean;
import com.example.bean.SceneListBean;
import com.example.bean.SecurityListBean;
import com.example.smartlife.dao.NVSDao;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.util.SceneName;
import com.dralenex.adapter.SceneAdapter;

import elle.home.hal.sdk.SmartHomeService;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class SmartLifeSceneFragment extends Fragment implements BridgeService.CallBackJsonInterface,MenuFragment.OnNVSListDateCallback{
	protected static final String TAG = "SmartLifeSceneFragment";
	
	private ListView mListview;
	private SceneDao dao;
	private SceneAdapter mAdapter;
	/**
	 * Static, so a callback set on any instance is used by every instance. Item clicks call it
	 * without a null check, so it must be set before NVS scenes are shown.
	 */
	private static OnNVSListCallback callback;
	private SmartHomeService.AutoBinder  autoBinder;
	private boolean bound;
	/**
	 * Points at the instance whose view was created most recently. onDestroy compares against it
	 * so that an older instance does not clear the listener a newer one registered.
	 */
	public static SmartLifeSceneFragment Fragment;
	private View view;
	private SceneListBean mListBean;
	private HashMap<String, ArrayList<SceneBean>> mMap;
	private NVS nvs;
	private NVSDao nvsDao;
	/**
	 * One holder field is shared by every row of nvsAdapter, and getView reloads it from the row's
	 * tag on each call.
	 */
	private ViewHolder holder;
	private TextView tvtsmartitle;
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";
	private String userName,password;
	private SceneListBean mListBeanBackpack;
	/**
	 * Message 0 comes from onServiceConnected. It replaces the adapter built in onCreateView,
	 * possibly before the binder existed, with one that holds the live binder and fresh DAO data.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Log.e("SmartLifeSceneFragment",(autoBinder==null)+"");
				mAdapter = new SceneAdapter(getActivity(), getActivity(),autoBinder);
				mAdapter.setData(dao.getAll(getActivity()));
				mListview.setAdapter(mAdapter);
				break;
			}
		};
	};
	@Override
	public void callBackJsonInterface(String json) {
	}
	/**
	 * A disconnection leaves autoBinder unchanged.
	 */
	private ServiceConnection connection=new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder=(SmartHomeService.AutoBinder) service;
			Message msg=Message.obtain();
			msg.what=0;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	
public interface OnNVSListCallback {
	public void onCall(String mdid, String authKey);
	public void onSetDevList(String mdid, String Createtime);
	public void onOpenScene(String mdid, String sceneid);
}
public void setOnNVSListCallback(OnNVSListCallback callback) {
	this.callback = callback;
}
private void userBindService(){
	Intent bindIntent=new Intent(getActivity(), SmartHomeService.class);
	getActivity().bindService(bindIntent, connection,getActivity().BIND_AUTO_CREATE);
	bound = true;
}
/**
 * Unbinds whether or not the connection has been made yet, if this fragment bound (wifi mode),
 * and drops a pending rebuild message.
 */
private void userUnbindService(){
	
	handler.removeMessages(0);
	if (bound) {
		bound = false;
		getActivity().unbindService(connection);
	}
}
@Override
public void onCreate(Bundle savedInstanceState) {
	SystemValue.deviceId = getArguments().getString("UID", "0");
	//wifi版本
	if("0".endsWith(SystemValue.deviceId)){
		userBindService();
	}
	
	super.onCreate(savedInstanceState);
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_smartlife_scene,
				container, false);	
	dao = new SceneDao(getActivity());
	Fragment = this;
	nvsDao = new NVSDao(getActivity());
	Log.i(TAG, (autoBinder==null)+"");
	nvs = nvsDao.queryAuthkeyByNVSId(SystemValue.deviceId);
	mListview = (ListView) view.findViewById(R.id.lvGroup);
	view.findViewById(R.id.top_title);
	//wifi版本
	if("0".endsWith(SystemValue.deviceId)){
		Log.i(TAG, "SmartLifeSceneFragment wifi");
		// autoBinder may still be null here; the handler swaps in a new adapter once the service
		// connects.
		mAdapter = new SceneAdapter(getActivity(), getActivity(),autoBinder);
		mListview = (ListView)view.findViewById(R.id.lvGroup);
		loadData();
		mAdapter.setData(dao.getAll(getActivity()));
		mListview.setAdapter(mAdapter);
	}else{
		Log.i(TAG, "SmartLifeSceneFragment nvs");
		setUserPwd();
		 startPPPP();
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					System.out.println("onItemClick"+position);
						// mListBean is set by OnCallDate together with the adapter, so list
						// positions index its scene array directly.
						if(mListBean.scene[position].scene_id != null){
							callback.onOpenScene(SystemValue.deviceId, mListBean.scene[position].scene_id);
						
				}
				}
			});
	}
	
		
	return view;
}
/**
 * Falls back step by step for the user name. With no stored login, no qq_name and no sina_name,
 * the name becomes "qq", then "sina", then "test". A stored name that is literally "qq" also goes
 * through the chain.
 */
public void setUserPwd() {
	userName = LoginData.getUserInfoPwdShare(getActivity(), "username");
	password = LoginData.getUserInfoPwdShare(getActivity(), "userpwd");
	if(userName == null){
		userName = MySharedPreferenceUtil.getString(getActivity(),
				"qq_name", "qq");
	}
	if (userName.equals("qq")) {
		userName = MySharedPreferenceUtil.getString(getActivity(),
				"sina_name", "sina");
	}
	if (userName.equals("sina")) {
		userName = "test";
	}
}
/**
 * Calls onCall once for each stored NVS whose nvsid equals the current id, passing its authkey. If
 * nothing matches or no callback is set, no connection is requested, but the data listener is
 * still registered.
 */
public void startPPPP() {
	NVSDao nvsDao = new NVSDao(getActivity());
	  ArrayList<NVS> NVSs = nvsDao.getAll();
	  for(int i=0;i<NVSs.size();i++){
		if(NVSs.get(i).nvsid.equals(SystemValue.deviceId)){
			if (callback != null) {
				callback.onCall(SystemValue.deviceId, NVSs.get(i).authkey);
			}
		}
	  }
	if (MenuFragment.activity != null) {
		MenuFragment.activity.setOnNVSListDateCallback(this);
	}
}
@Override
public void onDestroy() {
	super.onDestroy();
	if (MenuFragment.activity != null && Fragment == this) {
		MenuFragment.activity.setOnNVSListDateCallback(null);
	}
	userUnbindService();
}
private void stopPPPP(){
	NativeCaller.StopPPPP(SystemValue.deviceId);
}
@Override
public void onResume() {
	super.onResume();
	// mAdapter is only created in wifi mode, so NVS mode skips this reload and keeps what
	// OnCallDate last delivered.
	if(mAdapter !=null){
		loadData();
		mAdapter.setData(dao.getAll(getActivity()));
	}
}
private void loadData(){
	mMap = dao.getAll(getActivity());
	
}
@Override
public void onPause() {
	if(mAdapter !=null){
		// onResume reloads the adapter's data after this pause.
		mAdapter.stopThread();
	}
	super.onPause();
}
@Override
public void OnCallZoneList(SecurityListBean zones) {
	}
@Override
public void OnCallDate(SceneListBean mListBean) {
		// An empty scene array leaves both the shown list and mListBean unchanged. A non-empty
		// array replaces both and installs a fresh nvsAdapter, which needs onCreateView to have
		// run.
		if(mListBean.scene.length !=0){
			this.mListBean = mListBean;
			nvsAdapter adapter = new nvsAdapter();
	    	adapter.setData(mListBean);
	    	mListview.setAdapter(adapter);
	   	 	
		} 
	}
@Override
public void OnCallRun(int code) {
		// getActivity() is null once the fragment is detached, and the Toast needs that context.
		if (getActivity() == null) {
			return;
		}
		// Only code 200 counts as success; any other code is shown to the user as a number.
		if(code == 200){
			Toast.makeText(getActivity(), R.string.smartlife_command_opensucess, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getActivity(), "error\uff1a"+code, Toast.LENGTH_SHORT).show();
		}
	}
@Override
public void OnCallDevList(NVSFacilityList DevList) {
	}
class nvsAdapter extends BaseAdapter{
	
	
	private SceneListBean bean;
	
	/**
	 * A null bean is ignored, so the adapter keeps its previous data.
	 */
	public void setData(SceneListBean bean){
		
		if(bean !=null)
		this.bean = bean;
	}
	@Override
	public int getCount() {
		return bean.scene.length;
	}

	@Override
	public SceneListBean.Scenes getItem(int position) {
		return bean.scene[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
		       convertView = 
		    		   LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item, parent,false);
		       holder = new ViewHolder();
		       holder.layout = (RelativeLayout)convertView.findViewById(R.id.scene);
		       holder.list_item=(ListView)convertView.findViewById(R.id.list_item);
		       holder.name = (TextView)convertView.findViewById(R.id.text_name);
		       holder.img = (ImageView) convertView.findViewById(R.id.img_del);
		       convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// Rows reuse the scene_item layout but hide its nested list and delete icon.
		holder.list_item.setVisibility(View.GONE);
		holder.img.setVisibility(View.GONE);
		holder.name.setText(bean.scene[position].scene_name);
		// an empty scene id falls back to the default scene picture
		String sceneId = bean.scene[position].scene_id;
		if("".equals(sceneId)){
			// Only the picture uses "1"; the shared bean keeps its own id.
			sceneId="1";
		}
		// The scene id is parsed as an int to pick the background; for example, "3" leads to
		// getBitmap(context, 3).
		Drawable dr = new BitmapDrawable(new SceneName().getBitmap(parent.getContext(),Integer.parseInt(sceneId)).pic);
		holder.layout.setBackgroundDrawable(dr);
		
		return convertView;
	}

}
class ViewHolder {
	private ListView list_item;
	public RelativeLayout layout;
	public TextView name;
	public ImageView img;
	
	
}
}
