/*
 * Shows the signed-in user's devices in three sections: local cameras from LocalCameraData, smart
 * devices from DevLocationInfo, and NVS units whose binding list is downloaded over HTTP and
 * delivered to OnData. Several Handlers move work onto the main thread. refrashhandler rebuilds
 * the visible lists, cameralistHandler applies camera status changes, and deleteHandler runs a
 * camera delete on a worker thread whose outcome msgHandler applies to the databases, files and
 * other screens. Two bound services feed the screen: BridgeService is handed this activity once
 * connected, and AutoService supplies the location data that goAddDevActivity reads. Edits to
 * camera info come back as broadcasts to CameraInfoReceiver.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.NVSURLBean;
import com.example.smartlife.util.ConnectAp;
import com.example.smartlife.util.DownUtil;
import com.example.smartlife.util.Json;
import com.example.smartlife.util.NVSHttpUrl;

import elle.home.app.AutoService;
import elle.home.app.view.SizeAdjustingTextView;
import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.hal.GetSSID;
import elle.home.hal.UdpCheckNewThread;
import elle.home.hal.WifiAdmin;
import vstc.eye4zx.smart.WifiSingleGoodsDetailActivity;
import elle.home.partactivity.NVSInfoActivity;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;
import elle.home.utils.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.p2pipcam.adapter.DMCameraAdapter;
import object.p2pipcam.adapter.MessageListNotificationAdapter;
import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MIUIUtils;
import vstc.eye4zx.widgets.MyListView;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemValue;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.cameradd.CameraAddMainActivity;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;
import vstc.eye4zx.fragment.MenuFragment;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.sqlite.LoginTokenDB;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as its own DownUtil callback for the NVS download and as the timeout listener for the
 * progress dialog shown during a camera delete.
 */
