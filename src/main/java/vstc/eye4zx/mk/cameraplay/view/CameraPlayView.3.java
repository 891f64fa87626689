package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.dialog.SwitchDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.SystemVer;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack
        , AdapterView.OnItemClickListener{

    protected ICameraPlayViewCallBack mViewCallBack;

    protected View videoView;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private MyPictureCameraSurface myPictureCameraSurface;
    protected TextView cameraStutaTV,selectQTV,selectQTv1,selectQTv2;
    private TextView selectQTV3;
    protected ImageButton takeSpeakBtn, takeListenBtn, takeRedBtn;
    protected ImageButton takeLightBtn,takeSirenBtn;
    private Button picturesBtn;
    private Button cruiseBtn;
    private ImageView fullscreenBtn;
    private ImageView camera_share;
    private String did;
    /**
     * Message 10 also handles the values 3 and 5 to 7; see the cases there. Message 26 turns 4
     * into 2.
     */
    protected int is54CameraView = 2;//0表示54,1现实的是图片界面,2表示普通界面
    protected View guideView,takeSpeakBtnView;
    protected int selectIndex,oldSelectIndex = 0;
    protected int dialogMaginTop = 0;
    protected boolean  isRed = false;
    protected View landView,privacyView;
    protected boolean isVrCameraView = false, isFullSecreen = false,isCameraFocusView = false,isCameraEnlargeView = false,isLiving = false,isPictureCameraView = false;
    private SwitchDialog mSwitchDialog;
    protected boolean isC64sView = false;
    protected boolean isPower = false;
    protected boolean isShowPrivacy = false;
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;
    private RelativeLayout power_layout;
    protected TextView camera_power;
    private ImageView play_monile_icon,camera_power_in;
    protected TextView play_monile_opetator;
    /**
     * -1 means no reading yet; the battery view is only shown for 0 to 100.
     */
    private int powerValue = -1;
    private int powerStatus = -1;
    private View  pan_circle_layout,circle_control_hscrollview;
    private Button circle_take_speak_new_btn,circle_take_listen_btn,circle_take_light_btn;
    private final float takeBtnW = 0.38194445f;
    private final float takeBtnH = 0.3649635f;
    private final float takeBtnWx = 0.097222224f;
    private final float takeBtnLeftMargin = 0.06944445f;
    private final float takeBtnWW = 0.8611111f;

    //双轴
    private int topCircle = 0, bottomCircle = 0, tempTopCircle = 0,tempBottomCircle = 0, smallCircleWidth = 0,smallCircleHeight = 0;
    private boolean[] panCtl = new boolean[4];
    protected boolean isPan = false,changeLand = false,isCircle = false,pushCircle = false,isDeviceNum = false,haveRziDevList = false,isLight = false,isSiren = false,isLoaded = false;
    //判断激光灯、路线是否开启
    private boolean isLaser = false;
    private boolean isOpenLaser = false;

    private int zoomMulCmd = -1;
    private ContentCommon.CHOICE_MULTIPLE choiceMultiple = ContentCommon.CHOICE_MULTIPLE.no;
    private int[] powerIconNo = {R.drawable.power1, R.drawable.power2, R.drawable.power3, R.drawable.power4, R.drawable.power5};
    private int[] powerIcon = {R.drawable.power_in1, R.drawable.power_in2, R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5};
    protected int mVideoQulity = 0, mVideoQulityHeight = 0,mVideoHeight = 0;
    private boolean[] btn112 = new boolean[4];
    private boolean[] btn113 = new boolean[4];
    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
    /**
     * Compared as strings "0" to "5" in message 39; the default shows the lowest level.
     */
    private String signl = "0";
    /**
     * Compared as the strings "1", "2", "3" or "99" in message 39.
     */
    private String operator = "1";
    private boolean isListenResume = false;
    private MOTOR_CHOICE motorChoice = MOTOR_CHOICE.all;
    private boolean isOpenPresetView = false;
    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each value assigned here must match the literal case label in handleMessage below.
        // Changing a value without changing its case leaves that message unhandled.
        MHANDLER_UPDATE_PANDIALOG = 20;
        MHANDLER_UPDATE_PWDDIALOG = 21;
        MHANDLER_UPDATE_54CAMELAYOUT = 10;
        MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
        MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
        MHANDLER_CREATE_PWDDIALOG = 14;
        MHANDLER_CLOSE_34CONTROL = 15;
        MHANDLER_CLOSE_34CONTROL_VIEW = 16;
        MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
        MHANDLER_ATUO_HIND_TIP = 18;
        MHANDLER_UPDATE_VIEW_STATUS = 19;
        MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
        MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
        MHANDLER_UPDATE_PRIVACY_VIEW = 24;
        MHANDLER_UPDATE_HRON_VIEW = 25;
        MHANDLER_UPDATE_MIC_VIEW = 26;
        MHANDLER_UPDATE_TFCARD_VIEW = 27;
        MHANDLER_UPDATE_YUN_VIEW = 28;
        MHANDLER_UPDATE_SPEAK_BUTTON_IC = 29;
        MHANDLER_UPDATE_LIGHT_VIEW = 30;
        MHANDLER_UPDATE_LASER_BUTTON = 31;
        MHANDLER_UPDATE_SHARE_CAMERA = 33;
        MHANDLER_UPDATE_CIRCLE_PAN = 35;
        MHANDLER_UPDATE_HUMAN = 36;
        MHANDLER_UPDATE_LIGHT = 37;
        MHANDLER_UPDATE_SIREN = 38;
        MHANDLER_UPDATE_SINGLE = 39;
        MHANDLER_UPDATE_CAMERA_STATUS = 40;
        MHANDLER_UPDATE_FUNCATION_VIEW = 41;
        MHANDLER_UPDATE_VIEW_LISTEN_STATUS = 42;
        MHANDLER_MISS_LOADINGVIEW_GONE = 43;
        MHANDLER_CURRENT_MUL = 44;
        MHANDLER_MSTAR_UPDATE = 45;
        MHANDLER_UPDATE_RED = 46;
        // The message codes assigned above are not compile-time constants, so their cases use the numbers.
        mHandler = new Handler() {
            // Each case reads msg.obj or msg.arg1/arg2 as its sender set them. Where obj is cast
            // to Boolean and unboxed, a null obj throws a NullPointerException, so senders must
            // always pass a non-null Boolean.
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Counts the visible function buttons to decide how the row is laid out.
                    // Speak, listen and pan are also hidden in the landscape layout when their
                    // portrait button is hidden; light, siren and red are only counted.
                    case 41://MHANDLER_UPDATE_FUNCATION_VIEW
                        calcTakeBtnWH();
                        int lineShow = 0;
                        if (takeSpeakBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow = 1;
                        } else {
                            landView.findViewById(R.id.take_speak_btn).setVisibility(View.GONE);
                        }
                        if (takeListenBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        } else {
                            landView.findViewById(R.id.take_listen_btn).setVisibility(View.GONE);
                        }
                        if (takePanBnt.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        } else {
                            landView.findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                        }
                        if (takeLightBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }
                        if (takeSirenBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }
                        if (takeRedBtn.getVisibility() == View
                                .VISIBLE) {
                            lineShow += 1;
                        }

                        // At most five buttons fit, so a sixth always costs the red button.
                        // Example: speak, listen, pan, light, siren and red all visible gives 6;
                        // red is hidden and the count becomes 5.
                        if (lineShow >= 6) {
                            takeRedBtn.setVisibility(View.GONE);
                            lineShow--;
                        }

                        // An odd count uses the single-row ids and an even count the double-row
                        // ids. The five buttons from the example above take the single-row path.
                        if (lineShow % 2 == 1) {
                            changeSingleFuncationId(lineShow);
                        } else {
                            changeDoubleFuncationId(lineShow);
                        }
                        panViewCtlInit();
                        break;
                    // Exactly one of the three surfaces is left visible. The cruise and pictures
                    // buttons follow it only while the fullscreen button is shown. cruiseBtn's
                    // selected state marks panorama (true) versus picture (false) on VR cameras.
                    case MHANDLER_MISS_LOADINGVIEW://加载中视图消失
                        if (isVrCameraView) {
                            if (isPictureCameraView) {
                                if (!myPictureCameraSurface.isShown()) {
                                    mPanoramaView.setVisibility(View.GONE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    myPictureCameraSurface.setVisibility(View.VISIBLE);
                                    if (fullscreenBtn.isShown()) {
                                        cruiseBtn.setVisibility(View.VISIBLE);
                                        picturesBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                                cruiseBtn.setSelected(false);
                            } else {
                                if (!mPanoramaView.isShown()) {
                                    mPanoramaView.setVisibility(View.VISIBLE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    myPictureCameraSurface.setVisibility(View.GONE);
                                    if (fullscreenBtn.isShown()) {
                                        cruiseBtn.setVisibility(View.VISIBLE);
                                        picturesBtn.setVisibility(View.GONE);
                                    }
                                }
                                cruiseBtn.setSelected(true);
                            }
                        } else {
                            if (!videoSurfaceView.isShown()) {
                                videoSurfaceView.setVisibility(View.VISIBLE);
                                mPanoramaView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.GONE);
                                cruiseBtn.setVisibility(View.GONE);
                                picturesBtn.setVisibility(View.GONE);

                            }
                        }
                        // The loading view is only removed 200 ms later by message 43, after the
                        // surface switch above has been applied.
                        mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE,200);
                        break;
                    case MHANDLER_UPDATE_CAMERANAME://设置摄像头名称
                        titleTv.setText((String) msg.obj);
                        break;
                    case MHANDLER_UPDATE_CAMERASPEED://更新网速
                        if (speedTv.isShown()) {
                            // The text is only refreshed while speedTv is on screen. obj is the
                            // bare number, e.g. "128" becomes "128KB/s".
                            speedTv.setText((String) msg.obj + "KB/s");
                        }
                        break;
                    case MHANDLER_UPDATE_BABYVIEW://婴儿模式提示
                        environmentView.setBackgroundResource(R.color.black);
                        environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
                        mControlScrollLayout.smoothScrollTo(0, 0);
                        break;
                    //判断分辨率的提示
                    case MHANDLER_UPDATE_QULITY_TIP: {
                        // In portrait the tip counts as shown when speedTv is visible; in
                        // fullscreen it follows the landscape back button.
                        boolean isVerLand = false;
                        if (!isFullSecreen) {
                            isVerLand = speedTv.isShown();
                        } else {
                            isVerLand = landView.findViewById(R.id.back_btn_land).isShown();
                        }
                        // This branch only ever hides the tip and never makes it visible. Below
                        // 1080 it is always hidden.
                        if (mVideoQulityHeight >= 1080) {
                            if (!isVerLand) {
                                qulityTV.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            qulityTV.setVisibility(View.INVISIBLE);
                        }
                        // The text is only set from 1080 up, e.g. mVideoQulity 1920 and height
                        // 1080 give "1920x1080P". VO2 systems get an empty text instead.
                        if (mVideoQulityHeight >= 1080) {
                            if (SystemVer.isVO2(getSystemVer(did))) {
                                qulityTV.setText("");
                            } else {
                                qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
                            }
                        }
                    }
                    break;
                    case MHANDLER_UPDATE_QUILITY_TV://更新清晰度显示
                        // arg1 codes: 100 is super, 1 is qvga, 4 is lvga, and any other value is
                        // treated as vga. The super code is only honoured when isSupper is set;
                        // otherwise 100 falls into the vga branch.
                        int currentQulity = msg.arg1;
                        // Each branch highlights exactly one entry in both the first and the
                        // second quality row with the theme colour, and keeps qvgaSwitch in step
                        // with it.
                        if (isSupper) {
                            tv_qvga_super.setVisibility(View.VISIBLE);
                            tv_qvga_super2.setVisibility(View.VISIBLE);

                            if (currentQulity == 100) {//超清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
                                qvgaSwitch = QVGA_SWITCH.qvga_super;
                            } else if (currentQulity == 1) {//高清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                                qvgaSwitch = QVGA_SWITCH.qvga;
                            } else if (currentQulity == 4) {//标清
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                                qvgaSwitch = QVGA_SWITCH.lvga;
                            } else {//流畅 VGA
                                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                qvgaSwitch = QVGA_SWITCH.vga;
                            }
                        } else {
                            tv_qvga_super.setVisibility(View.GONE);
                            tv_qvga_super2.setVisibility(View.GONE);

                            if (currentQulity == 1) {//高清
                                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                                qvgaSwitch = QVGA_SWITCH.qvga;
                            } else if (currentQulity == 4) {//标清
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                                qvgaSwitch = QVGA_SWITCH.lvga;
                            } else {//流畅 VGA
                                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                                tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                                tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                qvgaSwitch = QVGA_SWITCH.vga;
                            }
                        }
                        LogTools.debug("play","mHandler MHANDLER_UPDATE_QUILITY_TV isSupper="+isSupper+", mPixelCurrent="+mPixelCurrent+", qvgaSwitch="+String.valueOf(qvgaSwitch));
                        // This runs after the branch above and sets selectQTV again (and
                        // selectQTV3 on VO2), so these texts are what finally remain. selectQTV
                        // shows the current quality, and selectQTv1 and selectQTv2 show the other
                        // two.
                        if(SystemVer.isVO2(getSystemVer(did))) {
                            int sVo2 = msg.arg1;
                            // On VO2 systems the qvga entries read "4k", both in the list and in
                            // the selected labels.
                            String t1 = "4k";
                            tv_qvga.setText(t1);
                            tv_qvga2.setText(t1);
                            if(sVo2 == 1){
                                selectQTV.setText(t1);
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(t1);
                            }else if(sVo2 == 4){
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv1.setText(t1);
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
                            }else {
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTV3.setText(getResources().getString(com.common.R.string.vga));
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(t1);
                            }
                        }else {
                            String t1 = getResources().getString(com.common.R.string.qvga);
                            int p = msg.arg1;
                            if(p == 1){
                                selectQTV.setText(t1);
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                            }else if(p == 4){
                                selectQTV.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv1.setText(t1);
                                selectQTv2.setText(getResources().getString(com.common.R.string.vga));
                            }else {
                                selectQTV.setText(getResources().getString(com.common.R.string.vga));
                                selectQTv1.setText(getResources().getString(com.common.R.string.lvga));
                                selectQTv2.setText(t1);
                            }
                        }
                        break;
                    case 45://MHANDLER_MSTAR_UPDATE
                        if(mSwitchDialog!=null&&!mSwitchDialog.isShowing()){
                            mSwitchDialog.showDialog(5);
                        }
                        break;
                    case 10://MHANDLER_UPDATE_54CAMELAYOUT
                        // Light and siren are hidden first, so only the branches for 6, 7 and 1
                        // show them again.
                        takeLightBtn.setVisibility(View.GONE);
                        takeSirenBtn.setVisibility(View.GONE);
                        // Codes handled here are 2 normal, 5 C34, 6 c64, 7 c54, 3 and 1. Every
                        // other value, including 0 and 4, takes the last branch. isPan is kept
                        // equal to the pan button's visibility in every branch.
                        if (is54CameraView == 2) {//普通
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.GONE);
                            guideView.setVisibility(View.GONE);
                        } else if (is54CameraView == 5) {//C34 普通视频镜头
                            // On a C34 the pan button is withheld when the VR view is active.
                            if (isVrCameraView) {
                                takePanBnt.setVisibility(View.GONE);
                                isPan = false;
                            } else {
                                takePanBnt.setVisibility(View.VISIBLE);
                                isPan = true;
                            }
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 6) {//c64
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 7) {//c54
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                        } else if (is54CameraView == 3) {//426封装
                            takePanBnt.setVisibility(View.VISIBLE);
                            isPan = true;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.GONE);
                        } else if (is54CameraView == 1) {//426
                            takePanBnt.setVisibility(View.VISIBLE);
                            isPan = true;
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takeSirenBtn.setVisibility(View.VISIBLE);
                            takeLightBtn.setVisibility(View.VISIBLE);
                        } else {//54
                            takeSpeakBtn.setVisibility(View.VISIBLE);
                            takeSpeakBtnView.setVisibility(View.VISIBLE);
                            takeListenBtn.setVisibility(View.VISIBLE);
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                        }
                        // The red button is set after setBtn from the stored isRed flag, so a
                        // layout change does not lose the state last set by message 46.
                        setBtn();
                        if (isRed) {
                            takeRedBtn.setVisibility(View.VISIBLE);
                        } else {
                            takeRedBtn.setVisibility(View.GONE);
                        }
                        break;

                    case MHANDLER_UPDATE_VIDEOSIZE:
                        // dialogMaginTop is computed from the current layout until it reaches 100,
                        // and is then kept.
                        if (dialogMaginTop < 100) {
                            dialogMaginTop = videoView.getHeight() + topView.getBottom();
                        }
                        LinearLayout.LayoutParams vvlp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                        // A non-positive height means the sender did not know it. Portrait non-VR
                        // uses a 16:9 height, e.g. width 1080 gives 1080 * 360 / 640 = 607;
                        // portrait VR uses half the screen height.
                        if (msg.arg2 <= 0) {
                            if (isFullSecreen) {

                            } else {
                                if (!isVrCameraView) {
                                    msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
                                } else {
                                    msg.arg2 = screenHeight / 2;
                                }
                            }
                        }
                        vvlp.height = msg.arg2;
                        mVideoHeight = msg.arg2;
                        videoView.setLayoutParams(vvlp);
                        videoSurfaceView.setBackgroundDrawable(null);
                        // The control scroll view is reset to the top after every resize.
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                        break;
                    case 20://MHANDLER_UPDATE_PANDIALOG
                        // The pan dialog and the pan view are only refreshed while they are shown.
                        // The preset view is updated every time.
                        if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
                            mTakePanDialog.notifyDataSetChanged();
                        }
                        if (mTakePanView != null && mTakePanView.isShown()) {
                            mTakePanView.notifyDataSetChanged();
                        }
                        updatePresetView(did);
                        break;
                    case 21://MHANDLER_UPDATE_PWDDIALOG
                        showWrongPwdDialog((Boolean) msg.obj);
                        break;
                    case 12://MHANDLER_UPDATE_TAKEPIC_ANIMA
                        takePicAnimation.setVisibility(View.VISIBLE);
                        // The flash animation is built once and reused. It fades from alpha 0 to
                        // 0.5 over 500 ms, runs once, and its listener is bound to
                        // takePicAnimation.
                        if (flashAnimation == null) {
                            flashAnimation = new AlphaAnimation(0.0f, 0.5f);
                            flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                            flashAnimation.setDuration(500);
                            flashAnimation.setRepeatCount(0);
                        }
                        takePicAnimation.startAnimation(flashAnimation);
                        break;
                    case MHANDLER_UPDATE_ENVIROMENT_TIP:
                        // Map keys 1 to 4 carry temperature, humidity, the third value and an
                        // Integer. Key 3 is parsed with Integer.valueOf, so a non-numeric string
                        // throws NumberFormatException here.
                        HashMap map = (HashMap) msg.obj;
                        temperatureTv.setText(map.get(1) + "°C");
                        humidityTv.setText((String) map.get(2));
                        electriTv.setText((String) map.get(3));
                        setBabyIcon(Integer.valueOf((String) map.get(3)), (Integer) map.get(4));
                        break;
                    case 14://MHANDLER_CREATE_PWDDIALOG
                        // Both horizontal control scrollers get at least the full width of this
                        // view before the password dialog is created.
                        findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                        findViewById(R.id.pan_circle_layout).findViewById(R.id.circle_control_hscrollview).setMinimumWidth(getWidth());
                        createPedDialog();
                        break;
                    case 15://MHANDLER_CLOSE_34CONTROL
                        if(mViewCallBack != null){
                            mViewCallBack.controlC34(msg.arg1,msg.arg2);
                        }
                        break;
                    case 16://MHANDLER_CLOSE_34CONTROL_VIEW
                        // The C34 control bar is shown when focus, enlarge or any zoom multiple is
                        // active.
                        landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView ||
                                isCameraEnlargeView ||
                                choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no
                                ? View.VISIBLE : View.GONE);
                        LogTools.debug("play","multiple\uff1aMHANDLER_CLOSE_34CONTROL_VIEW isCameraFocusView="+isCameraFocusView+", isCameraEnlargeView="+isCameraEnlargeView+", choiceMultiple="+String.valueOf(choiceMultiple));
                        // With a zoom multiple the "new" controls are used and the "old" ones are
                        // hidden. Without one, the reverse applies.
                        if (choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no) {
                            landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
                            landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
                            if (isCameraFocusView || isCameraEnlargeView) {
                                landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            // Four times shows zoom icons 1 to 4. Five times shows 1 to 5 and
                            // hides the focus icons. Ten, eighteen and thirty times hide the right
                            // bar and use the position circle instead.
                            if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
                                showPositionMulCircle(false,false);
                                landView.findViewById(R.id.zoom5_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
                            } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
                                showPositionMulCircle(false,false);
                                landView.findViewById(R.id.zoom5_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom4_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom3_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom2_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.zoom1_icon).setVisibility(View.VISIBLE);
                                landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
                            } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul
                                    || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul
                                    ||choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
                                landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
                                landView.findViewById(R.id.focus_icon).setVisibility(View.GONE);
                                landView.findViewById(R.id.no_focus_icon).setVisibility(View.GONE);
                                setMulCircleParam();
                                showPositionMulCircle(true,true);
                            }
                        } else {
                            landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
                            landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
                            showPositionMulCircle(false,false);

                            if (isCameraFocusView) {
                                landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);

                            if (isCameraEnlargeView) {
                                landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
                            } else {
                                landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
                            }
                            landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                            landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case 17://MHANDLER_UPDATE_OLCCAMERA_VIEW
                        videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                        break;
                    case 18://MHANDLER_ATUO_HIND_TIP
                        showVideoViewTips(false);
                        break;
                    case 19://MHANDLER_UPDATE_VIEW_STATUS
                        // Either the row button or the circle button counts, but only while it is
                        // on screen and selected. Listening is then reported to the callback as
                        // started.
                        if (takeListenBtn.isShown() && takeListenBtn.isSelected() || circle_take_listen_btn.isShown() && circle_take_listen_btn.isSelected()) {
                            listenIcon.setVisibility(View.VISIBLE);

                            // The icon animation is only started when the background really is an
                            // AnimationDrawable.
                            if (listenIcon.getBackground() instanceof AnimationDrawable) {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            }
                            if (mViewCallBack != null) {
                                mViewCallBack.takeListen(true);
                            }
                        }
                        break;
                    case 42://MHANDLER_UPDATE_VIEW_LISTEN_STATUS
                        if (takeListenBtn.isShown() && takeListenBtn.isSelected() || circle_take_listen_btn.isShown() && circle_take_listen_btn.isSelected()) {
                            listenIcon.setVisibility(View.VISIBLE);
                            // Unlike message 19, a background that is not an AnimationDrawable is
                            // ignored through the catch instead of a type check.
                            try {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } catch (Exception e) {
                            }
                            if (mViewCallBack != null) {
                                mViewCallBack.takeListen(true);
                            }
                        }
                        break;
                    case 43://MHANDLER_MISS_LOADINGVIEW_GONE
                        // The work runs only while the loading view is still shown, so a repeated
                        // message has no effect.
                        if (loadingView.isShown()) {
                            loadingAnimation.stop();
                            loadingView.setVisibility(View.GONE);
                            cameraStutaTV.setVisibility(View.GONE);
                            isLiving = true;
                            // The current selection is recorded as the old one once live video
                            // starts.
                            oldSelectIndex = selectIndex;
                            // Listening is re-evaluated now that the video is live.
                            mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
                            initGuideView();
                            isLoaded = true;
                            panViewCtlInit();
                        }
                        break;
                    case 22://MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
                        // The privacy overlay is always painted opaque black whenever its state is
                        // set.
                        isShowPrivacy = ((Boolean) msg.obj).booleanValue();
                        privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
                        privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                        break;
                    case 23://MHANDLER_UPDATE_POWER_VIEW_STATUS
                        // Nothing is drawn until isPower is set and powerValue lies in 0 to 100.
                        // The initial -1 therefore keeps the battery layout hidden.
                        if (isPower && powerValue >= 0 && powerValue <= 100) {
                            power_layout.setVisibility(View.VISIBLE);
                            // A powerStatus of 1 means charging. It uses the charging icon set and
                            // shows the charge marker; any other status uses the plain set.
                            if (powerStatus == 1) {//充电 charge
                                camera_power_in.setVisibility(View.VISIBLE);
                                // Buckets of 20: 0 to 20 uses index 0, 21 to 40 index 1, and so on
                                // up to 81 to 100 at index 4. Example: 57 selects index 2.
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable drawable = getResources().getDrawable(powerIcon[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            } else {//非充电 no charge
                                camera_power_in.setVisibility(View.GONE);
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable drawable = getResources().getDrawable(powerIconNo[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            }
                        }
                        break;
                    case 24://MHANDLER_UPDATE_PRIVACY_VIEW
                        if(!isC64sView){
                            // The privacy view is kept on C64s views and hidden on all others.
                            privacyView.setVisibility(View.GONE);
                        }
                        break;
                    case 25://MHANDLER_UPDATE_HRON_VIEW
                        // obj controls the speak button in both the row and the circle layout.
                        takeSpeakBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        takeSpeakBtnView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        circle_take_speak_new_btn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case 26://MHANDLER_UPDATE_MIC_VIEW
                        takeListenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        circle_take_listen_btn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        // A camera marked 4 drops back to the normal code 2 once both audio
                        // buttons are gone in either layout. The guide is then hidden.
                        if (is54CameraView == 4
                                && (takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE
                                || circle_take_listen_btn.getVisibility() == View.GONE && circle_take_speak_new_btn.getVisibility() == View.GONE)) {
                            is54CameraView = 2;
                            guideView.setVisibility(View.GONE);
                        }
                        break;
                    case 28://MHANDLER_UPDATE_YUN_VIEW
                        findViewById(R.id.yun_btn).setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        break;
                    case 31://MHANDLER_UPDATE_LASER_BUTTON
                        setLaser();
                        setRoute();
                        if (mTakePanView.isShown()) {
                            mTakePanView.setOpenLaser(isOpenLaser);
                        }
                        break;
                    case 30://MHANDLER_UPDATE_LIGHT_VIEW
                        // This message only ever hides the light buttons. Showing them again is
                        // done by message 37.
                        if (takeLightBtn.getVisibility() == View.VISIBLE) {
                            if (!(Boolean) msg.obj) {
                                takeLightBtn.setVisibility(View.GONE);
                            }
                        }
                        if (circle_take_light_btn.getVisibility() == View.VISIBLE) {
                            if (!(Boolean) msg.obj) {
                                circle_take_light_btn.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 33://MHANDLER_UPDATE_SHARE_CAMERA
                        camera_share.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE : View.GONE);
                        break;
                    case 35://MHANDLER_UPDATE_CIRCLE_PAN
                        panViewCtlInit();
                        break;
                    case 36://MHANDLER_UPDATE_HUMAN
                        if (speedTv.isShown()){
                            showHuman(true);
                        }
                        break;
                    // The light flag is stored together with the button visibility before the
                    // circle controls are rebuilt.
                    case 37://MHANDLER_UPDATE_LIGHT
                        takeLightBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        isLight = (Boolean) msg.obj;
                        panViewCtlInit();
                        break;
                    // The siren flag is stored together with the button visibility before the
                    // circle controls are rebuilt.
                    case 38://MHANDLER_UPDATE_SIREN
                        takeSirenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                        isSiren = (Boolean) msg.obj;
                        panViewCtlInit();
                        break;
                    case 39://MHANDLER_UPDATE_SINGLE
                        // This return ends handleMessage, so nothing else runs for this message
                        // while either view is missing.
                        if (play_monile_icon == null || play_monile_opetator == null) return;

                        // Signal levels "0" to "5" each have an icon. Any other string shows level
                        // 0.
                        if (signl.equals("0")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        } else if (signl.equals("1")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon1);
                        } else if (signl.equals("2")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon2);
                        } else if (signl.equals("3")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon3);
                        } else if (signl.equals("4")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon4);
                        } else if (signl.equals("5")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon5);
                        } else {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        }
                        // Operator codes 1, 2, 3 and 99 are mapped. Any other code leaves the
                        // previous text in place.
                        if (operator.equals("1")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
                        } else if (operator.equals("2")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
                        } else if (operator.equals("3")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
                        } else if (operator.equals("99")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
                        }
                        break;
                    case 40://MHANDLER_UPDATE_CAMERA_STATUS
                        int status = msg.arg1;
                        // Only status 20 is handled. It shows the overwatch text and never hides
                        // it again.
                        if (status == 20) {
                            cameraStutaTV.setVisibility(View.VISIBLE);
                            cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                        }
                        break;
                    case 44://MHANDLER_CURRENT_MUL
                        LogTools.debug("play","multiple\uff1aMHANDLER_CURRENT_MUL zoomMulCmd="+zoomMulCmd);
                        // The circle value is set for any zoomMulCmd, but only 1 to 5 switch an
                        // icon to its pressed image.
                        setMulCircleValue(zoomMulCmd);
                        if (zoomMulCmd == 5) {
                            ((ImageView) landView.findViewById(R.id.zoom5_icon)).setImageResource(R.drawable.zoom_5x_down);
                        } else if (zoomMulCmd == 4) {
                            ((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
                        } else if (zoomMulCmd == 3) {
                            ((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
                        } else if (zoomMulCmd == 2) {
                            ((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
                        } else if (zoomMulCmd == 1) {
                            ((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
                        }
                        break;
                    case 46://MHANDLER_UPDATE_RED
                        // The flag is kept so that message 10 can restore the red button after a
                        // layout change.
                        isRed = (Boolean)msg.obj;
                        takeRedBtn.setVisibility((Boolean)msg.obj==true ? View.VISIBLE : View.GONE);
                        break;
                }
            }

            ;
        };
        // These fields are initialised here, after the handler exists.
        CMD_ZOOM_MUL_INDEX = 24;
        quilityInit = false;
        rebootTimer = new Timer();
        SEARCHTIMES_SUM = 100;
        SEARCHTIMES = 0;
        clickChnageTime = 0L;
        haveCalcTakeBtnWH = false;
    }

    int[] position2 = new int[2];
    protected TextView speedTv, qulityTV, titleTv, temperatureTv, electriTv, humidityTv;
    protected View environmentView;
    protected TextView tv_qvga_super, tv_qvga, tv_vga, tv_lvga,
            tv_qvga_super2, tv_qvga2, tv_vga2, tv_lvga2;
    protected View loadingView, listenIcon;
    protected AnimationDrawable loadingAnimation;
    protected ScrollView mControlScrollLayout;
    protected ImageButton takePanBnt;
    private TakePanDialog mTakePanDialog;
    protected TakePanView mTakePanView;
    protected View topView;
    protected View takePicAnimation;
    private Animation flashAnimation;
    ArrayList<View> guideList = new ArrayList<View>();

    //消息
    private final int MHANDLER_MISS_LOADINGVIEW = 1, MHANDLER_UPDATE_CAMERANAME = 2, MHANDLER_UPDATE_CAMERASPEED = 3, MHANDLER_UPDATE_BABYVIEW = 4
            , MHANDLER_UPDATE_QULITY_TIP = 5, MHANDLER_UPDATE_ENVIROMENT_TIP = 7, MHANDLER_UPDATE_QUILITY_TV = 8, MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
    //协议中对应的消息
    protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;
}
