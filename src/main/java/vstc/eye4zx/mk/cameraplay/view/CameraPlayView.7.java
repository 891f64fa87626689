package vstc.eye4zx.mk.cameraplay.view;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.bean.RziInfraredDevice;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.WrongPswEditDialog;
import vstc.eye4zx.fisheye.FisheyeC61SRenderer;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.widgts.HorizontalListView;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.MyGridView;

/**
 * Playback view. Most interface calls only post a numbered message to mHandler and do not touch
 * views directly. Where a field carries the data, it is set before posting.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected int screenWidth, screenHeight;
    /**
     * Starts at 2 until update54CameraView replaces it.
     */
    protected int is54CameraView = 2;
    //是否是vr设备播放界面
    protected boolean isVrCameraView = false;
    protected boolean isFullSecreen = false;
    protected boolean isOldT = false;
    protected boolean isPictureCameraView = false;
    protected int mVideoQulity, mVideoQulityHeight, mVideoHeight, mVideoHeight2;
    private String did;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    protected View landView, videoView, guideView, loadingView, otherCmaerLayout, rziDevLayout;
    protected ScrollView mControlScrollLayout;
    protected ImageButton takeSpeakBtn;
    private Button circle_take_speak_new_btn;
    private CheckBox focus_1time, focus_2time, focus_3time, focus_4time;
    private WrongPswEditDialog reInputPwdDialog;
    protected boolean isDB1vView = false;
    protected boolean isSpeaking = false;
    protected boolean isHumanMotion = false;
    protected boolean isHuman = false;
    protected boolean humanOpen = false;
    protected boolean humanStatus = false;
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;
    private Bitmap oldTbitmap = null;

    //已经滑动到的距顶部的距离
    private int topCircle, bottomCircle, tempTopCircle, tempBottomCircle, smallCircleWidth, smallCircleHeight;
    //是否是竖屏转横屏
    protected boolean changeLand;
    protected boolean isDeviceNum;

    //是否有rzi设备列表可以显示
    protected boolean haveRziDevList;

    private boolean isLaser;
    private boolean isOpenLaser;
    private String signl;
    private String operator;
    private boolean isListenResume;

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack mViewCallBack) {
        this.mViewCallBack = mViewCallBack;
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler;

    public enum MOTOR_CHOICE {all, up_down, let_right;}

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;


    @Override
    public void setVideoData(byte[] data, int type, int length, int w, int h) {
        // Message 1 is posted again on every frame while the loading overlay is visible, each time
        // with a 100 ms delay.
        if (loadingView.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        // One-shot: message 19 goes out once, on the first frame after the flag is set.
        if (isListenResume) {
            isListenResume = false;
            mHandler.sendEmptyMessageDelayed(19, 500);
        }
        // The raw path needs type 1 and a positive width. Anything else takes the fixed 638x355
        // size and sets isOldT. If type is 1 but the width is not positive, the frame still goes
        // to the type-1 renderer below, using the fallback size.
        if (type == 1 && w > 0) {
            isOldT = false;
        } else {
            w = 638;
            h = 355;
            isOldT = true;
        }
        int vWidth = videoView.getWidth();
        // Display height keeps the stream's aspect ratio. Integer division truncates: a 1080 px
        // wide view showing 1920x1080 gives 1080*1080/1920 = 607.
        int vHeight = vWidth * h / w;
        //按比例调整视频高宽
        if (!isVrCameraView && mVideoHeight != vHeight && !isFullSecreen) {
            mVideoHeight2 = vHeight;
            mVideoHeight = vHeight;
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            msg.arg1 = vWidth;
            msg.arg2 = vHeight;
            msg.sendToTarget();
        }
        // The surface is reconfigured only when the stream resolution changes. Calling setViewSize
        // on every frame would redo the setup each time.
        if (mVideoQulity != w || mVideoQulityHeight != h) {
            videoSurfaceView.setViewSize(w, h);
            mVideoQulity = w;
            mVideoQulityHeight = h;
            LogTools.debug("play", "mVideoQulity=" + mVideoQulity + ", mVideoQulityHeight=" + mVideoQulityHeight);
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            msg.arg1 = w;
            msg.arg2 = h;
            msg.sendToTarget();
        }
        if (type == 1) {
            if (!isVrCameraView)//普通摄像头
            {
                videoSurfaceView.update(data, w * h);
            } else {
                if (isPictureCameraView) mFisheyeC61SRenderer.update(data, w, h, length);
                else mFisheyeRenderer.update(data, w, h, length);
            }
        } else//mjpeg
        {
            Bitmap bp = BitmapFactory.decodeByteArray(data, 0, length);
            // The last decoded frame is kept in oldTbitmap.
            oldTbitmap = bp;
            BitmapDrawable bd = new BitmapDrawable(bp);
            Message msg = mHandler.obtainMessage();
            msg.what = 17;
            msg.obj = bd;
            mHandler.sendMessage(msg);

            bp.getHeight();
        }
    }

    @Override
    public void setCameraSpeed(String speed) {
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        msg.obj = speed;
        msg.sendToTarget();
    }

    @Override
    public void showBabyView(boolean isBabyCry) {
        Message msg = mHandler.obtainMessage();
        msg.what = 4;
        msg.obj = isBabyCry;
        msg.sendToTarget();
    }

    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;

    @Override
    public void setOtherCameraList(List<Map<String, Object>> dataList, int selectIndex) {
        int size = dataList.size();
        if (size <= 2) isDeviceNum = false;
        else isDeviceNum = true;
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();
        // With one camera or none the grid is hidden. Message 35 has already been posted with
        // isDeviceNum false.
        if (dataList.size() <= 1)//一个摄像头的不显示
        {
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }
        // Use 2 columns for 2 or 4 cameras and 3 columns for 3 or for 5 and more.
        int numver = 2;
        if (dataList.size() > 2 && dataList.size() != 4) numver = 3;
        if (otherCamera == null) {
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            // Item width comes from the grid width at first creation only. Later updates keep that
            // width, and it is 0 if the grid was not yet laid out.
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(), dataList, otherCamera.getWidth() / numver);
            otherCamera.setAdapter(mOtherCameraAdapter);
        } else {
            mOtherCameraAdapter.notifyDataSetChanged(dataList);
        }
        otherCamera.setNumColumns(numver);
        this.selectIndex = selectIndex;
        // Shake cycling starts again from the camera selected now.
        sharkNextIndex = selectIndex;
        mControlScrollLayout.smoothScrollTo(0, 0);
    }


    private HorizontalListView devContolView;
    private DevControlAdapter mDevControlAdapter;

    @Override
    public void setRziDevList(List<RziInfraredDevice> dataList) {
        // An empty list hides the device row. Message 35 is posted in both cases.
        if (dataList.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
            haveRziDevList = true;
        } else {
            rziDevLayout.setVisibility(View.GONE);
            haveRziDevList = false;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();
        // The adapter and click listener are created once. Later lists only refresh the data, and
        // a click reads the adapter at click time.
        if (mDevControlAdapter == null) {
            mDevControlAdapter = new DevControlAdapter(getContext(), dataList);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mViewCallBack != null)
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
                }
            });
        } else {
            mDevControlAdapter.notifyDataSetChanged(dataList);
        }
    }

    @Override
    public void updateVrVideoView(boolean isVRVideo) {
        // Post the half-screen resize only on entering VR outside fullscreen. The field is
        // assigned afterwards because the comparison needs the old value. arg1 is left at 0.
        if (isVRVideo && !isFullSecreen && this.isVrCameraView != isVRVideo) {
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            msg.arg2 = screenHeight / 2;
            msg.sendToTarget();
        }
        this.isVrCameraView = isVRVideo;
    }

    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(20);
    }

    protected int sharkNextIndex, selectIndex;

    @Override
    public boolean backIsFullSecreen() {
        // Returns the state before leaving fullscreen, so the caller knows the back press was
        // used.
        boolean fullSecreen = isFullSecreen;
        if (isFullSecreen) {
            // Leaving fullscreen reuses the landscape back button's click handling.
            onClick(landView.findViewById(R.id.back_btn_land));
            setSystemUiVisibility(View.VISIBLE);
        }
        return fullSecreen;
    }

    @Override
    public void setBaby(String b1time, String b2time, String quality, int lenth) {
        // "-1" means there is no baby data, so nothing is posted.
        if (b1time.equals("-1")) return;
        Message msg = mHandler.obtainMessage();
        msg.what = 7;
        // The handler reads keys 1 to 4 as first time, second time, quality and length.
        Map<Integer, Object> baby = new HashMap<>();
        baby.put(1, b1time);
        baby.put(2, b2time);
        baby.put(3, quality);
        baby.put(4, lenth);
        msg.obj = baby;
        msg.sendToTarget();
    }

    @Override
    public void showPwdDialog() {
        Message msg = mHandler.obtainMessage();
        msg.what = 21;
        msg.obj = true;
        msg.sendToTarget();
    }

    @Override
    public void setQuilityText(boolean isSupper, boolean mPixelCurrent, int mPixel) {
        this.isSupper = isSupper;
        this.mPixelCurrent = mPixelCurrent;
        Message msg = mHandler.obtainMessage();
        msg.what = 8;
        msg.arg1 = mPixel;
        msg.sendToTarget();
    }

    @Override
    public void MStarUpdate(boolean isChecked) {
        Message msg = mHandler.obtainMessage();
        msg.what = 45;
        msg.obj = isChecked;
        msg.sendToTarget();
    }

    private int CMD_ZOOM_MUL_INDEX;

    /**
     * Index 21 to 24 selects the 1x to 4x checkbox and clears the others. Other values change
     * nothing. Checkboxes are views, so this runs on the main thread.
     */
    public void chang_cmd_zoom(final int index) {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (24 == index) {
                    focus_4time.setChecked(true);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 24;
                } else if (23 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(true);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 23;
                } else if (22 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(true);
                    focus_1time.setChecked(false);
                    CMD_ZOOM_MUL_INDEX = 22;
                } else if (21 == index) {
                    focus_4time.setChecked(false);
                    focus_3time.setChecked(false);
                    focus_2time.setChecked(false);
                    focus_1time.setChecked(true);
                    CMD_ZOOM_MUL_INDEX = 21;
                }
            }
        });
    }

    @Override
    public void update54CameraView(int is54CameraView) {
        this.is54CameraView = is54CameraView;
        Message msg = mHandler.obtainMessage();
        msg.what = 10;
        msg.sendToTarget();
    }

    private View circle_function_top, circle_function_layout, pan_circle_layout;
    private CircleTouchView mCircleTouchView;

    private MOTOR_CHOICE motorChoice;


    @Override
    public void isMotorChoice(String MotorChoice) {
        // Only "1", "2" and "3" are recognised. Any other value keeps the previous choice, which
        // may still be null.
        if ("1".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.all;
        else if ("2".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.up_down;
        else if ("3".equals(MotorChoice)) motorChoice = MOTOR_CHOICE.let_right;
    }

    private void circleShow(boolean isShow) {
        if (isShow) {
            pan_circle_layout.setVisibility(View.VISIBLE);
            // A new listener is added on every show. Each one removes itself after its first run,
            // so the layout is measured once per show.
            circle_function_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int motionChoiceFlag = 2;
                    int[] locations = new int[2];
                    circle_function_top.getLocationOnScreen(locations);
                    int X = locations[0];
                    int Y = locations[1];
                    tempTopCircle = Y + circle_function_top.getHeight();//已经滑动到的距顶部的距离
                    if (circle_function_layout.getHeight() != 0) {
                        // Before the function layout is measured its height is 0, so an 80dp
                        // bottom bar is assumed instead.
                        tempBottomCircle = screenHeight - circle_function_layout.getHeight();
                    } else {
                        tempBottomCircle = screenHeight - ScreenUtil.dipConvertPx(getContext(), 80);
                    }
                    //竖屏转横屏-横屏转竖屏
                    if (changeLand) {
                        changeLand = false;
                        if (bottomCircle > 0 && topCircle > 0 && screenWidth > 0) {
                            // Motor flag: all is 0, up_down is 1, let_right is 2. An unset choice
                            // also falls back to 0.
                            if (motorChoice == MOTOR_CHOICE.all) {
                                motionChoiceFlag = 0;
                            } else if (motorChoice == MOTOR_CHOICE.let_right) {
                                motionChoiceFlag = 2;
                            } else if (motorChoice == MOTOR_CHOICE.up_down) {
                                motionChoiceFlag = 1;
                            } else {
                                motionChoiceFlag = 0;
                            }
                            mCircleTouchView.requestOnLayout(screenWidth, bottomCircle - topCircle, motionChoiceFlag);
                            int[] b = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, bottomCircle - topCircle);
                            smallCircleWidth = b[0];
                            smallCircleHeight = b[1];
                        }
                    }
                    // 普通状态显示有变化
                    else if ((tempTopCircle != topCircle || tempBottomCircle != bottomCircle) && tempTopCircle > 0 && tempBottomCircle > 0 && screenWidth > 0 && screenHeight > 0) {
                        topCircle = tempTopCircle;
                        bottomCircle = tempBottomCircle;
                        if (motorChoice == MOTOR_CHOICE.all) {
                            motionChoiceFlag = 0;
                        } else if (motorChoice == MOTOR_CHOICE.let_right) {
                            motionChoiceFlag = 2;
                        } else if (motorChoice == MOTOR_CHOICE.up_down) {
                            motionChoiceFlag = 1;
                        } else {
                            motionChoiceFlag = 0;
                        }
                        mCircleTouchView.requestOnLayout(screenWidth, bottomCircle - topCircle, motionChoiceFlag);
                        int[] b = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, bottomCircle - topCircle);
                        smallCircleWidth = b[0];
                        smallCircleHeight = b[1];
                    }
                    mCircleTouchView.setVisibility(View.VISIBLE);

                    setLaser();
                    setRoute();
                    setPhone();
                    // removeOnGlobalLayoutListener only exists from API 16, so older releases use
                    // the deprecated method.
                    if (Build.VERSION.SDK_INT < 16) {
                        circle_function_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        circle_function_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                }
            });
        } else {
            pan_circle_layout.setVisibility(View.GONE);
            mCircleTouchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLight(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 37;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void updateSiren(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 38;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void updateRed(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 46;
        msg.obj = isOpen;
        msg.sendToTarget();
    }

    @Override
    public void showHorn(boolean manualEnabled) {
        Message msg = mHandler.obtainMessage();
        msg.what = 25;
        msg.obj = manualEnabled;
        msg.sendToTarget();
    }

    @Override
    public void showMic(boolean isByeack) {
        Message msg = mHandler.obtainMessage();
        msg.what = 26;
        msg.obj = isByeack;
        msg.sendToTarget();
    }

    @Override
    public void showLinght(boolean isByeack) {
        Message msg = mHandler.obtainMessage();
        msg.what = 30;
        msg.obj = isByeack;
        msg.sendToTarget();
    }

    @Override
    public void showTFCardView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 27;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showYUNView(boolean isPlatform) {
        Message msg = mHandler.obtainMessage();
        msg.what = 28;
        msg.obj = isPlatform;
        msg.sendToTarget();
    }

    @Override
    public void showLaser(boolean isLaser) {
        // Laser presence and on/off state go into fields before message 31, which reads both.
        this.isLaser = isLaser;
        Message msg = mHandler.obtainMessage();
        msg.what = 31;
        msg.sendToTarget();
    }

    @Override
    public void upLaserStateView(boolean isOpen) {
        this.isOpenLaser = isOpen;
        Message msg = mHandler.obtainMessage();
        msg.what = 31;
        msg.sendToTarget();
    }

    @Override
    public void updateFuncationView() {
        Message msg = mHandler.obtainMessage();
        msg.what = 41;
        msg.sendToTarget();
    }

    @Override
    public void isShareCamera(boolean isShare) {
        Message msg = mHandler.obtainMessage();
        msg.what = 33;
        msg.obj = isShare;
        msg.sendToTarget();
    }

    @Override
    public void isCameraHumanMotion(boolean isHumanMonition) {
        this.isHumanMotion = isHumanMonition;
    }

    @Override
    public void isCameraHuman(boolean isHuman) {
        this.isHuman = isHuman;
    }

    @Override
    public void cameraHumanStatus(boolean humanOpen, boolean humanStatus) {
        // Fields are written before the message so the handler sees the new values.
        this.humanOpen = humanOpen;
        this.humanStatus = humanStatus;
        Message msg = mHandler.obtainMessage();
        msg.what = 36;
        msg.sendToTarget();
    }

    @Override
    public void update4GStatus(String signl, String operator) {
        this.signl = signl;
        this.operator = operator;
        Message msg = mHandler.obtainMessage();
        msg.what = 39;
        msg.sendToTarget();
    }

    @Override
    public void updatePictureCameraView(boolean isPictureCameraView) {
        this.isPictureCameraView = isPictureCameraView;
    }

    @Override
    public void sharkeChange2next() {
        // Shake does nothing while the guide is shown, during DB1v or talk mode, or while both
        // talk buttons are selected.
        if (guideView.isShown())
            return;
        if (isDB1vView || isSpeaking)
            return;
        if (takeSpeakBtn.isSelected() && circle_take_speak_new_btn.isSelected())
            return;
        if (mOtherCameraAdapter != null) {
            // Wraps to the first camera after the last. With 3 cameras, index 2 becomes 0.
            if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1)
                sharkNextIndex = 0;
            else
                sharkNextIndex++;
            // The password dialog belongs to the camera being left, so it is dismissed before
            // switching.
            if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) reInputPwdDialog.cancel();
            onItemClick(null, null, sharkNextIndex, 0);
        }
    }

    @Override
    public void setUid(String uid) {
        this.did = uid;
    }
}
