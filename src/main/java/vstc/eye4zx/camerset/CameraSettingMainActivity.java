/*
 * Android activity that shows and edits the settings of one camera, identified by the device id
 * passed in the starting intent, as pages in a ViewPager. The first page holds device details and
 * entry rows to other setting screens, the second holds live video with image, mirror, IR and
 * frequency controls, and a third page is either a sensor-type list or a remote-control list.
 * onCreate reads intent extras, preferences and database rows, then inflates the pages before
 * filling them, binds BridgeService to start the stream, and registers a broadcast receiver. The
 * public methods setVideoData, setCameraParamNotify and setPPPPMsgNotifyData take device data and
 * mostly hand it to Handlers that update views. The status field gates most settings rows and
 * decides whether the stream starts; onDestroy stops the stream, unbinds the service and
 * unregisters the receiver.
 */
package vstc.eye4zx.camerset;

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
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.eye4zx.swipe.SwipeAdapter;
import com.eye4zx.swipe.SwipeLayout;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.bean.RemoteControlBean;
import object.p2pipcam.bean.Sensor;
import object.p2pipcam.bean.SensorListBean;
import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.GetSnapshotImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemVer;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.DeviceControlSensorListActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.IPCActivity;
import vstc.eye4zx.client.OthersSettingActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.SensorStartCodeActivity;
import vstc.eye4zx.client.SettingAlarmActivity;
import vstc.eye4zx.client.SettingPresetActivity;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.rzi.AddRZIRemoteControlActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * Serves as its own click and seek-bar listener; the GLFrameSurfaceListener methods onPlayState
 * and onPlayStart have empty bodies.
 */
public class CameraSettingMainActivity extends GlobalActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener {

	private Context context;
	private DatabaseUtil dbUtil = null;
	/**
	 * Entry rows on the first page; clicks on them are dispatched by onClick through their view
	 * ids.
	 */
	private RelativeLayout setwifi, setsd, setpwd, setsys, more, setalarm,
			back, setdelete;
	/**
	 * Set to false when the starting status is 8, 9 or 10; after a rename it goes into the
	 * broadcast, and the extra oldpwd is added only while it is true.
	 */
	private boolean isPwdSuessce = true;
	private TextView tv_mac, tv_did, tv_name, tv_status, tv_desc,
			tv_camerastatus;
	private RelativeLayout camera_alarmpreset_llt,camera_babycry;
	/**
	 * Copied from intent extras in getData; Sstatus is parsed into status, and deviceType must be
	 * non-null because findview calls equals on it.
	 */
	private String did, name, pwd, Sstatus,deviceType;
	/**
	 * Connection status code; 2 is handled as online. It starts from the intent and is replaced by
	 * updateStatusHandler, so later clicks see the latest value.
	 */
	private int status;

	/**
	 * Firmware version from MySharedPreferenceUtil.getSystemVer; "0" hides the alarm preset, alarm
	 * and advanced rows, and the frequency dialog also passes it to getOutDoorFunction.
	 */
	String systemver = "0";
	/**
	 * Guards the push toggle listener so that a reverting setChecked call does not start a second
	 * request; pushHandler sets it back to true.
	 */
	private boolean isCanChange = true;

	/**
	 * Set from the first frame for this device: "64" when h264Data is 1, otherwise "0". It selects
	 * the resolution mapping in both directions.
	 */
	private String cameraType = "0";
	/**
	 * Per-device camera type read from preferences, "-1" when nothing is stored; "65" turns on the
	 * multi-stream preference and the brightness default of 128.
	 */
	private String cameraType65 = "0";

	private LinearLayout cameraset_layout;
	private RelativeLayout offline_layout;


	/**
	 * Last bitmap decoded from a non-H.264 frame in videoHandler.
	 */
	private Bitmap bmp;
	private GLFrameSurface videoSurfaceView = null;
	private GLFrameRenderer mGLFRenderer;
	/**
	 * Loading overlay on the video page; it is hidden through ppHandler once a frame arrives.
	 */
	private LinearLayout progress;

	/**
	 * Null until onServiceConnected runs; stopVideo only calls unbindSetNull when it is set.
	 */
	private BridgeService mBridgeService;

	private RelativeLayout ipc;
	private ImageView snapshot, gonext;
	private ViewPager viewpager;
	/**
	 * Page views in pager order: first page and video page, then at most one of the sensor page
	 * and the remote-control page.
	 */
	private List<View> views;
	private View leftview, rightview, sensorview, remote_control_view;

	private TextView title_1, title_2, title_3, title_4;
	private ImageView title_bg_1, title_bg_2, title_bg_3, title_bg_4;
	private RelativeLayout r1, r2, r3, r4;
	/**
	 * Records the last page chosen in onPageSelected.
	 */
	private int pageIndex = 0;
	/**
	 * Stored frequency/mode choice under did + "_outdoor_switch": "0", "1" or "2".
	 */
	private String modelstatus;

	private ListView senserListview, remoteListView;
	private SensorListAdapter sensorListadapter;
	private MySwipeListAdapter remoteAdapter;
	/**
	 * One action is used both to listen and to announce a rename, so this activity also receives
	 * its own rename broadcast, with option 2, which it only logs.
	 */
	private static final String ACTION_NAME_CAMERA_INFOR = "object.ipcam.client.camerainforeceiver";

	private CameraInfoReceiver receiver = null;

	/**
	 * Reset-video-parameters dialog; showDefaultSetDialog dismisses it when it is showing and
	 * builds a new one otherwise.
	 */
	private AlertDialog dialog = null;
	boolean isShowSetLayout = false;
	private boolean irStatus = false;


	private RelativeLayout layout_advance;
	private RelativeLayout layout_model;
	private RelativeLayout advancedset, layout_push_other;
	private ToggleButton tbIRSwitch, tbPushSwitch, tbModelSwitch, vmSwitch, hmSwitch;
	/**
	 * Local copy of the mirror state; the switch handlers combine both flags into one flip value
	 * from 0 to 3, and flipParamHandler resyncs them from device reports.
	 */
	private boolean b_LeftRightMirror;
	private boolean b_UpDownMirror;
	/**
	 * Brightness and contrast run from 0 to 255 and resolution from 0 to 5 steps, as set in
	 * initView2.
	 */
	private SeekBar brightnessBar, contrastBar, resolutionBar;
	private Button outdoor_button;
	private Button cancel;
	private Button hz50, hz60;
	private TextView hz_name;
	/**
	 * Created when first needed and set to null after each choice, so the next opening builds a
	 * new dialog that reads the stored mode again.
	 */
	private ChangeTypeDialog typeDialog = null;
	private RelativeLayout rl_Frequency_setting, openRziFindView;
	/**
	 * Push flags as "0"/"1" strings read from the database in getData.
	 */
	private String push1 = "0", push2 = "0", doorPush = "0", savepush2 = "0";
	/**
	 * One SensorListBean per sensor type, in the fixed order built by initSensorData; the sensor
	 * list adapter reads this field on every call.
	 */
	private ArrayList<SensorListBean> sensorList = null;
	/**
	 * Remote-control entries for this device, rebuilt by getRemoteControlList and shown by
	 * MySwipeListAdapter.
	 */
	private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
	private RemoteControlBean bean;
	/**
	 * Holds the sensor types from the last initSensorData call that have at least one sensor.
	 */
	private ArrayList<SensorListBean> addList = new ArrayList<SensorListBean>();
	/**
	 * Screen width in pixels at creation; used for the swipe item size and passed to
	 * showAddNoteDialog.
	 */
	private int wh;
	private ImageView bgImg;
	/**
	 * Stream argument for StartPPPPLivestream, parsed with Integer.parseInt so it must stay a
	 * decimal string. Default "4"; it is read from preferences only for type 65 cameras.
	 */
	private String MultiStreamValue = "4";

