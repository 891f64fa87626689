package vstc.eye4zx.mk.cameraplay.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.fisheye.FisheyeC61SRenderer;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.widgts.HorizontalListView;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Camera play screen: wires up the portrait, landscape and pan circle views
 * and sets their listeners and initial state.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    /**
     * Every listener checks this for null, so user actions before a callback is set are dropped.
     */
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    /**
     * Holds -1 until onInitializeView sets the status bar height or the 50 px fallback.
     */
    protected int statusBarHeight1 = -1;
    private String did;
    //视频播放
    protected View videoView;
    protected View privacyView;
    protected View recordIcon;
    protected View recordTimeView;//录像计时布局
    protected Chronometer recordTimer;
    protected View listenIcon;
    protected View shadowTop;
    protected View shadowBottom;
    protected View rziDevLayout;//rzi 设备支持的功能控制框
    private ImageView camera_share;//分享按钮
    protected TextView camera_power;//电池
    private RelativeLayout power_layout;//电池布局
    private ImageView camera_power_in;//电池
    protected TextView cameraStutaTV;//IPC 的状态文件提示。
    private TextView selectQTV3;// 选择分辨率 竖屏
    protected TextView selectQTv1;// 分辨率 横屏
    protected TextView selectQTv2;// 分辨率 横屏
    protected TextView selectQTV;// 选择分辨率 横屏
    private RelativeLayout rl_video_switch_vertical;// 选择分辨率 布局 竖屏
    protected TextView qulityTV;
    protected TextView humidityTv;//湿度
    protected TextView speedTv;//网速
    protected TextView electriTv;//电量
    protected TextView temperatureTv;//温度
    private ImageView camera_human_btn;
    private ImageView fullscreenBtn;
    private Button cruiseBtn;
    private Button picturesBtn;
    private RelativeLayout mul_circle_layout;
    private CircleTickView mMulCircle;
    private View pan_circle_layout;
    private CircleTouchView mCircleTouchView;
    private View circle_function_top;
    private View circle_function_layout;
    private View circle_control_hscrollview;
    private Button circle_take_photo_btn;
    private Button circle_take_video_btn;
    private View circle_take_speak_btn_view;
    private  Button circle_take_speak_btn;
    private Chronometer circle_speak_timer;
    private  Button circle_take_speak_new_btn;
    private Button circle_take_listen_btn;
    private  Button circle_take_pan_btn;
    private  Button circle_take_light_btn;
    private Button circle_take_siren_btn;
    private  Button circle_take_red_btn;
    private HorizontalListView devContolView;
    protected View environmentView;//环境框
    protected View topView;
    protected View cameraFunctionView;
    protected ImageButton takePhotoBtn;//拍摄按钮
    protected ImageButton takeVideoBtn;
    private ImageView play_monile_icon;
    protected TextView play_monile_opetator;

    protected View take_layout_view_ll2;
    protected View takeSpeakBtnView;//单对讲view
    protected ImageButton takeSpeakBtn;
    private Chronometer speakTimer;//单对讲计时
    protected ImageButton takeListenBtn;
    protected View take_layout_view_ll3;
    protected ImageButton takePanBnt;
    protected ImageButton takeLightBtn;
    protected ImageButton takeSirenBtn;
    protected ImageButton takeRedBtn;
    protected View take_layout_view_ll4;

    protected View db1ControlView;//双目门禁控制view
    protected View otherCmaerLayout;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    protected TakePresetView mTakePresetView;
    protected View landView;
    protected TextView titleTv;
    protected ScrollView mControlScrollLayout;
    private MyCameraPlayVideoSurface videoSurfaceView;
    protected View guideView;
    private Handler moveHandler;
    protected View preset_guide_layout;//预置点学习教材
    protected TextView guideTip;
    protected View guideHand;
    private ImageView guideNext;
    private ImageView iv_laser;//激光灯隐藏开关
    private ImageView iv_phone;//双向通话隐藏开关
    private ImageView iv_route;//巡航隐藏开关
    //全景刷新
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private MyPictureCameraSurface myPictureCameraSurface;
    //全景刷新-横屏显示控制
    private ImageView iv_laser_land;//激光灯隐藏开关
    private ImageView iv_route_land;//巡航隐藏开关
    //全景刷新
    private RelativeLayout rl_video_switch;
    protected TextView tv_qvga_super;
    protected TextView tv_qvga;
    protected TextView tv_vga;
    protected TextView tv_lvga;
    protected TextView tv_qvga_super2;
    protected TextView tv_qvga2;
    protected TextView tv_vga2;
    protected TextView tv_lvga2;
    private boolean[] panCtl;//0,1,2,3: 上下左右
    private LinearLayout cameraplay_c38s_land_layout;//视频切换控制布局 横屏显示
    protected View takePicAnimation;//拍照白框动画
    private ImageView imib_progress_iv;
    private PlayProgressBar imib_progress_progress;//磁盘动画
    protected View imib_progress_linear;//磁盘框
    protected TextView imib_progress_tv2;//磁盘文字
    protected View reboot_progress_whole_linear;//全局禁止点击view
    protected View loadingView;//视频连接view
    protected AnimationDrawable loadingAnimation;//loading 动画
    private ImageView loadingImage;
    /**
     * Last zoom multiple sent by the circle; compared with each new tick.
     */
    private int zoomMulCmd;
    private ContentCommon.CHOICE_MULTIPLE choiceMultiple;
    private boolean isListenResume;

    @Override
    public void onInitializeView() {
        // getIdentifier returns 0 when the platform has no such dimen. In that case a fixed 50 px
        // is used, so statusBarHeight1 is never left at -1 after this block.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
        if(resourceId>0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }else {
            statusBarHeight1 = 50;
        }
        //topview
        topView = findViewById(R.id.top_view);
        // The top bar's ids come from the com.pay.library resources, so that layout must be the
        // one supplied there.
        topView.findViewById(com.pay.library.R.id.back_btn).setOnClickListener(this);
        titleTv = (TextView) topView.findViewById(com.pay.library.R.id.title_tv);
        topView.findViewById(com.pay.library.R.id.sub_icon).setOnClickListener(this);
        topView.findViewById(com.pay.library.R.id.sub_icon).setVisibility(View.VISIBLE);
        ((ImageView) topView.findViewById(com.pay.library.R.id.sub_icon)).setImageResource(R.drawable.camera_play_setting_ic);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        findViewById(R.id.yun_btn).setOnClickListener(this);

        videoView = findViewById(R.id.video_layout);
        videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
        // moveHandler must exist before the three surfaces below receive it. All of them report
        // control gestures to this one handler.
        initMoveHandler();
        videoSurfaceView.setControlHandler(moveHandler);
        ///////////////////////////////////////////////全景/////////////////////////////////////////////////////
        mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
        // These calls follow the GLSurfaceView order: the client version is set before
        // setRenderer, and the render mode after it. Mode 0 is RENDERMODE_WHEN_DIRTY, so frames
        // are drawn only when a render is requested.
        mPanoramaView.setEGLContextClientVersion(2);
        mPanoramaView.setControlHandler(moveHandler);
        mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1);
        // Both renderers get the same key, made from did followed by this class's name.
        mFisheyeRenderer.EnableLastOperateRecord(getContext(),did+getClass().getName());
        mPanoramaView.setRenderer(mFisheyeRenderer);
        mPanoramaView.setRenderMode(0);
        mPanoramaView.setFisheyeRenderer(mFisheyeRenderer);
        ///////////////////////////////////////////////全景/////////////////////////////////////////////////////
        ///////////////////////////////////////////////360camera/////////////////////////////////////////////////////
        myPictureCameraSurface = (MyPictureCameraSurface) findViewById(R.id.pictures_surface);
        mFisheyeC61SRenderer = new FisheyeC61SRenderer(myPictureCameraSurface);
        mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(),did+getClass().getName());
        myPictureCameraSurface.setMyRenderer(mFisheyeC61SRenderer);
        myPictureCameraSurface.setControlHandler(moveHandler);
        ///////////////////////////////////////////////360camera/////////////////////////////////////////////////////
        shadowTop = findViewById(R.id.shadow_top);
        play_monile_opetator = (TextView)findViewById(R.id.play_monile_opetator);
        play_monile_icon = (ImageView)findViewById(R.id.play_monile_icon);
        privacyView = findViewById(R.id.privacy_layout);
        recordTimeView = findViewById(R.id.record_time_layout);
        // The record timer layout stays hidden until a recording starts; the icon blink is set up
        // in advance.
        recordTimeView.setVisibility(View.GONE);
        recordIcon = findViewById(R.id.record_icon);
        recordTimer = (Chronometer) findViewById(R.id.record_timer);
        final Animation bgAnim = new AlphaAnimation(0.1f, 1.1f);
        bgAnim.setDuration(1000);
        // -1 is Animation.INFINITE, so the 1 s fade of the record icon loops until it is cleared.
        bgAnim.setRepeatCount(-1); //无限重复
        recordIcon.startAnimation(bgAnim);
        listenIcon = findViewById(R.id.listen_icon);
        shadowBottom = findViewById(R.id.shadow_bottom);
        camera_share = (ImageView) findViewById(R.id.camera_share);
        power_layout = (RelativeLayout) findViewById(R.id.power_layout);
        camera_power = (TextView) findViewById(R.id.camera_power);
        camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
        qulityTV = (TextView) findViewById(R.id.camera_qulity);
        speedTv = (TextView) findViewById(R.id.camera_speed);
        camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);
        fullscreenBtn = (ImageView) findViewById(R.id.camera_full_screen_btn);
        cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
        picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
        selectQTV3 = (TextView) findViewById(R.id.cameraplay_quility_vertical_select);
        rl_video_switch_vertical = (RelativeLayout) findViewById(R.id.rl_video_switch_vertical);
        // Cruise starts selected, so the pan/cruise control is the first mode shown.
        cruiseBtn.setSelected(true);
        cruiseBtn.setOnClickListener(this);
        picturesBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        selectQTV3.setOnClickListener(this);

        ////loading
        loadingView = (View) findViewById(R.id.loading_layout);
        cameraStutaTV =(TextView)findViewById(R.id.camera_status_tv);
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        // The cast requires the ImageView's background to be an animation-list drawable, or a
        // ClassCastException is thrown. The loading overlay starts visible and animating on opaque
        // black until the video connects.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        // #FF000000 is fully opaque black, so nothing behind the loading view shows through.
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        //////////拍照白框动画
        takePicAnimation=  findViewById(R.id.take_pic_animatoin);
        //disable screen touch
        reboot_progress_whole_linear  = findViewById(R.id.reboot_progress_whole_linear);
        imib_progress_progress =  (PlayProgressBar)findViewById(R.id.imib_progress_progress);
        imib_progress_linear = findViewById(R.id.imib_progress_linear);
        imib_progress_tv2 = (TextView)findViewById(R.id.imib_progress_tv2);
        imib_progress_iv = (ImageView) findViewById(R.id.imib_progress_iv);

        mControlScrollLayout =(ScrollView)findViewById(R.id.control_scroll_layout);
        environmentView = findViewById(R.id.environment_layout);
        electriTv = (TextView) findViewById(R.id.environment_electri);
        temperatureTv = (TextView) findViewById(R.id.environment_temperature);
        humidityTv = (TextView) findViewById(R.id.environment_humidity);

        cameraFunctionView = findViewById(R.id.camera_function_layout);
        takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_btn);
        takeVideoBtn = (ImageButton) findViewById(R.id.take_video_btn);
        take_layout_view_ll2 = findViewById(R.id.take_layout_view_ll2);
        takeSpeakBtnView = findViewById(R.id.take_speak_btn_view);
        takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
        // The speak button gets a touch listener as well as a click listener further down.
        // Press-and-hold talk is driven by the touch events.
        takeSpeakBtn.setOnTouchListener(new TouchSpeakBtnLinsttner());
        speakTimer = (Chronometer) findViewById(R.id.speak_timer);

        takeListenBtn = (ImageButton) findViewById(R.id.take_listen_btn);

        findViewById(R.id.take_pan_btn_ll2).setOnClickListener(this);
        findViewById(R.id.take_light_btn2_ll2).setOnClickListener(this);
        findViewById(R.id.take_siren_btn2_ll2).setOnClickListener(this);
        findViewById(R.id.take_red_btn2_ll2).setOnClickListener(this);

        take_layout_view_ll3 = findViewById(R.id.take_layout_view_ll3);
        takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
        takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);

        take_layout_view_ll4 = findViewById(R.id.take_layout_view_ll4);
        findViewById(R.id.take_speak_btn_ll4).setOnClickListener(this);
        // The ll4 speak button has both the click and touch listeners, like takeSpeakBtn.
        findViewById(R.id.take_speak_btn_ll4).setOnTouchListener(new TouchSpeakBtnLinsttner());

        takePhotoBtn.setOnClickListener(this);
        takeVideoBtn.setOnClickListener(this);
        takeListenBtn.setOnClickListener(this);
        takeSpeakBtn.setOnClickListener(this);

        takePanBnt.setOnClickListener(this);
        takeLightBtn.setOnClickListener(this);
        takeSirenBtn.setOnClickListener(this);
        takeRedBtn.setOnClickListener(this);


        //以下为RZI 可配置的支持功能
        rziDevLayout  =   findViewById(R.id.dev_contol_layout);
        devContolView = (HorizontalListView) findViewById(R.id.control_list);

        otherCmaerLayout = findViewById(R.id.other_camera_layout);
        pan_circle_layout = findViewById(R.id.pan_circle_layout);
        circle_function_top = pan_circle_layout.findViewById(R.id.circle_function_top);
        circle_function_layout = pan_circle_layout.findViewById(R.id.circle_function_layout);
        circle_control_hscrollview = pan_circle_layout.findViewById(R.id.circle_control_hscrollview);
        circle_take_photo_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_photo_btn);
        circle_take_video_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_video_btn);
        circle_take_speak_btn_view = pan_circle_layout.findViewById(R.id.circle_take_speak_btn_view);
        circle_take_speak_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_speak_btn);
        circle_speak_timer = (Chronometer)pan_circle_layout.findViewById(R.id.circle_speak_timer);
        circle_take_speak_new_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_speak_btn_new);
        // The circle layout's speak button uses the bottom variant of the touch listener, unlike
        // the portrait speak buttons.
        circle_take_speak_new_btn.setOnTouchListener(new TouchSpeakBtnBottomLinsttner());

        circle_take_listen_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_listen_btn);
        circle_take_pan_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_pan_btn);
        circle_take_light_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_light_btn);
        circle_take_siren_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_siren_btn);
        circle_take_red_btn = (Button) pan_circle_layout.findViewById(R.id.circle_take_red_btn);
        //listenner
        circle_take_photo_btn.setOnClickListener(this);
        circle_take_video_btn.setOnClickListener(this);
        circle_take_speak_new_btn.setOnClickListener(this);
        circle_take_listen_btn.setOnClickListener(this);
        circle_take_pan_btn.setOnClickListener(this);
        circle_take_light_btn.setOnClickListener(this);
        circle_take_siren_btn.setOnClickListener(this);
        circle_take_red_btn.setOnClickListener(this);

        mCircleTouchView = (CircleTouchView)pan_circle_layout.findViewById(R.id.pan_circle_view);
        mCircleTouchView.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {
            @Override
            public void OnChoiceDirectionCallBack(boolean top, boolean bottom, boolean left, boolean right) {
                if (mViewCallBack != null) {
                    if (!top && !bottom && !left && !right) {
                        if(panCtl[0]) mViewCallBack.sendPanUpCruise(false);//上 up
                        if(panCtl[1])mViewCallBack.sendPanDownCruise(false);
                        if(panCtl[2])mViewCallBack.sendPanLeftCruise(false);//左 left
                        if(panCtl[3])mViewCallBack.sendPanRightCruise(false);
                        panCtl[0] = panCtl[1] = panCtl[2] = panCtl[3] = false;
                    } else {
                        if (top) {
                            panCtl[0] = true;
                            mViewCallBack.sendPanUpCruise(true);
                        }
                        if (bottom) {
                            panCtl[1] = true;
                            mViewCallBack.sendPanDownCruise(true);
                        }
                        if (left) {
                            panCtl[2] = true;
                            mViewCallBack.sendPanLeftCruise(true);
                        }
                        if (right) {
                            panCtl[3] = true;
                            mViewCallBack.sendPanRightCruise(true);
                        }
                    }
                }
            }

            @Override
            public void OnChoiceClickCallBack(boolean top, boolean bottom, boolean left, boolean right) {
                if(mViewCallBack != null){
                    if(top)mViewCallBack.move2(0);
                    if(bottom)mViewCallBack.move2(2);
                    if(left)mViewCallBack.move2(4);
                    if(right)mViewCallBack.move2(6);
                }
            }
        });
        // The touch sensitivity is set after the listener is attached.
        mCircleTouchView.setTouchSensitivity(0);
        iv_laser = (ImageView)pan_circle_layout.findViewById(R.id.iv_laser);//激光灯隐藏开关
        iv_laser.setOnClickListener(this);
        iv_phone = (ImageView)pan_circle_layout.findViewById(R.id.iv_phone);//双向通话隐藏开关
        iv_route = (ImageView)pan_circle_layout.findViewById(R.id.iv_route);//巡航隐藏开关
        iv_route.setOnClickListener(this);

        db1ControlView = findViewById(R.id.db1_door_control);
        // This layout reuses the ids of the main buttons found above. The lookups are scoped to
        // db1ControlView so its own copies get the listener. Because they share ids, onClick
        // cannot tell them apart by id alone. The same holds for the landView buttons below.
        db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(this);

        mTakePanView = (TakePanView) findViewById(R.id.setting_pan_view);
        mTakeRouteView = (TakeRouteView) findViewById(R.id.setting_route_view);
        mTakePresetView = (TakePresetView) findViewById(R.id.setting_preset_view);
        landView = findViewById(R.id.land_layout);

        mul_circle_layout = (RelativeLayout)landView.findViewById(R.id.mul_circle_layout);
        mMulCircle = (CircleTickView)landView.findViewById(R.id.mul_circle);
        mMulCircle.setOnTimeChangeListener(new CircleTickView.OnTimeChangeListener() {
            @Override
            public void onChange(int cmd) {
                // Only a changed value is sent, so repeated ticks on the same step cause no
                // duplicate commands. zoomMulCmd starts at 0, so a first change to 0 is never
                // sent.
                if (zoomMulCmd != cmd) {
                    zoomMulCmd = cmd;

                    if (mViewCallBack != null) {
                        // The log records the current choiceMultiple next to the command sent.
                        LogTools.debug("play", "multiple：circle send mul(sendMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + zoomMulCmd);
                        mViewCallBack.sendMultiple(zoomMulCmd);
                    }

                }
            }
        });
        showPositionMulCircle(false, true);

        landView.findViewById(R.id.back_btn_land).setOnClickListener(this);
        selectQTV = (TextView) landView.findViewById(R.id.cameraplay_quility_land_select);
        selectQTv1 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv1);
        selectQTv2 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv2);
        landView.findViewById(R.id.cameraplay_quility_land_select).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv1).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv2).setOnClickListener(this);

        landView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_pan_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_light_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_siren_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_red_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_pictures_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_cruise_btn).setOnClickListener(this);

        landView.findViewById(R.id.zoom_icon_old).setOnClickListener(this);//放大
        landView.findViewById(R.id.no_zoom_icon_old).setOnClickListener(this);//缩小
        landView.findViewById(R.id.focus_icon_old).setOnClickListener(this);//对焦+
        landView.findViewById(R.id.no_focus_icon_old).setOnClickListener(this);//对焦-
        landView.findViewById(R.id.zoom_icon).setOnClickListener(this);//放大
        landView.findViewById(R.id.no_zoom_icon).setOnClickListener(this);//缩小
        landView.findViewById(R.id.focus_icon).setOnClickListener(this);//对焦+
        landView.findViewById(R.id.no_focus_icon).setOnClickListener(this);//对焦-

        landView.findViewById(R.id.zoom5_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom4_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom3_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom2_icon).setOnClickListener(this);
        landView.findViewById(R.id.zoom1_icon).setOnClickListener(this);


        cameraplay_c38s_land_layout = (LinearLayout)landView.findViewById(R.id.cameraplay_c38s_land_layout);//视频切换控制布局 横屏显示
        //全景刷新-横屏显示控制
        iv_laser_land = (ImageView)landView.findViewById(R.id.iv_laser_land);//激光灯隐藏开关
        iv_laser_land.setOnClickListener(this);
        iv_route_land = (ImageView)landView.findViewById(R.id.iv_route_land);//巡航隐藏开关
        iv_route_land.setOnClickListener(this);
        //全景刷新
        rl_video_switch = (RelativeLayout)landView.findViewById(R.id.rl_video_switch);
        tv_qvga_super = (TextView)landView.findViewById(R.id.tv_qvga_super);
        // The "2" quality labels are looked up from the root view, while their counterparts come
        // from landView.
        tv_qvga_super2 = (TextView)findViewById(R.id.tv_qvga_super2);
        tv_qvga2 = (TextView)findViewById(R.id.tv_qvga2);
        tv_vga2 = (TextView)findViewById(R.id.tv_vga2);
        tv_lvga2 = (TextView)findViewById(R.id.tv_lvga2);
        tv_qvga = (TextView)landView.findViewById(R.id.tv_qvga);
        tv_vga = (TextView)landView.findViewById(R.id.tv_vga);
        tv_lvga = (TextView)landView.findViewById(R.id.tv_lvga);
        rl_video_switch.setOnClickListener(this);
        tv_qvga_super.setOnClickListener(this);
        tv_qvga.setOnClickListener(this);
        tv_vga.setOnClickListener(this);
        tv_lvga.setOnClickListener(this);
        tv_qvga_super2.setOnClickListener(this);
        tv_qvga2.setOnClickListener(this);
        tv_vga2.setOnClickListener(this);
        tv_lvga2.setOnClickListener(this);

        preset_guide_layout =findViewById(R.id.preset_guide_layout);
        preset_guide_layout.setOnClickListener(this);
        guideView = findViewById(R.id.guide_layout);
        guideView.setOnClickListener(this);
        guideView.findViewById(R.id.guide_next_btn).setOnClickListener(this);
        guideHand =guideView.findViewById(R.id.guide_hand_ic);
        guideTip = (TextView)guideView.findViewById(R.id.guide_tip);
        guideNext = (ImageView)guideView.findViewById(R.id.guide_next_btn);
        // The hand guide stays visible only if "guide_hand_show" is stored as true. With no stored
        // value the default false hides it.
        if(!MySharedPreferenceUtil.getBoolean(getContext(),"guide_hand_show",false)) {
            guideView.setVisibility(View.GONE);
        }

        //topview
        RelativeLayout.LayoutParams topLP = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // Pushes the top bar down by the status bar height. The cast requires topView's parent to
        // be a RelativeLayout.
        topLP.setMargins(0,statusBarHeight1,0,0);
        topView.setLayoutParams(topLP);
        //video
        LinearLayout.LayoutParams videoLP = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        // Sizes the video area to a 640:360 (16:9) box across the full screen width. Multiplying
        // before dividing keeps precision in integer math: a 1080 px wide screen gives 1080 * 360
        // / 640 = 607 px (607.5 truncated).
        videoLP.height = AppUtils.getWidth(getContext()) * 360 / 640;
        videoView.setLayoutParams(videoLP);

        // Listening is not resumed at start; this flag is reset on each initialisation.
        isListenResume = false;
        guidePreset(false);
        //quility init
        initQuilityTv();
    }
}
