/*
 * Checks each camera on the account for newer firmware and lists those that need it, so the user
 * can upgrade them all at once. Cameras arrive in one of two ways. The first is a JSON array in
 * the launching intent, where each online camera becomes a GetFirmwareData task on a five-thread
 * pool. The second is a BridgeService query, started on a background thread once the service
 * binds. Each task asks the web server for the latest version, and a mismatch is posted to the
 * main-thread handler, which appends it to wareLists, stores a database row and rebuilds the list
 * adapter; a delayed message 5 shows a hint if nothing arrives.
 */
package vstc.eye4zx.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import object.p2pipcam.adapter.SaftFirmwareAdapter;
import object.p2pipcam.bean.FrimwareUpgradeInfo;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;

public class CFirmWareUpgradeActivity extends GlobalActivity implements View.OnClickListener{
	private static final String TAG="CFirmWareUpgradeActivity";
	/**
	 * Gates the debug log of the server's version, file path and download server in
	 * GetFirmwareData.
	 */
	public static final boolean D=true;

	private BridgeService bridgeService;
	private Context mContext;

	private RelativeLayout acfu_back_relative;
	private RelativeLayout acfu_upgrade_relative;
	private Button acfu_upgrade_btn;
	private RelativeLayout acfu_show_relative;
	private TextView acfu_hint_tv;
	private ProgressBar acfu_pb;
	private ListView acfu_listview;

	private ArrayList<FrimwareUpgradeInfo> wareLists=new ArrayList<>();
	private SaftFirmwareAdapter wareUpgradeAdapter;

	/**
	 * Shorter screen side in pixels; the adapter receives a quarter of it, so a 1080 by 1920
	 * screen passes 270.
	 */
	private int wh;

	private DatabaseUtil dbUtil=null;
	/**
	 * Set by initData and written as checkid on every saved upgrade row; it is 0 until initData
	 * has run.
	 */
	private long nowTime;

	/**
	 * Uids from the intent's JSON that were online and so had a firmware lookup queued; set to
	 * null in onDestroy.
	 */
	private List<String> checkSameDid=new ArrayList<String>();

	/**
	 * Lets only the first upgrade found send message 1 from its posted runnable; later entries
	 * refresh the list through message 2, which also sends 1.
	 */
	private boolean isFristCamera=true;
	/**
	 * Up to five firmware lookups run at once; onDestroy interrupts them with shutdownNow.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
	private String oemID;
	private String language;
	/**
	 * Gives the empty-list check of message 5 one extra 3-second wait before the no-upgrade hint
	 * is shown.
	 */
	private boolean isNeedupdate=false;

	private boolean callbackFlag=false;

