/*
 * Shows up to four cameras from the local camera database in a 2x2 grid, one page at a time.
 * onCreate loads the cameras into cameraEntities and splits them into pages of four in pageUid. It
 * then maps each current-page DID to a slot 0–3 in cPositionMaps and fills the grid. Binding
 * BridgeService in onResume lets startCameraStream start live streams for cameras whose shared
 * status is 2. The public callbacks setPPPPMsgNotifyData, CallBack_CameraStatusParams,
 * setVideoData and callBackH264Data each resolve a DID to its slot through cPositionMaps and post
 * the work to Handlers that update that slot's views. Tapping a slot either drives the connection
 * or, at status 2, opens CameraPlayActivity and finishes this screen.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.able.ConstantDividerDao;
import object.p2pipcam.utils.CameraEntity;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.catcherror.MyApplication;

import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc2.nativecaller.NativeCaller;

/**
 * Of the gesture callbacks, only onDown changes anything: it makes the frames clickable again. The
 * FLING_* constants are not read by onFling, which returns false.
 */
public class PlayFourMyActivity2 extends Activity implements ConstantDividerDao, View.OnTouchListener, GestureDetector.OnGestureListener,GLFrameSurfaceListener {
	private static final String TAG = "PlayFourMyActivity";
	private static final boolean D = true;

	private BridgeService mBridgeService;
	private Context mContext;

	/**
	 * Per-slot widgets: the unsuffixed field is slot 0, and suffixes 1–3 are slots 1–3. addLayout
	 * assigns them only for slots that hold a camera on the first page, so any other slot's fields
	 * stay null.
	 */
	private ProgressBar par, par1, par2, par3;// 圆圈进度条
	private TextView tvname, tvname1, tvname2, tvname3;// 名称
	private TextView tvState, tvState1, tvState2, tvState3;// 状态
	private FrameLayout topLeftFrame, topRightFrame, bottomLeftFrame,
			bottomRightFrame;

	private GLFrameRenderer mGLFRenderer1, mGLFRenderer2, mGLFRenderer3,
			mGLFRenderer4;

	private GLFrameSurface videoSurfaceView1 = null;
	private GLFrameSurface videoSurfaceView2 = null;
	private GLFrameSurface videoSurfaceView3 = null;
	private GLFrameSurface videoSurfaceView4 = null;

	/**
	 * Maps each DID on the current page to its slot 0–3 and is rebuilt by addCameraPosition on
	 * every page change. A DID not on the page yields null, and unboxing that into an int throws,
	 * so the callbacks that read it must only receive current-page DIDs.
	 */
	private Map<String, Integer> cPositionMaps;// 第几个摄像机

	private List<CameraEntity> cameraEntities = new ArrayList<CameraEntity>();// 所有摄像机
	private DatabaseUtil dbUtil;// 摄像机数据库

	private List<CameraEntity> cPageCamera;// 当前页摄像机列表
	/**
	 * Page number to cameras. Every page except the last holds exactly four cameras, and the last
	 * holds one to four; for example, six cameras give page 0 with four and page 1 with two.
	 */
	private HashMap<Integer, ArrayList<CameraEntity>> pageUid;// 分页摄像机

	/**
	 * Key into pageUid. toUPPage and toNextPage move it without bounds checks, so callers must
	 * keep it within pageUid's keys or cPageCamera becomes null.
	 */
	private int currentPage = 0;// 当前页
	private final static int FLING_MIN_DISTANCE = 100;
	private final static int FLING_MIN_VELOCITY = 50;
	private GestureDetector mGestureDetector;

	private boolean isBind = false;// 服务是否绑定
	private boolean isEnterPlay = false;// 是否进入播放界面

	private String enterFlag;

	/**
	 * msg.arg1 carries the status and msg.obj the DID. Status 0 shows the slot's spinner, 1 and 2
	 * update only the text, and every other value hides the spinner. The slot comes from
	 * cPositionMaps, so the DID must still be on the current page when the message runs.
	 */
	private Handler statusHandler = new Handler() { // 按照ID，将状态更新到相应的view
		public void handleMessage(Message msg) {
			Log.d(TAG, "statusHandler");
			int status = msg.arg1;
			String did = (String) msg.obj;
			int index = cPositionMaps.get(did);

			switch (status) {
			case 0:
				displayProgressBar(did, index);
				stateChange(did,
						DisplayStatusUtil.displayStatus(status, mContext),
						index);
				break;
			case 1:
			case 2:
				stateChange(did,
						DisplayStatusUtil.displayStatus(status, mContext),
						index);
				break;
			default:
				disableProgressBar(did, index);
				stateChange(did,
						DisplayStatusUtil.displayStatus(status, mContext),
						index);
				break;
			}
		}
	};
	
