/*
 * Defines the two-way contract for a camera live-view screen. The driver pushes decoded video
 * frames, device state and feature flags into the view through the outer methods. The view reports
 * user actions, such as quality choice, talk, listen, recording, PTZ moves and light, siren and
 * red toggles, through the nested ICameraPlayViewCallBack it receives in
 * setICameraPlayViewCallBack. Every outer method except backIsFullSecreen returns nothing, so the
 * driver can ask the view only one question.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.content.ContentCommon;

/**
 * setVideoData passes a raw byte buffer with two lengths, a channel and a state code, and the
 * contract attaches no meaning to them.
 */
public interface ICameraPlayView {

    /**
     * 设置视频
     *
     * @param video
     * @param videolen
     * @param STMMsgLen
     * @param channel
     * @param state
     */
    void setVideoData(byte[] video, int videolen, int STMMsgLen, int channel, int state);

    /**
     * 设置UID
     */
    void setUid(String uid);

    /**
     * 设置界面状态
     *
     * @param state
     */
    void setStutaView(int state);

    /**
     * 加载监控镜头
     *
     * @param list
     */
    void setOtherCameraList(List<Map<String, Object>> list, int state);

    /**
     * 是否可以分享
     *
     * @param b
     */
    void isShareCamera(boolean b);

    /**
     * sharkeChange2next takes no arguments, so any data it needs must already be held by the
     * implementation.
     */
    void sharkeChange2next();

    /**
     * 取消预置点Pop
     */
    void cancelPresetView();

    /**
     * 取消巡航Pop
     */
    void cancelRouteView();

    /**
     * 取消全景Pop
     */
    void cancelPanView();

    /**
     * 刷新界面状态
     */
    void updateFuncationView();

    /**
     * 设置回声消除
     */
    void setCancelEcho(boolean isShow);

    /**
     * 重置Push状态下界面
     */
    void resetPushView();

    /**
     * 显示喇叭选项
     */
    void showHorn(boolean isShow);

    /**
     * 刷新光感状态
     */
    void setLightState(boolean state);

    /**
     * 刷新画质文字
     */
    void setQuilityText(boolean isHd, boolean isSd, int quality);

    /**
     * 刷新画质按钮
     */
    void update54CameraView(int msgType);

    /**
     * 刷新110画质按钮
     */
    void updateVrVideoView(boolean isShow);

    /**
     * 设置宝贝信息
     */
    void setBaby(String bid, String babyname, String bbinfo, int sex);

    /**
     * 显示宝贝信息View
     */
    void showBabyView(boolean isShow);

    /**
     * 刷新视频解码状态
     */
    void MStarUpdate(boolean isHeardDecode);

    /**
     * 设置监控器名字
     */
    void setCameraName(String name);

    /**
     * 设置摄像机转速
     */
    void setCameraSpeed(String speed);

    /**
     * 显示电量弹窗
     */
    void isPowerInfo(String sets, String noti);

    /**
     * 开启监听
     */
    void resumeListenStatus(boolean isListen);

    /**
     * 返回当前对讲状态
     */
    void setStateView(int state);

    /**
     * 刷新全景摄像机推送状态
     */
    void updatePanPopwindow();

    /**
     * 显示电量允许提示
     */
    void isPowerDevice(boolean isShow);

    /**
     * 显示摄像机离线告警
     */
    void isAlarmDevice(boolean isShow);

    /**
     * 刷新摇头机移动方向
     */
    void isMotorChoice(String str);

