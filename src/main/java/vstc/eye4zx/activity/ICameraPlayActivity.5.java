package vstc.eye4zx.activity;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import java.util.ArrayList;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.adapter.CameraSeeListViewAdapter;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.MyGridView;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Live view screen for one camera. It holds a fisheye (VR) surface and a plain video surface side
 * by side, plus the landscape and portrait controls, talk and listen, and network status.
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener ,GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {

    private LinearLayout layout_viewpager;

    private GLFrameSurface videoSurfaceView = null;
    private GLFrameSurface vrSurfaceView = null;
    private GLFrameRenderer mGLFRenderer;
    private boolean isMutiPoint = false;
    private LinearLayout progress;
    private TextView sd_state;
    private TextView wifi_mode;
    private ImageView takevide_circle;//录制按钮提示
    private ImageView takevide_circle_botton_l;//录制按钮提示
    private RelativeLayout close_llt;
    private RelativeLayout backllt;
    private TextView ipcam_name;
    private ImageView electricize_state;
    private ImageView electric_quantity_icon;
    private TextView electric_quantity;
    private ImageView temperature_icon;
    private ImageView humidity_icon;
    private TextView tempValue;
    private TextView humidity_value;
    private LinearLayout ll_camerapaly_c;
    private TextView hspeed;
    private TextView speed_bottom;
    private RelativeLayout llt_video_tip;

    private View prot_line_llt;
    private ImageView iv_land_move;
    private ImageView iv_land_site;
    private TextView caremaName;
    private ImageView land_movetip;
    private ImageView prot_movetip;
    private RelativeLayout land_move_tip_llt;
    private TextView land_move_preset_tview;
    private TextView land_move_l_tview;
    private TextView land_move_p_tview;
    private RelativeLayout land_funtiontop;
    private RelativeLayout land_funtionbottom;
    private RelativeLayout showFuntion_rlt;
    private GridView funGridView;
    private RelativeLayout video_botton;
    private int netType = -1;
    private ImageView land_caremaplay_talktip;
    private ImageView land_caremaplay_listenertip;
    private AnimationDrawable land_talk_animaition;
    private AnimationDrawable land_listener_animaition;
    private ImageView v_listener_tip;
    private AnimationDrawable v_listener_animation;
    private ImageView imgDown;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgUp;
    private ImageView imgupright;
    private ImageView imgdownright;
    private ImageView imgupleft;
    private ImageView imgdownleft;
    private ImageView acp_vr_preset_iv;
    private TextView tv_play_set_land_camera_type;
    private TextView vga_tv_port;
    private RelativeLayout layout_top_buttom;
    private RelativeLayout layout_land_right;
    private Chronometer cm_jishi;
    private RelativeLayout layout_land_left;

    private ImageView iv_land_toprot;//竖屏
    private ImageView iv_change;//切换摄像头
    private FrameLayout iv_land_1080p;//画质调节
    private ImageView land_big;// 放大
    private ImageView land_narrow;// 缩小
    private ImageView focus_big;// 对焦
    private ImageView focus_smart;// 智能
    private ImageView connetion_anim_Image;

    private Animation dismissAnim;
    private Animation dismissTopAnim;
    private Animation dissRight;
    private Animation flashAnimation;
    private Animation funtionDownAnimation;
    private Animation funtionUpAnimation;
    private Animation showAnim;
    private Animation showRight;
    private Animation showTopAnim;
    private int hei;
    private int wh;

    private LinearLayout see_llt;
    private MyGridView camera_switch;
    public CameraSeeListViewAdapter mlAdapter = null;
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    private boolean hasSeeCameraList = false;//设备是否处于被查看状态

    private int mDeviceTpye;

    private String strDID = null;
    private String cameraname = null;
    private FisheyeRenderer FisheyeRenderer = null;
    private float mDownX2;
    private float mDownY2;
    private float mPreviousX;
    private float mPreviousY;

    /**
     * Distance between the first two pointers. The event must carry at least two pointers, or
     * getX(1) throws. Example: (0,0) and (3,4) give 5.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Zoom ceiling. selected() sets it to 3 while the 180 view is switched off and back to 4 when
     * it is switched on.
     */
    private int MaxZomm = 4;

    /**
     * 0 or 1. selected() sets it to 1 when it leaves the 180 view and back to 0 when it reopens
     * it, so the drag offset is applied once per switch.
     */
    int _clickFlag = 0;
    /**
     * Taps counted on _lastClieckView since it last changed.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;
    protected MyWinHandler _mHandler = new MyWinHandler();
    private Handler moveHandler;
    private CustomBuffer AudioBuffer;
    private AudioPlayer audioPlayer;

    /**
     * Only a tap on a different view schedules message 100. Repeat taps on the same view only
     * raise _nClickedCount, so within the 300 ms the handler can read how many taps landed.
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
     * Acts only when flag is above 1; a single tap is ignored.
     */
    public void selected(int flag) {

        if (flag > 1) {
            // Leaving the 180 view: the offset from the down point to the previous point is added
            // to the angles at one tenth scale. Example: dx = 50 gives +5 on angle X.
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



    private void initPlayView() {

        vrSurfaceView = (GLFrameSurface) super.findViewById(vstc.eye4zx.client.R.id.vrSurface);
        videoSurfaceView = (GLFrameSurface) super.findViewById(vstc.eye4zx.client.R.id.videoSurface);

        // GLSurfaceView requires the client version to be set before setRenderer, or it throws.
        vrSurfaceView.setEGLContextClientVersion(2);
        // The renderer mode follows a per-device boolean keyed by strDID, default false. If
        // reading it throws, mode 1 is used. mDeviceTpye always mirrors the mode passed in.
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
        // Must follow setRenderer. The VR surface then draws only when a render is requested,
        // while the video surface keeps the default continuous mode.
        vrSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        vrSurfaceView.setOnTouchListener(new VROnTouchListener());
        videoSurfaceView.setOnTouchListener(new generOnTouchListener(isMutiPoint));


        videoSurfaceView.setLongClickable(true);

        vrSurfaceView.setLongClickable(true);
        // Again set before setRenderer on this surface.
        videoSurfaceView.setEGLContextClientVersion(2);

        mGLFRenderer = new GLFrameRenderer(videoSurfaceView, moveHandler);
        videoSurfaceView.setRenderer(mGLFRenderer);
        initRealView();

        takevide_circle = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.takevide_circle);
        takevide_circle_botton_l = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.takevide_circle_botton_l);
        dismissTopAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_top_anim_dismiss);
        showTopAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_top_anim_show);

        showAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_otherset_anim_show);
        dismissAnim = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.ptz_otherset_anim_dismiss);
        showRight = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.right_show);
        dissRight = AnimationUtils.loadAnimation(this, vstc.eye4zx.client.R.anim.right_dismiss);
        flashAnimation = new AlphaAnimation(0.1f, 1.1f);
        flashAnimation.setDuration(1000);
        flashAnimation.setRepeatCount(Animation.INFINITE);
        // Both record indicators share one animation object, so they blink in step.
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
        // The background must be an animation list. The casts below depend on it, and
        // setOneShot(false) makes the frames loop.
        land_caremaplay_talktip.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_talk_list);
        land_caremaplay_listenertip.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_listener_list);
        land_talk_animaition = (AnimationDrawable) land_caremaplay_talktip.getBackground();
        land_talk_animaition.setOneShot(false);
        land_listener_animaition = (AnimationDrawable) land_caremaplay_listenertip.getBackground();
        land_listener_animaition.setOneShot(false);

        v_listener_tip = (ImageView) super.findViewById(vstc.eye4zx.client.R.id.v_listener_tip);
        // Same animation list as the landscape listen tip, but a separate drawable instance per
        // view.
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
        // The initial tag must match the "press_iv"/"normal_iv" values that selected() swaps
        // between.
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
        // The adapter is built only when the device list is shown; otherwise mlAdapter stays null
        // and the panel is hidden.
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
        // 1 means Wi-Fi and -1 no network. Any other value gets the generic network label.
        if (netType == 1) {
            wifi_mode.setText(":" + getResources().getString(R.string.wifi_net));
        } else if (netType == -1) {
            wifi_mode.setText(":" + getResources().getString(R.string.nonet));
        } else {
            wifi_mode.setText(":" + getResources().getString(R.string.net_type));
        }
        cm_jishi= (Chronometer) super.findViewById(vstc.eye4zx.client.R.id.cm_jishi);
        // The plain "%s" format shows only the elapsed time, with no surrounding text.
        cm_jishi.setFormat("%s");
    }
}