	/**
	 * Streams can only start after the binder arrives, which is why startCameraStream is called
	 * here and not in onCreate. onServiceDisconnected does nothing, so isBind stays true after an
	 * unexpected disconnect.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "+++服务已经连接++");
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			isBind = true;
			// cPageCamera is set in onCreate before the service is bound, so this usually holds.
			// With an empty database the list is empty and nothing starts.
			if (cPageCamera != null && cPageCamera.size() > 0) {
				Log.i(TAG, "bindservice 开启视频流");
				startCameraStream();
			}
		}

	};

	/**
	 * DID of the camera opened in full view. stopCameraStream skips it, so its live stream is left
	 * running when exitActivity stops the others.
	 */
	public String startDID = null;

	/**
	 * msg.what is the slot number. The video callbacks post here rather than touching the spinners
	 * directly, so the visibility change runs on the thread that owns this Handler.
	 */
	private Handler parHandler = new Handler() {// 进度圈走完
		@Override
		public void handleMessage(Message msg) {
			int position = msg.what;
			switch (position) {
			case 0:
				par.setVisibility(View.GONE);
				break;
			case 1:
				par1.setVisibility(View.GONE);
				break;
			case 2:
				par2.setVisibility(View.GONE);
				break;
			case 3:
				par3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last decoded JPEG per slot. Each is replaced on the next frame for that slot.
	 */
	private Bitmap bmp1, bmp2, bmp3, bmp4;

	/**
	 * Width and height last sent to slot 0's renderer, so setViewSize and update(width, height)
	 * run only when the frame size changes. The same holds for the sets numbered 2–4 below.
	 */
	private int mVideoWidth1 = 0;
	private int mVideoHeight1 = 0;
	/**
	 * Cleared while slot 0 decodes a JPEG and restored on every exit path, including a decode
	 * failure. A frame that finds it false is dropped.
	 */
	private boolean bDisplayFinished1 = true;// 是否显示完毕

	private int mVideoWidth2 = 0;
	private int mVideoHeight2 = 0;
	private boolean bDisplayFinished2 = true;// 是否显示完毕

	private int mVideoWidth3 = 0;
	private int mVideoHeight3 = 0;
	private boolean bDisplayFinished3 = true;// 是否显示完毕

	private int mVideoWidth4 = 0;
	private int mVideoHeight4 = 0;
	private boolean bDisplayFinished4 = true;// 是否显示完毕

	/**
	 * arg1 is the slot, obj the JPEG bytes and arg2 their length. Each branch decodes, scales to a
	 * quarter-screen cell and sets the result as the background of that slot's GL surface.
	 */
	private Handler jepgDataHandler = new Handler() {// 显示jpeg
		public void handleMessage(Message msg) {
			int index = msg.arg1;
			byte[] buf = (byte[]) msg.obj;
			int len = msg.arg2;
			switch (index) {
			case 0:
				Log.e("info", "000");
				if (bDisplayFinished1) {
					bDisplayFinished1 = false;
					Log.e("info", "1111");
					bmp1 = BitmapFactory.decodeByteArray(buf, 0, len);
					// decodeByteArray returns null for bytes it cannot decode. The flag is
					// restored before leaving, or every later frame for slot 0 would be skipped.
					if (null == bmp1) {
						Log.d("info", "bmp can't be decode...");
						bDisplayFinished1 = true;
						break;
					}
					Log.e("info", "222");
					
					// Half the screen width and half its height, matching one cell of the 2x2
					// grid. For example, a 1080x1920 display gives a 540x960 bitmap.
					int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp1, width, height, true);
					Drawable drawable = new BitmapDrawable(bitmap);
					videoSurfaceView1.setBackgroundDrawable(drawable);
					
					bDisplayFinished1 = true;
					Log.e("info", "3333");
				}
				break;
			case 1:
				if (bDisplayFinished2) {
					bDisplayFinished2 = false;

					bmp2 = BitmapFactory.decodeByteArray(buf, 0, len);
					if (null == bmp2) {
						Log.d("info", "bmp can't be decode...");
						bDisplayFinished2 = true;
						break;
					}
					
					int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp2, width, height, true);
					Drawable drawable = new BitmapDrawable(bitmap);
					videoSurfaceView2.setBackgroundDrawable(drawable);
					
					bDisplayFinished2 = true;
				}
				break;
			case 2:
				if (bDisplayFinished3) {
					bDisplayFinished3 = false;

					bmp3 = BitmapFactory.decodeByteArray(buf, 0, len);
					if (null == bmp3) {
						Log.d("info", "bmp can't be decode...");
						bDisplayFinished3 = true;
						break;
					}
					
					int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp3, width, height, true);
					Drawable drawable = new BitmapDrawable(bitmap);
					videoSurfaceView3.setBackgroundDrawable(drawable);
					
					bDisplayFinished3 = true;
				}
				break;
			case 3:
				if (bDisplayFinished4) {
					bDisplayFinished4 = false;

					bmp4 = BitmapFactory.decodeByteArray(buf, 0, len);
					if (null == bmp4) {
						Log.d("info", "bmp can't be decode...");
						bDisplayFinished4 = true;
						break;
					}
					
					int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp4, width, height, true);
					Drawable drawable = new BitmapDrawable(bitmap);
					videoSurfaceView4.setBackgroundDrawable(drawable);
					
					bDisplayFinished4 = true;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "+++ onResume+++");
		if (!isBind) {// 未绑定时绑定服务
			Intent intent = new Intent();
			intent.setClass(mContext, BridgeService.class);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "+++ onStart +++");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "+++ onStop +++");
		playFourCount.clear();
		if (isBind) {
			Log.e(TAG, "onstop 解除绑定");
			unbindService(conn);
			isBind = false;
			mBridgeService.unbindSetNull(TAG);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.playfourlayout);
		MyApplication.getInstance().addActivity(this);// 添加到activity管理集合中

		cPositionMaps = new HashMap<String, Integer>();// 第几个摄像机
		mContext = this;
		
		mGestureDetector = new GestureDetector(this);// 手势识别
		getCameraList();// 初始化摄像机列表,设置摄像机到数组

		initOpenGL();
		
		groupCameraDidToPlay();
		// Page 0 is shown first.
		cPageCamera = pageUid.get(currentPage);// 第一页的did
		// An empty database leaves pageUid empty. The empty list keeps later size() loops working
		// and leaves every slot unbound.
		if (cPageCamera == null) {
			cPageCamera = new ArrayList<CameraEntity>();
		}
		addCameraPosition(cPageCamera);
		addLayout();
		initGlobalVal();
		
	}
	
