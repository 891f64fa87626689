/*
 * Shows and edits the settings of one camera whose id, name, password, connection status and link
 * type arrive in the launching intent. It builds up to four pager pages. General settings and live
 * video with image controls are always present. An alarm-sensor page and a remote-control and
 * accessory page depend on the device type and the stored firmware version. The activity registers
 * with BridgeService and gets frames, status, parameters and zigbee replies through public
 * callbacks, which hand them to Handlers so views change on the main thread. Deletions combine the
 * local database, native TransferMessage commands and a web API behind a progress dialog.
 */
package vstc.eye4zx.client.camerset;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;
import com.dralenex.adapter.FittingsAdapter;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.adapter.RfListAdapter;
import object.p2pipcam.bean.RemoteControlBean;
import object.p2pipcam.bean.Sensor;
import object.p2pipcam.bean.SensorListBean;
import object.p2pipcam.bean.StringUtils;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.CustomProgressDialog.OnTimeOutListener;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.GetSnapshotImage;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.RziInfraredDevice;
import object.p2pipcam.utils.SystemVer;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.BridgeService.ControllerBinder;
import vstc.eye4zx.client.BridgeService.ZigbeeInterface;
import vstc.eye4zx.client.BridgeService.cameraparamsInterface;
import vstc.eye4zx.client.DeviceControlSensorListActivity;
import vstc.eye4zx.client.DeviceEditSensorDesActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.OthersSettingActivity;
import vstc.eye4zx.client.SettingAlarmActivity;
import vstc.eye4zx.client.SettingPresetActivity;
import vstc.eye4zx.client.ipc.IPClistActivity;
import vstc.eye4zx.client.ipc.IpcCloseActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.rzi.AddInfraredControlActivity;
import vstc.eye4zx.widgets.NoScrollViewPager;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * 摄像机设置控制界面
 * 
 */
