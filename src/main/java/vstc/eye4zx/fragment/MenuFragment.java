/*
 * Runs the app's left-side menu: it shows the account photo and nickname, opens other screens from
 * the list, and swaps the main content fragment from three layout buttons. It also drives the P2P
 * links to saved NVS hubs. startPPPP binds BridgeService and starts one native connection per
 * device. Status updates come back through setPPPPMsgNotifyData into PPPPMsgHandler, which
 * retries. JSON replies arrive at callBackJsonInterface, are parsed, and are handed through
 * showListHandler to the static callback. Smart-life pages send requests back through NVSCallback,
 * whose targets set the shared SystemValue.deviceId and call NativeCaller.TransferMessage;
 * onDestroyView stops every connection and releases the service.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.BindNVSBean;
import com.example.bean.NVS;
import com.example.bean.NVSFacilityList;
import com.example.bean.SceneListBean;
import com.example.bean.SecurityListBean;
import com.example.smartlife.dao.NVSDao;
import com.example.smartlife.util.Json;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import object.p2pipcam.adapter.LeftViewListViewAdapter;
import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.CircularImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;
import object.p2pipcam.utils.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.CamerAlarmListActivity;
import vstc.eye4zx.client.DeviceManagerActivity;
import vstc.eye4zx.client.DeviceZoneFragment;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.SafetyCenterActivity;
import vstc.eye4zx.client.UserSettingActivity;
import vstc.eye4zx.client.about.FragmentSettingActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * The system re-creates fragments through the public no-argument constructor; the annotation
 * silences the lint check raised by the extra Context constructor.
 */
@SuppressLint("ValidFragment")
public class MenuFragment  extends Fragment  implements AdapterView.OnItemClickListener,View.OnClickListener,MyChangeLogIconInterface,BridgeService.CallBackJsonInterface{

	private ListView leftlistview;
	private LinearLayout left_video,left_life,left_zone;
	private CircularImage user_photo;
	private TextView tv_name;
	/**
	 * Set in onCreateView, so it holds whichever instance built its view most recently.
	 */
	public static MenuFragment activity;
	private TextView tvName;
	private BridgeService mBridgeService;
	/**
	 * True only after bindService succeeded in startPPPP; onDestroyView unbinds only when it is
	 * set.
	 */
	private boolean mBound;

	/**
	 * Counts automatic reconnect rounds made by PPPPMsgHandler; it is only ever increased, so
	 * after five rounds further status messages show a toast instead.
	 */
	private int reNet;
	private UserInfo userInfo = null;
	private String loginUser = null;
	private Context con = null;
	/**
	 * Static, so all instances share one receiver and the last setOnNVSListDateCallback call wins.
	 */
	private static OnNVSListDateCallback callback;
	private SceneListBean mListBean;
	/**
	 * Keeps the last non-null scene list; callBackJsonInterface copies it back into mListBean
	 * after posting other result types, so mListBean keeps the latest scene list.
	 */
	private SceneListBean mListBeanBackpack;
	private SecurityListBean zones;
	private NVSFacilityList NvsdevList;