	/**
	 * Each of the four surfaces gets an OpenGL ES 2 context and its own renderer. The context
	 * version is set before the renderer is attached.
	 */
	private void initOpenGL(){
		videoSurfaceView1 = (GLFrameSurface) findViewById(R.id.showimage0);
		videoSurfaceView1.setEGLContextClientVersion(2);
		mGLFRenderer1 = new GLFrameRenderer(videoSurfaceView1);
		videoSurfaceView1.setRenderer(mGLFRenderer1);
		
		videoSurfaceView2 = (GLFrameSurface) findViewById(R.id.showimage1);
		videoSurfaceView2.setEGLContextClientVersion(2);
		mGLFRenderer2 = new GLFrameRenderer(videoSurfaceView2);
		videoSurfaceView2.setRenderer(mGLFRenderer2);
		
		videoSurfaceView3 = (GLFrameSurface) findViewById(R.id.showimage2);
		videoSurfaceView3.setEGLContextClientVersion(2);
		mGLFRenderer3 = new GLFrameRenderer(videoSurfaceView3);
		videoSurfaceView3.setRenderer(mGLFRenderer3);
		
		videoSurfaceView4 = (GLFrameSurface) findViewById(R.id.showimage3);
		videoSurfaceView4.setEGLContextClientVersion(2);
		mGLFRenderer4 = new GLFrameRenderer(videoSurfaceView4);
		videoSurfaceView4.setRenderer(mGLFRenderer4);
	}
	/**
	 * 添加序号
	 * 
	 * @param cameras
	 */
	private void addCameraPosition(List<CameraEntity> cameras) {
		if (cPositionMaps.size() > 0) {
			cPositionMaps.clear();
		}
		for (int i = 0; i < cameras.size(); i++) {
			String did = cameras.get(i).getCameraDid();
			cPositionMaps.put(did, i);
		}

	}

	/**
	 * did is only logged; the slot index alone picks the TextView. Indexes outside 0–3 only log.
	 * The target TextView must have been bound by addLayout.
	 */
	public void stateChange(String did, String state, int index) {
		Log.i(TAG, "stateChange==" + did);
		switch (index) {
		case 0:
			tvState.setText(state);
			break;
		case 1:
			tvState1.setText(state);
			break;
		case 2:
			tvState2.setText(state);
			break;
		case 3:
			tvState3.setText(state);
			break;
		default:
			Log.d(TAG, "*****当前页没有此ID");
			break;
		}
	}

	// 隐藏对应的progressbar
	private void disableProgressBar(String did, int index) {
		if (index == 0 && par.isShown()) {
			par.setVisibility(View.GONE);
		}
		if (index == 1 && par1.isShown()) {
			par1.setVisibility(View.GONE);
		}
		if (index == 2 && par2.isShown()) {
			par2.setVisibility(View.GONE);
		}
		if (index == 3 && par3.isShown()) {
			par3.setVisibility(View.GONE);
		}
	}