	/**
	 * The order matters: getData must fill did and deviceType before findview, and findview must
	 * inflate leftview, rightview and sensorview before initView1-3 look up views inside them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_mainview);
		context = this;
		dbUtil = new DatabaseUtil(this);
		// Screen width taken once; MySwipeListAdapter sizes its items from it.
		wh = getWindowManager().getDefaultDisplay().getWidth();
		getData();
		findview();

		initView1();
		initView2();
		initView3();

		// The null check stops a second receiver from being registered; onDestroy unregisters it.
		if (receiver == null) {
			receiver = new CameraInfoReceiver();
			registerReceiver(receiver, new IntentFilter(ACTION_NAME_CAMERA_INFOR));
		}
	}

	/**
	 * Reads the firmware version for this device from the "system_firm" preferences file, with the
	 * device id as key and "0" when absent. It is a different source from the systemver field.
	 */
	private String getSystemVer(String did) {

		String url = "system_firm";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		String ver = sp.getString(did, "0");
		return ver;
	}

	/**
	 * Throws NumberFormatException if the pppp_status extra is missing or not a decimal integer,
	 * so callers must pass it.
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
		cameraType65 = MySharedPreferenceUtil.getPackName(
				CameraSettingMainActivity.this, did + "_cameratype", "-1");
		LogTools.LogWe("\u6444\u50cf\u673a\u7c7b\u578b:" + cameraType65 + ",did:" + did);

		// Only type 65 cameras take a stored stream value; all others keep the default "4".
		if ("65".equals(cameraType65)) {
			getMultiStreamValue(did);
		}
		// The push flags come from the database, which is opened and closed around the reads.
		dbUtil.open();
		push1 = dbUtil.fetchAllCamerasPush1(did);
		push2 = dbUtil.fetchAllCamerasPush(did);
		savepush2 = dbUtil.fetchAllCamerasPush(did);

		doorPush = dbUtil.fetchAllCamerasDoorPush(did);
		dbUtil.close();
	}

	/**
	 * Walks every row the query returns and keeps the last cameramac value; returns an empty
	 * string when there are no rows.
	 */
	private String getCameraMac(String did) {
		String mac = "";
		dbUtil.open();
		Cursor cursor = dbUtil.getCameraMac(did);
		while (cursor.moveToNext()) {
			mac = cursor
					.getString(cursor
							.getColumnIndex("cameramac"));
		}
		cursor.close();
		LogTools.LogWe("getmac:" + mac);

		return mac;
	}

