package vstc.eye4zx.mk.cameraplay.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.fisheye.FisheyeC61SRenderer;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    protected ICameraPlayViewCallBack mViewCallBack;
    private String did;

    protected TextView speedTv;
    protected View videoView;
    private RelativeLayout rl_video_switch;

    protected View reboot_progress_whole_linear;

    protected View cameraFunctionView;
    protected View db1ControlView;
    protected ScrollView mControlScrollLayout;

    protected ImageButton takePhotoBtn;
    protected ImageButton takeVideoBtn;
    protected ImageButton takeListenBtn;
    protected ImageButton takeSpeakBtn;// 喊话
    protected ImageButton takePanBnt;
    protected ImageButton takeLightBtn;//开关灯
    protected ImageButton takeSirenBtn;//警号-鸣笛

    protected View preset_guide_layout;

    private Button picturesBtn;

    private Button cruiseBtn;

    int[] position2;


    protected View guideView;
    protected View guideHand;
    private ImageView guideNext;
    protected TextView guideTip;
    ArrayList<View> guideList;



    @SuppressLint("HandlerLeak")
    protected Handler mHandler;
    private Handler moveHandler;

    protected boolean isFullSecreen = false;
    protected boolean isPictureCameraView = false;//是否图片
    protected boolean isDB1vView = false;
    protected boolean isCanTouchViewControl = true;
    protected int is54CameraView = 2;

    protected boolean isPan;
    protected boolean isCircle;
    protected boolean pushCircle;
    protected boolean isDeviceNum;

    protected boolean haveRziDevList;
    protected boolean isLight;//灯光
    protected boolean isSiren;//警铃
    private boolean isLaser;

    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    /**
     * Limits which joystick directions handleMessage passes on. Diagonals are not affected.
     */
    public static enum MOTOR_CHOICE {
        all,
        up_down,
        let_right
    }

    ;
    private MOTOR_CHOICE motorChoice;


    void initGuideView() {
        boolean isShowGuideView = MySharedPreferenceUtil.getBoolean(getContext(),
                "guide_hand_show", false);
        // is54CameraView defaults to 2, so the hand guide stays off until a subclass changes it.
        // position2 must already be an int[2], because it receives the hand's screen position.
        if (isShowGuideView && is54CameraView != 2) {
            guideView.setVisibility(VISIBLE);
            guideHand.setVisibility(VISIBLE);
            guideTip.setVisibility(VISIBLE);
            guideNext.setVisibility(VISIBLE);

            int[] positionShot = new int[2];
            takePhotoBtn.getLocationOnScreen(positionShot);
            guideHand.getLocationOnScreen(position2);
            // The translation is relative to the hand's current spot and centres it on the photo
            // button. For example, button x 300 and width 100 with hand x 50 and width 40 gives
            // 300 - 50 + (50 - 20) = 280.
            int handX = positionShot[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
            // Only half the button height is added, so the hand's top edge lands at the button's
            // vertical middle.
            int handY = positionShot[1] - position2[1] + (takePhotoBtn.getHeight() / 2);
            PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("translationX", handX);
            PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", handY);
            ObjectAnimator p = ObjectAnimator.ofPropertyValuesHolder(guideHand, x1, y1).setDuration(100);
            p.start();


            int[] rupaiLayoutLeft = new int[2];
            findViewById(R.id.hscrollview).getLocationOnScreen(rupaiLayoutLeft);
            RelativeLayout.LayoutParams prentParams = (RelativeLayout.LayoutParams) guideView.findViewById(R.id
                    .hscrollview).getLayoutParams();
            // The overlay's copy of the control strip is moved to the real strip's screen top so
            // its buttons line up with the ones underneath.
            prentParams.setMargins(0, rupaiLayoutLeft[1], 0, 0);
            guideView.findViewById(R.id.hscrollview).setLayoutParams(prentParams);
            guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
            guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);

            // The photo step is shown first, so it is not queued. Only visible buttons are queued,
            // in the order video, speak, listen, pan, light, siren. Entries are appended without
            // clearing the list.
            if (takePhotoBtn.isShown())
                guideView.findViewById(R.id.take_photo_btn).setVisibility(VISIBLE);
            if (takeVideoBtn.isShown()) {
                guideList.add(takeVideoBtn);
                guideView.findViewById(R.id.take_video_btn).setVisibility(INVISIBLE);
            }
            if (takeSpeakBtn.isShown()) {
                guideList.add(takeSpeakBtn);
                guideView.findViewById(R.id.take_speak_btn).setVisibility(INVISIBLE);
            }
            if (takeListenBtn.isShown()) {
                guideList.add(takeListenBtn);

                guideView.findViewById(R.id.take_listen_btn).setVisibility(INVISIBLE);
            }
            if (takePanBnt.isShown()) {
                guideList.add(takePanBnt);
                guideView.findViewById(R.id.take_pan_btn).setVisibility(INVISIBLE);
            }
            if (takeLightBtn.isShown()) { //灯光
                guideList.add(takeLightBtn);
                guideView.findViewById(R.id.take_light_btn).setVisibility(INVISIBLE);
            }
            if (takeSirenBtn.isShown()) { //警铃
                guideList.add(takeSirenBtn);
                guideView.findViewById(R.id.take_siren_btn).setVisibility(INVISIBLE);
            }


        }

    }

    void moveGuideHand(View v) {

        if (guideView.findViewById(R.id.take_photo_btn).isShown())
            guideView.findViewById(R.id.take_photo_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_video_btn).isShown())
            guideView.findViewById(R.id.take_video_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_speak_btn).isShown())
            guideView.findViewById(R.id.take_speak_btn).setVisibility(View.INVISIBLE);

        if (guideView.findViewById(R.id.take_listen_btn).isShown())
            guideView.findViewById(R.id.take_listen_btn).setVisibility(View.INVISIBLE);

        if (guideView.findViewById(R.id.take_pan_btn).isShown())
            guideView.findViewById(R.id.take_pan_btn).setVisibility(View.INVISIBLE);
        if (guideView.findViewById(R.id.take_light_btn).isShown()) //灯光
            guideView.findViewById(R.id.take_light_btn).setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Only X is animated, because the guide buttons share one row. Centring uses
        // takePhotoBtn's width for every target.
        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("translationX", location[0] - position2[0] + (
                takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2));
        ObjectAnimator p = ObjectAnimator.ofPropertyValuesHolder(guideHand, x1).setDuration(100);
        p.start();

        // Removes the finished step. The overlay copy and tip shown next are picked by matching
        // v's id against the live button fields.
        guideList.remove(v);
        if (v.getId() == takeVideoBtn.getId()) {
            guideView.findViewById(R.id.take_video_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_video_tip);
        }
        if (v.getId() == takeSpeakBtn.getId()) {
            guideView.findViewById(R.id.take_speak_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_speak_tip);
        }
        if (v.getId() == takeListenBtn.getId()) {
            guideView.findViewById(R.id.take_listen_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_listen_tip);
        }
        if (v.getId() == takePanBnt.getId()) {
            guideView.findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_pan_tip);
        }
        if (v.getId() == takeLightBtn.getId()) {
            guideView.findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_light_tip);
        }
        if (v.getId() == takeSirenBtn.getId()) {
            guideView.findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_siren_tip);
        }


    }

    void initMoveHandler() {
        moveHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.imageview_yin_xian);
                View move = null;
                // With no callback, or while touch control is disabled, every message is dropped,
                // including the button-state updates 22 to 25 and the preset reload 30.
                if (mViewCallBack != null && isCanTouchViewControl) {
                    switch (msg.what) {
                        case 1:
                            // When the motor is limited to up and down, left and right (1 and 2)
                            // are ignored. The diagonals 5 to 8 are never filtered by motorChoice.
                            if (motorChoice == MOTOR_CHOICE.up_down) {
                                return;
                            }
                            move = findViewById(R.id.d_right);
                            mViewCallBack.move2(6);
                            break;
                        case 2:
                            if (motorChoice == MOTOR_CHOICE.up_down) {
                                return;
                            }
                            move = findViewById(R.id.d_left);
                            mViewCallBack.move2(4);
                            break;
                        case 3:
                            // When the motor is limited to left and right, down and up (3 and 4)
                            // are ignored.
                            if (motorChoice == MOTOR_CHOICE.let_right) {
                                return;
                            }
                            move = findViewById(R.id.d_down);
                            mViewCallBack.move2(2);
                            break;
                        case 4:
                            if (motorChoice == MOTOR_CHOICE.let_right) {
                                return;
                            }
                            move = findViewById(R.id.d_up);
                            mViewCallBack.move2(0);
                            break;
                        case 5:
                            move = findViewById(R.id.d_upright);
                            mViewCallBack.move2(91);
                            break;
                        case 6:
                            move = findViewById(R.id.d_downright);
                            mViewCallBack.move2(93);
                            break;
                        case 7:
                            move = findViewById(R.id.d_upleft);
                            mViewCallBack.move2(90);
                            break;
                        case 8:
                            move = findViewById(R.id.d_downleft);
                            mViewCallBack.move2(92);
                            break;
                        case 21:
                            // While the reboot progress overlay is visible, tap toggling is
                            // suppressed so the tips do not appear over it.
                            if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            if (isFullSecreen && rl_video_switch.isShown()) {
                                rl_video_switch.setVisibility(View.GONE);
                            }
                            // speedTv.isShown() is read before showVideoViewTips, so the tips flip
                            // state. Showing them schedules message 18 on mHandler after 4000 ms,
                            // and hiding them cancels any pending 18.
                            if (speedTv.isShown()) {
                                mHandler.removeMessages(18);
                            } else {
                                mHandler.sendEmptyMessageDelayed(18, 4000);
                            }
                            showVideoViewTips(!speedTv.isShown());
                            break;
                        case 22:
                            cruiseBtn.setSelected(true);
                            break;
                        case 23:
                            cruiseBtn.setSelected(false);
                            break;
                        case 24:
                            // The pictures button is selected only when the renderer reports draw
                            // view type 4 together with draw position -1.
                            picturesBtn.setSelected((mFisheyeC61SRenderer.getDrawViewType() == 4)
                                    && (mFisheyeC61SRenderer.GetDrawPosition() == -1));
                            cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
                            break;
                        case 25:
                            if (isPictureCameraView) {
                                cruiseBtn.setSelected(false);
                            }
                            break;
                        case 30:
                            // Preset data is not fetched while the reboot progress overlay is
                            // visible.
                            if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            getPresetData(did);
                            break;

                    }

                    // Only direction codes below 21 flash an arrow, and only on pan devices. Cases
                    // that returned early never reach this, so a blocked direction shows no arrow.
                    if (msg.what < 21) {
                        if (move != null && isPan) {
                            move.setVisibility(View.VISIBLE);
                            shake.setAnimationListener(new animationLinstenr(move));
                            move.startAnimation(shake);
                        }
                    }
                }
            }
        };
    }


    // 动画结束后隐藏方向提示
    class animationLinstenr implements Animation.AnimationListener {

        /**
         * Hides the direction arrow when its shake ends, so an arrow is visible only while it
         * animates.
         */
        private View view;

        public animationLinstenr(View v) {
            view = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Returns "0" when no firmware value has been stored under the key.
     */
    private String getSystemVer(String key) {
        SharedPreferences sp = getContext().getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        return sp.getString(key, "0");
    }

    /**
     * Pan devices get the joystick circle unless extra function items exist. Even with extras, a
     * laser device without pushCircle keeps the circle. The control strip and the circle are
     * always shown opposite each other.
     */
    private void panViewCtlInit() {
        guidePreset(false);
        if (isPan) {
            if (haveRziDevList || isDeviceNum || pushCircle || isLight || isSiren) {
                if (!pushCircle && isLaser) {//激光灯控制
                    isCircle = true;
                    controlScrollLayoutShow(false);//控制布局动画 可GONE
                    circleShow(true);    //圈 可见
                } else {
                    isCircle = false;
                    controlScrollLayoutShow(true);
                    circleShow(false);
                }
            } else {
                isCircle = true;
                controlScrollLayoutShow(false);
                circleShow(true);
            }
        } else {
            isCircle = false;
            controlScrollLayoutShow(true);
            circleShow(false);
        }

        // isDB1View runs circleCtl afterwards, which re-applies or overrides the visibility chosen
        // above.
        isDB1View(isDB1vView);

    }

    @Override
    public void isDB1View(boolean isDB1v) {
        if (isDB1v) {
            circleCtl(false);
            db1ControlView.setVisibility(View.VISIBLE);
            findDB1ViewId();
        } else {
            db1ControlView.setVisibility(View.GONE);

            // The button fields are re-bound here. initGuideView and moveGuideHand read them, so
            // this must run before the guide is built.
            takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (ImageButton) findViewById(R.id.take_video_btn);
            takeListenBtn = (ImageButton) findViewById(R.id.take_listen_btn);
            // The speak button comes from the ll4 variant whenever that container is visible.
            if (findViewById(R.id.take_speak_btn_view_ll4).getVisibility() == View.VISIBLE) {
                takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn_ll4);
            } else {
                takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
            }
            circleCtl(true);
        }
        // Stored last, so guidePreset called during this switch still sees the previous view type.
        isDB1vView = isDB1v;
    }

    protected void guidePreset(boolean isShow) {
        boolean isShowPresetShow = MySharedPreferenceUtil.getBoolean(getContext(),
                "guide_preset_show", false);
        // The preset guide is shown at most once per install. The flag is stored before the layout
        // listener runs, so it stays off even if the listener never fires. It also requires a pan
        // device in the DB1 view, not full screen, with touch control enabled.
        if (!isShowPresetShow && isPan && !isFullSecreen && isCanTouchViewControl && isDB1vView &&
                isShow) {
            MySharedPreferenceUtil.putBoolean(getContext(),
                    "guide_preset_show",
                    true);
            // Positions and sizes are read only after layout, when getLocationOnScreen and
            // getHeight return real values.
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            preset_guide_layout.setVisibility(View.VISIBLE);
                            preset_guide_layout.setBackgroundColor(Color.parseColor("#aa000000"));
                            int[] location = new int[2];
                            videoView.getLocationOnScreen(location);
                            int videoLeft = location[0];
                            int videoTop = location[1];
                            int videoHigth = videoTop + videoView.getHeight();
                            RelativeLayout.LayoutParams layoutParams = new
                                    RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
                            layoutParams.topMargin = videoTop;
                            layoutParams.leftMargin = 0;
                            preset_guide_layout.findViewById(R.id.preset_guide_pic_layout)
                                    .setLayoutParams(
                                            layoutParams);
                            String filePath = ContentCommon.BASE_SDCARD_IMAGES
                                    + did
                                    + ".jpg";
                            LogTools.debug("play", "imagefilepath=" + filePath);
                            // A missing or unreadable snapshot file is ignored, leaving the guide
                            // picture empty instead of failing the layout pass.
                            try {
                                ImageLoader.getInstance().displayImage(filePath, (ImageView)
                                        preset_guide_layout.findViewById(R.id.preset_guide_pic_camera));
                            } catch (Exception e) {

                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                    preset_guide_layout.findViewById(R.id.preset_guide_view_layout)
                                            .getLayoutParams();
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            // The guide text sits just below the video. For example, with the
                            // video top at 120 and height 540, topMargin is 660.
                            lp.topMargin = videoHigth;
                            preset_guide_layout.findViewById(R.id.preset_guide_view_layout).
                                    setLayoutParams(lp);
                            // The listener removes itself after the first pass. Below API 16 only
                            // the older method name exists.
                            if (Build.VERSION.SDK_INT < 16) {
                                videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
        // Passing false always hides the guide, whatever the stored flag says.
        if (!isShow) {
            preset_guide_layout.setVisibility(View.GONE);
        }
    }

    /**
     * false hides both the strip and the circle, leaving the DB1 control view as the only control.
     * true applies the same pan rules as panViewCtlInit.
     */
    protected void circleCtl(boolean isDb1v) {
        if (isDb1v) {
            //虚拟摇杆的布局是否显示
            if (isPan) {
                if (haveRziDevList || isDeviceNum || pushCircle || isLight || isSiren) {
                    if (!pushCircle && isLaser) {
                        isCircle = true;
                        controlScrollLayoutShow(false);//控制布局动画 可GONE
                        circleShow(true);    //圈 可见
                    } else {
                        isCircle = false;
                        controlScrollLayoutShow(true);
                        circleShow(false);
                    }
                } else {
                    isCircle = true;
                    controlScrollLayoutShow(false);//控制布局动画 可GONE
                    circleShow(true);    //圈 可见

                }
            } else {
                isCircle = false;
                controlScrollLayoutShow(true);
                circleShow(false);
            }
        } else {
            isCircle = false;
            controlScrollLayoutShow(false);
            circleShow(false);
        }
    }

    /**
     * The strip and the function view always change visibility together.
     */
    private void controlScrollLayoutShow(boolean isCircleShowOrGone) {// 控制的view是否显示
        if (isCircleShowOrGone) {
            mControlScrollLayout.setVisibility(View.VISIBLE);
            cameraFunctionView.setVisibility(View.VISIBLE);
        } else {
            mControlScrollLayout.setVisibility(View.GONE);
            cameraFunctionView.setVisibility(View.GONE);
        }
    }
}