	// 显示对应的progressbar
	private void displayProgressBar(String did, int index) {
		if (index == 0 && par.isEnabled()) {
			par.setVisibility(View.VISIBLE);
		}
		if (index == 1 && par1.isEnabled()) {
			par1.setVisibility(View.VISIBLE);
		}
		if (index == 2 && par2.isEnabled()) {
			par2.setVisibility(View.VISIBLE);
		}
		if (index == 3 && par3.isEnabled()) {
			par3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts to statusHandler instead of updating views, so any thread can call it. The text
	 * changes later on the Handler's thread.
	 */
	public void UpdataCameraStatus(String did, int status) {
		Log.i(TAG, "UpdataCameraStatus");
		Message msg = statusHandler.obtainMessage();
		msg.arg1 = status;
		msg.obj = did;
		msg.sendToTarget();
	}

	/**
	 * Only message type 0 is handled. At param 2 the stream starts at once if a camera type was
	 * cached under did+"_cameratype". Otherwise SystemParamThread requests the system parameters,
	 * and getIsH264 later caches the type and starts the stream.
	 */
	private Handler PPPPMsgHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt("msgparam");
			int msgType = msg.what;
			String did = bd.getString("did");
			switch (msgType) {
			case 0:
				UpdataCameraStatus(did, msgParam);
				if (msgParam == 2) {					
					String cameraType = MySharedPreferenceUtil.getPackName( getApplicationContext(),
							  did+"_cameratype", "-1");
					Log.e(TAG, "摄像机类型cameraType:" + cameraType);
					if (!cameraType.equals("-1") ) {
						startPointPPPP(did);
					} else {// 类型未知，重新获取系统参数
						new Thread(new SystemParamThread(did)).start();						
					}
				} if(msgParam== 5||msgParam==3||msgParam==6||msgParam==7||msgParam==9){
					Log.d(TAG, "stopppp camera when camera exception"+ did);
					NativeCaller.StopPPPP(did);
				}
				break;			
			}
		};
	};
	
