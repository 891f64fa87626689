package vstc.eye4zx.mk.cameraplay.view;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fisheye.FisheyeC61SRenderer;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack
        , AdapterView.OnItemClickListener {

    //点击的是竖屏还是横屏
    protected boolean isFullSecreen = false;
    protected boolean isLiving = false;
    protected boolean isBackOrent = false;
    protected boolean isOldT = false;
    protected boolean isPictureCameraView = false;
    protected boolean cancelEcho = false;
    //是否为C64S亮灯类的
    protected boolean isC64sView = false;
    protected boolean isShowPrivacy = false;
    protected boolean cancelEchoSaveListen = false;
    protected int privatePosition = 0;

    private MyPanoramaCameraVideoSurface mPanoramaView;
    private Button picturesBtn;
    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private Bitmap oldTbitmap = null;
    private long touchSpeakBtnTime = 0L;

    private boolean isLaser;
    private boolean isOpenLaser;
    private RelativeLayout rl_video_switch;
    private RelativeLayout rl_video_switch_vertical;
    private Button circle_take_video_btn;
    private Button circle_take_speak_new_btn;
    private Button circle_take_listen_btn;
    private Button circle_take_siren_btn;
    private Button circle_take_light_btn;
    private Button circle_take_red_btn;
    private Button cruiseBtn;
    protected boolean isVrCameraView = false;
    protected int mVideoHeight2;
    protected ICameraPlayViewCallBack mViewCallBack ;

    private int zoomMulCmd;
    public enum MOTOR_CHOICE {all, up_down, let_right}

    private MOTOR_CHOICE motorChoice;

    private TakePanDialog mTakePanDialog;
    private TakeRouteDialog mTakeRouteDialog;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;

    private enum QVGA_SWITCH {qvga_super, qvga, vga, lvga, no}

    protected TextView speedTv;
    protected View guideView;
    protected View recordTimeView;
    protected View listenIcon;
    private ImageView guideNext;
    ArrayList<View> guideList;
    @SuppressLint("HandlerLeak")
    protected Handler mHandler;

    protected Chronometer recordTimer;
    protected ImageButton takeVideoBtn;
    protected ImageButton takeSpeakBtn;
    protected ImageButton takeListenBtn;
    protected ImageButton takeRedBtn;
    protected ImageButton takeSirenBtn;
    protected ImageButton takeLightBtn;
    protected View landView;
    protected int screenHeight;

    @Override
    public void onClick(View v) {
        // These are the values applied when the pictures button is selected. Deselecting always
        // writes 0 instead.
        int drawViewType = 4;
        int drawPosition = -1;
        if (mViewCallBack!=null) {
            switch (v.getId()) {
                case R.id.tv_qvga_super:
                case R.id.tv_qvga_super2:
                    changeLandQuilityTv(QVGA_SWITCH.qvga_super,true);
                    break;
                case R.id.tv_qvga:
                case R.id.tv_qvga2:
                    changeLandQuilityTv(QVGA_SWITCH.qvga,true);
                    break;
                case R.id.tv_vga:
                case R.id.tv_vga2:
                    changeLandQuilityTv(QVGA_SWITCH.vga,true);
                    break;
                case R.id.tv_lvga:
                case R.id.tv_lvga2:
                    changeLandQuilityTv(QVGA_SWITCH.lvga,true);
                    break;
                case R.id.cameraplay_quility_land_select:
                    rl_video_switch.setVisibility(View.VISIBLE);
                    break;
                case R.id.cameraplay_quility_vertical_select:
                    rl_video_switch_vertical.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_video_switch:
                    rl_video_switch.setVisibility(View.GONE);
                    break;
                case R.id.back_btn_land:
                    {
                        if (mViewCallBack == null) {
                            break;
                        }
                        if (isBackOrent) {
                            mViewCallBack.backFinish();
                        } else {
                            isFullSecreen = false;
                            // isFullSecreen is already false, so the re-entrant clicks below take
                            // the duplex or portrait path of the speak branch, not the full-screen
                            // stopSpeakTouch path. takeSpeak(false, 0) is sent first in either
                            // case.
                            if (takeSpeakBtn.isSelected()) {
                                listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                                mViewCallBack.takeSpeak(false, 0);
                                onClick(takeSpeakBtn);
                            }
                            if (circle_take_speak_new_btn.isSelected()) {
                                listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                                mViewCallBack.takeSpeak(false, 0);
                                onClick(circle_take_speak_new_btn);
                            }
                            mViewCallBack.changeFullSecreen(isFullSecreen);
                            if (isVrCameraView) {
                                // Message 11 carries the height in arg2. The VR layout uses half
                                // the screen, for example 1920 gives 960, and leaves arg1 at 0.
                                // The normal layout passes -1 in arg1 with mVideoHeight2. Entering
                                // full screen passes -1 in both.
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg2 = screenHeight / 2;
                                message.sendToTarget();
                            } else {
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg1 = -1;
                                message.arg2 = mVideoHeight2;
                                message.sendToTarget();
                            }

                            //去掉横屏下的所有按钮
                            landView.setVisibility(View.GONE);

                            changeLandViewId(false);


                            showVideoViewTips(true);
                            // Removing pending 18s before re-posting keeps a single 4 s timer,
                            // restarted on every change of screen mode.
                            mHandler.removeMessages(18);
                            mHandler.sendEmptyMessageDelayed(18, 4000);
                        }
                        break;
                    }
                //全屏
                case R.id.camera_full_screen_btn:
                    {

                            showVideoViewTips(false);
                            isFullSecreen = true;
                            // Any pending 18 is dropped first. A new one is posted only after the
                            // landscape views are shown.
                            mHandler.removeMessages(18);
                            if (isFullSecreen) {
                                Message message = mHandler.obtainMessage();
                                message.what = 11;
                                message.arg1 = -1;
                                message.arg2 = -1;
                                message.sendToTarget();

                            }
                            mViewCallBack.changeFullSecreen(isFullSecreen);
                            //设置横屏图标可见
                            landView.setVisibility(View.VISIBLE);
                            changeLandViewId(true);

                            mHandler.sendEmptyMessageDelayed(18, 4000);
                        }
                        break;
                //返回键

                case com.pay.library.R.id.back_btn:
                    if (mViewCallBack!=null) {
                        mViewCallBack.backFinish();
                    }
                    break;
                case com.pay.library.R.id.sub_icon:
                case R.id.setting_btn:
                    {
                        if (mViewCallBack != null) {
                            // Listening is turned off through a re-entrant click, which takes
                            // effect only while isLiving. Speaking is turned off only when
                            // listening was not on. The callback is told whether listening had
                            // been on.
                            boolean openListen = false;
                            if (takeListenBtn.isSelected()) {
                                onClick(takeListenBtn);
                                openListen = true;
                            } else {
                                if (takeSpeakBtn.isSelected()) {
                                    onClick(takeSpeakBtn);
                                }
                            }
                            mViewCallBack.clickSubBtn(openListen);
                        }
                    }
                    break;

                case R.id.yun_btn:
                    {
                        if (mViewCallBack != null) {
                            mViewCallBack.openYunVideo();
                        }
                    }
                    break;
                case R.id.videoSurface:
                    // A tap on the video toggles the tips, using speedTv's visibility as the
                    // current state.
                    showVideoViewTips(!speedTv.isShown());
                    break;
                case R.id.zoom1_icon:
                    // setZoomMultipleView runs only when the level changes, so repeated taps on
                    // the current level do nothing.
                    if (zoomMulCmd != 1) {
                        zoomMulCmd = 1;
                        setZoomMultipleView(zoomMulCmd);
                    }
                    break;
                case R.id.zoom2_icon:
                    if (zoomMulCmd != 2) {
                        zoomMulCmd = 2;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom4_icon:
                    if (zoomMulCmd != 4) {
                        zoomMulCmd = 4;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom3_icon:
                    if (zoomMulCmd != 3) {
                        zoomMulCmd = 3;
                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.zoom5_icon:
                    if (zoomMulCmd != 5) {
                        zoomMulCmd = 5;

                        setZoomMultipleView(zoomMulCmd);

                    }
                    break;
                case R.id.preset_guide_layout:
                    guidePreset(false);
                    break;
                case R.id.guide_next_btn:
                    // When one step is left, the next icon switches to its final image. When none
                    // are left, the guide is hidden and "guide_hand_show" is stored as false.
                    if (guideList.size()>0) {
                        if (guideList.size() == 1) {
                            guideNext.setImageResource(R.drawable.guide_hand_next_);
                        }
                        moveGuideHand(guideList.get(0));
                    }else{
                            guideView.setVisibility(View.GONE);
                            MySharedPreferenceUtil.putBoolean(getContext(), "guide_hand_show", false);
                    }
                    break;
                case R.id.no_focus_icon:
                    //远
                case R.id.no_focus_icon_old:
                    // Each focus or zoom tap sends its controlC34 command with 1, then queues
                    // message 15 after 500 ms with arg2 0. Both focus directions queue arg1 16,
                    // while the zoom taps queue their own command number.
                    mViewCallBack.controlC34(20, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 16;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.focus_icon:
                    //进
                case R.id.focus_icon_old:
                    mViewCallBack.controlC34(19, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 16;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.no_zoom_icon:
                    //缩
                case R.id.no_zoom_icon_old:
                    mViewCallBack.controlC34(17, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 17;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.zoom_icon:
                    //放
                case R.id.zoom_icon_old:
                    mViewCallBack.controlC34(18, 1);
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = 18;
                        msg.arg2 = 0;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                    break;
                case R.id.iv_laser:
                case R.id.iv_laser_land:
                    if (mViewCallBack != null) {
                        // The request is the opposite of isOpenLaser. This view does not change
                        // isOpenLaser here.
                        mViewCallBack.setLaserState1(!isOpenLaser);
                    }
                    break;
                case R.id.iv_route:
                    // The route picker opens inline in portrait and as a popup in full screen.
                    // Each id acts only in its own mode. The cast requires the callback to
                    // implement TakeRouteViewCallBack.
                    if (!isFullSecreen) {
                        circleCtl(false);
                        mTakeRouteView.setVisibility(View.VISIBLE);
                        mTakeRouteView.show(TakeRouteView.CHOICE_TYPE.no);
                        mTakeRouteView.setmTakePanDialogCallBackCallBackCallBack(((TakeRouteViewCallBack) mViewCallBack));
                    }
                    break;
                case R.id.iv_route_land:
                    if (isFullSecreen) {
                        showVideoViewTips(false);
                        // The popup is created once and reused for later taps.
                        if (mTakeRouteDialog == null) {
                            mTakeRouteDialog = new TakeRouteDialog(getContext(), ((TakeRouteViewCallBack) mViewCallBack));
                        }
                        //只有全屏可以点击
                        mTakeRouteDialog.showAtLocation(this, TakeRouteView.CHOICE_TYPE.no);
                    }
                    break;
                default:
                    break;
            }
        }

        if (isLiving)
        switch (v.getId()) {
            case R.id.take_photo_btn:
            case R.id.circle_take_photo_btn:
                // In isOldT mode the photo is taken from oldTbitmap instead of a plain capture.
                if (this.isOldT) {
                    mViewCallBack.takePhoto(oldTbitmap);
                } else {
                    mViewCallBack.takePhoto();
                }
                mHandler.sendEmptyMessage(12);
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takepic_ok), Toast.LENGTH_SHORT).show();
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.success_save_to_sd), Toast.LENGTH_LONG).show();
                break;
            case R.id.take_video_btn:
            case R.id.circle_take_video_btn:
                {
                    // Each video button keeps its own selected state. The callback receives the
                    // state of the one tapped.
                    View videoBtn = v.getId() == R.id.take_video_btn ? takeVideoBtn : circle_take_video_btn;
                    videoBtn.setSelected(!videoBtn.isSelected());
                    if (videoBtn.isSelected()) {
                        recordTimeView.setVisibility(View.VISIBLE);
                        // Resetting the base to now makes the recording timer start from zero on
                        // every new recording.
                        recordTimer.setBase(SystemClock.elapsedRealtime());
                        recordTimer.start();
                        Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takevideo_begin), Toast.LENGTH_LONG).show();
                    } else {
                        recordTimer.stop();
                        recordTimeView.setVisibility(View.GONE);
                        Toast.makeText(getContext(),
                                getResources().getString(com.common.R.string.ptz_takevideo_end)
                                        + getResources().getString(com.common.R.string.susave_video_to_sd), Toast.LENGTH_LONG).show();
                    }
                    if (mViewCallBack != null && videoBtn != null) {
                        mViewCallBack.takeVideo(videoBtn.isSelected());
                    }
                }
                break;
            case R.id.take_siren_btn:
            case R.id.take_siren_btn2_ll2:
            {
                // Siren, light and red each toggle only the tapped button's state and pass that
                // state to the callback. The plain and circle buttons are not kept in sync.
                takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
                mViewCallBack.takeSiren(takeSirenBtn.isSelected());
            }
            break;
            case R.id.circle_take_siren_btn:
            {
                circle_take_siren_btn.setSelected(!circle_take_siren_btn.isSelected());
                mViewCallBack.takeSiren(circle_take_siren_btn.isSelected());
            }
            break;
            case R.id.take_pan_btn:
            case R.id.circle_take_pan_btn:
            case R.id.take_pan_btn_ll2:
            //云台
                if (isFullSecreen) {
                    showVideoViewTips(false);
                }
                // The pan popup is created once. It is used only in full screen.
                if (mTakePanDialog == null) {
                    mTakePanDialog = new TakePanDialog(getContext(), (TakePanViewCallBack) mViewCallBack);
                }
                // Motor code: all gives 0, up_down gives 1, let_right gives 2. A null motorChoice
                // also gives 0.
                int motor = 0;
                if (motorChoice == MOTOR_CHOICE.all) {
                    motor = 0;
                } else if (motorChoice == MOTOR_CHOICE.let_right) {
                    motor = 2;
                } else if (motorChoice == MOTOR_CHOICE.up_down) {
                    motor = 1;
                }
                if (!isFullSecreen) {
                    circleCtl(false);
                    // The inline pan view is shown first, then the laser state is requested from
                    // the callback.
                    mTakePanView.show(isC64sView, privatePosition, isShowPrivacy, isLaser, isOpenLaser, motor);
                    mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack) mViewCallBack);
                    if (mViewCallBack != null) {
                        mViewCallBack.getLaserState();
                    }
                } else {
                    mTakePanDialog.showAtLocation(isC64sView, this, privatePosition, isShowPrivacy, motor);
                }
                break;


            case R.id.take_light_btn:
            case R.id.take_light_btn2_ll2:
                takeLightBtn.setSelected(!takeLightBtn.isSelected());
                mViewCallBack.takeLight(takeLightBtn.isSelected());
                break;
            case R.id.circle_take_light_btn:
                circle_take_light_btn.setSelected(!circle_take_light_btn.isSelected());
                mViewCallBack.takeLight(circle_take_light_btn.isSelected());
                break;

            case R.id.take_red_btn:
            case R.id.take_red_btn2_ll2:
                takeRedBtn.setSelected(!takeRedBtn.isSelected());
                mViewCallBack.takeRed(takeRedBtn.isSelected());
                break;
            case R.id.circle_take_red_btn:
                circle_take_red_btn.setSelected(!circle_take_red_btn.isSelected());
                mViewCallBack.takeRed(circle_take_red_btn.isSelected());
                break;
            case R.id.camera_cruise_btn:
                //巡航
                cruiseBtn.setSelected(!cruiseBtn.isSelected());
                // The fisheye renderer leaves 180 mode through doubleClick before cruising. The
                // C61S renderer switches to expand view first. Stopping needs neither.
                if (!isPictureCameraView) {
                    if (cruiseBtn.isSelected()) {
                        if (mFisheyeRenderer.get180Open() != 0) {
                            mPanoramaView.doubleClick();
                        }
                        mFisheyeRenderer.StartCruise();
                    } else {
                        mFisheyeRenderer.StopCruise();
                    }
                } else {
                    if (cruiseBtn.isSelected()) {
                        if (!mFisheyeC61SRenderer.IsExpandView()) {
                            mFisheyeC61SRenderer.setExpandView(true);
                        }
                        mFisheyeC61SRenderer.StartCruise();
                    } else {
                        mFisheyeC61SRenderer.StopCruise();
                    }
                }
                break;
            //预览
            case R.id.camera_pictures_btn:
                picturesBtn.setSelected(!picturesBtn.isSelected());
                // When the draw type is 4 with a set position, only the position is toggled.
                // Otherwise the draw type itself is switched.
                if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
                    mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? drawPosition : 0);
                } else {
                    mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? drawViewType : 0);
                }
                break;
            case R.id.take_speak_btn:
            case R.id.circle_take_speak_btn_new:
            case R.id.take_speak_btn_ll4:
                {
                    // Speak has three modes. With cancelEcho, speak and listen run together and
                    // the previous listen state is kept in cancelEchoSaveListen. In full screen,
                    // speak and listen exclude each other. In portrait, a tap only shows a hint.
                    boolean isCircleSpeak = v.getId() == R.id.circle_take_speak_btn_new;
                    View speakBtn = isCircleSpeak ? circle_take_speak_new_btn : takeSpeakBtn;
                    View listenBtn = isCircleSpeak ? circle_take_listen_btn : takeListenBtn;
                    if (cancelEcho) {
                        speakBtn.setSelected(!speakBtn.isSelected());
                        if (speakBtn.isSelected()) {
                            // This must be saved before listening is forced on, or turning speak
                            // off could not tell whether listening was on before.
                            cancelEchoSaveListen = listenBtn.isSelected();//需要记录状态 之前的是否是选择的
                            if (!listenBtn.isSelected()) {
                                listenBtn.setSelected(true);
                                mViewCallBack.takeListen(true);
                            } else {
                                listenIcon.setVisibility(View.VISIBLE);
                            }
                            // Both the landscape listen button and the paired listen button are
                            // locked while duplex speaking, so listening cannot be turned off
                            // under an active talk.
                            landView.findViewById(R.id.take_listen_btn).setClickable(false);
                            listenBtn.setClickable(false);
                            listenIcon.setBackgroundResource(R.drawable.double_speak);
                            listenIcon.setVisibility(View.VISIBLE);
                        } else {
                            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                            listenBtn.setClickable(true);
                            landView.findViewById(R.id.take_listen_btn).setClickable(true);
                            // Listening is stopped only if speaking started it. Otherwise it stays
                            // on and its animation is restarted.
                            if (!cancelEchoSaveListen) {
                                listenIcon.setVisibility(View.GONE);
                                listenBtn.setSelected(false);
                                mViewCallBack.takeListen(false);
                            } else {
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            }


                        }
                        // Duplex speaking reports mode 1. Every other takeSpeak call in this view
                        // passes 0.
                        mViewCallBack.takeSpeak(speakBtn.isSelected(), 1);
                    } else if (isFullSecreen) {
                        speakBtn.setSelected(!speakBtn.isSelected());
                        if (speakBtn.isSelected()) {
                            // Listen is deselected here without calling takeListen, so only the
                            // button state changes.
                            if (listenBtn.isSelected()) {
                                listenBtn.setSelected(false);
                            }
                            startSpeakTouch();
                            listenIcon.setVisibility(View.VISIBLE);
                        } else {
                            stopSpeakTouch();
                            //隐藏动画
                            listenIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // A tap within 1000 ms of touchSpeakBtnTime shows a centred hint instead
                        // of toggling anything.
                        if (System.currentTimeMillis() - touchSpeakBtnTime <= 1000) {
                            Toast toast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.speak_btn_click_tip), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
                break;
            case R.id.take_listen_btn:
            case R.id.circle_take_listen_btn:
                {
                    // Turning listen on turns speak off with takeSpeak(false, 0). Turning listen
                    // off clears cancelEchoSaveListen and rewinds the animation to its first
                    // frame.
                    boolean isCircleListen = v.getId() == R.id.circle_take_listen_btn;
                    View listenBtn = isCircleListen ? circle_take_listen_btn : takeListenBtn;
                    View speakBtn = isCircleListen ? circle_take_speak_new_btn : takeSpeakBtn;
                    listenBtn.setSelected(!listenBtn.isSelected());
                    if (listenBtn.isSelected()) {
                        if (speakBtn.isSelected()) {//點擊監聽時，說話按鈕是選中狀態，修改icon
                            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                            speakBtn.setSelected(false);

                            mViewCallBack.takeSpeak(false,0);
                        }
                        listenIcon.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) listenIcon.getBackground()).start();
                    } else {
                        cancelEchoSaveListen = false;//取消监听 可以重置状态
                        listenIcon.setVisibility(View.GONE);
                        if (isCircleListen) {
                            ((AnimationDrawable) listenIcon.getBackground()).stop();
                            ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
                        } else {
                            try {
                                ((AnimationDrawable) listenIcon.getBackground()).stop();
                                ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
                            } catch (Exception e) {

                            }
                        }
                    }
                    // The callback receives the state after the icon and the paired speak button
                    // have been updated.
                    mViewCallBack.takeListen(listenBtn.isSelected());
                }
                break;
        }


    }
}