	/**
	 * Bundle keys written by setPPPPMsgNotifyData and read by PPPPMsgHandler.
	 */
	private final static String STR_MSG_PARAM = "msgparam";
	private final static String STR_DID = "did";

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bmp = (Bitmap) msg.obj;
			user_photo.setImageBitmap(bmp);
		}
	};

	/** 把解析出的 NVS 数据转交给已注册的回调 */
	private Handler showListHandler = new Handler() {
		// Reads the fields mListBean, zones and NvsdevList when the message is delivered, not when
		// it was posted; for what 2, arg1 carries the bind result code.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (callback != null) {
						callback.OnCallDate(mListBean);
					}
					break;
				case 2:
					if (callback != null) {
						callback.OnCallRun(msg.arg1);
					}
					break;
				case 3:
					if (callback != null) {
						callback.OnCallZoneList(zones);
					}
					break;
				case 4:
					if (callback != null) {
						callback.OnCallDevList(NvsdevList);
					}
					break;
				default:
					break;
			}
		}
	};

	public MenuFragment() {
	}

	public MenuFragment(Context context) {
		this.con = context;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("info", "MenuFragment onCreateView");
		// Connections start before the view is built; startPPPP may block for 1 s for each device
		// whose first StartPPPP returns 0.
		startPPPP();

		View view = inflater.inflate(R.layout.main_layout_left, null);
		leftlistview =  (ListView) view.findViewById(R.id.left_listview);
		LeftViewListViewAdapter adapter = new LeftViewListViewAdapter(getActivity());
		tv_name = (TextView) view.findViewById(R.id.user_name);
		activity = this;
		leftlistview.setAdapter(adapter);
		leftlistview.setOnItemClickListener(this);

		user_photo = (CircularImage) view.findViewById(R.id.user_photo);
		user_photo.setOnClickListener(this);
		// Looks for <install path><account>.png first, then <external storage root>/<account>.jpg;
		// any exception is swallowed and leaves the layout's default image.
		if(MySharedPreferenceUtil.getString(getActivity(),"accountname", null)!=null){
			try{
				Bitmap bit = BitmapFactory
						.decodeFile( LoginData.insatllPath(getActivity())
								+ MySharedPreferenceUtil.getString(getActivity(),"accountname", null) + ".png");
				if (bit != null) {
					user_photo.setImageBitmap(bit);
				}else{
					File temp = new File(Environment.getExternalStorageDirectory()+"/"+MySharedPreferenceUtil.getString(getActivity(), "accountname", null)+".jpg");
					if(temp.exists()){
						BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
						Bitmap bm = BitmapFactory.decodeFile(temp.getAbsolutePath(), btmapOptions);
						user_photo.setImageBitmap(bm);
					}
				}
			}catch (Exception e2) {
			}

		}

		left_video = (LinearLayout) view.findViewById(R.id.left_video_layout);
		left_video.setOnClickListener(this);
		left_life = (LinearLayout) view.findViewById(R.id.left_smart_layout);
		left_life.setOnClickListener(this);
		left_zone = (LinearLayout) view.findViewById(R.id.left_zone_layout);
		left_zone.setOnClickListener(this);

		tvName = (TextView) view.findViewById(R.id.tv_lfet_accountname);
		ArrayList<NVS> nvss = addNvsData();
		// The worker polls every 200 ms until both smart-life fragments' static Fragment fields
		// are non-null, registering an NVSCallback with each as it appears; it keeps looping while
		// either one is missing.
		if(nvss.size()>0){
			new Thread(new Runnable() {
				private boolean isSceneNull = true;
				private boolean isDevNull = true;
				@Override
				public void run() {
					while (isSceneNull || isDevNull) {
						if(SmartLifeSceneFragment.Fragment != null){
							isSceneNull = false;
							SmartLifeSceneFragment.Fragment.setOnNVSListCallback(new NVSCallback());
						}
						if(SmartLifeDevFragment.Fragment != null){
							isDevNull = false;
							SmartLifeDevFragment.Fragment.setOnNVSDevListCallback(new NVSCallback());
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}



		return view;
	}


	/**
	 * Holds the auth key of the last device processed in startPPPP's loop.
	 */
	private String key;
	/** 绑定 BridgeService，并为每个已保存的 NVS 设备启动 P2P 连接 */
	public void startPPPP() {
		// userName is refreshed first because the JSON requests built later include it.
		setUserPwd();
		ArrayList<NVS> NVSs = addNvsData();
		// The service is bound only when at least one NVS device is saved, which is why
		// onDestroyView unbinds only when this bound.
		if(NVSs.size() >0 ){
			Intent it = new Intent();
			it.setClass(getActivity(), BridgeService.class);
			mBound = getActivity().bindService(it, mConn, Context.BIND_AUTO_CREATE);
		}
		// SystemValue.deviceId is a shared global, so after the loop it holds the last device's
		// id, which is the one stopPPPP stops. For example, with saved devices A and B it ends as
		// B. Every device is started with user "admin" and an empty password.
		for(int j = 0; j<NVSs.size();j++){
			SystemValue.deviceId = NVSs.get(j).nvsid;
			key = NVSs.get(j).authkey;
			int jj = NativeCaller.StartPPPP(SystemValue.deviceId,"admin", "", 1, "");
			if (jj == 0) {
				NativeCaller.Free();
				// A zero result from StartPPPP frees and re-initialises the native layer once,
				// waits 1 s and starts again; later rounds come from the status callbacks (reNet).
				NativeCaller.PPPPInitial("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
				NativeCaller.Init();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The result of this second attempt is not checked, and there is no third attempt.
				jj = NativeCaller.StartPPPP(SystemValue.deviceId,"admin", "", 1, "");
			}
		}
	}

	/**
	 * Reads every saved NVS row on each call, so startPPPP, onCreateView and onDestroyView each
	 * see the database as it is at that moment.
	 */
	public ArrayList<NVS> addNvsData() {
		NVSDao nvsDao = new NVSDao(getActivity());
		ArrayList<NVS> NVSs = nvsDao.getAll();
		return NVSs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with both screens so that their changeLog calls reload the avatar here.
		UserSettingActivity.setMyChangeLogIconInterface(this);
		FragmentMainActivity.setMyChangeLogIconInterface(this);
		// Taken from the "accname" extra of the hosting activity's intent.
		loginUser = getActivity().getIntent().getStringExtra("accname");
		Log.e("info", "MenuFragment onCreate:" + loginUser);
	}

	@Override
	public void onStart() {
		super.onStart();
		getUserIcon();
	}

	/**
	 * Without a cached .png, it fetches user info in the background. With one, it posts what 5
	 * (show the bitmap) and then what 6 (show the nickname); both go to userInfoHandler, whose
	 * queue keeps that order. It returns early when the fragment is detached.
	 */
	public void getUserIcon(){
		if(getActivity() == null)
			return;
		if(MySharedPreferenceUtil.getString(getActivity(),"accountname", null)!=null){
			File file = new File(LoginData.insatllPath(getActivity())
					+ MySharedPreferenceUtil.getString(getActivity(),"accountname", null) + ".png");
			if (!file.exists()) {
				new Thread(new GetUserInfoRunnable()).start();
			}else{
				Bitmap bit = BitmapFactory
						.decodeFile( LoginData.insatllPath(getActivity())
								+ MySharedPreferenceUtil.getString(getActivity(),"accountname", null) + ".png");
				Message msg1 = userInfoHandler
						.obtainMessage();
				msg1.obj = bit;
				msg1.what = 5;
				msg1.sendToTarget();
				userInfoHandler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * 将图片以 PNG 格式写入 path + name，成功返回 true
	 * */
	public boolean write(Bitmap bm, String path, String name) {
		boolean bool = false;
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last path component.
			file.mkdir();
		}

		File dirfile = new File(path + name);

		Bitmap bitmap = bm;

		FileOutputStream out = null;
		ByteArrayOutputStream baos = null;

		try {

			if (!dirfile.exists()) {
				dirfile.createNewFile();
			}

			baos = new ByteArrayOutputStream();
			out = new FileOutputStream(dirfile);

			// PNG is lossless, so Android ignores the quality value 80 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
			out.write(baos.toByteArray());

			out.flush();
		} catch (Exception e) {
			// 写入失败：关闭流后返回 false
			try {
				baos.close();
				out.close();
			} catch (Exception e2) {
			}
			// Removing the partial file leaves no cached image, so getUserIcon will try the
			// download again next time.
			dirfile.delete();
			return bool;
		}
		// Returns true only when the write and both closes succeed.
		try {
			baos.close();
			out.close();
			bool = true;
		} catch (Exception e2) {
		}
		return bool;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogTools.LogWe("Menu onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogTools.LogWe("Menu onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked row position, which the private startActivity(int) maps to a screen.
		startActivity(arg2);
	}

	/**
	 * Overloads Fragment.startActivity(Intent). Positions 0 to 3 each open one screen with a slide
	 * transition; any other position opens nothing.
	 */
	private void startActivity(int position) {
		Class c = null;
		if (position == 0) {
			c = DeviceManagerActivity.class;
		}if (position == 1) {
			c = CamerAlarmListActivity.class;
		}
		if (position == 2) {
			c =  SafetyCenterActivity.class;
		}
		if (position == 3) {
			c = FragmentSettingActivity.class;
		}
		if (c != null) {
			Intent it = new Intent(getActivity(), c);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo:
			Intent it = new Intent(getActivity(), UserSettingActivity.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		// "HOME" records the chosen main page: "1" video, "2" smart life, "3" zones. The video
		// page replaces the content without a back-stack entry, while the other two add one, so
		// Back returns from them.
		case R.id.left_video_layout:
			MySharedPreferenceUtil.putString(getActivity(), "HOME", "1");
			Fragment mCamerMainFragment = new CamerMainFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, mCamerMainFragment).commit();
			FragmentMainActivity.HideHomeView();
			break;
		case R.id.left_smart_layout:
			MySharedPreferenceUtil.putString(getActivity(), "HOME", "2");
			Fragment mSmartLifeMainFragment = new SmartLifeMainFragment();
			getFragmentManager().beginTransaction().addToBackStack(mSmartLifeMainFragment.getClass().getName())
					.replace(R.id.content_frame,mSmartLifeMainFragment).commit();
			FragmentMainActivity.HideHomeView();
			break;
		case R.id.left_zone_layout:
			MySharedPreferenceUtil.putString(getActivity(), "HOME", "3");
			Fragment mDeviceZoneFragment = new DeviceZoneFragment();
			getFragmentManager().beginTransaction().addToBackStack(mDeviceZoneFragment.getClass().getName())
					.replace(R.id.content_frame,mDeviceZoneFragment).commit();
			FragmentMainActivity.HideHomeView();
			break;

		default:
			break;
		}
	}

	private Handler userInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					if (userInfo != null) {
						// The name is shown and saved as "linkname" only when it is none of the
						// listed placeholder values; otherwise tvName keeps its current text.
						if (userInfo.getName() != null && !userInfo.getName().equals("null") && !userInfo.getName().equals(" ") && !userInfo.getName().equals("-1") && !userInfo.getName().equals("未填写")) {
							tvName.setText(userInfo.getName());
							if(getActivity()!=null){
								MySharedPreferenceUtil.putString(getActivity(), "linkname", userInfo.getName());
							}
						}
						if(getActivity() != null ){
							String path = LoginData.insatllPath(getActivity())
									+ userInfo.getAccountName() + ".png";
							LogTools.logW("imgpath:"+path);
							File file = new File(LoginData.insatllPath(getActivity())
									+ userInfo.getAccountName() + ".png");
							if (!file.exists()) {
								// Downloads only when a network is connected and the image id is
								// not "0". The bitmap is cached to disk through write and then
								// posted as what 5, so the photo is set on the handler's thread.
								if (isNetworkAvailable() && !userInfo.getIamgeId().equals("0")) {
									new Thread(new Runnable() {

										@Override
										public void run() {
											HttpGet httpRequest = new HttpGet(
													OkHttpHelper.local(userInfo.getIamgeId()));
											HttpClient httpclient = new DefaultHttpClient();
											try {
												HttpResponse httpResponse = httpclient
														.execute(httpRequest);
												// Only status 200 is handled; other codes and I/O
												// errors leave the photo unchanged, and the finally
												// block shuts the client down in every case.
												if (httpResponse.getStatusLine().getStatusCode() == 200) {

													HttpEntity httpEntity = httpResponse
															.getEntity();
													InputStream is = httpEntity
															.getContent();
													System.out
															.println(is
																	.available());
													System.out.println("Get, Yes!");

													Bitmap bitmap = BitmapFactory
															.decodeStream(is);
													write(bitmap,
															LoginData
																	.insatllPath(getActivity()),
															userInfo.getAccountName()
																	+ ".png");
													Message msg = userInfoHandler
															.obtainMessage();
													msg.obj = bitmap;
													msg.what = 5;
													msg.sendToTarget();

													is.close();
												}

											} catch (ClientProtocolException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											} finally {
												httpclient.getConnectionManager().shutdown();
											}
										}
									}).start();
								}

							} else {
								if(getActivity() != null ){
									Bitmap bit = BitmapFactory
											.decodeFile( LoginData.insatllPath(getActivity())
													+ userInfo.getAccountName() + ".png");
									Message msg1 = userInfoHandler.obtainMessage();
									msg1.obj = bit;
									msg1.what = 5;
									msg1.sendToTarget();
								}
							}
						}
					}

					break;
				case 5:
					// A null bitmap from a failed decode is passed to the view unchanged.
					Bitmap bit = (Bitmap) msg.obj;

					user_photo.setImageBitmap(bit);
					break;
				case 6:
					if(getActivity() != null){
						// The not-set string serves as both the default and the sentinel. Only a
						// stored nickname that differs from it is shown; otherwise user info is
						// fetched, and what 1 may then save a "linkname".
						String niackName = MySharedPreferenceUtil.getString(getActivity(),"linkname", getResources().getString(R.string.camera_main_start_pwd_notset));
						if (!niackName.equals(getResources().getString(R.string.camera_main_start_pwd_notset))) {
							tvName.setText(niackName);
						}else{
							new Thread(new GetUserInfoRunnable()).start();
						}
					}

					break;
				default:
					break;
			}
		}

	};
	public static void showView(){
		FragmentMainActivity.showHomeView();
	}



	/**
	 * Worker for the user-info request; its result reaches the UI only as userInfoHandler what 1.
	 */
	class GetUserInfoRunnable implements Runnable {

		@Override
		public void run() {
			// 等待登录 authkey 就绪，最多尝试 3 次
			int i = 3;
			// Allows up to three 1-second waits for a usable auth key, where null or "-1" means
			// not ready. Once the key is ready it sends exactly one request and then leaves
			// through the break, whatever the outcome. An interrupted sleep skips the decrement,
			// so it does not count against the three.
			while (i > 0) {
				if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW== null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
					try {
						Thread.sleep(1000);
						i--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				String[] params = new String[]{"getUserinfo",LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
				String xmldata = WebData.sendHttpMessge("getUserinfo",
						params);
				if (xmldata != null) {
					try {
						JSONObject info = new JSONObject(xmldata);
						// optInt returns 0 for a missing key, so a reply without "ret" and
						// "errcode" also passes this check.
						int rec = info.optInt("ret");
						int errcode = info.optInt("errcode");
						if (rec == 0 && errcode == 0) {
							userInfo = new UserInfo();
							String name = info.optString("name");
							String realname = info.optString("realname");
							String tel = info.optString("tel");
							String email = info.optString("email");
							String addr = info.optString("addr");
							int loginnum = info.optInt("loginnum");
							String lasttime = info.optString("lasttime");
							String imagehead = info.optString("imagehead");
							String createip = info.optString("createip");
							String ispwdtry = info.optString("ispwdtry");
							// The server's "name" becomes the account name, which the cached image
							// file is named after; "realname" becomes the displayed name.
							userInfo.setAccountName(name);
							userInfo.setName(realname);
							userInfo.setPhone(tel);
							userInfo.setEmail(email);
							userInfo.setAddress(addr);
							userInfo.setLoginCount(loginnum);
							userInfo.setLastLoginTime(lasttime);
							userInfo.setIamgeId(imagehead);
							userInfo.setIP(createip);
							userInfo.setPermitAlterUerName(ispwdtry);
							Message msg = userInfoHandler.obtainMessage();
							msg.obj = userInfo;
							msg.what = 1;
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the service or its
	 * network list is unavailable.
	 */
	public boolean isNetworkAvailable() {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if(null == conManager)
			return bisConnFlag;
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		if(null == networkInfo)
			return bisConnFlag;
		for(int i=0; i<networkInfo.length; i++)
		{
			if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
			{
				bisConnFlag = true;
				break;
			}
		}
		return bisConnFlag;
	}

	/**
	 * Implements MyChangeLogIconInterface, which onCreate registers with UserSettingActivity and
	 * FragmentMainActivity; it reloads the avatar and the name.
	 */
	@Override
	public void changeLog() {
		getUserIcon();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// stopPPPP stops only SystemValue.deviceId, the most recently addressed device. The loop
		// below then stops every saved device, so that id receives StopPPPP twice.
		stopPPPP();
		ArrayList<NVS> NVSs = addNvsData();
		for(int j = 0; j<NVSs.size();j++){
			NativeCaller.StopPPPP(NVSs.get(j).nvsid);
		}
		// mBridgeService is set only in onServiceConnected, so its cleanup is skipped if the
		// connection never completed; the binding is released whenever it was made.
		if(mBridgeService != null){
			mBridgeService.unbindSetNull("MenuFragment");
		}
		if(mBound){
			getActivity().unbindService(mConn);
			mBound = false;
		}
	}

	public void stopPPPP(){
		NativeCaller.StopPPPP(SystemValue.deviceId);
	}


	/**
	 * Has one method per showListHandler case: what 1 scene list, 2 bind result code, 3 zone list,
	 * 4 device list.
	 */
	public static interface OnNVSListDateCallback{
		public void OnCallDate(SceneListBean listBean);
		public void OnCallRun(int result_code);
		public void OnCallZoneList(SecurityListBean listBean);
		public void OnCallDevList(NVSFacilityList nvsdevList);
	}
	public void setOnNVSListDateCallback(OnNVSListDateCallback callback){
		MenuFragment.callback = callback;
	};
	private ServiceConnection mConn  = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			System.out.println("onServiceConnected");
			// Hands the service this fragment and makes it the static receiver of JSON replies
			// from BridgeService.
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.setMenuFragment(MenuFragment.this);
			BridgeService.setCallBackJsonInterface(MenuFragment.this);
		};
	};


	@Override
	public void callBackJsonInterface(String json) {
		System.out.println(json);
		// The same JSON is tried against four parsers. Each non-null result posts its own message,
		// so a single reply can produce several.
		mListBean = Json.parseNVSSceneListJson(json);
		BindNVSBean scene = Json.parseBindJson(json);
		zones = Json.parseSecurityListJson(json);
		NvsdevList = Json.parseNVSFacilityListJson(json);

		System.out.println(mListBean == null);
		if(mListBean != null){
			Message msg = Message.obtain();
			msg.what = 1;
			showListHandler.sendMessage(msg);
			// For example, take a reply that parses only as a zone list. No what 1 is posted, what
			// 3 is posted, and mListBean is restored from mListBeanBackpack, so a later what 1
			// delivery still sees the last scene list.
			mListBeanBackpack = mListBean;
		}
		if(NvsdevList != null){
			Message msg = Message.obtain();
			msg.what = 4;
			showListHandler.sendMessage(msg);
			mListBean = mListBeanBackpack;
		}
		if(zones != null){
			Message msg = Message.obtain();
			msg.what = 3;
			showListHandler.sendMessage(msg);
			mListBean = mListBeanBackpack;
		}
		if(scene != null){
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = scene.result_code;
			showListHandler.sendMessage(msg);
			mListBean = mListBeanBackpack;
		}
	}


	private String oemid = Custom.oemid;
	private String userName;
	private String password;
	public void setUserPwd(){
		userName = LoginData.getUserInfoPwdShare(getActivity(), "username");
		password = LoginData.getUserInfoPwdShare(getActivity(), "userpwd");
		// The fallback chain is: stored username, else "qq_name", else "sina_name", else "test".
		// For example, no stored name, no "qq_name" and a "sina_name" of "bob" gives "bob". A
		// stored name that is literally "qq" also falls through.
		if(userName==null){
			userName = MySharedPreferenceUtil.getString(getActivity(), "qq_name", "qq");
		}
		if(userName.equals("qq")){
			userName = MySharedPreferenceUtil.getString(getActivity(), "sina_name", "sina");
		}
		if(userName.equals("sina")){
			userName = "test";
		}
	}

	/**
	 * Sends code "20" to UID and puts UID in the key position of Json.getJson; onCall sends the
	 * same code with the caller's key instead.
	 */
	public void NVSList(String key, String UID){
		setUserPwd();
		String json = Json.getJson(oemid, "20",userName,UID, "1");
		NativeCaller.TransferMessage(UID,json,1);
	}

	public void NVSZone(String key, String UID){
		setUserPwd();
		String json = Json.getJson(oemid, "30",userName, UID, "1");
		NativeCaller.TransferMessage(UID,json,1);
	}


	/**
	 * PPPP 连接状态消息的回调处理
	 */
	private Handler PPPPMsgHandler = new Handler(){
		// For status messages (what 0), msgParam is mapped to a text. Param 2 returns at once, so
		// a connected device triggers neither a retry nor a toast.
		@Override
		public void handleMessage(Message msg) {

			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			Log.i("aaa", "====" +msgType+"--msgParam:"+msgParam);
			int resid = 0;
			String did = bd.getString(STR_DID);
			switch(msgType)
			{
				case 0:
					switch(msgParam){
						case 0:
							resid = R.string.pppp_status_connecting;
							break;
						case 1:
							resid = R.string.pppp_status_initialing;
							break;
						case 2:
							// 已连接
							return;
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
						default:
							resid = R.string.pppp_status_unknown;
					}

					// Params 3, 5, 6, 7 and 8 stop that device's connection; 0, 1, 4 and unknown
					// values leave it running.
					if(msgParam != 5
							&& msgParam != 3
							&& msgParam != 6
							&& msgParam != 7
							&& msgParam != 8)
						break;
					NativeCaller.StopPPPP(did);
					break;
			}
			// Every message that reaches this point, of any type, restarts all saved devices while
			// reNet is below 5. For example, reNet values 0 to 4 give five startPPPP rounds; from
			// the sixth such message on, a toast shows the mapped text instead.
			if(reNet < 5){
				startPPPP();
				reNet++;
			}else{
				Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Packs the device id, type and parameter into a Message so that PPPPMsgHandler handles them
	 * on its looper thread, in arrival order.
	 */
	public void setPPPPMsgNotifyData(String did,int type,int param) {
		Log.d("ip", "type:"+type+" param:"+param);

		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;// 消息类型
		bd.putInt(STR_MSG_PARAM, param);// 消息参数
		bd.putString(STR_DID, did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
	}

	/**
	 * Each request method below overwrites the shared SystemValue.deviceId with its target before
	 * sending, so stopPPPP later acts on the most recently addressed device.
	 */
	public void onCall(String UID,String key) {
		SystemValue.deviceId = UID;
		String json = Json.getJson(oemid, "20",userName,key, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
	}
	public void onOpenScene(String uid, String sceneId) {
		SystemValue.deviceId = uid;
		String json = Json.getControlSceneJson("120", sceneId, "open", "1");
		NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
	}

	public void onGetZoneList(String uid, String key) {
		SystemValue.deviceId = uid;
		String json = Json.getJson(oemid, "30",userName,key, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
	}

	public void onSetZone(String uid, String area_id, String en_flag) {
		SystemValue.deviceId = uid;
		String json = Json.getSecurityStateJson("131", area_id, en_flag, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
	}

	public void onSetZoneAlarm(String uid, String date, String time,
							   String area_id, String area_name, String sensor_did,
							   String sensor_type, String sensor_name) {
		SystemValue.deviceId = uid;
		String json = Json.getSecurityAlarmJson("140", date, time,
				area_id, area_name, sensor_did, sensor_type, sensor_name, "1");
		NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
	}

	public void onSetDevList(String uid, String key) {
		SystemValue.deviceId = uid;
		String json = Json.getJson(oemid, "10",userName,key, "1");
		// The TransferMessage result is only logged.
		int connectstate = NativeCaller.TransferMessage(SystemValue.deviceId,json,1);
		Log.i("info", connectstate+"");
	}

	// The smart-life pages call back through this object: MenuFragment naming their callback types in
	// its own header would make its header and theirs depend on each other.
	private class NVSCallback implements SmartLifeSceneFragment.OnNVSListCallback, SmartLifeDevFragment.OnNVSDevListCallback {
		/**
		 * Each method forwards unchanged to the same-named MenuFragment method.
		 */
		@Override
		public void onCall(String uid, String key) {
			MenuFragment.this.onCall(uid, key);
		}

		@Override
		public void onSetDevList(String uid, String key) {
			MenuFragment.this.onSetDevList(uid, key);
		}

		@Override
		public void onOpenScene(String uid, String sceneId) {
			MenuFragment.this.onOpenScene(uid, sceneId);
		}
	}
}
