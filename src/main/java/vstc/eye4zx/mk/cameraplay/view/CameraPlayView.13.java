package vstc.eye4zx.mk.cameraplay.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.TimerTask;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected int SEARCHTIMES;
    private ImageView imib_progress_iv;
    protected View imib_progress_linear;
    protected TextView imib_progress_tv2;
    private PlayProgressBar imib_progress_progress;
    private CircleTickView mMulCircle;
    protected View landView; // 控制动作View

    /**
     * 选择多倍健
     */
    private ContentCommon.CHOICE_MULTIPLE choiceMultiple;

    private RelativeLayout mul_circle_layout;

    private Chronometer speakTimer;// 按钮按下记时类
    protected View take_layout_view_ll3;
    protected View take_layout_view_ll4;
    /**
     * Default 2 makes setBtn hide the pan, speak and listen circle buttons. Only the values 1, 2,
     * 3, 5, 6 and 7 have their own branch there.
     */
    protected int is54CameraView = 2;
    protected boolean isVrCameraView = false;
    protected int screenWidth;
    protected int screenHeight;
    protected int takeCenter;// 中心距离
    protected int takeLM;// 按钮左距离
    protected int takeBtnWidth;// 按钮宽度
    protected int takeBtnHeight;// 按钮的高度
    /**
     * Both arrays are indexed 0 pan, 1 light, 2 siren, 3 red. btn112 marks buttons held by the ll2
     * layout, and btn113 marks buttons moved back into ll3.
     */
    private boolean btn113[];
    private boolean btn112[];
    protected ImageButton takePanBnt; // 控制云台
    private Button circle_take_pan_btn;
    protected ImageButton takeListenBtn; // 听实时输入声音
    private Button circle_take_listen_btn;
    protected ImageButton takeSpeakBtn; // 说话实时传出声音
    private Button circle_take_speak_new_btn;
    protected boolean cancelEcho = false;
    protected boolean isSpeaking = false;
    private long touchSpeakBtnTime = 0;

    protected ImageButton takeLightBtn; // 为灯光控制按钮

    private Button circle_take_light_btn;
    protected ImageButton takeSirenBtn; // 为警笛控制按钮
    private Button circle_take_siren_btn;
    protected ImageButton takeRedBtn;// 布撤防按钮
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected View listenIcon;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_camera_play_new;
    }

    /*
     * 将ll2布局中未被占用的按钮切换回ll3布局，并设置第一个切换按钮的尺寸和左边距
     * number为3时左边距使用中心距离
     */
    private void setOther113(int number) {

        // Reset first, so that flags from an earlier call cannot pick which button gets sized
        // below.
        btn113[3] = btn113[2] = btn113[1] = btn113[0] = false;
        take_layout_view_ll3.setVisibility(View.VISIBLE);
        // A button goes back to ll3 only if it is visible and ll2 has not claimed it. Rebinding
        // the field means later visibility checks read the ll3 instance.
        if (takePanBnt.getVisibility() == View.VISIBLE && btn112[0] == false) {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
            btn113[0] = true;
        }

        if (takeLightBtn.getVisibility() == View.VISIBLE && btn112[1] == false) {
            findViewById(R.id.take_light_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
            takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
            btn113[1] = true;
        }

        if (takeRedBtn.getVisibility() == View.VISIBLE && btn112[3] == false) {
            findViewById(R.id.take_red_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_red_btn).setVisibility(View.VISIBLE);
            takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);
            btn113[3] = true;
        }

        if (takeSirenBtn.getVisibility() == View.VISIBLE && btn112[2] == false) {
            findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
            takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
            btn113[2] = true;
        }

        // Only the first moved button in index order (pan, light, siren, red) gets the size and
        // left margin. The rest keep their layout values. If nothing moved, no params change.
        if (btn113[0]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_pan_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[1]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_light_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[2]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_siren_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        } else if (btn113[3]) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn).getLayoutParams();
            linearParams.width = takeBtnWidth;//设置控件宽度并提交父布局
            linearParams.height = takeBtnHeight;//设置控件高度并提交父布局
            if (number == 3) {
                linearParams.leftMargin = takeCenter;
            } else {
                linearParams.leftMargin = takeLM;
            }
            findViewById(R.id.take_red_btn).setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        }
    }

    /**
     * After this, the speak touch listeners start, stop and show the ll4 chronometer, because
     * speakTimer is rebound here together with the button.
     */
    private void setOther114() {
        take_layout_view_ll4.setVisibility(View.VISIBLE);
        findViewById(R.id.take_speak_btn_view_ll4).setVisibility(View.VISIBLE);
        findViewById(R.id.take_speak_btn_view).setVisibility(View.GONE);
        takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn_ll4);
        speakTimer = (Chronometer) findViewById(R.id.speak_timer_ll4);
    }

    /**
     * 将可见的横屏控制动作按钮切换为ll2布局中的按钮
     */
    private void changell2FuncationId() {

        // Each visible button is rebound to its ll2 twin, so later calls act on the ll2 instance.
        if (takePanBnt.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
            if (takeListenBtn.getVisibility() == View.GONE) {
                // The ll2 pan button's params are cast to RelativeLayout params, so its parent in
                // that layout must be a RelativeLayout. Otherwise the cast throws.
                RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) takePanBnt.getLayoutParams();
                para.leftMargin = 0;
                takePanBnt.setLayoutParams(para);
            } else {
                RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) takePanBnt.getLayoutParams();
                // The margin is a fraction of screen width. At a width of 720 this gives (int)
                // 70.0 = 70.
                para.leftMargin = (int) (screenWidth * 0.097222224f);
                takePanBnt.setLayoutParams(para);
            }
        }
        if (takeLightBtn.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_light_btn).setVisibility(View.GONE);
            takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
        }
        if (takeSirenBtn.getVisibility() == View.VISIBLE) {
            findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
            findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
            takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
        }

    }

    /**
     * Moves pan, light and siren back to their non-ll2 views whether or not they are visible. For
     * a width of 720 this gives btn_width 275, btn_height (int) 100.36 = 100, leftM 70 and LM 50.
     */
    private void changell234FuncationId() {

        int btn_width = (int) (screenWidth * 0.38194445f);//设置按钮宽度
        int btn_height = (int) (btn_width * 0.3649635f);//设置按钮高度
        int leftM = (int) (screenWidth * 0.097222224f);//设置按钮按钮与按钮的左边距离

        int LM = (int) (screenWidth * 0.06944445f);
        {
            findViewById(R.id.take_pan_btn_ll2).setVisibility(View.GONE);
            findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
            takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);

            LinearLayout.LayoutParams params = null;
            params = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
            params.width = btn_width;//按钮的宽度，需要先保存重新设置数据
            params.height = btn_height;//按钮的高度，需要先保存重新设置数据
            params.leftMargin = LM;
            findViewById(R.id.take_photo_btn).setLayoutParams(params);
        }

        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.GONE);
        findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
        params.width = btn_width;//按钮的宽度，需要先保存重新设置数据
        params.height = btn_height;//按钮的高度，需要先保存重新设置数据
        params.leftMargin = leftM;
        findViewById(R.id.take_light_btn).setLayoutParams(params);

        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.GONE);
        findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
    }

    /**
     * 在横屏时按摄像头类型设置控制动作按钮的显示
     */
    private void setBtn() {
        // Light and siren start hidden. Only types 6, 7 and 1 show them again. Any type with no
        // branch falls to the last case, which shows speak and listen and hides pan.
        circle_take_light_btn.setVisibility(View.GONE);
        circle_take_siren_btn.setVisibility(View.GONE);
        if (is54CameraView == 2) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.GONE);
        } else if (is54CameraView == 5) {

            if (isVrCameraView) {
                circle_take_pan_btn.setVisibility(View.GONE);
            } else {
                circle_take_pan_btn.setVisibility(View.VISIBLE);
            }
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);

        } else if (is54CameraView == 6) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);
        } else if (is54CameraView == 7) {
            circle_take_pan_btn.setVisibility(View.GONE);
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);

        } else if (is54CameraView == 3) {
            circle_take_pan_btn.setVisibility(View.VISIBLE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.GONE);
        } else if (is54CameraView == 1) {
            circle_take_pan_btn.setVisibility(View.VISIBLE);
            circle_take_speak_new_btn.setVisibility(View.GONE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_light_btn.setVisibility(View.VISIBLE);
            circle_take_siren_btn.setVisibility(View.VISIBLE);
        } else {
            circle_take_speak_new_btn.setVisibility(View.VISIBLE);
            circle_take_listen_btn.setVisibility(View.VISIBLE);
            circle_take_pan_btn.setVisibility(View.GONE);
        }
    }

    public enum MOTOR_CHOICE {
        all, up_down, let_right
    }

    /**
     * Hold-to-talk for the landscape speak button. Press starts speaking and a chronometer from
     * zero. Release, cancel or outside stops both.
     */
    private class TouchSpeakBtnLinsttner implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While cancelEcho is true, touches on this button neither start nor stop speaking.
            if (!cancelEcho) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        touchSpeakBtnTime = System.currentTimeMillis();
                        speakTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
                        speakTimer.start();
                        speakTimer.setVisibility(View.VISIBLE);
                        startSpeakTouch();
                        isSpeaking = true;
                        break;

                    //当按钮弹开、取消或触摸移出时，都应该停止说话
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // An end event with no matching press is ignored. Without this guard,
                        // takeSpeak(false) and the icon changes would run with no speech started.
                        if (!isSpeaking) {
                            return false;
                        }
                        ((AnimationDrawable) listenIcon.getBackground()).stop();
                        listenIcon.setBackgroundResource(vstc.eye4zx.client.R.drawable.cameraplay_listen_bg);
                        if (mViewCallBack != null) {
                            mViewCallBack.takeSpeak(false, 0);
                            // When either listen button is still selected, listening resumes after
                            // speaking ends. Otherwise the listen icon is hidden.
                            if (takeListenBtn.isSelected() || circle_take_listen_btn.isSelected()) {
                                mViewCallBack.takeListen(true);
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } else {
                                listenIcon.setVisibility(View.GONE);
                            }
                        }
                        speakTimer.stop();
                        speakTimer.setVisibility(View.GONE);
                        isSpeaking = false;
                        break;

                }
            }
            // Returning false leaves the event to the button's own handling as well.
            return false;
        }
    }


    /**
     * Same hold-to-talk flow as TouchSpeakBtnLinsttner, but without a chronometer. It resumes
     * listening only from the circle listen button's state.
     */
    private class TouchSpeakBtnBottomLinsttner implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!cancelEcho) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSpeakBtnTime = System.currentTimeMillis();
                        startSpeakTouch();
                        isSpeaking = true;
                        break;

                    //当按钮弹开、取消或触摸移出时，都应该停止说话
                    case MotionEvent.ACTION_UP://弹开
                    case MotionEvent.ACTION_CANCEL: // 取消
                    case MotionEvent.ACTION_OUTSIDE:
                        if (!isSpeaking) {
                            return false;
                        }
                        ((AnimationDrawable) listenIcon.getBackground()).stop();
                        listenIcon.setBackgroundResource(vstc.eye4zx.client.R.drawable.cameraplay_listen_bg);
                        if (mViewCallBack != null) {
                            mViewCallBack.takeSpeak(false, 0);
                            if (circle_take_listen_btn.isSelected()) {
                                mViewCallBack.takeListen(true);
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } else {
                                listenIcon.setVisibility(View.GONE);
                            }
                        }
                        isSpeaking = false;
                        break;

                }
            }
            return false;
        }
    }

    /**
     * All five icons are reset to the up image, then only the chosen one is shown pressed. A cmd
     * outside 1 to 5 leaves all up and sends nothing.
     */
    private void setZoomMultipleView(int cmd) {
        ImageView zoom5 = (ImageView) landView.findViewById(R.id.zoom5_icon);
        ImageView zoom4 = (ImageView) landView.findViewById(R.id.zoom4_icon);
        ImageView zoom3 = (ImageView) landView.findViewById(R.id.zoom3_icon);
        ImageView zoom2 = (ImageView) landView.findViewById(R.id.zoom2_icon);
        ImageView zoom1 = (ImageView) landView.findViewById(R.id.zoom1_icon);

        zoom5.setImageResource(R.drawable.zoom_5x_up);
        zoom4.setImageResource(R.drawable.zoom_4x_up);
        zoom3.setImageResource(R.drawable.zoom_3x_up);
        zoom2.setImageResource(R.drawable.zoom_2x_up);
        zoom1.setImageResource(R.drawable.zoom_1x_up);

        if (cmd == 5) {
            zoom5.setImageResource(R.drawable.zoom_5x_down);
            sendMultiple(5);
        } else if (cmd == 4) {
            zoom4.setImageResource(R.drawable.zoom_4x_down);
            sendMultiple(4);
        } else if (cmd == 3) {
            zoom3.setImageResource(R.drawable.zoom_3x_down);
            sendMultiple(3);
        } else if (cmd == 2) {
            zoom2.setImageResource(R.drawable.zoom_2x_down);
            sendMultiple(2);
        } else if (cmd == 1) {
            zoom1.setImageResource(R.drawable.zoom_1x_down);
            sendMultiple(1);
        }
    }

    /**
     * Only fourMul and fiveMul send anything, each through a different callback method. Every
     * other choice, or a null callback, drops the command.
     */
    private void sendMultiple(int cmd) {
        if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fourMul) {
            if (mViewCallBack != null) {
                LogTools.debug("play", "multiple：send mul(zoomMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + cmd);
                mViewCallBack.zoomMultiple(cmd);
            }
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
            if (mViewCallBack != null) {
                LogTools.debug("play", "multiple：send mul(sendMultiple) choiceMultiple=" + choiceMultiple + ", cmd=" + cmd);
                mViewCallBack.sendMultiple(cmd);
            }
        }
    }

    /**
     * @param isShow      : 是否显示UI
     * @param isForceSync : 是否重新计算并设置显示位置
     */
    private void showPositionMulCircle(boolean isShow, boolean isForceSync) {
        // Before the layout exists this is a no-op, so the show or hide request is lost too.
        if (mul_circle_layout == null) {
            return;
        }
        if (isForceSync) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mul_circle_layout.getLayoutParams();
            // Height is passed first and width second. result[0] is used as the left margin and
            // result[1] as the top margin.
            int result[] = CircleTickView.getPositionForAngle(screenHeight, screenWidth);
            LogTools.debug("play", "multiple：showPositionMulCircle screenWidth=" + screenWidth
                    + ", screenHeight=" + screenHeight + ", left=" + result[0] + ", top=" + result[1]);
            layoutParams.setMargins(result[0], result[1], 0, 0);
            mul_circle_layout.setLayoutParams(layoutParams);
        }
        if (isShow) {
            // 显示
            mul_circle_layout.setVisibility(View.VISIBLE);
        } else {
            mul_circle_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only fiveMul, tenMul, eighteenMul and thirtyMul map to a scale of 5, 10, 18 or 30. Other
     * choices leave the circle's current setting unchanged.
     */
    private void setMulCircleParam() {
        if (mMulCircle == null) {
            return;
        }

        if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.fiveMul) {
            mMulCircle.updateParamForDebug(5);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul) {
            mMulCircle.updateParamForDebug(10);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul) {
            mMulCircle.updateParamForDebug(18);
        } else if (choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul) {
            mMulCircle.updateParamForDebug(30);
        }
    }

    private void setMulCircleValue(int value) {
        if (mMulCircle == null) {
            return;
        }
        mMulCircle.updateValue(value);
    }

    /**
     * Each tick advances the reboot progress by one. Ticks 1 to 100 show percent, tick 101 swaps
     * the bar for the image, and any later tick calls stopReboot.
     */
    class RebootTimerTask extends TimerTask {

        @Override
        public void run() {
            // The increment runs on the timer thread. The posted runnable reads SEARCHTIMES when
            // it runs, which may already include later ticks.
            SEARCHTIMES++;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (SEARCHTIMES <= 100) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    } else if (SEARCHTIMES > 101) {
                        stopReboot();
                    } else {
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hides the given view once its animation ends, so the view stays visible while the animation
     * plays.
     */
    class animationLinstenr implements Animation.AnimationListener {

        private View v;

        public animationLinstenr(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            v.setVisibility(View.GONE);
        }

    }

    private enum QVGA_SWITCH {
        qvga_super, qvga, vga, lvga, no
    }

}