	/**
	 * Once BridgeService binds, camera data is requested on a new thread and the empty-list check
	 * is scheduled 5 seconds later; nothing starts if the binder yields a null service.
	 */
	private ServiceConnection conn=new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder controllerBinder=(BridgeService.ControllerBinder)service;
			bridgeService=controllerBinder.getBridgeService();
			if (bridgeService!=null) {
				initView initView=new initView();
				new Thread(initView).start();
				handler.sendEmptyMessageDelayed(5, 5000);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_cfirmware_upgrade);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// initViews must run before initListener, which attaches click listeners to the views it
		// finds.
		initViews();
		initValues();
		initListener();
	}
	/**
	 * Reads the saved account name on its own thread and passes it to initData, which uses it as
	 * the preference key for the check time.
	 */
	class initView implements Runnable{
		@Override
		public void run() {
			String nick = MySharedPreferenceUtil.getString(mContext, "accountname", null);
			initData(nick);
		}
	}
	private void initViews()
	{
		acfu_back_relative=(RelativeLayout)findViewById(vstc.eye4zx.client.R.id.acfu_back_relative);
		acfu_upgrade_relative=(RelativeLayout)findViewById(vstc.eye4zx.client.R.id.acfu_upgrade_relative);
		acfu_upgrade_btn=(Button)findViewById(vstc.eye4zx.client.R.id.acfu_upgrade_btn);
		acfu_show_relative=(RelativeLayout)findViewById(vstc.eye4zx.client.R.id.acfu_show_relative);
		acfu_hint_tv=(TextView)findViewById(vstc.eye4zx.client.R.id.acfu_hint_tv);
		acfu_pb=(ProgressBar)findViewById(vstc.eye4zx.client.R.id.acfu_pb);
		acfu_listview=(ListView)findViewById(vstc.eye4zx.client.R.id.acfu_listview);
	}
	private void initValues()
	{
		dbUtil = new DatabaseUtil(this);//创建数据库操作对象

		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();

		// Keeps the shorter side whatever the orientation.
		wh = w>h?h:w;
		// The country code, not the language code, is sent with each firmware request.
		language=Locale.getDefault().getCountry();
		upTopUpgradeReceiver=new UpTopUpgradeReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.uptopupgrade");
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(upTopUpgradeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(upTopUpgradeReceiver, intentFilter);
		}
		// Binding leads to conn.onServiceConnected, which starts initData and the timeout.
		bindService(new Intent(this, BridgeService.class), conn, Context.BIND_AUTO_CREATE);

		Intent intent = getIntent();
		// Expected to be a JSON array of objects with uid and currentVersion; if an entry lacks
		// either key, getString throws, the loop stops, and cameras already queued stay queued.
		String json = intent.getStringExtra("json");
		LogTools.print("json====="+json);
		if (json!=null) {
			try {
				JSONArray array=new JSONArray(json);
				if (array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject=array.getJSONObject(i);
						Bundle bundle=new Bundle();
						bundle.putString("sysver", jsonObject.getString("currentVersion"));
						bundle.putString("did", jsonObject.getString("uid"));
						// Only cameras that LocalCameraData reports online are checked; each one
						// goes to upgreadHandler, which queues the lookup on the pool.
						if (LocalCameraData.queryOnlineCamera(jsonObject.getString("uid"))) {
							checkSameDid.add(jsonObject.getString("uid"));
							Message message=new Message();
							message.what=1;
							message.obj=bundle;
							upgreadHandler.sendMessage(message);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// With no list given, the empty check runs at once, so the hint appears about 3
			// seconds later unless an upgrade arrives first.
			handler.sendEmptyMessage(5);
		}
	}
	private void initListener()
	{
		acfu_back_relative.setOnClickListener(this);
		acfu_upgrade_btn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		checkSameDid=null;
		unregisterReceiver(upTopUpgradeReceiver);
		// the service may not have connected yet
		if (bridgeService != null) {
			bridgeService.unbindSetNull("CFirmWareUpgradeActivity");
		}
		this.unbindService(conn);
		// Interrupts running lookups and discards queued ones.
		upgradeFirmware.shutdownNow();
	}
	public void CallBack_CameraStatusParams(String contactId, String callId,
											String names, String pwd, String status, String version, int defence, int sdStatus,
											int upgrade, int pushSet) {
	}
	/**
	 * Moves each queued camera from the main thread onto the firmware pool; message 1 carries a
	 * Bundle with sysver and did.
	 */
	private Handler upgreadHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				Bundle data=(Bundle)msg.obj;
				String sysver=data.getString("sysver");
				String did = data.getString("did");
				upgradeFirmware.execute(new GetFirmwareData(sysver, did));
			}
		};
	};
	/**
	 * Main-thread handler: message 1 rebuilds the list, message 2 saves one upgrade and then sends
	 * 1, and message 5 is the empty-list timeout.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					// A list is about to show, so any pending empty-list timeout is cancelled.
					handler.removeMessages(5);
					acfu_pb.setVisibility(View.GONE);//隐藏progress
					acfu_listview.setVisibility(View.VISIBLE);//显示列表
					acfu_upgrade_relative.setVisibility(View.VISIBLE);//显示一键升级
					acfu_show_relative.setVisibility(View.GONE);//隐藏  没有需要升级数据的提示文本

					//设置列表
					int w = getWindowManager().getDefaultDisplay().getWidth();
					int h = getWindowManager().getDefaultDisplay().getHeight();
					wh = w>h?h:w;

					// The number of listed upgrades is cached in preferences as upgrade_count.
					int count=wareLists.size();
					MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", count);
					// A new adapter is built on every message 1 from the whole of wareLists.
					wareUpgradeAdapter=new SaftFirmwareAdapter(CFirmWareUpgradeActivity.this,wareLists,CFirmWareUpgradeActivity.this,wh/4);
					acfu_listview.setAdapter(wareUpgradeAdapter);
					wareUpgradeAdapter.notifyDataSetChanged();
					break;
				case 2:
					FrimwareUpgradeInfo m=(FrimwareUpgradeInfo)msg.obj;

					LogTools.LogWe("f:"+m.toString());

					// Each found upgrade becomes one row stamped with this run's nowTime, and the
					// row includes the camera's user and password.
					dbUtil.open();
					ContentValues values=new ContentValues();
					values.put("checkid", nowTime);
					values.put("did", m.getDid());
					values.put("localver", m.getLocalVer());
					values.put("serverver", m.getServerVer());
					values.put("downserver", m.getDownServer());
					values.put("filePath", m.getFilePath());
					values.put("name", m.getName());
					values.put("user", m.getUser());
					values.put("pwd", m.getPwd());
					dbUtil.insertNeedUpgrade(values);
					LogTools.LogWe("did:"+m.getDid()+"插入数据");
					dbUtil.close();
					// Refreshes the list so the entry added for this upgrade is shown.
					sendEmptyMessage(1);
					break;
				case 5:
					// Acts only while no upgrade has been found: the first time it re-arms itself
					// for 3 s, and the second time it shows the hint and records 0 upgrades.
					if (wareLists.size()==0) {
						if (!isNeedupdate) {
							sendEmptyMessageDelayed(5, 3000);
							isNeedupdate=true;
						}else {
							acfu_pb.setVisibility(View.GONE);//隐藏progress
							acfu_hint_tv.setVisibility(View.VISIBLE);
							acfu_hint_tv.setText(getString(R.string.upgrade_hint));

							MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", 0);
						}
					}
				default:
					break;
			}
		};
	};
	/**
	 * 获取服务器返回的信息
	 *
	 * **/
	class GetFirmwareData implements Runnable{
		private String LocalSysver,did;
		private String download_server, filePath_sys;
		private String serverVer;
		private String cameraName;
		private String cameraUser;
		private String cameraPwd;
		FrimwareUpgradeInfo frmware;
		/**
		 * Runs on the main thread and copies the name, user and password of the matching camera
		 * from LocalCameraData.listItems; the last match wins, and the values stay null if the did
		 * is absent.
		 */
		public GetFirmwareData(String sysver, String did) {
			this.LocalSysver=sysver;
			this.did=did;

			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				if (LocalCameraData.listItems.get(i).get("cameraid").equals(did)) {
					cameraName = (String) LocalCameraData.listItems.get(i).get("camera_name");
					cameraUser = (String) LocalCameraData.listItems.get(i).get("camera_user");
					cameraPwd = (String) LocalCameraData.listItems.get(i).get("camera_pwd");
				}
			}
		}
		@Override
		public void run() {
			// Runs on a pool thread; a null or empty reply ends the task without reporting
			// anything.
			String urlStr = WebData.sendHttpMessge("firmware", "firmware", LocalSysver,language);
			if(urlStr==null||urlStr.equals(""))return;
			try {
				JSONObject jsonObject=new JSONObject(urlStr);
				String sver=jsonObject.optString("name");//新版本号
				String filePath=jsonObject.optString("download_file");//固件路径
				String download=jsonObject.optString("download_server");
				LogTools.print("需要升级更新 did：" + ", LocalSysver:"+LocalSysver+"     ssver："+sver);
				if(D)LogTools.d(TAG, "要升级的版本："+sver+",filepath:"+filePath+",downloadServer:"+download);
				// All three of name, download_file and download_server must be non-blank, because
				// optString yields an empty string for a missing key.
				if(sver.trim().length() != 0 && filePath.trim().length() != 0 && download.trim().length()!=0){

					download_server = download;
					filePath_sys = filePath;

					// Any difference counts as an upgrade, not only a higher version: a local 2.1
					// against a server 2.0 is still listed.
					if (!LocalSysver.equals(sver)) {
						LogTools.LogWe("did:"+did+"需要升级更新");
						if (download_server.length()!=0 && filePath_sys.length()!=0) {
							frmware=new FrimwareUpgradeInfo();
							frmware.setDid(did);
							frmware.setDownServer(download_server);
							frmware.setFilePath(filePath_sys);
							frmware.setLocalVer(LocalSysver);
							frmware.setServerVer(sver);
							frmware.setName(cameraName);
							frmware.setStatu(1);
							frmware.setUser(cameraUser);
							frmware.setPwd(cameraPwd);

							final FrimwareUpgradeInfo info=frmware;
							// wareLists is changed only on the main thread, where the adapter is
							// built from it.
							handler.post(new Runnable() {
								@Override
								public void run() {
									wareLists.add(info);
									if (isFristCamera) {
										isFristCamera=false;
										handler.sendEmptyMessage(1);
									}
								}
							});
							LogTools.LogWe("插入一条数据到升级列表:"+did);
							// This message is queued after the post above on the same looper, so
							// when case 2 runs the entry is already in wareLists.
							Message message=handler.obtainMessage();
							message.what=2;
							message.obj=frmware;
							message.sendToTarget();
						}
					}
					Log.i("info", "serverVer:"+serverVer+",serverPath:"+download_server+",downfilepath:"+filePath_sys);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 第一次进入检查所有设备升级信息
	 * **/
	public void initData(String nick)
	{
		// Runs on the initView thread and stores the check time in preferences under the account
		// name key.
		nowTime=Calendar.getInstance().getTimeInMillis();

		LogTools.LogWe("超过7天检测");
		MySharedPreferenceUtil.putLong(mContext, nick, nowTime);

		// Old upgrade rows are removed before the cameras are queried.
		dbUtil.open();
		dbUtil.delUpgrade();
		LogTools.LogWe("清空升级数据库数据");
		dbUtil.close();

		for (int i=0;i<LocalCameraData.listItems.size();i++){
			String did = (String)LocalCameraData.listItems.get(i).get("cameraid");
			if(bridgeService != null){
				// Requests system data for every local camera with code 13; no result is collected
				// here.
				bridgeService.getCameraSystemData(this, did, 13);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case vstc.eye4zx.client.R.id.acfu_back_relative:
				finish();
				break;

			case vstc.eye4zx.client.R.id.acfu_upgrade_btn:
				// The adapter exists only after the first message 1, so taps before any upgrade is
				// listed do nothing; after all upgrades start, the button bar is hidden.
				if (wareUpgradeAdapter!=null) {
					wareUpgradeAdapter.oneKeyUpgrade();
					acfu_upgrade_relative.setVisibility(View.GONE);
					wareUpgradeAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	class UpTopUpgradeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the contents of wareLists with the firmware list from a com.uptopupgrade
			// broadcast; no list refresh is sent from here.
			wareLists.clear();
			ArrayList<FrimwareUpgradeInfo> lists=intent.getParcelableArrayListExtra("firmware");
			if (lists.size()>0) {
				wareLists.addAll(lists);
			}
		}
	}
	/**
	 * Registered in initValues and unregistered in onDestroy.
	 */
	private UpTopUpgradeReceiver upTopUpgradeReceiver;
}