    /**
     * 刷新P1类型摄像机工作模式
     */
    void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE type);

    /**
     * 刷新为P1型摄像机的GPS布控
     */
    void isCameraHuman(boolean isOpen);

    /**
     * 刷新P1型摄像机的人体追踪
     */
    void isCameraHumanMotion(boolean isOpen);

    /**
     * 刷新为P1型摄像机的人体检测结果
     */
    void cameraHumanStatus(boolean isHuman, boolean isPush);

    /**
     * 是否显示P1型设备的人形追踪
     */
    void showHeiTVSelect(boolean isShow);

    /**
     * 刷新YUN状态
     */
    void showYUNView(boolean isShow);

    /**
     * 刷新TF状态
     */
    void showTFCardView(boolean isShow);

    /**
     * 横竖屏切换
     */
    void ConfigurationOrientation(boolean isLand);

    /**
     * 设置是否横屏
     */
    void setOrientation(boolean isLand);

    /**
     * 判断是否在全屏状态
     */
    boolean backIsFullSecreen();

    /**
     * 板U根据分辨率返回信息展示不同的画面
     */
    void isC64SView(boolean h);

    /**
     * 根据分辨率返回信息展示不同的画面
     */
    void isDB1View(boolean b);

    /**
     * 是否显示C64S镜头界面
     */
    void showC64View(boolean isShow);

    /**
     * 刷新C64S多目视图
     */
    void showCameraEnlarge(boolean isShow);

    /**
     * 显示对焦控件
     */
    void showCameraFocus(boolean isShow);

    /**
     * 刷新画中画摄像机视图
     */
    void updatePictureCameraView(boolean isShow);

    /**
     * 照明灯
     */
    void showLinght(boolean isShow);

    /**
     * 麦克
     */
    void showMic(boolean isShow);

    /**
     * @param isShowCirle 是否展示出基本信息
     */
    void showLaser(boolean isShowCirle);

    /**
     * 激光灯
     */
    void upLaserStateView(boolean isOpen);

    /**
     * 设置C46s的方位
     *
     * @param status
     */
    void updateC46sWatchPosition(int status);

    /**
     * 刷新4G界面状态
     *
     * @param cardDriver 型号/CCID
     * @param csq        信号值
     */
    void update4GStatus(String cardDriver, String csq);

    /**
     * The callback's updatePwd(String) is the only method in this contract that can return a typed
     * password to the driver.
     */
    void showPwdDialog();

    /**
     * The set/update pairs for siren, red and light take the same boolean but are separate entry
     * points, so an implementation has to handle both.
     */
    void setSirenState(boolean isOpen);

    void setRedState(boolean isOpen);

    /**
     * A choice from this list can come back through selectDev on the callback, which takes one
     * RziInfraredDevice.
     */
    void setRziDevList(List<RziInfraredDevice> list);

    /**
     * This takes an index, while the callback's zoomMultiple and sendMultiple pass a multiple
     * value.
     */
    void updateZoomMultiple(int index);

    void updateSiren(boolean isOpen);

    void updateRed(boolean isOpen);

    void updateLight(boolean isOpen);

    void relase();

    /**
     * The signature takes one callback, not a list, so each view reports to a single receiver.
     */
    void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack);

    /**
     * Only checkPermission returns a value. Every other action gets no answer, so any result has
     * to reach the view again through the outer refresh calls, for example updateSiren after
     * takeSiren.
     */
    public interface ICameraPlayViewCallBack {
        /**
         * 发送视频画质
         *
         * @param id
         */
        void saveQulity(int id);

        /**
         * No format is set for the password, so how null or empty input is handled is left to the
         * implementer.
         */
        void updatePwd(String pwd);

        /**
         * 切换镜头
         */
        void changeToOther(int vid);

        /**
         * 跳转截图
         */
        void takePhoto();

        /**
         * 全屏按钮
         */
        void changeFullSecreen(boolean isFull);

        /**
         * 返回按键
         */
        void backFinish();

        /**
         * 判断是否在设备AP下
         *
         * @return status
         */
        boolean checkPermission();

        /**
         * 选择麦克风和喇叭
         *
         * @param isOn      开关闭
         * @param showState
         */
        void takeSpeak(boolean isOn, int showState);

        /**
         * 拍照
         *
         * @param cachedBitmap 截图
         */
        void takePhoto(Bitmap cachedBitmap);

        /**
         * 获取按键状态
         */
        void getLaserState();

        /**
         * getLaserState above returns void, so the laser state it asks for can only come back
         * through showLaser or upLaserStateView on the view.
         */
        void setLaserState1(boolean isVisibility);

        /**
         * @param isOpen 打开关闭视频录制
         */
        void takeVideo(boolean isOpen);

        /**
         * 预置点移动
         */
        void move2(int id);

        /**
         * 变镜数值更新
         */
        void zoomMultiple(int multiple);

        /**
         * 发送监听
         */
        void takeListen(boolean isListen);

        void mstarReset();

        /**
         * 重复点击
         */
        void clickSubBtn(boolean isDown);

        /**
         * takeLight, takeSiren and takeRed carry the requested on/off value. The outer
         * updateLight, updateSiren and updateRed take a boolean of the same shape.
         */
        void takeLight(boolean isLight);

        void takeSiren(boolean isSiren);

        void takeRed(boolean isRed);

        /**
         * sendMultiple and zoomMultiple both pass an int multiple, and they are separate methods.
         */
        void sendMultiple(int multiple);

        /**
         * The four sendPan...Cruise methods fix the direction in their names and pass only a
         * boolean, so the caller picks the direction by picking the method.
         */
        void sendPanLeftCruise(boolean isVisibility);

        void sendPanRightCruise(boolean isVisibility);

        void sendPanUpCruise(boolean isVisibility);

        void sendPanDownCruise(boolean isVisibility);

        void openTFVideo();

        void openYunVideo();

        /**
         * 选择设备
         */
        void selectDev(RziInfraredDevice device);

        /**
         * 是否进行PTZ操作
         */
        void controlC34(int upState, int leftState);
    }
}