public class CameraSettingMainActivity extends GlobalActivity implements
		OnClickListener, OnSeekBarChangeListener, GLFrameSurfaceListener,
		ZigbeeInterface, OnTimeOutListener, cameraparamsInterface {
	/**
	 * Receives the frames whose h264Data flag is 1, through mGLFRenderer. Other frames are decoded
	 * to a Bitmap and set as this view's background.
	 */
	private GLFrameSurface videoSurfaceView = null;
	private GLFrameRenderer mGLFRenderer;
	private BridgeService mBridgeService;
	private String name;
	private String did;
	/**
	 * Sstatus is the raw "pppp_status" extra and is parsed into status in getData. deviceType is
	 * the "camera_type_link" extra and is compared with "1" and "2" in findview.
	 */
	private String pwd, Sstatus, deviceType;
	/**
	 * Connection status as given at launch. 2 is treated as online, and 8, 9 and 10 as a wrong
	 * password. Only getData assigns it. updateStatusHandler changes the views but not this field,
	 * so the online checks in onClick still use the launch value.
	 */
	private int status;
	private RelativeLayout back, more;
	private RelativeLayout setwifi, setpwd, setsys, setsd, setalarm,
			advancedset, setdelete;
	private RelativeLayout rl_setcamera_info, timeView;;
	private ImageView snapshot;// 快照
	private ImageView gonext;
	private ImageView bgImg;
	private RelativeLayout offline_layout, camera_alarmpreset_llt,
			camera_babycry, ipc;// 离线，常规参数，报警联动页面
	private TextView tv_did, tv_name;// 摄像机did,摄像机名
	private TextView tv_mac, camera_activation_name;// mac地址
	private TextView tv_status, hz_name;// 摄像机连接状态
	private TextView tv_camerastatus;
	private TextView tv_activation;// 激活时间
	private TextView tv_desc;// 摄像机备注
	private LinearLayout cameraset_layout, progress;// 摄像机参数设置main界面
	private RelativeLayout layout_model;
	private DatabaseUtil dbUtil = null;
	private Context context;
	private String push1, push2, doorPush, savepush2;// push1报警联动没有0
														// 标示不存在报警联动，
	// push2摄像头对应push安卓Id,唯一标识，1表示开启，0表示关闭
	private ToggleButton tbPushSwitch;
	private RelativeLayout layout_push_other, layout_advance;
	/**
	 * Set to false when the launch status is 8, 9 or 10. It travels in the rename broadcast, and
	 * when true the broadcast also carries the password as "oldpwd".
	 */
	private boolean isPwdSuessce = true;
	/**
	 * Guards the push switch listener. The worker thread sets it to false before asking
	 * pushHandler to flip the switch back, so that flip does not start a second request.
	 * pushHandler then sets it to true again.
	 */
	private boolean isCanChange = true;
	private CustomProgressDialog progressDialog;
	/**
	 * Identify the zigbee accessory being deleted. They are filled when its swipe menu is used and
	 * read later by mHandle messages 1 and 2 and by ZigbeeCallback, so a second delete started
	 * before the reply overwrites them.
	 */
	private String scanMark, scanMac, scanUser, scanType, scanName;
	private int scanPos;

	private ArrayList<SensorListBean> sensorList = null;
	private SensorListAdapter sensorListadapter;
	private ListView senserListview;
	private CameraInfoReceiver receiver = null;
	/**
	 * Firmware version read from MySharedPreferenceUtil in initView1. "0" hides the alarm preset,
	 * alarm and advanced rows. ChangeTypeDialog also passes it to getOutDoorFunction.
	 */
	String systemver = "0";
	private RelativeLayout rl_Frequency_setting;
	private ChangeTypeDialog typeDialog;
	private Button hz50, hz60, cancel, outdoor_button;

	// 红外遥控布局
	private RelativeLayout openRziFindView;
	private SwipeMenuListView infraredListView, fittingsListView, rf_listView;
	private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
	private RemoteControlBean bean;
	private rziListAdapter remoteAdapter;
	// 附件列表
	ArrayList<RziInfraredDevice> zigbeeList = new ArrayList<RziInfraredDevice>();
	private FittingsAdapter fittingsAdapter;
	private int deleteRziPos = -1;; // 删除的位置
	/**
	 * Read from preferences under did + "_cameratype", with "-1" when absent. "65" turns on the
	 * stored multi-stream value and the 128/128 defaults. "0" hides the model switch row.
	 */
	private String cameraType65 = "0";
	private ToggleButton tbModelSwitch, tbIRSwitch, vmSwitch, hmSwitch;
	private String modelstatus;

	private TextView title_1, title_2, title_3, title_4;
	private ImageView title_bg_1, title_bg_2, title_bg_3, title_bg_4;
	private RelativeLayout r1, r2, r3, r4;
	private int pageIndex = 0;
	private View rightview, leftview, sensorview, remote_control_view;
	private NoScrollViewPager viewpager;
	private List<View> views;
	/**
	 * Screen width in pixels, measured once in onCreate and passed to showAddNoteDialog by
	 * pushHandler.
	 */
	private int wh;
	/**
	 * Holds the sensor groups from the last initSensorData call that have at least one sensor. Its
	 * size is sent as "sensornum" and "num" to the add-remote and add-sensor screens.
	 */
	private ArrayList<SensorListBean> addList = new ArrayList<SensorListBean>();
	private LinearLayout zigbeeLlt, rfLlt, infraredLit, infrared_title;
	/**
	 * Stream parameter for StartPPPPLivestream. It defaults to "4", is loaded from preferences
	 * only for type 65 cameras, and is parsed with Integer.parseInt, so it must stay a decimal
	 * string.
	 */
	private String MultiStreamValue = "4";

	// 绑定service获取接口
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.LogWe("----mConn----");
			// Runs once bindService from startVideo succeeds. The activity registers itself with
			// the service, then acts on the launch status: 2 starts the live stream, 8 or 9 stops
			// the connection and shows the wrong-password text, and any other value, including 10,
			// restarts the connection through DisplayStatusUtil.
			ControllerBinder myBinder = (ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService
					.setCameraSettingMainActivity(CameraSettingMainActivity.this);
			if (status == 2) {
				NativeCaller.StartPPPPLivestream(did, 10,
						Integer.parseInt(MultiStreamValue));
			} else if (status == 8 || status == 9) {
				NativeCaller.StopPPPP(did);
				tv_camerastatus.setText(getResources().getString(
						R.string.pppp_status_wrongpwd));
			} else {
				DisplayStatusUtil.startpppExt(did, pwd, context);
			}
		}
	};

	/**
	 * setVideoData posts here while the progress layout is still shown, so the loading overlay
	 * goes away on the main thread once frames arrive.
	 */
	Handler ppHandler = new Handler() {
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		}
	};

	/**
	 * Ensures only the first frame for this camera sets cameraType and repeats the parameter
	 * request.
	 */
	private boolean isInit = false;

	/**
	 * The order of calls matters. getData fills did and the status before anything uses them.
	 * findview inflates the page views that initView1, initView2, initView3 and initRFView search.
	 * initView2 also binds the service, which starts video. The callback registrations at the end
	 * make zigbee and camera-info replies reach this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_mainview);
		context = this;
		dbUtil = new DatabaseUtil(this);
		wh = this.getWindowManager().getDefaultDisplay().getWidth();
		getData();
		findview();
		initView1();
		initView2();
		initView3();
		// Only zigbee-capable firmware gets the RF sensor list on the remote-control page. Other
		// devices keep that section as findview left it.
		if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
			initRFView();
		}
		// Listens for the camera-info broadcast, including the one this activity sends after a
		// rename. It is unregistered in onDestroy.
		if (receiver == null) {
			receiver = new CameraInfoReceiver();
			registerReceiver(receiver, new IntentFilter(
					"object.ipcam.client.camerainforeceiver"));
		}
		remoteAdapter = new rziListAdapter(this);
		infraredListView.setAdapter(remoteAdapter);
		// Gives each infrared remote row one red delete item, 90 dp wide, revealed by swiping.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle(getString(R.string.delete_this_picture));
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.RED);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		infraredListView.setMenuCreator(creator);
		infraredListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// Names starting with "stu" are removed locally at once: the database row,
						// the list entry, the per-remote "open" flag and the saved text file. Any
						// other name is first deleted on the server from a worker thread, and the
						// local state changes only when the reply has ret 1 and errcode 0.
						final String rziName = remoteLists.get(position)
								.getName();
						LogTools.rzi("rziName" + rziName);
						if (rziName.startsWith("stu")) {
							dbUtil.open();
							dbUtil.deleteRZIData(rziName);
							dbUtil.close();
							deleteRziPos = position;
							remoteLists.remove(position);
							// This branch already runs on the main thread, so message 4 rebuilds
							// the adapter from the shortened list and message 3 shows the success
							// toast.
							mHandle.sendEmptyMessage(0x4);
							mHandle.sendEmptyMessage(0x3);
							MySharedPreferenceUtil.putBoolean(
									context,
									did + rziName + "open",
									false);
							// Each remote's saved data is a file named after the remote, plus
							// ".txt", in the ContentCommon.Remotename directory.
							File f = new File(ContentCommon.Remotename, rziName + ".txt");
							if (f.exists()) {
								f.delete();
							}
						} else {
							// Message 8 shows the progress dialog for the network delete. Only the
							// success and failure replies below send message 9 to hide it.
							mHandle.sendEmptyMessage(0x8);
							new Thread(new Runnable() {
								public void run() {
									String result = NewApi.partDelete2New(did,
											rziName);
									LogTools.api("part dele" + result);
									try {
										// A null result or an unparseable reply sends no message,
										// so nothing here hides the progress dialog or reports
										// failure.
										if (result != null) {
											JSONObject obj = new JSONObject(
													result);
											int ret = obj.getInt("ret");
											int errcode = obj.getInt("errcode");
											if (ret == 1 && errcode == 0) {
												dbUtil.open();
												dbUtil.deleteRZIData(rziName);
												dbUtil.close();
												deleteRziPos = position;
												// The adapter's list changes on the main thread, before message 4.
												mHandle.post(new Runnable() {
													public void run() {
														remoteLists.remove(position);
													}
												});
												// These are queued after the posted removal, so 9
												// hides the dialog, 4 rebuilds from the updated list
												// and 3 shows the toast, in that order.
												mHandle.sendEmptyMessage(0x9);
												mHandle.sendEmptyMessage(0x4);
												mHandle.sendEmptyMessage(0x3);
												MySharedPreferenceUtil
														.putBoolean(
																context,
																did + rziName
																		+ "open",
																false);
												File f = new File(ContentCommon.Remotename,
														rziName + ".txt");
												if (f.exists()) {
													f.delete();
												}
											} else {
												mHandle.sendEmptyMessage(0x9);
												mHandle.sendEmptyMessage(0x5);
											}
										}
									} catch (Exception e) {
									}
								}
							}).start();
						}
					}
				});

		LogTools.rzi("zigbeeList" + zigbeeList.size());
		fittingsAdapter = new FittingsAdapter(this, zigbeeList);
		fittingsListView.setAdapter(fittingsAdapter);
		SwipeMenuCreator parts = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem partsItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				partsItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				partsItem.setWidth(dp2px(90));
				// set item title
				partsItem.setTitle(getString(R.string.delete_this_picture));
				// set item title fontsize
				partsItem.setTitleSize(18);
				// set item title font color
				partsItem.setTitleColor(Color.RED);
				// add to menu
				menu.addMenuItem(partsItem);
			}
		};
		// set creator
		fittingsListView.setMenuCreator(parts);
		// Deleting an accessory is a two-step camera exchange. Command 6 deletes it now, and
		// message 1, sent 500 ms later, asks for the accessory list with command 7. ZigbeeCallback
		// waits for either reply before message 2 finishes the local and server cleanup.
		fittingsListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						scanName = zigbeeList.get(position).name;
						scanMark = zigbeeList.get(position).mark;
						scanMac = zigbeeList.get(position).mac;
						BridgeService.setZigbeeInterface(CameraSettingMainActivity.this);
						// The camera identifies the accessory by its MAC split into pairs plus its
						// mark. For example, MAC "A1B2C3" becomes "A1 B2 C3 " and the mark is
						// appended right after the trailing space.
						deleteRZI_Zigbee(changMac(scanMac) + scanMark);
						scanPos = position;
						// scanPos is stored here and used by message 2 to remove the row, so it
						// refers to the list as it was at swipe time.
						mHandle.sendEmptyMessageDelayed(1, 500);
					}
				});

		// Registration happens after the lists are built. getCameraParams then asks the camera for
		// its image settings through the native layer.
		BridgeService.setZigbeeInterface(this);
		BridgeService.setCameraparamsInterface(this);
		getCameraParams();
	}

	/**
	 * Reads the firmware version stored per camera id in the "system_firm" preferences, with "0"
	 * when none is stored. Every SystemVer capability check here passes this value.
	 */
	private String getSystemVer(String did) {
		SharedPreferences sp = getSharedPreferences("system_firm",
				MODE_PRIVATE);
		String ver = sp.getString(did, "0");
		return ver;
	}

	/**
	 * All of these extras are read once. status must parse as an integer, so a missing or
	 * non-numeric "pppp_status" makes Integer.parseInt throw during onCreate.
	 */
	private void getData() {
		Intent it = getIntent();
		did = it.getStringExtra("cameraid");
		name = it.getStringExtra("camera_name");
		pwd = it.getStringExtra("camera_pwd");
		Sstatus = it.getStringExtra("pppp_status");
		deviceType = it.getStringExtra("camera_type_link");
		LogTools.LogWe("deviceType" + deviceType);
		status = Integer.parseInt(Sstatus);
		cameraType65 = MySharedPreferenceUtil.getPackName(this, did
				+ "_cameratype", "-1");
		LogTools.LogWe("摄像机类型:" + cameraType65 + ",did:" + did);
		if ("65".equals(cameraType65)) {
			getMultiStreamValue(did);
		}
		dbUtil.open();
		// push2 is the current push switch state, "1" meaning on. savepush2 keeps the value as it
		// was loaded.
		push1 = dbUtil.fetchAllCamerasPush1(did);
		push2 = dbUtil.fetchAllCamerasPush(did);
		savepush2 = dbUtil.fetchAllCamerasPush(did);
		doorPush = dbUtil.fetchAllCamerasDoorPush(did);
		dbUtil.close();
	}

	/**
	 * ZigbeeCallback clears the registration after a reply, so returning to this screen registers
	 * it again before another delete can be started.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		BridgeService.setZigbeeInterface(this);
	}

	/**
	 * 获取camera的mac地址
	 * 
	 * @param did
	 * @return
	 */
	private String getCameraMac(String did) {
		// Walks every matching row and keeps the last "cameramac" value. With no rows the result
		// is the empty string, which is then shown as the MAC.
		dbUtil.open();
		Cursor cursor = dbUtil.getCameraMac(did);
		String mac = "";
		while (cursor.moveToNext()) {
			mac = cursor.getString(cursor.getColumnIndex("cameramac"));
		}
		cursor.close();
		LogTools.LogWe("getmac:" + mac);
		return mac;
	}

	/**
	 * 获取红外遥控配置列表
	 * 
	 * @param did
	 */
	private void getRemoteControlList(String did) {
		// Rebuilds remoteLists in place from the database rows for this camera, one bean per row
		// with its did, name and type. The same list object stays in use, so rziListAdapter sees
		// the new contents.
		remoteLists.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIDev(did);
		Long.valueOf(System.currentTimeMillis());

		while (cursor.moveToNext()) {
			String rziDid = cursor.getString(cursor.getColumnIndex("did"));
			String rziType = cursor.getString(cursor.getColumnIndex("type"));
			String rziName = cursor.getString(cursor.getColumnIndex("name"));
			LogTools.rzi("RZI数据" + rziDid + "," + rziType + "," + rziName);
			bean = new RemoteControlBean();
			bean.setDid(rziDid);
			bean.setName(rziName);
			bean.setType(rziType);
			remoteLists.add(bean);
		}
	}

	// zigbee配件列表
	private void getzigbeeDeviceList(String did) {
		// Clears and refills zigbeeList in place. FittingsAdapter was built with this same list
		// object, so a notifyDataSetChanged shows the new rows without a new adapter.
		zigbeeList.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIZIGBEEDev(did);
		while (cursor.moveToNext()) {
			String rziDid = cursor.getString(cursor.getColumnIndex("did"));
			String rziType = cursor.getString(cursor.getColumnIndex("type"));
			String rziName = cursor.getString(cursor.getColumnIndex("name"));
			String rziMark = cursor.getString(cursor.getColumnIndex("mark"));
			String mac = cursor.getString(cursor.getColumnIndex("mac"));
			Log.e("vst", rziDid + "," + rziType + "," + rziName);
			RziInfraredDevice bean = new RziInfraredDevice();
			bean.setdeviceName(rziName);
			bean.setMark(rziMark);
			bean.setdeviceMac(mac);
			bean.setdeviceType(rziType);
			zigbeeList.add(bean);
		}
		Log.e("vst", "getzigbeeDeviceList" + zigbeeList.size());
	}

	/**
	 * Each camera has its own preference file named did + "_MultiStream", keyed by the did.
	 * setMultiStreamValue writes the same file and key.
	 */
	private void getMultiStreamValue(String did) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}

	/**
	 * 初始化常规操作参数
	 */
	private void initView1() {
		// All views on the general page are looked up in leftview, which findview inflated. An
		// online launch status (2) shows the settings block, and any other status shows the
		// offline block.
		offline_layout = (RelativeLayout) leftview
				.findViewById(R.id.camera_offline_layout);
		cameraset_layout = (LinearLayout) leftview.findViewById(R.id.set_layout);
		rl_setcamera_info = (RelativeLayout) leftview
				.findViewById(R.id.rl_setcamera_info);
		rl_setcamera_info.setOnClickListener(this);
		if (status == 2) {
			offline_layout.setVisibility(View.GONE);
			cameraset_layout.setVisibility(View.VISIBLE);
		} else {
			offline_layout.setVisibility(View.VISIBLE);
			cameraset_layout.setVisibility(View.GONE);
		}
		String mac = getCameraMac(did);
		snapshot = (ImageView) leftview.findViewById(R.id.snapshot);
		Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
		if (drawable != null)
			snapshot.setBackgroundDrawable(drawable);
		else
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
		gonext = (ImageView) leftview.findViewById(R.id.gonext);
		gonext.setOnClickListener(this);

		tv_did = (TextView) leftview.findViewById(R.id.camera_did);
		tv_did.setText(did);

		tv_name = (TextView) leftview.findViewById(R.id.tv_name);
		tv_name.setText(this.name);

		tv_status = (TextView) leftview.findViewById(R.id.camera_status);
		// Wrong-password codes 8, 9 and 10 all clear isPwdSuessce, which later decides whether a
		// rename broadcast includes "oldpwd".
		if (status == 2) {
			tv_status
					.setText(getResources().getString(R.string.pppp_status_online));
		} else if (status == 8 || status == 9 || status == 10) {
			tv_status.setText(R.string.pppp_status_wrongpwd);
			isPwdSuessce = false;
		} else {
			tv_status.setText(R.string.devicecontrol_deviceoffline);
		}

		tv_mac = (TextView) leftview.findViewById(R.id.camera_mac);
		tv_mac.setText(mac);

		tv_activation = (TextView) leftview.findViewById(R.id.camera_activation);
		camera_activation_name = (TextView) leftview
				.findViewById(R.id.camera_activation_name);
		if (LanguageUtil.isEnLanguage()) {
			camera_activation_name.setText("Activation:");
		}
		String time = MySharedPreferenceUtil.getActivationTime(this, did);
		// String.replace removes every ".0" in the text, not only the trailing one. For example,
		// "12.0" becomes "12".
		if (time.endsWith(".0"))
			time = time.replace(".0", "");
		tv_activation.setText(time);

		tv_desc = (TextView) leftview.findViewById(R.id.tv_desc);
		String markinfo = SharedFlowData
				.getCameraRemarkInfo(did, getApplicationContext()).trim();
		LogTools.LogWe("mark:" + markinfo);
		// With an empty remark, tv_desc keeps the text it has from the layout.
		if (!markinfo.equals("") && markinfo.length() != 0)
			tv_desc.setText(markinfo);
		// Opens the remark editor with request code 0. The edited text returns through
		// onActivityResult under result code 2015, where it is shown and stored.
		tv_desc.setOnClickListener(new OnClickListener() {// 修改备注

					boolean flag = true;

					@Override
					public void onClick(View arg0) {
						String info = SharedFlowData.getCameraRemarkInfo(did,
								getApplicationContext()).trim();
						Intent it = new Intent(CameraSettingMainActivity.this,
								CameraSetCameraDescActivity.class);
						it.putExtra("name", info);
						startActivityForResult(it, 0);
					}
				});

		setwifi = (RelativeLayout) leftview.findViewById(R.id.camera_setwifi);// 设置wifi.
		setpwd = (RelativeLayout) leftview.findViewById(R.id.camera_setpwd);// 设置监控密码.
		setsys = (RelativeLayout) leftview.findViewById(R.id.camera_setsys);// 系统设置.
		setsd = (RelativeLayout) leftview.findViewById(R.id.camera_setsd);// 设置SD卡.
		setalarm = (RelativeLayout) leftview.findViewById(R.id.camera_setalarm);// 报警设置.
		advancedset = (RelativeLayout) leftview
				.findViewById(R.id.camera_advancedsetting);

		// 婴儿啼哭
		camera_babycry = (RelativeLayout) leftview
				.findViewById(R.id.camera_babycry);
		camera_babycry.setOnClickListener(this);
		// The baby-cry row is shown for firmware that passes either the baby or the MP3 version
		// check, and hidden otherwise.
		if (SystemVer.isBaByVer(did, getSystemVer(did))) {
			camera_babycry.setVisibility(View.VISIBLE);
		} else if (SystemVer.isMP3Ver(did, getSystemVer(did))) {
			camera_babycry.setVisibility(View.VISIBLE);
		} else {
			camera_babycry.setVisibility(View.GONE);
		}

		setdelete = (RelativeLayout) leftview.findViewById(R.id.camera_delete);// 删除摄像机
		setdelete.setOnClickListener(this);
		ipc = (RelativeLayout) leftview.findViewById(R.id.camera_ipc);
		ipc.setOnClickListener(this);
		Log.e("api", "ipc support" + MySharedPreferenceUtil.getAlarmSupport(context, did));
		// The IPC row needs both alarm support "1" stored for this camera and the lunar-calendar
		// language setting. Otherwise it is hidden.
		if (MySharedPreferenceUtil.getAlarmSupport(context, did).equals("1")) {
			if (LanguageUtil.isZhLunarSetting()) {
				ipc.setVisibility(View.VISIBLE);
			} else {
				ipc.setVisibility(View.GONE);
			}
		} else {
			ipc.setVisibility(View.GONE);
		}

		// The timer row appears for firmware with infrared or zigbee remote support and opens
		// OthersSettingActivity with the id and password.
		timeView = (RelativeLayout) leftview.findViewById(R.id.timeView);
		timeView.setOnClickListener(this);
		// 摄像机支持的红外遥控类型
		if (SystemVer.isSupportRzi(did, getSystemVer(did))
				|| SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}

		layout_push_other = (RelativeLayout) leftview
				.findViewById(R.id.rl_push_switch);
		layout_advance = (RelativeLayout) leftview
				.findViewById(R.id.camera_advancedsetting);
		tbPushSwitch = (ToggleButton) leftview.findViewById(R.id.push_switch);
		camera_alarmpreset_llt = (RelativeLayout) leftview
				.findViewById(R.id.camera_alarmpreset);
		camera_alarmpreset_llt.setOnClickListener(this);

		// getIsFunction decides which of the alarm and advanced rows appear. Types 1 and 2 show
		// only the advanced row, 3 and 4 show only the alarm row, and 0 hides both. Any other
		// value leaves both as the layout set them.
		systemver = MySharedPreferenceUtil.getSystemVer(context, did);
		if (systemver.equals("0")) {
			camera_alarmpreset_llt.setVisibility(View.GONE);
			setalarm.setVisibility(View.GONE);
			layout_advance.setVisibility(View.GONE);
		} else {
			int type = SystemVer.getIsFunction(did, systemver);

			if (type != 0) {
				if (type == 1) {
					setalarm.setVisibility(View.GONE);
					layout_advance.setVisibility(View.VISIBLE);
				} else if (type == 2) {
					setalarm.setVisibility(View.GONE);
					layout_advance.setVisibility(View.VISIBLE);
				} else if (type == 3) {
					setalarm.setVisibility(View.VISIBLE);
					layout_advance.setVisibility(View.GONE);
				} else if (type == 4) {
					setalarm.setVisibility(View.VISIBLE);
					layout_advance.setVisibility(View.GONE);
				}
			} else {
				setalarm.setVisibility(View.GONE);
				layout_advance.setVisibility(View.GONE);
			}

		}

		// Cameras not marked as linked in LocalCameraData never show the push switch row.
		boolean isLinkCamera = LocalCameraData.getCameraIsLink(did);
		LogTools.LogWe("isLinkCamera:" + isLinkCamera);
		if (!isLinkCamera) {
			layout_push_other.setVisibility(View.GONE);
		}

		setwifi.setOnClickListener(this);
		setpwd.setOnClickListener(this);
		setsys.setOnClickListener(this);
		setsd.setOnClickListener(this);
		setalarm.setOnClickListener(this);
		advancedset.setOnClickListener(this);
		push1 = "0";
		if (push1.equals("0")) {
			layout_push_other.setVisibility(View.GONE);
		} else {
			if (status == 2) {
				layout_push_other.setVisibility(View.VISIBLE);
				if (push2.equals("1")) {
					tbPushSwitch.setChecked(true);
				}

				tbPushSwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, final boolean isChecked) {
								// The new state is written to push2 before the request, and the
								// toggle is disabled until pushHandler handles the reply.
								if (isCanChange) {
									if (isChecked) {
										push2 = "1";
									} else {
										push2 = "0";
									}
									tbPushSwitch.setEnabled(false);
									new Thread() {
										public void run() {
											String[] params = {
													"updateDevs",
													LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
													name, pwd, did, push2 };
											String result = WebData
													.sendHttpMessge(
															"updateDevs",
															params);
											if (result != null
													&& !result.equals("")) {
												try {
													JSONObject obj = new JSONObject(
															result);
													int ret = obj.optInt("ret");
													int errcode = obj
															.optInt("errcode");
													// ret 0 with errcode 0 means success, and message 1
													// stores push2. errcode 19 sends message 2. ret 2,
													// any other reply, a parse error or an empty reply
													// send message 4. Every non-success path passes
													// isChecked so the switch can be flipped back.
													if (ret == 0
															&& errcode == 0) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putString("did",
																did);
														bunde.putString("pwd",
																pwd);
														msg.obj = bunde;
														msg.what = 1;
														msg.sendToTarget();
													} else if (errcode == 19) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														isCanChange = false;
														msg.obj = bunde;
														msg.what = 2;
														msg.sendToTarget();
													} else if (ret == 2) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														isCanChange = false;
														msg.obj = bunde;
														msg.what = 4;
														msg.sendToTarget();
													} else {
														Message msg = pushHandler
																.obtainMessage();
														isCanChange = false;
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														msg.obj = bunde;
														msg.what = 4;
														msg.sendToTarget();
													}
												} catch (JSONException e) {
													e.printStackTrace();
													Message msg = pushHandler
															.obtainMessage();
													Bundle bunde = new Bundle();
													bunde.putBoolean("isChecked",
															isChecked);
													isCanChange = false;
													msg.obj = bunde;
													msg.what = 4;
													msg.sendToTarget();
												}
											} else {
												Message msg = pushHandler
														.obtainMessage();
												Bundle bunde = new Bundle();
												bunde.putBoolean("isChecked",
														isChecked);
												isCanChange = false;
												msg.obj = bunde;
												msg.what = 4;
												msg.sendToTarget();
											}
										}
									}.start();
								}
							}
						});
			}
		}
	}

	/**
	 * 初始化视频参数设置页面
	 */
	private void initView2() {
		// All views on the video page are looked up in rightview. The SeekBar ranges are set here
		// because onStopTrackingTouch and resolutionParamHandler both depend on resolution running
		// from 0 to 5.
		progress = (LinearLayout) rightview.findViewById(R.id.progressLayout);
		tv_camerastatus = (TextView) rightview
				.findViewById(R.id.setting_camerastatus);

		hz_name = (TextView) rightview.findViewById(R.id.sp_msg_notify_type);

		rl_Frequency_setting = (RelativeLayout) rightview
				.findViewById(R.id.rl_Frequency_setting);
		rl_Frequency_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is created lazily and set to null after each button choice, so the
				// next open builds a new one whose onCreate re-reads the current choice.
				if (typeDialog == null) {
					typeDialog = new ChangeTypeDialog(context,
							R.style.ResultErrDialog);
				}
				WindowManager.LayoutParams lp1 = typeDialog.getWindow()
						.getAttributes();
				typeDialog.getWindow().setGravity(Gravity.BOTTOM);
				setParams(lp1);
				typeDialog.show();
			}
		});
		layout_model = (RelativeLayout) rightview.findViewById(R.id.layout_model);
		// Only a stored "0" hides the model row. The "-1" default from getData leaves it visible.
		if (cameraType65.equals("0")) {
			layout_model.setVisibility(View.GONE);
			rl_Frequency_setting.setVisibility(View.VISIBLE);
		}

		// The same key did + "_outdoor_switch" is written by the model switch ("1" or "0") and by
		// SettingFrequency ("0", "1" or "2"), so the switch and the frequency label read one
		// shared value.
		modelstatus = MySharedPreferenceUtil.getPackName(this, did
				+ "_outdoor_switch", "0");
		String irstatus = MySharedPreferenceUtil.getPackName(this, did
				+ "_ir_switch", "0");

		tbModelSwitch = ((ToggleButton) rightview
				.findViewById(R.id.model_switch));
		tbModelSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Camera control 3 takes the switch state as 1 or 0, and the state is saved so the
				// next launch restores the toggle.
				NativeCaller.PPPPCameraControl(did, 3, tbModelSwitch.isChecked() ? 1 : 0);
				if (tbModelSwitch.isChecked()) {
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this,
							did + "_outdoor_switch", "1");
				} else {
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this,
							did + "_outdoor_switch", "0");
				}
			}
		});
		if (modelstatus.equals("0")) {
			tbModelSwitch.setChecked(false);
		} else {
			tbModelSwitch.setChecked(true);
		}

		// Maps the stored mode to the frequency label: "0" is 50 Hz, "1" is 60 Hz and "2" is
		// outdoor. Other values leave the label unchanged.
		if (modelstatus.equals("0")) {
			hz_name.setText(getString(R.string.hz50_window));
		} else if (modelstatus.equals("1")) {
			hz_name.setText(getString(R.string.hz60_window));
		} else if (modelstatus.equals("2")) {
			hz_name.setText(getString(R.string.mode_outdoor));
		}

		tbIRSwitch = (ToggleButton) rightview
				.findViewById(R.id.ir_switch);
		vmSwitch = (ToggleButton) rightview.findViewById(R.id.v_switch);
		hmSwitch = (ToggleButton) rightview.findViewById(R.id.h_switch);

		tbIRSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Camera control 14 turns infrared on with 1 and off with 0, and the choice is
				// saved under did + "_ir_switch". camraInfoBack later overwrites that value with
				// the camera's own "ircut" value.
				if (tbIRSwitch.isChecked()) {
					NativeCaller.PPPPCameraControl(did, 14, 1);
					Toast.makeText(
							CameraSettingMainActivity.this,
							getResources().getString(R.string.ir_on), 500)
							.show();
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did + "_ir_switch",
							"1");
				} else {
					NativeCaller.PPPPCameraControl(did, 14, 0);
					Toast.makeText(
							CameraSettingMainActivity.this,
							getResources().getString(R.string.ir_off), 500)
							.show();
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did + "_ir_switch",
							"0");
				}
			}
		});

		if (irstatus.equals("0")) {
			tbIRSwitch.setChecked(false);
		} else {
			tbIRSwitch.setChecked(true);
		}

		// Camera control 5 takes both mirror states in one value: 1 for up-down and 2 for
		// left-right, added together. Starting with both off, a tap here sends 2. A tap on
		// vertical after that sends 3.
		hmSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int value1 = 0;
				if (b_LeftRightMirror) {
					hmSwitch.setChecked(false);
					if (b_UpDownMirror)
						value1 = 1;
					else
						value1 = 0;
				} else {
					hmSwitch.setChecked(true);
					if (b_UpDownMirror)
						value1 = 3;
					else
						value1 = 2;
				}
				// The flag flips only after the command is sent, so the value above is built from
				// the state before the tap. flipParamHandler resets both flags from the camera's
				// reported flip.
				NativeCaller.PPPPCameraControl(did, 5, value1);
				b_LeftRightMirror = !b_LeftRightMirror ? true : false;
			}
		});

		// Same encoding as the horizontal switch, seen from the up-down side. With left-right
		// already on, turning up-down on sends 3, and turning it off sends 2.
		vmSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int value = 0;
				if (b_UpDownMirror) {
					vmSwitch.setChecked(false);
					if (b_LeftRightMirror)
						value = 2;
					else
						value = 0;
				} else {
					vmSwitch.setChecked(true);
					if (b_LeftRightMirror)
						value = 3;
					else
						value = 1;
				}
				NativeCaller.PPPPCameraControl(did, 5, value);
				b_UpDownMirror = !b_UpDownMirror ? true : false;
			}
		});

		videoSurfaceView = (GLFrameSurface) rightview
				.findViewById(R.id.videoSurface_layout);
		videoSurfaceView.setLongClickable(true);
		// An OpenGL ES 2 context is requested and the renderer attached before startVideo binds
		// the service, so the first H.264 frame has a renderer to go to.
		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView);
		videoSurfaceView.setRenderer(mGLFRenderer);
		startVideo();
		brightnessBar = (SeekBar) rightview.findViewById(R.id.seekbar_1);
		brightnessBar.setOnSeekBarChangeListener(this);
		// Brightness and contrast are sent with their raw 0–255 values. The resolution bar's six
		// steps are mapped to camera values in onStopTrackingTouch.
		brightnessBar.setMax(255);
		contrastBar = (SeekBar) rightview.findViewById(R.id.seekbar_2);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(255);
		resolutionBar = (SeekBar) rightview.findViewById(R.id.seekbar_3);
		resolutionBar.setOnSeekBarChangeListener(this);
		resolutionBar.setMax(5);
	}

	/**
	 * 获取数据库的传感器参数
	 * 
	 * @return
	 */
	public ArrayList<Sensor> getDBSensorList() {
		// Reads every sensor row by column position (uid, id, name, type and three sensor ids) and
		// keeps only rows bound to this camera. A null cursor gives an empty list, and the
		// description is always set to "".
		ArrayList<Sensor> list = new ArrayList<Sensor>();
		dbUtil.open();
		Cursor cursor = dbUtil.getAllNVSSensorFromDb();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String uid = cursor.getString(0);
				int id = cursor.getInt(1);
				String name = cursor.getString(2);
				int type = cursor.getInt(3);
				int sensorid1 = cursor.getInt(4);
				int sensorid2 = cursor.getInt(5);
				int sensorid3 = cursor.getInt(6);
				LogTools.LogWe("db query sensorlist:" + uid + ",id:" + id
						+ ",name:" + name + ",type:" + type);
				LogTools.e("db query sensorlist:" + uid + ",id:" + id
						+ ",name:" + name + ",type:" + type);
				Sensor sensor = new Sensor();
				sensor.setBinddevice(uid);
				sensor.setId(id);
				sensor.setName(name);
				sensor.setType(type);
				sensor.setDesc("");
				sensor.setSensorid1(sensorid1);
				sensor.setSensorid2(sensorid2);
				sensor.setSensorid3(sensorid3);
				// The match is exact and case-sensitive against did.
				if (did.equals(uid))
					list.add(sensor);
			}
		}
		return list;
	}

	/**
	 * 初始化设备传感器服务
	 * 
	 * @return
	 */
	public ArrayList<SensorListBean> initSensorData() {
		// Builds one group per sensor type in a fixed order: remote 7, door 1, infrared 2, smoke
		// 3, gas 4, siren 8, shock 9 and curtain 11. The siren group is left out when supportSiren
		// returns true, giving 7 groups instead of 8. goNextPageChoice maps row positions back to
		// types using this same order.
		ArrayList<Sensor> sensorDBlist = getDBSensorList();
		ArrayList<SensorListBean> dblist = new ArrayList<SensorListBean>();
		// addList is refilled on each call, so its size counts the non-empty groups in the latest
		// build.
		if (addList != null)
			addList.clear();

		// 遥控器
		ArrayList<Sensor> list = new ArrayList<Sensor>();
		SensorListBean sensor = new SensorListBean();
		sensor.setSensorname(getResources().getString(
				R.string.sensor_type_remote));
		sensor.setSensortype(7);
		list = getDBSensorListBysort(7, sensorDBlist);
		sensor.setList(list);
		sensor.setDecription(getResources().getString(
				R.string.add_sensor_control_desc));
		sensor.setSensorImageResource(R.drawable.sensor_controler_icon);
		sensor.setSensorsize(list.size());
		dblist.add(sensor);
		if (sensor.getSensorsize() > 0)
			addList.add(sensor);

		// 门磁
		SensorListBean sensor1 = new SensorListBean();
		sensor1.setSensorname(getResources().getString(
				R.string.sensor_type_door));
		sensor1.setSensortype(1);
		list = getDBSensorListBysort(1, sensorDBlist);
		sensor1.setList(list);
		sensor1.setDecription(getResources().getString(
				R.string.add_sensor_door_desc));
		sensor1.setSensorImageResource(R.drawable.sensor_door_icon);
		sensor1.setSensorsize(list.size());
		dblist.add(sensor1);
		if (sensor1.getSensorsize() > 0)
			addList.add(sensor1);

		// 红外
		SensorListBean sensor2 = new SensorListBean();
		sensor2.setSensorname(getResources().getString(
				R.string.sensor_type_infrared));
		sensor2.setSensortype(2);
		list = getDBSensorListBysort(2, sensorDBlist);
		sensor2.setList(list);
		sensor2.setDecription(getResources().getString(
				R.string.add_sensor_infrerad_desc));
		sensor2.setSensorImageResource(R.drawable.sensor_pir_icon);
		sensor2.setSensorsize(list.size());
		dblist.add(sensor2);
		if (sensor2.getSensorsize() > 0)
			addList.add(sensor2);

		// 烟感
		SensorListBean sensor3 = new SensorListBean();
		sensor3.setSensorname(getResources().getString(
				R.string.sensor_type_smoke));
		sensor3.setSensortype(3);
		list = getDBSensorListBysort(3, sensorDBlist);
		sensor3.setList(list);
		sensor3.setDecription(getResources().getString(
				R.string.add_sensor_smoke_desc));
		sensor3.setSensorImageResource(R.drawable.sensor_smoke_icon);
		sensor3.setSensorsize(list.size());
		dblist.add(sensor3);
		if (sensor3.getSensorsize() > 0)
			addList.add(sensor3);

		// 煤气
		SensorListBean sensor4 = new SensorListBean();

		sensor4.setSensorname(getResources().getString(
				R.string.sensor_type_gas));
		sensor4.setSensortype(4);
		list = getDBSensorListBysort(4, sensorDBlist);
		sensor4.setList(list);
		sensor4.setDecription(getResources().getString(
				R.string.add_sensor_gas_desc));
		sensor4.setSensorImageResource(R.drawable.sensor_gas_icon);
		sensor4.setSensorsize(list.size());
		dblist.add(sensor4);
		if (sensor4.getSensorsize() > 0)
			addList.add(sensor4);
		// When this check is true the siren group is skipped, and every later group moves up one
		// position.
		if (!SystemVer.supportSiren(did, getSystemVer(did))) {
			// 警号
			SensorListBean sensor5 = new SensorListBean();
			sensor5.setSensorname(getResources().getString(
					R.string.sensor_type_siren));
			sensor5.setSensortype(8);
			list = getDBSensorListBysort(8, sensorDBlist);
			sensor5.setList(list);
			sensor5.setDecription(getResources().getString(
					R.string.add_sensor_siren_desc));
			sensor5.setSensorImageResource(R.drawable.sensor_siren_icon);
			sensor5.setSensorsize(list.size());
			dblist.add(sensor5);
			if (sensor5.getSensorsize() > 0)
				addList.add(sensor5);
		}

		// 震动
		SensorListBean sensor5 = new SensorListBean();
		sensor5.setSensorname(getResources().getString(
				R.string.sensor_type_shock));
		sensor5.setSensortype(9);
		list = getDBSensorListBysort(9, sensorDBlist);
		sensor5.setList(list);
		sensor5.setDecription(getResources().getString(
				R.string.add_sensor_shock_desc));
		sensor5.setSensorImageResource(R.drawable.sensor_shock_icon);
		sensor5.setSensorsize(list.size());
		dblist.add(sensor5);
		if (sensor5.getSensorsize() > 0)
			addList.add(sensor5);

		// 窗帘
		SensorListBean sensor6 = new SensorListBean();
		sensor6.setSensorname(getResources().getString(
				R.string.sensor_type_curtain));
		sensor6.setSensortype(11);
		list = getDBSensorListBysort(11, sensorDBlist);
		sensor6.setList(list);
		sensor6.setDecription(getResources().getString(
				R.string.add_sensor_curtain_desc));
		sensor6.setSensorImageResource(R.drawable.sensor_curtain_icon);
		sensor6.setSensorsize(list.size());
		dblist.add(sensor6);
		if (sensor6.getSensorsize() > 0)
			addList.add(sensor6);
		// The returned list is for display. The sensors inside each group are the same objects
		// getDBSensorList created.
		return dblist;
	}

	/**
	 * 按类型筛选传感器
	 * 
	 * @param type
	 * @param list
	 * @return
	 */
	public ArrayList<Sensor> getDBSensorListBysort(int type,
			ArrayList<Sensor> list) {
		// Keeps the sensors whose type equals the requested one, in their original order. An empty
		// input or no match gives an empty list.
		ArrayList<Sensor> sortlist = new ArrayList<Sensor>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Sensor sensor = list.get(i);
			int types = sensor.getType();
			if (types == type) {
				sortlist.add(sensor);
			}
		}
		return sortlist;
	}

	/**
	 * 传感器初始化控件
	 */
	private void initView3() {
		// Both the adapter and the click handler read the sensorList field when they run, so
		// reassigning the field later, as the receiver does, is seen without a new adapter.
		senserListview = (ListView) sensorview.findViewById(R.id.sensor_list);

		sensorList = new ArrayList<SensorListBean>();
		sensorList = initSensorData();

		sensorListadapter = new SensorListAdapter(this);
		senserListview.setAdapter(sensorListadapter);
		// Passes that group's sensors, the camera id and the row position to the sensor list
		// screen.
		senserListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				ArrayList<Sensor> list = sensorList.get(position).getList();
				Intent it = new Intent(CameraSettingMainActivity.this,
						DeviceControlSensorListActivity.class);
				it.putExtra("list", list);
				it.putExtra("strDid", did);

				Log.e("CameraSettingMainActivity*****", position + "");
				it.putExtra("pos", position);

				startActivity(it);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

			}
		});
	}

	// RF
	private void initRFView() {

		// Each call reloads the sensor groups, which also refreshes addList. It then builds a new
		// RfListAdapter over a fresh database list, so the swipe and click handlers below index
		// that same list.
		sensorList = new ArrayList<SensorListBean>();
		sensorList = initSensorData();
		final ArrayList<Sensor> sensorDBlist = getDBSensorList();// 获取sensor列表
		LogTools.e("sensorDBlist" + sensorDBlist.size());
		// The RF section is shown only when this camera has at least one stored sensor.
		if (sensorDBlist != null && sensorDBlist.size() > 0) {
			refreshView(3, true);
		} else {
			refreshView(3, false);
		}
		SwipeMenuCreator sensorCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle(getString(R.string.delete_this_picture));
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.RED);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// A new adapter replaces any earlier one, because onActivityResult and the receiver call
		// this method again after sensor changes.
		RfListAdapter adapter = new RfListAdapter(sensorDBlist,
				CameraSettingMainActivity.this);
		rf_listView.setAdapter(adapter);
		// set creator
		rf_listView.setMenuCreator(sensorCreator);
		// set item click
		rf_listView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Shows the progress dialog, then hands the sensor to message 0xa, which
						// sends the camera commands that remove it.
						final Sensor mSensor = sensorDBlist.get(position);
						if (mSensor != null) {
							mHandle.sendEmptyMessage(0x8);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putSerializable("sensor", mSensor);
							msg.what = 0xa;
							msg.setData(b);
							mHandle.sendMessage(msg);
						}
					}
				});
		rf_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent it = new Intent(CameraSettingMainActivity.this,
						DeviceEditSensorDesActivity.class);
				// This local did is the sensor's bound device, which equals the activity's did
				// because getDBSensorList keeps only those rows. The edit screen is opened with
				// request code 501.
				Sensor sensor = sensorDBlist.get(position);
				String did = sensor.getBinddevice();
				String desc = sensor.getDesc();
				LogTools.e("vstsensorid" + sensor.getId());
				it.putExtra("desc", desc);
				it.putExtra("pos", 0);
				it.putExtra("did", did);
				it.putExtra("editname", true);
				it.putExtra("sensor", sensor);
				it.putExtra("sensorid", sensor.getId());

				startActivityForResult(it, 501);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	/**
	 * 寻找view
	 */
	private void findview() {
		// Inflates all four page views, fills the infrared and zigbee lists and shows or hides
		// their sections, then builds the pager from the pages this device supports. The tab bar
		// gets matching click targets.
		title_1 = (TextView) findViewById(R.id.tv_1);
		title_2 = (TextView) findViewById(R.id.tv_2);
		title_3 = (TextView) findViewById(R.id.tv_3);
		title_4 = (TextView) findViewById(R.id.tv_4);
		title_bg_1 = (ImageView) findViewById(R.id.title_1);
		title_bg_2 = (ImageView) findViewById(R.id.title_2);
		title_bg_3 = (ImageView) findViewById(R.id.title_3);
		title_bg_4 = (ImageView) findViewById(R.id.title_4);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		r4 = (RelativeLayout) findViewById(R.id.r4);
		back = (RelativeLayout) findViewById(R.id.back);
		more = (RelativeLayout) findViewById(R.id.videoset);
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		// The page views are inflated without a parent, and the pager's adapter adds them later.
		LayoutInflater inflater = getLayoutInflater();
		leftview = inflater.inflate(R.layout.camerasetting_viewpager_up1, null);
		rightview = inflater
				.inflate(R.layout.camerasetting_viewpager_up2, null);
		sensorview = inflater.inflate(R.layout.camerasetting_viewpager_sensor,
				null);
		remote_control_view = inflater.inflate(
				R.layout.camerasetting_viewpager_remotecontrol, null);
		openRziFindView = (RelativeLayout) remote_control_view
				.findViewById(R.id.rl_camera_infra_add);
		infraredListView = (SwipeMenuListView) remote_control_view
				.findViewById(R.id.rzi_i_listView);
		fittingsListView = (SwipeMenuListView) remote_control_view
				.findViewById(R.id.fittings_listView);
		rf_listView = (SwipeMenuListView) remote_control_view
				.findViewById(R.id.rf_listView);
		zigbeeLlt = (LinearLayout) remote_control_view
				.findViewById(R.id.zigbee_llt);
		rfLlt = (LinearLayout) remote_control_view.findViewById(R.id.rf_llt);
		infraredLit = (LinearLayout) remote_control_view
				.findViewById(R.id.infrared_llt);
		infrared_title = (LinearLayout) remote_control_view
				.findViewById(R.id.infrared_title);
		// An empty list hides its section, so a camera without saved remotes shows no infrared
		// block.
		getRemoteControlList(did);
		if (remoteLists != null && remoteLists.size() > 0) {
			refreshView(1, true);
		} else {
			refreshView(1, false);
		}
		getzigbeeDeviceList(did);
		if (zigbeeList != null && zigbeeList.size() > 0) {
			refreshView(2, true);
		} else {
			refreshView(2, false);
		}

		openRziFindView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("camserrrr&&&&&&&", "" + status);
				// Adding a remote needs the launch status to be online (2). The add screen returns
				// through result code 2001, which reloads both lists.
				if (status != 2) {
					Toast.makeText(context,
							R.string.remote_control_cameranotonline, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(CameraSettingMainActivity.this,
							AddInfraredControlActivity.class);
					intent.putExtra("did", did);
					intent.putExtra("name", name);
					intent.putExtra("pwd", pwd);
					intent.putExtra("Sstatus", Sstatus);
					intent.putExtra("deviceType", deviceType);
					intent.putExtra("sensornum", addList.size());
					startActivityForResult(intent, 2001);
				}
			}
		});

		// The general and video pages are always at positions 0 and 1. A deviceType missing from
		// the intent makes the equals calls below throw.
		views = new ArrayList<View>();
		views.add(leftview);
		views.add(rightview);
		Log.e("vst", "deviceType" + deviceType);
		Log.e("vst",
				"deviceType1"
						+ ((deviceType.equals("1") || deviceType.equals("2")) && !SystemVer
								.isSupportRzi(did, getSystemVer(did))));
		boolean isAlarmDevice = false;
		// The sensor page is only for device types "1" and "2" with neither infrared nor zigbee
		// remote support. Such devices manage alarm sensors directly.
		if ((deviceType.equals("1") || deviceType.equals("2"))
				&& !SystemVer.isSupportRzi(did, getSystemVer(did))
				&& !SystemVer.isSupportRzi_zigbee(did, getSystemVer(did)))// 报警设备
		{
			title_3.setVisibility(View.VISIBLE);
			r3.setVisibility(View.VISIBLE);
			views.add(sensorview);
			isAlarmDevice = true;
		} else {
			isAlarmDevice = false;
			r3.setVisibility(View.GONE);
			title_3.setVisibility(View.GONE);
		}
		// The remote page follows the sensor page when both exist. Otherwise it takes position 2,
		// which is why r4's listener index changes below.
		boolean isRZIDevice = false;
		if ((SystemVer.isSupportRzi(did, getSystemVer(did)))
				|| SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
			title_4.setVisibility(View.VISIBLE);
			r4.setVisibility(View.VISIBLE);
			views.add(remote_control_view);
			isRZIDevice = true;
		} else {
			r4.setVisibility(View.GONE);
			title_4.setVisibility(View.GONE);
		}
		viewpager = (NoScrollViewPager) findViewById(R.id.viewpagers);
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(0));
		// At most four pages exist, so with this limit the pager keeps every page once created.
		viewpager.setOffscreenPageLimit(4);
		r1.setOnClickListener(new MyOnClickListener(0));
		r2.setOnClickListener(new MyOnClickListener(1));
		// Tab indices must match positions in views. With a sensor page, r3 goes to 2 and r4 to 3.
		// Without one, r4 goes to 2 and r3 gets no listener.
		if (isAlarmDevice) {
			r3.setOnClickListener(new MyOnClickListener(2));
			if (isRZIDevice)
				r4.setOnClickListener(new MyOnClickListener(3));
		} else {
			if (isRZIDevice)
				r4.setOnClickListener(new MyOnClickListener(2));
		}

		// 处理摄像头类型
		if (SystemVer.isSupportRzi(did, getSystemVer(did))) {
			// Infrared-only firmware hides the zigbee and RF sections and the infrared heading,
			// leaving just the remote list.
			infrared_title.setVisibility(View.GONE);
			zigbeeLlt.setVisibility(View.GONE);
			rfLlt.setVisibility(View.GONE);
		}
	}

	/**
	 * Index 1 is the infrared list, 2 the zigbee accessories and 3 the RF sensors. Any other index
	 * does nothing.
	 */
	private void refreshView(int index, boolean isShow) {
		if (index == 1) {
			if (isShow) {
				infraredLit.setVisibility(View.VISIBLE);
			} else {
				infraredLit.setVisibility(View.GONE);
			}
		} else if (index == 2) {
			if (isShow) {
				zigbeeLlt.setVisibility(View.VISIBLE);
			} else {
				zigbeeLlt.setVisibility(View.GONE);
			}
		} else if (index == 3) {
			if (isShow) {
				rfLlt.setVisibility(View.VISIBLE);
			} else {
				rfLlt.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Switches the pager to a fixed page index taken at construction.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	};

	/**
	 * The position passed in does not change the result, since both branches select the same page.
	 * Only the page index decides which tab is highlighted.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int position;

		public MyOnPageChangeListener(int pos) {
			position = pos;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			if (position == 0) {
				viewpager.setCurrentItem(arg0);
			} else {
				viewpager.setCurrentItem(arg0);
			}
			// The selected tab text turns white with its underline shown, and the others turn to
			// aawhite. The default-parameters button ("more") appears only on page 1, the video
			// page.
			if (arg0 == 0) {
				pageIndex = 0;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(R.color.white));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
				title_3.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_3.setVisibility(View.GONE);
				title_4.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_4.setVisibility(View.GONE);
			} else if (arg0 == 1) {
				pageIndex = 1;
				more.setVisibility(View.VISIBLE);
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(R.color.white));
				title_bg_2.setVisibility(View.VISIBLE);
				title_3.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_3.setVisibility(View.GONE);
				title_4.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_4.setVisibility(View.GONE);
			} else if (arg0 == 2) {
				pageIndex = 2;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
				title_3.setTextColor(getResources().getColor(R.color.white));
				title_bg_3.setVisibility(View.VISIBLE);
				title_4.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_4.setVisibility(View.GONE);
			} else if (arg0 == 3) {
				pageIndex = 3;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
				title_3.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_3.setVisibility(View.GONE);
				title_4.setTextColor(getResources().getColor(R.color.white));
				title_bg_4.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Serves a fixed list of already-inflated views. Each page object is the view itself, so
	 * isViewFromObject compares identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are added at index 0 of the container and returned as their own keys, and
			// destroyItem removes the same view.
			container.addView(mListViews.get(position), 0);
			mListViews.get(position).refreshDrawableState();
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Clears both lists, stops the stream, unbinds the service and unregisters the receiver
	 * created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		remoteLists.clear();
		zigbeeList.clear();
		stopVideo();
		unregisterReceiver(receiver);
	}

	/**
	 * Sends the get_camera_params request to the camera with the stored password, through the
	 * native transfer call with mode 1.
	 */
	private void getCameraParams() {
		String msg = "get_camera_params.cgi?loginuse=admin&loginpas=" + pwd
				+ "&user=admin&pwd=" + pwd;
		NativeCaller.TransferMessage(did, msg, 1);
	}

	/**
	 * Binding with BIND_AUTO_CREATE creates the service if needed. Stream start happens in mConn
	 * once the binder arrives.
	 */
	private void startVideo() {
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		bindService(it, mConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Stops the stream first, then asks the service to drop this activity under the given tag, and
	 * finally unbinds mConn.
	 */
	private void stopVideo() {
		NativeCaller.StopPPPPLivestream(did);
		mBridgeService.unbindSetNull("CameraSettingMainActivity");
		unbindService(mConn);
	}

	// 获取摄像机视频S
	private Bitmap bmp = null;
	private PPPManager.VideoFrame mDisplayFrame;
	/**
	 * Gates the Bitmap path so only one undecoded frame is queued at a time. setVideoData skips
	 * frames while this is false, and videoHandler sets it back to true.
	 */
	private boolean bDisplayFinished = true;
	/**
	 * Message 2 decodes the frame bytes with BitmapFactory and scales them to the screen width and
	 * half the height in portrait, or the full screen in landscape. For example, 1080×1920
	 * portrait gives 1080×960. A frame that fails to decode is dropped and the gate reopens.
	 */
	private Handler videoHandler = new Handler() {
		public void handleMessage(Message msg) {
			int len = msg.getData().getInt("len");
			byte[] videodatas = (byte[]) msg.obj;
			Bitmap bitmap = null;
			switch (msg.what) {
			case 2:
				bmp = BitmapFactory.decodeByteArray(videodatas, 0, len);
				if (bmp == null) {
					Log.d("info", "bmp can't be decode...");
					bDisplayFinished = true;
					return;
				}
				// This local wh is the current width, measured per frame. It is separate from the
				// field measured in onCreate.
				int wh = getWindowManager().getDefaultDisplay().getWidth();
				int hi = getWindowManager().getDefaultDisplay().getHeight();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(bmp, wh, hi / 2, true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(bmp, wh, hi, true);
				}
				break;
			default:
				break;
			}
			// Frames with any what other than 2 leave bitmap null and are set as an empty
			// BitmapDrawable.
			Drawable drawable = new BitmapDrawable(bitmap);
			videoSurfaceView.setBackgroundDrawable(drawable);
			bDisplayFinished = true;
		}
	};

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	/**
	 * Frame callback for the video page. Frames for other camera ids are ignored. The h264Data
	 * flag routes each frame either to the GL renderer or to the Bitmap handler.
	 */
	public void setVideoData(String dids, byte[] videobuf, int h264Data,
			int len, int width, int height, int timestamp) {
		// Hides the loading overlay from the main thread on the first frames that arrive while it
		// is still visible.
		if (progress.isShown()) {
			Message msg = ppHandler.obtainMessage();
			msg.sendToTarget();
		}

		if (did.equals(dids)) {
			// The first frame sets cameraType to "64" for h264Data 1 and "0" otherwise. The
			// parameter request is repeated so resolutionParamHandler maps the reply with the
			// right type.
			if (!isInit) {
				isInit = true;
				if (h264Data == 1)
					cameraType = "64";
				else
					cameraType = "0";
				getCameraParams();
			}

			// frameSize is width times height, for example 1280×720 gives 921600. The renderer is
			// resized only when the frame dimensions change.
			if (h264Data == 1) {
				int frameSize = width * height;
				// The renderer is resized only when the dimensions change, and the new size is
				// kept in mVideoWidth and mVideoHeight for the next comparison.
				if (mVideoWidth != width || mVideoHeight != height) {
					mGLFRenderer.setViewSize(width, height);
					mGLFRenderer.update(width, height);
					mVideoWidth = width;
					mVideoHeight = height;
				}
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videobuf;
				frame.width = width;
				frame.height = height;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;
				mGLFRenderer.update(videobuf, frameSize);
			} else {
				// While the previous Bitmap frame is still being handled, newer frames are
				// dropped.
				if (bDisplayFinished) {
					bDisplayFinished = false;
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("len", len);
					msg.obj = videobuf;
					msg.setData(b);
					msg.what = 2;
					videoHandler.sendMessage(msg);
				}
			}
		}
	}

	// 获取摄像机视频E

	private SeekBar brightnessBar, contrastBar, resolutionBar;

	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}

	public void onStartTrackingTouch(SeekBar arg0) {

	}

	/**
	 * Commands are sent only when the user lifts a finger. setProgress calls from
	 * resolutionParamHandler reach only the empty onProgressChanged, so they never send anything
	 * back.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.i("info", "progress:" + progress);
		switch (seekBar.getId()) { // 获取SeekBar的ID值
		case R.id.seekbar_1: {
			NativeCaller.PPPPCameraControl(did, 1, progress);
			break;
		}
		case R.id.seekbar_2: {
			NativeCaller.PPPPCameraControl(did, 2, progress);
			break;
		}
		case R.id.seekbar_3: {
			// Type "64" reverses the bar: progress p sends 5 − p on control 16, so progress 1
			// sends 4.
			if ("64".equals(cameraType)) {
				switch (progress) {
				case 0:
					setResolutionh(5);
					break;
				case 1:
					setResolutionh(4);
					break;
				case 2:
					setResolutionh(3);
					break;
				case 3:
					setResolutionh(2);
					break;
				case 4:
					setResolutionh(1);
					break;
				case 5:
					setResolutionh(0);
					break;
				default:
					break;
				}
			}

			// Type "0" has two resolutions: progress 0 to 2 sends 1, and 3 to 5 sends 0, on
			// control 0.
			if ("0".equals(cameraType)) {
				if (progress <= 2)
					setResolution(1);
				else
					setResolution(0);
			}
		}
		default:
			break;
		}

	}

	/**
	 * Camera control 0 carries the resolution for type "0" cameras.
	 */
	protected void setResolution(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(did, 0, Resolution);
	}

	/**
	 * Camera control 16 carries the resolution for type "64" cameras.
	 */
	protected void setResolutionh(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(did, 16, Resolution);
		// For type 65 cameras the chosen value is also stored as MultiStreamValue, so a later
		// launch starts the live stream with it.
		if (cameraType65.equals("65")) {
			setMultiStreamValue(did, Resolution + "");
		}
	}

	/**
	 * Stays "0" until the first frame from setVideoData decides it.
	 */
	private String cameraType = "0";

	private int cameraResolution = 1;

	/**
	 * 设置多码流参数
	 * 
	 * @param did
	 * @param value
	 */
	private void setMultiStreamValue(String did, String value) {
		// Writes into the same preference file and key that getMultiStreamValue reads.
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		sp.edit().putString(did, value).commit();
	}

	/**
	 * Applies the reported brightness, contrast and resolution to the bars. Type "0" maps
	 * resolution 1 to step 2 and anything else to step 5. Other types map r to 5 − r for 0 to 5,
	 * so resolution 2 shows step 3, and a value outside 0–5 leaves the bar where it was.
	 */
	private Handler resolutionParamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int resolution = b.getInt("resolution");
			int brightness = b.getInt("brightness");
			int contrast = b.getInt("contrast");
			brightnessBar.setProgress(brightness);
			cameraResolution = resolution;
			// cameraType is still "0" before the first frame, so a reply that arrives earlier is
			// mapped the type "0" way.
			if (cameraType.equals("0")) {
				if (resolution == 1)
					resolutionBar.setProgress(2);
				else
					resolutionBar.setProgress(5);
			} else {
				if (resolution == 0)
					resolutionBar.setProgress(5);
				else if (resolution == 1)
					resolutionBar.setProgress(4);
				else if (resolution == 2)
					resolutionBar.setProgress(3);
				else if (resolution == 3)
					resolutionBar.setProgress(2);
				else if (resolution == 4)
					resolutionBar.setProgress(1);
				else if (resolution == 5)
					resolutionBar.setProgress(0);
			}

			contrastBar.setProgress(contrast);
		}
	};

	/**
	 * Decodes the camera's flip value with the same encoding the switches send: 0 means neither, 1
	 * up-down, 2 left-right and 3 both. Other values change nothing.
	 */
	private Handler flipParamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				b_LeftRightMirror = false;
				b_UpDownMirror = false;
				vmSwitch.setChecked(false);
				hmSwitch.setChecked(false);
				break;
			case 1:
				b_LeftRightMirror = false;
				b_UpDownMirror = true;
				hmSwitch.setChecked(false);
				vmSwitch.setChecked(true);
				break;
			case 2:
				b_LeftRightMirror = true;
				b_UpDownMirror = false;
				hmSwitch.setChecked(true);
				vmSwitch.setChecked(false);
				break;
			case 3:
				b_LeftRightMirror = true;
				b_UpDownMirror = true;
				hmSwitch.setChecked(true);
				vmSwitch.setChecked(true);
				break;
			}
		}
	};

	private AlertDialog dialog = null;

	/**
	 * Works as a toggle: a showing dialog is dismissed, otherwise a new confirmation dialog is
	 * built and shown.
	 */
	private void showDefaultSetDialog(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.cameraset_default_vedio_params);
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							defaultVideoParams();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
		}
	}

	boolean isShowSetLayout = false;

	/**
	 * Sends the default brightness now, the contrast 500 ms later through messages 6 and 7, and
	 * requests the camera's real values after 5 s so the bars end on what the camera reports.
	 */
	private void defaultVideoParams() {
		Log.e("vst", "cameraType65" + cameraType65);
		if (cameraType65.equals("65")) {
			LogTools.LogWe("65--------");
			NativeCaller.PPPPCameraControl(did, 1, 128);
			// Message 6 sends contrast 128, then message 7 moves the bars.
			mHandle.sendEmptyMessageDelayed(6, 500);
		} else {
			NativeCaller.PPPPCameraControl(did, 1, 80);
			mHandle.sendEmptyMessageDelayed(6, 500);

		}
		// This Handler is created on the main thread, so the delayed parameter request runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getCameraParams();
			}
		}, 5000);

	}

	/**
	 * Parameter callback. It forwards resolution, brightness and contrast to one handler and the
	 * flip value, as the message code, to another, so the SeekBars and switches are updated on the
	 * main thread.
	 */
	public void setCameraParamNotify(String camDid, int resolution,
			int brightness, int contrast, int hue, int saturation, int flip,
			int fram, int mode) {
		LogTools.LogWe("did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:" + flip
				+ ",fram:" + fram + ",mode:" + mode);
		LogTools.e("did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:" + flip
				+ ",fram:" + fram + ",mode:" + mode);
		// Hue, saturation, frame rate and mode are logged but not shown.
		Message msg = resolutionParamHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("resolution", resolution);
		b.putInt("brightness", brightness);
		b.putInt("contrast", contrast);
		msg.setData(b);
		resolutionParamHandler.sendMessage(msg);

		flipParamHandler.sendEmptyMessage(flip);
	}

	/**
	 * Current mirror state used by the two mirror switches. flipParamHandler keeps it in sync with
	 * the camera.
	 */
	private boolean b_UpDownMirror; // 上下翻转
	private boolean b_LeftRightMirror; // 左右翻转

	/**
	 * Most entries open a sub-screen for this camera with its id and password. SD card, password,
	 * alarm preset, alarm and system settings also require the launch status to be online.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.videoset:
			showDefaultSetDialog(this);
			break;
		case R.id.rl_setcamera_info: {
			Intent itsetname = new Intent(this, CameraSetCameraName.class);
			itsetname.putExtra("camera_name", name);
			itsetname.putExtra("cameraid", did);
			// The rename screen returns result code 2000, which onActivityResult handles by
			// updating the name and broadcasting it.
			startActivityForResult(itsetname, 2022);
		    overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		}
		case R.id.camera_setwifi:// 摄像机设置wifi
			// Wi-Fi setup needs the phone's APN type to be 1 and this camera to be in
			// LANCamera.localCameraset. Otherwise a toast explains which requirement failed.
			if (LoginData.getAPNType(this) != 1) {
				Toast.makeText(this,
						getResources().getString(R.string.cameraset_camera_notwifi),
						500).show();
				break;
			}
			if (LANCamera.localCameraset.contains(did)) {
				Intent setwifiIt = new Intent(this, CameraSetWifiActivity.class);
				setwifiIt.putExtra("cameraid", did);

				startActivity(setwifiIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(
						this,
						getResources().getString(
								R.string.cameraset_camera_not_samewifi), 500)
						.show();
			break;
		case R.id.camera_setsd:// 摄像机设置sd卡
			if (status == 2) {
				Intent setSdIt = new Intent(this, CameraSetSDCardActivity.class);
				setSdIt.putExtra("cameraid", did);
				setSdIt.putExtra("camera_pwd", pwd);
				startActivity(setSdIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			break;
		case R.id.camera_setpwd:// 摄像机设置密码
			if (status == 2) {
				Intent setpwdIt = new Intent(this,
						CameraSetCameraPasswordActivity.class);
				setpwdIt.putExtra("camera_pwd", pwd);
				setpwdIt.putExtra("cameraid", did);
				setpwdIt.putExtra("camera_name", name);
				setpwdIt.putExtra("pppp_status", status);
				startActivity(setpwdIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			break;
		case R.id.camera_alarmpreset:// 报警联动
			if (status == 2) {
				Intent setalarmpreset = new Intent(this, SettingPresetActivity.class);
				setalarmpreset.putExtra("cameraid", did);
				setalarmpreset.putExtra("camera_pwd", pwd);
				startActivity(setalarmpreset);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			break;
		case R.id.camera_setalarm:
			if (status == 2) {
				Intent setalarmIt = new Intent(this, SettingAlarmActivity.class);
				setalarmIt.putExtra("cameraid", did);
				setalarmIt.putExtra("camera_pwd", pwd);
				setalarmIt.putExtra("camera_name", name);
				startActivity(setalarmIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			break;
		case R.id.camera_advancedsetting:
			Intent it = new Intent(this, AdvancedSettingsActivity.class);
			it.putExtra("cameraid", did);
			it.putExtra("camera_pwd", pwd);
			it.putExtra("camera_name", name);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.camera_babycry:
			Intent i = new Intent(this, CameraSetBaby.class);
			i.putExtra("cameraid", did);
			i.putExtra("camera_pwd", pwd);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.camera_setsys:
			if (status == 2) {
				Intent setFireIt = new Intent(this, OthersSettingActivity.class);
				setFireIt.putExtra("cameraid", did);
				startActivity(setFireIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			break;
		case R.id.camera_ipc:
			// An alarm status of 1 opens the IPC list. Any other value opens the IPC close screen
			// with the same extras.
			if (MySharedPreferenceUtil.getAlarmStatue(context, did) == 1) {
				Intent ipc = new Intent(this, IPClistActivity.class);
				ipc.putExtra("camera_name", name);
				ipc.putExtra("cameraid", did);
				ipc.putExtra("camera_pwd", pwd);
				startActivity(ipc);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent ipc = new Intent(this, IpcCloseActivity.class);
				ipc.putExtra("camera_name", name);
				ipc.putExtra("cameraid", did);
				ipc.putExtra("camera_pwd", pwd);

				startActivity(ipc);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.timeView:
			Intent intent = new Intent(this, OthersSettingActivity.class);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_pwd", pwd);
			startActivity(intent);
			break;
		case R.id.camera_delete:
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.del_alert))
					.setPositiveButton(
							getResources().getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Result 20 is returned to the launching screen, which handles
									// the removal.
									setResult(20);
									finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Makes the frequency dialog span the full screen width by writing widthPixels into the given
	 * layout params before show.
	 */
	private void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		typeDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Rect rect = new Rect();
		View view = typeDialog.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels;
	}

	/**
	 * Branches on resultCode, not requestCode. Codes 2000 and 2015 read extras from data, so those
	 * results must carry an Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.e("onActivityResult:" + resultCode);
		// A rename sends the camera-info broadcast with option 2, limited to this app's package.
		// This activity's own receiver only logs option 2.
		if (resultCode == 2000) {
			String editname = data.getStringExtra("camera_name");
			name = editname;
			tv_name.setText(editname);
			Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_name", editname);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_old_id", did);
			// Option 2 tells receivers this is an edit of an existing camera.
			intent.putExtra("camera_option", 2);
			intent.putExtra("camera_push2", push2);
			intent.putExtra("isPwdSuessce", isPwdSuessce);
			if (isPwdSuessce) {
				intent.putExtra("oldpwd", pwd);
			}
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
		// "-1" or an empty remark shows the default remark text, but the value is still stored as
		// received.
		if (resultCode == 2015) {
			final String name = data.getStringExtra("name");
			LogTools.LogWe("修改备注:" + name);
			// "-1" or an empty remark shows the placeholder text.
			if (name.equals("-1") || name.equals("") || name.length() == 0)
				tv_desc.setText(getString(R.string.cameravideo_remark_info));
			else
				tv_desc.setText(name);
			SharedFlowData.setCameraRemarkInfo(did, name, this);
		} else if (resultCode == 100) {
			// Code 100 reloads the sensor lists the same way the receiver's option 7 does. It
			// shows the progress dialog first.
			Log.e("vst", "refresh senserlist100");
			mHandle.sendEmptyMessage(0x8);
			if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
				initRFView();
			} else {
				initView3();
			}
		} else if (resultCode == 2001) {
			// Code 2001 reloads both lists from the database and attaches new adapters to the
			// infrared and accessory views.
			getRemoteControlList(did);
			if (remoteLists != null && remoteLists.size() > 0) {
				refreshView(1, true);
			} else {
				refreshView(1, false);
			}
			getzigbeeDeviceList(did);
			if (zigbeeList != null && zigbeeList.size() > 0) {
				refreshView(2, true);
			} else {
				refreshView(2, false);
			}
			// New adapters are attached, so rows removed or added on the add screen appear.
			remoteAdapter = new rziListAdapter(this);
			infraredListView.setAdapter(remoteAdapter);
			fittingsAdapter = new FittingsAdapter(this, zigbeeList);
			fittingsListView.setAdapter(fittingsAdapter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPlayStart() {
	}

	@Override
	public void onPlayState(int state) {

	}

	// 连接回调
	public void setPPPPMsgNotifyData(String msgDid, int type, int param) {
		// Only type 0 messages for this camera are used, and the param is passed on as the message
		// code.
		if (msgDid.equals(did) && type == 0) {
			updateStatusHandler.sendEmptyMessage(param);
		}
	}

	/**
	 * Maps the connection code to a status string. Code 2 shows the settings block and restarts
	 * the live stream with MultiStreamValue. Every other code shows the offline block.
	 */
	private Handler updateStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int resid;
			int status1 = msg.what;
			switch (status1) {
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
			case 9:
			case 10:
				resid = R.string.pppp_status_wrongpwd;
				break;
			default:
				resid = R.string.pppp_status_unknown;
			}
			tv_status.setText(resid);
			// This changes only the views. The status field keeps its launch value.
			if (status1 == 2) {
				cameraset_layout.setVisibility(View.VISIBLE);
				offline_layout.setVisibility(View.GONE);
				NativeCaller.StartPPPPLivestream(did, 10,
						Integer.parseInt(MultiStreamValue));
			} else {
				cameraset_layout.setVisibility(View.GONE);
				offline_layout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Turns a row position from SensorListAdapter into the sensor type for the pairing screen. The
	 * default is "1" (door).
	 */
	public void goNextPageChoice(int position) {
		String sensortype = "1";// 门磁
		if (position == 0) {// 遥控器
			sensortype = "7";
		} else if (position == 1) {// 门磁
			sensortype = "1";
		} else if (position == 2) {// 红外
			sensortype = "2";
		} else if (position == 3) {// 烟感
			sensortype = "3";
		} else if (position == 4) {// 煤气
			sensortype = "4";
		} else if (position == 5) {
			// If supportSiren is false, the list includes the siren group, so position 5 is siren
			// "8" and 6 is shock "9". If it is true, the siren group is missing and positions 5
			// and 6 move to shock "9" and curtain "11".
			sensortype = "8";// 警号
			if (SystemVer.supportSiren(did, getSystemVer(did))) {
				sensortype = "9";// 震动
			}
		} else if (position == 6) {
			sensortype = "9";// 震动
			if (SystemVer.supportSiren(did, getSystemVer(did))) {
				sensortype = "11";// 窗帘
			}
		} else if (position == 7) {
			sensortype = "11";// 窗帘
		}
		Intent it = new Intent(this, SensorStartCodeActivity.class);
		it.putExtra("type", sensortype);
		it.putExtra("did", did);
		it.putExtra("pwd", pwd);
		it.putExtra("num", addList.size());
		startActivityForResult(it, 2014);
	}

	public void setCallBackTransCMDString(String uid, String state) {
	}

	/**
	 * Reads the outer sensorList on every call, so a reassigned list is picked up after
	 * notifyDataSetChanged.
	 */
	class SensorListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public SensorListAdapter(Context con) {
			inflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			// The row count follows whichever list sensorList points to at that moment.
			return sensorList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			SensorView viewHolder = null;
			if (view == null) {
				viewHolder = new SensorView();
				view = inflater.inflate(R.layout.nvs_remotcontrol_sensoritem,
						null);
				viewHolder.sensorName = (TextView) view
						.findViewById(R.id.sensor_name);
				viewHolder.sensorImage = (ImageView) view
						.findViewById(R.id.sensor_picture);
				viewHolder.sensorDescription = (TextView) view
						.findViewById(R.id.sensor_desc);
				viewHolder.addSensor = (Button) view
						.findViewById(R.id.add_sensor);
				viewHolder.sensorSize = (TextView) view
						.findViewById(R.id.sensor_number);
				view.setTag(viewHolder);
			} else {
				viewHolder = (SensorView) view.getTag();
			}
			SensorListBean sensor = sensorList.get(position);

			String sensorname = sensor.getSensorname();// 传感器名字
			int imgRes = sensor.getSensorImageResource();// 传感器图片
			String sensordec = sensor.getDecription();// 传感器介绍
			int size = sensor.getSensorsize();// 传感器的数量

			viewHolder.sensorName.setText(sensorname);
			viewHolder.sensorDescription.setText(sensordec);
			viewHolder.sensorImage.setBackgroundResource(imgRes);
			viewHolder.sensorSize.setText(size + "");
			LogTools.e("sensorname***" + sensorname + "***size****"
					+ size + "***did***" + did);

			// A new listener is attached on every bind, so a recycled row always carries its
			// current position.
			viewHolder.addSensor
					.setOnClickListener(new addSensorOnclickListener(position));
			return view;
		}

		class SensorView {

			public TextView sensorName;
			public TextView sensorDescription;
			public ImageView sensorImage;
			public Button addSensor;
			public TextView sensorSize;

		}
	}

	/**
	 * Holds the row position and forwards it to goNextPageChoice.
	 */
	class addSensorOnclickListener implements OnClickListener {
		private int pos;

		public addSensorOnclickListener(int position) {
			pos = position;

		}

		@Override
		public void onClick(View v) {
			goNextPageChoice(pos);
		}

	}

	/**
	 * Converts density-independent pixels to pixels. For example, 90 dp at density 2.0 gives 180
	 * px, truncated to int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Ignores intents without "camera_option", since 0xffff is the default used when the extra is
	 * absent. Option 7 reloads the sensor lists: zigbee firmware rebuilds the RF list, and other
	 * firmware rebuilds the groups in place. Options 1, 2 and 5 do nothing beyond logging.
	 */
	class CameraInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int option = intent.getIntExtra("camera_option", 0xffff);
			LogTools.logW("--------option:" + option);
			// 0xffff is returned only when the extra is missing.
			if (option == 0xffff) {
				return;
			}
			// These locals hide the fields of the same names. uid is read but not compared with
			// did, so any camera's option 7 refreshes this screen.
			String name, uid, pwd;
			name = intent.getStringExtra("camera_name");
			uid = intent.getStringExtra("cameraid");
			pwd = intent.getStringExtra("camera_pwd");
			LogTools.logW("--------CameraAndNVS CameraInfoReceiver option"
					+ option + ",camer_name:" + name + "did:" + did
					+ " user:admin");
			// Option 7 also hides the progress dialog with message 9. The zigbee branch rebuilds
			// the RF list through initRFView.
			switch (option) {
			case 7:
				LogTools.e("刷新传感器列表*******change"
						+ SystemVer.isSupportRzi_zigbee(did, getSystemVer(did)));
				LogTools.e("uid***" + uid + "***did***" + did);
				mHandle.sendEmptyMessage(0x9);
				if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
					initRFView();
				} else {
					if (sensorList != null) {
						LogTools.LogWe("刷新传感器列表");
						LogTools.e("刷新传感器列表");
						sensorList.clear();
						sensorList = initSensorData();
						sensorListadapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				LogTools.LogWe("CameraAndNvs修改返回");
				break;
			case 5:
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only zigbee replies (type "2") for this camera count. Command 6 with status "0" is the
	 * delete reply. Command 7 with status "0" is the list read started by message 1, and it is
	 * checked for scanMac, in either letter case. When either completes, the interface is cleared
	 * first so later replies cannot run message 2 again; each delete and onRestart register it again.
	 */
	@Override
	public void ZigbeeCallback(String uid, String type, String command,
			String status, String json) {
		LogTools.zigbee("uid***" + uid + "type***" + type + "command***"
				+ command + "status***" + status + "json**" + json);
		LogTools.zigbee("scanMac" + scanMac);
		if (did.equals(uid) && type.equals("2")) {
			if (command.equals("7") && status.equals("0")) {
				// If the list still contains the MAC in either case, nothing is sent and the
				// progress dialog stays.
				if (scanMac != null
						&& (!json.contains(scanMac) && !json.contains(scanMac
								.toLowerCase()))) {
					BridgeService.setZigbeeInterface(null);
					mHandle.sendEmptyMessage(2);
				}
			} else if (command.equals("6") && status.equals("0")) {
				BridgeService.setZigbeeInterface(null);
				mHandle.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * Wraps the spaced MAC plus mark in {"cmd":"..."} and places it directly in the
	 * trans_cmd_string query as command 6.
	 */
	private void deleteRZI_Zigbee(String cmdjson1) {
		// The JSON is concatenated without escaping, so a quote in the MAC or mark would change
		// its structure.
		String cmd = "{\"cmd\":\"" + cmdjson1 + "\"}";
		Log.e("vst", cmd);
		NativeCaller
				.TransferMessage(did,
						"trans_cmd_string.cgi"
								+ "?cmd=2005&command=6&mark=123456789&type=2&json="
								+ cmd + "&loginuse=admin&loginpas=" + pwd, 1);
	}

	/**
	 * Inserts a space after every two characters, so "A1B2C3" becomes "A1 B2 C3 ". With an odd
	 * length the last character gets no space: "ABC" becomes "AB C".
	 */
	private String changMac(String mac) {
		String input = mac;
		String regex = "(.{2})";
		input = input.replaceAll(regex, "$1 ");
		return input;
	}

	/**
	 * Same request format as deleteRZI_Zigbee but with command 7, which lists the zigbee
	 * accessories.
	 */
	private void getZigbeeDevList(String cmdjson1) {
		String cmd = "{\"cmd\":\"" + cmdjson1 + "\"}";
		Log.e("vst", "json" + cmd);
		NativeCaller
				.TransferMessage(did,
						"trans_cmd_string.cgi"
								+ "?cmd=2005&command=7&mark=123456789&type=2&json="
								+ cmd + "&loginuse=admin&loginpas=" + pwd, 1);
	}

	/**
	 * Main-thread message table shared by the delete flows. 1 requests the zigbee list, 2 finishes
	 * an accessory delete, 3 and 5 show the success and failure toasts, 4 rebuilds the infrared
	 * list, 6 and 7 finish the default image parameters, 8 and 9 show and hide progress, and 0xa
	 * deletes an RF sensor.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The list request uses the MAC and mark stored by the swipe handler, and the progress
			// dialog shown here is hidden by message 2.
			case 0x1:
				getZigbeeDevList(changMac(scanMac) + scanMark);// 读取zigbee配件
				startProgressDialog();
				progressDialog.setActivity(CameraSettingMainActivity.this);
				break;
			// Removes the accessory from the local database by MAC right away. The server delete
			// runs on a worker thread, and only its success (ret 1, errcode 0) brings the toast.
			case 0x2:
				stopProgressDialog();
				LogTools.rzi("delete scanMac" + scanMac);
				dbUtil.open();
				dbUtil.deleteRZIZIGBEEData(scanMac);
				dbUtil.close();
				LogTools.rzi("scanPos***" + scanPos);
				// The server delete uses scanName as it was at swipe time. Any exception is
				// ignored and no message is sent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = NewApi.partDelete2New(did, scanName);
						if (result != null) {
							try {
								JSONObject obj = new JSONObject(result);
								int ret = obj.getInt("ret");
								int errcode = obj.getInt("errcode");
								if (ret == 1 && errcode == 0) {
									mHandle.sendEmptyMessage(3);
								}
							} catch (Exception e) {
							}
						}
					}
				}).start();
				// Removes the row by the position stored at swipe time. Another accessory removed
				// in between would shift the index.
				zigbeeList.remove(scanPos);
				fittingsAdapter.notifyDataSetChanged();
				if (zigbeeList != null && zigbeeList.size() > 0) {
					refreshView(2, true);
				} else {
					refreshView(2, false);
				}
				break;
			case 0x3:
				Toast.makeText(context,
						getString(R.string.sensor_delete_success), Toast.LENGTH_SHORT).show();
				break;
			// A new adapter is attached rather than notified. The infrared section hides when no
			// remotes remain.
			case 0x4:
				remoteAdapter = new rziListAdapter(CameraSettingMainActivity.this);
				infraredListView.setAdapter(remoteAdapter);
				if (remoteLists != null && remoteLists.size() > 0) {
					refreshView(1, true);
				} else {
					refreshView(1, false);
				}
				break;
			case 0x5:
				Toast.makeText(context,
						getString(R.string.sensor_delete_falie), Toast.LENGTH_SHORT).show();
				break;
			// Sends contrast 128 and immediately queues the bar update.
			case 0x6:
				NativeCaller.PPPPCameraControl(did, 2, 128);
				mHandle.sendEmptyMessage(0x7);
				break;
			case 0x7:
				if (cameraType65.equals("65")) {
					contrastBar.setProgress(128);
					brightnessBar.setProgress(128);
				} else {
					contrastBar.setProgress(80);
					brightnessBar.setProgress(128);
				}
				break;
			case 0x8:
				startProgressDialog();
				progressDialog.setActivity(CameraSettingMainActivity.this);
				break;
			case 0x9:
				stopProgressDialog();
				break;
			// Sends three camera commands 300 ms apart: reset the sensor's preset to 0, delete the
			// sensor with its three sub ids, then request the sensor list.
			case 0xa:
				Bundle b = msg.getData();
				final Sensor mSensor = (Sensor) b.getSerializable("sensor");
				String msgTransferMessage = "set_sensor_preset.cgi?sensorid=" +
						mSensor.getId() + "&presetid=0&loginuse=admin&loginpas=" + pwd;
				NativeCaller.TransferMessage(did, msgTransferMessage, 1);

				// Each nested Handler is created on the main thread, so the delayed commands are
				// sent from the main thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						String msgTransferMessage =
								"del_sensor.cgi?&sensorid="
										+ mSensor.getId()
										+ "&sensorid0="
										+ mSensor.getSensorid1()
										+ "&sensorid1="
										+ mSensor.getSensorid2()
										+ "&sensorid2="
										+ mSensor.getSensorid3()
										+ "&loginuse=admin&loginpas="
										+ pwd
										+ "&user=admin&pwd="
										+ pwd;
						NativeCaller.TransferMessage(did, msgTransferMessage, 1);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								String msgTransferMessage =
										"get_sensorlist.cgi?loginuse=admin&loginpas=" +
												pwd + "&user=admin&pwd=" +
												pwd;
								NativeCaller.TransferMessage(did, msgTransferMessage, 1);
							}
						}, 300);

					}
				}, 300);

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows each infrared remote with a type label, a display name and a type icon, read from
	 * remoteLists by position on every bind.
	 */
	class rziListAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;

		public rziListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return remoteLists.size();
		}

		@Override
		public Object getItem(int i) {
			return remoteLists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.parts_rzi_i_item, null);
				viewHolder = new ViewHolder();
				viewHolder.typeImage = (ImageView) convertView
						.findViewById(R.id.parts_snapshot);
				viewHolder.airname = (TextView) convertView
						.findViewById(R.id.parts_name);
				viewHolder.airType = (TextView) convertView
						.findViewById(R.id.parts_uid);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.airType
					.setText(getString(StringUtils
							.infraredTypeChange(remoteLists.get(i).getType())));
			// "stu_" names are shown through infraredStuNameChange with the "stu_" text removed,
			// and other names through infraredNameChange.
			if (remoteLists.get(i).getName().startsWith("stu_")) {
				viewHolder.airname.setText(StringUtils
						.infraredStuNameChange(CameraSettingMainActivity.this,
								remoteLists.get(i).getName(), remoteLists
										.get(i).getType(),
								remoteLists.get(i).getName()
										.replace("stu_", "")));
			} else {
				viewHolder.airname.setText(StringUtils.infraredNameChange(
						context, remoteLists.get(i).getName(), remoteLists
								.get(i).getType()));
			}
			// The TV icon is the fallback, replaced when the type exactly matches one of the
			// listed strings.
			viewHolder.typeImage.setImageResource(R.drawable.tv_icon);
			if (remoteLists.get(i).getType().equals("Tv")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_tv);
			} else if (remoteLists.get(i).getType().equals("Air")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_ac);
			} else if (remoteLists.get(i).getType().equals("STB")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_stb);
			} else if (remoteLists.get(i).getType().equals("Fan")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_fan);
			} else if (remoteLists.get(i).getType().equals("Box")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_box);
			} else if (remoteLists.get(i).getType().equals("Switch")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_switch);
			} else if (remoteLists.get(i).getType().equals("Projector")) {
				viewHolder.typeImage.setImageResource(R.drawable.rzi_projector);
			}

			return convertView;
		}

		class ViewHolder {
			TextView airname;
			TextView airType;
			ImageView typeImage;
		}

	}

	/**
	 * Creates the dialog once with a 30-second timeout and this activity as the timeout listener,
	 * then reuses it until stopProgressDialog clears it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, 30 * 1000,
					this);
		}
		progressDialog.show();
	}

	/**
	 * Dismisses and drops the dialog only when it is showing and the activity is not finishing.
	 * Otherwise the same dialog stays for the next start.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && !isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Whatever operation was waiting, the timeout shows the delete-failed text.
	 */
	@Override
	public void onTimeOut(Dialog dialog) {
		Toast.makeText(context, getString(R.string.sensor_delete_falie), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Bottom dialog for choosing 50 Hz, 60 Hz or outdoor mode. Its onCreate runs on the first
	 * show, so the choice marks reflect the preferences at that moment.
	 */
	public class ChangeTypeDialog extends Dialog {
		private Context ctxt;

		public ChangeTypeDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hz50_60_notfiy_popup);
			hz50 = (Button) findViewById(R.id.tv_msg_notify_pop_hz50);
			hz60 = (Button) findViewById(R.id.tv_msg_notify_pop_hz60);
			cancel = (Button) findViewById(R.id.tv_msg_notify_pop_cancel);
			outdoor_button = (Button) findViewById(R.id.tv_outdoor);
			RelativeLayout llt_out = (RelativeLayout) findViewById(R.id.llt_out);

			Button hz_50_y = (Button) findViewById(R.id.hz_50_y);
			Button hz_60_y = (Button) findViewById(R.id.hz_60_y);
			Button hz_outdoor_y = (Button) findViewById(R.id.hz_outdoor_y);
			LogTools.e("SystemVer.getOutDoorFunction(did, systemver)"
					+ SystemVer.getOutDoorFunction(did, systemver));
			// The outdoor row appears only when the firmware supports it.
			if (SystemVer.getOutDoorFunction(did, systemver)) {
				llt_out.setVisibility(View.VISIBLE);
			} else {
				llt_out.setVisibility(View.GONE);
			}

			this.getWindow().setWindowAnimations(R.style.AnimationPreview);
			hz50.setOnClickListener(new SettingFrequency());
			hz60.setOnClickListener(new SettingFrequency());
			cancel.setOnClickListener(new SettingFrequency());
			outdoor_button.setOnClickListener(new SettingFrequency());
			// A tick appears next to the stored mode: "0" is 50 Hz, "1" is 60 Hz and "2" is
			// outdoor.
			modelstatus = MySharedPreferenceUtil.getPackName(
					CameraSettingMainActivity.this, did + "_outdoor_switch", "0");
			LogTools.e("modelstatus" + modelstatus);
			if (modelstatus.equals("0")) {
				hz_50_y.setVisibility(View.VISIBLE);

			} else if (modelstatus.equals("1")) {

				hz_60_y.setVisibility(View.VISIBLE);
			} else if (modelstatus.equals("2")) {
				hz_outdoor_y.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Each mode button sends camera control 3 with 0, 1 or 2, updates the label, closes the dialog
	 * and saves the same value under did + "_outdoor_switch". Cancel only closes the dialog.
	 */
	class SettingFrequency implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.tv_msg_notify_pop_hz50:
				NativeCaller.PPPPCameraControl(did, 3, 0);
				hz_name.setText(getString(R.string.hz50_window));
				// The dialog is cancelled and dropped so the next open builds a fresh one.
				typeDialog.cancel();
				typeDialog = null;

				MySharedPreferenceUtil.savePackName(
						CameraSettingMainActivity.this, did + "_outdoor_switch", "0");
				break;
			case R.id.tv_msg_notify_pop_hz60:
				NativeCaller.PPPPCameraControl(did, 3, 1);
				hz_name.setText(getString(R.string.hz60_window));
				typeDialog.cancel();
				typeDialog = null;
				MySharedPreferenceUtil.savePackName(
						CameraSettingMainActivity.this, did + "_outdoor_switch", "1");
				break;
			case R.id.tv_outdoor:
				NativeCaller.PPPPCameraControl(did, 3, 2);
				hz_name.setText(getString(R.string.mode_outdoor));
				typeDialog.cancel();
				typeDialog = null;
				MySharedPreferenceUtil.savePackName(
						CameraSettingMainActivity.this, did + "_outdoor_switch", "2");
				break;
			case R.id.tv_msg_notify_pop_cancel:
				typeDialog.cancel();
				typeDialog = null;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Re-reads the saved infrared state after camraInfoBack has stored it and sets the toggle on
	 * the main thread.
	 */
	private Handler irHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				String status = MySharedPreferenceUtil.getPackName(
						CameraSettingMainActivity.this, did + "_ir_switch",
						"0");
				if (status.equals("0")) {
					tbIRSwitch.setChecked(false);
				} else {
					tbIRSwitch.setChecked(true);
				}
				break;

			}

		}
	};

	private boolean irStatus = false;

	/**
	 * Matches the camera id without regard to letter case. The reply is parsed for "ircut=", and
	 * "1" stores infrared on while any other value, including a missing key ("-1"), stores off.
	 */
	@Override
	public void camraInfoBack(String uid, String result, int cmd) {
		if (did.equalsIgnoreCase(uid)) {
			String isLiveString = spitValue(result, "ircut=");
			// A missing ircut makes spitValue return "-1", which is stored as off.
			if (isLiveString.equals("1")) {
				MySharedPreferenceUtil.savePackName(
						CameraSettingMainActivity.this, did + "_ir_switch",
						"1");
			} else {
				MySharedPreferenceUtil.savePackName(
						CameraSettingMainActivity.this, did + "_ir_switch",
						"0");
			}
			irHandler.sendEmptyMessage(0);
		}
	}

	// 拆分字符串
	private String spitValue(String name, String tag) {
		// Splits a "var name=value;" style reply on semicolons, trims each part, drops a leading
		// "var " and returns the text after the first "=" of the first part starting with tag. For
		// example, "var ircut=1;var x=2" with tag "ircut=" gives "1". No match gives "-1".
		String[] strs = name.split(";");
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i].trim();
			if (str.startsWith("var ")) {
				str = str.substring(4, str.length());
			}
			if (str.startsWith(tag)) {
				str = str.substring(str.indexOf("=") + 1);
				return str;
			}
		}
		return "-1";
	}

	private boolean isCanTouch = false;

	/**
	 * Handles the push-switch reply. The toggle is enabled again for every message. 1 stores push2
	 * in the database. 2 and 4 flip the switch back to the state before the tap. 333 shows a
	 * timeout toast.
	 */
	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			tbPushSwitch.setEnabled(true);
			switch (what) {
			case 1:
				dbUtil.open();
				dbUtil.updateCameraPush2(did, push2);
				dbUtil.close();
				break;

			case 2:
				Bundle obj2 = (Bundle) msg.obj;
				boolean isChecked2 = obj2.getBoolean("isChecked");
				// isCanChange is still false here, so this flip does not send another request. It
				// is set back to true afterwards.
				tbPushSwitch.setChecked(isChecked2 ? false : true);
				isCanChange = true;
				// errcode 19 also shows the service's note dialog, sized with the screen width
				// measured in onCreate.
				mBridgeService.showAddNoteDialog(wh);
				break;

			case 4:
				Bundle obj4 = (Bundle) msg.obj;
				boolean isChecked4 = obj4.getBoolean("isChecked");
				tbPushSwitch.setChecked(isChecked4 ? false : true);
				isCanChange = true;
				Toast.makeText(
						context,
						getResources().getString(R.string.sensor_edit_falie),
						Toast.LENGTH_LONG).show();
				break;
			case 333:
				Bundle obj5 = (Bundle) msg.obj;
				Toast.makeText(
						context,
						getResources().getString(
								R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

}
