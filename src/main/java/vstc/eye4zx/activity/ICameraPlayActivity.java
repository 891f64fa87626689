/*
 * Shows the live video of one network camera and lets the user control it. The activity binds to
 * BridgeService, then either starts the live stream or opens a P2P session through NativeCaller,
 * depending on the status passed in the Intent. Frames, audio, status and device reports arrive
 * through the CameraPlayDao and BridgeService callbacks, and are handed to Handler fields as
 * Messages that update the views. H.264 frames go to a GLFrameRenderer, or to a FisheyeRenderer
 * when SystemVer reports VR support for the firmware; other frames are decoded as JPEG bitmaps.
 * Gestures become PTZ commands, digital zoom or fisheye angle changes, and portrait and landscape
 * each have their own panels. Per-device state is kept in SharedPreferences keyed by strDID, and
 * static maps keep per-DID audio flags: firmware version, preset pictures, resolution choice and
 * the last talk/listen mode.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.adapter.RziControlAdapter;
import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.bean.MP3ValueBean;
import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.MyGridView;
import vstc.eye4zx.utilss.ShakeListener;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.PopupWindow;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import android.view.Gravity;
import com.common.R;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utilss.SystemVer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import java.lang.reflect.Field;
import object.p2pipcam.data.SharedFlowData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import java.util.Locale;
import android.os.Environment;
import android.os.SystemClock;
import java.io.File;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utils.ToastUtils;
import android.net.Uri;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utilss.MIUIUtils;
import android.widget.BaseAdapter;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import android.widget.EditText;



/**
 * The activity is its own listener for clicks, gestures, seek bars, grid items, microphone data,
 * GL surface events and baby-monitor reports, and it implements CameraPlayDao so the native layer
 * can deliver video, audio and status for the camera it shows.
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult,
        SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface,
        SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    private static final String TAG = "ICameraPlayActivity";
    /**
     * Read from the "fourFlag" Intent extra. When it is true, goPlayMode finishes the activity
     * instead of switching between portrait and landscape.
     */
    private boolean fourFlag;
    /**
     * Set in onServiceConnected and null until the bind completes, so code that uses it must allow
     * for the gap after onCreate.
     */
    private BridgeService mBridgeService;
    /**
     * Surface for the non-VR H.264 path, drawn by mGLFRenderer. viewHandler shows either this view
     * or vrSurfaceView, never both at once.
     */
    private GLFrameSurface videoSurfaceView = null;
    /**
     * Surface for the fisheye path. FisheyeRenderer draws on it, and VROnTouchListener turns
     * touches on it into angle and scale changes.
     */
    private GLFrameSurface vrSurfaceView = null;
    /**
     * Time in ms of the last tap that was not part of a double tap. onSingleTapUp compares new
     * taps against it with a 500 ms window, and -1 makes the first tap a single one.
     */
    protected long lastDown = -1;
    private boolean isDoubleClick = false;
    /**
     * "0" selects the JPEG path (bitmap snapshots, JPEG resolution menu, recording fed from
     * setVideoData); "64" and "65" select the H.264 menus. It is set by initRealView from the
     * stored type, or from the first frame when needInit is still true.
     */
    private String cameraType = "0";
	/**
	 * Raw camera type stored under "<did>_cameratype"; "-1" when nothing is stored. setResolutionh
	 * also checks it for "65" before saving the multistream value.
	 */
	private String cameraType65 = "0";
    /**
     * getIntentData replaces this with 10 before any stream is started, so the initial value is
     * never sent.
     */
    private int streamType = 0x03;
    /**
     * P2P mode from the "camera_type" extra, 1 when the extra is missing.
     */
    private int nP2PMode = 0x1;

    /**
     * Scale step that the fisheye pinch and drag code adds or subtracts per accepted move event;
     * with 0.1, ten steps take the scale from 1.0 to 2.0.
     */
    public static float change = 0.1f;
    public static int deviceType = -1;
    /**
     * Static maps outlive one instance and are keyed by DID; each value is a one-entry map from a
     * flag key to "true" or "false".
     */
    public static Map<String, Map<Object, Object>> istouchlist = new HashMap<>();
    public static Map<String, Map<Object, Object>> istouchlist1 = new HashMap<>();
    /**
     * Written by addTalking with the key in talk, holding the listening flag per DID.
     */
    public static Map<String, Map<Object, Object>> talklist = new HashMap<>();
    /**
     * Written by addAudioStart with the key in audio, mirroring bAudioStart per DID.
     */
    public static Map<String, Map<Object, Object>> audiostartlist = new HashMap<>();

    /**
     * Written by addMicrophone with the key in mcriophone, mirroring isMcriophone per DID.
     */
    public static Map<String, Map<Object, Object>> phonelist = new HashMap<>();
    /**
     * Written by addAudioRecord with the key in audiostart, mirroring bAudioRecordStart and read
     * back by getAudioRecord.
     */
    public static Map<String, Map<Object, Object>> audiorecodlist = new HashMap<>();

    /**
     * Callback for the music controls: mp3statusHandler calls refrash with the device play status
     * and volume, and MusicDialog registers itself through setupdateMp3Interface.
     */
    public interface UpdateMp3Interface {
        void refrash(int p0, int p1);
    }

    /**
     * Built by getRziDeviceData from two database queries for strDID. Its size fixes the column
     * count and width of controlView.
     */
    private List<RziInfraredDevice> RziInfraredDeviceList;
    //横屏分辨率view
    private FrameLayout iv_land_1080p;
    //横屏设置面板
    private RelativeLayout layout_land_right;
    //竖屏底部按钮面板
    private RelativeLayout layout_top_buttom;
    //用flag判断横屏上下面板是否已显示
    private boolean isShowingTop = false;
    /**
     * Reset to false whenever the device turns to landscape.
     */
    private boolean isShowingLandButtom = false;
    //GestureDetector
    private GestureDetector gd = new GestureDetector(this);
    private boolean irStatus = false;
    private LinearLayout layout_viewpager;

    /**
     * Recorder that sends microphone chunks to AudioRecordData. nextHandler replaces it when
     * switching cameras, after stopping and releasing the old one.
     */
    private CustomAudioRecorder customAudioRecorder = null;
    /**
     * True from the start of a local recording until it stops. It controls the recording
     * indicators, the blinking dot in the portrait grid, and whether frames go to videoRecorder.
     */
    private boolean isTakeVideo = false;
    private boolean isMutiPoint = false;
    /**
     * Camera timestamp of the first frame recorded. -1 means the next frame sets it, so recorded
     * times start at zero.
     */
    private long videotime = 0;
    /**
     * Network type from getAPNType: 1 Wi-Fi, 2 or 3 mobile, -1 none. It chooses which stored
     * traffic counters are read in onCreate and written in onDestroy.
     */
    private int netType = -1;
    /**
     * Becomes true when the first frame hides the progress overlay. Until then, portrait single
     * taps do not toggle the bottom bar.
     */
    private boolean isCanTouch = false;
    /**
     * From the "tag" Intent extra. When false, message 1 of startPPPPLiveHandler does not start
     * the stream.
     */
    private boolean needStartPPPP = true;
    /**
     * True until cameraType is decided: initRealView clears it for a known stored type; otherwise
     * setVideoData clears it on the first frame and picks "64" or "0" from the frame's H.264 flag.
     */
    public  boolean needInit = true;

    /**
     * Items of the landscape overlay grid. setLandFuntion, setLandMove and setLandSite each
     * replace it with their own set.
     */
    private List<CaremaDes> mCaremaDes = new ArrayList<>();
    /**
     * The four portrait actions (picture, video, talk, listen) built by setProtFuntion;
     * onItemClick indexes it by position.
     */
    private List<CaremaDes> prot_CaremaDes = new ArrayList<>();
    /**
     * Toolbar items built by setProtCameraTool; the count depends on preset and MP3 support.
     */
    private List<CaremaDes> tool_CaremaDes = new ArrayList<>();
    private RelativeLayout layout_land_left;

    private ImageView iv_land_site;
    private ImageView iv_land_move;
    private ImageView iv_land_toprot;

    //横屏底部菜单
    private RelativeLayout land_funtiontop;
    private RelativeLayout land_funtionbottom;
    private GridView funGridView;
    private GridView prot_funGridView;
    /**
     * The last play status the device reported. mp3_play_pause sends command 4 or command 5 based
     * on it.
     */
    private boolean isplay_mp3 = false;
    /**
     * Night-light state as last reported by the device. The light buttons send command 6 when
     * false and command 7 when true, and the toolbar icon follows it.
     */
    private boolean isOpen = false;
    /**
     * Stop flag for the Getmap3Thread loop. Setting it true ends the polling within one sleep of
     * one second.
     */
    private boolean isBack = false;
    /**
     * Stop flag for the GetBabyThread loop, which checks it every ten seconds.
     */
    private boolean isBayback = false;

    /**
     * True while the landscape preset or cruise panel is open. Single taps are ignored then, so
     * the panel stays until it is closed or an item is used.
     */
    private boolean isTopBottom = false;
    /**
     * True only while the five preset slots are shown. onItemLongClick ignores long presses
     * otherwise.
     */
    private boolean isSiteLongClick = false;

    /**
     * Set when listening interrupts talking. When listening is then stopped, goAudio starts
     * talking again.
     */
    private boolean isAutoTalk = false;
    /**
     * Set when talking interrupts listening. When talking is then stopped, goMicroPhone starts
     * listening again.
     */
    private boolean isAutoListener = false;
    //点击看的摄像头列表
    public CameraSeeListViewAdapter listAdapter = null;
    /**
     * Adapter for the camera_switch grid. It is created in initPlayView only when there is more
     * than one camera to switch between.
     */
    public CameraSeeListViewAdapter mlAdapter = null;
    /**
     * Cameras from the "listobj" extra, minus those whose status is 3, 4, 5, 6, 7 or 20. Both
     * switch grids and the shake handler use it.
     */
    public ArrayList<Map<String, Object>> listItems = new ArrayList<>();

	public static UpdateMp3Interface updateMp3Interface;

    /**
     * Created only when listItems holds at least two cameras. Shaking the phone then moves to the
     * next camera.
     */
    private ShakeListener mShakeListener = null;
    /**
     * Index in listItems of the camera being shown. goPlayActivity and the shake handler update
     * it.
     */
    private int OnlinePos = 0;
	/**
	 * True when listItems has two or more entries. It decides whether the camera list page and
	 * grids are built.
	 */
	private boolean hasSeeCameraList = false;
    /**
     * Index before the last switch. A cancelled password dialog returns to it.
     */
    private int lastlinePos = 0;
    /**
     * Posts cruiseRunnable. Each cruise step is spaced by it.
     */
    private Handler presetHandler = new Handler();
    private boolean isStartPresetCruise = false;
    /**
     * Index 0 to 4 of the next preset slot to visit. It is reset to 0 each time a cruise starts.
     */
    private int cruiseCount = 0;
    private Dialog presetDialog;
    //设备DID
    private String strDID = null;
    /**
     * Set from the Intent and again in goPlayActivity before nextHandler runs, so it can name the
     * new camera while strDID still names the old one.
     */
    private String currentDid = null;
    String dataDid;
    private String pwd = null;
    /**
     * Login user from the Intent, used only in the MP3 and baby-monitor command strings.
     */
    private String camerauser = null;

    /**
     * This field has the same name as its class. In expressions inside this activity, the name
     * refers to this field, so calls such as getAngleX and reads of scaleInitX go to this renderer
     * instance.
     */
    private FisheyeRenderer FisheyeRenderer = null;

    /**
     * Runs the first connection step once BridgeService is bound, because the service must know
     * this activity before its callbacks can reach it.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) iBinder;
            mBridgeService = binder.getBridgeService();
            // Registers this activity with the service.
            mBridgeService.setCameraPlayActivity(ICameraPlayActivity.this);
            // Status 2 is the same code cameraStatusHandler uses to start the stream. For it, the
            // stream and parameters are requested at once without a new P2P session.
            if (cameraStatus == 2) {
                startPPPPLiveHandler.sendEmptyMessage(1);
                getCameraParams(strDID);
            } else {
                // Statuses 8 and 9 lead to the password dialog, here and in cameraStatusHandler.
                // Any other status starts a full P2P session with user "admin".
                if (cameraStatus != 8 && cameraStatus != 9) {
                    LogTools.LogWe("startp2p");
                    // 连接p2p
                    DualauthenticationUtils.startPPPPAll(ICameraPlayActivity.this, strDID, "admin", pwd);
                } else {
                    // true makes a cancel of the dialog finish the activity, since there is no
                    // earlier camera to return to.
                    showWrongPwdDialog(true);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Message 0 stops the live stream and message 1 starts it. Using messages lets timeHandler
     * stop now and restart one second later.
     */
    private Handler startPPPPLiveHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.LogWe("stop pppplive");
                    NativeCaller.StopPPPPLivestream(strDID);
                    break;
                case 1:
                    if (needStartPPPP) {
                        // 开启视频
                        NativeCaller.StartPPPPLivestream(strDID, streamType, Integer.parseInt(getMultiStreamValue(strDID)));
                        LogTools.e("start pppplive:" + getMultiStreamValue(strDID));
                    }
                    break;
                default:
                    break;
            }
        }
    };
	/**
	 * Connection status from the "pppp_status" extra, replaced in nextHandler with the "online"
	 * value of a switch.
	 */
	private int cameraStatus = -1;
    private boolean isDown = false;
    private boolean isSecondDown = false;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    /**
     * Touch state of the fisheye surface: 1 for a one-finger drag, 2 for a pinch, 0 after a second
     * finger lifts.
     */
    private int mode1 = 0;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    float oldDist1 = 0;
    /**
     * Angle limit the fisheye snap-back uses. Each ACTION_UP in zero mode reloads it from
     * GetMaxBase, and the snap code may overwrite it with 13.
     */
    float base = 1.5f;
    /**
     * Fisheye drag state: 1 marks a drag at scale 1.0 or below, so ACTION_UP restores the initial
     * scale; 2 marks a downward drag that zoomed in; 0 means nothing to undo.
     */
    private int flag = 0;

    /**
     * Largest fisheye scale a pinch may reach. It is 4 in 180 mode and 3 otherwise, and is
     * switched together with Open180ing and set180Open.
     */
    private int MaxZomm = 4;
    /**
     * Touch mode of VROnTouchListener: 1 after ACTION_DOWN, 2 when a second finger lands more than
     * 10 px away, 0 after a pointer lifts.
     */
    private int mode = 0;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    float mMaxZoom = 2.0f;
    float mMinZoom = 0.3125f;
    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    float baseValue;
    float originalScale;
    /**
     * Finger distance at the last applied pinch step, so the next step measures from there.
     */
    private float oldDist;
    /**
     * Press position of the current fisheye touch; the click test and the low-zoom drag directions
     * are measured from it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Release position of a fisheye click. selected uses it with the last move position to turn
     * the view.
     */
    private float mDownX2;
    private float mDownY2;

    /**
     * From the "orientation" extra. When true, getIntentData requests landscape before the views
     * are built.
     */
    private boolean orientationFlag;

    private AnimationDrawable v_listener_animation;
    private ImageView prot_movetip;
    private ImageView land_movetip;
    private ImageView v_listener_tip;
    private GridView cameralist_GridView;
    private TextView ipcam_name;

    /**
     * Shows elapsed recording time. goTakeVideo resets its base to elapsedRealtime when a
     * recording starts.
     */
    private Chronometer cm_jishi;
    private ImageView connetion_anim_Image;

    private LinearLayout control_line1, control_line2;
    private GridView camera_tool;
    private MyGridView camera_switch;
    private CameraToolViewAdapter toolAdapter;
    private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;

    /**
     * Receiver for frames while a local recording runs. setVideoData and callBackH264Data call it
     * with a time in ms counted from the first recorded frame.
     */
    public interface VideoRecorder {
        void VideoRecordData(int avChannel, byte[] videoBuffer, int offsize,
                             int nVideoWidth, int nVideoHeight);
    }

    /**
     * Set through setVideoRecord. Frames are forwarded only while it is non-null and isTakeVideo
     * is true.
     */
    public VideoRecorder videoRecorder;
    private TextView speed_bottom;
    private TextView wifi_mode;
    private ImageView electricize_state;
    private TextView electric_quantity;
    private ImageView electric_quantity_icon;
    private ImageView temperature_icon;
    private ImageView humidity_icon;
    private TextView humidity_value;
    private TextView tempValue;
    private TextView sd_state;
    private TextView tv_play_set_land_camera_type;

    private RelativeLayout close_llt;
    private ImageView iv_change;
    private ImageView tamp;
    private ImageView focus_big;
    private ImageView focus_smart;
    private ImageView land_narrow;
    private ImageView land_big;
    private ImageView land_takevideo_cricle;
    private ImageView takevide_circle;
    private ImageView takevide_circle_botton_l;
    private RelativeLayout llt_video_tip;

    /**
     * 1 when the fisheye renderer was built in mode 1, 0 for mode 0.
     */
    private int mDeviceTpye;
    float tempX;
    /**
     * Not read by the stream calls below, which use getMultiStreamValue instead.
     */
    private int _stream = 1;

    /**
     * 0 or 1, toggled by selected so that successive double taps switch the fisheye view out of
     * and back into its 180 mode.
     */
    int _clickFlag = 0;
    /**
     * Taps on the same view since the first tap of a sequence; MyWinHandler passes it to selected
     * and clears it.
     */
    int _nClickedCount = 0;
    /**
     * Last view tapped. A tap on a different view starts a new count and a new delayed message.
     */
    View _lastClieckView = null;
    public static final long DOUBLE_TIME = 500;
    /**
     * 0x0064 is 100, the msg.what that onTouchClick posts, so MyWinHandler acts on exactly those
     * messages.
     */
    public static final int DOUBLE_CLICKED = 0x0064;

    /**
     * Ends a tap sequence 300 ms after its first tap: selected gets the count, so two taps within
     * that window reach it as 2.
     */
    @SuppressLint("HandlerLeak")
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOUBLE_CLICKED) {
                selected(_nClickedCount);//调用单双击执行摄像头切换
                _nClickedCount = 0;
                _lastClieckView = null;
            }
        }
    }

    /**
     * Receives the delayed tap messages from onTouchClick.
     */
    protected MyWinHandler _mHandler = new MyWinHandler();

    /**
     * Takes a picture: the shutter sound plays, the current frame is captured, and it is saved
     * under DCIM/Camera.
     */
    private Handler takePictureHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Stops and releases any earlier player first, because sensorAlarmSound(1) only
            // creates and starts a player while the field is null.
            sensorAlarmSound(2);
            sensorAlarmSound(1);
            // The source depends on cameraType: the last decoded JPEG frame, or an RGB565 copy of
            // the last H.264 frame. Either can be null before the first frame, and then nothing is
            // saved.
            Bitmap bitmap = getCameraSnapshot();
            if (bitmap != null) {
                savePicToSDcard(bitmap, 0, 0);
            }
        }
    };

    // 预置位巡航：依次转到已保存的五个预置位，每10秒一个
    private Runnable cruiseRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("info", "11111cruiseCount:" + cruiseCount);
            // Steps run 10 s apart from a 500 ms start. Slot 1 is visited at 0.5 s, slot 5 at 40.5
            // s, and the sixth run at 50.5 s finds cruiseCount 5 and stops. Clearing
            // isStartPresetCruise has the same effect at the next run.
            if (cruiseCount < 5 && isStartPresetCruise) {
                switch (cruiseCount) {
                    case 0:
                        // Slot n+1 is visited with PTZ command 31 + 2n, and only when a picture
                        // path is stored for it. An empty slot still takes its 10 s turn.
                        if (queraPresetBitmap(1)) {
                            NativeCaller.PPPPPTZControl(strDID, 31);
                        }
                        break;
                    case 1:
                        if (queraPresetBitmap(2)) {
                            NativeCaller.PPPPPTZControl(strDID, 33);
                        }
                        break;
                    case 2:
                        if (queraPresetBitmap(3)) {
                            NativeCaller.PPPPPTZControl(strDID, 35);
                        }
                        break;
                    case 3:
                        if (queraPresetBitmap(4)) {
                            NativeCaller.PPPPPTZControl(strDID, 37);
                        }
                        break;
                    case 4:
                        if (queraPresetBitmap(5)) {
                            NativeCaller.PPPPPTZControl(strDID, 39);
                        }
                        break;
                    default:
                        break;
                }
                // The next step is scheduled before the count advances, so the stop test above
                // sees the new count on the next run.
                presetHandler.postDelayed(this, 10000L);
                cruiseCount++;
                Log.i("info", "333cruiseCount:" + cruiseCount);
            } else {
                Log.i("info", "\u505c\u6b62\u5de1\u822a");
                isStartPresetCruise = false;
                // Drops any pending run, so a cruise started again later does not run twice.
                presetHandler.removeCallbacks(this);
            }
        }
    };
    /**
     * True while the horizontal tour runs: goHoriTour sends 28 to start and 29 to stop, and
     * closeThisActivity sends 29 if it is still set.
     */
    private boolean isLeftRight = false;
    /**
     * Same for the vertical tour with commands 26 and 27.
     */
    private boolean isUpDown = false;

    /**
     * The connection animation behind connetion_anim_Image, started in onStart.
     */
    AnimationDrawable animationDrawable;

    private ImageView imgUp;
    private ImageView imgDown;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgupleft;
    private ImageView imgupright;
    private ImageView imgdownleft;
    private ImageView imgdownright;

    /**
     * Fisheye cruise button. Its tag, "press_iv" or "normal_iv", records which of StartCruise and
     * StopCruise ran last, and onClick toggles by that tag.
     */
    private ImageView acp_vr_preset_iv;
    private View prot_control_view;
    private View prot_line_llt;
    private GridView controlView;
    /**
     * Adapter for the portrait action grid. The audio and recording paths call
     * notifyDataSetChanged on it so its icons follow the flags.
     */
    ProtFuntionAdapter mProtFuntionAdapter;
    private LandFuntionAdapter mLandFuntionAdapter;
    // Rzi红外控制界面
    private RziControlAdapter mRziControlAdapter;

    private static final int DRAG = 1;
    static final int NONE1 = 0;
    static final int DRAG1 = 1;
    static final int ZOOM1 = 2;
    private RelativeLayout showFuntion_rlt;
    private RelativeLayout backllt;
    private RelativeLayout back;
    private RelativeLayout video_botton;

    // 界面消失动画
    private Animation dismissAnim;
    private Animation showAnim;
    /**
     * 1 shows the landscape zoom panel. It comes from the Intent, but getIntentData and
     * nextHandler recompute it from the stored firmware version when one is known.
     */
    private int type_zoom;
    /**
     * Bar with temperature, battery and humidity. It is shown for MP3 and baby-monitor firmware
     * and when a report arrives, and hidden otherwise.
     */
    private LinearLayout ll_camerapaly_c;
    private TextView vga_tv_port;
    private Animation dismissTopAnim;
    private Animation showTopAnim;

    private TextView hspeed;

    private Animation showRight;
    private Animation dissRight;

    private GridView senceView;

    private Animation funtionUpAnimation;
    private Animation funtionDownAnimation;
    /**
     * Created in initPlayView with moveHandler, so the renderer can ask for pan moves through that
     * handler.
     */
    private GLFrameRenderer mGLFRenderer = null;
    /**
     * Last H.264 frame handed to a renderer. getH264Snapshot converts it when a picture or preset
     * is taken.
     */
    private PPPManager.VideoFrame mDisplayFrame = null;

    private TextView caremaName;
    /**
     * true in landscape. goAudio and goMicroPhone use it to choose between the landscape and
     * portrait indicators.
     */
    private boolean isLandOrPort;
    private Surface mSurface;

	/**
	 * Set every 5 s by runtime. The next byte-count message then recomputes the shown speed and
	 * clears it.
	 */
	private boolean isUpdateSpeed = false;
    /**
     * Set by the first frame. timeHandler stops retrying once it is true.
     */
    private boolean isInit = false;

    /**
     * Only one JPEG frame is queued for decoding at a time. setVideoData clears this before
     * posting, and videoHandler sets it back when done.
     */
    private boolean bDisplayFinished = true;

    public SurfaceTexture mSurfaceTexture;

    /**
     * Frame size last given to mGLFRenderer; a frame of another size makes setVideoData resize the
     * renderer first.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static ICameraPlayActivity instance;

    byte[] h264;
    int frameTime;
    int sessid;
    int size;
    int type;
    int version;
	private int hei = 0;//视频条目的高度
	/**
	 * Screen width in pixels, passed to the camera list adapters for item sizing.
	 */
	private int wh = 0;
    private String cameraname = null;

    /**
     * Database helper for picture records. databaseUtils below is a second helper, used for the
     * RZI device queries.
     */
    private DatabaseUtil dbUtil;
    /**
     * Loading overlay. The first frame hides it through ppHandler, and a camera switch shows it
     * again.
     */
    private LinearLayout progress;
    private String tempvalue = null;
    private String electri = null;
    private String humidity = null;
    private String status = null;
    /**
     * Created in onCreate and holding the last values the device reported or the app sent.
     * nextHandler only checks the baby-monitor bar once it exists.
     */
    private MP3ValueBean mp3Bean;
    private DatabaseUtil databaseUtils;

    private ImageView mp3play_pause;
    private ImageView mp3previous;
    private ImageView mp3next;
    private ImageView mp3_moveImage;
    private SeekBar mp3_seekBar;

    private AnimationDrawable mp3_gif;
    private AnimationDrawable prot_listener_animaition;
    private AnimationDrawable prot_talk_animaition;


    private Dialog talkDialog;
    private Dialog musicDialog;
    /**
     * Last scaled snapshot from setPositionPicture.
     */
    private Bitmap bitmap;



    /*****************************界面**************************************/
    private Bitmap bmp;
    /**
     * Speed in KB/s over the last 5 s window.
     */
    public double speed;
    /**
     * Bytes received since the last speed update. It restarts at 1, not 0, after each update.
     */
    public double sunVideosize = 1;
    private ViewPager viewPager;
    private List<View> views;
    private float mPreviousX;
    private float mPreviousY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private View viewmp3;
    private View viewsee;
    private LinearLayout see_llt;

    private ScaleGestureDetector mScaleGestureDetector;


    public int flip = 0;
    /**
     * Posted by the first frame that arrives while the overlay is visible: it hides the overlay
     * and enables portrait tap handling.
     */
    Handler ppHandler = new Handler() {
        public void handleMessage(Message msg) {
            progress.setVisibility(View.GONE);
            isCanTouch = true;
        }
    };
    /**
     * 1 shows the fisheye surface with its cruise button, and 2 shows the plain surface.
     * setVideoData posts these as soon as a frame needs the hidden one.
     */
    Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    vrSurfaceView.setVisibility(View.VISIBLE);
                    videoSurfaceView.setVisibility(View.GONE);
                    acp_vr_preset_iv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    vrSurfaceView.setVisibility(View.GONE);
                    videoSurfaceView.setVisibility(View.VISIBLE);
                    acp_vr_preset_iv.setVisibility(View.GONE);
                    break;
            }

        }
    };

    private Animation flashAnimation;
    /**
     * Bytes received in this session. onDestroy converts them to MB and adds them to countFlow and
     * monthFlow for the current network type.
     */
    public float currentFlow = 0;
    public float countFlow = 0;
    public float monthFlow = 0;
    /**
     * Each frame posts its byte count here. When isUpdateSpeed is set, the 5 s total becomes KB/s:
     * 512000 bytes give 512000 / 1024 / 5 = 100 KB/s. DecimalFormat ".##" prints 100.0 as "100"
     * and 0.5 as ".5".
     */
    Handler speedHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages without a byte count are ignored.
            if (msg.obj == null)
                return;
            int vi = (Integer) msg.obj;
            sunVideosize += vi;
            // 更新流量信息
            currentFlow += vi;
            if (isUpdateSpeed) {
                isUpdateSpeed = false;
                speed = sunVideosize / 1024 / 5;
                DecimalFormat df = new DecimalFormat(".##");
                String strspeed = df.format(speed);
                hspeed.setText(strspeed + "KB/s");
                speed_bottom.setText(strspeed + "KB/s");
                sunVideosize = 1;
            }
        }

    };

    // 未收到视频时每5秒重新请求一次视频流
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Retries only while no frame has arrived. It stops the stream now, starts it one
            // second later, and checks again after five seconds; setVideoData removes the pending
            // check on the first frame.
            if (!isInit) {
                LogTools.LogWe("no video re-request");
                Toast.makeText(ICameraPlayActivity.this,
                        "\u8fde\u63a5\u89c6\u9891\u5931\u8d25\uff0c\u6b63\u5728\u91cd\u65b0\u8fde\u63a5...", 3000)
                        .show();
                startPPPPLiveHandler.sendEmptyMessage(0);
                startPPPPLiveHandler.sendEmptyMessageDelayed(1, 1000L);
                timeHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        }
    };

    /**
     * Shows the resolution label only for 1080-line frames: 1920 by 1080 shows "1920*1080P", while
     * 1280 by 720 or a zero size clears it.
     */
    Handler vgaHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int width = data.getInt("width");
            int height = data.getInt("height");
            if (width != 0 && height != 0) {
                if (height == 1080) {
                    vga_tv_port.setText(width + "*" + height + "P");
                } else {
                    vga_tv_port.setText("");
                }
            } else {
                vga_tv_port.setText("");
            }
        }
    };

    private Dialog reInputPwdDialog;

    private ImageView land_caremaplay_talktip;
    private ImageView land_caremaplay_listenertip;
    private AnimationDrawable land_talk_animaition;
    private AnimationDrawable land_listener_animaition;
    private TextView land_move_p_tview;
    private TextView land_move_preset_tview;
    private TextView land_move_l_tview;
    private RelativeLayout land_move_tip_llt;
    private LinearLayout control_llt;


    /**
     * Decodes one JPEG frame and paints it as the plain surface's background, scaled to the full
     * width and to half the screen height in portrait or the full height in landscape.
     */
    private Handler videoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Length of the JPEG data in the frame buffer, from the "len" extra set by
            // setVideoData.
            int nLen = msg.getData().getInt("len");

            byte[] imgData = (byte[]) msg.obj;

            // stays null for other messages and other orientations, which clears the background
            Bitmap bitmap = null;
            switch (msg.what) {

                case 2:
                    // Makes sure the plain surface is visible before its background is set.
                    Message showFPS = viewHandler.obtainMessage();
                    showFPS.what = 2;
                    showFPS.sendToTarget();

                    bmp = BitmapFactory.decodeByteArray(imgData, 0, nLen);

                    // An undecodable frame releases the gate and returns early, so the previous
                    // background stays on screen.
                    if (bmp == null) {
                        Log.d("info", "bmp can't be decode...");
                        bDisplayFinished = true;
                        return;
                    }

                    int mWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int mHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight / 2, true);
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight, true);
                    }
                    break;


            }
            BitmapDrawable d = new BitmapDrawable(bitmap);
            videoSurfaceView.setBackgroundDrawable(d);
            // Re-opens the gate so setVideoData queues the next JPEG frame.
            bDisplayFinished = true;
        }
    };
	private final int MINLEN = 50; // 最小距离
    
	private final int MOVELEN = 100;
    // 是否为控制PTZ
    
	private boolean isControlPTZ = false;
	/**
	 * Passed to GLFrameRenderer. Messages 1 to 4 call move2Right, move2Left, move2Down and
	 * move2Up.
	 */
	private Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogTools.e("moveHandler***" + msg.what);
			switch (msg.what) {
				case 1:
					move2Right();
					break;
				case 2:
					move2Left();
					break;
				case 3:
					move2Down();
					break;
				case 4:
					move2Up();
					break;
			}
		}
	};

	private Handler biashandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					move2Up();
					break;
				case 2:
					move2Down();
					break;
			}

		}
	};

	/**
	 * Pinch handling on the plain surface: each scale step passes the detector's factor to
	 * mGLFRenderer, and returning true from onScaleBegin lets the gesture continue.
	 */
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.i("OnScaleGestureListener", "onScaleEnd");
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			mGLFRenderer.setScaleOffset(scale);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}
	};

	/**
	 * Resolution chooser. showResolutionPopWindow does not open a second one while it is showing,
	 * and single taps and rotation dismiss it.
	 */
	private PopupWindow resolutionPopWindow = null;

	/**
	 * Set together with bAudioStart by goAudio when playback of device audio starts, and cleared
	 * when it stops.
	 */
	private boolean isTalking = false;
	/**
	 * Set together with bAudioRecordStart by goMicroPhone when microphone audio starts going to
	 * the camera.
	 */
	private boolean isMcriophone = false;
	private boolean bAudioStart = false;
	/**
	 * AudioRecordData forwards microphone chunks only while this is true.
	 */
	private boolean bAudioRecordStart = false;
    private boolean istalk;
    /**
     * Toggle used only by goAudio1.
     */
    private boolean ismicro;


	/**
	 * Key under which addTalking stores the listening flag in talklist.
	 */
	public String talk = "talk";


	/**
	 * Key under which addAudioStart and getAudioStart keep bAudioStart in audiostartlist.
	 */
	public String audio = "audiostart";


	/**
	 * Key under which addMicrophone and getMicrophone keep isMcriophone in phonelist.
	 */
	public String mcriophone = "MicroPhone";


	/**
	 * Key under which addAudioRecord and getAudioRecord keep bAudioRecordStart in audiorecodlist.
	 */
	public String audiostart = "audiorecod";


	/**
	 * Queue between setAudioData and audioPlayer. StartAudio and StopAudio clear it so old chunks
	 * are not played.
	 */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;

	/**
	 * Messages 0, 1 and 2 set the SD label from callBack_RecordSchParams. Messages 11 to 14 are
	 * follow-ups sent 500 ms after the zoom and focus buttons: 11 and 12 send camera control 18 or
	 * 17 with value 0 after onClick sent it with 1, and 13 and 14 send PTZ command 16 after focus
	 * command 19 or 20.
	 */
	Handler sdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sdcardStr = (String) msg.obj;
			int value = msg.what;
			switch (value) {
				case 0:
					sd_state.setText(getString(R.string.sdcard_status_info));
					break;
				case 1:
					sd_state.setText(getString(R.string.sdcard_inserted));
					break;
				case 2:
					sd_state.setText(getString(R.string.sdcard_video));
					break;
				case 11:
					NativeCaller.PPPPCameraControl(strDID,
							18, 0);
					break;
				case 12:
					NativeCaller.PPPPCameraControl(strDID,
							17, 0);
					break;
				case 13:
					NativeCaller.PPPPPTZControl(strDID, 16);
					break;
				case 14:
					NativeCaller.PPPPPTZControl(strDID, 16);
					break;
				default:
					sd_state.setText(getString(R.string.sdcard_status_info));

			}
		}
	};
	/**
	 * Runs runtime, which sets isUpdateSpeed every five seconds until onDestroy removes it.
	 */
	private Handler updateSpeedHandler = new Handler();
	private final int sleeptime = 5000;
	/**
	 * Reposts itself, so one post in onCreate keeps the speed window at five seconds for the life
	 * of the activity.
	 */
	Runnable runtime = new Runnable() {

		@Override
		public void run() {
			isUpdateSpeed = true;
			updateSpeedHandler.postDelayed(this, sleeptime);

		}
	};

	private int connectionType = 0;

	/**
	 * Restarts the live stream for strDID when message 1 arrives. setPPPPMsgNotifyData posts it
	 * with a one-second delay.
	 */
	private Handler reStartStreamHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.e("vst",
						"PPPPMsgNotify   StartPPPPLivestream"
								+ Integer.parseInt(getMultiStreamValue(strDID)));
				NativeCaller.StartPPPPLivestream(strDID, streamType,
						Integer.parseInt(getMultiStreamValue(strDID)));
			}
		}
	};

	/**
	 * Acts on connection statuses from setPPPPMsgNotifyData. Statuses 3, 5, 6, 7 and 10 show a
	 * toast and finish the activity, 8 and 9 ask for the password, 2 starts the stream, and other
	 * values do nothing.
	 */
	public Handler cameraStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int value = msg.what;
			LogTools.LogWe("cameraplay status:" + value);
			switch (value) {
				case 2:
					// start the stream once the camera reports online
					if (cameraStatus != 2) {
						startPPPPLiveHandler.sendEmptyMessage(1);
						getCameraParams(strDID);
					}
					break;
				case 3:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_failed),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 5:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 6:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.device_not_on_line),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 7:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_connect_timeout),
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 8:
					// true finishes the activity if the user cancels instead of entering a
					// password.
					showWrongPwdDialog(true);
					break;
				case 9:
					showWrongPwdDialog(true);
					break;
				case 10:
					Toast.makeText(
							ICameraPlayActivity.this,
							getResources().getText(
									R.string.pppp_status_wrongpwd),
							Toast.LENGTH_LONG).show();
					finish();
					break;
			}
		}
	};

	/**
	 * Shutter sound player. sensorAlarmSound and closeThisActivity release it.
	 */
	MediaPlayer sensorMediaPlayer = null;


	/**
	 * Switches the activity to another camera from the list. It stops audio, talk and recording,
	 * builds new audio objects, takes DID, name and password from the bundle, starts the new
	 * stream, and rebuilds the panels with the view pager on page 1.
	 */
	Handler nextHandler = new Handler() {
		public void handleMessage(Message msg) {
			StopAudio();
			StopTalk();
			releaseTalk();
			stopTakevideo();
			if (AudioBuffer != null)
				AudioBuffer = null;
			// New buffer and player for the new camera; the old ones were stopped by StopAudio
			// above.
			AudioBuffer = new CustomBuffer();
			if (audioPlayer != null)
				audioPlayer = null;
			audioPlayer = new AudioPlayer(AudioBuffer);
			if (customAudioRecorder != null)
				customAudioRecorder = null;
			// The old recorder was released by releaseTalk above, so a new one is needed before
			// talk can start again.
			customAudioRecorder = new CustomAudioRecorder(ICameraPlayActivity.this, ICameraPlayActivity.this);
			isTalking = false;
			isMcriophone = false;
			bAudioStart = false;
			bAudioRecordStart = false;
			// Redraws the portrait grid so the talk and listen icons show the cleared flags.
			mProtFuntionAdapter.notifyDataSetChanged();
			Bundle bundle = msg.getData();
			String name = bundle.getString("name");
			cameraname = name;
			String did = bundle.getString("did");
			int status = bundle.getInt("online");
			// goPlayActivity puts 1 under "online" for every switch, so cameraStatus becomes 1
			// here.
			cameraStatus = status;

			if (null != mp3Bean) {
				String version = getSystemVer(did);
				if (SystemVer.isBaByVer(did, version)) {
					ll_camerapaly_c.setVisibility(View.VISIBLE);
				} else {
					ll_camerapaly_c.setVisibility(View.GONE);
				}
			}
			strDID = did;
			// Reads the stored camera type for the new DID before its stream starts, so cameraType
			// matches the new device.
			initRealView();
			String pwd = bundle.getString("pwd");
			ICameraPlayActivity.this.pwd = pwd;
			startPPPPLiveHandler.sendEmptyMessage(1);
			getCameraParams(strDID);

			String version = getSystemVer(strDID);
			// "0" is what getSystemVer returns when no firmware version is stored; then type_zoom
			// keeps its earlier value.
			if (!version.equals("0")) {
				if (getIsPreset(strDID, version)) {
					type_zoom = 1;
				} else {
					type_zoom = 0;
				}
			}

			if (video_botton.getVisibility() != View.GONE) {
				video_botton.setVisibility(View.GONE);
			}

			ipcam_name.setText(cameraname);

			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.opening_camera) + " " + name,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
			toast.show();

			// The list status of the chosen camera. A reachable camera becomes the new fallback
			// position, while 8 or 9 opens the password dialog, whose cancel returns to
			// lastlinePos.
			if ((bundle.getInt("status") != 8) && (bundle.getInt("status") != 9)) {
				lastlinePos = OnlinePos;
			} else {
				LogTools.LogWe("did -- " + did + "***showWrongPwdDialog");
				showWrongPwdDialog(false);
			}

			// Rebuilds the toolbar, view pager and portrait grid for the new device, with the view
			// pager opened on the camera list page.
			buttomfindview();
			InitViewPager(1);
			initChildView();
			showVGA();
		}

		;
	};

	/**
	 * Shows one centred toast per code, used by goPlayActivity: 0 not online, 1 timeout, 2 invalid
	 * ID, 3 already playing, 4 connecting.
	 */
	Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.device_not_on_line),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 1:// 超时
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_connect_timeout),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 2:
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_invalid_id),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 3:
					toast = Toast
							.makeText(getApplicationContext(),
									getString(R.string.camera_playing),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
				case 4:
					toast = Toast
							.makeText(
									getApplicationContext(),
									getString(R.string.pppp_status_connecting),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dipConvertPx(ICameraPlayActivity.this, -75.0F));
					toast.show();

					break;
			}
		}
	};

	/**
	 * Applies one sensor report from babyCallInterface: temperature, battery percent with charge
	 * state, humidity, then volume, play status and night light, which default to 0 when missing.
	 */
	private Handler mp3statusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String volume = bundle.getString("volume");
			String playstatus = bundle.getString("playstatus");
			String nightlight = bundle.getString("nightlight");

			tempvalue = bundle.getString("current_temp");
			electri = bundle.getString("current_power");
			humidity = bundle.getString("current_rh");
			status = bundle.getString("current_charge");
			// current_power and current_charge must hold integer text; Integer.parseInt throws
			// otherwise, and the rest of the report is not applied.
			int pointNum = Integer.parseInt(bundle.getString("current_power"));
			// This local hides the String field of the same name for the rest of the method.
			int status = Integer.parseInt(bundle.getString("current_charge"));
			ll_camerapaly_c.setVisibility(View.VISIBLE);
			tempValue.setVisibility(View.VISIBLE);
			electric_quantity.setVisibility(View.VISIBLE);
			humidity_value.setVisibility(View.VISIBLE);
			if (tempvalue != null) {
				temperature_icon.setVisibility(View.VISIBLE);
				tempValue.setText(tempvalue + "℃");
			}

			if (electri != null) {
				electric_quantity_icon.setVisibility(View.VISIBLE);
				electric_quantity.setText(electri + "%");
			}
			// battery icon: status 0 = not charging, 1 = charging
			if (status == 0 && pointNum <= 10) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_few_f);
			} else if (status == 0 && pointNum > 10 && pointNum <= 25) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_one_f);
			} else if (status == 0 && pointNum > 25 && pointNum <= 50) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_two_f);
			} else if (status == 0 && pointNum > 50 && pointNum <= 75) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_three_f);
			} else if (status == 0 && pointNum > 75 && pointNum <= 100) {
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_four_f);
			} else if (status == 1 && pointNum <= 10) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_few_c);
			} else if (status == 1 && pointNum > 10 && pointNum <= 25) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_one_c);
			} else if (status == 1 && pointNum > 25 && pointNum <= 50) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_two_c);
			} else if (status == 1 && pointNum > 50 && pointNum <= 75) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_three_c);
			} else if (status == 1 && pointNum > 75 && pointNum <= 100) {
				electricize_state.setVisibility(View.VISIBLE);
				electricize_state.setImageResource(vstc.eye4zx.client.R.drawable.electricize_icon);
				electric_quantity_icon.setImageResource(vstc.eye4zx.client.R.drawable.electric_quantity_four_c);
			}
			if (humidity != null) {
				humidity_icon.setVisibility(View.VISIBLE);
				humidity_value.setText(humidity);
			}

			// babyCallInterface fills only the four sensor keys, so for its reports volume, play
			// status and night light all fall back to 0: the seek bar goes to 0, the pause image
			// shows, and the light shows as off.
			int voluIntegervalue = 0;
			if (volume != null) {
				voluIntegervalue = Integer.parseInt(volume);
			}

			int playstatusIntegervalue = 0;
			if (playstatus != null) {
				playstatusIntegervalue = Integer.parseInt(playstatus);
			}

			int nightlightValue = 0;
			if (nightlight != null) {
				nightlightValue = Integer.parseInt(nightlight);
			}

			// Volume ranges from 0 to 30, the maximum set in initChildView and MusicDialog.
			mp3_seekBar.setProgress(voluIntegervalue);
			if (playstatusIntegervalue == 1) {
				isplay_mp3 = true;
				mp3play_pause
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_play_normal);
				mp3_gif.start();
			} else {
				isplay_mp3 = false;
				mp3play_pause
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_pause_normal);
				mp3_gif.stop();
			}

			// Keeps an open MusicDialog in step with the report.
			if (updateMp3Interface != null) {
				Log.e("vst", "updateMp3Interface != null");
				updateMp3Interface.refrash(playstatusIntegervalue,
						voluIntegervalue);
			}

			if (nightlightValue == 1) {
				isOpen = true;
				tamp.setImageDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_open_lamp));
			} else {
				isOpen = false;
				tamp.setImageDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_close_lamp));
			}
			// The toolbar light icon is picked from isOpen when the adapter rebinds.
			if (toolAdapter != null) {
				toolAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Saves a JPEG of the current frame with a .tmp name under EyeCloud/video when a recording
	 * starts.
	 */
	private Handler takeVideoTmpHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bitmap pic = getCameraSnapshot();
			if (pic != null) {
				LogTools.e("pic != null");
				saveVideoTmp(pic, 0, 0);
			}

		}
	};

	/**
	 * Edit mode of the preset dialog: while it is true, each slot with a picture shows a delete
	 * badge.
	 */
	private boolean deleteFlag = false;

	public ICameraPlayActivity() {
		// all fields are set up by their initializers
	}

	/**
	 * Only one listener is kept; a later registration replaces the earlier one.
	 */
	public static void setupdateMp3Interface(UpdateMp3Interface inter) {
		ICameraPlayActivity.updateMp3Interface = inter;
	}


	/**
	 * 获取视屏条目的高度
	 */
	public int getItemHeight() {
		int StatusHeight = getStatusBarHeight(ICameraPlayActivity.this);
		return (getWindowManager().getDefaultDisplay().getHeight() - ScreenUtils
				.dipConvertPx(this, 58.0f) - StatusHeight) / 2;
	}

	/**
	 * Reads the platform's internal status_bar_height resource id by reflection and turns it into
	 * pixels. Any failure is caught, and the result is then 0.
	 */
	public int getStatusBarHeight(Context ctx) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}


	/**
	 * 初始化各主要界面及控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getIntentData sets strDID, cameraname and hasSeeCameraList before
		// initPlayView uses them, and InitViewPager inflates the pages whose views initChildView
		// then looks up.
		super.onCreate(savedInstanceState);

		// Keeps the screen on while the video is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(vstc.eye4zx.client.R.layout.activity_camera_play);

		ICameraPlayActivity.instance = ICameraPlayActivity.this;
		// Registers for baby-monitor reports, which arrive in babyCallInterface.
		BridgeService.setBabyCallInterface(this);

		databaseUtils = new DatabaseUtil(this);

		dbUtil = new DatabaseUtil(this);
		// 获取屏幕大小
		mp3Bean = new MP3ValueBean();
		wh = getWindowManager().getDefaultDisplay().getWidth();
		hei = getItemHeight();
		// Lets the gesture detector report long presses.
		gd.setIsLongpressEnabled(true);
		getIntentData();

		initPlayView();
		buttomfindview();
		InitViewPager(0);
		initChildView();
		initMicrophone();

		// The detector that generOnTouchListener uses for two-finger gestures on the plain
		// surface.
		mScaleGestureDetector = new ScaleGestureDetector(this, scalegesturelistener);
		//判断播放设备是横竖屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
			Log.d("info", "竖屏");
			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			prot_line_llt.setVisibility(View.VISIBLE);
			isLandOrPort = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
			Log.d("info", "横屏");
			// Landscape runs full screen with every side panel hidden; a single tap brings the
			// overlay.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			isLandOrPort = true;
			prot_line_llt.setVisibility(View.GONE);
		}

		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		// The rest of startup runs in mConn.onServiceConnected once the service is bound.
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);

		// First speed window after two seconds, then every five.
		updateSpeedHandler.postDelayed(runtime, 2000);

		netType = getAPNType(this.getApplicationContext());

		if (netType == 1) {
			// Stored traffic totals for the current network type; onDestroy adds this session's
			// traffic to them.
			countFlow = SharedFlowData.getSharedPreferencewifiFlowData(this.getApplicationContext());
			monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(this.getApplicationContext());
		} else {
			countFlow = SharedFlowData.getSharedPreference3gFlowData(this.getApplicationContext());
			monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(this.getApplicationContext());
		}
		Log.d("info", "countFlow===============" + countFlow);
		// The first launch with the door flag starts listening at once and clears the flag.
		// Otherwise the mode saved by finish is restored: 1 starts the microphone and 2 starts
		// listening.
		if(MySharedPreferenceUtil.getDoorFirst(this)){
			isTalking = true;
			goAudio();
			MySharedPreferenceUtil.saveDoorFirst(this, false);
		}else if(getTalkOrListener() == 1){
			goMicroPhone();
		}else if(getTalkOrListener() == 2){
			goAudio();
		}
		if(mProtFuntionAdapter != null){
			mProtFuntionAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Builds the device list from two queries. IR devices keep their stored type. Zigbee devices
	 * are kept only when their mark starts with "80", "71" or "42", typed as bulb, socket or
	 * environment; a mark "71..." becomes "Zigbee_Socket". Both cursors and the database are
	 * closed at the end.
	 */
	private void getRziDeviceData(){
		RziInfraredDeviceList = new ArrayList<>();
		databaseUtils.open();
		Cursor msg = databaseUtils.findRZIDev(strDID);
		Log.e("vst", "strDID" + strDID + msg.getCount() );
		while (msg.moveToNext()) {
			RziInfraredDevice device = new RziInfraredDevice();
			device.mac = msg.getString(msg.getColumnIndex("mac"));
			device.name =  msg.getString(msg.getColumnIndex("name"));
			device.type =    msg.getString(msg.getColumnIndex("type"));
			RziInfraredDeviceList.add(device);
		}
		Cursor zigbeeMsg = databaseUtils.findRZIZIGBEEDev(strDID);

		while (zigbeeMsg.moveToNext()) {
			String mark = zigbeeMsg.getString(zigbeeMsg
					.getColumnIndex("mark"));
			// Zigbee rows with any other prefix are skipped.
			if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
				RziInfraredDevice device = new RziInfraredDevice();
				device.mac = zigbeeMsg.getString(zigbeeMsg.getColumnIndex("mac"));
				device.name =  zigbeeMsg.getString(zigbeeMsg.getColumnIndex("name"));
				if (mark.startsWith("80")) {
					device.type = "Zigbee_Bulb";
				} else if (mark.startsWith("71")) {
					device.type = "Zigbee_Socket";
				} else if (mark.startsWith("42")) {
					device.type = "Zigbee_Environment";
				}
				RziInfraredDeviceList.add(device);
			}
		}
		zigbeeMsg.close();
		msg.close();
		databaseUtils.close();
	}
    
    /**
     * Lays controlView out as one horizontal row: 104 dp of width per device and 100 dp columns.
     * Three devices at density 2 give a 624 px wide grid with 200 px columns.
     */
    private void setSenceControlView(){
    	DisplayMetrics metrics = new DisplayMetrics();   
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	float density = metrics.density;

    	int w = (int) (104*RziInfraredDeviceList.size()*density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, -1);
        controlView.setLayoutParams(params);
        controlView.setColumnWidth((int) (100*density));
        controlView.setHorizontalSpacing(5); // 水平间距
        controlView.setStretchMode(GridView.NO_STRETCH);
        controlView.setNumColumns(RziInfraredDeviceList.size());
    	mRziControlAdapter = new RziControlAdapter(this, RziInfraredDeviceList,2);
        controlView.setAdapter(mRziControlAdapter);
        
		controlView.setOnItemClickListener(new RZIDeviceonItemClick());
    	
    }

	/**
	 * Password prompt for the current camera. It does nothing while the activity is finishing or a
	 * prompt is already showing. The dialog is 88 percent of the screen width and cannot be
	 * cancelled with back. Confirm goes to DialogOnclick; cancel either finishes (out true) or
	 * returns to lastlinePos.
	 */
	public void showWrongPwdDialog(boolean out) {
		if(isFinishing()){
			return;
		}
		if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
			return;
		}
		reInputPwdDialog = new Dialog(this,
				vstc.eye4zx.client.R.style.WrongPwdDialog);
		final Display display = getWindowManager().getDefaultDisplay();

		reInputPwdDialog.setContentView(vstc.eye4zx.client.R.layout.custom_wrong_pwd);


		Window window = reInputPwdDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置窗口宽度为屏幕宽度的0.88
		lp.width = (int) (display.getWidth() * 0.88);
		// 将属性设置给窗体
		window.setAttributes(lp);

		reInputPwdDialog.setCancelable(false);
		reInputPwdDialog.show();

		LinearLayout setOnclick = (LinearLayout) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.l1);
		LinearLayout setOff = (LinearLayout) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.l2);
		TextView dialog_title = (TextView) reInputPwdDialog.findViewById(vstc.eye4zx.client.R.id.dia_title);
		dialog_title.setText((cameraname + " " + getText(R.string.pppp_status_wrongpwd)));
		setOnclick.setOnClickListener(new DialogOnclick(strDID, cameraname,
				"admin", reInputPwdDialog));

		setOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
					reInputPwdDialog.dismiss();
				}
				if (out) {
					finish();
				} else {
					goPlayActivity(lastlinePos, 0);
				}
			}
		});
	}

	/**
	 * Reads the camera and options from the Intent, builds the list of switchable cameras, sets up
	 * shake switching when there are two or more, and fixes streamType and type_zoom.
	 */
	private void getIntentData() {
		Intent intent = this.getIntent();
		strDID = intent.getStringExtra("cameraid");
		currentDid = strDID;
		pwd = intent.getStringExtra("camera_pwd");
		camerauser = intent.getStringExtra("camera_user");
		cameraname = intent.getStringExtra("camera_name");
		nP2PMode = intent.getIntExtra("camera_type", 1);
		type_zoom = intent.getIntExtra("type_zoom", -1);
		cameraStatus = intent.getIntExtra("pppp_status", -1);
		needStartPPPP = intent.getBooleanExtra("tag", true);
        orientationFlag = intent.getBooleanExtra("orientation", false);
        fourFlag = intent.getBooleanExtra("fourFlag",false);
        if(orientationFlag){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list = (ArrayList<Map<String, Object>>) getIntent()
				.getSerializableExtra("listobj");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Map map = list.get(i);
				int status = (Integer) map.get("pppp_status");
				// Cameras with status 3, 4, 5, 6, 7 or 20 are left out of the switch list.
				if (status != 4 && status != 3 && status != 7 && status != 5 && status != 6 && status != 20) {
					listItems.add(map);
				}
			}
		}
		// listItems is created when the field is declared, so the deciding test is the size: fewer
		// than two cameras means no list page and no shake switching.
		if (listItems == null) {
			hasSeeCameraList = false;
		} else if (listItems != null
				&& (listItems.size() == 1 || listItems.size() == 0)) {
			hasSeeCameraList = false;
		} else {// 判断摄像头在集合中的位置
			LogTools.e("listItems.size()" + listItems.size());
			OnlinePos = 0;
			hasSeeCameraList = true;
			for (int i = 0; i < listItems.size(); i++) {
				String did = (String) listItems.get(i).get("cameraid");
				// Finds the shown camera by DID, ignoring case. If it is not in the list,
				// OnlinePos stays 0.
				if (did.equalsIgnoreCase(strDID)) {
					OnlinePos = i;
					lastlinePos = i;
					break;
				}

			}
			mShakeListener = new ShakeListener(this);
			mShakeListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {// 摇一摇切换播放视频接口

						@Override
						public void onShake() {


							/**
							 * 播放下一个视屏
							 */
							LogTools.e("mShakeListener-----");
							// Stops listening while a switch is pending so repeated shakes do not
							// stack; the runnable starts it again after the switch.
							mShakeListener.stop();
							// 2 is Configuration.ORIENTATION_LANDSCAPE. A shake in landscape is
							// dropped, and the listener stays stopped until onConfigurationChanged
							// starts it again in portrait.
							if (getResources().getConfiguration().orientation == 2) {
								return;
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									lastlinePos = OnlinePos;
									// Moves to the next camera and wraps around: with three
									// cameras, position 2 goes to 0.
									if (OnlinePos < listItems.size() - 1) {
										OnlinePos = OnlinePos + 1;
									} else if (OnlinePos == listItems.size() - 1) {
										OnlinePos = 0;
									}
									goPlayActivity(OnlinePos, 0);
									mShakeListener.start();
								}
							}, 2000);

						}
					});
		}

		// Every stream start below uses stream type 10.
		streamType = 10;
		String product = getSystemVer(strDID);
		if (!product.equals("0")) {
			if (getIsPreset(strDID,product)) {
				type_zoom = 1;
			} else {
				type_zoom = 0;
			}
		}
		Log.d("info", ".....start did:" + strDID + ",type_zoom:" + type_zoom
				+ ",cameraStatus:" + cameraStatus + ",needStartPPPP:"
				+ needStartPPPP);
	}

	/**
	 * Classifies the active network: 1 for Wi-Fi, 3 for a mobile connection whose extra info is
	 * "cmnet", 2 for any other mobile connection, and -1 when there is no network, when a mobile
	 * connection has no extra info, or for any other type.
	 */
	public int getAPNType(Context context) {
		// 结果返回值
		int netType = -1;
		// 获取手机所有连接管理对象
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		// 判断WIFI

		int nType = networkInfo.getType();

		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null) {
				return -1;
			}
			if (extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		}

		return netType;

	}


	/**
	 * Rebuilds the panels when the device turns. Portrait leaves full screen, brings back the
	 * bottom bar and restarts shake switching. Landscape goes full screen, hides every panel,
	 * shows the talk and listen indicators that apply, stops shake switching and closes the preset
	 * dialog.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogTools.e("onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			Window myWindow = this.getWindow();

			WindowManager.LayoutParams winLP = myWindow.getAttributes();
			// Removes only the full-screen flag, keeping the other window flags.
			winLP.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setAttributes(winLP);

			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);

			isLandOrPort = false;//竖屏
			isShowingTop = false;

			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);
			video_botton.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);

			if(resolutionPopWindow!=null&&resolutionPopWindow.isShowing()){
				resolutionPopWindow.dismiss();
			}
			// The microphone is on and listening is off, so the landscape talk indicator was
			// showing and must go.
			if(!isTalking&&bAudioRecordStart){
				land_caremaplay_talktip.setVisibility(View.GONE);
				if(land_talk_animaition.isRunning()){
					land_talk_animaition.stop();
				}
			}

			// The listening indicators apply only while the microphone is off: the landscape one
			// while listening, the portrait one otherwise.
			if(!isMcriophone){
				if(bAudioStart){
					land_caremaplay_listenertip.setVisibility(View.GONE);
					if(land_listener_animaition.isRunning()){
						land_listener_animaition.stop();
					}
				}else{
					v_listener_tip.setVisibility(View.GONE);
					if(v_listener_animation.isRunning()){
						v_listener_animation.stop();
					}
				}
			}

			// The recording tip must stay visible in portrait for as long as a recording runs.
			if (isTakeVideo) {
				llt_video_tip.setVisibility(View.VISIBLE);
			} else {
				llt_video_tip.setVisibility(View.GONE);
			}
			if(mProtFuntionAdapter != null){
				mProtFuntionAdapter.notifyDataSetChanged();
			}
			prot_line_llt.setVisibility(View.VISIBLE);
			if(mShakeListener!=null){
				mShakeListener.start();
			}

		} else {
			// 横屏

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			prot_line_llt.setVisibility(View.GONE);

			Log.d("info", "横屏");
			isLandOrPort = true;//横屏
			isShowingLandButtom = false;
			isShowingTop = false;

			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			video_botton.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			layout_land_left.setVisibility(View.GONE);

			// The same conditions as in the portrait branch decide which landscape indicators come
			// back.
			if(!isTalking&&bAudioRecordStart){
				land_caremaplay_talktip.setVisibility(View.VISIBLE);
				if(land_talk_animaition!=null){
					land_talk_animaition.start();
				}
			}

			if(!isMcriophone){
				if(bAudioStart){
					land_caremaplay_listenertip.setVisibility(View.VISIBLE);
					if(land_listener_animaition!=null){
						land_listener_animaition.start();
					}
				}else{
					v_listener_tip.setVisibility(View.VISIBLE);
					if(v_listener_animation!=null){
						v_listener_animation.start();
					}
				}
			}

			// The blinking circles restart because their animation stops when the layout changes.
			if (isTakeVideo) {
				takevide_circle.startAnimation(flashAnimation);
				takevide_circle_botton_l.startAnimation(flashAnimation);
				llt_video_tip.setVisibility(View.VISIBLE);
			}
			if(mShakeListener!=null){
				mShakeListener.stop();
			}
			// The preset dialog is a bottom sheet for portrait use, so it is closed on turning to
			// landscape.
			if (presetDialog != null && presetDialog.isShowing()){
				presetDialog.dismiss();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50. The event
     * must carry at least two pointers.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Counts taps on one view. The first tap posts message 100 for 300 ms later, and later taps on
     * the same view only raise the count, so two taps within 300 ms reach selected as 2.
     */
    public void onTouchClick(View v) {
        if (v.equals(_lastClieckView)) {
            _nClickedCount = _nClickedCount + 1;
        } else {
            _nClickedCount = 1;
            // 100: click message handled by _mHandler after the delay
            Message msg = new Message();
            msg.what = 100;
            msg.obj = v;
            _mHandler.sendMessageDelayed(msg, 300);
        }
        _lastClieckView = v;
    }

    /**
     * Handles a double tap on the fisheye view; a count of 1 does nothing. It leaves the 180 mode
     * by turning the view by 0.1 of the last drag, capping zoom at 3 and starting a delayed
     * cruise. A later double tap finds the mode at 0 and turns 180 mode back on with zoom up to 4.
     */
    public void selected(int flag) {

        if (flag > 1) {
            // _clickFlag stops this branch from running twice before the renderer's 180 state
            // changes.
            if (FisheyeRenderer.get180Open() != 0&&_clickFlag==0) {
                float dy = mDownY2 - mPreviousY;
                float dx = mDownX2 - mPreviousX;

                FisheyeRenderer.setAngleX(FisheyeRenderer.getAngleX() + dx * 0.1f);
                FisheyeRenderer.setAngleY(FisheyeRenderer.getAngleY() + dy * 0.1f);
                _clickFlag = 1;
                FisheyeRenderer.Open180ing(0);
                MaxZomm = 3;
                FisheyeRenderer.DelayedCruise();
                acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_press);
                acp_vr_preset_iv.setTag("press_iv");
            } else if (FisheyeRenderer.get180Open() == 1) {

            } else {
                FisheyeRenderer.Open180ing(1);
                MaxZomm = 4;
                _clickFlag = 0;
                acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_normal);
                acp_vr_preset_iv.setTag("normal_iv");
            }
        }
    }



    /**
     * Builds both video surfaces and their renderers and looks up most of the shared views. The
     * fisheye renderer mode comes from a boolean preference keyed by strDID and falls back to mode
     * 1 if reading it throws.
     */
    private void initPlayView() {

        vrSurfaceView = (GLFrameSurface) super.findViewById(vstc.eye4zx.client.R.id.vrSurface);
        videoSurfaceView = (GLFrameSurface) super.findViewById(vstc.eye4zx.client.R.id.videoSurface);

        vrSurfaceView.setEGLContextClientVersion(2);
        try{
            if(MySharedPreferenceUtil.getBoolean(ICameraPlayActivity.this,strDID,false)){
                FisheyeRenderer = new FisheyeRenderer(ICameraPlayActivity.this, vrSurfaceView, 1);
                mDeviceTpye =1 ;
            }else {
                FisheyeRenderer = new FisheyeRenderer(ICameraPlayActivity.this, vrSurfaceView, 0);
                mDeviceTpye =0;
            }
        }catch (Exception e){
            FisheyeRenderer = new FisheyeRenderer(ICameraPlayActivity.this, vrSurfaceView, 1);
            mDeviceTpye =1;

        }
        vrSurfaceView.setRenderer(FisheyeRenderer);
        // RENDERMODE_WHEN_DIRTY draws only when a render is requested, so the fisheye view redraws
        // on new frames or renderer calls instead of continuously.
        vrSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        vrSurfaceView.setOnTouchListener(new VROnTouchListener());
        // The plain surface gets the pinch-aware listener, and the fisheye surface gets
        // VROnTouchListener.
        videoSurfaceView.setOnTouchListener(new generOnTouchListener(isMutiPoint));


        videoSurfaceView.setLongClickable(true);

        vrSurfaceView.setLongClickable(true);
        // The GL version must be set before setRenderer, as GLSurfaceView requires, which is why
        // it comes here before mGLFRenderer is attached.
        videoSurfaceView.setEGLContextClientVersion(2);

        mGLFRenderer = new GLFrameRenderer(videoSurfaceView, moveHandler);
        videoSurfaceView.setRenderer(mGLFRenderer);
        // Reads the stored camera type so cameraType is known before the first frame.
        initRealView();

        takevide_circle = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.takevide_circle);
        takevide_circle_botton_l = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.takevide_circle_botton_l);
        dismissTopAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_top_anim_dismiss);
        showTopAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_top_anim_show);

        showAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_otherset_anim_show);
        dismissAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_otherset_anim_dismiss);
        showRight = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.right_show);
        dissRight = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.right_dismiss);
        // Blinking recording dot: alpha from 0.1 up, one second per cycle, repeated without end.
        flashAnimation = new AlphaAnimation(0.1f, 1.1f);
        flashAnimation.setDuration(1000);
        flashAnimation.setRepeatCount(Animation.INFINITE);
        takevide_circle.setAnimation(flashAnimation);
        takevide_circle_botton_l.setAnimation(flashAnimation);
        funtionUpAnimation = new AlphaAnimation(0.1f, 1.1f);
        funtionUpAnimation.setDuration(700);
        funtionDownAnimation = new AlphaAnimation(1.1f, 0.0f);
        funtionDownAnimation.setDuration(700);
        hspeed = (TextView) super.findViewById(vstc.eye4zx.client.R.id.hnet_speed);
        speed_bottom = (TextView) super.findViewById(vstc.eye4zx.client.R.id.speed_bottom);
        ipcam_name = (TextView) super.findViewById(vstc.eye4zx.client.R.id.camname);
        ipcam_name.setText(cameraname);
        electricize_state = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.electricize);
        electric_quantity_icon = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.electric_quantity_icon);
        electric_quantity = (TextView) super.findViewById(vstc.eye4zx.client.R.id.electric_quantity);
        temperature_icon = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.temperature_icon);
        humidity_icon = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.humidity_icon);
        humidity_value = (TextView) super.findViewById(vstc.eye4zx.client.R.id.humidity_value);
        ll_camerapaly_c = (LinearLayout) super.findViewById(vstc.eye4zx.client.R.id.ll_camerapaly_c);
        tempValue = (TextView) super.findViewById(vstc.eye4zx.client.R.id.temp);
        llt_video_tip = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.llt_video_tip);
        llt_video_tip.setOnClickListener(this);
        prot_line_llt = super.findViewById(vstc.eye4zx.client.R.id.prot_line_llt);
        iv_land_move = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.play_land_move);
        iv_land_move.setOnClickListener(this);
        iv_land_site = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.play_land_site);
        iv_land_site.setOnClickListener(this);
        caremaName = (TextView) super.findViewById(vstc.eye4zx.client.R.id.play_land_nametip);
        caremaName.setText(cameraname);
        land_movetip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.land_caremaplay_l_movetip);
        land_movetip.setOnClickListener(this);
        prot_movetip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.land_caremaplay_p_movetip);
        prot_movetip.setOnClickListener(this);
        backllt = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.back_llt);
        backllt.setOnClickListener(this);
        close_llt = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.close_funtion);
        close_llt.setOnClickListener(this);
        land_move_tip_llt = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.land_move_tip_llt);
        land_move_preset_tview = (TextView) super.findViewById(vstc.eye4zx.client.R.id.land_move_preset_tview);
        land_move_preset_tview.setOnClickListener(this);
        land_move_l_tview = (TextView) super.findViewById(vstc.eye4zx.client.R.id.land_move_l_tview);
        land_move_l_tview.setOnClickListener(this);
        land_move_p_tview = (TextView) super.findViewById(vstc.eye4zx.client.R.id.land_move_p_tview);
        land_move_p_tview.setOnClickListener(this);

        land_funtiontop = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.land_funtiontop);
        land_funtionbottom = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.land_funtionbottom);
        showFuntion_rlt = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.show_funtion);
        funGridView = (GridView) super.findViewById(vstc.eye4zx.client.R.id.gridview_caremades);
        land_caremaplay_talktip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.land_caremaplay_talktip);
        land_caremaplay_listenertip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.land_caremaplay_listenertip);
        land_caremaplay_talktip.setOnClickListener(this);
        land_caremaplay_listenertip.setOnClickListener(this);
        land_caremaplay_talktip.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_talk_list);
        land_caremaplay_listenertip.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_listener_list);
        // The talk and listen backgrounds are animation lists, so the casts give animations that
        // goAudio and goMicroPhone start and stop.
        land_talk_animaition = (AnimationDrawable) land_caremaplay_talktip.getBackground();
        land_talk_animaition.setOneShot(false);
        land_listener_animaition = (AnimationDrawable) land_caremaplay_listenertip.getBackground();
        land_listener_animaition.setOneShot(false);

        v_listener_tip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.v_listener_tip);
        v_listener_tip.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_listener_list);
        v_listener_animation = (AnimationDrawable) v_listener_tip.getBackground();
        v_listener_animation.setOneShot(false);

        imgDown = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgdown);

        imgLeft = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgleft);
        imgRight = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgright);
        imgUp = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgup);
        imgupright = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgupright);
        imgdownright = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgdownright);
        imgupleft = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgupleft);
        imgdownleft = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.imgdownleft);
        layout_viewpager = (LinearLayout) super.findViewById(vstc.eye4zx.client.R.id.layout_viewpager);
        layout_top_buttom = (RelativeLayout) super.findViewById(com.pay.library.R.id.linearLayout1);
        layout_land_right = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.layout_land_right);
        layout_land_left = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.layout_land_left);

        //画质调节
        iv_land_1080p = (FrameLayout) super.findViewById(vstc.eye4zx.client.R.id.iv_land_1080p);
        iv_land_1080p.setOnClickListener(this);
        tv_play_set_land_camera_type = (TextView) super.findViewById(vstc.eye4zx.client.R.id.play_set_land_camera_type);
        vga_tv_port = (TextView) super.findViewById(vstc.eye4zx.client.R.id.vga_tv_port);
        acp_vr_preset_iv = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.acp_vr_preset_iv);
        // Starts as "press_iv", the state onClick turns into StopCruise on the first tap.
        acp_vr_preset_iv.setTag("press_iv");
        acp_vr_preset_iv.setOnClickListener(this);
        //竖屏 横屏 切换
        showVGA();
        iv_land_toprot = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_land_toprot);
        iv_land_toprot.setOnClickListener(this);
        iv_change = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_change);
        iv_change.setOnClickListener(this);
        progress = (LinearLayout) super.findViewById(vstc.eye4zx.client.R.id.progressLayout);
        connetion_anim_Image = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.camera_connection_anim);
        connetion_anim_Image.setBackgroundResource(vstc.eye4zx.client.R.drawable.connetioning_anim);
        //放大 缩小
        land_big = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_land_big);
        land_big.setOnClickListener(this);
        land_narrow = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_land_narrow);
        land_narrow.setOnClickListener(this);
        //自动 手动对焦
        focus_big = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_land_focus_big);
        focus_big.setOnClickListener(this);
        focus_smart = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.iv_land_focus_smart);
        focus_smart.setOnClickListener(this);
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        sd_state = (TextView) super.findViewById(vstc.eye4zx.client.R.id.sd_state);
        see_llt = (LinearLayout) super.findViewById(vstc.eye4zx.client.R.id.see_llt);
        camera_switch = (MyGridView) super.findViewById(vstc.eye4zx.client.R.id.camera_switch);
        // Known here because getIntentData has already run.
        if (hasSeeCameraList) {
            mlAdapter = new CameraSeeListViewAdapter( ICameraPlayActivity.this, wh, hei, isZh(), listItems,this);
            LogTools.e( "listItems" + listItems.size());
            camera_switch.setNumColumns(2);
            camera_switch.setAdapter(mlAdapter);
            see_llt.setVisibility(View.VISIBLE);

        } else {
            see_llt.setVisibility(View.GONE);
        }
        video_botton = (RelativeLayout) super.findViewById(vstc.eye4zx.client.R.id.video_botton);
        netType = getAPNType(getApplicationContext());
        wifi_mode = (TextView) super.findViewById(vstc.eye4zx.client.R.id.wifi_mode);
        // Net label: Wi-Fi, no network, or the mobile label for 2 and 3.
        if (netType == 1) {
            wifi_mode.setText(":" + getResources().getString(R.string.wifi_net));
        } else if (netType == -1) {
            wifi_mode.setText(":" + getResources().getString(R.string.nonet));
        } else {
            wifi_mode.setText(":" + getResources().getString(R.string.net_type));
        }
        cm_jishi= (Chronometer) super.findViewById(vstc.eye4zx.client.R.id.cm_jishi);
        cm_jishi.setFormat("%s");
    }

	/**
	 * Pager over a fixed list of views: instantiateItem adds the stored view and returns it as the
	 * key, and isViewFromObject compares by identity.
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
	 * Sets the landscape quality label from the stored choice, which defaults to 2: 0 shows QVGA,
	 * 2 shows VGA, 4 shows LVGA, and 1 shows QVGA for type 64 or 65 and VGA otherwise. Other
	 * values leave the label as it was.
	 */
	private void showVGA() {
		if (getPresetResolution() == 0) {
			tv_play_set_land_camera_type
					.setText(getString(R.string.qvga));
		} else if (getPresetResolution() == 2) {
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
		} else if (getPresetResolution() == 4) {
			tv_play_set_land_camera_type
					.setText(getString(R.string.lvga));
		} else if (getPresetResolution() == 1) {
			if (cameraType.equals("64") || cameraType.equals("65")) {
				tv_play_set_land_camera_type
						.setText(getString(R.string.qvga));
			} else {
				tv_play_set_land_camera_type.setText(getString(R.string.vga));
			}
		}
	}

	/**
	 * Lays the toolbar out as one horizontal row: 90 dp columns with a 94 dp share each. Six items
	 * at density 3 make a 1692 px wide grid with 270 px columns.
	 */
	private void initCameraTool() {
		camera_tool = (GridView) findViewById(vstc.eye4zx.client.R.id.camera_tool);
		setProtCameraTool();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (tool_CaremaDes.size() * (90 + 4) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		camera_tool.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		camera_tool.setColumnWidth((int) (90 * density)); // 设置列表项宽
		camera_tool.setHorizontalSpacing(1); // 设置列表项水平间距
		camera_tool.setStretchMode(GridView.NO_STRETCH);
		camera_tool.setNumColumns(tool_CaremaDes.size()); // 设置列数量=列表集合数
		toolAdapter = new CameraToolViewAdapter(this, tool_CaremaDes);
		Log.d("kkkkk", "数据："+toolAdapter.toString());
		camera_tool.setAdapter(toolAdapter);
		camera_tool.setOnItemClickListener(new CameraToolonItemClick(
				tool_CaremaDes));
	}
	/**
	 * 判断遥控 设备不支持时不显示红外插座控件
	 * */
	private void isRZICamera() {
		control_llt = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_llt);
		control_line1 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_line1);
		control_line2 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.control_line2);
		if (!SystemVer.isSupportRzi(currentDid, getSystemVer(currentDid))
				&& !SystemVer.isSupportRzi_zigbee(currentDid,
						getSystemVer(currentDid))) {
			control_llt.setVisibility(View.GONE);
			control_line1.setVisibility(View.GONE);
			control_line2.setVisibility(View.GONE);
		} else {
			control_llt.setVisibility(View.VISIBLE);
			control_line1.setVisibility(View.VISIBLE);
			control_line2.setVisibility(View.VISIBLE);
			controlView = (GridView) findViewById(vstc.eye4zx.client.R.id.controlview);
			getRziDeviceData();// 查询该设备控制的红外插座数据
			if (RziInfraredDeviceList == null || RziInfraredDeviceList.size() <= 0) {
				control_llt.setVisibility(View.GONE);
				control_line1.setVisibility(View.GONE);
				control_line2.setVisibility(View.GONE);
			}
			setSenceControlView();
		}
	}
	

	/**
	 * Restarts the connection animation each time the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		animationDrawable = (AnimationDrawable) connetion_anim_Image
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * Loads "<did>_cameratype" from preferences. For "65", "64" or "0" it copies the value into
	 * cameraType and clears needInit; for the default "-1" the first frame decides.
	 */
	private void initRealView() {
		cameraType65 = MySharedPreferenceUtil.getPackName(ICameraPlayActivity.this,
				strDID + "_cameratype", "-1");
		Log.e("vst", "摄像机类型:" + cameraType65);
		if ("65".equals(cameraType65))
			getMultiStreamValue(strDID);

		if (cameraType65.equals("65") || cameraType65.equals("64")
				|| cameraType65.equals("0")) {
			needInit = false;
			cameraType = cameraType65;
		}
		Log.e("vst", "摄像机类型2:" + cameraType65);
		Log.e("vst", "initrealview **cameraType" + cameraType);

	}

	/**
	 * Saves the chosen stream value in the "<uid>_MultiStream" preferences file under the DID.
	 */
	private void setMultiStreamValue(String uid, String cameratype) {
		SharedPreferences perPreferences = getSharedPreferences(uid + "_MultiStream",
				Context.MODE_PRIVATE);
		perPreferences.edit().putString(uid, cameratype).commit();
	}

	// 多码流的值固定为 "2"
	private String getMultiStreamValue(String uid) {
		getSharedPreferences(uid + "_MultiStream", Context.MODE_PRIVATE);
		String cmd = "2";

		return cmd;
	}

	/**
	 * Re-finds the back button and rebuilds the toolbar and the remote-control row for the current
	 * DID.
	 */
	private void buttomfindview() {
		back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
		initCameraTool();
		isRZICamera();
	}

	/**
	 * Builds the pages of the bottom view pager. The control page comes first. The camera list
	 * page is added when there are two or more cameras, and the MP3 page for MP3 firmware, which
	 * also starts status polling. Baby-monitor firmware starts its own polling, and other devices
	 * hide the sensor bar.
	 */
	private void InitViewPager(int index) {
		// 加载控制界面
		viewPager = (ViewPager) findViewById(vstc.eye4zx.client.R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		prot_control_view = inflater.inflate(
				vstc.eye4zx.client.R.layout.play_camera_viewpager_protcontrol, null);
		viewsee = inflater.inflate(vstc.eye4zx.client.R.layout.play_camera_viewpager_see, null);
		viewmp3 = inflater.inflate(vstc.eye4zx.client.R.layout.play_camera_viewpager_mp3, null);
		views.add(prot_control_view);// 控制页面始终存在
		Log.e("vst", "hasSeeCameraList"+hasSeeCameraList);
		if (hasSeeCameraList)
			views.add(viewsee);
		if (SystemVer.isMP3Ver(currentDid, getSystemVer(currentDid))) {
			Log.e("CURRENTUID", currentDid);
			isBack = false;
			new Thread(new Getmap3Thread()).start();
			tempValue.setVisibility(View.VISIBLE);// MP3设备显示温度
			views.add(viewmp3);// 加载MP3页面
		} else if (SystemVer.isBaByVer(currentDid, getSystemVer(currentDid))) {
			Log.e("baby**************CURRENTUID", currentDid);
			isBayback = false;
			new Thread(new GetBabyThread(currentDid)).start();
		} else
			ll_camerapaly_c.setVisibility(View.GONE);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// onCreate opens page 0, while a camera switch opens page 1, the camera list page when it
		// exists.
		viewPager.setCurrentItem(index);
	}

	/**
	 * Pixels to sp, rounded: 42 px at scaled density 3 gives 14.5, truncated to 14.
	 */
	public int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * True when the language code ends with "zh".
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	// 控制初始化；
	private void initChildView() {
		// These views live inside the pages inflated by InitViewPager, which must run first.
		prot_funGridView = (GridView) prot_control_view
				.findViewById(vstc.eye4zx.client.R.id.prot_gridview_caremades);
		cameralist_GridView = (GridView) viewsee.findViewById(vstc.eye4zx.client.R.id.see_gridview);

		if (hasSeeCameraList) {
			// 数据是使用Map形式来保存的
			listAdapter = new CameraSeeListViewAdapter(this, wh, hei, isZh(),
					listItems, this);
			cameralist_GridView.setNumColumns(2);
			cameralist_GridView.setAdapter(listAdapter);
		}
		setProtFuntion();
		mProtFuntionAdapter = new ProtFuntionAdapter(ICameraPlayActivity.this,
				prot_CaremaDes);
		prot_funGridView.setNumColumns(2);
		prot_funGridView.setAdapter(mProtFuntionAdapter);
		prot_funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 防止Item间灰色
		prot_funGridView.setOnItemClickListener(this);

		mp3_moveImage = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_move);

		mp3_moveImage.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_moving);
		mp3_gif = (AnimationDrawable) mp3_moveImage.getBackground();
		mp3_gif.stop();

		tamp = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.tamptext);
		tamp.setOnClickListener(this);

		mp3play_pause = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_play_pause);
		mp3previous = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_previous);
		mp3next = (ImageView) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_next);
		mp3_seekBar = (SeekBar) viewmp3.findViewById(vstc.eye4zx.client.R.id.mp3_progress);
		mp3_seekBar.setOnSeekBarChangeListener(this);
		// Device volume ranges from 0 to 30.
		mp3_seekBar.setMax(30);

		mp3play_pause.setOnClickListener(this);
		mp3previous.setOnClickListener(this);
		mp3next.setOnClickListener(this);
	}

	/**
	 * Requests three system parameter groups, 2, 22 and 4. The first request uses the argument and
	 * the other two use strDID.
	 */
	private void getCameraParams(String currentDid) {
		NativeCaller.PPPPGetSystemParams(currentDid, 2);
		NativeCaller.PPPPGetSystemParams(strDID, 22);
		NativeCaller.PPPPGetSystemParams(strDID, 4);
	}




	/**
	 * Sends the MP3 status command once a second until isBack becomes true. It reads no reply.
	 */
	class Getmap3Thread implements Runnable {
		@Override
		public void run() {
			while (!isBack) {
				String cmd = "trans_cmd_string.cgi?cmd=2000&command=8&loginuse="
						+ camerauser + "&loginpas=" + pwd;
				NativeCaller.TransferMessage(currentDid,
						cmd, 1);
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sends the baby-monitor status command every ten seconds for the DID it was given, until
	 * isBayback becomes true.
	 */
	class GetBabyThread implements Runnable {
		String currentDid = null;

		GetBabyThread(String currentDid) {
			this.currentDid = currentDid;
		}

		@Override
		public void run() {
			while (!isBayback) {
				String cmd = "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + camerauser
						+ "&loginpas=" + pwd;
				NativeCaller.TransferMessage(currentDid,
						cmd, 1);
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

    /**
     * Single click handler for the activity's buttons and for popup and dialog views that register
     * this activity. After the switch, landscape brings back the recording tip if it was hidden
     * during a recording.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.play_land_site:
                // Marks the slot panel as open, which makes single taps leave the overlay alone.
                isTopBottom = true;
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if (resolutionPopWindow != null && resolutionPopWindow.isShowing())
                    resolutionPopWindow.dismiss();
                land_funtiontop.setVisibility(View.GONE);
                land_funtionbottom.setVisibility(View.GONE);
                close_llt.setVisibility(View.VISIBLE);

                isSiteLongClick = true;

                land_move_tip_llt.setVisibility(View.VISIBLE);

                // Fills the overlay with the five preset slots and enables long presses on them.
                setLandSite();

                break;
            case vstc.eye4zx.client.R.id.play_land_move:
                isTopBottom = true;
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if (resolutionPopWindow != null && resolutionPopWindow.isShowing())
                    resolutionPopWindow.dismiss();
                land_funtiontop.setVisibility(View.GONE);
                land_funtionbottom.setVisibility(View.GONE);
                close_llt.setVisibility(View.VISIBLE);
                land_move_tip_llt.setVisibility(View.GONE);

                isSiteLongClick = false;
                setLandMove();
                break;

            case vstc.eye4zx.client.R.id.tamptext:
                // Sends light on (command 6) or off (command 7). isOpen itself changes only when
                // the device reports its state back.
                if (isOpen==false){
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=6&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setNightLight("1");
                }else{
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=7&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setNightLight("0");
                }
            break;

            case vstc.eye4zx.client.R.id.close_funtion:
                isTopBottom = false;
                funtionViewBgGone();
                break;
            case vstc.eye4zx.client.R.id.back_llt:
                // Stops the stream, tours, recording and sound before finishing.
                closeThisActivity();
                finish();
                break;
            case com.pay.library.R.id.back:
                closeThisActivity();
                finish();
                break;
            case vstc.eye4zx.client.R.id.iv_change:
                goPlayMode();
                break;

            case vstc.eye4zx.client.R.id.iv_land_narrow:
                // Sends camera control 17 with value 1; sdHandler message 12 sends it with value 0
                // after 500 ms.
                NativeCaller.PPPPCameraControl(strDID, 17, 1);
                sdHandler.sendEmptyMessageDelayed(12, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.narrow), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_big:
                // Sends camera control 18 with value 1; sdHandler message 11 sends it with value 0
                // after 500 ms.
                NativeCaller.PPPPCameraControl(strDID, 18, 1);
                sdHandler.sendEmptyMessageDelayed(11, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.big), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_focus_big:
                // Focus command 19 now, then PTZ 16 through sdHandler message 13 after 500 ms.
                NativeCaller.PPPPPTZControl(strDID, 19);
                sdHandler.sendEmptyMessageDelayed(13, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_big), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_focus_smart:
                // Focus command 20 now, then PTZ 16 through sdHandler message 14 after 500 ms.
                NativeCaller.PPPPPTZControl(strDID, 20);
                sdHandler.sendEmptyMessageDelayed(14, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_smart), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_1080p:
                showFuntion_rlt.clearAnimation();
                showFuntion_rlt.setVisibility(View.GONE);
                showResolutionPopWindow();
                break;
            case vstc.eye4zx.client.R.id.iv_land_toprot:
                showFuntion_rlt.clearAnimation();
                showFuntion_rlt.setVisibility(View.GONE);
                goPlayMode();

                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_talktip:
                goMicroPhone();

                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_listenertip:
                goAudio();
                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_l_movetip:
                goHoriTour();
                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_p_movetip:
                goVertTour();
                break;

            case vstc.eye4zx.client.R.id.land_move_tip_llt:
                // swallow clicks on the tip area

                break;

            case vstc.eye4zx.client.R.id.land_move_preset_tview:
                // Starting resets the slot index and runs the first step after 500 ms. Stopping
                // only clears the flag, and the pending run sees that and ends without moving.
                if (isStartPresetCruise == false) {
                    if (cruiseCount != 0) {
                        cruiseCount = 0;
                    }
                    isStartPresetCruise = true;
                    presetHandler.postDelayed(cruiseRunnable, 500);

                } else {

                    isStartPresetCruise = false;
                }
                if (land_movetip.getVisibility() == View.VISIBLE) {
                    land_movetip.setVisibility(View.GONE);
                }
                if (prot_movetip.getVisibility() == View.VISIBLE) {
                    prot_movetip.setVisibility(View.GONE);
                }
                break;
            case vstc.eye4zx.client.R.id.land_move_p_tview:
                goVertTour();
                break;
            case vstc.eye4zx.client.R.id.land_move_l_tview:
                goHoriTour();
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_high:
                resolutionPopWindow.dismiss();
                // The high and QVGA choices, like 720p, send a value without saving it as the
                // stored resolution, so the label and highlight keep the earlier choice.
                setResolutionh(1);
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_middle:
                resolutionPopWindow.dismiss();
                // Middle sends 2 and stores 2, which showVGA and the popup show as VGA.
                setResolutionh(2);
                savePresetResolution(2);
                tv_play_set_land_camera_type.setText(getString(R.string.vga));
                break;

            case vstc.eye4zx.client.R.id.ptz_resolution_h264_max:
                resolutionPopWindow.dismiss();
                setResolutionh(1);
                savePresetResolution(1);
                tv_play_set_land_camera_type.setText(getString(R.string.qvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_vga:
                resolutionPopWindow.dismiss();
                setResolutionh(4);
                savePresetResolution(4);
                tv_play_set_land_camera_type.setText(getString(R.string.lvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_qvga:
                resolutionPopWindow.dismiss();
                setResolutionh(5);
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_jpeg_vga:
                resolutionPopWindow.dismiss();
                setResolution(1);
                savePresetResolution(1);
                tv_play_set_land_camera_type.setText(getString(R.string.vga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_jpeg_qvga:
                resolutionPopWindow.dismiss();
                setResolution(0);
                savePresetResolution(0);
                tv_play_set_land_camera_type.setText(getString(R.string.qvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_720p:
                resolutionPopWindow.dismiss();
                setResolutionh(3);
                break;
            case vstc.eye4zx.client.R.id.land_setting_vga_close:
                resolutionPopWindow.dismiss();
                break;
            case vstc.eye4zx.client.R.id.land_setting_px_close:
                resolutionPopWindow.dismiss();
                break;
            case vstc.eye4zx.client.R.id.acp_vr_preset_iv:

                // The tag tells which cruise state the button shows; each tap flips the picture,
                // the tag and the renderer's cruise.
                if (acp_vr_preset_iv.getTag().equals("press_iv")) {
                    acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_normal);
                    acp_vr_preset_iv.setTag("normal_iv");
                    StopCruise();
                } else if (acp_vr_preset_iv.getTag().equals("normal_iv")) {
                    acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_press);
                    acp_vr_preset_iv.setTag("press_iv");
                    StartCruise();
                }

                break;
            case vstc.eye4zx.client.R.id.mp3_previous:
                showToast(R.string.mp3_previous);
                // Sends the previous-track command 3 and records playing in mp3Bean.
                NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=3&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                mp3Bean.setPlaystatus("1");
                break;

            case vstc.eye4zx.client.R.id.mp3_next:
                showToast(R.string.mp3_next);
                // Sends the next-track command 2 and records playing in mp3Bean.
                NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=2&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                mp3Bean.setPlaystatus("1");
                break;

            case vstc.eye4zx.client.R.id.mp3_play_pause:
                // Sends play (command 4) or pause (command 5) based on the last reported play
                // state.
                if (isplay_mp3==false){
                    showToast(R.string.mp3_play);
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=4&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setPlaystatus("1");
                }else{
                    showToast(R.string.mp3_pause);
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=5&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setPlaystatus("2");
                }
                break;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // keep the recording indicator visible in landscape
            if (isTakeVideo&& llt_video_tip.getVisibility()== View.GONE) {
                llt_video_tip.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Toggles local recording. Starting saves a .tmp snapshot, starts the chronometer, records to
     * DCIM/EyeCloud as "<camera name>_<yyyy-MM-dd_HH_mm>.mp4", sends camera control 26 with value
     * 1, and resets the time base. Stopping sends an empty path with 0. Two recordings started in
     * the same minute get the same name.
     */
    private void goTakeVideo() {
        if (isTakeVideo) {
            Toast.makeText(this,R.string.ptz_takevideo_end,Toast.LENGTH_SHORT).show();
            Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
            Toast.makeText(this,R.string.susave_video_to_sd,Toast.LENGTH_SHORT).show();
                cm_jishi.stop();
                NativeCaller.RecordLocal(strDID, "", 0);
                isTakeVideo = false;
            llt_video_tip.setVisibility(View.GONE);
            takevide_circle_botton_l.setVisibility(View.GONE);

        } else {
            isTakeVideo = true;
            takeVideoTmpHandler.sendEmptyMessage(0);
            showToast(R.string.ptz_takevideo_begin);
            Log.d("tag", "\u5f00\u59cb\u5f55\u50cf");
            cm_jishi.setBase(SystemClock.elapsedRealtime());
            cm_jishi.start();
            File upDir = new File(Environment.getExternalStorageDirectory(),"DCIM/EyeCloud");
            if (!upDir.exists()) {
                upDir.mkdirs();
            }

            String date = getStrDate();
            String fileName = LocalCameraData.getCameraName(strDID) + "_"+ date;

            File specificFile = new File(upDir, fileName);
            String strRecord = specificFile.getAbsolutePath() + ".mp4";
            Log.e("vst", "strRecord" + strRecord + "***cameraType" + cameraType);

                NativeCaller.RecordLocal(strDID, strRecord, 1);
            NativeCaller.TransferMessage(strDID,"camera_control.cgi?param=26&value=1&loginuse=admin&loginpas="+ pwd+"&user=admin&pwd="+ pwd,1);

            // -1 makes the next forwarded frame the time base.
            videotime = -1;
            if (cameraType.equals("0")) {
            } else {
            }
            llt_video_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops a running recording without touching the chronometer. nextHandler and onDestroy call
     * it, and it does nothing when no recording runs.
     */
    private void stopTakevideo() {
        if (isTakeVideo) {
            ToastUtils.showToast(this,R.string.ptz_takevideo_end);
            Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
                isTakeVideo = false;
                NativeCaller.RecordLocal(strDID, "", 0);
                llt_video_tip.setVisibility(View.GONE);
                takevide_circle_botton_l.setVisibility(View.GONE);
            }
    }

    /**
     * With fourFlag the activity just closes. Otherwise it asks for the other orientation and sets
     * the full-screen flag to match, and onConfigurationChanged then rearranges the panels.
     */
    private void goPlayMode() {
        Log.i("info", "goPlayMode");
        if (fourFlag) {
            finish();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("info", "\u6a2a\u5c4f\u5207\u6362");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.i("info", "\u7ad6\u5c4f\u5207\u6362");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
            }
        }
    }

    public void showToast(int id) {
        Toast.makeText(this, this.getResources().getString(id), Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles the vertical tour with PTZ 26 to start and 27 to stop, and hides its hint.
     */
    private void goVertTour() {
        if (isUpDown == true) {
            isUpDown = false;
            NativeCaller.PPPPPTZControl(strDID, 27);
            prot_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u5782\u76f4\u5de1\u89c6\u505c\u6b62:27");
        } else {
            prot_movetip.setVisibility(View.GONE);
            isUpDown = true;
            NativeCaller.PPPPPTZControl(strDID, 26);
            Log.d("tag", "\u5782\u76f4\u5de1\u89c6:26");
        }
    }

    /**
     * Toggles the horizontal tour with PTZ 28 to start and 29 to stop, and hides its hint.
     */
    private void goHoriTour() {
        if (isLeftRight == true) {
            isLeftRight = false;
            NativeCaller.PPPPPTZControl(strDID, 29);
            land_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u6c34\u5e73\u5de1\u89c6\u505c\u6b62:29");
        } else {
            isLeftRight = true;
            NativeCaller.PPPPPTZControl(strDID, 28);
            land_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u6c34\u5e73\u5de1\u89c6\u5f00\u59cb28");
        }
    }

    /**
     * Ends the polling threads, shake listener and retry timer, stops audio, talk and recording,
     * saves traffic, unbinds the service, sends PTZ 1, 3, 5 and 7 if any move was sent, and stops
     * the speed timer.
     */
    @Override
    protected void onDestroy() {
        isBack = true;
        isBayback = true;
        if (this.mShakeListener != null) {
            mShakeListener.stop();
        }
        timeHandler.removeMessages(0);

        StopAudio();

        StopTalk();

        releaseTalk();

        stopTakevideo();

        // bytes to megabytes
        float mFlow = (float) (currentFlow / 1024.0 / 1024.0);
        if (netType == 1) {
            SharedFlowData.setSharedPreferencewifiFlowData(countFlow + mFlow,getApplicationContext());
            SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + mFlow,getApplicationContext());

        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow + mFlow,getApplicationContext());
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + mFlow,getApplicationContext());
        }
        // The service reference is cleared before unbindService. mBridgeService is null when the
        // connection callback has not arrived yet, and then this step is skipped.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("CameraPlayActivity");
        }
        unbindService(mConn);
        // Sent only when a move2* method ran in this session.
        if (isControlPTZ) {
            NativeCaller.PPPPPTZControl(strDID, 1);
            NativeCaller.PPPPPTZControl(strDID, 3);
            NativeCaller.PPPPPTZControl(strDID, 5);
            NativeCaller.PPPPPTZControl(strDID, 7);
        }
        Log.d("info", "CameraPlayActivity onDestroy" + mFlow);
        updateSpeedHandler.removeCallbacks(runtime);
        super.onDestroy();
    }


    /**
     * Saves the audio mode under strDID so onCreate can restore it next time: 1 microphone, 2
     * listening, 0 neither.
     */
    @Override
    public void finish() {
        super.finish();
        if (isMcriophone) {
            saveTalkOrListener(1);
        } else if (isTalking) {
            saveTalkOrListener(2);
        } else if (!isMcriophone && !isTalking) {
            saveTalkOrListener(0);
        }
    }

	/**
	 * Entry point for decoded frames. It keeps only frames for strDID or currentDid, updates the
	 * overlay, speed and resolution label, decides cameraType on the first frame, routes H.264 to
	 * the GL or fisheye renderer and other data to videoHandler, and forwards frames to the
	 * recorder when that applies.
	 */
	@Override
	public void setVideoData(String did, final byte[] videoBuffer, int h264Data, int length, int w, int h, int timestamp, int videoFPS, int timestampAbs) {
		// currentDid is set in goPlayActivity before nextHandler changes strDID, so frames from
		// the new camera are accepted during the switch.
		if (!did.equalsIgnoreCase(strDID) && !did.equalsIgnoreCase(currentDid)) {
			return;
		}
		
		if (progress.isShown()) {
			ppHandler.obtainMessage().sendToTarget();
		}
		Message msg = new Message();
		// Byte count for the speed and traffic totals.
		msg.obj = length;
		speedHandler.sendMessage(msg);

		Message msg1 = new Message();
		Bundle b = new Bundle();
		b.putInt("width", w);
		b.putInt("height", h);
		msg1.setData(b);
		vgaHandler.sendMessage(msg1);

		// The first frame stops the retry loop in timeHandler.
		if (!isInit) {
			isInit = true;
			timeHandler.removeMessages(0);
		}

		if (needInit) {
			needInit = false;
			if (h264Data == 1) {
				cameraType = "64";
			} else {
				cameraType = "0";
			}
		}
		// h264Data 1 marks an H.264 frame; anything else takes the JPEG path below.
		if (h264Data == 1) {
			LogTools.print(SystemVer.supportVR60(currentDid, getSystemVer(currentDid)) + "---------------------------------");
			
			// Firmware without VR support uses the plain GL surface; VR firmware uses the fisheye
			// renderer.
			if (!SystemVer.supportVR93(currentDid, getSystemVer(currentDid)) && !SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
				if (videoSurfaceView.getVisibility() == View.GONE) {
					Message msg0 = viewHandler.obtainMessage();
					msg0.what = 2;
					msg0.sendToTarget();
				}
				// Frames that arrive before the renderer exists are dropped.
				if (mGLFRenderer == null) {
					return;
				}
				// The renderer is resized only when the frame size changes, as after a resolution
				// switch.
				if (mVideoWidth != w || mVideoHeight != h) {
					mGLFRenderer.setViewSize(w, h);
					mGLFRenderer.update(w, h);
					mVideoWidth = w;
					mVideoHeight = h;
				}

				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videoBuffer;
				frame.width = w;
				frame.height = h;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;
				// The buffer goes to the renderer with the pixel count w * h.
				mGLFRenderer.update(videoBuffer, w * h);
			} else {
				if (vrSurfaceView.getVisibility() == View.GONE) {
					Message msg0 = viewHandler.obtainMessage();
					msg0.what = 1;
					msg0.sendToTarget();
				}
				
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videoBuffer;
				frame.width = w;
				frame.height = h;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;
				
				FisheyeRenderer.update(videoBuffer, w, h, length);
			}
		} else {
			// A JPEG frame is dropped while the previous one is still being decoded, so the queue
			// cannot grow.
			if(!bDisplayFinished){
				return;
			}
			bDisplayFinished = false;
			Message msg0 = new Message();
			Bundle b0 = new Bundle();
			b0.putInt("len", length);
			msg0.obj = videoBuffer;
			msg0.setData(b0);
			msg0.what = 2;
			videoHandler.sendMessage(msg0);
		}

		// Recording from this callback applies only to cameraType "0". The time is (timestamp -
		// videotime) * 1000 + timestampAbs: a base of 100, timestamp 103 and timestampAbs 250 give
		// 3250 ms.
		if (isTakeVideo && videoRecorder != null && cameraType.equals("0")) {
			if (videotime == -1) {
				videotime = timestamp;
			}
			videoRecorder.VideoRecordData(2, videoBuffer, w, h, (int) ((timestamp - videotime) * 1000 + timestampAbs));
		}
	}

	/**
	 * Forwards raw H.264 frames during a recording, with the same relative time as setVideoData.
	 */
	@Override
	public void callBackH264Data(String did, byte[] h264Frame, int type, int size, int videoFPS, int videoWidth, int timestamp, int timestampAbs) {
		if (isTakeVideo) {
			if (videotime == -1) {
				videotime = timestamp;
			}
			if (videoRecorder != null) {
				videoRecorder.VideoRecordData(type, h264Frame, size, 0, (int) ((timestamp - videotime) * 1000 + timestampAbs));
			}
		}
	}
	
	/**
	 * The snapshot source depends on cameraType: the last JPEG bitmap for "0", otherwise an RGB565
	 * copy of the last H.264 frame.
	 */
	private Bitmap getCameraSnapshot() {
		if (cameraType.equals("0")) {
			return bmp;
		}
		else
		{
			return getH264Snapshot();
		}
	}
	
	/**
	 * Converts the last H.264 frame to RGB565 through PPPManager and copies it into a new bitmap
	 * of the frame size. It returns null before any frame or for a zero size.
	 */
	private Bitmap getH264Snapshot() {
		if (null == mDisplayFrame) {
			return null;
		}
		int w = mDisplayFrame.width;
		int h = mDisplayFrame.height;
		
		if (w * h <= 0) {
			return null;
		}
		PPPManager mgr = PPPManager.shareInstance();
		ByteBuffer bb = mgr.getRgb565(mDisplayFrame);
		
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.copyPixelsFromBuffer(bb);
		
		return bitmap;
	}
	////////////////////// 预置点功能逻辑 ////////////////////////////////////////////////

	// 设置预置点逻辑
	private void setPositionPicture(int type) {
		// 获取并缩放位图
		bitmap = scaleBitmap(getCameraSnapshot());
		if (bitmap == null) {
			return;
		}
		savePicToSDcard(bitmap, 1, type);

	}

	/**
	 * Scales to one fifth of the screen, using height/5 over the frame width and width/5 over the
	 * frame height. A 1280 by 720 frame on a 1080 by 1920 screen gives 384 / 1280 = 0.3 and 216 /
	 * 720 = 0.3, a 384 by 216 thumbnail. Null in gives null out.
	 */
	public Bitmap scaleBitmap(Bitmap origin) {
		if (origin == null) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		int newwidth = getWindowManager().getDefaultDisplay().getWidth() / 5;
		int newheight = getWindowManager().getDefaultDisplay().getHeight() / 5;
		Log.i("info", "缩放尺寸" + newwidth + "////" + newheight);
		Matrix matrix = new Matrix();
		float scaleHeight = (float) newheight / width;
		float scaleWidth = (float) newwidth / height;
		matrix.postScale(scaleHeight, scaleWidth);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	/**
	 * Minute-level timestamp, used for picture names, recording names and database grouping.
	 */
	private String getStrDate() {
		Date nowTime = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = df.format(nowTime);
		return strDate;
	}

	/**
	 * Writes a JPEG at quality 50. fileId 0 is a user picture in DCIM/Camera named
	 * "<date>_<n><did>.jpg", where n is one more than the pictures already in the database for
	 * that minute, so with two there it is 3; it is logged, announced and scanned. fileId 1 is a
	 * preset picture "<did>_<slot>.jpg" under EyeCloud/preset whose path goes to preferences.
	 */
	private void savePicToSDcard(Bitmap photo, int fileId, int type) {
		// 加锁保存
		synchronized (this) {
			// Locks on the activity so two saves cannot pick the same serial number.
			if (photo != null) {
				String strDate = getStrDate();
				
				dbUtil.open();
				Cursor cursor = dbUtil.queryVideoOrPictureByDate(strDID, strDate, "picture");

				Log.d("info", "takepicture cursor.size:" + cursor.getCount());

				int seri = cursor.getCount() + 1;

				Log.d("info", "takepicture seri:" + seri);
				Log.d("info", "takepicture strDate:" + strDate);
				cursor.close();
				dbUtil.close();

				FileOutputStream outputStream = null;
				try {
					File dir = null;
					// Only fileId 0 and 1 set a folder.
					if (fileId == 0) {
						dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
					} else if (fileId == 1) {
						dir = new File(Environment.getExternalStorageDirectory(), "/EyeCloud/preset");
					}

					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = null;
					if (fileId == 0) {
						file = new File(dir, strDate + "_" + seri + strDID + ".jpg");
					} else if (fileId == 1) {
						file = new File(dir, strDID + "_" + type + ".jpg");
					}
					// Errors from here on are logged, and the finally block still closes the
					// stream.
					outputStream = new FileOutputStream(file);

					if (photo.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
						outputStream.flush();

						Log.d("tag", "takepicture success");
						if (fileId == 0) {

							dbUtil.open();
							dbUtil.createVideoOrPic(strDID, file.getAbsolutePath(), "picture", strDate);
							dbUtil.close();

							String data = file.getAbsolutePath();
							String time = data.substring(data.lastIndexOf("/") + 1);
							final String time0 = time.substring(0, 10);

							// runOnUiThread lets the toasts show whichever thread saved the
							// picture.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(ICameraPlayActivity.this, getResources().getString(R.string.ptz_takepic_ok), 500).show();
									Toast.makeText(ICameraPlayActivity.this, getResources().getString(R.string.success_save_to_sd), 500).show();
								}
							});

							// Asks the media scanner to index the file so it shows up in the
							// gallery.
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri uri = Uri.parse("file://" + file.getAbsolutePath());
							intent.setData(uri);
							sendBroadcast(intent);

							if (null != bitmap && !bitmap.isRecycled()) {
								Log.i("info", "拍照回收");
								bitmap.recycle();
							}
						} else {
							savePresetBitmap(file.getAbsolutePath(), type);
						}
					}
				} catch (Exception ex) {
					Log.d("tag", "exception:" + ex.getMessage());
					ex.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Preset picture paths are stored in the "<did>_preset" file under "<did>_<slot>".
	 */
	private void savePresetBitmap(String path, int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putString(strDID + "_" + type, path).commit();
	}

	private String getPresetBitmap(int type) {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		String path = spp.getString(strDID + "_" + type, null);
		return path;
	}

	/**
	 * True when any of slots 1 to 5 has a stored path. The preset dialog shows its Edit button
	 * only then.
	 */
	private boolean hasPresetBitmap() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		for (int i = 1; i <= 5; i++) {
			if (spp.getString(strDID + "_" + i, null) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stored resolution choice per DID. getPresetResolution returns 2 when none is stored.
	 */
	private void savePresetResolution(int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "_resolution", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putInt(strDID, type).commit();
	}

	private int getPresetResolution() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_resolution", ICameraPlayActivity.MODE_PRIVATE);
		int path = spp.getInt(strDID, 2);
		return path;
	}

	/**
	 * Audio mode saved by finish and read in onCreate. getTalkOrListener returns 0 when none is
	 * stored.
	 */
	private void saveTalkOrListener(int type) {
		SharedPreferences sp1 = ICameraPlayActivity.this.getSharedPreferences(strDID + "TalkOrListener", ICameraPlayActivity.MODE_PRIVATE);
		sp1.edit().putInt(strDID, type).commit();
	}

	private int getTalkOrListener() {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "TalkOrListener", ICameraPlayActivity.MODE_PRIVATE);
		int path = spp.getInt(strDID, 0);
		return path;
	}

	/**
	 * Putting null removes the key in SharedPreferences, so the slot counts as empty. The picture
	 * file stays on disk.
	 */
	private void changeLocalPresetToNull(int type) {
		SharedPreferences spp = ICameraPlayActivity.this.getSharedPreferences(strDID + "_preset", ICameraPlayActivity.MODE_PRIVATE);
		spp.edit().putString(strDID + "_" + type, null).commit();
	}

	/**
	 * True when a path is stored for the slot. The file itself is not checked here.
	 */
	private boolean queraPresetBitmap(int type) {
		String path = getPresetBitmap(type);
		if (path != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Queues one received audio chunk, framed with its size and a start code, only while the
	 * player runs; otherwise the chunk is dropped.
	 */
	@Override
	public void setAudioData(byte[] imagebuf, int size) {
		if (!audioPlayer.isAudioPlaying()) {
			return;
		}
		CustomBufferHead head = new CustomBufferHead();
		CustomBufferData data = new CustomBufferData();
		head.length = size;
		head.startcode = 0x00FF00FF;
		data.head = head;
		data.data = imagebuf;
		AudioBuffer.addData(data);
	}

	/**
	 * Turns a fling into a PTZ move. The larger axis decides, it must exceed 50 px, and more than
	 * 100 px on the other axis picks a diagonal. From (300,200) to (100,260) the x change of 200
	 * wins, and 60 px of y is not enough for a diagonal, so move2Right runs. When the picture is
	 * zoomed, PTZ moves only where getOffset allows, and the zoomed picture pans by a quarter of
	 * the distance.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (isMutiPoint) {
			return false;
		}
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		float subx = x1 > x2 ? x1 - x2 : x2 - x1;
		float suby = y1 > y2 ? y1 - y2 : y2 - y1;
		if (subx > suby) {
			if (x1 > x2 && subx > 50) {
				Log.d("tag", "向右");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(suby) > 100 & y2 - y1 > 0) {
							move2UpRight();
						} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
							move2LowerRight();
						} else {
							move2Right();
						}
					}
					// The pan is a quarter of the swipe: 200 px moves the view by 50.
					mGLFRenderer.screenMove((int) (subx / 4), 1);// 屏幕向右移动,右边的显示出来,图像向左
				} else {
					if (Math.abs(suby) > 100 & y2 - y1 > 0) {
						move2UpRight();
					} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
						move2LowerRight();
					} else {
						move2Right();
					}
				}

			} else if (x1 < x2 && subx > 50) {
				Log.d("tag", "向左");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(suby) > 100 & y2 - y1 > 0) {
							move2UpLeft();
						} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
							move2LeftLower();
						} else {
							move2Left();
						}
					}
					mGLFRenderer.screenMove((int) (subx / 4), 2);// 屏幕向左移动,左边的显示出来，图像向右
				} else {
					if (Math.abs(suby) > 100 & y2 - y1 > 0) {
						move2UpLeft();
					} else if (Math.abs(suby) > 100 & y2 - y1 < 0) {
						move2LeftLower();
					} else {
						move2Left();
					}
				}

			}
		} else {
			if (y1 > y2 && suby > 50) {
				Log.d("tag", "向下");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(subx) > 100 & x2 - x1 > 0) {
							move2LowerRight();
						} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
							move2LeftLower();
						} else {
							move2Down();
						}
					}
					mGLFRenderer.screenMove((int) (suby / 4), 3);// 屏幕向下移动,上面的显示出来，图像向上
				} else {
					if (Math.abs(subx) > 100 & x2 - x1 > 0) {
						move2LowerRight();
					} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
						move2LeftLower();
					} else {
						move2Down();
					}
				}
			} else if (y1 < y2 && suby > 50) {
				Log.d("tag", "向上");
				if (mGLFRenderer.getZoom()) {
					if (mGLFRenderer.getOffset()) {
						if (Math.abs(subx) > 100 & x2 - x1 > 0) {
							move2UpRight();
						} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
							move2UpLeft();
						} else {
							move2Up();
						}
					}
					mGLFRenderer.screenMove((int) (suby / 4), 4);// 屏幕向上移动,下面的显示出来，图像向下
				} else {
					if (Math.abs(subx) > 100 & x2 - x1 > 0) {
						move2UpRight();
					} else if (Math.abs(subx) > 100 & x2 - x1 < 0) {
						move2UpLeft();
					} else {
						move2Up();
					}
				}
			}

		}
		return false;
	}

    /**
     * Sends PTZ command 6 with a short arrow animation, then hides the arrow. On VR firmware no
     * command is sent and the arrow is hidden.
     */
    public void move2Right() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgRight.setVisibility(View.GONE);
            return;
        }
        // Recorded so onDestroy sends the commands it sends after any move.
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 6);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgRight.setBackgroundResource(vstc.eye4zx.client.R.drawable.down_image);
        imgRight.startAnimation(tAnimation);
        imgRight.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 4 with the left arrow; VR firmware only hides the arrow.
     */
    public void move2Left() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgLeft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 4);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgLeft.setBackgroundResource(vstc.eye4zx.client.R.drawable.right_image);
        imgLeft.startAnimation(tAnimation);
        imgLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 0 with the up arrow; VR firmware only hides the arrow.
     */
    public void move2Up() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgUp.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 0);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgUp.setBackgroundResource(vstc.eye4zx.client.R.drawable.up_image);
        imgUp.startAnimation(tAnimation);
        imgUp.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 2 with the down arrow; VR firmware only hides the arrow.
     */
    public void move2Down() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgDown.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 2);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgDown.setBackgroundResource(vstc.eye4zx.client.R.drawable.left_image);
        imgDown.startAnimation(tAnimation);
        imgDown.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 91 with the upper-right arrow; VR firmware only hides the arrow.
     */
    public void move2UpRight() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgupright.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 91);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgupright.setBackgroundResource(vstc.eye4zx.client.R.drawable.upper_right);
        imgupright.startAnimation(tAnimation);
        imgupright.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 93 with the lower-right arrow; VR firmware only hides the arrow.
     */
    public void move2LowerRight() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgdownright.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 93);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgdownright.setBackgroundResource(vstc.eye4zx.client.R.drawable.low_right);
        imgdownright.startAnimation(tAnimation);
        imgdownright.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 90 with the imgdownleft view; VR firmware only hides that view.
     */
    public void move2UpLeft() {

        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgdownleft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 90);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgdownleft.setBackgroundResource(vstc.eye4zx.client.R.drawable.upper_left);
        imgdownleft.startAnimation(tAnimation);
        imgdownleft.setVisibility(View.INVISIBLE);
    }

    /**
     * PTZ command 92 with the imgupleft view; VR firmware only hides that view.
     */
    public void move2LeftLower() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgupleft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 92);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgupleft.setBackgroundResource(vstc.eye4zx.client.R.drawable.left_lower);
        imgupleft.startAnimation(tAnimation);

        imgupleft.setVisibility(View.INVISIBLE);
    }

    /**
     * A tap within 500 ms of the last single tap is a double tap and zooms the GL view. Otherwise
     * the tap waits 500 ms and acts only if no double tap came: taps at 0 and 300 ms zoom once,
     * and the first tap's delayed check sees the flag and does nothing.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (isMutiPoint) {
            return false;
        }
        long tCurrentTime = System.currentTimeMillis();

        if (tCurrentTime - lastDown < 500L) {

            isDoubleClick = true;
        } else {
            isDoubleClick = false;
            // Only single taps move lastDown, so a third tap within 500 ms of the first one also
            // counts as a double tap.
            lastDown = tCurrentTime;
        }

        if (isDoubleClick) {
            mGLFRenderer.screenDoubleClick();
        } else {

            // While the slot or cruise panel is open, single taps do nothing.
            if (isTopBottom) {
                return false;
            }

            // A tap with the resolution popup open only closes it.
            if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
                resolutionPopWindow.dismiss();
                return false;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDoubleClick) {
                            singleTagUp();
                        }
                    }
                }, 500);
            }
        }
        return false;
    }

    /**
     * In landscape a single tap opens the overlay with the four actions, the zoom and focus panels
     * and the preset or cruise buttons, or closes it if it is open. In portrait, once video has
     * arrived, it toggles the bottom bar.
     */
    private void singleTagUp() {

        LogTools.e("onSingleTapUp***" + isTopBottom);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (showFuntion_rlt.getVisibility() == View.GONE) {
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
                    resolutionPopWindow.dismiss();
                }
                isSiteLongClick = false;
                setLandFuntion();
                land_funtiontop.setVisibility(View.VISIBLE);
                land_funtiontop.setBackgroundResource(vstc.eye4zx.client.R.drawable.carema_play_land_top);
                land_funtionbottom.setVisibility(View.VISIBLE);
                land_funtionbottom.setBackgroundResource(vstc.eye4zx.client.R.drawable.carema_play_land_bottom);
                LogTools.e("isTakeVideo***" + isTakeVideo);
                if (isTakeVideo) {
                    takevide_circle_botton_l.setVisibility(View.VISIBLE);
                    takevide_circle_botton_l.startAnimation(flashAnimation);
                    llt_video_tip.setVisibility(View.GONE);
                } else {
                    llt_video_tip.setVisibility(View.GONE);
                    takevide_circle_botton_l.setVisibility(View.GONE);
                    takevide_circle_botton_l.clearAnimation();
                }
                close_llt.setVisibility(View.GONE);
                land_move_tip_llt.setVisibility(View.GONE);
                showControlLOS();
                // With preset support both landscape PTZ buttons stay hidden; otherwise only the
                // slot button shows.
                if (SystemVer.supportPreset(strDID, getSystemVer(strDID))) {
                    iv_land_move.setVisibility(View.GONE);
                    iv_land_site.setVisibility(View.GONE);
                } else {
                    iv_land_move.setVisibility(View.GONE);
                    iv_land_site.setVisibility(View.VISIBLE);
                }
                LogTools.e("takevide_circle_botton_l***" + takevide_circle_botton_l.getVisibility());
                LogTools.e("llt_video_tip***" + llt_video_tip.getVisibility());
            } else {
                if (isTakeVideo) {
                    llt_video_tip.setVisibility(View.VISIBLE);
                } else {
                    llt_video_tip.setVisibility(View.GONE);
                }
                takevide_circle_botton_l.setVisibility(View.GONE);
                funtionViewBgGone();
            }

        } else {
            if (isCanTouch) {
                showTop(false, true);
            }
        }
    }

    /**
     * 竖屏功能布局显示和隐藏
     */

    private void showTop(boolean isShow, boolean animation) {

        LogTools.e("showTop" + isShowingTop);
        if (isShowingTop) {
            isShowingTop = false;
            if (video_botton.getVisibility() != View.GONE) {
                video_botton.setVisibility(View.GONE);
            } else {
                video_botton.setVisibility(View.VISIBLE);
            }
        } else {
            isShowingTop = true;
            if (isTakeVideo) {
                llt_video_tip.setVisibility(View.VISIBLE);
            } else {
                llt_video_tip.setVisibility(View.GONE);
            }

            if (video_botton.getVisibility() != View.GONE) {

                video_botton.setVisibility(View.GONE);
            } else {
                video_botton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示功能按钮
     */
    private void showControlLOS() {

        if (type_zoom == 1) {
            layout_land_right.setVisibility(View.VISIBLE);
            layout_land_right.setAnimation(showAnim);
        } else {
            layout_land_right.setVisibility(View.GONE);
        }
        LogTools.e("isSupportFocus***" + SystemVer.isSupportFocus(strDID, getSystemVer(strDID))
                + "strDID**" + strDID + "***" + getSystemVer(strDID));
        if (SystemVer.isSupportFocus(strDID, getSystemVer(strDID))) {
            layout_land_left.setVisibility(View.VISIBLE);
            layout_land_left.setAnimation(showAnim);
        } else {
            layout_land_left.setVisibility(View.GONE);
        }
    }

    /**
     * Stops what the camera is doing before the activity leaves: the stream, running tours and a
     * running recording. It also releases the shutter sound, ignoring any error from the player.
     */
    private void closeThisActivity() {

        startPPPPLiveHandler.sendEmptyMessage(0);
        if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
            resolutionPopWindow.dismiss();
        }
        if (isUpDown) {
            NativeCaller.PPPPPTZControl(strDID, 27);
            isUpDown = false;
        }
        if (isLeftRight) {
            NativeCaller.PPPPPTZControl(strDID, 29);
            isLeftRight = false;
        }
        if (isTakeVideo) {
            NativeCaller.RecordLocal(strDID, "", 0);
        }

        try {
            if (sensorMediaPlayer != null) {
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back runs the same cleanup as the back buttons and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeThisActivity();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加预置位
     */
    private void addPreset(int addno) {

        setPositionPicture(addno);
        if (addno == 1) {
            NativeCaller.PPPPPTZControl(strDID, 30);
        } else if (addno == 2) {
            NativeCaller.PPPPPTZControl(strDID, 32);
        } else if (addno == 3) {
            NativeCaller.PPPPPTZControl(strDID, 34);
        } else if (addno == 4) {
            NativeCaller.PPPPPTZControl(strDID, 36);
        } else if (addno == 5) {
            NativeCaller.PPPPPTZControl(strDID, 38);
        }
    }

    /**
     * 确定替换预置位对话框
     *
     * @param postion 预置位
     */

    private void showPresetDialog(final int postion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ICameraPlayActivity.this);
        builder.setMessage(getResources().getString(R.string.replacepresent))
                .setPositiveButton(getResources().getString(R.string.str_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                changeLocalPresetToNull(postion);
                                // The landscape slot grid is refreshed only when the overlay is
                                // open.
                                if (showFuntion_rlt.getVisibility() == View.VISIBLE) {
                                    mLandFuntionAdapter.notifyDataSetChanged();
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * 展示分辨率选择窗口
     */
    private void showResolutionPopWindow() {

        if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
            return;
        }

        if (cameraType.equals("0")) {
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    vstc.eye4zx.client.R.layout.land_setting_jpegpicpx, null);
            TextView tv_vag = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_jpeg_qvga);
            TextView tv_hvga = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_jpeg_vga);
            ImageView iv_close = (ImageView) contentView.findViewById(vstc.eye4zx.client.R.id.land_setting_vga_close);

            // In the JPEG layout, any stored value other than 0 highlights the VGA choice.
            if (getPresetResolution() == 0) {
                tv_vag.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else {
                tv_hvga.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            }
            tv_vag.setOnClickListener(this);
            tv_hvga.setOnClickListener(this);
            iv_close.setOnClickListener(this);

            resolutionPopWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            resolutionPopWindow.showAtLocation((View) findViewById(vstc.eye4zx.client.R.id.camera_play), Gravity.CENTER, 0, 0);
            resolutionPopWindow.setOutsideTouchable(true);
        } else if (cameraType.equals("64") || cameraType.equals("65")) {
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    vstc.eye4zx.client.R.layout.land_setting_picpx, null);
            TextView tv_hd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_vga);
            TextView tv_qhd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_middle);
            TextView tv_fhd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_max);
            ImageView iv_close = (ImageView) contentView.findViewById(vstc.eye4zx.client.R.id.land_setting_px_close);

            tv_qhd.setOnClickListener(this);
            tv_fhd.setOnClickListener(this);
            tv_hd.setOnClickListener(this);
            iv_close.setOnClickListener(this);

            if (getPresetResolution() == 1) {
                tv_fhd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else if (getPresetResolution() == 2) {
                tv_qhd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else if (getPresetResolution() == 4) {
                tv_hd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            }
            resolutionPopWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            resolutionPopWindow.showAtLocation((View) findViewById(vstc.eye4zx.client.R.id.camera_play), Gravity.CENTER, 0, 0);
            resolutionPopWindow.setOutsideTouchable(true);
        }
    }

    /*** 初始化麦克风 */
    private void initMicrophone() {

        // The recorder reports microphone data to AudioRecordData of this activity.
        customAudioRecorder = new CustomAudioRecorder(this, this);
    }

    /**
     * Sends microphone chunks to the camera while talking is on; empty chunks are skipped.
     */
    @Override
    public void AudioRecordData(byte[] data, int len) {

        if (bAudioRecordStart) {
            if (len > 0) {
                NativeCaller.PPPPTalkAudioData(strDID, data, len);
            }
        }
    }

    /**
     * Replaces the DID's entry with a new one-key map, so only the latest flag is kept for that
     * DID.
     */
    void addAudioRecord(String key, String data) {

        if (audiorecodlist.size() != 0) {
            if (audiorecodlist.containsKey(strDID)) {
                audiorecodlist.remove(strDID);
            }
        }
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put(key, data);
        audiorecodlist.put(strDID, maps);

    }

    /**
     * Restores bAudioRecordStart from the static map for the current DID. Without an entry, the
     * field keeps its value.
     */
    void getAudioRecord() {

        if (audiorecodlist.containsKey(strDID)) {
            Map<Object, Object> maps = audiorecodlist.get(strDID);
            if (maps.containsKey(audiostart)) {
                if (maps.get(audiostart).equals("true")) {
                    bAudioRecordStart = true;
                } else {
                    bAudioRecordStart = false;
                }
            }
        }
    }

    /**
     * Stores isMcriophone for the current DID as "true" or "false", replacing any earlier entry.
     */
    void addMicrophone(String key, String data) {

        if (phonelist.size() != 0) {
            if (phonelist.containsKey(strDID)) {
                phonelist.remove(strDID);
            }
        }
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put(key, data);
        phonelist.put(strDID, maps);

    }

    /**
     * Restores isMcriophone from the static map for the current DID.
     */
    void getMicrophone() {

        if (phonelist.containsKey(strDID)) {
            Map<Object, Object> maps = phonelist.get(strDID);
            if (maps.containsKey(mcriophone)) {
                if (maps.get(mcriophone).equals("true")) {
                    isMcriophone = true;
                } else {
                    isMcriophone = false;
                }
            }
        }
    }

	/**
	 * The recorder that receives frames during local recording.
	 */
	public void setVideoRecord(VideoRecorder videoRecorder) {
		this.videoRecorder = videoRecorder;
	}

    /**
     * Stores the listening flag for the current DID, replacing any earlier entry.
     */
    void addTalking(String tag, String adding) {
        if (talklist.size() != 0) {
            if (talklist.containsKey(strDID)) {
                talklist.remove(strDID);
            }
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(tag, adding);
        talklist.put(strDID, map);
    }

    /**
     * Stores bAudioStart for the current DID, replacing any earlier entry.
     */
    void addAudioStart(String tag, String adding) {
        if (audiostartlist.size() != 0) {
            if (audiostartlist.containsKey(strDID)) {
                audiostartlist.remove(strDID);
            }
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(tag, adding);
        audiostartlist.put(strDID, map);
    }

    /**
     * Restores bAudioStart from the static map for the current DID.
     */
    void getAudioStart() {
        if (audiostartlist.containsKey(strDID)) {
            Map<Object, Object> map = audiostartlist.get(strDID);
            if (map.containsKey(audio)) {
                if (map.get(audio).equals("true")) {
                    bAudioStart = true;
                } else {
                    bAudioStart = false;
                }
            }
        }
    }

    /**
     * Clears old chunks before playback starts, then asks the camera for audio. The lock keeps
     * start and stop from overlapping.
     */
    private void StartAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(strDID);
        }
    }

    /**
     * Stops playback and the camera's audio, and hides the portrait listening indicator.
     */
    private void StopAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStop();
            NativeCaller.PPPPStopAudio(strDID);
            v_listener_tip.setVisibility(View.GONE);
            if (v_listener_animation.isRunning()) {
                v_listener_animation.stop();
            }
        }
    }

    /**
     * Same stop for a given DID, without touching the indicators.
     */
    private void StopAudio(String str) {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(str);
        }
    }

    /**
     * Starts the microphone and the camera's talk channel; nothing happens without a recorder.
     */
    private void StartTalk() {
        if (customAudioRecorder != null) {
            Log.i("info", "startTalk");
            customAudioRecorder.StartRecord();
            NativeCaller.PPPPStartTalk(strDID);
        }
    }

    private void StopTalk() {
        if (customAudioRecorder != null) {
            Log.i("info", "stopTalk");
            customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(strDID);
        }
    }

    /**
     * Frees the recorder. nextHandler creates a new one afterwards when switching cameras.
     */
    private void releaseTalk() {
        if (customAudioRecorder != null) {
            customAudioRecorder.releaseRecord();
            Log.i("info", "releaseTalk");
        }
    }

    /**
     * Toggles talking with listening as the fallback. While listening, it stops listening, sets
     * isAutoListener and starts talking. While talking, it stops, and listening resumes if
     * isAutoListener is set. Otherwise talking starts. Listen then talk, then talk again, ends
     * back on listening.
     */
    private void goMicroPhone() {
        if (!isTalking) {
            if (bAudioRecordStart) {
                Log.d("tag", "停止说话");
                land_caremaplay_talktip.setVisibility(View.GONE);
                if (land_talk_animaition.isRunning()) {
                    land_talk_animaition.stop();
                }
                isMcriophone = false;
                bAudioRecordStart = false;
                addMicrophone(mcriophone, "false");
                addAudioRecord(audiostart, "false");
                isAutoTalk = false;

                StopTalk();
                if (isAutoListener) {
                    goAudio();
                }
            } else {
                Log.d("tag", "开始说话");
                // The landscape talk indicator shows only in landscape; portrait shows the state
                // through the grid icons.
                if (isLandOrPort) {
                    land_caremaplay_talktip.setVisibility(View.VISIBLE);
                    if (land_talk_animaition != null) {
                        land_talk_animaition.start();
                    }
                }
                isMcriophone = true;
                bAudioRecordStart = true;
                addMicrophone(mcriophone, "true");
                addAudioRecord(audiostart, "true");
                StartTalk();
            }
        } else {
            Log.d("tag", "停止 对讲 开始说话");
            isTalking = false;
            bAudioStart = false;
            addTalking(talk, "false");
            addAudioStart(audio, "false");
            isAutoListener = true;
            StopAudio();
            if (isLandOrPort) {
                land_caremaplay_talktip.setVisibility(View.VISIBLE);
                if (land_talk_animaition != null) {
                    land_talk_animaition.start();
                }
            }
            isMcriophone = true;
            bAudioRecordStart = true;
            addMicrophone(mcriophone, "true");
            addAudioRecord(audiostart, "true");
            StartTalk();
        }
    }

    /**
     * 点击耳朵
     */
    private void goAudio() {
        if (!isMcriophone) {
            if (bAudioStart) {
                Log.d("tag", "没有声音");
                if (isLandOrPort) {
                    land_caremaplay_listenertip.setVisibility(View.GONE);
                    if (land_listener_animaition.isRunning()) {
                        land_listener_animaition.stop();
                    }
                } else {
                    v_listener_tip.setVisibility(View.GONE);
                    if (v_listener_animation.isRunning()) {
                        v_listener_animation.stop();
                    }
                }
                isTalking = false;
                bAudioStart = false;
                addTalking(talk, "false");
                addAudioStart(audio, "false");
                // A listen stopped by the user does not come back after a later talk ends.
                isAutoListener = false;

                StopAudio();
                if (isAutoTalk) {
                    goMicroPhone();
                }

            } else {
                Log.d("tag", "有声");
                if (isLandOrPort) {
                    land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                    if (land_listener_animaition != null) {
                        land_listener_animaition.start();
                    }
                } else {
                    v_listener_tip.setVisibility(View.VISIBLE);
                    if (v_listener_animation != null) {
                        v_listener_animation.start();
                    }
                }
                isTalking = true;
                bAudioStart = true;
                addTalking(talk, "true");
                addAudioStart(audio, "true");
                StartAudio();
            }
        } else {
            Log.d("tag", "停止 说话 开始对讲");
            isMcriophone = false;
            bAudioRecordStart = false;
            addMicrophone(mcriophone, "false");
            addAudioRecord(audiostart, "false");
            isAutoTalk = true;
            StopTalk();
            isTalking = true;
            bAudioStart = true;
            if (isLandOrPort) {
                land_caremaplay_listenertip.setVisibility(View.VISIBLE);
                if (land_listener_animaition != null) {
                    land_listener_animaition.start();
                }
            } else {
                v_listener_tip.setVisibility(View.VISIBLE);
                if (v_listener_animation != null) {
                    v_listener_animation.start();
                }
            }
            addTalking(talk, "true");
            addAudioStart(audio, "true");
            StartAudio();
        }
    }

    /**
     * 点击耳朵
     **/
    private void goAudio1() {
        if (!ismicro) {
            StartAudio();
            ismicro = true;
        } else {
            StopAudio();
            ismicro = false;
        }
    }

    /**
     * Camera parameter reports are only logged here.
     */
    @Override
    public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram, int mode) {
        Log.i("info", "did:" + did + ",resolution:" + resolution + ",brightness:" + brightness + ",contrast:" + contrast
                + ",hue:" + hue + "saturation:" + saturation + "flip:" + flip + ",fram:" + fram + ",mode:" + mode);
    }

    /**
     * Resolution for the JPEG layout, sent as camera control 0.
     */
    protected void setResolution(int resolution) {
        Log.d("info", "setResolution resolution:" + resolution);
        NativeCaller.PPPPCameraControl(strDID, 0, resolution);
    }

	protected void setResolutionh264(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, resolution);
	}

	/**
	 * Reports for another camera are ignored. recordPlan becomes the sdHandler message code, so 0,
	 * 1 and 2 pick an SD label and unlisted values the default label.
	 */
	@Override
	public void callBack_RecordSchParams(String did, int recordPlan, int recordTimelen, int recordSize) {
		if (did != null && strDID != null) {
			if (did.equals(strDID)) {
				Message message = new Message();
                message.obj = did;
				message.what = recordPlan;
				sdHandler.sendMessage(message);
			}
		}

	}
	@Override
	public void CallBack_DatetimeParams(String did, int p1, int p2, int p3,
                                        String remote) {
		Log.i("info", "timeback:" + p1);
	}

	/**
	 * Resolution for the H.264 layout, sent as camera control 16. For type 65 the value is also
	 * saved as the multistream value.
	 */
	protected void setResolutionh(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(strDID, 16, resolution);
		if (cameraType65.equals("65")) {
			setMultiStreamValue(strDID, "" + resolution);
		}
	}

	/**
	 * The volume command (9) is sent once, when the user lets go of the seek bar, with its 0 to 30
	 * value.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int mp =  seekBar.getProgress();
		Log.i("info", "progress:" + mp);
		if(seekBar.getId() == vstc.eye4zx.client.R.id.mp3_progress){
			NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=9&param="+mp+"&loginuse="+camerauser+"&loginpas="+pwd,1);
			mp3Bean.setVolume(String.valueOf(mp));
		}
	}

    /**
     * Status notices (type 0) for the shown camera go to cameraStatusHandler. Status 2 also
     * schedules a stream restart after one second, and removing the pending one first means a
     * burst of notices restarts only once.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (did.equals(strDID)) {
            if (type == 0) {
                Message mDeviceOnLineHandler = cameraStatusHandler.obtainMessage();
                mDeviceOnLineHandler.what = param;
                mDeviceOnLineHandler.sendToTarget();
            }
            if (type == 0 && param == 2) {
                Log.e("vst", "PPPPMsgNotify   restartstream");
                reStartStreamHandler.removeMessages(1);
                reStartStreamHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

	/**
	 * The four portrait actions. The click handlers match items by their label text, so these
	 * strings tie each item to its action.
	 */
	private void setProtFuntion() {
		prot_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_listener));

		prot_CaremaDes.add(pic);
		prot_CaremaDes.add(video);
		prot_CaremaDes.add(talk);
		prot_CaremaDes.add(listener);
	}

	/**
	 * Toolbar items: the four actions, then the preset item when the firmware lacks preset
	 * support, then music and light for MP3 firmware, which also starts status polling and shows
	 * the temperature.
	 */
	private void setProtCameraTool(){
		if(tool_CaremaDes != null && tool_CaremaDes.size() > 0){
			tool_CaremaDes.clear();
		}
		tool_CaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_listener));
		CaremaDes preset = new CaremaDes(
				getResources().getString(R.string.yuntai),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_preset));
		CaremaDes music = new CaremaDes(
				getResources().getString(R.string.mp3_control),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_music));
		CaremaDes light = new CaremaDes(
				getResources().getString(R.string.mp3_light),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_music));

		tool_CaremaDes.add(pic);
		tool_CaremaDes.add(video);
		tool_CaremaDes.add(talk);
		tool_CaremaDes.add(listener);
		if(!SystemVer.supportPreset(strDID,getSystemVer(strDID))){
			tool_CaremaDes.add(preset);
		}

		if(SystemVer.isMP3Ver(currentDid,getSystemVer(currentDid))){
			Log.e("vst",currentDid);
			isBack = false;
            Thread mThread = new Thread(new Getmap3Thread());
            mThread.start();
			tempValue.setVisibility(View.VISIBLE);
			tool_CaremaDes.add(music);
			tool_CaremaDes.add(light);
		}else{
			tempValue.setVisibility(View.GONE);
		}
	}

	/**
	 * The four actions in the landscape overlay. The adapter keeps the item icons, since
	 * isUpdateBitmap is true.
	 */
	private void setLandFuntion() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes pic = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_pic));
		CaremaDes video = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_video),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_video));
		CaremaDes talk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_talk));
		CaremaDes listener = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_listen),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_listener));

		mCaremaDes.add(pic);
		mCaremaDes.add(video);
		mCaremaDes.add(talk);
		mCaremaDes.add(listener);

		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,true);
		funGridView.setNumColumns(4);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(false);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));
	}

	/**
	 * The two cruise items in the landscape overlay.
	 */
	private void setLandMove() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes move_x = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_move));
		CaremaDes move_y = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_vertical_cruise),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_prot_move));

		mCaremaDes.add(move_x);
		mCaremaDes.add(move_y);

		// Only two cruise items, so two columns.
		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,true);
		funGridView.setNumColumns(2);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(false);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));
	}

	/**
	 * The five preset slots. With isUpdateBitmap false the adapter shows each slot's saved
	 * picture, and long presses can clear a slot.
	 */
	private void setLandSite() {
		if(mCaremaDes != null && mCaremaDes.size() > 0){
			mCaremaDes.clear();
		}
		mCaremaDes = new ArrayList<CaremaDes>();

		CaremaDes get1 = new CaremaDes(
				getResources().getString(R.string.get1),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get2 = new CaremaDes(
				getResources().getString(R.string.get2),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get3 = new CaremaDes(
				getResources().getString(R.string.get3),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get4 = new CaremaDes(
				getResources().getString(R.string.get4),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));
		CaremaDes get5 = new CaremaDes(
				getResources().getString(R.string.get5),
				getResources().getDrawable(vstc.eye4zx.client.R.drawable.caremaplay_land_siteset));

		mCaremaDes.add(get1);
		mCaremaDes.add(get2);
		mCaremaDes.add(get3);
		mCaremaDes.add(get4);
		mCaremaDes.add(get5);

		mLandFuntionAdapter = new LandFuntionAdapter(
				ICameraPlayActivity.this, mCaremaDes,false);
		funGridView.setNumColumns(5);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(0));
		funGridView.setLongClickable(true);
		funGridView.setOnItemLongClickListener(this);
		funGridView.setOnItemClickListener(new MyonItemClick(mCaremaDes));
	}
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    /**
     * Portrait grid clicks, dispatched by label, then a redraw so the icons and animations follow
     * the new flags.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaremaDes des = prot_CaremaDes.get(position);
        if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
            takePictureHandler.sendEmptyMessage(0);
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
            LogTools.e("prot---goTakeVideo");
            goTakeVideo();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
            goMicroPhone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
            goAudio();
        }
        mProtFuntionAdapter.notifyDataSetChanged();
    }

    /**
     * A long press on a slot with a picture asks to clear it. It is consumed even when nothing
     * happens, and ignored outside the slot panel.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.isSiteLongClick) {
            return true;
        }
        switch (position) {
            case 0:
                if (queraPresetBitmap(1)) {
                    this.showPresetDialog(1);
                }

                break;
            case 1:
                if (queraPresetBitmap(2)) {
                    this.showPresetDialog(2);
                }

                break;
            case 2:
                if (queraPresetBitmap(3)) {
                    this.showPresetDialog(3);
                }

                break;
            case 3:
                if (queraPresetBitmap(4)) {
                    this.showPresetDialog(4);
                }

                break;
            case 4:
                if (queraPresetBitmap(5)) {
                    this.showPresetDialog(5);
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Closes the talk dialog when the recorder reports no data.
     */
    @Override
    public void AudioNoData() {
        if (this.talkDialog != null && this.talkDialog.isShowing()) {
            this.talkDialog.dismiss();
        }
    }

    /**
     * Wraps the renderer's GL texture in a SurfaceTexture and a Surface and listens for its
     * frames. Errors leave both fields unset without a report.
     */
    public void glViewCreated(int texture) {
        try {
            mSurfaceTexture = new SurfaceTexture(texture);
            mSurface = new Surface(mSurfaceTexture);
            mSurfaceTexture.setOnFrameAvailableListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the fisheye renderer's automatic cruise.
     */
    public void StartCruise() {

        FisheyeRenderer.StartCruise();
    }

    /**
     * Stops the fisheye renderer's automatic cruise.
     */
    public void StopCruise() {

        FisheyeRenderer.StopCruise();
    }

    /**
     * Starts the fade-out and hides the overlay at once, together with both side panels.
     */
    private void funtionViewBgGone() {
        showFuntion_rlt.startAnimation(funtionDownAnimation);
        showFuntion_rlt.setVisibility(View.GONE);
        layout_land_right.setVisibility(View.GONE);
        layout_land_left.setVisibility(View.GONE);
    }

    // 1 播放提示音，2 停止
    public void sensorAlarmSound(final int what) {
        // A player is created only when none exists, so it plays once until message 2 releases it.
        if (what == 1) {
            if (sensorMediaPlayer == null) {
                sensorMediaPlayer = MediaPlayer.create(ICameraPlayActivity.this, vstc.eye4zx.client.R.raw.cutpic);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                    }
                });
                sensorMediaPlayer.setLooping(false);
                sensorMediaPlayer.start();
            }
        }
        // Stop and release errors are ignored, and a failed release can leave the field set.
        try {
            if (what == 2) {
                if (sensorMediaPlayer != null) {
                    sensorMediaPlayer.stop();

                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clicks on an item's icon in the landscape overlay take the same actions as clicks on the
     * grid item. Talk and listen also hide the other mode's landscape indicator first.
     */
    private void setFunImageView(CaremaDes des) {
        isTopBottom = false;
        if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
            takePictureHandler.sendEmptyMessage(0);
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
            goTakeVideo();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
            if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE) {
                land_caremaplay_listenertip.setVisibility(View.GONE);
            }
            goMicroPhone();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
            if (land_caremaplay_talktip.getVisibility() == View.VISIBLE) {
                land_caremaplay_talktip.setVisibility(View.GONE);
            }
            goAudio();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.get1))) {
            // A slot with a picture is recalled with PTZ 31 + 2 * (slot - 1) and the overlay
            // closes. An empty slot is saved and the grid redrawn to show its new picture.
            if (queraPresetBitmap(1)) {
                NativeCaller.PPPPPTZControl(this.strDID, 31);
                funtionViewBgGone();
            } else {
                addPreset(1);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get2))) {
            if (queraPresetBitmap(2)) {
                NativeCaller.PPPPPTZControl(this.strDID, 33);
                funtionViewBgGone();
            } else {
                addPreset(2);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get3))) {
            if (queraPresetBitmap(3)) {
                NativeCaller.PPPPPTZControl(this.strDID, 35);
                funtionViewBgGone();
            } else {
                addPreset(3);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get4))) {
            if (queraPresetBitmap(4)) {
                NativeCaller.PPPPPTZControl(this.strDID, 37);
                funtionViewBgGone();
            } else {
                addPreset(4);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get5))) {
            if (queraPresetBitmap(5)) {
                NativeCaller.PPPPPTZControl(this.strDID, 39);
                funtionViewBgGone();
            } else {
                addPreset(5);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise))) {
            goHoriTour();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise))) {
            goVertTour();
            funtionViewBgGone();
        }
    }

    /**
     * Firmware version stored per DID in "system_firm", or "0" when none is stored.
     */
    private String getSystemVer(String did) {
        SharedPreferences share = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = share.getString(did, "0");
        return ver;
    }

    private boolean getIsPreset(String deviceId, String ver) {
        boolean isPreset = false;
        String function = "0";
        String[] temp = ver.split("\\.");
        if (temp.length == 4) {
            function = temp[1];
            int num = Integer.parseInt(function);
            if (num == 3 || num == 63) {
                isPreset = true;
            }
        }
        return isPreset;
    }

    /**
     * Switches to the camera at poi in the list. A running recording is stopped first, and the
     * same camera only shows a toast. Statuses 0, 1, 2, 8 and 9 stop the current stream and hand
     * the entry to nextHandler; 5, 6 and 7 show a toast; any other status starts a new P2P
     * session.
     */
    public void goPlayActivity(int poi, int istwoDevice) {

        if (isTakeVideo) {
            goTakeVideo();
        }
        final Map<String, Object> content = listAdapter.getItemContent(poi);
        this.OnlinePos = poi;
        LogTools.e("---" + content.toString());
        if (content == null)
            return;
        if (reInputPwdDialog != null) {
            if (reInputPwdDialog.isShowing()) {
                reInputPwdDialog.dismiss();
            }
        }

        String name = (String) content.get("camera_name");
        String did = (String) content.get("cameraid");
        String user = (String) content.get("camera_user");
        String pwd = (String) content.get("camera_pwd");
        int type = (Integer) content.get("camera_type");
        int ztype = (Integer) content.get("camera_type_zoom");
        int status = (Integer) content.get("pppp_status");

        if (strDID.equals(did)) {
            toastHandler.sendEmptyMessage(3);
            return;
        }
        currentDid = did;
        if (status == 2 || status == 0 || status == 1 || status == 8 || status == 9) {
            startPPPPLiveHandler.sendEmptyMessage(0);
            // Removes a switch that is still pending, so only the last chosen camera is opened.
            nextHandler.removeCallbacksAndMessages(null);
            progress.setVisibility(View.VISIBLE);
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putInt("online", 1);
            bd.putString("did", did);
            bd.putString("name", name);
            bd.putString("user", user);
            bd.putString("pwd", pwd);
            bd.putInt("status", status);
            msg.setData(bd);
            // Sent through the handler so the switch runs after the current UI event.
            nextHandler.sendMessageDelayed(msg, 1);
        } else if (status == 6) {
            toastHandler.sendEmptyMessage(0);
        } else if (status == 7) {
            toastHandler.sendEmptyMessage(1);
        } else if (status == 5) {
            toastHandler.sendEmptyMessage(2);
        } else {
            LogTools.e("startp2p");
            toastHandler.sendEmptyMessage(4);
            if (status == 5 || status == 6 || status == 3 || status == 7) {
                DualauthenticationUtils.stopPPPPAuto(did);
            }
            DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
        }
    }

    /**
     * Second-level timestamp for the .tmp snapshot names.
     */
    private String getVideoDate() {
        Date dt = new Date();
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");// 通过设置的patter来裁切时间
        String strDate = matter1.format(dt);
        Log.d("tag", "record strDate:" + strDate);
        return strDate;
    }

    /**
     * Opens the preset sheet at the bottom, as wide as the screen, closing an open one first.
     */
    private void showPresetDialog(Context context) {
        if (this.presetDialog != null && this.presetDialog.isShowing()) {
            this.presetDialog.dismiss();
        }

        this.presetDialog = new PresetDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        WindowManager.LayoutParams lp = this.presetDialog.getWindow().getAttributes();
        this.presetDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.presetDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.presetDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;

        this.presetDialog.show();
    }

    /**
     * Opens the music sheet at the bottom, as wide as the screen, with the same window type in
     * both branches.
     */
    private void showMusicDialog(Context context) {
        if (this.musicDialog != null && this.musicDialog.isShowing()) {
            this.musicDialog.dismiss();
        }

        this.musicDialog = new MusicDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        if (!MIUIUtils.isMIUI()) {
            this.musicDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
        } else { // 小米
            this.musicDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
        }
        WindowManager.LayoutParams lp = this.musicDialog.getWindow().getAttributes();
        this.musicDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.musicDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.musicDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;

        this.musicDialog.show();
    }

    /**
     * Opens the push-to-talk sheet at the bottom, as wide as the screen. Its constructor starts
     * listening if it is off.
     */
    private void showTalkDialog(Context context) {
        if (this.talkDialog != null && this.talkDialog.isShowing()) {
            this.talkDialog.dismiss();
        }

        this.talkDialog = new TalkDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        WindowManager.LayoutParams lp = this.talkDialog.getWindow().getAttributes();
        this.talkDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.talkDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.talkDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;
        this.talkDialog.show();
    }

    /**
     * Saves a JPEG at quality 50 under EyeCloud/video as "<yyyy-MM-dd_HH_mm_ss>_<did>.tmp". Errors
     * are logged, and the stream is always closed.
     */
    private synchronized void saveVideoTmp(Bitmap bmp, int width, int height) {
        if (bmp == null)
            return;
        FileOutputStream fos = null;
        try {
            File path = new File(Environment.getExternalStorageDirectory(), "EyeCloud/video");
            if (!path.exists()) {
                path.mkdirs();
            }
            String strImgPath = getVideoDate() + "_" + strDID + ".tmp";
            File imagePath = new File(path, strImgPath);

            fos = new FileOutputStream(imagePath);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                fos.flush();
            } else {
                LogTools.e("bmp not-ok");
            }

        } catch (Exception e) {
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

    /**
     * Shows a slot's saved picture, with the delete badge when edit mode is on. A slot with no
     * path gets the placeholder. A path whose file is missing or undecodable leaves the view as it
     * was, which can be a picture from a recycled view.
     */
    private void updatePresetBitmap(ImageView iv, int position, boolean isCamerServer, ImageView iv2) {
        String path = getPresetBitmap(position);
        if (path != null) {
            File sdcardFile = new File(path);
            if (sdcardFile.exists()) {
                Drawable draw = Drawable.createFromPath(path);
                if (draw != null) {
                    iv.setBackgroundDrawable(draw);
                    if (isCamerServer) {
                        iv2.setVisibility(View.VISIBLE);
                    } else {
                        iv2.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            iv.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.bg_videopic_cruise));
            iv2.setVisibility(View.GONE);
        }
    }

    /**
     * Applies three images and three text colours in one call.
     */
    private void setBgShow(ImageView iv1, int bgResource1, ImageView iv1_img, int img1, ImageView iv2, int bgResource2, TextView tv, int color1, TextView tv1, int color2, TextView tv2, int color3) {
        iv1.setImageResource(bgResource1);
        iv1_img.setImageResource(img1);
        iv2.setImageResource(bgResource2);
        tv.setTextColor(color1);
        tv1.setTextColor(color2);
        tv2.setTextColor(color3);
    }

    @Override
    public void setCallBackTransCMDString(String did, String reslut) {

    }

    /**
     * The report's DID may come wrapped in quotes, so they are stripped before the compare. For
     * the shown camera, the four sensor values are cut from the report and passed to
     * mp3statusHandler; for another DID only isBayback is cleared.
     */
    @Override
    public void babyCallInterface(String did, String values) {
        boolean isMp3Device = strDID.equalsIgnoreCase(did.replaceAll("\"", ""));
        if (isMp3Device) {
            String temp = MyStringUtils.spitValue(values, "current_temp=");
            String rh = MyStringUtils.spitValue(values, "current_rh=");
            String curren_power = MyStringUtils.spitValue(values, "current_power=");
            String current_charge = MyStringUtils.spitValue(values, "current_charge=");

            mp3Bean.setCurrent_temp(temp);
            mp3Bean.setCurrent_rh(rh);
            mp3Bean.setCurrent_power(curren_power);
            mp3Bean.setCurrent_charge(current_charge);
            Message msg = mp3statusHandler.obtainMessage();
            Bundle bd = new Bundle();
            bd.putString("current_temp", mp3Bean.getCurrent_temp());
            bd.putString("current_rh", mp3Bean.getCurrent_rh());
            bd.putString("current_power", mp3Bean.getCurrent_power());
            bd.putString("current_charge", mp3Bean.getCurrent_charge());
            msg.setData(bd);
            mp3statusHandler.sendMessage(msg);
        } else {
            this.isBayback = false;
        }
    }

    @Override
    public void tfCardPlay(String did, byte[] info, int length, int state, final int sec, int channel, int progress, float size, float staplay_time) {

    }

    @Override
    public void tfCardRecord(String did, float value, int state) {

    }

    @Override
    public void closeOldCameraPlayDao() {

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void CallBackGetStatus(String did, String status, int channel) {

    }

    @Override
    public void onPlayState(int code) {

    }

    @Override
    public void onPlayStart() {

    }

	/**
	 * Hold-to-talk dialog. Opening it starts listening when that is off.
	 */
	public class TalkDialog extends Dialog {
		private TextView cancel;
		private Context ctxt;
		private AnimationDrawable _animaition;

		public TalkDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
			// bAudioStart false means listening is off, so goAudio starts it.
			if (!bAudioStart) {
				goAudio();
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.v_talk_view);
			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel calls goAudio once, which turns listening off when it is on, then
					// closes the dialog.
					goAudio();
					if (talkDialog != null && talkDialog.isShowing()) {
						talkDialog.dismiss();
					}
				}
			});
			ImageView animaition = (ImageView) findViewById(vstc.eye4zx.client.R.id.taling);

			animaition.setBackgroundResource(vstc.eye4zx.client.R.drawable.v_talk_ainm);
			animaition.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					// Pressing calls goAudio then goMicroPhone: listening stops and talking
					// starts. Releasing calls goMicroPhone then goAudio: talking stops and
					// listening starts again. Returning true keeps the release coming to this
					// view.
					switch (ev.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						_animaition.start();
						goAudio();
						goMicroPhone();
						break;
					case MotionEvent.ACTION_UP:
						// The release acts only while the press animation runs, that is, after a
						// matching press.
						if (_animaition.isRunning()) {
							_animaition.stop();
							goMicroPhone();
							_animaition.start();
							_animaition.stop();
							goAudio();
						}

						break;
					}
					return true;
				}
			});
			// Assigned after the listener is set, but before any touch can reach it.
			_animaition = (AnimationDrawable) animaition.getBackground();
			_animaition.setOneShot(false);
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);

		}
	}

	/**
	 * Music control sheet. It registers itself for refrash, starts status polling, and points the
	 * activity's player fields at its own views, so later reports update this dialog.
	 */
	public class MusicDialog extends Dialog implements UpdateMp3Interface {
		private GridView preserView;
		private FinePresetAdapter mFinePresetAdapter;
		private TextView cancel;
		private Context ctxt;

		public MusicDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.play_camera_dialog_mp3);

			ICameraPlayActivity.setupdateMp3Interface(this);
			isBack = false;
			new Thread(new Getmap3Thread()).start();
			// Replaces the activity's fields with the dialog's views; mp3statusHandler and onClick
			// then work on these.
			mp3play_pause = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_play_pause);
			mp3previous = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_previous);
			mp3next = (ImageView) findViewById(vstc.eye4zx.client.R.id.mp3_next);
			mp3_seekBar = (SeekBar) findViewById(vstc.eye4zx.client.R.id.mp3_progress);
			mp3_seekBar.setOnSeekBarChangeListener(ICameraPlayActivity.this);
			mp3_seekBar.setMax(30);
			mp3play_pause.setOnClickListener(ICameraPlayActivity.this);
			mp3previous.setOnClickListener(ICameraPlayActivity.this);
			mp3next.setOnClickListener(ICameraPlayActivity.this);
			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (musicDialog != null && musicDialog.isShowing()) {
						musicDialog.dismiss();
					}
				}
			});
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);
		}

		/**
		 * Shows the play or pause image for status 1 or any other value, and moves the volume bar.
		 */
		@Override
		public void refrash(int status,int seekbarPgr) {
			LogTools.e("seek"+seekbarPgr+status);
			if (status ==1) {
				mp3play_pause.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_play_normal);
			} else {
				mp3play_pause.setBackgroundResource(vstc.eye4zx.client.R.drawable.mp3_pause_normal);
			}
			mp3_seekBar.setProgress(seekbarPgr);
		}
	}

	/**
	 * Preset sheet: five slots that recall or save a preset, three tour and cruise buttons, and an
	 * Edit button that toggles delete badges.
	 */
	public class PresetDialog extends Dialog {
		private GridView preserView;
		private FinePresetAdapter mFinePresetAdapter;
		private TextView cancel;
		// Preset预置
		private FrameLayout vertical_frame;
		private FrameLayout horizontal_frame;
		private FrameLayout cruise_frame;
		private ImageView vertical_iv;
		private ImageView horizontal_iv;
		private ImageView cruise_iv;
		private TextView vertical_tv;
		private TextView horizontal_tv;
		private TextView cruise_tv;

		// Edit
		private TextView edit_delete;

		private Context ctxt;

		public PresetDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(vstc.eye4zx.client.R.layout.v_presetview);
			preserView = (GridView) findViewById(vstc.eye4zx.client.R.id.preset_view);
			mFinePresetAdapter = new FinePresetAdapter(ICameraPlayActivity.this, this);
			preserView.setAdapter(mFinePresetAdapter);
			preserView.setNumColumns(5);

			preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					if (queraPresetBitmap(position + 1)) {// 判断所选的位置是否有缓存的预置位，不论当前是否处于编辑模式
						if (position == 0) {
							NativeCaller.PPPPPTZControl(strDID, 31);// 发送预置点命令
						} else if (position == 1) {
							NativeCaller.PPPPPTZControl(strDID, 33);// 发送预置点命令
						} else if (position == 2) {
							NativeCaller.PPPPPTZControl(strDID, 35);// 发送预置点命令
						} else if (position == 3) {
							NativeCaller.PPPPPTZControl(strDID, 37);// 发送预置点命令
						} else if (position == 4) {
							NativeCaller.PPPPPTZControl(strDID, 39);// 发送预置点命令
						}
					} else {
						addPreset(position + 1);// 在当前位置添加预置位
					}
					if (!hasPresetBitmap()) { // 如果不存在预置位图片，Edit应该变成隐藏状态
						edit_delete.setVisibility(View.GONE);
					} else {
						edit_delete.setVisibility(View.VISIBLE);
					}
					// Any slot tap also leaves edit mode.
					deleteFlag = false;
					if (mFinePresetAdapter != null) {
						mFinePresetAdapter.notifyDataSetChanged();
					}
				}
			});

			cancel = (TextView) this.findViewById(vstc.eye4zx.client.R.id.cancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presetDialog != null && presetDialog.isShowing()) {
						presetDialog.dismiss();
					}
				}
			});

			// 巡航
			vertical_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.vertical_iv);
			horizontal_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.horizontal_iv);
			cruise_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.cruise_iv);
			vertical_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.vertical_tv);
			horizontal_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.horizontal_tv);
			cruise_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.cruise_tv);

			vertical_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.vertical_frame);
			vertical_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goVertTour();
				}
			});

			horizontal_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.horizontal_frame);
			horizontal_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goHoriTour();
				}
			});
			cruise_frame = (FrameLayout) findViewById(vstc.eye4zx.client.R.id.cruise_frame);
			cruise_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same cruise toggle as the landscape cruise label.
					if (!isStartPresetCruise) {
						if (cruiseCount != 0) {
							cruiseCount = 0;
						}
						isStartPresetCruise = true;
						presetHandler.postDelayed(cruiseRunnable, 500);
					} else {
						isStartPresetCruise = false;
					}
					if (land_movetip.getVisibility() == View.VISIBLE) {
						land_movetip.setVisibility(View.GONE);
					}
					if (prot_movetip.getVisibility() == View.VISIBLE) {
						prot_movetip.setVisibility(View.GONE);
					}
				}
			});
			// Edit
			edit_delete = (TextView) findViewById(vstc.eye4zx.client.R.id.edit_delete);
			if (!hasPresetBitmap()) { // 如果不存在预置位图片，Edit应该变成隐藏状态
				edit_delete.setVisibility(View.GONE);
			} else {
				edit_delete.setVisibility(View.VISIBLE);
			}
			edit_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 切换编辑（删除）模式
					if (!deleteFlag) {
						deleteFlag = true;
					} else {
						deleteFlag = false;
					}
					if (mFinePresetAdapter != null) {
						mFinePresetAdapter.notifyDataSetChanged();
					}
				}
			});
			this.getWindow().setWindowAnimations(
					vstc.eye4zx.client.R.style.AnimationPreview);

		}
	}

	/**
	 * Adapter for the toolbar. The light item picks its icon from isOpen; the others use the icon
	 * of their item.
	 */
	public class CameraToolViewAdapter extends BaseAdapter {
		private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
		private Context mContext;
		private LayoutInflater mInflater;

		public CameraToolViewAdapter(Context context, List<CaremaDes> appList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mCaremaDes = appList;
		}

		@Override
		public int getCount() {
			return mCaremaDes.size();
		}

		@Override
		public Object getItem(int position) {
			return mCaremaDes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						vstc.eye4zx.client.R.layout.activity_cameratool_item, parent, false);
				holder.mImg = (ImageView) convertView
						.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_image);
				holder.mText = (TextView) convertView
						.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mCaremaDes.get(position).getName().equals(getString(R.string.mp3_light))) {
				if (isOpen) {
					holder.mImg.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_light_on));
				} else {
					holder.mImg.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.mp3_light_off));
				}
			} else {
				holder.mImg.setBackgroundDrawable(mCaremaDes.get(position).getBg());
			}
			holder.mText.setText(mCaremaDes.get(position).getName());
			return convertView;
		}

		private class ViewHolder {
			ImageView mImg;
			TextView mText;
		}
	}

	/**
	 * Toolbar clicks, dispatched by label. Talk opens the hold-to-talk dialog instead of toggling,
	 * and preset opens its sheet with edit mode off.
	 */
	private class CameraToolonItemClick implements AdapterView.OnItemClickListener {
		private List<CaremaDes> m_CaremaDes;

		public CameraToolonItemClick(List<CaremaDes> m_CaremaDes) {
			this.m_CaremaDes = m_CaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			CaremaDes mCaremaDes = m_CaremaDes.get(position);
			if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
				showTalkDialog(ICameraPlayActivity.this);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
				goAudio();
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.yuntai))) {
				deleteFlag = false;
				showPresetDialog(ICameraPlayActivity.this);
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.mp3_control))) { 
				showMusicDialog(ICameraPlayActivity.this);// 音响
			} else if (mCaremaDes.getName().equals(getResources().getString(R.string.mp3_light))) {
				if (!isOpen) {
					NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=" + 2000 + "&" + "command=" + 6 + "&loginuse=" + camerauser + "&" + "loginpas=" + pwd, 1);
					mp3Bean.setNightLight("1");
				} else {
					NativeCaller.TransferMessage(currentDid, "trans_cmd_string.cgi?cmd=" + 2000 + "&" + "command=" + 7 + "&loginuse=" + camerauser + "&" + "loginpas=" + pwd, 1);
					mp3Bean.setNightLight("0");
				}
			}
		}
	}

	/**
	 * An environment sensor opens its details screen with the DID, password and MAC. Other devices
	 * open the control screen with position, type, MAC and name.
	 */
	private class RZIDeviceonItemClick implements AdapterView.OnItemClickListener{

		public RZIDeviceonItemClick() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(RziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")){ 
				Intent mIntent = new Intent(ICameraPlayActivity.this, EnvironmentDetailsActivity.class);
				mIntent.putExtra("did", strDID);
				mIntent.putExtra("pwd", pwd);
				mIntent.putExtra("mac", RziInfraredDeviceList.get(position).getdeviceMac());
				startActivity(mIntent);
			}else{
				Intent mIntent = new Intent(ICameraPlayActivity.this, DeviceControlDetailsActivity.class);
				mIntent.putExtra("did", strDID);
				mIntent.putExtra("pwd", pwd);
				mIntent.putExtra("pos", position);
				mIntent.putExtra("type", RziInfraredDeviceList.get(position).type);
				mIntent.putExtra("mac", RziInfraredDeviceList.get(position).mac);
				mIntent.putExtra("name", RziInfraredDeviceList.get(position).name);
				startActivity(mIntent);
			}
		}

	}

	/**
	 * Fixed five-slot adapter for the preset sheet. Slot numbers start at 1, so position 0 is slot
	 * 1.
	 */
	public class FinePresetAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView ic_delete;

			ImageView mImg;

		}

		private Context mContext;

		private LayoutInflater mInflater;

		private PresetDialog presetDialog;

		/**
		 * 构造函数
		 */
		public FinePresetAdapter(Context mContext, PresetDialog presetDialog) {
			this.mContext = mContext;
			this.presetDialog = presetDialog;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// inflate or reuse the preset item view; presets are numbered from 1
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(vstc.eye4zx.client.R.layout.v_preset_item, parent, false);
				holder.mImg = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.id_index_gallery_item_image);
				holder.ic_delete = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.ic_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			updatePresetBitmap(holder.mImg, (position + 1), deleteFlag, holder.ic_delete);

			// Deleting a slot clears its path, redraws the landscape slots if the overlay is open
			// and this grid, and hides Edit when no slot is left.
			holder.ic_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeLocalPresetToNull(position + 1);
					if (showFuntion_rlt.getVisibility() == View.VISIBLE) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
					FinePresetAdapter.this.notifyDataSetChanged();
					if (!hasPresetBitmap()) {
						presetDialog.edit_delete.setVisibility(View.GONE);
					} else {
						presetDialog.edit_delete.setVisibility(View.VISIBLE);

					}
				}
			});
			return convertView;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Landscape overlay clicks, dispatched by label. It also clears isTopBottom so single taps
	 * work again.
	 */
	private class MyonItemClick implements AdapterView.OnItemClickListener {
		private List<CaremaDes> m_CaremaDes = new ArrayList<CaremaDes>();

		public MyonItemClick(List<CaremaDes> CaremaDes) {
			m_CaremaDes = CaremaDes;

		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isTopBottom = false;
			final CaremaDes des = m_CaremaDes.get(position);
			if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
				goMicroPhone();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
				goAudio();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.get1))) {
				// A slot with a picture is recalled with PTZ 31 + 2 * (slot - 1) and the overlay
				// closes. An empty slot is saved with addPreset and the grid redrawn.
				if (queraPresetBitmap(1)) {
					NativeCaller.PPPPPTZControl(strDID, 31);
					funtionViewBgGone();
				} else {
					addPreset(1);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get2))) {

				if (queraPresetBitmap(2)) {
					NativeCaller.PPPPPTZControl(strDID, 33);
					funtionViewBgGone();
				} else {
					addPreset(2);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get3))) {

				if (queraPresetBitmap(3)) {
					NativeCaller.PPPPPTZControl(strDID, 35);
					funtionViewBgGone();
				} else {
					addPreset(3);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get4))) {

				if (queraPresetBitmap(4)) {
					NativeCaller.PPPPPTZControl(strDID, 37);
					funtionViewBgGone();
				} else {
					addPreset(4);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			} else if (des.getName().equals(getResources().getString(R.string.get5))) {

				if (queraPresetBitmap(5)) {
					NativeCaller.PPPPPTZControl(strDID, 39);
					funtionViewBgGone();
				} else {
					addPreset(5);

					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}

			}else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise))) {
				goHoriTour();
				funtionViewBgGone();
			} else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise))) {
				goVertTour();
				funtionViewBgGone();
			}
		}

	}

	/**
	 * Adapter for the landscape overlay. Each icon also gets its own click listener into
	 * setFunImageView. With isUpdateBitmap false, preset slot pictures replace the icons.
	 */
	class LandFuntionAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView num;
			ImageView pic;
		}

		private List<CaremaDes> list;

		private LayoutInflater inflater;

		private ViewHolder holder;

		private boolean isUpdateBitmap;

		public LandFuntionAdapter(Context context, List<CaremaDes> list, boolean isUpdateBitmap) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
			this.isUpdateBitmap = isUpdateBitmap;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(vstc.eye4zx.client.R.layout.land_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(vstc.eye4zx.client.R.id.funtion_name);
				holder.pic = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.funtion_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());
			holder.pic.setBackgroundDrawable(list.get(position).getBg());

			holder.pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setFunImageView(list.get(position));
				}
			});

			holder.pic.setLongClickable(true);

			// Only the slot layout passes false, so only slots load pictures.
			if (!isUpdateBitmap) {
				updateSiteBitmap(holder.pic, position + 1);
			}

			return convertView;
		}

		/**
		 * Sets the slot's saved picture when the path exists on disk and decodes; otherwise the
		 * icon stays.
		 */
		private void updateSiteBitmap(ImageView iv, int site) {
			String pathJpg = getPresetBitmap(site);

			if (pathJpg != null) {
				if (new File(pathJpg).exists()) {
					Drawable d = Drawable.createFromPath(pathJpg);
					if (d != null) {
						iv.setBackgroundDrawable(d);
					}
				}
			}
		}

	}

	/**
	 * Adapter for the portrait grid. Recording shows a blinking dot; talk animates while the
	 * microphone is on and listening is off; listen animates while listening and the microphone is
	 * off.
	 */
	class ProtFuntionAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView pic, point;
			TextView num;

		}

		private List<CaremaDes> list;

		private LayoutInflater inflater;

		private ViewHolder holder;

		public ProtFuntionAdapter(Context context, List<CaremaDes> list) {
			super();
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(vstc.eye4zx.client.R.layout.prot_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(vstc.eye4zx.client.R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.p_icon);
				holder.point = (ImageView) convertView.findViewById(vstc.eye4zx.client.R.id.p_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.num.setText(list.get(position).getName());
			if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
			} else {
				if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_video))) {
					// While recording, the dot blinks and the label takes the theme colour.
					if (isTakeVideo) {
						Log.d("tag", "停止录像");
						holder.point.setVisibility(View.VISIBLE);
						AlphaAnimation alp = new AlphaAnimation(0.1F, 1.1F);

						alp.setDuration(1000);

						alp.setRepeatCount(Animation.INFINITE);

						holder.point.setAnimation(alp);
						holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
					} else {

						holder.point.setVisibility(View.GONE);
						holder.point.clearAnimation();

						holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
					}
					holder.pic.setBackgroundDrawable(list.get(position).getBg());
				} else {
					if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_talk))) {
						try {
							holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.port_talk_nomel);
							// Talk animates only with the microphone on and listening off;
							// otherwise its plain icon and grey label show.
							if (!isTalking) {
								holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.prot_talk_list);
								prot_talk_animaition = (AnimationDrawable) holder.pic.getBackground();
								prot_talk_animaition.setOneShot(false);// 动画循环播放
								if (bAudioRecordStart) {
									Log.d("tag", "停止说话");
									prot_talk_animaition.start();
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
								} else {
									Log.d("tag", "开始说话");
									if (prot_talk_animaition.isRunning()) {
										prot_talk_animaition.stop();
									}
									holder.pic.setBackgroundDrawable(list.get(position).getBg());
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
								}
							} else {
								if (prot_talk_animaition.isRunning()) {
									prot_talk_animaition.stop();
								}
								holder.pic.setBackgroundDrawable(list.get(position).getBg());
								holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
							}
						} catch (Exception e) {
						}
					} else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_listen))) {
						try {
							holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.port_listener_nomel);
							// Listen animates only with listening on and the microphone off;
							// otherwise its plain icon and grey label show.
							if (!isMcriophone) {
								holder.pic.setBackgroundResource(vstc.eye4zx.client.R.drawable.prot_listener_list);
								prot_listener_animaition = (AnimationDrawable) holder.pic.getBackground();
								prot_listener_animaition.setOneShot(false);// 动画循环播放
								if (bAudioStart) {
									prot_listener_animaition.start();
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.theme_color));
								} else {
									if (prot_listener_animaition.isRunning()) {
										prot_listener_animaition.stop();
									}
									holder.pic.setBackgroundDrawable(list.get(position).getBg());
									holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
								}
							} else {
								if (prot_listener_animaition.isRunning()) {
									prot_listener_animaition.stop();
								}
								holder.pic.setBackgroundDrawable(list.get(position).getBg());
								holder.num.setTextColor(getResources().getColor(vstc.eye4zx.client.R.color.color_huise));
							}
						} catch (Exception e) {
						}
					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Fisheye touch handler. A short tap counts towards double taps, release snaps the angle back
	 * into range, two fingers zoom with 180 mode switching, and one finger turns the view or zooms
	 * by drag direction.
	 */
	private class VROnTouchListener implements View.OnTouchListener {

		VROnTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {


			float y = event.getY();
			float x = event.getX();

			if (!isDown)
				isDown = true;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				mode = 1;

				mDownX = event.getX();
				mDownY = event.getY();

				// A press that already has two pointers starts in pinch mode.
				if (event.getPointerCount() == 1) {
					mode = 1;
				}
				if (event.getPointerCount() == 2) {
					mode = 2;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger counts as a pinch only more than 10 px from the first.
				if (caluDist(event) > 10f) {
					mode = 2;
					oldDist = caluDist(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;

				break;

			case MotionEvent.ACTION_UP:
				if (mode == 1) {
					mDownX2 = event.getX();
					// a release close to the press point counts as a click
					if (Math.abs(mDownX - mDownX2) < 6) {
						mDownY2 = event.getY();
						onTouchClick(v);
					}
					// A drag at low zoom set flag 1, so the release restores the initial scale.
					if (flag == 1) {
						FisheyeRenderer.setScaleX(FisheyeRenderer.scaleInitX);
						FisheyeRenderer.setScaleY(FisheyeRenderer.scaleInitY);
						flag = 0;
					}
					// snap the view angle back inside the allowed range
					if (FisheyeRenderer.get180Open() == 0) {
						base = FisheyeRenderer.GetMaxBase();
						Log.e("AAAA:", "ScaleX:" + String.valueOf(FisheyeRenderer.getScaleX())
								+ " base:" + String.valueOf(base));
						float angleY = 0.0f;
						boolean moveY = false;
						if (FisheyeRenderer.getAngleX() > base - 10f) {
							if (FisheyeRenderer.getAngleY() < -base) {
								if (base >= 20f) {
									angleY = -13f;
								} else {
									angleY = -base;
								}
								moveY = true;
							}
							if (FisheyeRenderer.getAngleY() > 20f) {
								if (base >= 20f) {
									angleY = 13f;
								} else {
									angleY = base;
								}
								moveY = true;
							}
							FisheyeRenderer.setAngleIng(base, true, angleY, moveY);
						} else if (FisheyeRenderer.getAngleX() < -base) {
							if (FisheyeRenderer.getAngleY() > base) {
								if (base >= 20f) {
									angleY = 13f;
								} else {
									angleY = base;
								}
								moveY = true;
							}
							if (FisheyeRenderer.getAngleY() < -base) {
								if (base >= 20f) {
									angleY = -13f;
								} else {
									angleY = -base;
								}
								moveY = true;
							}
							FisheyeRenderer.setAngleIng(-base, true, angleY, moveY);
						} else if (FisheyeRenderer.getAngleY() > base) {
							if (base >= 20f) {
								// This also stores 13 in the base field until the next release
								// reloads it.
								base = 13f;
							}
							FisheyeRenderer.setAngleIng(0.0f, false, base, true);
						} else if (FisheyeRenderer.getAngleY() < -base) {
							if (base >= 20f) {
								base = 13f;
							}
							FisheyeRenderer.setAngleIng(0.0f, false, -base, true);
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:

				// Pinch steps need more than 15 px of change. Spreading adds change to both scales
				// while the scale is at most MaxZomm, leaving 180 mode. Closing at or below
				// miniScaleX shrinks further and enters 180 mode below 1.0, or resets to the
				// initial scale when already in it.
				if (mode == 2) {
						float newDist = caluDist(event);
						float ww = newDist - oldDist;
						if (ww == 0.0 || !(Math.abs(ww) > 15f)) {
							break;
						}
							if (ww > 0) {
								if (!(FisheyeRenderer.getScaleX() > MaxZomm)) {
									FisheyeRenderer.setScaleX(FisheyeRenderer.getScaleX()+change);
									FisheyeRenderer.setScaleY(FisheyeRenderer.getScaleY()+change);
									if (FisheyeRenderer.get180Open() != 0) {
										 FisheyeRenderer.set180Open(0);
										 FisheyeRenderer.Open180();
										MaxZomm = 3;
									} else {
										FisheyeRenderer.wheelEvent(ww);
									}
								}
							} else {
								if (FisheyeRenderer.getScaleX() <= FisheyeRenderer.miniScaleX) {
									if (FisheyeRenderer.get180Open() != 1) {
										FisheyeRenderer.setScaleX(FisheyeRenderer
												.getScaleX() - change);
										FisheyeRenderer.setScaleY(FisheyeRenderer
												.getScaleY() - change);
										if (FisheyeRenderer.getScaleX() < 1.0f) {
											FisheyeRenderer.set180Open(1);
											FisheyeRenderer.Open180();
											MaxZomm = 4;
											_clickFlag = 0;
										}
									} else {
										FisheyeRenderer.setScaleX(FisheyeRenderer.scaleInitX);
										FisheyeRenderer.setScaleY(FisheyeRenderer.scaleInitY);
									}
									break;
								}
								// In these two base values, a tempX outside base resets the scale
								// instead of shrinking it.
								if ((tempX > base || tempX < -base)
										&& (base == 3 || base == 1.5)) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.scaleInitX);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.scaleInitY);
									tempX = 0;
									break;
								}
								FisheyeRenderer.setScaleX(FisheyeRenderer
										.getScaleX() - change);
								FisheyeRenderer.setScaleY(FisheyeRenderer
										.getScaleY() - change);
								FisheyeRenderer.wheelEvent(ww);
							}
							// oldDist only advances after an applied step, so small changes add up
							// until one passes 15 px.
							oldDist = newDist;
					} else if (mode == 1) {
						// Above scale 1.0, a drag turns the view by 0.1 per pixel: 50 px to the
						// right adds 5 to the x angle.
						if (FisheyeRenderer.getScaleX() > 1.0f) {
							float dy = y - mPreviousY;
							float dx = x - mPreviousX;
							FisheyeRenderer.MoveAngle(FisheyeRenderer.getAngleX() + 0.1f * dx,
									FisheyeRenderer.getAngleY() + 0.1f * dy);
							flag = 0;


						} else if (FisheyeRenderer.getScaleX() <= 1.0f) {
							if (flag == 0)
								flag = 1;

							mCurrentPosX = event.getX();
							mCurrentPosY = event.getY();

							// At low zoom, with less than 10 px of the other axis: rightward or
							// upward drags shrink towards the initial scale, a downward drag grows
							// by 0.03 per event (0.1 - 0.07) and leaves 180 mode, and leftward
							// drags do nothing.
							if (mCurrentPosX - mDownX > 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {
								if (FisheyeRenderer.getScaleX() >= FisheyeRenderer.scaleInitX) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.getScaleX() - change);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.getScaleY() - change);

								}

							} else if (mCurrentPosX - mDownX < 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {

							} else if (mCurrentPosY - mDownY > 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {
								flag = 2;
								FisheyeRenderer
										.setScaleX(FisheyeRenderer.getScaleX() + change - 0.07f);
								FisheyeRenderer
										.setScaleY(FisheyeRenderer.getScaleY()
												+ change - 0.07f);
								if (FisheyeRenderer.get180Open() != 0) {
									FisheyeRenderer.set180Open(0);
									FisheyeRenderer.Open180();
									MaxZomm = 3;
								}

							} else if (mCurrentPosY - mDownY < 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {


								if (FisheyeRenderer.getScaleX() >= FisheyeRenderer.scaleInitX) {
									FisheyeRenderer
											.setScaleX(FisheyeRenderer.getScaleX() - change);
									FisheyeRenderer
											.setScaleY(FisheyeRenderer.getScaleY() - change);

								}
							}

						}

					}
				break;

			default:

				break;
			}

			// Positions kept for the next drag delta and for the angle turn in selected.
			mPreviousY = y;
			mPreviousX = x;

			// One finger goes to the gesture detector for taps and flings; several fingers are
			// consumed here.
			if (event.getPointerCount() == 1) {


				return gd.onTouchEvent(event);
			} else {

				return true;
			}

		}

	}

	/**
	 * Plain-surface touch handler. Two fingers go to the scale detector, three or more are
	 * consumed, and one goes to the gesture detector for flings and taps.
	 */
	private class generOnTouchListener implements View.OnTouchListener {
		private boolean isMutiPoint = false;

		generOnTouchListener(boolean bFlag) {
			isMutiPoint = bFlag;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isMutiPoint = false;

				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isMutiPoint = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				isMutiPoint = true;
				break;
			default:
				isMutiPoint = false;
				break;
			}
			int p = event.getPointerCount();
			boolean boo = false;
			if (p > 1) {
				if (p == 2) {
					boo = mScaleGestureDetector.onTouchEvent(event);
				} else {
					return true;
				}
			} else {
				boo = gd.onTouchEvent(event);
			}
			return boo;
		}
	};

	/**
	 * Confirm button of the password dialog. An empty entry only shows a toast. Otherwise the new
	 * password goes out by broadcast with option 5 and the old ID, is kept in pwd, and the dialog
	 * closes; no reconnect is started from here.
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

		@Override
		public void onClick(View v) {
			String pwdcom = ((EditText) log.findViewById(vstc.eye4zx.client.R.id.et_edit_pwd))
					.getText().toString().trim();
			Log.d("info", "dialog did:" + did + " user:" + user);
			// The text is trimmed, so blanks alone count as empty.
			if (pwdcom.length() == 0 || pwdcom == null || pwdcom.equals("")) {
				Toast.makeText(ICameraPlayActivity.this,
						getResources().getString(R.string.pwdempty),
						1000).show();
			} else {
				Intent it = new Intent("object.ipcam.client.camerainforeceiver");
				// setPackage limits the broadcast to receivers in this app.
				it.setPackage(getPackageName());
				it.putExtra("camera_name", name);
				it.putExtra("cameraid", did);
				it.putExtra("camera_user", user);
				it.putExtra("camera_pwd", pwdcom);
				it.putExtra("camera_old_id", did);
				it.putExtra("camera_option", 5);
				sendBroadcast(it);
				pwd = pwdcom;
				if (log.isShowing()) {
					log.dismiss();
				}
			}
		}

	}

}