@SuppressLint("HandlerLeak") public class DeviceManagerActivity extends GlobalActivity
		implements View.OnClickListener, DownUtil.onDataCallback, AdapterView.OnItemLongClickListener, CustomProgressDialog.OnTimeOutListener {

	protected static final String TAG = "DeviceManagerActivity";
	private String username;
	private String password;
	private Context context;
	private ScrollView scrollView;
	private RelativeLayout back_llt;
	private RelativeLayout add_llt;
	/**
	 * Bundle key that setPPPPMsgNotifyData writes and cameralistHandler reads; both sides must use
	 * the same key.
	 */
	private static final String STR_MSG_PARAM = "msgparam";
	private LinearLayout camera_llt;
	private LinearLayout nvs_llt;
	private LinearLayout smart_llt;
	
	private MyListView camera_listview;
	private MyListView smart_listview;
	private ListViewAdapter mAdapter;
	private DMCameraAdapter mnAdapter_camera;
	private MessageListNotificationAdapter mnAdapter_nvs;
	/**
	 * Each use opens the database, does one operation and closes it again.
	 */
	private DatabaseUtil dbUtil;

	/**
	 * Stays null until mConn connects, so onDestroy checks it before use.
	 */
	private BridgeService mBridgeService;
	private MyListView nvs_listview;
	private RelativeLayout retip_llt;
	private RelativeLayout noretip_llt;
	private RelativeLayout nosupporttip_llt;
	private RelativeLayout netcam_tip_rll;

	/*************SmartLife**************/
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<>();
	private DownUtil mDownUtil;
	private NVSURLBean nvss;
	/**
	 * Static and overwritten by ListViewAdapter.getView for each row drawn, so it only holds the
	 * mac of the last row rendered.
	 */
	private static long macadress;
	/**
	 * Set by the UDP new-device listener and passed on to AddDevHintActivity by goAddDevActivity.
	 */
	private boolean isNewDeviceFound;
	private CustomProgressDialog progressDialog;
	private DevLocationInfo locatInfo;
	/**
	 * Index into autoBinder.getAllInfo().allinfo, read by goAddDevActivity; setDataVib sets it to
	 * 0.
	 */
	private int currentLocatViewId;
	/*************SmartLife**************/
	private int deleteCamera_pos = -1;
	private Dialog dia;
	private Dialog infoDialog;
	private LoginTokenDB loginDB = null;

	/**
	 * 删除设备后用来通知其他界面进行刷新数据
	 */
	public static UpgradeListUpInterface upgradeListUpInterface;

	/**
	 * Implemented by other screens that must reload after msgHandler finishes deleting a camera.
	 */
	public interface UpgradeListUpInterface {
		public void upgradedata();
	}

	/**
	 * The field is static, so only one listener is held at a time and each call replaces the
	 * previous one.
	 */
	public static void setUpgradeListUpInterface(UpgradeListUpInterface upgradeList) {
		upgradeListUpInterface = upgradeList;
	}

	/**
	 * When BridgeService connects, its binder hands back the service, and the service is given
	 * this activity so it can call back into it.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.setDeviceManagerActivity(DeviceManagerActivity.this);
		}
	};

	/**
	 * Unbinds from AutoService before stopping it, detaches this screen from BridgeService,
	 * unbinds mConn and unregisters the receiver that onCreate registered.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		/************SmartLift need stop Service ************/
		Intent intent = new Intent(this, AutoService.class);
		// Wrapped in try/catch, so an unbind of a connection that never bound does not stop the
		// rest of teardown.
		userUnbindService();
		stopService(intent);
		/************SmartLift need stop Service ************/

		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("CameraAndNVSControlActivity");
		}
		unbindService(mConn);
		unregisterReceiver(receiver);
	}

	private CameraInfoReceiver receiver = null;

	/**
	 * Services are bound first. Then addSmartData and getDate fill gridDevItems and create
	 * mnAdapter_camera. find() runs last because it posts refresh 0, and that refresh calls
	 * notifyDataSetInvalidated on mnAdapter_camera, which must already exist.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_all_list);
		MyApplication.getInstance().addActivity(DeviceManagerActivity.this);
		context = this;

		/************LocalCamera ************/
		dbUtil = new DatabaseUtil(context);
		loginDB = new LoginTokenDB(this);
		/**************SmartLifeBind Service*********************/
		userBindService();
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		bindService(it, mConn, BIND_AUTO_CREATE);
		/**************SmartLifeBind Service*********************/
		
		addSmartData();
		getDate();
		setDataVib();
		getNvs();
		find();
		// *****************用于操作已绑定的设备*****************
		if (receiver == null) {
			receiver = new CameraInfoReceiver();
			IntentFilter mFilter = new IntentFilter("object.ipcam.client.camerainforeceiver");
			registerReceiver(receiver, mFilter);
		}
	}

	/**
	 * Resolves the username, then starts the download of that user's NVS binding list; the reply
	 * arrives in OnData or OnFail.
	 */
	private void getNvs() {
		setUserPwd();
		String path = NVSHttpUrl.getNVSBind(username);
		mDownUtil = new DownUtil(this);
		mDownUtil.DownString(path, this);
	}
	
	/**
	 * Rebuilds gridDevItems from every stored device. Only devices whose camera user name equals
	 * the current username are kept, and type 49 is skipped. Example: three stored devices, with
	 * user "test" active. A (user test, type 16) is added, B (user test, type 49) is skipped, C
	 * (another user) is skipped, giving one row.
	 */
	public void addSmartData() {
		setUserPwd();
		List<OneDev> mList = DevLocationInfo.getAllDev(this);
		if (mList.size() == 0) {
			Log.e("vst", "---mList.size() == 0----0");
		}
		// Cleared first, so repeated calls (onRestart, refresh 10 and 11) do not duplicate rows.
		gridDevItems.clear();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCameraUserName().equals(username)) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", mList.get(i).type);
				if(mList.get(i).type == 49){
					map.clear();
				}else{
					map.put("devname", mList.get(i).devname);
					map.put("mac", mList.get(i).mac);
					Log.e("vst","--------------"+mList.get(i).mac);
					gridDevItems.add(map);
				}
			}
		}
	}

	private void setDataVib() {
		currentLocatViewId = 0;
	}

	/**
	 * Reloads smart devices when the screen comes back from another activity, then posts a full
	 * refresh.
	 */
	@Override protected void onRestart() {
		super.onRestart();
		addSmartData();
		refrashhandler.sendEmptyMessage(0);
	}

	/**
	 * Message 0 rebinds every adapter and listener and sets each section's visibility. Messages 10
	 * and 11 only reload the smart device list. Posting here runs the work on the main thread
	 * after the current callback returns.
	 */
	Handler refrashhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				smart_listview.setAdapter(mAdapter);
				camera_listview.setAdapter(mnAdapter_camera);
				smart_listview.setOnItemClickListener(new SmartItemClick());
				camera_listview.setOnItemClickListener(new CameraItemClick());
				camera_listview.setOnItemLongClickListener(new CameraItemLongClick());
				
				// Forces the camera list to redraw against the current contents of
				// LocalCameraData.listItems.
				mnAdapter_camera.notifyDataSetInvalidated();
				if (gridDevItems.size() != 0) {
					smart_llt.setVisibility(View.VISIBLE);
					mAdapter = new ListViewAdapter(DeviceManagerActivity.this, gridDevItems);
					smart_listview.setAdapter(mAdapter);
				} else {
					smart_llt.setVisibility(View.GONE);
				}
				// The camera section shows only when listItems is non-null and has at least one
				// entry; otherwise the no-device tip is shown instead.
				if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
					noretip_llt.setVisibility(View.GONE);
					camera_listview.setVisibility(View.VISIBLE);
					camera_llt.setVisibility(View.VISIBLE);
				} else {
					camera_listview.setVisibility(View.GONE);
					noretip_llt.setVisibility(View.VISIBLE);
					camera_llt.setVisibility(View.GONE);
				}
				if(null != mAdapter){
					mAdapter.notifyDataSetChanged();
				}
				// netcam_tip_rll follows the smart device list: visible when it has rows, hidden
				// when empty.
				if (gridDevItems.size() != 0) {
					mAdapter = new ListViewAdapter(DeviceManagerActivity.this, gridDevItems);
					smart_listview.setAdapter(mAdapter);
					netcam_tip_rll.setVisibility(View.VISIBLE);
				}else{
					netcam_tip_rll.setVisibility(View.GONE);
				}
				break;
				
			// Sent from onActivityResult when any child returns result code 199.
			case 10:
				addSmartData();
				if (gridDevItems.size() != 0) {
					smart_llt.setVisibility(View.VISIBLE);
					mAdapter = new ListViewAdapter(DeviceManagerActivity.this, gridDevItems);
					smart_listview.setAdapter(mAdapter);
					netcam_tip_rll.setVisibility(View.VISIBLE);
				}else{
					smart_llt.setVisibility(View.GONE);
					netcam_tip_rll.setVisibility(View.GONE);
				}
				break;
				
			// Sent when the add-device screen started with request code 198 returns.
			case 11:
				addSmartData();
				if (gridDevItems.size() != 0) {
					smart_llt.setVisibility(View.VISIBLE);
					mAdapter = new ListViewAdapter(DeviceManagerActivity.this, gridDevItems);
					smart_listview.setAdapter(mAdapter);
					netcam_tip_rll.setVisibility(View.VISIBLE);
				}else{
					smart_llt.setVisibility(View.GONE);
					netcam_tip_rll.setVisibility(View.GONE);
				}
				break;
				
			default:
				break;
			}

		};
	};

	/**
	 * Message 1 stores the push2 value from the bundled bean, sends the push-user CGI command to
	 * that camera and rebuilds the camera adapter. Message 2 shows the add-camera note unless it
	 * is already visible. Messages 11 and 12 start and stop the delete progress dialog.
	 */
	private Handler pushHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj must be a Bundle holding a PushSustainStatueBean under "item".
				Bundle bundle = (Bundle) msg.obj;
				PushSustainStatueBean its = (PushSustainStatueBean) bundle.getSerializable("item");
				dbUtil.open();
				String push2;
				push2 = its.getPush2();
				dbUtil.updateCameraPush2(its.getDid(), push2);
				dbUtil.close();
				String push_supstatue_json = "set_update_push_user.cgi?" + "loginuse=admin&loginpas=" + its.getPwd() + "&user=admin&pwd=" + its.getPwd();
				NativeCaller.TransferMessage(its.getDid(), push_supstatue_json, 1);

				getDate();
				break;

			case 2:
				if (addCameraNote != null && addCameraNote.isShowing()) {
					break;
				} else {
					showAddNoteDialog(DeviceManagerActivity.this.context, getWindowManager().getDefaultDisplay().getWidth());
				}
				break;

			case 4:
				Toast.makeText(context, context.getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;

			case 11:
				startProgressDialog();
				break;

			case 12:
				stopProgressDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Looks up every view the handlers touch. The refresh is posted only after the list views are
	 * assigned, because the handler calls setAdapter on them.
	 */
	private void find() {
		back_llt = (RelativeLayout) findViewById(R.id.rlback_msg_notify);
		back_llt.setOnClickListener(this);

		add_llt = (RelativeLayout) findViewById(R.id.add_llt);
		add_llt.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.msg_notify_scroll);
		// Starts the page scrolled to the top.
		scrollView.smoothScrollTo(0, 0);

		netcam_tip_rll = (RelativeLayout) findViewById(R.id.netcam_tip_rll);
		retip_llt = (RelativeLayout) findViewById(R.id.retip_llt);
		noretip_llt = (RelativeLayout) findViewById(R.id.noretip_llt);
		smart_llt = (LinearLayout) findViewById(R.id.smart_llt);
		camera_llt = (LinearLayout) findViewById(R.id.camera_llt);
		nvs_llt = (LinearLayout) findViewById(R.id.nvs_llt);
		smart_listview = (MyListView) findViewById(R.id.smart_listview);
		camera_listview = (MyListView) findViewById(R.id.dmcamera_listview);
		nvs_listview = (MyListView) findViewById(R.id.nvs_listview);
		refrashhandler.sendEmptyMessage(0);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback_msg_notify:
			finish();
			break;

		// Opens the bottom sheet of device types that can be added.
		case R.id.add_llt:
			showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Wraps the shared LocalCameraData.listItems in a new camera adapter. When locatInfo is set,
	 * each entry of its devLocationList is also appended to gridDevItems as a type/devname/mac
	 * map.
	 */
	private void getDate() {
		mnAdapter_camera = new DMCameraAdapter(context, LocalCameraData.listItems);
		if (locatInfo != null) {
			for (int i = 0; i < locatInfo.devLocationList.size(); i++) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", locatInfo.devLocationList.get(i).type);
				map.put("devname", locatInfo.devLocationList.get(i).devname);
				map.put("mac", locatInfo.devLocationList.get(i).mac);
				gridDevItems.add(map);
			}
			mAdapter = new ListViewAdapter(this, gridDevItems);
		}

	}

	/**
	 * Kept as a field so pushHandler can check isShowing before building another one.
	 */
	private Dialog addCameraNote;

	/**
	 * Here infoDialog on the left is the field and new infoDialog creates the inner Dialog class.
	 * The sheet sits at the bottom at full width, and the decor view's padding is zeroed so it
	 * reaches the screen edges.
	 */
	private void showDialog() {
		infoDialog = new infoDialog(DeviceManagerActivity.this, R.style.ResultErrDialog);
		android.view.WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
		infoDialog.getWindow().setGravity(Gravity.BOTTOM);
		Window win = infoDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		infoDialog.show();
	}

	/**
	 * Reuses an existing dialog. After 30000 ms the dialog calls onTimeOut on this activity.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, 30000, this);
		}
		progressDialog.show();
	}

	/**
	 * The reference is cleared after dismissing, so the next start builds a fresh dialog. Nothing
	 * is dismissed while the activity is finishing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Dialog width is 88% of the width passed in; for example 1080 gives (int) 950.4 = 950. It
	 * cannot be cancelled with back, so only the cancel text closes it. The window type depends on
	 * the device check in MIUIUtils.
	 */
	public void showAddNoteDialog(Context context, int width) {
		addCameraNote = new Dialog(context, R.style.WrongPwdDialog);
		addCameraNote.setContentView(R.layout.addcamera_shownote_dialog);
		Window dialogWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (width * 0.88);
		dialogWindow.setAttributes(lp);
		addCameraNote.setCancelable(false);
		if (!MIUIUtils.isMIUI()) {
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		} else {
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		addCameraNote.show();
		TextView view1 = (TextView) addCameraNote.findViewById(R.id.dia_title);
		TextView tv_cancel = (TextView) addCameraNote.findViewById(R.id.dia_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}

	/**
	 * 密码错误弹出窗口
	 * 
	 * @param strName
	 *            传进来名字，初始密码为admin
	 * @param strDID
	 *            传进来DID
	 */
	public void showWrongPwdDialog(String strName, String strDID) {
		/* @setContentView 設置自定義Dialog 的 layout */
		dia = new Dialog(this, R.style.WrongPwdDialog);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		dia.setContentView(R.layout.custom_wrong_pwd);
		Window dialogWindow = dia.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Same 88% rule as the add note; a 720-pixel display gives (int) 633.6 = 633.
		lp.width = (int) (d.getWidth() * 0.88); // 宽度
		dialogWindow.setAttributes(lp);
		dia.setCancelable(false);
		dia.show();
		LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
		LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
		TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
		tv_title.setText(strName + " " + getText(R.string.pppp_status_wrongpwd));
		// The submit listener always uses "admin" as the camera user.
		submit.setOnClickListener(new DialogOnclick(strDID, strName, "admin", dia));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (dia.isShowing()) {
					dia.dismiss();
				}
			}
		});
	}

	/**
	 * Reads the password typed into the wrong-password dialog. If it is not empty after trimming,
	 * it broadcasts the camera's name, id, user and new password with camera_option 5. An empty
	 * entry shows a toast and returns before the dismiss, so the dialog stays open.
	 */
	class DialogOnclick implements View.OnClickListener {
		String did;
		String name;
		String user;
		Dialog log;

		public DialogOnclick(String did, String name, String user, Dialog log) {
			this.did = did;
			this.name = name;
			this.user = user;
			this.log = log;
		}

		@Override public void onClick(View v) {
			EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
			String newpwd = et_pwd.getText().toString().trim();
			Log.e("info", "et_pwd length=" + newpwd.length());
			Log.d("info", "dialog did:" + did + " user:" + user);
			if (newpwd.length() == 0 || newpwd == null || newpwd.equals("")) {
				Toast.makeText(DeviceManagerActivity.this, getResources().getString(R.string.pwdempty), 1000).show();
				return;
			} else {
				// Same action as CameraInfoReceiver's filter, so this screen's own receiver
				// handles the broadcast.
				Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.putExtra("camera_name", name);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_user", user);
				intent.putExtra("camera_pwd", newpwd);
				intent.putExtra("camera_old_id", did);
				intent.putExtra("camera_option", 5);
				sendBroadcast(intent);
			}
			if (log.isShowing()) {
				log.dismiss();
			}
		}

	}

	/**
	 * camera_option defaults to 0xFFFF when the extra is absent, and such intents are ignored.
	 * Option 2 stores the new name and password and redraws the list. Options 1 and 5 post an
	 * empty message 0 to cameralistHandler.
	 */
	class CameraInfoReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {

			int option = intent.getIntExtra("camera_option", 0xFFFF);
			LogTools.logW("--------option:" + option);
			if (option != 0xFFFF) {
				String name = intent.getStringExtra("camera_name");
				String did = intent.getStringExtra("cameraid");
				String pwd = intent.getStringExtra("camera_pwd");
				LogTools.logW("--------CameraAndNVS CameraInfoReceiver option" + option + ",camer_name:" + name + "did:" + did + " user:" + "admin");
				if (option == 0x02) {
					LogTools.LogWe("CameraAndNvs修改返回");
					updateCameraInfo(did, name, pwd);

				} else if (option == 1) {

					cameralistHandler.sendEmptyMessage(0);

				} else if (option == 5) {

					EditCameraInfo(did, name);

				}
			}
		}
	}

	/**
	 * The result code and the request code are checked separately. Code 20 deletes the camera
	 * remembered in deleteCamera_pos and shows progress, and code 199 reloads smart devices.
	 * Request 198 reloads smart devices. Request 201 shows the menu view and closes this screen
	 * with a slide animation.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("vst", "requestCode" + requestCode + "resultCode" + resultCode);
		if (resultCode == 20) {
			if (deleteCamera_pos != -1) {
				// The list position is sent as the message's what value, which deleteHandler reads
				// back.
				deleteHandler.sendEmptyMessage(deleteCamera_pos);
				pushHandler.sendEmptyMessage(11);
			}
		} else if(resultCode == 199){
			refrashhandler.sendEmptyMessage(10);  // 刷新智能设备
		}
		switch (requestCode) {
		case 198:   //  从智能设备添加回来的
			refrashhandler.sendEmptyMessage(11); 
			break;

		case 201:   //  从摄像头添加部分回来的
			MenuFragment.showView();
			finish();
			overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the connected SSID with its first and last characters cut off when it contains a
	 * quote; for example "\"home\"" becomes home. When Wi-Fi is not connected, it turns Wi-Fi on
	 * and returns an empty string.
	 */
	public String getCurrentSSID() {
		WifiAdmin wifiadmin = new WifiAdmin(this);
		String conssid = "";
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			if (conssid != null && conssid.contains("\"")) {
				conssid = conssid.substring(1, conssid.length() - 1);
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}

	@Override public void onPause() {
		super.onPause();
	}

	private void onWifiDevClick(String ssid, byte gatewaytype) {
		showConfigWifiDialog(ssid, gatewaytype);
	}

	/**
	 * When SaveDataPreferences already has a password stored under this SSID, the dialog is
	 * skipped and the add screen opens directly. Otherwise the dialog is prefilled with the SSID
	 * and any stored password. On confirm, it saves the password under the SSID and saves
	 * "ssid:cipherType" under the key "key".
	 */
	public void showConfigWifiDialog(final String ssid, final int type) {
		if (SaveDataPreferences.getString(this, ssid) != null) {
			goAddDevActivity(type);
		} else {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.setCanceledOnTouchOutside(true);

			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_config_aks_wifi);
			// Clearing these flags lets the EditTexts take focus so the soft keyboard can appear
			// in an AlertDialog.
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			final EditText editPass = (EditText) window.findViewById(R.id.passwordEt);
			final EditText editText = (EditText) window.findViewById(R.id.ssidEt);

			editText.setText(ssid);
			editPass.setText(SaveDataPreferences.getString(this, ssid));

			Button ok = (Button) window.findViewById(R.id.configbtn);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String wifiType = new ConnectAp(DeviceManagerActivity.this).getCipherType(DeviceManagerActivity.this, editText.getText().toString());
					Log.e("DeviceManagerActivity", "wifiType:" + wifiType);
					goAddDevActivity(type);
					SaveDataPreferences.save(DeviceManagerActivity.this, editText.getText().toString(), editPass.getText().toString());
					SaveDataPreferences.save(DeviceManagerActivity.this, "key", editText.getText().toString() + ":" + wifiType);
					dlg.dismiss();
				}
			});
			new GetSSID(new GetSSID.OnSSIDListener() {
				@Override
				public void onSSIDGet(final String oldssid, final String pass) {
					// setSSID changes EditText contents, which must happen on the UI thread, so
					// the callback is posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							setSSID(editPass, editText, oldssid, pass);
						}
					});
				}

				@Override
				public void onFail(String info) {

				}

				// Only non-empty values replace what the fields already show.
				private void setSSID(EditText editPass, EditText editText, String oldssid, String pass) {
					if (oldssid != null && !oldssid.isEmpty()) {
						editText.setText(oldssid);
					}
					if (pass != null && !pass.isEmpty()) {
						editPass.setText(pass);
					}
				}
			});
		}
	}

	/**
	 * Needs autoBinder to be connected and currentLocatViewId to be a valid index into allinfo. It
	 * passes the location name and its device count, and returns through request code 198.
	 */
	protected void goAddDevActivity(int type) {
		Intent intent = new Intent(this, AddDevHintActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isNewDeviceFound", isNewDeviceFound);
		intent.putExtra("locatname", autoBinder.getAllInfo().allinfo.get(currentLocatViewId).locatname);
		intent.putExtra("shownum", autoBinder.getAllInfo().allinfo.get(currentLocatViewId).devLocationList.size());
		startActivityForResult(intent, 198);
	}

	private AutoService.AutoBinder autoBinder;

	private void userBindService() {
		Intent bindIntent = new Intent(this, AutoService.class);
		Boolean.valueOf(bindService(bindIntent, connection, Context.BIND_AUTO_CREATE));
	}

	private void userUnbindService() {
		try {
			unbindService(connection);
		} catch (Exception e) {

		}
	}

	public AutoService.AutoBinder getAutoBinder() {
		return autoBinder;
	}

	/**
	 * Keeps the AutoService binder and installs a UDP listener that records whether a new device
	 * has been seen, so goAddDevActivity can forward that flag.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
			autoBinder.getUdpCheckNew().setListener(new UdpCheckNewThread.OnNewDevNow() {
				@Override public void onnonew() {
					isNewDeviceFound = false;
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override public void onnewdev() {
					isNewDeviceFound = true;
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
		}

		@Override public void onServiceDisconnected(ComponentName name) {

		}
	};

	Handler handler = new Handler() {

		@Override public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	private void setData() {
		currentLocatViewId = 0;
	}

	/**********************************SmartLifeActivityEND*************************************************/

	public boolean delonLineCamera(String DID) {
		// Removes the camera from the shared LocalCameraData while holding this activity's lock;
		// the method returns false in every case.
		synchronized (this) {
			LogTools.LogWe("tabhost delete:" + DID);
			LocalCameraData.delCamera(DID);
		}
		return false;
	}

	/**
	 * Broadcasts "com.setting.del" with the DID so other components listening for that action can
	 * drop the device.
	 */
	public void setBackData(String strDID) {
		Intent it = new Intent("com.setting.del");
		it.putExtra("DID", strDID);
		sendBroadcast(it);
	}

	/**
	 * Replaces nvss with each parsed reply. The NVS section is visible only when userBean has
	 * entries. NvsAdapter reads nvss directly, so a later reply changes what it draws.
	 */
	@Override public void OnData(String data) {
		System.out.println(data);
		nvss = Json.parseCheckJson(data);
		if (null != nvss.userBean && nvss.userBean.size() > 0) {
			NvsAdapter adapter = new NvsAdapter(this);
			nvs_listview.setVisibility(View.VISIBLE);
			nvs_listview.setAdapter(adapter);
			nvs_llt.setVisibility(View.VISIBLE);
		} else {
			nvs_listview.setVisibility(View.GONE);
			nvs_llt.setVisibility(View.GONE);
		}
	}

	/**
	 * adapter
	 */
	public class NvsAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater inflater;

		public NvsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		/**
		 * Counts rows from nvss as it is when the list asks, not as it was when the adapter was
		 * built.
		 */
		@Override public int getCount() {
			return nvss.userBean.size();
		}

		@Override public Object getItem(int position) {
			return nvss.userBean.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Labels rows by position, so the third row reads "NVS2". A click opens NVSInfoActivity
		 * with "name" set to the row's nvsid and "UID" set to that label.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.grid_dev_items, null);
			RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.FrameLayout1);
			ImageView itemlogo = (ImageView) ViewHolder.get(convertView, R.id.itemlogo);
			final SizeAdjustingTextView itemtext = (SizeAdjustingTextView) ViewHolder.get(convertView, R.id.itemtext);
			TextView uid = (TextView) ViewHolder.get(convertView, R.id.itemtextmac);
			itemlogo.setImageResource(R.drawable.nvs_settingmanger);
			uid.setText(nvss.userBean.get(position).nvsid);
			itemtext.setText("NVS" + position);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(DeviceManagerActivity.this, NVSInfoActivity.class);
					OneDev mOneDev = new OneDev();
					intent.putExtra("name", nvss.userBean.get(position).nvsid);
					intent.putExtra("UID", itemtext.getText().toString());
					startActivityForResult(intent, 3);

				}
			});

			return convertView;
		}
	}

	/**
	 * A failed download leaves the NVS section as the last reply left it.
	 */
	@Override public void OnFail() {
	}

	/**
	 * Builds a list request with the arguments "10" and "1" and sends it to the device in
	 * SystemValue.deviceId.
	 */
	public void setNvsData() {
		String json = Json.getVidiconListJson("10", "1");
		NativeCaller.TransferMessage(SystemValue.deviceId, json, 1);

	}

	/**
	 * Username fallback chain: stored login name; if null, qq_name (default "qq"); if that is
	 * "qq", sina_name (default "sina"); if that is "sina", the literal "test". With none of them
	 * stored, the result is "test". With qq_name set to "alice", the result is "alice".
	 */
	public void setUserPwd() {
		username = LoginData.getUserInfoPwdShare(this, "username");
		password = LoginData.getUserInfoPwdShare(this, "userpwd");
		if (username == null) {
			username = MySharedPreferenceUtil.getString(this, "qq_name", "qq");
		}
		if (username.equals("qq")) {
			username = MySharedPreferenceUtil.getString(this, "sina_name", "sina");
		}
		if (username.equals("sina")) {
			username = "test";
		}

	}

	/**
	 * Fetches the NVS list again each time the screen comes to the foreground, in addition to the
	 * fetch in onCreate.
	 */
	@Override public void onResume() {
		super.onResume();
		setUserPwd();
		String path = NVSHttpUrl.getNVSBind(username);
		mDownUtil = new DownUtil(this);
		mDownUtil.DownString(path, this);
	}

	/**
	 * Only type 0 with a non-zero param is forwarded; everything else is dropped. The message is
	 * handled on the thread that created cameralistHandler, which is the main thread.
	 */
	public void setPPPPMsgNotifyData(String did, int msgType, int param) {

		if (0 == msgType) {
			if (0 == param)
				return;
			Bundle bd = new Bundle();
			Message msg = cameralistHandler.obtainMessage();
			msg.what = msgType;
			bd.putInt(STR_MSG_PARAM, param);
			bd.putString(STR_DID, did);
			msg.setData(bd);
			cameralistHandler.sendMessage(msg);
		}
	}

	private static final String STR_DID = "did";
	/**
	 * Message 0 writes the new status only when it differs from the stored one. For example, a
	 * report of 2 while 2 is stored causes no redraw.
	 */
	private Handler cameralistHandler = new Handler() {

		@Override public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			String did = bd.getString(STR_DID);
			switch (msgType) {
			case 0:
				if (LocalCameraData.getCameraStatus(did) != msgParam) {
					LocalCameraData.upDateCameraStatus(did, msgParam);
					if (mnAdapter_camera != null) {
						mnAdapter_camera.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	public void EditCameraInfo(String did, String name) {
		cameralistHandler.sendEmptyMessage(0);
	}

	/**
	 * Stores the new name and password in LocalCameraData, then posts a redraw; the return value
	 * is always false.
	 */
	public boolean updateCameraInfo(String did, String name, String pwd) {
		LocalCameraData.updateCameraInfo(did, name, pwd);
		cameralistHandler.sendEmptyMessage(0);
		return false;
	}

	/**
	 * devlist is the very list passed in (gridDevItems), not a copy, so clearing or refilling
	 * gridDevItems changes what this adapter shows.
	 */
	public class ListViewAdapter extends BaseAdapter {
		Context context;
		public ArrayList<HashMap<String, Object>> devlist;

		public ListViewAdapter(Context context, ArrayList<HashMap<String, Object>> gridDevItems) {
			if (!(gridDevItems.size() == 0)) {
				devlist = gridDevItems;
			}
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * A null argument keeps the current rows but still notifies the list.
		 */
		public void setdata(ArrayList<HashMap<String, Object>> gridDevItems) {
			if (null != gridDevItems) {
				devlist.clear();
				devlist.addAll(gridDevItems);
			}
			notifyDataSetChanged();
		}

		@Override public int getCount() {
			return devlist.size();
		}

		@Override public Object getItem(int position) {
			return devlist.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		private LayoutInflater inflater;

		/**
		 * The mac value is parsed to a long through its string form, split into eight bytes and
		 * shown by DataExchange. The "type" entry must be a boxed Byte for the switch cast to
		 * work. A click builds a OneDev from the row and opens the detail screen with request code
		 * 3.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.grid_dev_items, null);
			TextView mac = (TextView) ViewHolder.get(convertView, R.id.itemtextmac);
			RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.FrameLayout1);
			ImageView itemlogo = (ImageView) ViewHolder.get(convertView, R.id.itemlogo);
			SizeAdjustingTextView itemtext = (SizeAdjustingTextView) ViewHolder.get(convertView, R.id.itemtext);
			macadress = Long.parseLong("" + devlist.get(position).get("mac"));
			String mac1 = devlist.get(position).get("mac").toString();
			mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(macadress)));
			int width = context.getResources().getDisplayMetrics().widthPixels / 3;
			itemtext.setText((String) devlist.get(position).get("devname"));
			itemtext.resizeText();
			// For example, type 16 draws the plug icon and 48 draws the infrared icon; unlisted
			// types keep whatever background the recycled view had.
			switch ((Byte) devlist.get(position).get("type")) {
			case 1:
			case 80:
				itemlogo.setBackgroundResource(R.drawable.smartlife_item_curtain);
				break;
			case 16:
				itemlogo.setBackgroundResource(R.drawable.smartlife_item_plug);
				break;
			case 32:
			case 33:
			case 49:
			case 50:
				itemlogo.setBackgroundResource(R.drawable.smartlife_item_light);
				break;
			case 48:
				itemlogo.setBackgroundResource(R.drawable.smartlife_item_infra);
				break;
			default:
				break;
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {

					Intent intent = new Intent(DeviceManagerActivity.this, WifiSingleGoodsDetailActivity.class);
					OneDev mOneDev = new OneDev();
					if (devlist.size() == 0)
						notifyDataSetChanged();
					else {

						mOneDev.mac = (long) devlist.get(position).get("mac");
						mOneDev.type = (byte) devlist.get(position).get("type");
						mOneDev.devname = (String) devlist.get(position).get("devname");
						intent.putExtra("dev", mOneDev);
						startActivityForResult(intent, 3);
					}
				}
			});

			return convertView;
		}

	}
	
	
	/**
	 * Bottom sheet of device types to add. Every button shares MyOnclickListener, which closes the
	 * sheet through the activity's infoDialog field.
	 */
	public class infoDialog extends Dialog {

		private Context ctxt;

		public infoDialog(Context context, int theme) {
			super(context, theme);
			this.ctxt = context;
			}

		@Override public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.device_set_pop);

			Button btn_cancel = (Button) findViewById(R.id.btn_cancel);

			RelativeLayout door_llt = (RelativeLayout) findViewById(R.id.door_llt_btn);
			RelativeLayout camera_llt = (RelativeLayout) findViewById(R.id.camera_llt_btn);
			RelativeLayout outlet_llt = (RelativeLayout) findViewById(R.id.outlet_llt_btn);
			RelativeLayout light_llt = (RelativeLayout) findViewById(R.id.light_llt_btn);
			RelativeLayout curtain_llt = (RelativeLayout) findViewById(R.id.curtain_llt_btn);
			RelativeLayout infra_llt = (RelativeLayout) findViewById(R.id.infra_llt_btn);

			door_llt.setOnClickListener(new MyOnclickListener());
			camera_llt.setOnClickListener(new MyOnclickListener());
			outlet_llt.setOnClickListener(new MyOnclickListener());
			light_llt.setOnClickListener(new MyOnclickListener());
			btn_cancel.setOnClickListener(new MyOnclickListener());
			curtain_llt.setOnClickListener(new MyOnclickListener());
			infra_llt.setOnClickListener(new MyOnclickListener());

			// Applies the sheet's enter and exit animation.
			getWindow().setWindowAnimations(R.style.AnimationPreview);
		}
		
	}
	
	/**
	 * The door and camera buttons open CameraAddMainActivity with camera_type 1 or 0 under request
	 * 201. The outlet, light, curtain and infrared buttons open the add screen with types 16, 32,
	 * 80 and 48, which ListViewAdapter maps to the plug, light, curtain and infrared icons.
	 */
	class MyOnclickListener implements View.OnClickListener {

		public MyOnclickListener() {
		}

		@Override public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				infoDialog.dismiss();
				break;
			case R.id.door_llt_btn:
				infoDialog.dismiss();
				Intent intent = new Intent(DeviceManagerActivity.this, CameraAddMainActivity.class);
				intent.putExtra("camera_type", 1);
				startActivityForResult(intent, 201);
				break;

			case R.id.camera_llt_btn:
				infoDialog.dismiss();
				Intent in = new Intent(DeviceManagerActivity.this, CameraAddMainActivity.class);
				in.putExtra("camera_type", 0);
				in.putExtra("startTask", 0);
				startActivityForResult(in, 201);
				break;

			case R.id.outlet_llt_btn:
				infoDialog.dismiss();
				// The returned SSID is discarded; the call is made for its side effect of turning
				// Wi-Fi on when it is off.
				getCurrentSSID();
				goAddDevActivity(16);
				break;

			case R.id.light_llt_btn:
				infoDialog.dismiss();
				getCurrentSSID();
				goAddDevActivity(32);
				break;

			case R.id.curtain_llt_btn:
				infoDialog.dismiss();
				getCurrentSSID();
				goAddDevActivity(80);
				break;
				
			case R.id.infra_llt_btn:
				infoDialog.dismiss();
				getCurrentSSID();
				goAddDevActivity(48);
				break;

			default:
				break;
			}
		}
	}

	// 删除设备

	private Handler deleteHandler = new Handler() {
		// msg.what is the camera's position in LocalCameraData.listItems. The did is read on the
		// main thread before the HTTP request runs on a new thread.
		public void handleMessage(android.os.Message msg) {
			int pos = msg.what;
			Map<String, Object> camera = LocalCameraData.listItems.get(pos);
			final String did = (String) camera.get("cameraid");
			Thread thread = new Thread() {
				public void run() {
					String jugement = "deleteDevs";
					String[] params = { jugement, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did };
					// A reply of "-1", null or empty leads to message 4.
					String loginResult = WebData.sendHttpMessge("deleteDevs", params);
					if (loginResult != null && !loginResult.equals("")) {
						if (loginResult.equals("-1")) {
							msgHandler.sendEmptyMessage(4);
						} else {
							try {
								JSONObject obj = new JSONObject(loginResult);
								// optInt returns 0 for a missing key, so a reply of {"ret":0}
								// counts as success just like {"ret":0,"errcode":0}. ret 2 with
								// errcode 20 leads to message 2; every other combination leads to
								// message 4.
								int iRet = obj.optInt("ret");
								int iErrNo = obj.optInt("errcode");
								if (iRet == 0 && iErrNo == 0) {
									Message msg = msgHandler.obtainMessage();
									msg.obj = did;
									msg.what = 0;
									msg.sendToTarget();
								} else if (iRet == 2) {
									if (iErrNo == 20) { // 表示摄像头不存在
										msgHandler.sendEmptyMessage(2);
									} else {
										msgHandler.sendEmptyMessage(4);
									}
								} else {
									msgHandler.sendEmptyMessage(4);
								}
								// Tells pushHandler to close the progress dialog opened by
								// onActivityResult.
								pushHandler.sendEmptyMessage(12);
							} catch (JSONException e) {
								e.printStackTrace();
								msgHandler.sendEmptyMessage(4);
								pushHandler.sendEmptyMessage(12);
							}
						}
					} else {
						msgHandler.sendEmptyMessage(4);
						pushHandler.sendEmptyMessage(12);
					}
				}
			};
			thread.start();
		};
	};

	private Handler msgHandler = new Handler() {

		// Message 0 removes the camera from both local databases and deletes its files on a worker
		// thread. It then notifies the registered listener, redraws, sends the push-user command
		// using the stored password and broadcasts the deletion. Messages 2, 4 and 333 show their
		// own toasts; any other value shows the generic failure toast.
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String did = (String) msg.obj;
				dbUtil.open();
				dbUtil.deleteCamera(did);
				dbUtil.close();
				loginDB.open();
				loginDB.deleteCheck(did);
				loginDB.close();
				new Thread(new clearFile(did)).start();
				if (null != upgradeListUpInterface)
					upgradeListUpInterface.upgradedata();
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamer_success), Toast.LENGTH_LONG).show();
				refrashhandler.sendEmptyMessage(0);
				String pwd = LocalCameraData.getCameraPwd(did);
				String push_supstatue_json = "set_update_push_user.cgi?" + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
				NativeCaller.TransferMessage(did, push_supstatue_json, 1);
				setBackData(did);
				break;
			case 2: // 如果删除不存在的设备
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamer_nocamera), Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_connetcion_falie), Toast.LENGTH_LONG).show();
				break;

			case 333:
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
				break;

			default:
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamera_fail), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Asks for confirmation before posting the position to deleteHandler; returns false, so the
	 * event is not consumed.
	 */
	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.del_alert)).setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				deleteHandler.sendEmptyMessage(position);
			}
		}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		return false;
	}

	/**
	 * Deletes the DID's snapshot at BASE_SDCARD_IMAGES plus did plus ".jpg", and every file in
	 * /eye4/picture and /eye4/video whose name contains the DID. For example, with did ABC123,
	 * ABC123_01.jpg is removed.
	 */
	class clearFile implements Runnable {
		String did;

		public clearFile(String uid) {
			did = uid;
		}

		@Override public void run() {
			String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + "" + did + ".jpg";
			File f = new File(imagefilepath);
			if (f.exists()) {
				f.delete();
			}
			File f1 = new File(Environment.getExternalStorageDirectory(), "/eye4/picture");
			if (f1.exists() && f1.isDirectory()) {
				File[] files = f1.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(did)) {
						files[i].delete();
					}
				}
			}
			File f2 = new File(Environment.getExternalStorageDirectory(), "/eye4/video");
			if (f2.exists() && f2.isDirectory()) {
				File[] files = f2.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(did)) {
						files[i].delete();
					}
				}
			}
		}
	}
	/**
	 * Runs when the delete progress dialog reaches its 30-second limit and reports the delete as
	 * failed.
	 */
	@Override public void onTimeOut(Dialog dialog) {
		Toast.makeText(getApplicationContext(), getResources().getText(R.string.setting_deletecamera_fail), Toast.LENGTH_LONG).show();
	}
	private class CameraItemClick implements AdapterView.OnItemClickListener {

		public CameraItemClick() {
		}

		/**
		 * Status 8 opens the wrong-password dialog. Any other status stores the position for a
		 * later delete (result code 20) and opens camera settings under request 100, with the
		 * status sent as a string. pppp_status must be an Integer in the map.
		 */
		@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			Map<String, Object> mapItem = LocalCameraData.listItems.get(position);

			String did = (String) mapItem.get("cameraid");
			String name = (String) mapItem.get("camera_name");
			String deviceType = (String) mapItem.get("camera_type_link");
			String pwd = (String) mapItem.get("camera_pwd");
			int status = (Integer) mapItem.get("pppp_status");
			String source = (String) mapItem.get("camera_source");
			if (status == 8) {
				showWrongPwdDialog(name, did);
			} else {
				deleteCamera_pos = position;

				Intent it = new Intent(DeviceManagerActivity.this, CameraSettingMainActivity.class);
				it.putExtra("cameraid", did);
				it.putExtra("camera_name", name);
				it.putExtra("camera_type_link", deviceType);
				it.putExtra("camera_pwd", pwd);
				it.putExtra("pppp_status", status + "");
				it.putExtra("camera_source", source);
				startActivityForResult(it, 100);
			}

		}

	}

	private class CameraItemLongClick implements AdapterView.OnItemLongClickListener {

		public CameraItemLongClick() {
		}

		/**
		 * Returning true consumes the long press, so no item click follows it.
		 */
		@Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			{
				new AlertDialog.Builder(DeviceManagerActivity.this).setMessage(getResources().getString(R.string.del_alert)).setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						deleteHandler.sendEmptyMessage(position);
					}
				}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			return true;
		}

	}

	private class NvsOnItemClick implements AdapterView.OnItemClickListener {

		public NvsOnItemClick() {
		}

		/**
		 * Does nothing; NVS rows handle their clicks through the row layout listener in
		 * NvsAdapter.
		 */
		@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		}

	}

	private class SmartItemClick implements AdapterView.OnItemClickListener {

		public SmartItemClick() {
		}

		/**
		 * Does nothing; smart device rows are opened by the row layout listener in
		 * ListViewAdapter.getView.
		 */
		@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		}

	}

}
