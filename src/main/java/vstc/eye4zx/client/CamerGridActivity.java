/*
 * Shows the user's cameras in a list and keeps that list in step with the local database, the
 * account server and the native P2P layer. onCreateView loads saved NVS and camera rows into
 * listAdapter and LocalCameraData, then binds BridgeService; once the service connects, getData
 * runs a login AsyncTask whose onPostExecute calls ComparativeData to reconcile server devices
 * with the rows just loaded. NativeCaller callbacks and broadcast receivers arrive on various
 * threads and are turned into Messages for the many Handlers, which update the adapter, the
 * database tables and the connections on the UI thread. Besides the list, the class checks for app
 * updates and downloads the APK, saves snapshots and doorbell pictures, stores sensor data and
 * plays a looping alarm sound. Shared state includes listAdapter, dbUtil (opened and closed around
 * each use), the DID sets dbCameraUID, dbNVSUID and tags, and the static isNeed flag.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import object.p2pipcam.adapter.CameraMainListViewAdapter;
import vstc.eye4zx.bean.CameraParamsBean;
import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.Sensor;
import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.data.LocalNVSData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.data.SensorDoorData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.dialog.ExitLoginDialog;
import object.p2pipcam.dialog.MainSettingDialog1;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.NetWorkUtil;
import object.p2pipcam.utils.PullToRefreshViewHead;
import object.p2pipcam.utils.Sha1EncryptionUtil;
import object.p2pipcam.utils.SystemVer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.droidsonroids.gif.GifImageView;

import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.fragment.SystemBarTintManager;
import vstc.eye4zx.net.WebData;
import object.p2pipcam.bean.LinkCameraSound;
import vstc.eye4zx.sqlite.ACTOneByOneDB;
import vstc.eye4zx.sqlite.LoginTokenDB;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * 接收网络数据 收到后保存到数据库中
 */