	/**
	 * Clears remoteLists and adds one RemoteControlBean per database row for this device, copying
	 * the did, type and name columns. The shared bean field is given a new object for each row, so
	 * the list entries stay separate. The elapsed time in milliseconds and the final count are
	 * logged.
	 */
	private void getRemoteControlList(String did) {
		remoteLists.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIDev(did);
		Long startTime = System.currentTimeMillis();
		while (cursor.moveToNext()) {
			String rziDid = cursor
					.getString(cursor.getColumnIndex("did"));
			String rziType = cursor
					.getString(cursor.getColumnIndex("type"));
			String rziName = cursor
					.getString(cursor.getColumnIndex("name"));
			Log.e("RZI\u6570\u636e",new StringBuilder(String.valueOf(rziDid)).append(",").append(rziType).append(",").append(rziName).toString());
				bean = new RemoteControlBean();
				bean.setDid(rziDid);
				bean.setName(rziName);
				bean.setType(rziType);
				remoteLists.add(bean);
		}
		cursor.close();
		dbUtil.close();
		Log.e("vst","getrzi time"+(System.currentTimeMillis()-startTime)+"**"+remoteLists.size());
	}
	/**
	 * The preferences file is named did + "_MultiStream" and the device id is also the key;
	 * setMultiStreamValue writes the same place.
	 */
	private void getMultiStreamValue(String did) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}
	/**
	 * Fills the first page: online/offline layout, snapshot, name, id, status, MAC, remark and the
	 * visibility of the feature rows.
	 */
	private void initView1() {
		offline_layout = (RelativeLayout) leftview
				.findViewById(R.id.camera_offline_layout);
		cameraset_layout = (LinearLayout) leftview
				.findViewById(R.id.set_layout);
		// Only status 2 shows the settings block; every other code shows the offline layout.
		if (status == 2) {
			offline_layout.setVisibility(View.GONE);
			cameraset_layout.setVisibility(View.VISIBLE);
		} else {
			offline_layout.setVisibility(View.VISIBLE);
			cameraset_layout.setVisibility(View.GONE);
		}

		String mac = getCameraMac(did);

		snapshot = (ImageView) leftview.findViewById(R.id.snapshot);

		// Uses the saved snapshot for this device when one exists, otherwise the default image.
		Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
		if (drawable != null) {
			
			snapshot.setBackgroundDrawable(drawable);
			
			
		} else {
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
	}
		gonext = (ImageView) leftview.findViewById(R.id.gonext);
		gonext.setOnClickListener(this);

		tv_did = (TextView) leftview.findViewById(R.id.camera_did);
		tv_did.setText(did);

		tv_name = (TextView) leftview.findViewById(R.id.tv_name);
		tv_name.setText(name);

		tv_status = (TextView) leftview.findViewById(R.id.camera_status);
		// Codes 8, 9 and 10 all show the wrong-password text and clear isPwdSuessce; every code
		// other than 2 and these three shows offline.
		if (status == 2) {
			tv_status.setText(getResources().getString(
					R.string.pppp_status_online));
		} else if (status == 8 || status == 9 || status == 10) {
			tv_status.setText(getResources().getString(
					R.string.pppp_status_wrongpwd));
			isPwdSuessce = false;
		} else {
			tv_status.setText(getResources().getString(
					R.string.devicecontrol_deviceoffline));
		}

		tv_mac = (TextView) leftview.findViewById(R.id.camera_mac);
		tv_mac.setText(mac);

		tv_desc = (TextView) leftview.findViewById(R.id.tv_desc);
		String markinfo = SharedFlowData.getCameraRemarkInfo(did, getApplicationContext()).trim();
		LogTools.LogWe("mark:" + markinfo);
		// An empty remark leaves the text the layout already has.
		if (!markinfo.equals("") && markinfo.length() != 0) {
			tv_desc.setText(markinfo);
		}
		tv_desc.setOnClickListener(new View.OnClickListener() {

			boolean flag = true;

			@Override
			public void onClick(View v) {

				// The remark is read again at click time so that an edit made since the page was
				// built is passed on; the result comes back as code 2015.
				String info = SharedFlowData.getCameraRemarkInfo(did,getApplicationContext()).trim();
				
				Intent it = new Intent(CameraSettingMainActivity.this,CameraSetCameraDescActivity.class);
				it.putExtra("name", info);
				startActivityForResult(it, 0);
			}
		});

		setwifi = (RelativeLayout) leftview.findViewById(R.id.camera_setwifi);
		setpwd = (RelativeLayout) leftview.findViewById(R.id.camera_setpwd);
		setsys = (RelativeLayout) leftview.findViewById(R.id.camera_setsys);
		setsd = (RelativeLayout) leftview.findViewById(R.id.camera_setsd);
		setalarm = (RelativeLayout) leftview.findViewById(R.id.camera_setalarm);
		advancedset = (RelativeLayout) leftview.findViewById(R.id.camera_advancedsetting);
		camera_babycry = (RelativeLayout) leftview.findViewById(R.id.camera_babycry);
		camera_babycry.setOnClickListener(this);
		
		// The baby-cry row is shown when either isBaByVer or isMP3Ver accepts the firmware version
		// from the "system_firm" store.
		if(SystemVer.isBaByVer(did, getSystemVer(did))){
			camera_babycry.setVisibility(View.VISIBLE);
		}else if (SystemVer.isMP3Ver(did, getSystemVer(did))){
			camera_babycry.setVisibility(View.VISIBLE);
		}
		else{
			camera_babycry.setVisibility(View.GONE);
		}
		setdelete = (RelativeLayout) leftview.findViewById(R.id.camera_delete);
		setdelete.setOnClickListener(this);

		ipc = (RelativeLayout) leftview.findViewById(R.id.camera_ipc);
		ipc.setOnClickListener(this);
		ipc.setVisibility(View.GONE);
		smartSceneView = (RelativeLayout) leftview.findViewById(R.id.smartSceneView);
		smartSceneView.setOnClickListener(this);

		layout_push_other = (RelativeLayout) leftview
				.findViewById(R.id.rl_push_switch);
		layout_advance = (RelativeLayout) leftview
				.findViewById(R.id.camera_advancedsetting);

		tbPushSwitch = (ToggleButton) leftview.findViewById(R.id.push_switch);
		
		camera_alarmpreset_llt = (RelativeLayout) leftview.
				findViewById(R.id.camera_alarmpreset);

		camera_alarmpreset_llt.setOnClickListener(this);
		// Filled before the check below and used later by ChangeTypeDialog.
		systemver = MySharedPreferenceUtil.getSystemVer(context, did);

		if (systemver.equals("0")) {
			camera_alarmpreset_llt.setVisibility(View.GONE);
			setalarm.setVisibility(View.GONE);
			layout_advance.setVisibility(View.GONE);
		} else {

			// Feature type 1 or 2 shows advanced settings and hides alarm, 3 or 4 shows alarm and
			// hides advanced, 0 hides both, and any other value leaves both as the layout has
			// them.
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


		// Devices not marked as linked lose the push row whatever the push flags say.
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
		// Push switch is forced off, so the panel below stays hidden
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
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									final boolean isChecked) {
								if (isCanChange) {
									if (isChecked) {
										push2 = "1";
									} else {
										push2 = "0";
									}
									tbPushSwitch.setEnabled(false);
									new Thread() {
										public void run() {

											final String[] params = { "updateDevs",
													LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
													name, pwd, did, push2 };
											String result = WebData
													.sendHttpMessge(
															"updateDevs",
															params);
											if (result != null && !result.equals("")) {
												try {
													JSONObject obj = new JSONObject(
															result);
													int ret = obj.optInt("ret");
													int errcode = obj
															.optInt("errcode");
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

													} else {
														if (errcode == 19) {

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
														} else {
															if (ret == 2) {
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
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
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
	 * Fills the video page: frequency dialog row, outdoor toggle, IR and mirror toggles, the GL
	 * video surface, the service binding and the three seek bars.
	 */
	private void initView2() {
		progress = (LinearLayout) rightview
				.findViewById(R.id.progressLayout);
		tv_camerastatus = (TextView) rightview.findViewById(R.id.setting_camerastatus);

		hz_name = (TextView) rightview.findViewById(R.id.sp_msg_notify_type);
		rl_Frequency_setting = (RelativeLayout) rightview
				.findViewById(R.id.rl_Frequency_setting);
		rl_Frequency_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is sized by setParams to the full display width and placed at the
				// bottom each time it opens.
				if (typeDialog == null) {
					typeDialog = new ChangeTypeDialog(context,
							R.style.ResultErrDialog);
				}

				WindowManager.LayoutParams lp1 = typeDialog.getWindow().getAttributes();
				typeDialog.getWindow().setGravity(Gravity.BOTTOM);
				setParams(lp1);

				typeDialog.show();
			}
		});
		layout_model = (RelativeLayout) rightview
				.findViewById(R.id.layout_model);

		// Compares with "0", so when no type was stored ("-1") both rows keep their layout
		// visibility.
		if (cameraType65.equals("0")) {
			layout_model.setVisibility(View.GONE);
			rl_Frequency_setting.setVisibility(View.VISIBLE);
		}
		modelstatus = MySharedPreferenceUtil.getPackName(
				CameraSettingMainActivity.this, did + "_outdoor_switch", "0");
		String irstatus = MySharedPreferenceUtil.getPackName(
				CameraSettingMainActivity.this, did + "_ir_switch", "0");
		tbModelSwitch = (ToggleButton) rightview
				.findViewById(R.id.model_switch);
		tbModelSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends control code 3 with 1 when checked and 0 otherwise, and stores the same
				// value under did + "_outdoor_switch", the key the frequency dialog also writes.
				NativeCaller.PPPPCameraControl(did, 3, tbModelSwitch.isChecked() ? 1 : 0);
				if (tbModelSwitch.isChecked()) {

					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_outdoor_switch", "1");
				} else {

					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_outdoor_switch", "0");
				}
			}
		});
		// Any stored value other than "0", including "2", shows the toggle as checked.
		if (modelstatus.equals("0")) {
			tbModelSwitch.setChecked(false);
		} else {
			tbModelSwitch.setChecked(true);
		}

		// Values other than "0", "1" and "2" leave the label unchanged.
		if (modelstatus.equals("0")) {
			hz_name.setText(getString(R.string.hz50_window));
		} else if (modelstatus.equals("1")) {
			hz_name.setText(getString(R.string.hz60_window));
		} else if (modelstatus.equals("2")) {
					hz_name.setText(getString(R.string.mode_outdoor));
		}

		tbIRSwitch = (ToggleButton) rightview.findViewById(R.id.ir_switch);
		vmSwitch = (ToggleButton) rightview.findViewById(R.id.v_switch);
		hmSwitch = (ToggleButton) rightview.findViewById(R.id.h_switch);

		tbIRSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Control code 14 carries the IR state as 1 or 0, and the choice is stored under
				// did + "_ir_switch" so the toggle is restored on the next opening.
				if (tbIRSwitch.isChecked()) {
					NativeCaller.PPPPCameraControl(did, 14, 1);
					Toast.makeText(
							CameraSettingMainActivity.this,
							getResources().getString(R.string.ir_on),
							500).show();
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_ir_switch", "1");
				} else {
					NativeCaller.PPPPCameraControl(did, 14, 0);
					Toast.makeText(
							CameraSettingMainActivity.this,
							getResources().getString(R.string.ir_off),
							500).show();
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_ir_switch", "0");
				}
			}
		});
		if (irstatus.equals("0")) {
			tbIRSwitch.setChecked(false);
		} else {
			tbIRSwitch.setChecked(true);
		}
		hmSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the flip value for the state after this click, with horizontal worth 2
				// and vertical worth 1. Example: horizontal off, vertical on gives 2 + 1 = 3; the
				// flag then turns true. This matches the codes flipParamHandler decodes.
				int value = 0;
				if (b_LeftRightMirror) {
					value = 0;
					hmSwitch.setChecked(false);

					if (b_UpDownMirror) {
						value = 1;
					}
				} else {
					value = 2;
					hmSwitch.setChecked(true);
					if (b_UpDownMirror) {
						value = 3;
					}
				}
				NativeCaller.PPPPCameraControl(did, 5, value);
				b_LeftRightMirror = !b_LeftRightMirror;
			}
		});

		vmSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same scheme as the horizontal switch with vertical worth 1: vertical off and
				// horizontal on gives 3, vertical on and horizontal on gives 2.
				int value = 0;
				if (b_UpDownMirror) {
					value = 0;
					vmSwitch
							.setChecked(false);

					if (b_LeftRightMirror) {
						value = 2;
					}
				} else {
					value = 1;
					vmSwitch.setChecked(true);

					if (b_LeftRightMirror) {
						value = 3;
					}
				}
				NativeCaller.PPPPCameraControl(did, 5, value);
				b_UpDownMirror = !b_UpDownMirror;
			}
		});

		videoSurfaceView = (GLFrameSurface) rightview
				.findViewById(R.id.videoSurface_layout);

		// The OpenGL ES 2 client version is set before the renderer is attached; GLFrameRenderer
		// then draws the frames setVideoData passes to it.
		videoSurfaceView.setLongClickable(true);
		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView);
		videoSurfaceView.setRenderer(mGLFRenderer);

		// Must come after tv_camerastatus is found, because onServiceConnected may write to it.
		startVideo();
		brightnessBar = (SeekBar) rightview.findViewById(R.id.seekbar_1);
		brightnessBar.setOnSeekBarChangeListener(this);
		// 0xff is 255; onStopTrackingTouch sends the raw progress for brightness and contrast.
		brightnessBar.setMax(0xff);

		contrastBar = (SeekBar) rightview.findViewById(R.id.seekbar_2);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(0xff);

		resolutionBar = (SeekBar) rightview.findViewById(R.id.seekbar_3);
		resolutionBar.setOnSeekBarChangeListener(this);
		// Six steps, 0 to 5, which onStopTrackingTouch maps onto resolution codes.
		resolutionBar.setMax(5);
	}

	/**
	 * Reads every sensor row by column position (uid, id, name, type, three sensor ids) and keeps
	 * only rows whose uid equals this device id. A null cursor gives an empty list, and the
	 * database is closed in both cases.
	 */
	public ArrayList<Sensor> getDBSensorList() {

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
				Sensor sensor = new Sensor();

				sensor.setBinddevice(uid);
				sensor.setId(id);
				sensor.setName(name);
				sensor.setType(type);
				sensor.setDesc("");
				sensor.setSensorid1(sensorid1);
				sensor.setSensorid2(sensorid2);
				sensor.setSensorid3(sensorid3);

				if (did.equals(uid)) {
					list.add(sensor);
				}
			}
			cursor.close();
		}
		dbUtil.close();
		return list;
	}

	/**
	 * Returns seven beans in the fixed type order 7, 1, 2, 3, 4, 8, 9, each with its sensors,
	 * text, icon and count. goNextPageChoice relies on that same position order. addList is
	 * cleared first and then gets every bean with at least one sensor.
	 */
	public ArrayList<SensorListBean> initSensorData() {

		ArrayList<Sensor> sensorDBlist = getDBSensorList();

		ArrayList<SensorListBean> dblist = new ArrayList<SensorListBean>();
		if (addList != null) {
			addList.clear();

		}

		SensorListBean sensor = new SensorListBean();
		sensor.setSensorname(getResources().getString(
				R.string.sensor_type_remote));
		sensor.setSensortype(7);
		ArrayList<Sensor> list = getDBSensorListBysort(7, sensorDBlist);
		sensor.setList(list);
		sensor.setDecription(getResources().getString(
				R.string.add_sensor_control_desc));
		sensor.setSensorImageResource(R.drawable.sensor_controler_icon);
		sensor.setSensorsize(list.size());
		dblist.add(sensor);
		if (sensor.getSensorsize() > 0) {
			addList.add(sensor);
		}
		SensorListBean sensor1 = new SensorListBean();
		sensor1.setSensorname(getResources()
				.getString(R.string.sensor_type_door));
		sensor1.setSensortype(1);
		list = getDBSensorListBysort(1, sensorDBlist);
		sensor1.setList(list);
		sensor1.setDecription(getResources().getString(
				R.string.add_sensor_door_desc));
		sensor1.setSensorImageResource(R.drawable.sensor_door_icon);
		sensor1.setSensorsize(list.size());
		dblist.add(sensor1);

		if (sensor1.getSensorsize() > 0) {
			addList.add(sensor1);
		}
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

		if (sensor2.getSensorsize() > 0) {
			addList.add(sensor2);
		}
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

		if (sensor3.getSensorsize() > 0) {
			addList.add(sensor3);
		}
		SensorListBean sensor4 = new SensorListBean();
		sensor4.setSensorname(getResources()
				.getString(R.string.sensor_type_gas));
		sensor4.setSensortype(4);
		list = getDBSensorListBysort(4, sensorDBlist);
		sensor4.setList(list);
		sensor4.setDecription(getResources().getString(
				R.string.add_sensor_gas_desc));
		sensor4.setSensorImageResource(R.drawable.sensor_gas_icon);
		sensor4.setSensorsize(list.size());
		dblist.add(sensor4);

		if (sensor4.getSensorsize() > 0) {
			addList.add(sensor4);
		}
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
		if (sensor5.getSensorsize() > 0) {
			addList.add(sensor5);
		}
		SensorListBean sensor6 = new SensorListBean();
		sensor6.setSensorname(getResources().getString(
				R.string.sensor_type_shock));
		sensor6.setSensortype(9);
		list = getDBSensorListBysort(9, sensorDBlist);
		sensor6.setList(list);
		sensor6.setDecription(getResources().getString(
				R.string.add_sensor_shock_desc));
		sensor6.setSensorImageResource(R.drawable.sensor_shock_icon);
		sensor6.setSensorsize(list.size());
		dblist.add(sensor6);
		if (sensor6.getSensorsize() > 0) {
			addList.add(sensor6);
		}

		return dblist;

	}

	/**
	 * Returns the sensors whose type equals the given type, in their original order; an empty
	 * input gives an empty list.
	 */
	public ArrayList<Sensor> getDBSensorListBysort(int type,
			ArrayList<Sensor> list) {
		Sensor sensor;
		int size = list.size();
		ArrayList<Sensor> sortlist = new ArrayList<Sensor>();
		for (int i = 0; i < size; i++) {
			sensor = list.get(i);
			int types = sensor.getType();

			if (types == type) {
				sortlist.add(sensor);
			}

		}
		return sortlist;
	}

	/**
	 * Rebuilds sensorList and sets a new adapter; onActivityResult calls it again for result code
	 * 100.
	 */
	private void initView3() {
		senserListview = (ListView) sensorview.findViewById(R.id.sensor_list);

		sensorList = new ArrayList<SensorListBean>();
		sensorList = initSensorData();
		sensorListadapter = new SensorListAdapter(this);
		senserListview.setAdapter(sensorListadapter);
		senserListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes sensorList, so the opened screen gets that type's
				// sensors and the same position.
				ArrayList<Sensor> list = sensorList.get(position).getList();
				Intent it = new Intent(CameraSettingMainActivity.this,
						DeviceControlSensorListActivity.class);
				it.putExtra("list", list);
				if (addList != null && addList.size() > 0) {

					for (int i = 0; i < addList.size(); i++) {

						if (addList.get(i).getDecription()
								.equals(sensorList.get(position).decription)) {
							break;
						}

					}
				}
				it.putExtra("pos", position);
				startActivity(it);

				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	/**
	 * Sets a new adapter over remoteLists; an empty list shows the background image in place of
	 * the list.
	 */
	private void initRemoteView() {
		remoteAdapter = new MySwipeListAdapter(context);
		remoteListView.setAdapter(remoteAdapter);
		if (remoteAdapter != null) {
			remoteAdapter.notifyDataSetChanged();

		}
		if (remoteLists.size() > 0) {
			bgImg.setVisibility(View.GONE);
			remoteListView.setVisibility(View.VISIBLE);
		} else {
			bgImg.setVisibility(View.VISIBLE);
			remoteListView.setVisibility(View.GONE);

		}
	}

	/**
	 * Looks up the tab views, inflates all four page views, loads the remote-control list, decides
	 * which optional page is added, then installs the pager adapter and tab listeners.
	 */
	private void findview() {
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

		LayoutInflater inflater = getLayoutInflater();
		leftview = inflater.inflate(R.layout.camerasetting_viewpager_up1, null);
		rightview = inflater
				.inflate(R.layout.camerasetting_viewpager_up2, null);
		sensorview = inflater.inflate(R.layout.camerasetting_viewpager_sensor,
				null);
		remote_control_view = inflater.inflate(R.layout.camerasetting_viewpager_remotecontrol, null);
		// These lookups use remote_control_view, so they must follow its inflation.
		openRziFindView = (RelativeLayout) remote_control_view.findViewById(R.id.rl_camera_infra_add);
		remoteListView = (ListView) remote_control_view.findViewById(R.id.controlList);
		bgImg = (ImageView) remote_control_view.findViewById(R.id.controlbg);
		getRemoteControlList(did);
		initRemoteView();
		
		// Opens the add screen with request code 2001; onActivityResult reloads the list when the
		// result code is 2001, whatever the request code.
		openRziFindView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CameraSettingMainActivity.this,AddRZIRemoteControlActivity.class);
				intent.putExtra("did", did);
				intent.putExtra("name", name);
				intent.putExtra("pwd", pwd);
				intent.putExtra("Sstatus", Sstatus);
				intent.putExtra("deviceType", deviceType);
				startActivityForResult(intent, 2001);
			}
		});
		
		views = new ArrayList<View>();
		views.add(leftview);
		views.add(rightview);
		
		

		Log.e("vst", "deviceType" + deviceType);
		Log.e("vst",
				"deviceType1"
						+ (((deviceType.equals("1") || deviceType.equals("2"))) && !SystemVer
								.isSupportRzi(did, getSystemVer(did))));

		boolean ispage3 = false;
		boolean ispage4 = false;
		// The sensor page is only shown for alarm devices without RZI support
		if ((deviceType.equals("1")
				|| deviceType.equals("2"))
				&& !SystemVer.isSupportRzi(did, getSystemVer(did))) {
			title_3.setVisibility(View.VISIBLE);
			ispage3 = true;
			r3.setVisibility(View.VISIBLE);
			views.add(sensorview);
		} else {
			ispage3 = false;
			r3.setVisibility(View.GONE);
			title_3.setVisibility(View.GONE);
		}
		
		// This test is the negation of the sensor-page test, so at most one optional page is added
		// and it always ends up at index 2.
		if (SystemVer.isSupportRzi(did, getSystemVer(did))) {
			ispage4 = true;
			title_4.setVisibility(View.VISIBLE);
			r4.setVisibility(View.VISIBLE);
			views.add(remote_control_view);
		} else {
			ispage4 = false;
			r4.setVisibility(View.GONE);
			title_4.setVisibility(View.GONE);
		}
		
		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(0));
		// With at most three pages, a limit of 4 keeps every page instantiated, so the views found
		// in initView1-3 stay attached while swiping.
		viewpager.setOffscreenPageLimit(4);

		r1.setOnClickListener(new MyOnClickListener(0));
		r2.setOnClickListener(new MyOnClickListener(1));
		
		// Because only one optional page can exist, whichever of r3 or r4 is visible selects page
		// 2.
		if(ispage3){
			r3.setOnClickListener(new MyOnClickListener(2));
			if(ispage4){
				r4.setOnClickListener(new MyOnClickListener(3));
			}
		}else{
			if(ispage4){
				r4.setOnClickListener(new MyOnClickListener(2));
			}
		}

	}

	/**
	 * stopVideo unbinds the connection made by startVideo in onCreate, and the receiver registered
	 * there is removed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopVideo();
		unregisterReceiver(receiver);
	}

	/**
	 * Requests the camera's parameters with argument 2; the bars and mirror toggles change only
	 * when setCameraParamNotify is called with the values.
	 */
	private void getCameraParams() {
		NativeCaller.PPPPGetSystemParams(did, 2);
	}

	/**
	 * Binding with BIND_AUTO_CREATE creates the service if needed; the stream starts from
	 * onServiceConnected, not here.
	 */
	private void startVideo() {
		Intent it = new Intent();
		it.setClass(CameraSettingMainActivity.this, BridgeService.class);
		bindService(it, mConn, BIND_AUTO_CREATE);
	}

	/**
	 * Stops the stream, detaches from the service when it was connected, and releases the binding.
	 */
	private void stopVideo() {
		NativeCaller.StopPPPPLivestream(did);
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("CameraSettingMainActivity");
		}
		unbindService(mConn);
	}

	// Once bound: stream if online, stop on wrong password, otherwise reconnect
	private ServiceConnection mConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

		}

		// Registers this activity with the service before acting on status, so the service can
		// reach it while the stream runs.
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.LogWe("----mConn----");
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService
					.setCameraSettingMainActivity(CameraSettingMainActivity.this);
			if (status == 2) {
				NativeCaller.StartPPPPLivestream(did, 10,
						Integer.parseInt(MultiStreamValue));
				Log.i("PLAY",
						"\u6444\u50cf\u673a\u5728\u7ebf \u670d\u52a1\u5df2\u7ecf\u8fde\u63a5PlayActivity_H264"
								+ MultiStreamValue);
			} else if (status == 8 || status == 9) {
				// Codes 8 and 9 stop the connection here, while code 10 falls through to the
				// reconnect branch.
				NativeCaller.StopPPPP(did);
				tv_camerastatus.setText(getResources().getString(
						R.string.pppp_status_wrongpwd));
			} else {
				// Reconnects with user "admin", the intent password and the stored userid, "" when
				// none is stored.
				NativeCaller.StartPPPP(did, "admin", pwd, 1,
						MySharedPreferenceUtil
								.getString(CameraSettingMainActivity.this,
										"userid", ""));
			}
		}
	};

	/**
	 * Runs on the main thread, so the overlay is hidden there even when setVideoData runs on
	 * another thread.
	 */
	Handler ppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		};
	};

	private boolean isCanTouch = false;
	private boolean isInit = false;
	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	private PPPManager.VideoFrame mDisplayFrame;

	/**
	 * Ignores frames for other device ids. The first matching frame fixes cameraType and requests
	 * parameters. H.264 frames go straight to the GL renderer, resized whenever the size changes;
	 * other frames are decoded as bitmaps on videoHandler, one at a time.
	 */
	public void setVideoData(final String dids, final byte[] videobuf,
			int h264Data, final int len, int width, int height, int timestamp) {

		// Every frame that arrives while the overlay is visible posts one message, so several can
		// queue before it hides.
		if (progress.isShown()) {
			Message msg = ppHandler.obtainMessage();
			msg.sendToTarget();
		}
		if (did.equals(dids)) {
			if (isInit == false) {
				isInit = true;
				if (h264Data == 1) {
					cameraType = "64";
				} else {
					cameraType = "0";
				}
				getCameraParams();
			}

			if (h264Data == 1) {
				// Frame size is width times height, for example 1280 x 720 gives 921600.
				int frameSize = width * height;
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
				// Frames that arrive while the previous bitmap is still waiting to be shown are
				// dropped instead of queued.
				if (bDisplayFinished) {
					bDisplayFinished = false;
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("len", len);
					msg.obj = videobuf;
					msg.setData(bundle);
					msg.what = 2;
					videoHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * True when no bitmap message is pending; videoHandler sets it back after showing or failing
	 * to decode, so the stream is not blocked.
	 */
	private boolean bDisplayFinished = true;

	/**
	 * Decodes the first len bytes into a bitmap and scales it to the screen: full width and half
	 * height in portrait, full screen in landscape. For a 1080 x 1920 portrait display that is
	 * 1080 x 960.
	 */
	private Handler videoHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bitmap mmp = null;
			int videoDataLens = msg.getData().getInt("len");
			byte[] videodatas = (byte[]) msg.obj;
			switch (msg.what) {
			case 2:
				bmp = BitmapFactory.decodeByteArray(videodatas, 0,
						videoDataLens);

				// On a failed decode the flag is cleared so the next frame can be tried.
				if (bmp == null) {
					Log.d("info", "bmp can't be decode...");
					bDisplayFinished = true;
					return;
				}
				int widths = getWindowManager().getDefaultDisplay().getWidth();
				int heights = getWindowManager().getDefaultDisplay()
						.getHeight();

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mmp = Bitmap.createScaledBitmap(bmp, widths, heights/2, true);

				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mmp = Bitmap.createScaledBitmap(bmp, widths, heights, true);
				}
				break;
			}

			Drawable drawable = new BitmapDrawable(mmp);

			videoSurfaceView.setBackgroundDrawable(drawable);
			bDisplayFinished = true;
		};
	};

	private int cameraResolution = 1;
	/**
	 * Puts reported values on the bars. For type "0", resolution 1 maps to step 2 and any other
	 * value to step 5; otherwise step = 5 - resolution for 0 to 5, the inverse of the mapping in
	 * onStopTrackingTouch.
	 */
	private Handler resolutionParamHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int resolution = bundle.getInt("resolution");
			int brightness = bundle.getInt("brightness");
			int contrast = bundle.getInt("contrast");

			brightnessBar.setProgress(brightness);
			cameraResolution = resolution;
			if (cameraType.equals("0")) {
				if (resolution == 1) {
					resolutionBar.setProgress(2);
				} else {
					resolutionBar.setProgress(5);
				}
			} else {
				if (resolution == 0) {
					resolutionBar.setProgress(5);
				} else if (resolution == 1) {
					resolutionBar.setProgress(4);
				} else if (resolution == 2) {
					resolutionBar.setProgress(3);
				} else if (resolution == 3) {
					resolutionBar.setProgress(2);
				} else if (resolution == 4) {
					resolutionBar.setProgress(1);
				} else if (resolution == 5) {
					resolutionBar.setProgress(0);
				}
			}
			contrastBar.setProgress(contrast);
		}
	};

	// msg.what: 0 no mirror, 1 vertical, 2 horizontal, 3 both
	private Handler flipParamHandler = new Handler() {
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

	/**
	 * Handles results posted from the push worker thread: it enables the toggle again, saves push2
	 * on success (1), and reverts the toggle on failure (2 shows a note dialog through the
	 * service, 4 a toast). Code 333 shows a timeout toast.
	 */
	private Handler pushHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			tbPushSwitch.setEnabled(true);
			switch (what) {
			case 1:
				dbUtil.open();
				dbUtil.updateCameraPush2(did, push2);
				dbUtil.close();
				break;
			case 2: {
				boolean isChecked = ((Bundle) msg.obj).getBoolean("isChecked");
				tbPushSwitch.setChecked(!isChecked);
				isCanChange = true;
				mBridgeService.showAddNoteDialog(wh);
				break;
			}
			case 4: {
				boolean isChecked = ((Bundle) msg.obj).getBoolean("isChecked");
				tbPushSwitch.setChecked(!isChecked);
				isCanChange = true;
				Toast.makeText(context,
						getResources().getString(R.string.sensor_edit_falie),
						Toast.LENGTH_LONG).show();
				break;
			}
			case 333:
				Toast.makeText(context,
						getResources().getString(R.string.netoperation_timeout),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Commands go out only when the thumb is released, not while dragging. Brightness uses control
	 * code 1 and contrast code 2, both with the raw 0-255 value.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.i("info", "progress:" + progress);
		switch (seekBar.getId()) {
		case R.id.seekbar_1:
			NativeCaller.PPPPCameraControl(did, 1, progress);
			break;
		case R.id.seekbar_2:
			NativeCaller.PPPPCameraControl(did, 2, progress);
			break;
		case R.id.seekbar_3:

			// For "64", code 16 gets 5 - progress: step 0 sends 5, step 5 sends 0.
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
				}

			}
			// For "0" there are only two codes: steps 3-5 send 0 and steps 0-2 send 1. Before the
			// first frame arrives cameraType is "0".
			if ("0".equals(cameraType)) {
				if (progress > 2)
					setResolution(0);
				else
					setResolution(1);
			}
			break;
		}
	}

	protected void setResolution(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(did, 0, Resolution);
	}

	/**
	 * For type 65 cameras the chosen value is also stored, where getMultiStreamValue reads it the
	 * next time the activity opens.
	 */
	protected void setResolutionh(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(did, 16, Resolution);
		if(cameraType65.equals("65")){
			setMultiStreamValue(did, Resolution+"");			
		}
	}
	private void setMultiStreamValue(String did, String value) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, MODE_PRIVATE);
		// commit writes synchronously on the calling thread.
		sp.edit().putString(did, value).commit();
	}

	/**
	 * Acts as a toggle: if the dialog is showing it is dismissed, otherwise a new one is built,
	 * and OK resets the video parameters.
	 */
	private void showDefaultSetDialog(final Context context) {

		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.cameraset_default_vedio_params);
			builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					defaultVideoParams();
				}
			});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Type 65 cameras get brightness 128, others 80, and all get contrast 128. Parameters are
	 * requested again after 5000 ms so the bars show what the device applied.
	 */
	private void defaultVideoParams() {
			if (cameraType65.equals("65")) {
				LogTools.LogWe("65--------");
				NativeCaller.PPPPCameraControl(did, 1, 128);
				NativeCaller.PPPPCameraControl(did, 2, 128);
			} else {
				NativeCaller.PPPPCameraControl(did, 1, 80);
				NativeCaller.PPPPCameraControl(did, 2, 128);
			}
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getCameraParams();
			}
		}, 5000);
	}

	/**
	 * Logs every value, then posts resolution, brightness and contrast to resolutionParamHandler
	 * and sends the flip value as the message code to flipParamHandler, so the views change on the
	 * main thread. hue, saturation, fram and mode are only logged.
	 */
	public void setCameraParamNotify(String cameraDid, int resolution,
			int brightness, int contrast, int hue, int saturation, int flip2,
			int fram, int mode) {
		LogTools.LogWe("did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:" + flip2
				+ ",fram:" + fram + ",mode:" + mode);

		LogTools.e("did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:" + flip2
				+ ",fram:" + fram + ",mode:" + mode);

		Message msg = resolutionParamHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("resolution", resolution);
		bundle.putInt("brightness", brightness);
		bundle.putInt("contrast", contrast);
		msg.setData(bundle);
		resolutionParamHandler.sendMessage(msg);
		flipParamHandler.sendEmptyMessage(flip2);
	}

	/**
	 * Tab listener that moves the pager to the fixed page index given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {

			Log.e("vst", "index" + index);
			viewpager.setCurrentItem(index);
		}
	};

	/**
	 * Bottom sheet for the 50 Hz, 60 Hz and outdoor choices; its onCreate stores the buttons in
	 * activity fields. Since typeDialog is set to null after each choice, each opening rereads the
	 * stored mode and marks it.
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
			final Button hz_50_y = (Button) findViewById(R.id.hz_50_y);
			final Button hz_60_y = (Button) findViewById(R.id.hz_60_y);
			final Button hz_outdoor_y = (Button) findViewById(R.id.hz_outdoor_y);

			LogTools.e("SystemVer.getOutDoorFunction(did, systemver)"
					+ SystemVer.getOutDoorFunction(did, systemver));
			// The outdoor row is shown only when getOutDoorFunction accepts this device and
			// firmware version.
			if (SystemVer.getOutDoorFunction(did, systemver)) {
				llt_out.setVisibility(View.VISIBLE);
			} else {
				llt_out.setVisibility(View.GONE);
			}
			getWindow().setWindowAnimations(R.style.AnimationPreview);

			hz50.setOnClickListener(new SettingFrequency());
			hz60.setOnClickListener(new SettingFrequency());
			cancel.setOnClickListener(new SettingFrequency());
			outdoor_button.setOnClickListener(new SettingFrequency());

			modelstatus = MySharedPreferenceUtil.getPackName(
					CameraSettingMainActivity.this,
					did + "_outdoor_switch", "0");
			LogTools.e("modelstatus" + modelstatus);
			// Marks the stored choice; other stored values mark nothing.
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
	 * Each button closes the dialog and drops it. The three choices send control code 3 with 0, 1
	 * or 2, set the label, and store the same digit under did + "_outdoor_switch".
	 */
	class SettingFrequency implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_msg_notify_pop_hz50:
				NativeCaller.PPPPCameraControl(did, 3, 0);
				hz_name.setText(getString(R.string.hz50_window));
				typeDialog.cancel();
				typeDialog = null;
				MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this,
						did + "_outdoor_switch", "0");
				break;
			case R.id.tv_msg_notify_pop_hz60:
				NativeCaller.PPPPCameraControl(did, 3, 1);
				hz_name.setText(getString(R.string.hz60_window));
				typeDialog.cancel();
				typeDialog = null;
				MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this,
						did + "_outdoor_switch", "1");
				break;
			case R.id.tv_outdoor:
				NativeCaller.PPPPCameraControl(did, 3, 2);
				hz_name.setText(getString(R.string.mode_outdoor));
				typeDialog.cancel();
				typeDialog = null;
				MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this,
						did + "_outdoor_switch", "2");
				break;
			case R.id.tv_msg_notify_pop_cancel:

				typeDialog.cancel();
				typeDialog = null;

				break;
			}
		}
	}

	/**
	 * Dispatches clicks by view id. Wi-Fi setup also needs the phone on Wi-Fi (getAPNType 1) and
	 * the camera in LANCamera.localCameraset; SD card, password, preset, alarm and system rows
	 * need status 2. Advanced, baby-cry and IPC rows are not gated.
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
		case R.id.gonext:
			Intent itsetname = new Intent(CameraSettingMainActivity.this,
					CameraSetCameraName.class);
			itsetname.putExtra("camera_name", name);
			itsetname.putExtra("cameraid", did);
			// The renamed value comes back as result code 2000.
			startActivityForResult(itsetname, 2022);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.camera_setwifi:
			if (LoginData.getAPNType(this) != 1) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.cameraset_camera_notwifi),
						500).show();
			} else {
				if (LANCamera.localCameraset.contains(did)) {
					Intent setwifiIt = new Intent(CameraSettingMainActivity.this,
							CameraSetWifiActivity.class);
					setwifiIt.putExtra("cameraid", did);
					startActivity(setwifiIt);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {

					Toast.makeText(
							CameraSettingMainActivity.this,
							getResources().getString(
									R.string.cameraset_camera_not_samewifi),
							500).show();
				}
			}
			break;
		case R.id.camera_setsd:
			if (status == 2) {
				Intent setSdIt = new Intent(CameraSettingMainActivity.this,
						CameraSetSDCardActivity.class);
				setSdIt.putExtra("cameraid", did);
				startActivity(setSdIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(
						CameraSettingMainActivity.this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;
		case R.id.camera_setpwd:
			if (status == 2) {
				Intent setpwdIt = new Intent(CameraSettingMainActivity.this,
						CameraSetCameraPasswordActivity.class);
				setpwdIt.putExtra("camera_pwd", pwd);
				setpwdIt.putExtra("cameraid", did);
				setpwdIt.putExtra("camera_name", name);
				setpwdIt.putExtra("pppp_status", status);
				startActivity(setpwdIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(
						CameraSettingMainActivity.this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;
		case R.id.camera_alarmpreset:
			if (status == 2) {
				Intent setalarmpreset = new Intent(CameraSettingMainActivity.this, SettingPresetActivity.class);
				setalarmpreset.putExtra("cameraid", did);
				setalarmpreset.putExtra("camera_pwd", pwd);
				startActivity(setalarmpreset);
				overridePendingTransition(R.anim.in_from_right,	R.anim.out_to_left);
			} else {
				Toast.makeText(
						CameraSettingMainActivity.this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;

		case R.id.camera_setalarm:
			if (status == 2) {
				Intent setalarmIt = new Intent(CameraSettingMainActivity.this,
						SettingAlarmActivity.class);
				setalarmIt.putExtra("cameraid", did);
				setalarmIt.putExtra("camera_pwd", pwd);
				startActivity(setalarmIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(
						CameraSettingMainActivity.this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;
		case R.id.camera_advancedsetting:
			Intent it=new Intent(CameraSettingMainActivity.this, AdvancedSettingsActivity.class);
			it.putExtra("cameraid", did);
			it.putExtra("camera_pwd", pwd);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.camera_babycry:
			Intent i=new Intent(CameraSettingMainActivity.this,CameraSetBaby.class);
			i.putExtra("cameraid", did);
			i.putExtra("camera_pwd", pwd);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.camera_setsys:
			if (status == 2) {
				Intent setFireIt = new Intent(CameraSettingMainActivity.this,
						OthersSettingActivity.class);
				setFireIt.putExtra("cameraid", did);
				startActivity(setFireIt);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(
						CameraSettingMainActivity.this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;

		case R.id.camera_ipc:
			Intent ipc = new Intent(CameraSettingMainActivity.this,
					IPCActivity.class);
			ipc.putExtra("camera_name", name);
			ipc.putExtra("cameraid", did);
			startActivity(ipc);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.camera_delete:
			new AlertDialog.Builder(CameraSettingMainActivity.this)
					.setMessage(
							getResources().getString(R.string.del_alert))
					.setPositiveButton(
							getResources().getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Result code 20 is returned to the starting activity before
									// this one finishes.
									setResult(20);
									CameraSettingMainActivity.this.finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;

		}
	}

	/**
	 * Sets the given layout params' width to the display width in pixels.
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
	 * Branches on the result code only, not the request code. 2000 takes the new name and
	 * broadcasts it with option 2; 2015 shows and stores the new remark, with "-1" or an empty
	 * string showing the placeholder text; 100 rebuilds the sensor page; 2001 reloads the
	 * remote-control list. For 2000 and 2015, data must be non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.e("onActivityResult:" + resultCode);
		if (resultCode == 2000) {
			String editname = data.getStringExtra("camera_name");
			
			name = editname;
			tv_name.setText(editname);
			Intent intent = new Intent(ACTION_NAME_CAMERA_INFOR);
			intent.setPackage(getPackageName());
			intent.putExtra("camera_name", editname);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_old_id", did);
			intent.putExtra("camera_option", 2);
			intent.putExtra("camera_push2", push2);
			intent.putExtra("isPwdSuessce", isPwdSuessce);
			if(isPwdSuessce){
				intent.putExtra("oldpwd", pwd);
			}
			sendBroadcast(intent);
		}
		// A plain if rather than else-if: after a 2000 result this chain still runs and matches
		// none of its codes.
		if (resultCode == 2015) {
			String name = data.getStringExtra("name");
			LogTools.LogWe("\u4fee\u6539\u5907\u6ce8:" + name);
			if (name.equals("-1") || name.equals("") || name.length() == 0) {
				tv_desc.setText(getString(R.string.cameravideo_remark_info));
			} else {
				tv_desc.setText(name);
			}
			SharedFlowData.setCameraRemarkInfo(did, name, this);

		} else if (resultCode == 100) {
			
			Log.e("vst", "refresh senserlist100");
			initView3();
		}else if(resultCode == 2001 ){
			getRemoteControlList(did);
			initRemoteView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lists sensorList, seven rows from initSensorData, using a holder stored in each view's tag
	 * so reused rows skip the lookups.
	 */
	class SensorListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public SensorListAdapter(Context con) {
			inflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View view, ViewGroup viewGroup) {
			class SensorView {
				public TextView sensorName;
				public TextView sensorDescription;
				public Button addSensor;
				public ImageView sensorImage;
				public TextView sensorSize;
			}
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
			String sensorname = sensor.getSensorname();
			int imgRes = sensor.getSensorImageResource();
			String sensordec = sensor.getDecription();
			int size = sensor.getSensorsize();
			viewHolder.sensorName.setText(sensorname);
			viewHolder.sensorDescription.setText(sensordec);

			viewHolder.sensorImage.setBackgroundResource(imgRes);

			viewHolder.sensorSize.setText(size + "");

			LogTools.e("sensorname***" + sensorname + "***size****" + size
					+ "***did***" + did);
			// A new listener is bound on every call so that a reused row reports its current
			// position.
			viewHolder.addSensor.setOnClickListener(new addSensorOnclickListener(
					position));

			return view;
		}
	}

	/**
	 * Keeps the row position and passes it to goNextPageChoice, which turns it into a sensor type.
	 */
	class addSensorOnclickListener implements View.OnClickListener {

		private int pos;

		public addSensorOnclickListener(int position) {
			pos = position;
		}

		@Override
		public void onClick(View arg0) {
			goNextPageChoice(pos);

		}
	}




	private RelativeLayout smartSceneView;
	/**
	 * Only type 0 messages for this device id are acted on; the param becomes the message code,
	 * which updateStatusHandler takes as the new status.
	 */
	public void setPPPPMsgNotifyData(String cameraDid, int type, int param) {

		if (cameraDid.equals(did)) {
			if (type == 0) {

				updateStatusHandler.sendEmptyMessage(param);
			}
		}
	}

	/**
	 * Maps the status code to a text, using the unknown text for codes not listed. On 2 it shows
	 * the settings and starts the live stream again, on every other code the offline layout.
	 */
	private Handler updateStatusHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The field is updated here, so the click handlers check the current status.
			status = msg.what;
			int resid = R.string.pppp_status_unknown;
			switch (status) {
			case 0:
				resid = R.string.pppp_status_connecting;
				break;
			case 1:
				resid = R.string.pppp_status_initialing;
				break;
			case 3:
				resid = R.string.pppp_status_connect_failed;
				break;
			case 7:
				resid = R.string.pppp_status_connect_timeout;
				break;
			case 4:
				resid = R.string.pppp_status_disconnect;
				break;
			case 2:
				resid = R.string.pppp_status_online;
				break;
			case 5:
				resid = R.string.pppp_status_invalid_id;
				break;
			case 6:
				resid = R.string.device_not_on_line;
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
				
			}
			tv_status.setText(resid);
			if (status == 2) {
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

	@Override
	public void onPlayState(int state) {

	}

	@Override
	public void onPlayStart() {

	}

	/**
	 * Splits on ";", drops a leading "var ", and returns the text after the first "=" of the first
	 * part that starts with tag, or "-1" if none does. Example: "var a=1; var b=2;" with tag "b"
	 * gives "2". The match is a prefix test, so tag "a" would also match "ab=3".
	 */
	private String spitValue(String name, String tag) {
		String value = "-1";
		String[] strs = name.split(";");
		for (int i = 0; i < strs.length; i++) {
			String str1 = strs[i].trim();
			if (str1.startsWith("var ")) {
				str1 = str1.substring(4, str1.length());
			}
			Log.i("info", "str1:" + str1);
			if (str1.startsWith(tag)) {
				value = str1.substring(str1.indexOf("=") + 1);
				break;
			}
		}
		return value;
	}

	/**
	 * Serves a fixed list of already inflated views; a page's object is its view, so
	 * isViewFromObject compares references.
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
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * On each selection it updates the tab colors and underlines and shows the reset button only
	 * on the video page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int position;

		public MyOnPageChangeListener(int pos) {
			position = pos;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			if (position == 0) {
				viewpager.setCurrentItem(page);
			} else {
				viewpager.setCurrentItem(page);

			}
			if (page == 0) {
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
			} else if (page == 1) {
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
			} else if (page == 2) {
				pageIndex = 2;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);

				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);

				// Page 2 can hold either the sensor list or the remote-control list, so the
				// highlighted tab depends on which view sits at index 2.
				boolean isSensorPage = views.get(2) == sensorview;
				title_3.setTextColor(getResources().getColor(isSensorPage ? R.color.white : R.color.aawhite));
				title_bg_3.setVisibility(isSensorPage ? View.VISIBLE : View.GONE);
				
				title_4.setTextColor(getResources().getColor(isSensorPage ? R.color.aawhite : R.color.white));
				title_bg_4.setVisibility(isSensorPage ? View.GONE : View.VISIBLE);
			}else if (page == 3) {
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
	 * A missing camera_option reads as 0xffff and is ignored. Option 7 rebuilds the sensor list,
	 * and because the adapter reads the sensorList field, reassigning it before
	 * notifyDataSetChanged is enough.
	 */
	class CameraInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int option = intent.getIntExtra("camera_option", 0xffff);
			LogTools.logW("--------option:" + option);
			if (option != 0xffff) {
				String name = intent.getStringExtra("camera_name");
				String did = intent.getStringExtra("cameraid");
				LogTools.logW("--------CameraAndNVS CameraInfoReceiver option"
						+ option + ",camer_name:" + name + "did:" + did
						+ " user:" + "admin");
				if (option == 2) {
					LogTools.LogWe("CameraAndNvs\u4fee\u6539\u8fd4\u56de");
				} else if (option == 7) {
					if (sensorList != null) {
						LogTools.LogWe("\u5237\u65b0\u4f20\u611f\u5668\u5217\u8868");
						LogTools.e("\u5237\u65b0\u4f20\u611f\u5668\u5217\u8868");
						sensorList.clear();
						sensorList = initSensorData();
						sensorListadapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Maps a row position to the sensor type in initSensorData's order (0→7, 1→1, 2→2, 3→3, 4→4,
	 * 5→8, 6→9); any other position falls back to "1". The pairing screen opens with request code
	 * 2014.
	 */
	public void goNextPageChoice(int position) {
		String sensortype = "1";
		if (position == 0) {
			sensortype = "7";
		} else if (position == 1) {
			sensortype = "1";
		} else if (position == 2) {
			sensortype = "2";
		} else if (position == 3) {
			sensortype = "3";
		} else if (position == 4) {
			sensortype = "4";
		} else if (position == 5) {
			sensortype = "8";
		} else if (position == 6) {
			sensortype = "9";
		}

		Intent it = new Intent(CameraSettingMainActivity.this,SensorStartCodeActivity.class);
		it.putExtra("type", sensortype);
		it.putExtra("did", did);
		it.putExtra("pwd", pwd);
		startActivityForResult(it, 2014);
	}

	public void setCallBackTransCMDString(String uid, String cmdStr) {

	}

	/**
	 * Swipe-to-delete list over remoteLists. The size fields come from the screen width, for
	 * example wh 1080 gives 1080 / 5 = 216 and 216 * 3 / 2 = 324.
	 */
	class MySwipeListAdapter extends SwipeAdapter {

		private LayoutInflater inflater = null;
		private int Width;
		private int Height;

		private Context mContext;

		public MySwipeListAdapter(Context con) {
			inflater = LayoutInflater.from(con);
			Width = wh / 5;
			Height = wh / 5 * 3 / 2;

			mContext = con;
		}

		@Override
		public int getCount() {
			return remoteLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		/**
		 * Inflates a new row and plays a short shake on its trash icon each time the row is swiped
		 * open.
		 */
		@Override
		public View generateView(int position, ViewGroup parent) {

			View v = LayoutInflater.from(mContext).inflate(
					R.layout.device_rzi_i_item, null);
			final SwipeLayout swipeLayout = (SwipeLayout) v
					.findViewById(getSwipeLayoutResourceId(position));
			swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

				@Override
				public void onClose(SwipeLayout layout) {

				}

				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset,
						int topOffset) {

				}

				@Override
				public void onOpen(SwipeLayout layout) {
					YoYo.with(Techniques.Tada).duration(500).delay(100)
							.playOn(layout.findViewById(R.id.trashs));
				}

				@Override
				public void onHandRelease(SwipeLayout layout, float xvel,
						float yvel) {

				}
			});
			return v;
		}

		/**
		 * Fills a row from remoteLists. Delete removes the database entry by name, the list item
		 * and the file name + ".txt" under ContentCommon.Remotename, then redraws so positions are
		 * bound again; cancel closes the swipe.
		 */
		@Override
		public void fillValues(final int position, View convertView) {
			final ImageView typeImage = (ImageView) convertView.findViewById(R.id.camera_snapshot);
			TextView airname = (TextView) convertView.findViewById(R.id.camera_name);
			TextView airType = (TextView) convertView.findViewById(R.id.camera_uid);
			Button delete = (Button) convertView.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String rziName = remoteLists.get(position).getName();
					dbUtil.open();
					dbUtil.deleteRZIData(rziName);
					dbUtil.close();
					remoteLists.remove(position);
					remoteAdapter.notifyDataSetChanged();
					File f = new File(ContentCommon.Remotename,rziName + ".txt");
					if (f.exists()) {
						f.delete();
					}
				}
			});
			Button delete_cancel = (Button) convertView.findViewById(R.id.delete_cancel);
			delete_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					remoteAdapter.closeItem(position);
				}
			});
			airType.setText(remoteLists.get(position).getType());
			airname.setText(remoteLists.get(position).getName());
			// The type must be non-null, since a switch on a null String throws
			// NullPointerException; types other than "Tv" and "Air" set no icon here.
			switch (remoteLists.get(position).getType()) {
			case "Tv":
				typeImage.setImageResource(R.drawable.tv_icon);
				break;
			case "Air":
				typeImage.setImageResource(R.drawable.air_icon);
				break;
			}
		}

	}
}
