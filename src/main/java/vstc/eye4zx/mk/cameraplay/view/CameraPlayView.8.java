package vstc.eye4zx.mk.cameraplay.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ToastUtils;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    private Button circle_take_light_btn, circle_take_red_btn, circle_take_siren_btn, circle_take_speak_new_btn, circle_take_listen_btn, circle_take_video_btn;
    protected ImageButton takeLightBtn, takeListenBtn, takeRedBtn, takeSirenBtn, takeSpeakBtn, takeVideoBtn;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected View db1ControlView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private MyCameraPlayVideoSurface videoSurfaceView;
    protected TakePresetView mTakePresetView;//预置位视图
    protected int screenWidth;//长度
    @SuppressLint("HandlerLeak")
    protected Handler mHandler;

    @Override
    public void setOrientation(boolean isOrent) {
        isBackOrent = isOrent;

    }

    protected boolean isFullSecreen = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraEnlargeView = false;

    protected boolean isBackOrent = false;
    protected boolean isOldT = false;
    protected boolean isShowHeiTVSelect = false;
    protected boolean isDB1vView = false;
    private boolean isOpenPresetView;//打开预置位视图
    private boolean isListenResume;

    @Override
    public void setCameraName(String cameraName) {
        // Updates go through mHandler rather than touching views here.
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = cameraName;
        msg.sendToTarget();
    }

    @Override
    public void setStutaView(int state) {
        // Only state 1 changes the buttons. Other values leave them as they are.
        if (state == 1) {
            takeListenBtn.setSelected(true);
            circle_take_listen_btn.setSelected(true);
        }

    }

    @Override
    public void resumeListenStatus(boolean isListenResume) {
        if (isListenResume) {
            takeListenBtn.setSelected(true);
            circle_take_listen_btn.setSelected(true);
            // Message 42 fires 1500 ms later unless relase removes it first.
            mHandler.sendEmptyMessageDelayed(42, 1500);
        }
        this.isListenResume = isListenResume;

    }

    protected boolean cancelEcho = false;

    @Override
    public void showHeiTVSelect(boolean isShowHeiTVSelect) {
        this.isShowHeiTVSelect = isShowHeiTVSelect;
    }

    @Override
    public void setStateView(int state) {
        Message msg = mHandler.obtainMessage();
        msg.what = 40;
        msg.arg1 = state;
        msg.sendToTarget();
    }

    protected boolean isPan, isLoaded;

    @Override
    public void ConfigurationOrientation(boolean isLand) {
        // A no-op when the requested mode is already active. Otherwise it replays a tap on the
        // full-screen or back button, so rotation goes through the same path as a user tap.
        if (isLand == isFullSecreen) return;
        if (isLand) {
            this.onClick(findViewById(R.id.camera_full_screen_btn));
        } else {
            this.onClick(findViewById(R.id.back_btn_land));
        }
    }

    @Override
    public void setLightState(boolean isOpen) {
        // Each state is mirrored on both the square and circle buttons.
        takeLightBtn.setSelected(isOpen);
        circle_take_light_btn.setSelected(isOpen);
    }
    @Override
    public void setSirenState(boolean isOpen) {
        takeSirenBtn.setSelected(isOpen);
        circle_take_siren_btn.setSelected(isOpen);
    }

    /**
     * 重置监听、录像、对讲等按钮的状态
     */
    @Override
    public void resetPushView() {
        // Listen and video are switched off through onClick so the click handling stops them.
        // Speak buttons are deselected directly, and if both were selected, speakDialogcancel runs
        // twice.
        if (takeListenBtn.isSelected()) {
            this.onClick(takeListenBtn);
        }
        if (circle_take_listen_btn.isSelected()) {
            this.onClick(circle_take_listen_btn);
        }
        if (takeVideoBtn.isSelected()) {
            this.onClick(takeVideoBtn);
        }
        if (circle_take_video_btn.isSelected()) {
            this.onClick(circle_take_video_btn);
        }
        if (takeSpeakBtn.isSelected()) {
            takeSpeakBtn.setSelected(false);
            speakDialogcancel();
        }
        if (circle_take_speak_new_btn.isSelected()) {
            circle_take_speak_new_btn.setSelected(false);
            speakDialogcancel();
        }
    }

    @Override
    public void setRedState(boolean isOpen) {
        takeRedBtn.setSelected(isOpen);
        circle_take_red_btn.setSelected(isOpen);
    }

    protected boolean isAlarmDevice = false;

    @Override
    public void isAlarmDevice(boolean isAlarmDevice) {
        this.isAlarmDevice = isAlarmDevice;
    }

    @Override
    public void showCameraEnlarge(boolean isCameraEnlargeView) {
        this.isCameraEnlargeView = isCameraEnlargeView;
    }

    @Override
    public void showCameraFocus(boolean isCameraFocusView) {
        this.isCameraFocusView = isCameraFocusView;
    }

    private ContentCommon.CHOICE_MULTIPLE choiceMultiple;

    @Override
    public void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE choiceMultiple) {
        // The field is written before the message is sent so the handler reads the new value. The
        // same order holds for zoomMulCmd, cancelEcho and isC64sView.
        this.choiceMultiple = choiceMultiple;
        mHandler.sendEmptyMessage(16);
    }

    private int zoomMulCmd;

    /**
     * 更新倍数
     *
     * @param zoomMulCmd
     */
    @Override
    public void updateZoomMultiple(int zoomMulCmd) {
        this.zoomMulCmd = zoomMulCmd;
        mHandler.sendEmptyMessage(44);
    }


    @Override
    public void setCancelEcho(boolean isCancelEcho) {
        this.cancelEcho = isCancelEcho;
        mHandler.sendEmptyMessage(29);
    }


    @Override
    public void cancelPanView() {
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }


    }

    @Override
    public void cancelRouteView() {
        mTakeRouteView.setVisibility(View.GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }
    }

    /**
     * 获取预置位数据
     */
    private void getPresetData(String cameraId) {
        // The preset panel opens only outside full screen, when no preset, pan or route panel is
        // showing and none is already open, and only after both isPan and isLoaded are true.
        if (isFullSecreen)
            return;
        if (mTakePresetView != null && mTakePresetView.isShown())
            return;
        if (mTakePanView != null && mTakePanView.isShown()) {
            return;
        }

        if (mTakeRouteView != null && mTakeRouteView.isShown()) {
            return;
        }
        if (isOpenPresetView) {
            return;
        }
        if (!isPan || !isLoaded)
            return;
        if (mViewCallBack != null) {
            // Checks preset slots 1 to 5 in order. The first slot with no bitmap path gets
            // panSetResetCruise and the method returns without showing the panel. The flag is set
            // first so repeat calls return early. mViewCallBack must also implement
            // TakePanViewCallBack, or the cast throws.
            for (int i = 0; i < 5; i++) {
                String fullFilePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
                if (fullFilePath == null) {
                    isOpenPresetView = true;
                    ((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
                    return;
                }
            }
            // Reached only when all five slots have a bitmap path.
            isOpenPresetView = true;
            updatePresetView(cameraId);
        }
    }

    /**
     * 刷新预置位数据
     */
    private void updatePresetView(String cameraId) {
        // Does nothing unless getPresetData marked the panel open. fullSetPreset and
        // cancelPresetView clear that mark.
        if (mTakePresetView == null || isFullSecreen || !isOpenPresetView)
            return;
        List<Map<String, Object>> dataList = null;
        boolean isExsit = false;
        // Slot indexes are 1-based. Slots without a path are skipped, so the list can be shorter
        // than five.
        for (int i = 0; i < 5; i++) {
            String filePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
            if (filePath != null) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                Map<String, Object> data = new HashMap<>();
                data.put("cameraid", cameraId);
                data.put("filePath", filePath);
                data.put("index", i + 1);
                isExsit = true;
                dataList.add(data);
            }


        }
        // dataList is still null when no slot has a path. This check keeps null out of update and
        // show.
        if (isExsit) {
            // A visible panel is only refreshed. A hidden one replaces the circle controls, gets
            // cleared and filled, and gets the callback, which must implement
            // TakePresetViewCallBack.
            if (mTakePresetView.isShown()) {
                mTakePresetView.update(dataList, screenWidth);
            } else {
                circleCtl(false);
                mTakePresetView.setVisibility(View.VISIBLE);//预置位视图弹出
                mTakePresetView.clearView();
                mTakePresetView.show(dataList, screenWidth);//设置预置位视图缓存
                mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);//实现预置位回调
                ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);

            }


        }
    }

    /**
     * 全屏设置预置位隐藏
     */
    public void fullSetPreset() {
        // Clearing the flag lets getPresetData open the panel again after leaving full screen.
        isOpenPresetView = false;
        if (mTakePresetView != null && mTakePresetView.isShown())
            mTakePresetView.setVisibility(View.GONE);
    }

    /**
     * 取消预置位
     */
    @Override
    public void cancelPresetView() {
        isOpenPresetView = false;
        mTakePresetView.setVisibility(View.GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            circleCtl(true);
        }
    }


    protected boolean isC64sView = false;

    @Override
    public void isC64SView(boolean isC64sView) {
        this.isC64sView = isC64sView;
        mHandler.sendEmptyMessage(24);
    }

    @Override
    public void showC64View(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.obj = isShow;
        msg.what = 22;
        msg.sendToTarget();
    }

    @Override
    public void updateC46sWatchPosition(int i) {
        privatePosition = i;
    }

    protected boolean isPower = false;

    @Override
    public void isPowerDevice(boolean isPower) {
        this.isPower = isPower;
    }

    private int powerValue = -1, powerStatus = -1;

    @Override
    public void isPowerInfo(String value, String status) {
        // parseInt throws on null or non-numeric text. If status fails, powerValue is already
        // updated. Both stay -1 until the first successful call.
        powerValue = Integer.parseInt(value);
        powerStatus = Integer.parseInt(status);
        LogTools.print("isPowerInfo....powerStatus:" + powerStatus + "------powerValue:" + powerValue);
        mHandler.sendEmptyMessage(23);
    }

    protected int privatePosition = 0;

    @Override
    public void relase() {
        // Only in isOldT mode are both surfaces blacked out and hidden.
        if (isOldT) {
            videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
            mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
            videoSurfaceView.setVisibility(View.GONE);
            mPanoramaView.setVisibility(View.GONE);
        }

        releaseReboot();
        // Drops every pending and delayed message so none runs after release. The callback is
        // cleared afterwards.
        mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);

    }



}
