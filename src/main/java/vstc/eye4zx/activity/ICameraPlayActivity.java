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
import vstc.eye4zx.adapter.RziControlAdapter;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.bean.RziInfraredDevice;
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

/**
 * Live view screen for one camera. It holds the connection state, the playback surfaces, gestures,
 * talk and listen, and cruise. Handlers created in field initialisers use the main thread's
 * Looper, so their handleMessage bodies run on the UI thread and may touch views.
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult,
        SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface,
        SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    private static final String TAG = "ICameraPlayActivity";
    private boolean fourFlag;
    private BridgeService mBridgeService;
    private GLFrameSurface videoSurfaceView = null;
    private GLFrameSurface vrSurfaceView = null;
    protected long lastDown = -1;
    private boolean isDoubleClick = false;
    private String cameraType = "0";
    private String cameraType65 = "0";
    private int streamType = 0x03;
    private int nP2PMode = 0x1;

    public static float change = 0.1f;
    public static int deviceType = -1;
    /**
     * Static maps outlive any single instance and are shared by every instance of this activity.
     * They keep their entries across activity recreation until something removes them.
     */
    public static Map<String, Map<Object, Object>> istouchlist = new HashMap<>();
    public static Map<String, Map<Object, Object>> istouchlist1 = new HashMap<>();
    public static Map<String, Map<Object, Object>> talklist = new HashMap<>();
    public static Map<String, Map<Object, Object>> audiostartlist = new HashMap<>();
    public static Map<String, Map<Object, Object>> phonelist = new HashMap<>();
    public static Map<String, Map<Object, Object>> audiorecodlist = new HashMap<>();

    public interface UpdateMp3Interface {
        void refrash(int p0, int p1);
    }

    private List<RziInfraredDevice> RziInfraredDeviceList;
    //横屏分辨率view
    private FrameLayout iv_land_1080p;
    //横屏设置面板
    private RelativeLayout layout_land_right;
    //竖屏底部按钮面板
    private RelativeLayout layout_top_buttom;
    //用flag判断横屏上下面板是否已显示
    private boolean isShowingTop = false;
    private boolean isShowingLandButtom = false;
    //GestureDetector
    private GestureDetector gd = new GestureDetector(this);
    private boolean irStatus = false;
    private LinearLayout layout_viewpager;

    private CustomAudioRecorder customAudioRecorder = null;
    private boolean isTakeVideo = false;
    private boolean isMutiPoint = false;
    private long videotime = 0;
    private int netType = -1;
    private boolean isCanTouch = false;
    private boolean needStartPPPP = true;
    public  boolean needInit = true;

    private List<CaremaDes> mCaremaDes = new ArrayList<>();
    private List<CaremaDes> prot_CaremaDes = new ArrayList<>();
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
    private boolean isplay_mp3 = false;
    private boolean isOpen = false;
    private boolean isBack = false;
    private boolean isBayback = false;

    private boolean isTopBottom = false;
    private boolean isSiteLongClick = false;

    private boolean isAutoTalk = false;
    private boolean isAutoListener = false;
    //点击看的摄像头列表
    public CameraSeeListViewAdapter listAdapter = null;
    public CameraSeeListViewAdapter mlAdapter = null;
    public ArrayList<Map<String, Object>> listItems = new ArrayList<>();
    public static UpdateMp3Interface updateMp3Interface;

    private ShakeListener mShakeListener = null;
    private int OnlinePos = 0;
    private boolean hasSeeCameraList = false;
    private int lastlinePos = 0;

    private Handler presetHandler = new Handler();
    private boolean isStartPresetCruise = false;
    private int cruiseCount = 0;
    private Dialog presetDialog;
    //设备DID
    private String strDID = null;
    private String currentDid = null;
    String dataDid;
    private String pwd = null;
    private String camerauser = null;

    private FisheyeRenderer FisheyeRenderer = null;

    /**
     * The binder registers this activity with BridgeService before any connection step. Status 2
     * skips the P2P handshake and only restarts the stream and reads parameters. Statuses 8 and 9
     * show the wrong-password dialog instead of connecting. Every other status starts the P2P
     * connection as user "admin".
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) iBinder;
            mBridgeService = binder.getBridgeService();
            mBridgeService.setCameraPlayActivity(ICameraPlayActivity.this);
            if (cameraStatus == 2) {
                startPPPPLiveHandler.sendEmptyMessage(1);
                getCameraParams(strDID);
            } else {
                if (cameraStatus != 8 && cameraStatus != 9) {
                    LogTools.LogWe("startp2p");
                    // 连接p2p
                    DualauthenticationUtils.startPPPPAll(ICameraPlayActivity.this, strDID, "admin", pwd);
                } else {
                    showWrongPwdDialog(true);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * what 0 stops the live stream and what 1 starts it. A start is dropped while needStartPPPP is
     * false. getMultiStreamValue must return a decimal integer string, otherwise parseInt throws
     * NumberFormatException on the UI thread.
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
    private int cameraStatus = -1;
    private boolean isDown = false;
    private boolean isSecondDown = false;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    private int mode1 = 0;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    float oldDist1 = 0;
    float base = 1.5f;
    private int flag = 0;
    private int MaxZomm = 4;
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
    /**
     * Matrix.getValues needs exactly 9 slots, one for each cell of the 3x3 matrix.
     */
    private final float[] mMatrixValues = new float[9];
    float baseValue;
    float originalScale;
    private float oldDist;
    private float mDownX;
    private float mDownY;
    private float mDownX2;
    private float mDownY2;

    private boolean orientationFlag;

    private AnimationDrawable v_listener_animation;
    private ImageView prot_movetip;
    private ImageView land_movetip;
    private ImageView v_listener_tip;
    private GridView cameralist_GridView;
    private TextView ipcam_name;

    private Chronometer cm_jishi;
    private ImageView connetion_anim_Image;

    private LinearLayout control_line1, control_line2;
    private GridView camera_tool;
    private MyGridView camera_switch;
    private CameraToolViewAdapter toolAdapter;
    private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;

    public interface VideoRecorder {
        void VideoRecordData(int avChannel, byte[] videoBuffer, int offsize,
                             int nVideoWidth, int nVideoHeight);
    }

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

    private int mDeviceTpye;
    float tempX;
    private int _stream = 1;
    int _clickFlag = 0;
    int _nClickedCount = 0;
    View _lastClieckView = null;
    public static final long DOUBLE_TIME = 500;
    public static final int DOUBLE_CLICKED = 0x0064;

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

    protected MyWinHandler _mHandler = new MyWinHandler();

    /**
     * Two alarm sounds play, in the order 2 then 1, before the frame is grabbed. If no snapshot is
     * available, nothing is saved.
     */
    private Handler takePictureHandler = new Handler() {
        public void handleMessage(Message msg) {
            sensorAlarmSound(2);
            sensorAlarmSound(1);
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
            // Preset n (1..5) is tried at step n-1 with command 31 + 2*(n-1). For example, step 3
            // checks preset 4 and sends 37. A preset without a stored bitmap sends nothing but
            // still uses its 10 s slot.
            if (cruiseCount < 5 && isStartPresetCruise) {
                switch (cruiseCount) {
                    case 0:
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
                // The next step is posted before the counter advances. The run that sees
                // cruiseCount == 5 ends the loop, so a full pass takes five slots, about 50 s.
                presetHandler.postDelayed(this, 10000L);
                cruiseCount++;
                Log.i("info", "333cruiseCount:" + cruiseCount);
            } else {
                Log.i("info", "\u505c\u6b62\u5de1\u822a");
                // Clearing the flag also stops a pass early. The next run falls into this branch
                // whatever the count is.
                isStartPresetCruise = false;
                presetHandler.removeCallbacks(this);
            }
        }
    };
    private boolean isLeftRight = false;
    private boolean isUpDown = false;

    AnimationDrawable animationDrawable;

    private ImageView imgUp;
    private ImageView imgDown;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgupleft;
    private ImageView imgupright;
    private ImageView imgdownleft;
    private ImageView imgdownright;

    private ImageView acp_vr_preset_iv;
    private View prot_control_view;
    private View prot_line_llt;
    private GridView controlView;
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
    private int type_zoom;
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
    private GLFrameRenderer mGLFRenderer = null;
    private PPPManager.VideoFrame mDisplayFrame = null;

    private TextView caremaName;
    private boolean isLandOrPort;
    private Surface mSurface;
    private boolean isUpdateSpeed;
    private boolean isInit = false;
    private boolean bDisplayFinished = true;

    public SurfaceTexture mSurfaceTexture;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public static ICameraPlayActivity instance;

    byte[] h264;
    int frameTime;
    int sessid;
    int size;
    int type;
    int version;
    private int hei;
    private int wh;
    private String cameraname = null;

    private DatabaseUtil dbUtil;
    private LinearLayout progress;
    private String tempvalue = null;
    private String electri = null;
    private String humidity = null;
    private String status = null;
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
    private Bitmap bitmap;
    private Bitmap bmp;
    public double speed;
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
     * Touch input is gated by isCanTouch until the first message here hides the progress view.
     */
    Handler ppHandler = new Handler() {
        public void handleMessage(Message msg) {
            progress.setVisibility(View.GONE);
            isCanTouch = true;
        }
    };
    /**
     * what 1 shows the VR surface and its preset icon and hides the normal surface. what 2
     * reverses this. Other codes change nothing.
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
    public float currentFlow = 0;
    public float countFlow = 0;
    public float monthFlow = 0;
    /**
     * msg.obj must be an Integer byte count. A null obj is ignored and any other type throws
     * ClassCastException. Traffic always adds to currentFlow, but the displayed speed updates only
     * when isUpdateSpeed has been set.
     */
    Handler speedHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj == null)
                return;
            int vi = (Integer) msg.obj;
            sunVideosize += vi;
            // 更新流量信息
            currentFlow += vi;
            if (isUpdateSpeed) {
                isUpdateSpeed = false;
                // The bytes gathered are averaged over 5 seconds. For example, 512000 bytes / 1024
                // / 5 = 100 KB/s. Pattern ".##" drops the leading zero, so 0.5 is shown as
                // ".5KB/s".
                speed = sunVideosize / 1024 / 5;
                DecimalFormat df = new DecimalFormat(".##");
                String strspeed = df.format(speed);
                hspeed.setText(strspeed + "KB/s");
                speed_bottom.setText(strspeed + "KB/s");
                // The accumulator restarts for the next window.
                sunVideosize = 1;
            }
        }

    };

    // 未收到视频时每5秒重新请求一次视频流
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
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

    Handler vgaHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int width = data.getInt("width");
            int height = data.getInt("height");
            // Only a height of exactly 1080 gets a label, for example "1920*1080P". Any other
            // size, including a zero width or height, clears it.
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

}