	/**
	 * Waits one second off the UI thread, then requests the system parameters with argument 13.
	 * The reply is handled by CallBack_CameraStatusParams. An interrupt only prints the trace, and
	 * the request is still sent.
	 */
	private class SystemParamThread implements Runnable{
		private String did ;
		SystemParamThread(String did) {
			this.did = did;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "状态不是在线，重新获取状态:"+did);
			NativeCaller.PPPPGetSystemParams(did, 13);
		}
		
	}


	/**
	 * 开启当前页摄像机视频流
	 * 
	 * @param did
	 */
	public void startPointPPPP(String did) {
		if (cPageCamera != null) {
			Log.i(TAG, "startPointPPPP 开启视频流=" + did);
			String temp = getMultiStreamValue(did);
			int mutiStream = -1;
			if (temp != null) {
				mutiStream = Integer.parseInt(temp);
			}
			if (-1 != mutiStream) {
				NativeCaller.StartPPPPLivestream(did, 10, 5);
			} else {
				NativeCaller.StartPPPPLivestream(did, 10, 5);
			}
		}
	}

	/**
	 * 得到摄像机列表
	 */
	public void getCameraList() {
		dbUtil = new DatabaseUtil(this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		Log.i(TAG, "getCameraList cursor=" + cursor.getCount());
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String did = cursor.getString(2);
				String user = cursor.getString(3);
				String pwd = cursor.getString(4);
				AddCamera(name, did, user, pwd);
			}
			cursor.close();
		}
		dbUtil.close();
	}

	/**
	 * 添加摄像机到数组中
	 * 
	 * @param name
	 * @param did
	 * @param user
	 * @param pwd
	 */
	public void AddCamera(String name, String did, String user, String pwd) {
		Log.i(TAG, "**************添加摄像机*AddCamera");
		if (cameraEntities != null && cameraEntities.size() > 0) {
			for (int i = 0; i < cameraEntities.size(); i++) {
				if (cameraEntities.get(i).getCameraDid().equals(did)) {
					return;
				}
			}
		}
		CameraEntity tempEntity = new CameraEntity();
		tempEntity.setCameraName(name);
		tempEntity.setCameraDid(did);
		tempEntity.setCameraUser(user);
		tempEntity.setCameraPwd(pwd);
		tempEntity.setCameraType(-1);
		tempEntity.setCameraStatus(0);
		
		cameraEntities.add(tempEntity);
	}

	/**
	 * 为每一页跳转页码，将摄像机进行分页
	 */
	private void groupCameraDidToPlay() {
		Log.i(TAG, "***********对摄像机分页*groupCameraDidToPlay");
		pageUid = new HashMap<Integer, ArrayList<CameraEntity>>();
		if (cameraEntities.size() % 4 == 0) {
			for (int i = 0; i < cameraEntities.size() / 4; i++) {
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(4 * i + 0));
				list.add(cameraEntities.get(4 * i + 1));
				list.add(cameraEntities.get(4 * i + 2));
				list.add(cameraEntities.get(4 * i + 3));
				pageUid.put(i, list);
			}
		} else {
			if (cameraEntities.size() % 4 == 1) {
				Log.i(TAG, "4不整除, 5个摄像机:" + cameraEntities.size());
				for (int i = 0; i < cameraEntities.size() / 4; i++) {
					ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
					list.add(cameraEntities.get(4 * i + 0));
					list.add(cameraEntities.get(4 * i + 1));
					list.add(cameraEntities.get(4 * i + 2));
					list.add(cameraEntities.get(4 * i + 3));
					pageUid.put(i, list);
				}
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(cameraEntities.size() - 1));
				pageUid.put(cameraEntities.size() / 4, list);
			}
			if (cameraEntities.size() % 4 == 2) {
				Log.i(TAG, "4不整除, 6个摄像机::" + cameraEntities.size());
				for (int i = 0; i < cameraEntities.size() / 4; i++) {
					ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
					list.add(cameraEntities.get(4 * i + 0));
					list.add(cameraEntities.get(4 * i + 1));
					list.add(cameraEntities.get(4 * i + 2));
					list.add(cameraEntities.get(4 * i + 3));
					pageUid.put(i, list);
				}
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(cameraEntities.size() - 2));
				list.add(cameraEntities.get(cameraEntities.size() - 1));
				pageUid.put(cameraEntities.size() / 4, list);
			}
			if (cameraEntities.size() % 4 == 3) {
				Log.i(TAG, "4不整除, 7个摄像机::" + cameraEntities.size());
				for (int i = 0; i < cameraEntities.size() / 4; i++) {
					ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
					list.add(cameraEntities.get(4 * i + 0));
					list.add(cameraEntities.get(4 * i + 1));
					list.add(cameraEntities.get(4 * i + 2));
					list.add(cameraEntities.get(4 * i + 3));
					pageUid.put(i, list);
				}
				ArrayList<CameraEntity> list = new ArrayList<CameraEntity>();
				list.add(cameraEntities.get(cameraEntities.size() - 3));
				list.add(cameraEntities.get(cameraEntities.size() - 2));
				list.add(cameraEntities.get(cameraEntities.size() - 1));
				pageUid.put(cameraEntities.size() / 4, list);
			}
		}
		Log.i(TAG, "***********对摄像机分页结束*pageUid=" + pageUid);
	}

	@SuppressWarnings("unused")
	private void addLayout() {

		for (int i = 0; i < cPageCamera.size(); i++) {
			if (i == 0) {
				LogTools.LogWe("addLayout 0");
				topLeftFrame = (FrameLayout) findViewById(R.id.topLeftFrame);
				par = (ProgressBar) findViewById(R.id.showpp);
				tvname = (TextView) findViewById(R.id.showname);
				tvState = (TextView) findViewById(R.id.showstate);
				tvname.setText(cPageCamera.get(0).getCameraName());
				String did = cPageCamera.get(0).getCameraDid();
				if (statusLists.get(did) != null) {
					UpdataCameraStatus(did, statusLists.get(did));
				} else {
					UpdataCameraStatus(did, 0);
				}
				topLeftFrame.setOnClickListener(new FrameClicklistener(0));
				topLeftFrame.setVisibility(View.VISIBLE);
			}
			if (i == 1) {
				LogTools.LogWe("addLayout 1");
				topRightFrame = (FrameLayout) findViewById(R.id.topRightFrame);
				par1 = (ProgressBar) findViewById(R.id.showpp1);
				tvname1 = (TextView) findViewById(R.id.showname1);
				tvState1 = (TextView) findViewById(R.id.showstate1);
				par1.setVisibility(View.VISIBLE);
				String name = cPageCamera.get(1).getCameraName();
				String did = cPageCamera.get(1).getCameraDid();
				tvname1.setText(name);
				if (statusLists.get(did) != null) {
					UpdataCameraStatus(did, statusLists.get(did));
				} else {
					UpdataCameraStatus(did, 0);
				}
				topRightFrame.setOnClickListener(new FrameClicklistener(1));
				topRightFrame.setVisibility(View.VISIBLE);
			}
			if (i == 2) {
				LogTools.LogWe("addLayout 2");
				bottomLeftFrame = (FrameLayout) findViewById(R.id.bottomLeftFrame);
				par2 = (ProgressBar) findViewById(R.id.showpp2);
				tvname2 = (TextView) findViewById(R.id.showname2);
				tvState2 = (TextView) findViewById(R.id.showstate2);
				par2.setVisibility(View.VISIBLE);
				String name = cPageCamera.get(2).getCameraName();
				String did = cPageCamera.get(2).getCameraDid();
				tvname2.setText(name);
				if (statusLists.get(did) != null) {
					UpdataCameraStatus(did, statusLists.get(did));
				} else {
					UpdataCameraStatus(did, 0);
				}
				bottomLeftFrame.setOnClickListener(new FrameClicklistener(2));
				bottomLeftFrame.setVisibility(View.VISIBLE);
			}
			if (i == 3) {
				LogTools.LogWe("addLayout 3");
				bottomRightFrame = (FrameLayout) findViewById(R.id.bottomRightFrame);
				par3 = (ProgressBar) findViewById(R.id.showpp3);
				tvname3 = (TextView) findViewById(R.id.showname3);
				tvState3 = (TextView) findViewById(R.id.showstate3);
				par3.setVisibility(View.VISIBLE);
				String name = cPageCamera.get(3).getCameraName();
				String did = cPageCamera.get(3).getCameraDid();
				tvname3.setText(name);
				if (statusLists.get(did) != null) {
					UpdataCameraStatus(did, statusLists.get(did));
				} else {
					UpdataCameraStatus(did, 0);
				}
				bottomRightFrame.setOnClickListener(new FrameClicklistener(3));
				bottomRightFrame.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 跳转到播放Activity，0，1，2，3 是左上，右上，左下，右下
	 * 
	 * @param position
	 */
	public void goPlayActivity(int position) {
		String did = cPageCamera.get(position).getCameraDid();
		String user = cPageCamera.get(position).getCameraUser();
		String pwd = cPageCamera.get(position).getCameraPwd();
		String name = cPageCamera.get(position).getCameraName();
		int status = statusLists.get(did);

		if (status == 5 || status == 3||status==6 || status==7 ||status==9) {
			NativeCaller.StopPPPP(did);
		} else if (status != 2) {
			Toast.makeText(this, R.string.playFourTips, 1000).show();
			NativeCaller.StartPPPP(did, user, pwd, 1,MySharedPreferenceUtil.getString(mContext,"accountname",null));
		} else {
			// Pending status updates are dropped and startDID is recorded before exitActivity. The
			// recorded camera's stream is then skipped when the others are stopped.
			playFourCount.clear();
			statusHandler.removeMessages(0);

			isEnterPlay = true;
			startDID = did;

			Intent in = new Intent(mContext, CameraPlayActivity.class);
			in.putExtra("camera_type", 2);
			in.putExtra("stream_type", 3);
			in.putExtra("pppp_status", 2);
			in.putExtra("camera_user", user);
			in.putExtra("camera_name", name);
			in.putExtra("cameraid", did);
			in.putExtra("camera_pwd", pwd);
			in.putExtra("tag", false);
			startActivity(in);
			exitActivity();
		}
	}

	/**
	 * Starts streams only for current-page cameras whose shared status is exactly 2. Others wait
	 * for PPPPMsgHandler to see param 2.
	 */
	public void startCameraStream() {
		if (cPageCamera != null) {
			int size = cPageCamera.size();// 当前页摄像机数
			Log.i(TAG, "startdid.size()=" + cPageCamera.size());
			for (int i = 0; i < size; i++) {
				String did = cPageCamera.get(i).getCameraDid();
				if (statusLists.containsKey(did)
						&& statusLists.get(did) == 2) {
					Log.i(TAG, "startCameraStream 开启视频流=" + did);
					startPointPPPP(did);
				}
			}
		}
	}

	private void getIsH264(String did, String sysver) {
		String[] temp = sysver.split("\\.");
		int leng = temp.length;
		String frist_string = temp[0];
		int ish264 = Integer.parseInt(temp[2]);
		if (leng == 5 && frist_string.equals("1")) {
			Log.i("info", "5位字段");
			ish264 = 65;
		}
		// Caches the type under the key that PPPPMsgHandler reads, so the next param 2 for this
		// DID skips the parameter request.
		MySharedPreferenceUtil.savePackName(this, did + "_cameratype",
				ish264 + "");
		int i = cPositionMaps.get(did);
		// Each camera on the current page (slots 0–3) gets its stream started from this callback.
		if (i >= 0 && i <= 3) {
			// The stream starts only when the type is 64, 65 or 0. Other values are cached but
			// start nothing.
			if (64 == ish264 || 65 == ish264) {
				startPointPPPP(did);
			}
			if (ish264 == 0) {
				startPointPPPP(did);
			}
		}
	}

	/**
	 * H264和JPEG解决后的数据回调显示
	 * 
	 * @param did
	 * @param videobuf
	 * @param h264Data
	 * @param len
	 * @param width
	 * @param height
	 * @param time
	 */
	public void setVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int time) {
		if (isBind) {
			int index = cPositionMaps.get(did);
			switch (index) {
			case 0:
				if (par.isShown()) {
					Message msg = parHandler.obtainMessage();
					msg.what = index;
					msg.sendToTarget();
				}
				break;
			case 1:
				if (par1.isShown()) {
					Message msg = parHandler.obtainMessage();
					msg.what = index;
					msg.sendToTarget();
				}
				break;
			case 2:
				if (par2.isShown()) {
					Message msg = parHandler.obtainMessage();
					msg.what = index;
					msg.sendToTarget();
				}
				break;
			case 3:
				if (par3.isShown()) {
					Message msg = parHandler.obtainMessage();
					msg.what = index;
					msg.sendToTarget();
				}
				break;
			default:
				break;
			}
			displayJpegData(index, did, videobuf, h264Data, len, width, height, time);
		}
	}

	/**
	 * Hides the slot's spinner on the first frame like setVideoData. It then calls
	 * displayH264Data, whose body is empty, so only the spinner changes.
	 */
	public void callBackH264Data(String did, byte[] h264, int type, int size,
			int time, int sessid, int version) {
		int index = cPositionMaps.get(did);
		switch (index) {
		case 0:
			if (par.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = index;
				msg.sendToTarget();
			}
			break;
		case 1:
			if (par1.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = index;
				msg.sendToTarget();
			}
			break;
		case 2:
			if (par2.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = index;
				msg.sendToTarget();
			}
			break;
		case 3:
			if (par3.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = index;
				msg.sendToTarget();
			}
			break;
		default:
			break;
		}
		displayH264Data(index, did, h264, type, size, time, sessid, version);
	}

	/**
	 * When h264Data is 1, the frame goes straight to the slot's GL renderer on the calling thread.
	 * Any other value posts the bytes to jepgDataHandler for JPEG decoding.
	 */
	private void displayJpegData(int index, String did, byte[] videobuf, int h264Data, int len, int width, int height, int time){

		switch (index) {
		case 0:
			if (h264Data == 1) {// h264Data=1 时交给OpenGL渲染,否则按jpeg显示
				// Pixel count passed along with the buffer; for example, a 640x360 frame gives
				// 230400.
				int frameSize = width * height;
				if (mVideoWidth1 != width || mVideoHeight1 != height) {
					mGLFRenderer1.setViewSize(width, height);
					mGLFRenderer1.update(width, height);
					mVideoWidth1 = width;
					mVideoHeight1 = height;
				}
				mGLFRenderer1.update(videobuf, frameSize);
			} else {
				// A new Message has what = 0, so exitActivity's removeMessages(0) on
				// jepgDataHandler drops JPEG frames still queued.
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 0;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
			break;
		case 1:
			if (h264Data == 1) {// h264Data=1 时交给OpenGL渲染,否则按jpeg显示
				int frameSize = width * height;
				if (mVideoWidth2 != width || mVideoHeight2 != height) {
					mGLFRenderer2.setViewSize(width, height);
					mGLFRenderer2.update(width, height);
					mVideoWidth2 = width;
					mVideoHeight2 = height;
				}
				mGLFRenderer2.update(videobuf, frameSize);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 1;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
			break;
		case 2:
			if (h264Data == 1) {// h264Data=1 时交给OpenGL渲染,否则按jpeg显示
				int frameSize = width * height;
				if (mVideoWidth3 != width || mVideoHeight3 != height) {
					mGLFRenderer3.setViewSize(width, height);
					mGLFRenderer3.update(width, height);
					mVideoWidth3 = width;
					mVideoHeight3 = height;
				}
				mGLFRenderer3.update(videobuf, frameSize);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 2;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
			break;
		case 3:
			if (h264Data == 1) {// h264Data=1 时交给OpenGL渲染,否则按jpeg显示
				int frameSize = width * height;
				if (mVideoWidth4 != width || mVideoHeight4 != height) {
					mGLFRenderer4.setViewSize(width, height);
					mGLFRenderer4.update(width, height);
					mVideoWidth4 = width;
					mVideoHeight4 = height;
				}
				mGLFRenderer4.update(videobuf, frameSize);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 3;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
		
	}
	
	private void displayH264Data(final int index,final String did,byte[] h264,int type ,int size,int time,int sessid,int version){
		
	}

	/**
	 * Reply to SystemParamThread's request; only sysver is used, to derive and cache the camera
	 * type.
	 */
	public void CallBack_CameraStatusParams(String did, String sysver,
			String appver, String oemid) {
		Log.i(TAG, "**system param freeback**sysver:" + sysver + "==appver"
				+ appver + "oemid" + oemid + "-did:" + did);
		getIsH264(did, sysver);
	}

	/**
	 * Drops notifications for DIDs not on the current page, so PPPPMsgHandler and statusHandler
	 * only see mapped DIDs. type becomes msg.what, and the DID and param travel in the Bundle.
	 */
	public void setPPPPMsgNotifyData(final String did,final int type,final int param) {
		Log.i("notify","摄像机状态发生了改变:did="+did+"type="+type+"param="+param);
		if(cPositionMaps.get(did) != null){			
			Bundle bd = new Bundle();
			Message msg = PPPPMsgHandler.obtainMessage();
			msg.what = type;
			bd.putInt("msgparam", param);
			bd.putString("did", did);
			msg.setData(bd);
			PPPPMsgHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (topLeftFrame != null) {
			topLeftFrame.setClickable(true);
		}
		if (topRightFrame != null) {
			topRightFrame.setClickable(true);
		}
		if (bottomLeftFrame != null) {
			bottomLeftFrame.setClickable(true);
		}
		if (bottomRightFrame != null) {
			bottomRightFrame.setClickable(true);
		}
		return false;

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("touch", "touch");
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Shows all four frames. This is correct for a backward move because every page before the
	 * last holds four cameras.
	 */
	private void displayPageUpFrame() {
		topLeftFrame.setVisibility(View.VISIBLE);
		topRightFrame.setVisibility(View.VISIBLE);
		bottomLeftFrame.setVisibility(View.VISIBLE);
		bottomRightFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * Streams are stopped and pending status messages dropped before the page changes.
	 * cPositionMaps is rebuilt before startCameraStream, so callbacks for the new page resolve to
	 * the right slots. Only names are refreshed here; status text keeps its old values.
	 */
	public void toUPPage() {
		stopCameraStream();
		statusHandler.removeMessages(0);
		cPageCamera = pageUid.get(--currentPage);
		addCameraPosition(cPageCamera);

		displayPageUpFrame();

		for (int i = 0; i < cPageCamera.size(); i++) {
			if (i == 0) {
				tvname.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 1) {
				tvname1.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 2) {
				tvname2.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 3) {
				tvname3.setText(cPageCamera.get(i).getCameraName());
			}
		}
		startCameraStream();
	}

	/**
	 * Same sequence as toUPPage. clearPageDownFrame hides slots beyond the new page's camera
	 * count, which matters only when the last page has fewer than four cameras.
	 */
	private void toNextPage() {
		stopCameraStream();
		statusHandler.removeMessages(0);
		cPageCamera = pageUid.get(++currentPage);
		addCameraPosition(cPageCamera);
		clearPageDownFrame();
		for (int i = 0; i < cPageCamera.size(); i++) {
			if (i == 0) {
				tvname.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 1) {
				tvname1.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 2) {
				tvname2.setText(cPageCamera.get(i).getCameraName());
			}
			if (i == 3) {
				tvname3.setText(cPageCamera.get(i).getCameraName());
			}
		}
		startCameraStream();
	}

	/**
	 * 初始化全局变量
	 */
	private void initGlobalVal() {
		playFourCount.clear();
		for (int i = 0; i < cPageCamera.size(); i++) {
			playFourCount.add(cPageCamera.get(i).getCameraDid());
		}
	}

	/**
	 * 将跳转页的界面的frame隐藏
	 */
	private void clearPageDownFrame() {
		int i = cPageCamera.size();
		if (i == 3) {
			bottomRightFrame.setVisibility(View.INVISIBLE);
		}
		if (i == 2) {
			bottomLeftFrame.setVisibility(View.INVISIBLE);
			bottomRightFrame.setVisibility(View.INVISIBLE);

		}
		if (i == 1) {
			topRightFrame.setVisibility(View.INVISIBLE);
			bottomLeftFrame.setVisibility(View.INVISIBLE);
			bottomRightFrame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stops the live stream of every current-page camera except startDID, whose stream is left
	 * running.
	 */
	public void stopCameraStream() {
		int size = cPageCamera.size();// 当前页摄像机数
		for (int i = 0; i < size; i++) {
			String did = cPageCamera.get(i).getCameraDid();
			if (did.equals(startDID)) {
				continue;
			}
			NativeCaller.StopPPPPLivestream(did);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Remembers its slot 0–3 so a click opens that slot's camera.
	 */
	class FrameClicklistener implements View.OnClickListener {
		private int frameClickFlag;

		public FrameClicklistener(int frameClickFlag) {
			this.frameClickFlag = frameClickFlag;
		}

		@Override
		public void onClick(View v) {
			Log.i(TAG, "单击...");
			goPlayActivity(frameClickFlag);
		}
	}

	/**
	 * Drops pending status and JPEG messages, stops the streams, unbinds if still bound, releases
	 * the service reference and finishes. It is reached from the back key and from goPlayActivity.
	 */
	private void exitActivity() {
		Log.i(TAG, "exit four view");
		statusHandler.removeMessages(0);
		jepgDataHandler.removeMessages(0);// 停止刷新图片
		stopCameraStream();
		if (isBind) {
			unbindService(conn);
			isBind = false;
		}
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull(TAG);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitActivity();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int hue, int saturation, int flips) {

	}

	/**
	 * Stores the value in a preferences file named did+"_MultiStream", under the DID as its key.
	 */
	private void setMultiStreamValue(String did, String value) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, 0);
		sp.edit().putString(did, value).commit();
		Log.i("info", "多码流保存本地值：" + value);
	}

	/**
	 * Reads the value written by setMultiStreamValue, returning "-1" when none is stored.
	 */
	private String getMultiStreamValue(String did) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, 0);
		String MultiStreamValue = sp.getString(did, "-1");
		Log.i("info", "多码流获取本地值：" + MultiStreamValue);
		return MultiStreamValue;
	}

	@Override
	public void onPlayStart() {
		
	}

	@Override
	public void onPlayState(int state) {
		
	}
	
}