@SuppressLint({ "ValidFragment", "Instantiatable" }) 
public class CamerGridActivity extends Fragment implements View.OnClickListener,
		BridgeService.DoorBellCallBackInterface,
		PullToRefreshViewHead.OnHeaderToRefreshListener, AdapterView.OnItemClickListener,
		BridgeService.SensorListActivityAllDataInterface, BridgeService.NVSCameraListInterface {
	private final static String TAG = "CamerGridActivity";
	private static final String UPDATE_SAVENAME = "update.apk";
	// Update-check address taken from Custom; checkUpdateFormJson hands it to WebData.update, and
	// checkUpdate passes it through OkHttpHelper.local before opening it.
	private static final String uriUpdate = Custom.apkupdate;
	// Static, so it outlives one fragment instance until onDestroy resets it; set true when a
	// login reply has updated_switch 1. While it is true, every camera loaded or added gets a
	// change-check row in actDB, which makes PPPPMsgHandler send set_update_push_user.cgi once
	// that camera first reaches status 2.
	public static boolean isNeed = false;
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private RelativeLayout rlTop;
	// Version string from the last update check; "know" and the negative button of dialog 1 save
	// it so the same version is not offered again.
	private String ver = null;
	// Download address from the last update check, read later by downLoad when the user agrees to
	// update.
	private String downloadurl = null;
	// 报警广播
	private AlarmInfoBroadCastReceiver alarmreceiver = null;
	// The four receivers are created and registered once, on the first onStart, and unregistered
	// in onDestroy.
	private CameraInfoReceiver receiver = null;
	private MyDelBroadReciver delreceiver = null;
	private listviewTypeReceiver listtypereceiver = null;

	// 摄像机列表;
	private ListView listviewCamera = null;

	private ImageButton btnAdd = null, net_errButton = null;
	private ImageButton muScreen = null;

	// PopupWindow
	private PopupWindow mPopupWindow = null;
	private ImageView ivPopIcon = null;

	private TextView tvLn = null, tvSj = null, tvDz = null;

	// In-memory list model that nearly every handler reads or changes; created in findView, so
	// findView must run before getCameraList fills it.
	public CameraMainListViewAdapter listAdapter = null;
	// Opened and closed around each block of queries; several handlers and worker threads each
	// open it for their own block.
	private DatabaseUtil dbUtil = null;
	private ACTOneByOneDB actDB = null;
	public Dialog dia;
	private CustomProgressDialog LoginProgressDialog;
	private ShowWhatDialog showNewDialog;

	// Filled from the launching intent only when isThirdLogin is 0; otherwise they stay empty
	// strings, which pass the null test in GetServiceDataAsyncTask and are sent as the login name
	// and password.
	private String accname = "";
	private String accpwd = "";

	// Read from intent extras on the first onStart; IsAutoLogin 0 makes the login task skip the
	// login request and fetch account data directly.
	private int isThirdLogin = -1;
	private int isAutoStart = -1;
	private String startUID = null;
	private int IsAutoLogin = -1;

	// DIDs currently known to the fragment, insertion-ordered; rebuilt from the server list in
	// ComparativeData, grown when a camera is added and shrunk when one is deleted.
	private Set<String> tags = new LinkedHashSet<String>();
	// Holds only the executor created for the last camera row in getCameraList; onDestroy calls
	// shutdownNow on it.
	ExecutorService pool;

	// DIDs read from the local camera table (not the NVS table). ComparativeData removes every DID
	// the server also reports, so whatever remains afterwards is deleted locally.
	private Set dbCameraUID = new HashSet();
	// Set when a camera is added through the option 1 broadcast; together with
	// LocalCameraData.queryIsNewCamera it makes the first status 2 report push the phone's time
	// and zone to that camera.
	private boolean isAddNewCamera = false;

	private boolean isFirstComeIn = false;
	private RelativeLayout fristadd;
	private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();

	// Static callbacks set through the setters below; regisXGpush calls regisPush.regisPush()
	// without a null check, so setRegisPushInterface must run before a login completes.
	public static HistoryInterface mHistoryInterface;
	public static RegisPushInterface regisPush;
	public static MyChangeLogIconInterface logIconInterface;

	// Stores the context used everywhere instead of getActivity(), and the host activity that
	// update(), the forced-update dialog and DialogOnKeyListener finish.
	public CamerGridActivity(Context con, FragmentMainActivity f) {
		LogTools.LogWe("CamerGridActivity con");
		context = con;
		frament = f;
	}

	// Stores a static callback; AgainLoginTask calls its changeLog() after a successful relogin
	// when it is not null.
	public static void setMyChangeLogIconInterface(
			MyChangeLogIconInterface myLogIconInterface) {
		CamerGridActivity.logIconInterface = myLogIconInterface;
	}

	public static void setRegisPushInterface(
			RegisPushInterface regisPushInterface) {
		regisPush = regisPushInterface;
	}

	public static void setHistoryInterface(
			HistoryInterface mmHistoryInterface) {
		mHistoryInterface = mmHistoryInterface;
	}

	// Set in onServiceConnected; used by AddCameraResult case 5 and told to drop this fragment in
	// onDestroy.
	private BridgeService mBridgeService;
	private boolean islistorgird = true;
	// On connect the fragment registers itself with BridgeService and only then calls getData, so
	// the network login and reconciliation start after the bind completes; disconnection is
	// ignored.
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.CamerGridActivityInitNativeCaller(CamerGridActivity.this);
			getData();
		}
	};
	// On any message, walks every adapter row and starts a P2P connection for it on its own
	// three-thread pool; shutdown right after execute lets that pool finish its single task and
	// then end. Rows must carry cameraid, camera_user and camera_pwd.
	private Handler ConnectHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) {
				final Map<String, Object> mapItem = listAdapter
						.getItemContent(i);
				final String cameradid = (String) mapItem.get("cameraid");
				final String camerauser = (String) mapItem
						.get("camera_user");
				final String camerapwd = (String) mapItem.get("camera_pwd");
				ExecutorService pool = Executors.newFixedThreadPool(3); // 初始化线程池
				Runnable run = new Runnable() {
					@Override
					public void run() {
						startPPPP(cameradid, camerauser, camerapwd);
					}
				};
				pool.execute(run);
				pool.shutdown();

			}
		};
	};

	// Posts message 0 to ConnectHandler; onDestroy removes a pending message 0 so the reconnect
	// pass does not run after teardown.
	public void ConnectionServiceSuccess() {
		ConnectHandler.sendEmptyMessage(0);
	}

	// Chooses the connect mode before calling NativeCaller.StartPPPP: 1 for DIDs in
	// LANCamera.localCameraset, otherwise the value remembered for the current network by
	// getStartPPPPIntType. The user id comes from preferences and is an empty string before the
	// first successful login.
	private void startPPPP(final String did, String user, String pwd) {
		int connectInt = 1;
		if (!LANCamera.localCameraset.contains(did)) {
			connectInt = getStartPPPPIntType(did);
		}
		String accountname = MySharedPreferenceUtil.getString(context,
				"accountname", "");
		String userid = MySharedPreferenceUtil.getString(context, "userid", "");
		LogTools.logW("StartPPPP:" + did + ",user:" + user
				+ ",accountname:" + accountname + ",connectInt:" + connectInt
				+ "userid" + userid);
		NativeCaller.StartPPPP(did, user, pwd, connectInt, userid);
	}

	// Builds a network key (the Wi-Fi SSID for type 1, fixed names for types 2 and 3) and looks up
	// the net mark row for this DID and key; with no active network it returns 1 without touching
	// the database.
	private int getStartPPPPIntType(String did) {
		int type = getAPNType(context);
		String connetTypeName = "";
		if (type == 1) {
			connetTypeName = NetWorkUtil.getWifissid(context);
		} else if (type == 2) {
			connetTypeName = "wap_2";
		} else if (type == 3) {
			connetTypeName = "net_3";
		} else {
			return 1;
		}
		dbUtil.open();
		Cursor cursor = dbUtil.queryNetMarkDB(did, connetTypeName);
		int size = cursor.getCount();
		int i = 1;
		// No row yet: remember the DID so that the next connection-type report in
		// saveCameraConnectionMode inserts a row instead of updating one.
		if (size == 0) {
			networkMarkNewCamera.add(did);
			i = 1;
		} else if (cursor != null && cursor.moveToNext()) {
			// Column 1 holds the stored mode and column 2 a use counter; each lookup raises the
			// counter by one.
			i = cursor.getInt(1);
			int dbconsum = cursor.getInt(2);
			// When the counter has reached 10 the stored mode is bypassed once: the counter resets
			// to 0 and 1 is returned. Starting from 0 the stored mode is therefore returned ten
			// times (counter 0 to 9) before the next fallback, and the 0 lets
			// saveCameraConnectionMode overwrite the stored mode with whatever type that fallback
			// connection reports.
			if (dbconsum == 10) {
				dbUtil.updateNetMarkSum(did, connetTypeName, 0);
				i = 1;
			} else {
				dbUtil.updateNetMarkSum(did, connetTypeName,
						dbconsum + 1);
			}
		} else {
			i = 1;
		}
		cursor.close();
		dbUtil.close();
		return i;
	}

	// DIDs that had no net mark row for the current network at connect time; filled by
	// getStartPPPPIntType and emptied one by one by saveCameraConnectionMode.
	private Set<String> networkMarkNewCamera = new HashSet<String>();

	// Called from PPPPMsgHandler case 1 with the reported connection type; LAN cameras are never
	// recorded. Unlike the lookup, an absent network maps to the key "default_net" here rather
	// than returning early.
	private void saveCameraConnectionMode(String did, int type) {
		LogTools.logW("saveCameraConnectionMode:" + did + ",type:" + type);
		if (LANCamera.localCameraset.contains(did)) {
			return;
		}
		int nettype = getAPNType(context);
		String connetTypeName = "";
		if (nettype == 1) {
			connetTypeName = NetWorkUtil.getWifissid(context);
		} else if (nettype == 2) {
			connetTypeName = "wap_2";
		} else if (nettype == 3) {
			connetTypeName = "net_3";
		} else {
			connetTypeName = "default_net";
		}
		if (networkMarkNewCamera.contains(did)) {
			// The value stored is 30 when the reported type is 2 and 1 for any other type; a new
			// DID gets an inserted row and leaves networkMarkNewCamera.
			int i = type == 2 ? 30 : 1;
			dbUtil.open();
			dbUtil.addNetWorkMark(did, connetTypeName, i, 1);
			dbUtil.close();
			networkMarkNewCamera.remove(did);
		} else {
			int i = type == 2 ? 30 : 1;

			dbUtil.open();
			Cursor cursor = dbUtil.queryNetMarkDB(did, connetTypeName);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int dbconsum = cursor.getInt(2);
					// Existing rows are only rewritten while their counter is 0, that is right
					// after getStartPPPPIntType forced the fallback mode.
					if (dbconsum == 0) {
						dbUtil.updateNetMarkType(did, connetTypeName, i);
					}
				}
				cursor.close();
			}
			dbUtil.close();
		}
	}

	// Makes the one-time setup in onStart run on the first start only.
	private boolean isFristLogin = true;
	// Written by each status worker thread in getCameraList; every worker copies it into its own
	// Message straight away, because the next worker may overwrite it.
	private int serverStatus = -1;
	// Turns the result of NativeCaller.PPPPCameraStatus into the adapter's service status: 0
	// becomes 2 and any other result becomes 6.
	private Handler cameraP2PStatusHandler = new Handler() {
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			if (msg.arg1 == 0) {
				listAdapter.UpdataCameraServiceStatus(did, 2);
			} else {
				listAdapter.UpdataCameraServiceStatus(did, 6);
			}
		};
	};
	// Shows the loading bar; posted on the first onStart and hidden again by upDateDataHandler
	// cases 0 and 6, noCameraHandler and NetWorkErrHandler case 1.
	Handler proHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			getCameraBar.setVisibility(View.VISIBLE);

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// Order matters: the three database helpers exist before getCameraList reads from them,
	// findView creates listAdapter before the rows are added, and the service is bound last so the
	// login started from onServiceConnected compares against an already loaded list.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dbUtil = new DatabaseUtil(context);
		actDB = new ACTOneByOneDB(context);
		loginDB = new LoginTokenDB(context);

		View view = inflater.inflate(R.layout.mainview_layout, null);
		findView(view);
		getCameraList();
		setControlListener();
		// 绑定BridgeService
		Intent intent = new Intent();
		intent.setClass(context, BridgeService.class);
		context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		return view;
	}

	// On API 19 and later pads the view by the system bar insets reported by SystemBarTintManager,
	// leaving the left edge at 0.
	@SuppressLint("NewApi")
	public void setInsets(Activity context, View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(context);
			SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
			view.setPadding(0, config.getPixelInsetTop(true),
					config.getPixelInsetRight(), config.getPixelInsetBottom());
		}
	}

	// Only the first call reads the login extras from the activity's intent and registers the four
	// receivers; each registration is skipped if the receiver already exists.
	@Override
	public void onStart() {
		super.onStart();
		LogTools.LogWe("onstart");
		if (isFristLogin) {
			isFristLogin = false;
			proHandler.sendEmptyMessage(0);
			Intent intent = getActivity().getIntent();
			IsAutoLogin = intent.getIntExtra("login_isauto", -1);
			isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
			if (isThirdLogin == 0) {
				accname = intent.getStringExtra("accname");
				accpwd = intent.getStringExtra("accpwd");
			}
			LogTools.LogWe("accname:" + accname);
			if (alarmreceiver == null) {
				alarmreceiver = new AlarmInfoBroadCastReceiver();
				IntentFilter filter = new IntentFilter("com.intent.ALARM");
				context.registerReceiver(alarmreceiver, filter);
			}
			if (receiver == null) {
				receiver = new CameraInfoReceiver();
				context.registerReceiver(receiver,
						new IntentFilter("object.ipcam.client.camerainforeceiver"));
			}
			if (delreceiver == null) {
				delreceiver = new MyDelBroadReciver();
				IntentFilter filterDel = new IntentFilter();
				filterDel.addAction(DEL_ACTION);
				context.registerReceiver(delreceiver, filterDel);
			}
			if (listtypereceiver == null) {
				listtypereceiver = new listviewTypeReceiver();
				IntentFilter filter = new IntentFilter(
						"com.intent.listtype.change");
				context.registerReceiver(listtypereceiver, filter);
			}

		}
	}

	private LoginTokenDB loginDB;

	// 启动时读取本地数据库中的摄像机列表
	private void getCameraList() {
		// 读取数据库NVS
		dbUtil.open();
		// Both the camera database and actDB stay open for the whole load and are closed at the
		// end; BridgeService callbacks for NVS lists and sensors are registered only after the
		// list is built.
		actDB.open();
		// Loads NVS-bound cameras first; columns are 0 NVS uid, 1 DID, 2 name, 3 user, 4 password,
		// 5 link type and 6 status. A null link type becomes "0" and a null status "2", and the
		// rows enter the adapter with source "1" and zoom 0.
		Cursor nvscameracursor = dbUtil.getAllNVSCameraFromDb();
		if (nvscameracursor != null) {
			while (nvscameracursor.moveToNext()) {
				String nvsuid = nvscameracursor.getString(0);
				String did = nvscameracursor.getString(1);
				String name = nvscameracursor.getString(2);
				String user = nvscameracursor.getString(3);
				String pwd = nvscameracursor.getString(4);
				String linktype = nvscameracursor.getString(5);
				String status = nvscameracursor.getString(6);
				LogTools.LogWe("camerGridActivity getNVSCameraList nvsuid:"
						+ nvsuid + ",did:" + did
						+ "---" + "name:" + name + ",status:" + status);
				if (linktype == null) {
					linktype = "0";
				}
				if (status == null) {
					status = "2";
				}
				if (nvsuid != null) {
					// The NVS uid goes into LocalNVSData and into dbNVSUID so ComparativeData can
					// tell which NVS units the server no longer reports.
					LocalNVSData.adddbNVS(nvsuid);
				}

				listAdapter.AddCamera(name, did, user, pwd, linktype,
						Integer.parseInt(status), "1", 0);
				// isNeed is static, so it can only be true here if a login earlier in the process
				// set it and no onDestroy has reset it since.
				if (isNeed) {
					actDB.saveChangeClientCheck(did, 0);
				}
				listAdapter.notifyDataSetChanged();
				LocalCameraData.AddCamera(name, did, user, pwd, linktype, "1");
				dbNVSUID.add(nvsuid);
				tags.add(did);

			}
		}
		nvscameracursor.close();

		// Plain cameras: columns 1 to 7 are name, DID, user, password, link type, status and zoom
		// type; they enter the adapter with source "0" and the same null defaults as NVS rows.
		Cursor cursor = dbUtil.fetchAllCameras();
		LogTools.logW("getDBCamera:" + DatabaseUtil.DATABASE_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				final String did = cursor.getString(2);
				final String user = cursor.getString(3);
				final String pwd = cursor.getString(4);
				String linktype = cursor.getString(5);
				String status = cursor.getString(6);
				int typezoom = cursor.getInt(7);

				LogTools.logW("camerGridActivity getCameraList:" + did
						+ "---" + "name:" + name + ",status:"
						+ status + ",linktype:" + linktype + ",typezoom:"
						+ typezoom);
				if (linktype == null) {
					linktype = "0";
				}
				if (status == null) {
					status = "2";
				}

				listAdapter.AddCamera(name, did, user, pwd, linktype,
						Integer.parseInt(status), "0", typezoom);
				if (isNeed) {
					actDB.saveChangeClientCheck(did, 0);
				}
				listAdapter.notifyDataSetChanged();
				// Each row gets a fresh five-thread pool that runs one blocking PPPPCameraStatus
				// query and posts the result with the DID to cameraP2PStatusHandler; shutdown
				// right after execute lets the pool end after that task. The pool field keeps only
				// the last one.
				pool = Executors.newFixedThreadPool(5); // 初始化线程池
				pool.execute(new Runnable() {
					@Override
					public void run() {
						long startTime = System.currentTimeMillis();
						serverStatus = NativeCaller
								.PPPPCameraStatus(did, 0x7f);
						long endTime = System.currentTimeMillis();
						LogTools.LogWe("time:" + (endTime - startTime)
								+ ",did:" + did + ",status:" + serverStatus);
						Message msg = new Message();
						msg.arg1 = serverStatus;
						msg.obj = did;
						cameraP2PStatusHandler.sendMessage(msg);
					}

				});
				pool.shutdown();
				LocalCameraData
						.AddCamera(name, did, user, pwd, linktype, "0");
				// Only plain-camera DIDs enter dbCameraUID, so ComparativeData's camera comparison
				// ignores NVS-bound rows.
				dbCameraUID.add(did);
				tags.add(did);
			}
		}
		cursor.close();
		dbUtil.close();
		actDB.close();
		BridgeService.setNVSCameraListInterface(this);
		BridgeService.setSensorListInterface(this);
		LogTools.LogWe("---------读取本地完毕---------");
	}

	// Splits an int into four bytes, lowest first (little-endian); 0x12345678 gives {0x78, 0x56,
	// 0x34, 0x12}, and the unsigned shift keeps the top byte free of sign bits.
	public byte[] int2byte(int res) {
		byte[] targets = new byte[4];
		targets[0] = (byte) (res & 0xff);// 最低位
		targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}

	// With any connected network, starts the login task and, on a separate thread, the JSON update
	// check; without one it hides the loading bar and shows the network-error button.
	// NetWorkErrDialog's OK button calls this again.
	public void getData() {
		if (isNetworkAvailable()) {
			GetServiceDataAsyncTask task = new GetServiceDataAsyncTask(accname,
					accpwd);
			task.execute();
			updateNewVersionRunnable update = new updateNewVersionRunnable();
			new Thread(update).start();
		} else {
			upDateDataHandler.sendEmptyMessage(0);
			NetWorkErrHandler.sendEmptyMessage(1);
		}
		LogTools.LogWe("getData over");
	}

	// Checks whether the locale's language code ends in "zh"; the result is passed to the adapter
	// and called, without using its result, in PlaySound.
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		return language.endsWith("zh");
	}

	// Returns true as soon as any entry of getAllNetworkInfo is CONNECTED, and false when the
	// manager or the array is null or no entry is connected.
	public boolean isNetworkAvailable() {
		boolean connected = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			NetworkInfo info[] = connectManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			} else {
				return connected;
			}
		} else {
			return connected;
		}
		return connected;
	}

	// Frees the native layer, clears the stored login type, social login data and saved password,
	// and opens Login with isLogin "1".
	private void exitLogin() {
		NativeCaller.Free();
		Intent it2 = new Intent(context, Login.class);
		it2.putExtra("isLogin", "1");
		saveLoginType("");
		startActivity(it2);
	}

	// Logs in on a background thread and fetches the account's device list; it sets
	// getWebDataSucess and isHaveCameraFromNet, which onPostExecute reads on the UI thread to
	// decide whether ComparativeData runs.
	class GetServiceDataAsyncTask extends AsyncTask<Void, Void, String> {
		private String name, pwd;
		String loginResultNew = null;

		public GetServiceDataAsyncTask(String name, String pwd) {
			this.name = name;
			this.pwd = pwd;
		}

		protected String doInBackground(Void... params) {
			LogTools.LogWe("GetServiceDataAsyncTask doInBackground start:"
					+ Thread.currentThread().getId());
			// IsAutoLogin 0 skips the login request: push registration is posted and the device
			// list is fetched straight away.
			if (IsAutoLogin == 0) {
				regisXGpush.sendEmptyMessage(1);
				isHaveCameraFromNet = WebData
						.getWebServiceDataByDralenexAccount();
				getWebDataSucess = true;
			} else {
				// Without credentials the task ends early; getWebDataSucess stays false, so no
				// reconciliation happens.
				if (name == null || pwd == null) {
					return null;
				}

				loginDB.open();
				String lastToken = loginDB.getLastLoginToken("dralenex",
						name);
				loginDB.close();
				// The signature is built from the device time and a random number 0 to 999, and
				// both values are sent alongside it in slots 7 and 8.
				String time = Sha1EncryptionUtil.getCurrentDeviceTime();
				Random ran = new Random();
				int number = ran.nextInt(1000);
				String brand = LoginData.getDeviceInfo(context);
				// Slot 10 is "0" here and "1" in AgainLoginTask; apart from that the two login
				// requests are built the same way.
				String[] Parameters = { "login",// 0
						name,// 1
						pwd,// 2
						"0",// 3
						"1",// 4
						brand,// 5
						Sha1EncryptionUtil.VSSignature(time, number + ""),// 签名 6
						time,// 时间 7
						number + "",// 随机数 8
						lastToken,// 9
						"0",// 10
						Custom.oemid,// 11
						MySharedPreferenceUtil.getXGToken(context) };// XG token
				String result = WebData.sendHttpMessge("login", Parameters);
				// A null reply shows the network-error state; the reply "-1" additionally shows
				// the network toast through AddCameraResult case 6.
				if (result == null) {
					NetWorkErrHandler.sendEmptyMessage(1);
					return null;
				}
				if (result.equals("-1")) {
					AddCameraResult.sendEmptyMessage(6);
					NetWorkErrHandler.sendEmptyMessage(1);
					return null;
				}
				JSONObject obj = null;
				try {
					obj = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj == null) {
					return null;
				}
				loginResultNew = obj.optString("authkey");
				int ret = obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				String userid = obj.optString("userid");
				if (ret == 0 && errcode == 0) {

					// The username is everything before the first ':' of the authkey, so "abc:xyz"
					// stores "abc"; the authkey must contain ':' because substring(0, -1) throws
					// otherwise.
					if (loginResultNew.length() > 0) {
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						String username = loginResultNew.substring(0,
								loginResultNew.indexOf(":"));
						if (context != null) {
							MySharedPreferenceUtil.putString(context,
									"accountname", username);
							MySharedPreferenceUtil.putString(context,
									"userid", userid);
						}
						// updated_switch 1 sets the static isNeed flag, which queues a one-time
						// push user update for each camera.
						int refersh_push = obj.optInt("updated_switch");
						if (refersh_push == 1) {
							isNeed = true;
						}
						LoginData.LOGIN_SUCESS_USERNAME = username;
						loginDB.open();
						// With no saved token a first token row is written; otherwise the existing
						// row is updated with the new authkey.
						if (lastToken.equals("0")) {
							loginDB.saveFristLoginToken("dralenex",
									username, loginResultNew);
						} else {
							loginDB.updateLastLoginToken("dralenex",
									username, loginResultNew);
						}
						loginDB.close();
						// A false result later shows the first-add panel through noCameraHandler
						// in ComparativeData.
						isHaveCameraFromNet = WebData
								.getWebServiceDataByDralenexAccount();
						LogTools.LogWe("isHaveCameraFromNet:"
								+ isHaveCameraFromNet);
						getWebDataSucess = true;
						regisXGpush.sendEmptyMessage(1);
					}
				} else if (errcode == 1001) {
					LogTools.LogWe("登录被挤333");
					String lastTime = obj.optString("lasttime");
					int clientType = obj.optInt("client_type");
					String clientName = obj.optString("client_name");
					loginDB.open();
					loginDB.updateLastLoginToken(loginResultNew, lastToken);
					loginDB.close();
					Message msg = resultErrHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("time", lastTime);
					bundle.putInt("type", clientType);
					bundle.putString("name", clientName);
					msg.obj = bundle;
					msg.what = 1;
					msg.sendToTarget();
				} else if (ret == RETURN_ATUO_CUESS
						&& errcode == RETURN_ATUO_ERRCODE) {
					// 自动登陆失败
					upDateDataHandler
							.sendEmptyMessage(auto_login_faile_what);
					// ret 1 with errcode 2 shows the wrong-password toast, then 3000 ms later
					// frees the native layer and opens Login.
					upDateDataHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							NativeCaller.Free();
							Intent it2 = new Intent(context, Login.class);
							it2.putExtra("isLogin", "1");
							saveLoginType("");
							startActivity(it2);
						}
					}, auto_login_faile_time);
				}
			}
			LogTools.LogWe("GetServiceDataAsyncTask doInBackground over");
			// Every path that reaches this point returns "1", including code 1001 and unmatched
			// codes; onPostExecute depends only on getWebDataSucess.
			return "1";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogTools.LogWe("GetServiceDataAsyncTask onPostExecute:" + result);
			if (getWebDataSucess) {
				ComparativeData();
			}
		}
	}

	// Repeats the login after the user taps OK in ResultErrAllDialog; the constructor dismisses
	// that dialog, so it must be built on the UI thread while dialogErrOnline exists.
	class AgainLoginTask extends AsyncTask<Void, Integer, String> {
		private String name, pwd;
		String loginResultNew;

		public AgainLoginTask(String name, String pwd) {
			dialogErrOnline.dismiss();
			this.name = name;
			this.pwd = pwd;
		}

		@Override
		protected String doInBackground(Void... params) {

			if (name != null && pwd != null) {
				loginDB.open();
				String lastToken = loginDB.getLastLoginToken("dralenex", name);
				loginDB.close();
				String time = Sha1EncryptionUtil.getCurrentDeviceTime();
				Random ran = new Random();
				int number = ran.nextInt(1000);
				String brand = LoginData.getDeviceInfo(context);
				String[] Parameters = { "login",// 0
						name,// 1
						pwd,// 2
						"0",// 3
						"1",// 4
						brand,// 5
						Sha1EncryptionUtil.VSSignature(time, number + ""),// 签名 6
						time,// 时间 7
						number + "",// 随机数 8
						lastToken,// 9
						"1",// 10
						Custom.oemid,// 11
						MySharedPreferenceUtil.getXGToken(context) };// XG token
				String result = WebData.sendHttpMessge("login", Parameters);

				// Unlike the first login, a null reply is not reported to the UI here.
				if (result != null) {
					if (result.equals("-1")) {
						AddCameraResult.sendEmptyMessage(6);
						return null;
					}
					JSONObject obj = null;
					try {
						obj = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (obj != null) {
						loginResultNew = obj.optString("authkey");
						int ret = obj.optInt("ret");
						int errcode = obj.optInt("errcode");
						String userid = obj.optString("userid");
						if (ret == 0 && errcode == 0) {

							if (loginResultNew.length() > 0) {
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								String username = loginResultNew.substring(0,
										loginResultNew.indexOf(":"));
								MySharedPreferenceUtil.putString(context,
										"accountname", username);
								MySharedPreferenceUtil.putString(context,
										"userid", userid);
								int refersh_push = obj.optInt("updated_switch");
								if (refersh_push == 1) {
									isNeed = true;
								}
								LoginData.LOGIN_SUCESS_USERNAME = username;
								loginDB.open();
								if (lastToken.equals("0")) {
									loginDB.saveFristLoginToken("dralenex",
											username, loginResultNew);
								} else {
									loginDB.updateLastLoginToken("dralenex",
											username, loginResultNew);
								}
								loginDB.close();
								isHaveCameraFromNet = WebData
										.getWebServiceDataByDralenexAccount();
								LogTools.LogWe("isHaveCameraFromNet:"
										+ isHaveCameraFromNet);
								getWebDataSucess = true;
								regisXGpush.sendEmptyMessage(1);
								// Progress 1 moves to the UI thread to close the login progress
								// dialog and refresh the account icon; progress 2 after an
								// auto-login failure only closes the dialog.
								publishProgress(1);
							}
						} else if (ret == RETURN_ATUO_CUESS
								&& errcode == RETURN_ATUO_ERRCODE) {
							// 自动登陆失败
							upDateDataHandler
									.sendEmptyMessage(auto_login_faile_what);
							upDateDataHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									NativeCaller.Free();
									Intent it2 = new Intent(context, Login.class);
									it2.putExtra("isLogin", "1");
									saveLoginType("");
									startActivity(it2);
								}
							}, auto_login_faile_time);
							publishProgress(2);
						}
					}

				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// stopProgressDialog runs for every progress value, and the switch only adds the icon
			// refresh for value 1.
			stopProgressDialog();
			switch (values[0]) {
			case 1:
				if (logIconInterface != null) {
					logIconInterface.changeLog();
				}
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogTools.LogWe("GetServiceDataAsyncTask onPostExecute:" + result);
			if (getWebDataSucess) {
				ComparativeData();
			}
		}
	}

	// NVS uids read from the NVS table; ComparativeData removes the ones the server still lists,
	// so the rest are deleted locally.
	private Set dbNVSUID = new HashSet<String>();

	private boolean getWebDataSucess = false;
	private boolean isHaveCameraFromNet = false;
	// Shows only a long network-failure toast.
	Handler NetFaileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(context,
					getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
		};
	};

	// Reconciles in three steps on the UI thread: NVS units, then plain cameras, then starts NVS
	// connections and hides the loading bar. For cameras, with DB {A, B} and server {B, C}: B has
	// its name and password compared, C is added through message 4 and A is removed through
	// message 5.
	private void ComparativeData() {

		// 通过比较两次的绑定设备与本地的列表来更新信息

		// 从网络获取的NVS 摄像机数量
		int localnvs = LocalNVSData.nvslist.size();
		// Server NVS units missing locally are added to the local NVS list; known ones are removed
		// from dbNVSUID so only units absent on the server remain.
		for (int nvsIndex = 0; nvsIndex < localnvs; nvsIndex++) {
			NVSdevice nvs = LocalNVSData.nvslist.get(nvsIndex);
			if (!LocalNVSData.isHavedbNVS(nvs)) {
				LocalNVSData.addWebNewNVSToDbNVS(nvs);
			} else {
				dbNVSUID.remove(nvs.getUid());
			}
		}
		// For each NVS unit the server dropped, its bound cameras are deleted (message 5) unless
		// the server also lists them as plain cameras, in which case only their source changes to
		// camera.
		if (dbNVSUID.size() != 0) {
			Iterator it = dbNVSUID.iterator();
			while (it.hasNext()) {
				String morenvs = (String) it.next();
				// 1删除本地的NVS
				LocalNVSData.deleteDbNVS(morenvs);
				// 2通过uid 查找 capmeradid
				dbUtil.open();
				Cursor nvscameradid = dbUtil.getCameraByNVSUID(morenvs);
				if (nvscameradid != null) {
					while (nvscameradid.moveToNext()) {
						String nvsBinddid = nvscameradid.getString(0);
						if (nvsBinddid != null) {
							if (!LocalCameraData.isServiceCamera(nvsBinddid)) {
								Message msg = upDateDataHandler.obtainMessage();
								msg.obj = nvsBinddid;
								msg.what = 5;
								msg.sendToTarget();
							} else {
								listAdapter.changeCameraSource(nvsBinddid);
								LocalCameraData.changeCameraSource(nvsBinddid);
							}
						}
					}
				}
				nvscameradid.close();
				// 3删除NVS列表
				dbUtil.deleteNVSCameraByNVSUID(morenvs);
				dbUtil.close();

			}
		}

		// The server NVS list is cleared after use, so the next login fills it from scratch.
		LocalNVSData.nvslist.clear();
		LogTools.LogWe("LocalNVSData.nvslist:" + LocalNVSData.nvslist.toString());
		LogTools.LogWe("LocalNVSData.dbnvslist:"
				+ LocalNVSData.dbnvslist.toString());
		int localCameraNum = LocalCameraData.listItems.size();
		int netCount = LocalCameraData.serviceData.size();
		// tags is rebuilt from the server's device list, dropping DIDs only known locally.
		tags.clear();
		for (int i = 0; i < netCount; i++) {
			Map<String, Object> map = LocalCameraData.serviceData.get(i);
			final String did = (String) map.get("cameraid");
			String name = (String) map.get("camera_name");
			String pwd = (String) map.get("camera_pwd");
			String push = (String) map.get("camera_push");
			tags.add(did);
			// Cameras in both places leave dbCameraUID; a name or password change updates memory
			// at once and posts message 3 for the database row and 1 for a list refresh, with the
			// server's push value used for both push columns and door push "-1".
			if (dbCameraUID.contains(did)) {
				dbCameraUID.remove(did);
				// 与本地列表进行比较
				CameraParamsBean camera = listAdapter.getCameraParams(did);
				String cameraname = camera.getName();
				String camerapwd = camera.getPwd();
				if (!cameraname.equals(name) || !camerapwd.equals(pwd)) {
					LocalCameraData.updateCameraInfo(did, name, pwd);
					listAdapter.UpdateCameraInfoFromNet(did, name, pwd);
					Message msg = upDateDataHandler.obtainMessage();
					msg.what = 3;
					Bundle b = new Bundle();
					b.putString("cameraid", did);
					b.putString("camera_name", name);
					b.putString("camera_pwd", pwd);
					b.putString("camera_push1", push);
					b.putString("camera_push2", push);
					b.putString("door_push", "-1");
					msg.setData(b);
					msg.sendToTarget();

					upDateDataHandler.sendEmptyMessage(1);

				}
			} else {
				LocalCameraData.AddCamera(name, did, "admin", pwd, "0", "0");
				listAdapter
						.AddCamera(name, did, "admin", pwd, "0", 2, "0", 0);
				loginDB.open();
				loginDB.insertNoInspectDid(did, 0);
				loginDB.close();
				if (isNeed) {
					actDB.open();
					actDB.saveChangeClientCheck(did, 0);
					actDB.close();
				}
				Message msg = upDateDataHandler.obtainMessage();
				msg.what = 4;
				Bundle b = new Bundle();
				b.putString("cameraid", did);
				b.putString("camera_name", name);
				b.putString("camera_pwd", pwd);
				b.putString("camera_push1", push);
				b.putString("camera_push2", push);
				b.putString("door_push", "-1");
				msg.setData(b);
				msg.sendToTarget();

				upDateDataHandler.sendEmptyMessage(1);
				// 本地没有从服务器获取到新添加的摄像机需要添加到本地

			}

		}
		// DIDs still in dbCameraUID exist locally but not on the server; message 5 stops, removes
		// and deletes each.
		if (dbCameraUID.size() != 0) {
			Iterator it = dbCameraUID.iterator();
			while (it.hasNext()) {
				String did = (String) it.next();
				// 停止对应的DID
				Message msg = upDateDataHandler.obtainMessage();
				msg.obj = did;
				msg.what = 5;
				msg.sendToTarget();
			}

		}
		// 网络获取的设备没有
		if (!isHaveCameraFromNet) {
			noCameraHandler.sendEmptyMessage(0);
		}
		LocalNVSData.startPPPPConnetion(context);
		upDateDataHandler.sendEmptyMessage(0);

	}

	// Shows the first-add panel and add button and hides the loading bar; also used when the last
	// camera is deleted.
	Handler noCameraHandler = new Handler() {
		public void handleMessage(Message msg) {
			fristadd.setVisibility(View.VISIBLE);
			getCameraBar.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
		};
	};
	// auto_login_faile_what is used as a case label in upDateDataHandler, so it must keep a value
	// no other case uses; RETURN_ATUO_CUESS and RETURN_ATUO_ERRCODE together mark an auto-login
	// failure reply.
	private static final int auto_login_faile_what = 2;
	private static final int auto_login_faile_time = 3000;
	private static final int RETURN_ATUO_CUESS = 1;
	private static final int RETURN_ATUO_ERRCODE = 2;
	private static final String DEL_ACTION = "com.setting.del";
	private static final String STR_DID = "did";
	private static final String STR_NAME = "name";
	private static final String STR_PWD = "pwd";
	private static final String LISTORGIRD = "listorgrid";
	private static final String SHAREDPREFERENCES_FIRSTCOMEHERE = "first_pref_main";
	private static final String STR_MSG_PARAM = "msgparam";

	// Moves a decoded snapshot from the callback thread to the UI thread and starts a new thread
	// to write it to storage.
	private Handler saveBmpHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			Bitmap bmp = (Bitmap) msg.obj;
			saveBitmapThread(did, bmp);
		};
	};

	// Stores the given login type, clears the two social login preference files and blanks the
	// saved password; exitLogin and the auto-login failure paths pass "".
	private void saveLoginType(String type) {
		Context con = context;
		SharedPreferences shared = con.getSharedPreferences("login_type",
				Context.MODE_PRIVATE);
		shared.edit().putString("login_type", type).commit();
		SharedPreferences sharedsina = con.getSharedPreferences("sinaInfo",
				Context.MODE_PRIVATE);
		sharedsina.edit().clear().commit();
		SharedPreferences sharedqq = con.getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		SharedPreferences sp = con.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		sp.edit().putString("userpwd", "").commit();
	}

	// Redraws the list after a thumbnail file has been written.
	private Handler updateListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			listAdapter.notifyDataSetChanged();
		};
	};

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100 x 100 image takes
		// 20,000 bytes rather than 40,000; the purgeable flags let the system reclaim the pixel
		// data.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	// Packs the event type as what and the DID and parameter into a Bundle so PPPPMsgHandler
	// handles each status or connection-type event on the UI thread.
	public void setPPPPMsgNotifyData(final String did, final int type,
			final int param) {
		LogTools.logW("状态返回setPPPPMsgNotifyData---did:" + did + ",type:" + type
				+ " param:" + param);
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
	}

	// Decodes len bytes of the snapshot; a failed decode only logs, and a success goes through
	// saveBmpHandler to be saved.
	public void setPPPPSnapshotNotify(String did, byte[] bImage, int len) {
		LogTools.logW("UpdateCameraImage SnapshotNotify =" + did);
		Bitmap bmp = BitmapFactory.decodeByteArray(bImage, 0, len);
		if (bmp == null) {
			Log.d(TAG, "bmp can't be decode...");
		} else {
			// 保存接收到的图片
			Message msg = saveBmpHandler.obtainMessage();
			msg.obj = bmp;
			Bundle b = new Bundle();
			b.putString("did", did);
			msg.setData(b);
			msg.sendToTarget();

		}
	}

	private void saveBitmapThread(final String did, final Bitmap bmp) {
		new Thread() {
			public void run() {
				saveBmpToSDcard(did, bmp);
			};
		}.start();
	}

	// Writes <DID>.jpg at quality 50, replacing any older thumbnail, and refreshes the list when
	// compression succeeds; the bitmap is recycled afterwards, so callers must not use it once
	// passed here.
	private void saveBmpToSDcard(final String did, Bitmap bitmap) {
		File div = new File(Environment.getExternalStorageDirectory(),
				"eye4/epitome");
		if (!div.exists()) {
			div.mkdirs();
		}
		try {
			File file = new File(div, did + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			String path = file.getAbsolutePath();
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
					fos.flush();
					fos.close();
					Message msg = updateListHandler.obtainMessage();
					msg.sendToTarget();
				}
			} finally {
				fos.close();
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				LogTools.LogWe("---------recycle bitmap---------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sends the current epoch seconds and the negated raw offset in seconds; a phone at UTC+8 has
	// an offset of 28,800,000 ms and sends -28800.
	private void setCameraTimeZoneByPhoneTime(String did) {
		TimeZone timeZone = TimeZone.getDefault();
		int rawoffset = -timeZone.getRawOffset();
		int tz = rawoffset / 1000;
		Calendar calendar = Calendar.getInstance();
		int now = (int) (calendar.getTimeInMillis() / 1000);
		NativeCaller.PPPPDatetimeSetting(did, now, tz, 1, "time.windows.com");
		LogTools.LogWe("setCameraTimeZoneByPhoneTime:" + did);
	}

	// The parameter shadows the static isNeed, and the request is sent only when the caller passes
	// true; PPPPMsgHandler passes false.
	public void upCameraUserList(String did, String pwd, boolean isNeed) {
		if(isNeed){
			NativeCaller.TransferMessage(did, "set_update_push_user.cgi?loginuse=admin&loginpas="  + pwd + "&user=admin&pwd=" + pwd, 1);
		}
	}

	private void addNewCameraToWhiteList(String did) {
		CameraParamsBean bean = listAdapter.getCameraParams(did);
		String pwd = bean.getPwd();
	}

	// Requests the sensor status only when a system version was saved for the DID (anything but
	// "0") and SystemVer says it supports the sensor CGI; getSensorParamHandler calls it on a
	// worker thread about one second after the camera reaches status 2.
	public void getSensorParam(final String did) {
		CameraParamsBean bean = listAdapter.getCameraParams(did);
		String pwd = bean.getPwd();
		final String systemver = MySharedPreferenceUtil.getSystemVer(context,
				did);
		if (!systemver.equals("0") && SystemVer.supportSensorCgi(did,
				systemver)) {
			NativeCaller.TransferMessage(did,
					"get_sensorstatus.cgi?loginuse=admin&loginpas="
							+ pwd + "&user=admin&pwd=" + pwd, 1);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message msgs = new Message();
					msgs.obj = did;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	// Posted about one second after an NVS device reaches status 2; asks it for its camera list
	// and sensor list with empty credentials.
	Handler testHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String did = (String) msg.obj;
			NativeCaller.TransferMessage(did,
					"get_cameralist.cgi?loginuse=admin&loginpas=&user=admin&pwd=", 1);
			String mg = "get_sensorlist.cgi?loginuse=admin&loginpas=&user=admin&pwd=";
			NativeCaller.TransferMessage(did, mg, 1);
		}
	};

	// Before the switch it looks for the DID saved as a pending alarm; once that camera's row has
	// status 2 the saved value is reset to "0" and playback opens with isAlarm 1, so the alarm
	// view opens only once.
	private Handler PPPPMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			final String did = bd.getString(STR_DID);
			for (int i = 0; i < listviewCamera.getCount(); i++) {
				Map<String, Object> mapItem = listAdapter.getItemContent(i);
				String mydid = (String) mapItem.get("cameraid");
				if (mydid.equalsIgnoreCase(AlarmStartSharedPreferenceUtil
						.getAlarmDID(context))
						&& ((Integer) mapItem.get("pppp_status")) == 2) {
					AlarmStartSharedPreferenceUtil.putAlarmDID(context, "0");
					goPlayActivity(i, 1);
				}
			}
			switch (msgType) {
			// Status events update LocalCameraData and the adapter first, so the list reflects the
			// new status even when a later branch breaks early.
			case 0: {
				LocalCameraData.upDateCameraStatus(did, msgParam);
				listAdapter.UpdataCameraStatus(did, msgParam);
				listAdapter.notifyDataSetChanged();
				LogTools.LogWe("摄像机的状态是否是在线");
				// A status 2 report triggers get_status now and the sensor request after about a
				// second, the time sync for a newly added camera, the database status "2", the
				// one-time push user update, the one-time factory-parameter check, and
				// NVS-specific steps.
				if (msgParam == 2) {
					LogTools.LogWe("摄像机的状态是否是在线");
					Message msgs = new Message();
					msgs.obj = did;
					getSensorParamHandler.sendMessage(msgs);
					if (isAddNewCamera && LocalCameraData.queryIsNewCamera(did)) {
						setCameraTimeZoneByPhoneTime(did);
						LocalCameraData.removeNewAddCamera(did);
					}
					CameraParamsBean bean = listAdapter.getCameraParams(did);
					bean.getName();
					String pwd = bean.getPwd();
					upCameraUserList(did, pwd, false);
					dbUtil.open();
					dbUtil.updateCameraStatus(did, "2");
					dbUtil.close();
					actDB.open();
					Cursor cursor = actDB.getChangeCheck(did);
					// A change-check row exists only while isNeed was true when the camera was
					// loaded or added; the push user update is sent once and the row deleted so it
					// is not resent.
					if (cursor.getCount() > 0) {
						LogTools.LogWe("数据库有记录" + did
								+ "未检测标注，所以是已经检测过的返回1");
						NativeCaller.TransferMessage(did,
								"set_update_push_user.cgi?loginuse=admin&loginpas="
										+ pwd + "&user=admin&pwd=" + pwd, 1);
						actDB.deleteChangeClientCheck(did);
					}
					cursor.close();
					actDB.close();
					loginDB.open();
					int checkSuporrt = loginDB.checkSuporrtInfo(did);
					loginDB.close();
					LogTools.LogWe(did + "查看是否已经检测(0为未检测):" + checkSuporrt);
					// 0 means this DID has not been checked yet; CallBackGetCameraPam deletes the
					// check row when the reply arrives.
					if (checkSuporrt == 0) {
						LogTools.LogWe(did + "开始检测");
						NativeCaller.TransferMessage(did,
								"get_factory_param.cgi?loginuse=admin&loginpas="
										+ pwd + "&user=admin&pwd=" + pwd, 1);
					}
					if (LocalNVSData.isNVs(did)) {
						LogTools.LogWe("online is nvs:" + did);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msg = testHandler.obtainMessage();
								msg.obj = did;
								msg.sendToTarget();
							}
						}).start();
						// NVS devices get their camera and sensor lists about a second later and
						// leave the switch here, skipping the NVS-table status write and the stop
						// checks below.
						break;
					}
					if (LocalCameraData.getCameraSource(did)) {
						dbUtil.open();
						dbUtil.updateNVSCameraStatus(did, "2");
						dbUtil.close();
					}
					LogTools.LogWe("请求-----------");
				} else if (msgParam == 6 || msgParam == 7 || msgParam == 5
						|| msgParam == 3) {
					if (LocalNVSData.isNVs(did)) {
						break;
					}
					String status = "6";
					if (msgParam == 5) {
						status = "5";
					}
					dbUtil.open();
					if (LocalCameraData.getCameraSource(did)) {
						dbUtil.updateNVSCameraStatus(did, status);
					} else {
						dbUtil.updateCameraStatus(did, status);
					}
					dbUtil.close();
				}
				// Status 7 reconnects with the stored password instead of stopping the connection.
				if (msgParam == 7) {
					String pwd = LocalCameraData.getCameraPwd(did);
					startPPPP(did, "admin", pwd);
					break;
				}
				// Statuses 3, 5, 6, 8, 9 and 10 stop the connection; any other status, including
				// 2, keeps it open, and 8 to 10 stop it without a database write.
				if (msgParam != 5 && msgParam != 3 && msgParam != 6
						&& msgParam != 8 && msgParam != 9 && msgParam != 10) {
					break;
				}
				Log.i(TAG, "NativeCaller.StopPPPP:" + did);
				NativeCaller.StopPPPP(did);
				break;
			}
			// For type 1 the parameter is the connection type, stored per network by
			// saveCameraConnectionMode for the next connect.
			case 1:
				listAdapter.UpdataCameraType(did, msgParam);
				saveCameraConnectionMode(did, msgParam);
				break;
			case SNAPSHOT:
				Log.i(TAG, "SNAPSHOT---------------");
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	// Sends get_status at once through waitHandler, then calls getSensorParam on a worker thread
	// after one second.
	private Handler getSensorParamHandler = new Handler() {
		public void handleMessage(Message msg) {
			final String did = (String) msg.obj;
			Message msgs = new Message();
			msgs.obj = did;
			waitHandler.sendMessage(msgs);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						getSensorParam(did);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};

	// Sends get_status.cgi with the adapter's stored password, as user admin.
	private Handler waitHandler = new Handler() {
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			CameraParamsBean bean = listAdapter.getCameraParams(did);
			String pwd = bean.getPwd();
			NativeCaller.TransferMessage(did,
					"get_status.cgi?loginuse=admin&loginpas=" + pwd
							+ "&user=admin&pwd=" + pwd, 1);
		}
	};

	// Maps result codes to toasts: 0 added, 1 already exists, 2 not supported, 5 opens
	// BridgeService's note dialog sized to the screen width, 6 network failure, and any other code
	// (3 from addDevs) the generic failure.
	private Handler AddCameraResult = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if (what == 0) {
				Toast.makeText(context,
						getResources().getString(R.string.add_netcamer_sucess),
						Toast.LENGTH_LONG).show();
			} else if (what == 1) {
				Toast.makeText(context,
						getResources().getString(R.string.add_netcamera_isexists),
						Toast.LENGTH_LONG).show();
			} else if (what == 2) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.add_netcamera_notsupported),
						Toast.LENGTH_LONG).show();
			} else if (what == 5) {

				mBridgeService.showAddNoteDialog(wh);
			} else if (what == 6) {
				Toast.makeText(context,
						getResources().getString(R.string.net_connetcion_falie),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context,
						getResources().getString(R.string.add_camera_fail),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private AlertDialog dialog = null;

	// Hides the first-add panel once the first camera has been added.
	Handler haveCameraHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			fristadd.setVisibility(View.GONE);

		};
	};

	// Case 0 shows the push failure toast and then offers to log out again; case 1 only shows the
	// other toast.
	Handler TextPushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				Toast.makeText(context,
						getResources().getText(R.string.push_fail),
						3000).show();
				showExitLoginDialog();
				break;
			case 1:
				Toast.makeText(context,
						getResources().getText(R.string.push_fail1),
						3000).show();
				break;
			default:
				break;
			}
		}
	};
	// Case 2 sends the push user update, using the old password when the bundle carries one, then
	// posts case 5 one second later, which restarts the connection with the bundle's user and new
	// password.
	Handler TextHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				Toast.makeText(
						context,
						getResources().getText(
								R.string.edit_userinfo_ok), 3000)
						.show();
				break;
			case 1:
				Toast.makeText(
						context,
						getResources().getText(
								R.string.edit_userinfo_false), 3000)
						.show();
				break;
			case 2:
				final Bundle bundle = (Bundle) msg.obj;
				if (bundle.getString("oldPwd") == null) {
					NativeCaller
							.TransferMessage(bundle.getString("did"),
									"set_update_push_user.cgi?loginuse=admin&loginpas="
											+ bundle.getString("pwd")
											+ "&user=admin&pwd="
											+ bundle.getString("pwd"), 1);
				} else {
					NativeCaller
							.TransferMessage(bundle.getString("did"),
									"set_update_push_user.cgi?loginuse=admin&loginpas="
											+ bundle.getString("oldPwd")
											+ "&user=admin&pwd="
											+ bundle.getString("oldPwd"), 1);
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = TextHandler.obtainMessage();
						msg.obj = bundle;
						msg.what = 5;
						msg.sendToTarget();
					}
				}).start();
				break;
			case 4:
				Toast.makeText(context,
						getResources().getString(R.string.sensor_edit_falie),
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				Bundle bundle1 = (Bundle) msg.obj;
				NativeCaller.StopPPPP(bundle1.getString("did"));
				startPPPP(bundle1.getString("did"), bundle1.getString("user"),
						bundle1.getString("pwd"));
				break;
			case 333:
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.netoperation_timeout),
						Toast.LENGTH_LONG).show();
				showExitLoginDialog();
				break;
			default:
				break;
			}
		}
	};
	private long firstime = 0;

	// When home locking is enabled and a lock password exists, the lock screen opens before the
	// list is redrawn.
	public void onResume() {
		super.onResume();
		if (MySharedPreferenceUtil.getBoolean(context, "start_home", false)) {

			if (MySharedPreferenceUtil.getString(context, "lock_pwd", null) != null) {
				HomeWatcher.startLockActivity(context);
			}
		}
		upDateDataHandler.sendEmptyMessage(1);
	}

	public void onStop() {
		super.onStop();

	}

	// Clears shared and static state (isNeed, the NVS and sensor lists, the authkey), stops the
	// alarm sound, drops pending messages, then unregisters the receivers and unbinds; all four
	// receivers must have been registered by onStart for unregisterReceiver to succeed.
	public void onDestroy() {
		LogTools.LogWe(" CameraGridActivity onDestroy() 1");
		isNeed = false;
		if (pool != null) {
			pool.shutdownNow();
		}
		LinkCameraSound.getInstance().releaseSound();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		nvssensorHandler.removeMessages(0);
		ConnectHandler.removeMessages(0);
		MediaPlayerHandler.sendEmptyMessage(2);
		dbCameraUID.clear();
		LocalNVSData.dbnvslist.clear();
		LocalNVSData.nvslist.clear();

		SensorDoorData.sensordoorItems.clear();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
		if (context != null) {
			context.unregisterReceiver(delreceiver);
			context.unregisterReceiver(alarmreceiver);
			context.unregisterReceiver(receiver);
			context.unregisterReceiver(listtypereceiver);
			context.unbindService(mConn);
		}
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("CamerGridActivity");
		}
		LogTools.LogWe(" CameraGridActivity onDestroy() 2");
		super.onDestroy();
	}

	// Stops any alarm sound first, then opens the alarm log with the camera's DID, name, password
	// and the row position as a string.
	public void goAlarmActivity(int position) {
		MediaPlayerHandler.sendEmptyMessage(2);
		Map<String, Object> mapItem = listAdapter.getItemCamera(position);
		String name1 = (String) mapItem.get("camera_name");
		String did1 = (String) mapItem.get("cameraid");
		String s = (String) mapItem.get("camera_user");
		String pwd = (String) mapItem.get("camera_pwd");
		String pos = "" + position;
		Intent intentevent = new Intent(context, SensorAlrmLogActivity.class);
		intentevent.putExtra("cameraid", did1);
		intentevent.putExtra("camera_name", name1);
		intentevent.putExtra("camera_pwd", pwd);
		intentevent.putExtra("position", pos);
		startActivity(intentevent);

	}

	// The status is passed as a string, and camera_source tells the settings screen whether the
	// camera is NVS-bound ("1") or plain ("0").
	public void goSettingActivity(int position) {
		Map<String, Object> map = listAdapter.getItemContent(position);
		String name = (String) map.get("camera_name");
		String did = (String) map.get("cameraid");
		String user = (String) map.get("camera_user");
		String pwd = (String) map.get("camera_pwd");
		int temp = (Integer) map.get("pppp_status");
		String deviceType = (String) map.get("camera_type_link");
		String source = (String) map.get("camera_source"); // 1为NVS 0为摄像机
		String status = "" + temp;
		Intent intentVid = new Intent(context, SettingActivity.class);
		intentVid.putExtra("camera_name", name);
		intentVid.putExtra("cameraid", did);
		intentVid.putExtra("camera_pwd", pwd);
		intentVid.putExtra("camera_user", user);
		intentVid.putExtra("pppp_status", status);
		intentVid.putExtra("camera_type_link", deviceType);
		intentVid.putExtra("camera_source", source);
		startActivity(intentVid);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);

	}

	// Opens playback with request code 2, passing the row's values and the adapter's whole item
	// list; isAlarm is 1 when started from a pending alarm and 0 from a tap.
	public void goPlayActivity(int pos, int isAlarm) {
		Map<String, Object> mapItem = listAdapter.getItemContent(pos);
		LogTools.LogWe("---" + mapItem.toString());
		if (mapItem != null) {

			int status = (Integer) mapItem.get("pppp_status");
			String name = (String) mapItem.get("camera_name");
			String did = (String) mapItem.get("cameraid");
			String user = (String) mapItem.get("camera_user");
			String pwd = (String) mapItem.get("camera_pwd");
			int p2pMode = (Integer) mapItem.get("camera_type");
			int type_zoom = (Integer) mapItem.get("camera_type_zoom");
			Intent in = new Intent(context, CameraPlayActivity.class);
			in.putExtra("camera_name", name);
			in.putExtra("cameraid", did);
			in.putExtra("camera_user", user);
			in.putExtra("camera_pwd", pwd);
			in.putExtra("isAlarm", isAlarm);
			in.putExtra("camera_type", p2pMode);
			in.putExtra("enterFlag", "play");
			in.putExtra("type_zoom", type_zoom);
			in.putExtra("position", new StringBuilder(String.valueOf(pos)).toString());
			in.putExtra("pppp_status", status);
			in.putExtra("listobj", listAdapter.listItems);
			LogTools.logW("pos:" + pos + ",///status:" + status + ",did:" + did
					+ ",zoom:" + type_zoom + ",p2pMode:" + p2pMode);
			startActivityForResult(in, 2);

		}
	}

	private void setControlListener() {
		btnAdd.setOnClickListener(this);
		muScreen.setOnClickListener(this);
	}

	// Only request code 200 with a DID extra is handled: that camera is removed from the list and
	// its connection stopped.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200) {
			if (data.hasExtra("DID")) {
				String backDid = data.getStringExtra("DID");
				listAdapter.delCamera(backDid);
				NativeCaller.StopPPPP(backDid);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	private boolean existSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private void showSearchActivity() {
		Intent in = new Intent();
		in.setClass(context, SearchActivity.class);
		startActivity(in);
	}

	// Opens the add-camera screen with startTask 0 and request code 201.
	private void showAddActivity() {
		Intent in = new Intent(context,
				CameraAddMainActivity.class);
		in.putExtra("startTask", 0);
		startActivityForResult(in, 201);
	}

	private RelativeLayout getCameraBar;
	private ImageButton show_updateinfo;
	// Card width is the screen width, stored globally in ContentCommon.width; card height comes
	// from getItemHeight, and the top bar's layout height is published as
	// BridgeService.ALL_TOP_HEIGHT. The adapter is built here with both values.
	private void findView(View view) {
		wh = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		hei = getItemHeight();
		LogTools.logW("....wh:" + wh + ",........hei:" + hei);
		ContentCommon.width = wh;
		rlTop = (RelativeLayout) view.findViewById(R.id.top_relativeLayout);
		BridgeService.ALL_TOP_HEIGHT = rlTop.getLayoutParams().height;
		mPullToRefreshView = (PullToRefreshViewHead) view
				.findViewById(R.id.ipcammain);
		mPullToRefreshView
				.setStringRes(R.string.last_update,
						R.string.pull_to_refresh_pull_label,
						R.string.pull_to_refresh_release_label,
						R.string.pull_to_refresh_refreshing_label,
						R.string.pull_to_refresh_footer_release_label,
						R.string.pull_to_refresh_footer_pull_label,
						R.string.pull_to_refresh_footer_refreshing_label);
		mPullToRefreshView.setOnHeaderToRefreshListener(this);
		listviewCamera = (ListView) view.findViewById(R.id.listviewCamera);
		listviewCamera.setOnItemClickListener(this);
		muScreen = (ImageButton) view.findViewById(R.id.ptz_vert_muscreen);
		btnAdd = (ImageButton) view.findViewById(R.id.imgAddDevice);
		net_errButton = (ImageButton) view.findViewById(R.id.network_error);
		fristadd = (RelativeLayout) view.findViewById(R.id.frist_add);
		fristadd.setOnClickListener(this);
		getCameraBar = (RelativeLayout) view
				.findViewById(R.id.loading_process_dialog_progressBar);

		listAdapter = new CameraMainListViewAdapter(context, this, wh, hei,
				isZh());
		listviewCamera.setAdapter(listAdapter);

		// update
		update_rl = (RelativeLayout) view.findViewById(R.id.update_rl);
		detail_ll2 = (RelativeLayout) view.findViewById(R.id.detail_ll2);
		detail_info = (TextView) view.findViewById(R.id.detail_info);
		updatebutton = (TextView) view.findViewById(R.id.updatebutton);
		updatebutton.setOnClickListener(this);
		know = (TextView) view.findViewById(R.id.know);
		know.setOnClickListener(this);
		show_updateinfo = (ImageButton) view.findViewById(R.id.show_updateinfo);
		show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
		show_updateinfo.setOnClickListener(this);
	}

	private RelativeLayout detail_ll2;
	// Reads the status bar height through reflection on the platform's internal dimension class;
	// any failure leaves 0.
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	private RelativeLayout update_rl;
	private TextView updatebutton;
	private TextView know;
	private TextView detail_info;
	private final static int SNAPSHOT = 200;
	private ListView addVidiconListView;

	// Half of what remains after the status bar and a 58 dp bar; a 1920 px screen at density 3
	// with a 72 px status bar gives (1920 - 174 - 72) / 2 = 837.
	public int getItemHeight() {
		int statusHeight = getStatusBarHeight(context);
		int Totalheight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		int centerHeight = dip2px(context, 58);
		return (Totalheight - centerHeight - statusHeight) / 2;
	}

	// Adding 0.5 before truncating rounds to nearest; 24 px at density 1.5 gives 16.
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// Same rounding the other way; 11 dp at density 1.5 is 16.5, plus 0.5 gives 17.
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);
	}

	private boolean isHideInfo = false;

	private MainSettingDialog1 dialog3;

	private NetWorkErrDialog dialogErrNetWork;
	private ResultErrAllDialog dialogErrOnline;

	// Runs the JSON update check off the UI thread; getData starts it next to the login task.
	class updateNewVersionRunnable implements Runnable {
		@Override
		public void run() {
			checkUpdateFormJson();
		}
	}

	// show_updateinfo toggles the update notes, "know" saves the offered version so it is not
	// shown again, and updatebutton downloads only when external storage is mounted; the
	// multi-screen button needs at least one camera.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_updateinfo:
			if (isHideInfo) {
				isHideInfo = false;
				detail_ll2.setVisibility(View.GONE);
				show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);

			} else {
				isHideInfo = true;
				detail_ll2.setVisibility(View.VISIBLE);
				show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);

			}
			break;
		case R.id.know:
			CamerGridActivity.this.saveUpdateVer(ver);
			update_rl.setVisibility(View.GONE);
			break;
		case R.id.updatebutton:
			if (isSDCardValid()) {
				try {
					progressDialog = new ProgressDialog(context);
					progressDialog.setTitle(getResources().getText(
							R.string.downloading));
					progressDialog.setMessage(getResources().getText(
							R.string.downwait));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					downLoad(downloadurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.add:
			showAddActivity();
			break;
		case R.id.frist_add:
			showAddActivity();
			break;
		case R.id.imgAddDevice:
			FragmentMainActivity.showView();
			break;
		case R.id.imgSearchDevice:
			showSearchActivity();
			break;
		case R.id.ptz_vert_muscreen:
			int count = listAdapter.getCount();
			if (count == 0) {
				Toast.makeText(context,
						getText(R.string.main_camera_fristadd),
						Toast.LENGTH_LONG).show();
			} else {
				Intent in = new Intent(context,
						PlayFourMyActivity.class);
				in.putExtra("enteractivity", "maintofour");
				startActivity(in);
			}
			break;
		case R.id.root:
			if (dialog3.isShowing()) {
				dialog3.dismiss();

			}
			break;

		default:
			break;
		}
	}

	private PullToRefreshViewHead mPullToRefreshView;
	private int wh;
	private int hei;

	// With at least one camera, reconnects every camera not at status 2 or 5 and closes the header
	// two seconds later; with none it closes at once.
	@Override
	public void onHeaderToRefresh(PullToRefreshViewHead view) {
		if (listAdapter.listItems.size() >= 1) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onHeaderToRefreshComplete();
				}
			}, 2000);
			addRefreshView();
		} else {
			mPullToRefreshView.onHeaderToRefreshComplete();
		}
	}

	// Cameras at status 5 are skipped and those at status 2 left alone; every other camera is
	// restarted. It returns false in every case.
	public boolean addRefreshView() {
		int count = listAdapter.getCount();
		if (count == 0) {
			return false;
		} else {
			for (int i = 0; i < count; i++) {
				Map<String, Object> mapItem = listAdapter.getItemContent(i);

				String s = (String) mapItem.get("camera_name");
				final String did = (String) mapItem.get("cameraid");
				String user = (String) mapItem.get("camera_user");
				String pwd = (String) mapItem.get("camera_pwd");
				int status = (Integer) mapItem.get("pppp_status");
				if (status == 5) {
					continue;
				}
				if (status != 2) {
					startPPPP(did, user, pwd);
				}

			}

			return false;
		}

	}

	// 保存版本信息
	private void saveUpdateVer(String ver) {
		// Stores the version the user dismissed; getUpdateVer returns "0" when none was stored.
		SharedPreferences sp = context.getSharedPreferences("Localver",
				Context.MODE_PRIVATE);
		sp.edit().putString("ver", ver).commit();
	}

	private String getUpdateVer() {
		String path = context.getSharedPreferences("Localver",
				Context.MODE_PRIVATE).getString("ver", "0");
		return path;
	}

	// Reads version, type, Download and the two notes from the JSON reply; tip language follows
	// LanguageUtil.isLunarSetting. Type "0" posts the forced dialog (2); type "1" posts the banner
	// (3) when the server version is newer than the installed one and either nothing was dismissed
	// or it is newer than the dismissed version too.
	private void checkUpdateFormJson() {
		String result = null;
		result = WebData.update(uriUpdate);
		if (result != null) {
			int v = 0;
			int h = 0;
			String type = null;
			String download = null;
			String version = null;
			String date = null;
			String ms_cn = null;
			String ms_en = null;

			String hash = null;
			JSONObject updateObj;
			try {
				updateObj = new JSONObject(result);
				version = updateObj.optString("version");
				date = updateObj.optString("date");
				type = updateObj.optString("type");
				download = updateObj.optString("Download");
				hash = updateObj.optString("hash");
				ms_cn = updateObj.optString("ms_cn");
				ms_en = updateObj.optString("ms_en");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (type != null && type.equals("0")) {
				downloadurl = download;
				Message msg = new Message();
				msg.what = 2;
				Bundle b = new Bundle();
				if (LanguageUtil.isLunarSetting()) {
					b.putString("tip", ms_cn);
				} else {
					b.putString("tip", ms_en);
				}

				msg.setData(b);
				getHandler.sendMessage(msg);
			} else if (type != null
					&& type.equals("1")) {
				downloadurl = download;
				v = version.hashCode();
				ver = version;
				h = getVersionName().hashCode();
				LogTools.LogWe("h:" + h);
				// With installed 1.0 and server 1.2, a dismissed 1.1 still shows the banner, while
				// a dismissed 1.2 does not.
				if (MessageReceiver.isNewerVersion(version, getVersionName())) {
					if (getUpdateVer().equals("0")) {
						Message msg = new Message();
						msg.what = 3;
						Bundle b = new Bundle();
						if (LanguageUtil.isLunarSetting()) {
							b.putString("tip", ms_cn);
						} else {
							b.putString("tip", ms_en);
						}
						msg.setData(b);
						getHandler.sendMessage(msg);
					} else if (MessageReceiver.isNewerVersion(version, getUpdateVer())) {
						Message msg = new Message();
						msg.what = 3;
						Bundle b = new Bundle();
						if (LanguageUtil.isLunarSetting()) {
							b.putString("tip", ms_cn);
						} else {
							b.putString("tip", ms_en);
						}
						msg.setData(b);
						getHandler.sendMessage(msg);
					}
				}
			}
		}

	}

	// Reads an XML update file whose root element is Eye4 for oemid "vstc" and the oemid
	// otherwise; a missing ver sends message 6 to hide the loading bar. It compares
	// String.hashCode values of the versions and posts dialog 1 when the server's is larger.
	public void checkUpdate() {
		try {
			LogTools.LogWe(Thread.currentThread().getId() + ",update");
			URL url = new URL(OkHttpHelper.local(uriUpdate));
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("GET");
			http.setConnectTimeout(3 * 1000);
			LogTools.logW("update:" + http.getResponseCode());
			if (http.getResponseCode() == 200) {
				// 获取网络输入流
				InputStream is = http.getInputStream();
				// 解析XML
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(is);
				NodeList root;
				if (Custom.oemid.equalsIgnoreCase("vstc"))
					root = doc.getElementsByTagName("Eye4");
				else
					root = doc.getElementsByTagName(Custom.oemid);
				Element em = (Element) root.item(0);
				try {
					ver = em.getElementsByTagName("ver").item(0)
							.getFirstChild().getNodeValue();
				} catch (NullPointerException e) {
					upDateDataHandler.sendEmptyMessage(6);
					Log.e("info", "ex:" + e.toString());
					return;
				}

				downloadurl = em.getElementsByTagName("downloadurl").item(0)
						.getFirstChild().getNodeValue();
				int v = ver.hashCode();
				int h = getVersionName().hashCode();
				LogTools.LogWe("h:" + h);
				if (v > h) {
					if (getUpdateVer().equals("0")) {
						Message msg = new Message();
						msg.what = 1;
						getHandler.sendMessage(msg);
					} else if (v > getUpdateVer().hashCode()) {
						Message msg = new Message();
						msg.what = 1;
						getHandler.sendMessage(msg);
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			new Exception("2131296967..............");
		}
	}

	private boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// Shared between the download thread and downhandler: fileLength is the reported content
	// length in bytes and downlaodLength the percentage done.
	private int fileLength;
	private int downlaodLength = 0;

	// Downloads to update.apk in the root of external storage through a 1 MiB buffer; with a known
	// length the percentage is 100 * bytes / length, so 2,500,000 of 10,000,000 gives 25. An
	// unknown length sends no progress, and down() starts the install when the stream ends.
	private void downLoad(final String url) {
		progressDialog.show();
		new Thread() {

			@Override
			public void run() {

				HttpClient http = new DefaultHttpClient();
				HttpGet get = new HttpGet(OkHttpHelper.local(url));
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					response = http.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					fileLength = (int) entity.getContentLength();
					is = entity.getContent();

					// The download proceeds when the length is positive or a stream exists;
					// message 3 only logs the failure.
					if (fileLength > 0 || is != null) {
						File file = new File(Environment
								.getExternalStorageDirectory().getPath(),
								UPDATE_SAVENAME);
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024 * 1024];
						downlaodLength = 0;
						send(0);
						long count = 0;
						while (true) {
							int numread = is.read(buf);
							if (numread == -1) {
								break;
							}
							fos.write(buf, 0, numread);
							count += numread;

							// 更新进度
							if (fileLength > 0) {
								downlaodLength = (int) (100L * count / fileLength);
								send(1);
							}
						}
						fos.flush();
						if (fos != null) {
							fos.close();
						}
						down();
					} else {
						send(3);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();

	}

	// Case 0 sets the dialog maximum in whole MiB (5,500,000 bytes gives 5), case 1 shows the
	// percentage, case 2 closes the dialog and case 3 logs.
	Handler downhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case 0:
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case 1:
					progressDialog.setMessage("" + getResources().getText(R.string.alreadydown) + downlaodLength
							+ "%");
					break;
				case 2:
					progressDialog.dismiss();
					Log.d(TAG, "下载完成");
					break;
				case 3:
					Log.d(TAG, "下载失败");
					break;
				}
			super.handleMessage(msg);
		};
	};

	// Runs on the UI thread, closes the progress dialog if still showing, then starts the
	// installer.
	void down() {
		downhandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
					Toast.makeText(context,
							getResources().getText(R.string.downloadinstall),
							Toast.LENGTH_LONG).show();
				}
				update();
			}
		});
	}

	// Opens the package installer when the file exists and is not empty, else shows a failure
	// toast; the host activity is finished in both cases.
	void update() {
		LogTools.LogWe("--------------------下载完之后安装");
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), UPDATE_SAVENAME);
		if (!file.exists() || file.length() <= 0) {
			Toast.makeText(context,
					getResources().getText(R.string.install_fail),
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
		frament.finish();
	}

	private FragmentMainActivity frament;

	private void send(int what) {
		Message msg = new Message();
		msg.what = what;
		downhandler.sendMessage(msg);
	}

	// Returns null if the package manager cannot find this package.
	private String getVersionName() {

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		String version = null;
		try {
			packInfo = packageManager
					.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// Case 0 is a plain notice, case 1 an optional update with a skip button that saves ver, case
	// 2 a forced update whose back key and exit button finish the host activity, and case 3 shows
	// the banner with the notes.
	private Handler getHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(getResources().getText(R.string.update_result));
				dialog.setMessage(getResources().getText(R.string.updateversion));
				dialog.setPositiveButton(getResources().getText(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).create().show();
				break;
			case 1:
				AlertDialog.Builder adb = new AlertDialog.Builder(context);
				adb.setTitle(getResources().getText(R.string.update_result));
				String message;
				if (LanguageUtil.isLunarSetting()) {
					message = getResources().getText(R.string.updates)
							+ getVersionName() + ","
							+ getText(R.string.updatess) + ver;
				} else {
					message = getResources().getText(R.string.updates)
							+ " " + getVersionName() + ","
							+ getText(R.string.updatess) + " " + ver;
				}
				adb.setMessage(message);
				adb.setPositiveButton(
						getResources().getText(R.string.str_update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (isSDCardValid()) {
									try {
										progressDialog = new ProgressDialog(
												context);
										progressDialog.setTitle(getResources()
												.getText(R.string.downloading));
										progressDialog
												.setMessage(getResources()
														.getText(
																R.string.downwait));
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										downLoad(downloadurl);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
				adb.setNegativeButton(
						getResources().getText(R.string.str_noupdate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								saveUpdateVer(ver);
							}
						});
				adb.create().show();
				break;
			case 2:
				final String info = msg.getData().getString("tip");
				AlertDialog.Builder needUpdate = new AlertDialog.Builder(
						context);
				needUpdate.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
				needUpdate.setMessage(info);
				needUpdate.setOnKeyListener(new DialogOnKeyListener());
				needUpdate.setPositiveButton(
						getResources().getText(R.string.str_update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (isSDCardValid()) {
									try {
										progressDialog = new ProgressDialog(
												context);
										progressDialog.setTitle(getResources()
												.getText(R.string.downloading));
										progressDialog.setCanceledOnTouchOutside(false);
										/*必须升级完成才能进行其他操作，屏蔽返回键*/
										progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
												if(keyCode == KeyEvent.KEYCODE_BACK){
													return true;
												}else{
													return false;
												}
											}
										});
										progressDialog
												.setMessage(getResources()
														.getText(
																R.string.downwait));
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										downLoad(downloadurl);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
				needUpdate.setNegativeButton(
						getResources().getText(R.string.exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								/*点击退出关闭程序；*/
								frament.finish();
							}
						});
				needUpdate.create().show();
				break;
			case 3:
				update_rl.setVisibility(View.VISIBLE);
				String updateMsg = msg.getData().getString("tip");
				detail_info.setText(updateMsg);
				break;
			default:
				break;
			}
		}
	};

	// OK closes the dialog through the dialogErrNetWork field and calls getData again, so it must
	// be the instance stored by NetWorkErrHandler case 0.
	public class NetWorkErrDialog extends Dialog {

		private TextView tvTitle, tvContent;
		private Button btnOK, btnCancel;

		private Context ctxt;
		private int clientType;
		private String clientName;
		private String time;

		public NetWorkErrDialog(Context context, int theme, String time,
								int clientType, String clientName) {
			super(context, theme);
			ctxt = context;
			this.clientName = clientName;
			this.time = time;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.network_error_dialog);
			this.setCanceledOnTouchOutside(false);
			tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
			tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
			btnOK = (Button) findViewById(R.id.btn_dialog_ok);
			btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
			getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			sDateFormat.format(new Date());
			tvTitle.setText(getString(R.string.net_connection_faile));
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.net_connetcion_falie));
			tvContent.setText(BridgeService.ToDBC(sb.toString()));
			btnOK.setText(getString(R.string.message_notify_offline_tips5));
			btnCancel.setText(getString(R.string.str_cancel));

			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogErrNetWork.dismiss();
					getData();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogErrNetWork.dismiss();
				}
			});
		}
	}

	// Shown when the account logs in elsewhere. On create it registers XG push with "*" and
	// unbinds the push alias for the saved account name unless it is the "-1" default; OK starts
	// AgainLoginTask with the stored credentials, Cancel signs out through BridgeService.
	public class ResultErrAllDialog extends Dialog {

		private TextView tvTitle, tvContent;
		private Button btnOK, btnCancel;

		private Context ctxt;
		private int clientType;
		private String clientName;
		private String time;

		public ResultErrAllDialog(Context context, int theme, String time,
								  int clientType, String clientName) {
			super(context, theme);
			ctxt = context;
			this.clientName = clientName;
			this.time = time;

		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.smssdk_send_msg_dialog);
			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
			XGPushManager.registerPush(ctxt, "*");
			String accountName = MySharedPreferenceUtil.getString(ctxt,
					"accountname", "-1");
			if (!accountName.equals("-1")) {
				PushManager.getInstance().unBindAlias(ctxt, accountName);
			}
			this.setCanceledOnTouchOutside(false);
			tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
			tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
			btnOK = (Button) findViewById(R.id.btn_dialog_ok);
			btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
			getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			String date = sDateFormat.format(new Date());
			tvTitle.setText(getString(R.string.message_notify_offlinenotify));
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.message_notify_offline_tips1));
			// The message is built from resource pieces around the other client's last login time
			// and client name.
			sb.append(time);
			sb.append(getString(R.string.message_notify_offline_tips2));
			sb.append(clientName
					+ getString(R.string.message_notify_offline_tips3));
			sb.append(getString(R.string.message_notify_offline_tips4));
			tvContent.setText(BridgeService.ToDBC(sb.toString()));
			btnOK.setText(getString(R.string.message_notify_offline_tips5));
			btnCancel.setText(getString(R.string.message_notify_offline_tips6));

			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startProgressDialog();
					new AgainLoginTask(accname, accpwd).execute();

				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogErrOnline.dismiss();
					BridgeService.SignOut(context);
				}
			});

		}
	}

	// Full-screen guide image; a tap closes it and stores isFirstComeIn false so isFirst does not
	// show it again.
	public class ShowWhatDialog extends Dialog {
		private GifImageView gifIv;
		private Context ctxt;

		public ShowWhatDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		public void onCreate(Bundle savedInstanceState) {
			this.setContentView(R.layout.frist_show_what_do_you_do);
			gifIv = (GifImageView) findViewById(R.id.gifiv);
			gifIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showNewDialog != null) {
						showNewDialog.dismiss();
					}
					SharedPreferences pre = context.getSharedPreferences(
							SHAREDPREFERENCES_FIRSTCOMEHERE, Context.MODE_PRIVATE);
					pre.edit().putBoolean("isFirstComeIn", false).commit();
				}
			});
		}
	}

	// Shows the guide only while the preference is still true (the default), as a system-alert
	// window pinned to the top with the size set by setParams.
	private void isFirst() {
		isFirstComeIn = context.getSharedPreferences(
				SHAREDPREFERENCES_FIRSTCOMEHERE, Context.MODE_PRIVATE)
				.getBoolean("isFirstComeIn", true);
		LogTools.LogWe("isFirst isFirstComeIn:" + isFirstComeIn);
		if (isFirstComeIn) {
			showNewDialog = new ShowWhatDialog(context, R.style.MyDialog);
			showNewDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			WindowManager.LayoutParams lp = showNewDialog.getWindow()
					.getAttributes();
			showNewDialog.getWindow().setGravity(Gravity.TOP);
			lp.y = 0;
			lp.x = 0;
			setParams(lp);
			showNewDialog.show();
		}
	}

	// 按屏幕可见区域设置弹窗宽高
	private void setParams(ViewGroup.LayoutParams lay) {
		// Height is the screen height minus the top of the visible frame: 1920 px with the frame
		// starting at 72 gives 1848.
		DisplayMetrics dm = new DisplayMetrics();
		showNewDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Rect rect = new Rect();
		View view = showNewDialog.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	// The dialog is created lazily; stopProgressDialog drops it, so each start after a stop builds
	// a new one.
	private void startProgressDialog() {
		if (LoginProgressDialog == null) {
			LoginProgressDialog = CustomProgressDialog.createDialog(context);
		}
		LoginProgressDialog.show();
	}

	private void stopProgressDialog() {
		if (LoginProgressDialog != null) {
			LoginProgressDialog.dismiss();
			LoginProgressDialog = null;
		}
	}

	// Reads UTF-8 lines and joins them without line separators; any failure returns null.
	public String readStream(InputStream inputStream) {
		String value = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			value = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public void ToastMake(int r) {
		Toast.makeText(context, getResources().getString(r), Toast.LENGTH_LONG)
				.show();
	}

	private void setPushOpen(boolean is) {
		SharedPreferences sp = context.getSharedPreferences("startPush",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("open", is).commit();
	}

	// Push defaults to enabled when the preference was never written.
	private boolean getPushStatus() {
		boolean is = context.getSharedPreferences("startPush",
				Context.MODE_PRIVATE).getBoolean("open", true);
		return is;
	}

	// Confirming calls ExitLoginDialog.exitLogin with the host activity; Cancel only closes the
	// dialog.
	private void showExitLoginDialog() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				CamerGridActivity.this.context);
		builder.setMessage(getResources().getString(R.string.exitlogin_again));
		builder.setPositiveButton(getResources().getString(R.string.str_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ExitLoginDialog.exitLogin(context, getActivity());
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	// Moves the doorbell snapshot request onto the UI thread before the password lookup.
	private Handler alramHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String did = (String) msg.obj;
			getCameraPwd(did);
		};
	};

	// What 1 sends the push user update with the bundle's DID and password; posted 800 ms after a
	// successful server update in CallBackGetCameraPam.
	private Handler changePushHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Bundle bundle = (Bundle)msg.obj;
					String did = bundle.getString("did");
					String pwd = bundle.getString("pwd");
					NativeCaller.TransferMessage(bundle.getString("did"), "set_update_push_user.cgi?loginuse=admin&loginpas="  + bundle.getString("pwd")+ "&user=admin&pwd=" + bundle.getString("pwd"), 1);
					break;
				default:
					break;
			}
		};
	};


	// 获取报警截图
	public void getDoorbellPicture(String did) {
		Message msg = new Message();
		msg.obj = did;
		alramHandler.sendMessage(msg);
	}

	// Scans every (DID, password) row and sends snapshot.cgi with res=0 to each row matching the
	// DID.
	private void getCameraPwd(String did) {
		dbUtil.open();
		Cursor cursor = dbUtil.getPwdCamera();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String strDID = cursor.getString(0);
				String pwd = cursor.getString(1);
				if (did.equals(strDID)) {
					NativeCaller
							.TransferMessage(
									did,
									"snapshot.cgi?"
											+ "&res=0&loginuser=admin&loginpas="
											+ pwd + "&user=admin&pwd=" + pwd,
									1);
				}
			}
		}
		cursor.close();
		dbUtil.close();
	}

	// camera_option 65535 is the default and means the extra was absent. Option 2 edits a camera
	// whose DID may have changed, option 5 changes the password, option 1 adds a camera; other
	// options are ignored here.
	class CameraInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int option = intent.getIntExtra("camera_option", 65535);
			if (option != 65535) {
				final String name = intent.getStringExtra("camera_name");
				final String did = intent.getStringExtra("cameraid");
				final String pwd = intent.getStringExtra("camera_pwd");
				LogTools.logW("CameraInfoReceiver option" + option
						+ ",camer_name:" + name + "did:" + did + " user:admin");

				if (did != null) {
					if (option == 2) {
						String push2 = intent.getStringExtra("camera_push2");
						final String strOldDID = intent
								.getStringExtra("camera_old_id");
						String account = "admin";
						final boolean isPwdSuessce = intent.getBooleanExtra(
								"isPwdSuessce", false);
						String oldPwd = null;
						if (isPwdSuessce) {
							oldPwd = intent.getStringExtra("oldpwd");
						}
						final String oldPwd1 = oldPwd;
						// The database row is looked up by the old DID and must be updated before
						// the adapter; only when both succeed is the camera reconnected and the
						// change sent to the server.
						if (UpdataCamera2db(strOldDID, name, did, account,
								pwd, "0", push2, "-1")) {
							if (listAdapter.UpdateCamera(strOldDID, name, did,
									account, pwd)) {
								listAdapter.notifyDataSetChanged();
								NativeCaller.StopPPPP(did);
								startPPPP(did, "admin", pwd);
								loginDB.open();
								loginDB.insertNoInspectDid(did, 0);
								loginDB.close();
								LocalCameraData.updateCameraInfo(did, name, pwd);
								new Thread() {
									@Override
									public void run() {
										String[] Parameters = { "updateDevs",
												LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
												name, pwd, did, "2" };
										String result = WebData
												.sendHttpMessge("updateDevs",
														Parameters);
										if (result != null
												&& !result.equals("")) {
											if (result.equals("-1")) {
												AddCameraResult
														.sendEmptyMessage(6);
											} else {
												JSONObject obj = null;
												try {
													obj = new JSONObject(result);
													int ret = obj
															.optInt("ret");
													int errcode = obj
															.optInt("errcode");
													// A successful server update posts TextHandler case
													// 2, which sends the push user update and then
													// reconnects; any other reply shows the edit failure
													// toast.
													if (ret == 0
															&& errcode == 0) {
														Message msg = TextHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putString("did",
																did);
														bunde.putString("pwd",
																pwd);
														bunde.putString("user",
																"admin");
														if (isPwdSuessce) {
															bunde.putString(
																	"oldPwd",
																	oldPwd1);
														}
														msg.obj = bunde;
														msg.what = 2;
														msg.sendToTarget();
													} else if (ret == 2) {
														TextHandler
																.sendEmptyMessage(4);
													} else {
														TextHandler
																.sendEmptyMessage(4);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									};
								}.start();
							}
						}
					} else if (option == 5) {
						// 修改密码
						UpdataCamera2db(did, name, did, "admin", pwd, "0", "2",
								"-1");
						// Password change: the DID stays the same, the reconnect happens at once,
						// and the server reply only chooses between the success and failure
						// toasts.
						listAdapter.UpdateCamera(did, name, did, "admin", pwd);
						LocalCameraData.updateCameraInfo(did, name, pwd);
						listAdapter.notifyDataSetChanged();
						NativeCaller.StopPPPP(did);
						startPPPP(did, "admin", pwd);
						loginDB.open();
						loginDB.insertNoInspectDid(did, 0);
						loginDB.close();
						new Thread() {
							@Override
							public void run() {
								String[] Parameters = { "updateDevs",
										LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
										name, pwd, did, "2" };
								String result = WebData.sendHttpMessge(
										"updateDevs", Parameters);
								if (result != null && !result.equals("")) {
									if (result.equals("-1")) {
										AddCameraResult
												.sendEmptyMessage(6);
									} else {
										JSONObject obj = null;
										try {
											obj = new JSONObject(result);
											int ret = obj.optInt("ret");
											int errcode = obj.optInt("errcode");
											if (ret == 0 && errcode == 0) {
												TextHandler.sendEmptyMessage(0);
											} else {
												TextHandler.sendEmptyMessage(1);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							};
						}.start();
					} else if (option == 1) {
						// 添加摄像机----------
						listAdapter.AddCamera(name, did, "admin", pwd, "0", 2,
								"0", 0);
						// The DID is marked as new so the first status 2 report syncs the camera
						// clock.
						isAddNewCamera = true;
						LocalCameraData.newAddCamera(did);
						LocalCameraData.newAddCamera(name, did, "admin", pwd);
						listAdapter.notifyDataSetChanged();
						addCamera2db(name, did, "admin", pwd, "0", "0", "0",
								"-1");
						startPPPP(did, "admin", pwd);
						loginDB.open();
						loginDB.insertNoInspectDid(did, 0);
						loginDB.close();
						tags.add(did);

						int count = listAdapter.getCount();
						LogTools.logW("本地添加成功!" + count);
						String systemVer = MySharedPreferenceUtil.getSystemVer(
								context, did);
						// For alarm cameras, judged by the saved system version, a second row with
						// push2 "1" is created and the server is told push "1".
						if (SystemVer.isAlarmCamera(did, systemVer)) {
							addCamera2db(name, did, "admin", pwd, "0", "0", "1",
									"-1");
							new Thread() {
								@Override
								public void run() {
									String[] Parameters = {
											"updateDevs",
											LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
											name, pwd, did, "1" };
									WebData.sendHttpMessge("updateDevs",
											Parameters);
								};
							}.start();
						}
						// A count of 1 means this is the first camera, so the first-add panel is
						// hidden.
						if (count == 1) {
							haveCameraHandler.sendEmptyMessage(0);
						}
						new Thread() {
							@Override
							public void run() {
								String[] Parameters = { "addDevs",
										LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
										did, name, "admin", pwd, "1" };
								String result = WebData.sendHttpMessge(
										"addDevs", Parameters);
								if (result != null && !result.equals("")) {
									if (result.equals("-1")) {
										AddCameraResult
												.sendEmptyMessage(6);
									} else {
										JSONObject obj = null;
										try {
											obj = new JSONObject(result);
											int ret = obj.optInt("ret");
											int errcode = obj.optInt("errcode");
											// addDevs replies map to AddCameraResult: ret 0 and
											// errcode 0 give 0; ret 2 gives 5 for errcode 19, 1
											// for 3 and 3 for 15; other replies and an empty reply
											// give 3, and "-1" gives 6.
											if (ret == 0 && errcode == 0) {
												AddCameraResult
														.sendEmptyMessage(0);
											} else if (ret == 2) {
												if (errcode == 19) {
													AddCameraResult
															.sendEmptyMessage(5);
												} else if (errcode == 3) {
													AddCameraResult
															.sendEmptyMessage(1);
												} else if (errcode == 15) {
													AddCameraResult
															.sendEmptyMessage(3);
												}
											} else {
												AddCameraResult
														.sendEmptyMessage(3);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								} else {
									AddCameraResult
											.sendEmptyMessage(3);
								}
							}
						}.start();
					}
				}
			}
		}
	}

	// Returns true only when the database reports the row updated.
	private boolean UpdataCamera2db(String oldDID, String name, String did,
									String user, String pwd, String push1, String push2,
									String doorpush) {
		boolean bRes = false;
		dbUtil.open();
		if (dbUtil.updateCamera(oldDID, name, did, user, pwd, push1, push2,
				doorpush)) {
			bRes = true;
		}
		dbUtil.close();
		return bRes;
	}

	private void getDismiss() {
	}

	// Creates the row with the given values and "-1" as the last column.
	private void addCamera2db(String name, String did, String user, String pwd,
							  String linktype, String push1, String push2, String door_push) {
		dbUtil.open();
		dbUtil.createCamera(name, did, user, pwd, linktype, push1, push2,
				door_push, "-1");
		dbUtil.close();
	}

	private int currentVolume;
	private android.media.AudioManager mAudioManager;

	// Sends the push user update while the connection is still open and stops the connection about
	// a second later through stopppppHandler; the camera leaves the adapter and memory at once,
	// and an empty list brings back the first-add panel.
	public class MyDelBroadReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DEL_ACTION)) {
				final String backDid = intent.getStringExtra("DID");
				CameraParamsBean bean = listAdapter
						.getCameraParams(backDid);
				final String pwd = bean.getPwd();
				NativeCaller
						.TransferMessage(backDid,
								"set_update_push_user.cgi?loginuse=admin&loginpas="
										+ pwd + "&user=admin&pwd=" + pwd, 1);
				if (tags.contains(backDid)) {
					tags.remove(backDid);
				}
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = stopppppHandler.obtainMessage();
						msg.what = 1;
						msg.obj = backDid;
						msg.sendToTarget();
					}
				}.start();
				listAdapter.delCamera(backDid);
				LocalCameraData.delCamera(backDid);
				int count = listAdapter.getCount();
				if (count == 0) {
					noCameraHandler.sendEmptyMessage(0);
				}
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	Handler stopppppHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String backDid = (String) msg.obj;
					NativeCaller.StopPPPP(backDid);
					break;
				default:
					break;
			}
		}
	};

	class listviewTypeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public interface HistoryInterface {
		void interHistory();
	}

	public interface RegisPushInterface {
		void regisPush();
	}

	/*********************************************************************************************
	 * 请求传感器接口
	 *********************************************************************************************/
	private boolean isnvs = false;
	// Stores each received Sensor in the database on the UI thread, bound to its device uid.
	private Handler nvssensorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Sensor sensor = (Sensor) msg.obj;
			String uid = sensor.getBinddevice();
			int sensorid = sensor.getId();
			String sensorname = sensor.getName();
			int sensortype = sensor.getType();
			int sensorid1 = sensor.getSensorid1();
			int sensorid2 = sensor.getSensorid2();
			int sensorid3 = sensor.getSensorid3();
			LogTools.LogWe("添加传感器到数据库：" + uid + ",sensorid:" + sensorid
					+ ",snesorname:" + sensorname + ",sensortype:" + sensortype);
			dbUtil.open();
			dbUtil.addSensorToDb(uid, sensorid, sensorname, sensortype,
					sensorid1, sensorid2, sensorid3);
			dbUtil.close();
		}
	};
	// What 1 starts the looping alarm sound and 2 stops it.
	public Handler MediaPlayerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			sensorAlarmSound(what);
		}
	};

	// Broadcasts camera_option 7 on the camera info action; CameraInfoReceiver itself has no
	// branch for 7.
	private Handler updateSensorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent in = new Intent();
			in.setAction("object.ipcam.client.camerainforeceiver");
			in.putExtra("camera_option", 7);
			if (context != null) {
				context.sendBroadcast(in);

				LogTools.LogWe("sensor over");
			}
		};
	};

	// A reply with id 0 clears the stored sensors of the DID first, and id 31 schedules the option
	// 7 broadcast 1.5 s later.
	@Override
	public void CallBackMessage(String did, String resultPbuf, int cmd,
								int sensorid1, int sensorid2, int sensorid3, int sensortype,
								int sensorstatus, int presetid, int id) {
		if (id == 0) {
			LogTools.LogWe("第一次返回清空数据库:" + did);
			dbUtil.open();
			dbUtil.deleteSensorByUID(did);
			dbUtil.close();
		}
		if (id == 31) {
			updateSensorHandler.sendMessageDelayed(new Message(), 1500);
		}
		// A non-zero cmd stores the sensor: always for NVS devices, otherwise only when the three
		// ids are neither all 0 nor all 0xff; (0,0,0) and (255,255,255) are skipped, (1,0,0) is
		// stored.
		if (cmd != 0) {
			// add sensor

			if (LocalNVSData.isNVs(did)) {
				Message msg = new Message();
				Sensor sensor = new Sensor();
				sensor.setId(id);
				sensor.setBinddevice(did);
				sensor.setName(resultPbuf);
				sensor.setStatus(sensorstatus);
				sensor.setPresetid(presetid);
				sensor.setType(sensortype);
				sensor.setSensorid1(sensorid1);
				sensor.setSensorid2(sensorid2);
				sensor.setSensorid3(sensorid3);
				msg.obj = sensor;
				nvssensorHandler.sendMessage(msg);
			} else if ((sensorid1 != 0 || sensorid2 != 0 || sensorid3 != 0)
					&& (sensorid1 != 0xff || sensorid2 != 0xff || sensorid3 != 0xff)) {
				Message msg = new Message();
				Sensor sensor = new Sensor();
				sensor.setId(id);
				sensor.setBinddevice(did);
				sensor.setName(resultPbuf);
				sensor.setStatus(sensorstatus);
				sensor.setPresetid(presetid);
				sensor.setType(sensortype);
				sensor.setSensorid1(sensorid1);
				sensor.setSensorid2(sensorid2);
				sensor.setSensorid3(sensorid3);
				msg.obj = sensor;
				nvssensorHandler.sendMessage(msg);
			}

		}

	}

	/***********************************************************************************************
	 * 门铃
	 ***********************************************************************************************/
	@Override
	public void getDoorBellData(final String did, byte[] data, int len) {
		BridgeService.setDoorBellToNull();
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
		if (bmp == null) {
			Log.e(TAG, "报警抓图失败!");
		} else {
			takePicture(bmp, did);
		}

	}

	/**
	 * 保存本地截图
	 * 
	 * @param bmp
	 * @param did
	 */
	private void takePicture(final Bitmap bmp, final String did) {
		new Thread() {
			@Override
			public void run() {
				savePicToSDcard(bmp, did);
			}
		}.start();
	}

	// Synchronized so concurrent doorbell saves run one at a time; the name holds the date to the
	// minute, so two pictures of one DID within a minute share a file. A successful write adds a
	// database row and opens the picture screen with a seconds timestamp.
	private synchronized void savePicToSDcard(Bitmap bmp, String did) {
		String strDate = getStrDate();
		File file;
		LogTools.logW("门铃抓图takepicture did:" + did);
		FileOutputStream fos = null;
		try {
			File div = new File(Environment.getExternalStorageDirectory(),
					"eye4/sensorDoor_pic");
			if (!div.exists()) {
				div.mkdirs();
			}
			file = new File(div, strDate + "_" + did + ".jpg");
			fos = new FileOutputStream(file);
			if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				fos.flush();
				dbUtil.open();
				dbUtil.createSensorPic(did, file.getAbsolutePath(), "picture",
						strDate);
				dbUtil.close();
				Intent it = new Intent(context, ShowDoorBellPicture.class);
				it.putExtra("time", getDoorTakePictureTime());
				it.putExtra("path", file.getAbsolutePath());
				startActivity(it);
			}
		} catch (Exception e) {
			Log.d(TAG, "exception:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getDoorTakePictureTime() {
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = f.format(d);
		return strDate;
	}

	private String getStrDate() {
		Date d = new Date();
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = f.format(d);
		return strDate;
	}

	/***********************************************************************************************
	 * 传感器监听类
	 **********************************************************************************************/

	private Handler SensorStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String did = b.getString("did");
			int isArming = b.getInt("isArming");
			LocalCameraData.UpdataSensorStatus(did, isArming);
		}
	};

	MediaPlayer sensorMediaPlayer = null;

	// Reads armsetstatus from the reply; when it is missing spitValue returns "-1", which parses
	// to -1.
	public void setSensorStatus(String did, String resultPbuf) {
		Log.i(TAG, "CameraGridActivity 传感器状态返回:" + resultPbuf + "--" + "did======"
				+ did);
       int isArming;
       String armsetstatus = spitValue(resultPbuf, "armsetstatus=");
       isArming =Integer.valueOf(armsetstatus);
       LogTools.logW("获取布撤防状态:"+isArming);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("did", did);
		b.putInt("isArming", isArming);
		msg.setData(b);
		SensorStatusHandler.sendMessage(msg);
	}

	// Splits on ';', trims, drops a leading "var " and returns the text after the first '=' of the
	// first matching item; "var armsetstatus=1;" gives "1", and no match gives "-1". Quotes around
	// the value are kept.
	private String spitValue(String name, String tag) {
		String[] strs = name.split(";");
		String s = "-1";
		String str1;
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i].trim();
			if (str.startsWith("var ")) {
				str1 = str.substring(4, str.length());
			} else {
				str1 = str;
			}
			if (str1.startsWith(tag)) {
				s = str1.substring(str1.indexOf("=") + 1);
				return s;
			}
			
		}
		return s;
	}

	// Returns the single character after the last '=', minus any quote; "a=7" gives "7".
	public String ScanfString(String str) {
		String newstr = str.substring(str.lastIndexOf('=') + 1,
				str.lastIndexOf("=") + 2);
		if (str.indexOf("\"") > 0) {
			newstr = newstr.replace("\"", "");
		}
		return newstr;
	}

	public void setAlarm(int position, int status) {
		LogTools.logW("布撤防:" + status);

	}

	// Action 5 maps to armed (1), 6 to disarmed (0) and anything else to -1; with isPlay the alarm
	// sound is also stopped.
	public void changeCameraSensorStatus(String did, int sensoraction,
			boolean isPlay) {
		LogTools.logW("布撤防状态改变:" + sensoraction + ",isPlay:" + isPlay);
		int isArming = -1;
		if (sensoraction == 5) {// 布防
			isArming = 1;
			if (isPlay) {
				PlaySound(1, 0);
				MediaPlayerHandler.sendEmptyMessage(2);
			}

		} else if (sensoraction ==6 ) {// 撤防
			isArming = 0;
			if (isPlay) {
				PlaySound(0, 0);
				MediaPlayerHandler.sendEmptyMessage(2);
			}
		}
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("did", did);
		b.putInt("isArming", isArming);
		msg.setData(b);
		SensorStatusHandler.sendMessage(msg);
	}

	// Only id 2 selects a sound; ids 0 and 1 leave soundID at -1, so nothing plays for them.
	private void PlaySound(int id, int count) {
		int soundID = -1;
		switch (id) {
		case 0:
			isZh();
			break;
		case 1:
			isZh();
			break;
		case 2:
			soundID = R.raw.sensor_alarm;
			break;
		default:
			break;
		}
		if (soundID != -1) {
			LinkCameraSound.getInstance().playSound(soundID, count, context);
		}
	}

	// Starts the looping alarm sound; posted by changeCameraAlrmStatus when isPlay is true.
	Handler AlrmStatusHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			MediaPlayerHandler.sendEmptyMessage(1);
		};
	};

	public void changeCameraAlrmStatus(String did, Context c, boolean isPlay) {
		if (isPlay) {
			Message msg = new Message();
			msg.obj = did;
			AlrmStatusHandler.sendMessage(msg);
		}
	}

	// Start saves the music volume, raises it to maximum and loops the alarm; stop restores the
	// saved volume and releases the player. A second start while playing does nothing, and errors
	// on stop are ignored.
	public void sensorAlarmSound(int sensorStart) {
		if (sensorStart == 1) {
			if (sensorMediaPlayer == null) {
				mAudioManager = (AudioManager) getActivity().getSystemService(
						Context.AUDIO_SERVICE);
				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						AudioManager.FLAG_VIBRATE);
				sensorMediaPlayer = MediaPlayer.create(context,
						R.raw.sensor_alarm);
				sensorMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
				sensorMediaPlayer.setLooping(true);
				sensorMediaPlayer.start();
			}
		}
		try {
			if (sensorStart == 2
					&& sensorMediaPlayer != null) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, AudioManager.FLAG_VIBRATE);
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {

		}
	}

	public void changetCameraLowbatStatus(String did, String name,
			int headcmd, int selfcmd, int linkpreset, int sensortype,
			int sensoraction, int channel, int sensorid1, int sensorid2,
			int sensorid3, boolean isPlay) {
	}

	public void changetCameraLowbat(String did, String lowname) {
	}

	// Stops the alarm sound only when isPlay is true.
	public void stopAlarm(String did, boolean isPlay) {
		if (isPlay) {
			MediaPlayerHandler.sendEmptyMessage(2);
		}
	}

	/** 将服务器获取的数据保存到数据库 和 本地数据列表 */
	private Handler upDateDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			// Cases 0 and 6 hide the loading bar and show the add button; case 1 only redraws the
			// list.
			case 0:
				getCameraBar.setVisibility(View.GONE);
				btnAdd.setVisibility(View.VISIBLE);
				break;
			case 1:
				listAdapter.notifyDataSetChanged();
				break;
			case auto_login_faile_what:
				Toast.makeText(context, getResources().getText(R.string.login_faile_wrongpwd), 5000).show();
				break;
			// Writes the server's name, password and push values into the existing camera row.
			case 3:
				Bundle b = msg.getData();
				String name = b.getString("camera_name");
				String did = b.getString("cameraid");
				String pwd = b.getString("camera_pwd");
				String push1 = b.getString("camera_push1");
				String push2 = b.getString("camera_push2");
				String doorPush = b.getString("door_push");
				dbUtil.open();
				dbUtil.updateCamera(did, name, did, "admin", pwd,
						push1, push2, doorPush);
				dbUtil.close();
				break;
			// The row insert and the connection start run on a worker thread, in that order, while
			// the list redraws at once.
			case 4:
				Bundle newdata = msg.getData();
				final String newname = newdata.getString("camera_name");
				final String newdid = newdata.getString("cameraid");
				final String newpwd = newdata.getString("camera_pwd");
				final String newpush1 = newdata.getString("camera_push1");
				final String newpush2 = newdata.getString("camera_push2");
				final String doorPush1 = newdata.getString("door_push");
				new Thread() {
					public void run() {
						dbUtil.open();
						dbUtil.createCamera(newname, newdid, "admin", newpwd,
								"0", newpush1, newpush2, doorPush1, "-1");
						dbUtil.close();
						startPPPP(newdid, "admin", newpwd);
					};
				}.start();
				listAdapter.notifyDataSetChanged();
				break;
			// Stops the connection and removes the camera from the adapter, memory and camera
			// table.
			case 5:
				String deleteDid = (String) msg.obj;
				NativeCaller.StopPPPP(deleteDid);
				listAdapter.delCamera(deleteDid);
				LocalCameraData.delCamera(deleteDid);
				dbUtil.open();
				dbUtil.deleteCamera(deleteDid);
				dbUtil.close();
				listAdapter.notifyDataSetChanged();
				break;
			case 6:
				getCameraBar.setVisibility(View.GONE);
				btnAdd.setVisibility(View.VISIBLE);
				break;
			// Each NVS list callback arrives here. The first message of a batch loads the NVS
			// unit's stored cameras into nvsLocalCameraMap; isEnd 2 deletes all of them and ends
			// the batch.
			case 7:
				Bundle nvsaddMsg = msg.getData();
				String camDid = nvsaddMsg.getString("cameraid");
				String camName = nvsaddMsg.getString("camera_name");
				String camPwd = nvsaddMsg.getString("camera_pwd");
				String nvsdid = nvsaddMsg.getString("nvsid");
				int isEnd = nvsaddMsg.getInt("isEnd", -1);
				if (!isNeedGetData) {
					isNeedGetData = true;
					dbUtil.open();
					Cursor nvscameradid = dbUtil.getCameraByNVSUID(nvsdid);
					if (nvscameradid != null) {
						while (nvscameradid.moveToNext()) {
							String nvsBinddid = nvscameradid.getString(0);
							if (nvsBinddid != null) {
								nvsLocalCameraMap.add(nvsBinddid);
								LogTools.LogWe("db query ing nvsLocalCameraMap:"
										+ nvsLocalCameraMap);
							}
						}
					}
					nvscameradid.close();
					dbUtil.close();
				}
				if (isEnd == 2) {
					Iterator<String> it = nvsLocalCameraMap.iterator();
					while (it.hasNext()) {
						String s1 = it.next();
						System.out.println("nvs没有摄像机返回删除本地:" + s1);
						NativeCaller.StopPPPP(s1);
						dbUtil.open();
						dbUtil.deleteNVSCamera(s1);
						dbUtil.close();
						listAdapter.delCamera(s1);
						LocalCameraData.delCamera(s1);
					}
					listAdapter.notifyDataSetChanged();
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
					return;
				}
				// 判断本地存在不存在摄像机
				int result = listAdapter.sourceIsFromNVS(camDid, camName,
						camPwd);// 1 更新 2 需要添加 0 密码不一样
				// sourceIsFromNVS returns 1 to update the stored row, 2 when the camera is new
				// (added and connected) and 0 when the password differs (reconnected and updated).
				if (result == 1) {
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camName, camDid, "admin", camPwd);
					dbUtil.close();
					LogTools.LogWe("来自nvs更新：" + camDid);
				} else if (result == 2) {
					listAdapter
							.AddCamera(camName, camDid, "admin", camPwd, "0", 2, "1",0);
					LocalCameraData.AddCamera(camName, camDid, "admin", camPwd,
							"0", "1");
					startPPPP(camDid, "admin", camPwd);
					dbUtil.open();
					dbUtil.addNVSCameraToDb(nvsdid, camDid, camName, "admin",
							camPwd);
					dbUtil.close();
					LogTools.LogWe("来自nvs新增：" + camDid);
				} else if (result == 0) {
					NativeCaller.StopPPPP(camDid);
					startPPPP(camDid, "admin", camPwd);
					dbUtil.open();
					dbUtil.updateNVSDBCamera(camName, camDid, "admin", camPwd);
					dbUtil.close();
					LogTools.LogWe("来自nvs密码不一样：" + camDid);
				}
				nvsCallBackCameraMap.add(camDid);
				LogTools
						.LogWe("接受ing nvsCallBackCameraMap：" + nvsCallBackCameraMap);
				// isEnd 1 closes the batch: stored cameras that were not reported are deleted.
				// With stored {X, Y} and callbacks X then Z (isEnd 1), Y is deleted and Z added.
				if (isEnd == 1) {
					LogTools.LogWe("com nvsLocalCameraMap:" + nvsLocalCameraMap
							+ "///////////nvsCallBackCameraMap"
							+ nvsCallBackCameraMap);
					Iterator<String> it = nvsLocalCameraMap.iterator();
					while (it.hasNext()) {
						String s1 = it.next();
						System.out.println("s1:"+s1);
						if (!nvsCallBackCameraMap.contains(s1)) {
							System.out.println("删除本地多余:" + s1);
							NativeCaller.StopPPPP(s1);
							dbUtil.open();
							dbUtil.deleteNVSCamera(s1);
							dbUtil.close();
							listAdapter.delCamera(s1);
							LocalCameraData.delCamera(s1);
						}
					}
					nvsCallBackCameraMap.clear();
					nvsLocalCameraMap.clear();
					isNeedGetData = false;
				}
				listAdapter.notifyDataSetChanged();
				break;
			// Removes an NVS-bound camera, deleting its row from the NVS camera table.
			case 8:
				String deletenvsDid = (String) msg.obj;
				NativeCaller.StopPPPP(deletenvsDid);
				listAdapter.delCamera(deletenvsDid);
				LocalCameraData.delCamera(deletenvsDid);
				dbUtil.open();
				dbUtil.deleteNVSCamera(deletenvsDid);
				dbUtil.close();
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	// Case 0 shows the retry dialog as a system-alert window; case 1 hides the loading bar and the
	// add button and shows the network-error button.
	Handler NetWorkErrHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
				case 0:
					dialogErrNetWork = new NetWorkErrDialog(
							CamerGridActivity.this.context, R.style.ResultErrDialog,
							"a", 1, "a");
					dialogErrNetWork.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialogErrNetWork.show();
					break;
				case 1:
					/*网络错误*/
					getCameraBar.setVisibility(View.GONE);
					btnAdd.setVisibility(View.GONE);
					net_errButton.setVisibility(View.VISIBLE);

					break;
				default:
					break;
			}
		};
	};

	// Builds ResultErrAllDialog from the bundle sent by the 1001 branch of the login task.
	Handler resultErrHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = (Bundle) msg.obj;
			String time = bundle.getString("time");
			int type = bundle.getInt("type");
			String name = bundle.getString("name");
			dialogErrOnline = new ResultErrAllDialog(context,
					R.style.ResultErrDialog, time, type, name);
			dialogErrOnline.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialogErrOnline.show();
		};
	};

	// Posted after each successful login to register push on the UI thread.
	private Handler regisXGpush = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			regisPush.regisPush();
		};
	};

	// Cameras reported for the NVS unit in the current batch; cleared when the batch ends.
	public Set<String> nvsCallBackCameraMap = new HashSet<String>();// 返回的NVS下的摄像机

	// Cameras stored for the NVS unit, loaded on the first message of a batch; cleared when the
	// batch ends.
	public Set<String> nvsLocalCameraMap = new HashSet<String>();// 本地数据库中NVS下的摄像机

	// True while an NVS list batch is in progress, so the stored cameras are loaded only once per
	// batch.
	public boolean isNeedGetData = false;

	/*********************************************************************************************
	 * 门
	 *********************************************************************************************/
	public void CallBackDoorStatusMessage(String did, String name,
										  int headcmd, int selfcmd, int linkpreset, int sensortype,
										  int sensoraction, int channel, int sensorid1, int sensorid2,
										  int sensorid3) {
		LogTools.LogWe("门的开关状态:" + did + ",sensoraction:" + sensoraction);
	}

	/*********************************************************************************************
	 * NVS
	 *********************************************************************************************/
	@Override
	public void nvsCameraListback(String did, String camName, int camNum,
								  String camDid, String camUser, String camPwd, int bend) {
		LogTools.LogWe("nvsCameraListback did:" + did + ",camdid:" + camDid
				+ ",bEnd:" + bend);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("nvsid", did);
		b.putString("cameraid", camDid);
		b.putString("camera_name", camName);
		b.putString("camera_pwd", camPwd);
		b.putInt("isEnd", bend);
		msg.setData(b);
		msg.what = 7;
		upDateDataHandler.sendMessage(msg);
	}

	/*********************************************************************************************
	 * 更新设备类型
	 ********************************************************************************************/

	private Handler DeviceTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String did = b.getString("did");
			String type = b.getString("type_link");
			int type_zoom = b.getInt("type_zoom");
			final String mac = b.getString("mac");
			String defense = b.getString("type_denfense");
			int devicetype = Integer.valueOf(type);
			int devicetype_denfese = 0;
			if (defense != null && !defense.equals("-1")) {
				devicetype_denfese = Integer.valueOf(defense);
			}
			LocalCameraData.upDateCameraDeviceTypeLink(did, type);
			listAdapter.UpdataCameraDeviceType(did, type, type_zoom);
			dbUtil.open();
			dbUtil.updateCameraInfo(did, type, mac, devicetype_denfese,
					type_zoom);
			dbUtil.close();
			if (devicetype == 1) {
				CameraParamsBean bean = listAdapter
						.getCameraParams(did);
				String pwd = bean.getPwd();
				String mg = "get_sensorlist.cgi?loginuse=admin&loginpas="
						+ pwd + "&user=admin&pwd=" + pwd;
				NativeCaller.TransferMessage(did, mg, 1);
			}
		}
	};

	// Handles only cmd 24577. Saves the system version, strips quotes from the MAC, records the
	// stream type via getIsH264, and turns upnp_status into a link type and zoom flag for
	// DeviceTypeHandler.
	public void CallBackGetStatus(final String did, String resultPbuf, int cmd) {
		if (cmd == 24577) {
			CameraParamsBean bean = listAdapter
					.getCameraParams(did);
			String pwd = bean.getPwd();
			String cameraType = spitValue(resultPbuf, "upnp_status=");
			String cameraSysver = spitValue(resultPbuf, "sys_ver=");
			MySharedPreferenceUtil.saveSystemVer(context, did, cameraSysver);
			String cameramac = spitValue(resultPbuf, "mac=");
			String cameraDefense = spitValue(resultPbuf, "defense_plan=");
			LocalCameraData.upDateCameraSystemFrim(did, cameraSysver);
			if (cameramac.length() > 2 && cameramac.startsWith("\"")) {
				cameramac = cameramac.substring(1, cameramac.length() - 1);
			}
			if (cameraSysver != null) {
				getIsH264(did, cameraSysver);
			}
			if (cameraType.length() == 0 || cameraType == null) {
				return;
			}
			if (cameraType.equals("0") || cameraType == "0") {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("did", did);
				b.putString("type_link", "0");
				b.putInt("type_zoom", 0);
				b.putString("mac", cameramac);

				msg.setData(b);
				DeviceTypeHandler.sendMessage(msg);
			} else {
				// Bit 16 sets type14, bit 15 type15 and bit 23 the zoom flag: 65536 gives type
				// "1", 32768 gives "2", and 8388608 gives type "0" with zoom 1. Integer.MAX_VALUE
				// clears type14, so it gives "2" with zoom 1.
				int intType = Integer.parseInt(cameraType);
				int type14 = (intType >> 16) & 1;
				int type15 = (intType >> 15) & 1;
				if (intType == Integer.MAX_VALUE) {
					type14 = 0;
				}
				if (type14 == 1 || type15 == 1) {
					BridgeService.setSensorListInterface(this);
				}
				int type_zoom = (intType >> 23) & 1;
				String type = type14 + "";
				if (type14 == 0 && type15 == 1) {
					type = "2";
				}
				if (cameraType.equals("0")) {
					type_zoom = 0;
				}

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("did", did);
				b.putString("type_link", type);
				b.putInt("type_zoom", type_zoom);
				b.putString("type_denfense", cameraDefense);
				b.putString("mac", cameramac);
				msg.setData(b);
				DeviceTypeHandler.sendMessage(msg);
			}

		}

	}

	// Deletes the DID's check row first so the factory-parameter query is not repeated. With
	// support_pigeon_push present, the single character after it becomes push1, the camera is sent
	// set_factory_param with Custom.pushservice, and the server is told push2.
	public void CallBackGetCameraPam(final String did, String resultPbuf, int cmd) {
		LogTools.LogWe("CallBackGetCameraPam------------------:删除此uid的未检测信息");
		loginDB.open();
		loginDB.deleteCheck(did);
		loginDB.close();
		if (resultPbuf.contains("support_pigeon_push=")) {
			final String pushV = resultPbuf.substring(resultPbuf
					.indexOf("support_pigeon_push=")
					+ "support_pigeon_push=".length(), resultPbuf
					.indexOf("support_pigeon_push=")
					+ "support_pigeon_push=".length() + 1);
			dbUtil.open();
			dbUtil.updateCameraPush1(did, pushV);
			final String push2 = dbUtil.fetchAllCamerasPush(did);
			dbUtil.close();

			CameraParamsBean bean = listAdapter
					.getCameraParams(did);
			final String name = bean.getName();
			final String pwd = bean.getPwd();
			NativeCaller.TransferMessage(did,
					"set_factory_param.cgi?alarm_server="
							+ Custom.pushservice + "&loginuse=admin&loginpas="
							+ pwd + "&user=admin&pwd=" + pwd , 1);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] Parameters = { "updateDevs",
							LoginData.LOGIN_SUCESS_AUTHKEY_NEW, name, pwd, did, push2 };
					String result = WebData.sendHttpMessge(
							"updateDevs", Parameters);
					if (result != null && !result.equals("")) {
						if (result.equals("-1")) {
							AddCameraResult
									.sendEmptyMessage(6);
						} else {
							JSONObject obj = null;
							try {
								obj = new JSONObject(result);
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								// A successful server update posts the push user update 800 ms
								// later; ret 2 shows toast 1, and any other reply shows toast 0
								// followed by the logout prompt.
								if (ret == 0 && errcode == 0) {
									try {
										Thread.sleep(800);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Bundle bundle = new Bundle();
									bundle.putString("did", did);
									bundle.putString("pwd", pwd);
									Message msg = changePushHandler.obtainMessage();
									msg.what = 1;
									msg.obj = bundle;
									msg.sendToTarget();
								} else if (ret == 2) {
									TextPushHandler.sendEmptyMessage(1);
								} else {
									TextPushHandler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();


		} else {
			dbUtil.open();
			dbUtil.updateCameraPush1(did, "0");
			dbUtil.close();
		}
		dbUtil.open();
		// Door push is stored as "1" or "0" from the reply, and "-1" when the key is absent.
		if (resultPbuf.contains("support_doorbell_push=1")) {
			dbUtil.updateCameraDoorPush(did, "1");
		} else if (resultPbuf.contains("support_doorbell_push=0")) {
			dbUtil.updateCameraDoorPush(did, "0");
		} else if (!resultPbuf.contains("support_doorbell_push")) {
			dbUtil.updateCameraDoorPush(did, "-1");
		}
		dbUtil.close();

		// A pigeon push digit above 1 stores WX push "1", otherwise "0"; "support_pigeon_push=3"
		// stores push1 "3" and WX "1".
		if (resultPbuf.contains("support_pigeon_push=")) {
			String wx = resultPbuf.substring(resultPbuf.indexOf("support_pigeon_push=") + "support_pigeon_push=".length(), resultPbuf.indexOf("support_pigeon_push=") + "support_pigeon_push=".length() + 1);
			if (wx != null) {
				dbUtil.open();
				if (Integer.parseInt(wx) > 1)
					dbUtil.updateCameraPushWX(did, "1");
				else
					dbUtil.updateCameraPushWX(did, "0");
				dbUtil.close();
			}
		}
	}

	private void getIsH264(String did, String sysver) {
		int nCameraType = 0;
		String temp[] = sysver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[1]);
			if (n <= 9 & n >= 1) {
				int m = Integer.parseInt(temp[2]);
				if (m > 40 || m < 0) {
					if (m == 128) {
						nCameraType = 0;
					} else if (m == 64 || m == 192) {
						nCameraType = 64;
					}
				} else {
					nCameraType = 0;
				}
			} else {
				if (n == 100) {
					nCameraType = 64;
				} else {
					nCameraType = 65;
				}
			}
		} else {
			nCameraType = 65;
		}
		MySharedPreferenceUtil.savePackName(context, did + "_" + "cameratype",
				nCameraType + "");

	}

	// Returns 1 for Wi-Fi, 3 for mobile with extra info "cmnet", 2 for other mobile extra info,
	// and -1 for no context, no active network, other network types or mobile without extra info.
	public int getAPNType(Context context) {
		int netType = -1;
		if (context == null) {
			return -1;
		}
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return -1;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() != null) {
				if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
					netType = 3; // cmnet上网
				} else {
					netType = 2; // wap手机上网
				}
			}

		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1; // wifi上网
		}
		return netType;

	}

	// The back key finishes the host activity; returning false leaves the event unconsumed in
	// every case.
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode ==KeyEvent.KEYCODE_BACK){
				Log.e("vst","back");
				/*点击返回退出程序*/
				frament.finish();
			}
			else{
				Log.e("vst","back not");
			}
			return false;
		}
	}

	// A tap on a row opens playback for that position with isAlarm 0.
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		Log.i(TAG, "onItemClick:" + position);
		goPlayActivity(position, 0);
	}

}
