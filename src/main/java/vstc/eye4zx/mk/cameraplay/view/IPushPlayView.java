/*
 * Extends the live-view contract for playing back a pushed message's clip. The driver supplies the
 * message text, the playable sources, progress limits and positions, and the results of recording
 * and download steps. Pause, replay, seek, source switching, delete and phone actions go back
 * through IPushViewCallBakck. That callback is registered separately from the inherited one, so an
 * implementation keeps two callbacks.
 */
package vstc.eye4zx.mk.cameraplay.view;

import vstc.eye4zx.mk.utils.ConstantString;

public interface IPushPlayView extends ICameraPlayView{


    /**
     * 需要继承复写这个方法
     * @param string
     */
    void setContent(String title, String string, String time);

    /**
     * 只有消息中心存在标识
     * @param isFromMsgCenter
     */
    void isFromMsgCenter(boolean isFromMsgCenter);

    /**
     *  展示可播放的方式
     *  @param type    SD:1.  TF:2,  YUN:3,入口模式: NULL:0,
     */
    void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type);

    /**
     * This takes a plain int, while showCanSelectView takes the VIDEO_PLAY_TYPE enum, so any
     * mapping between the two is up to the implementer.
     */
    void setVideoType(int type);

    /**
     * 设置进度条 progress:0-max
     * @param max
     */
    void setProgressMax(int max);

    /**
     * 设置视频加载进度条
     * @param time
     * @param Totaltime
     */
    void setVideoProgress(float time, float Totaltime);

    /**
     * @param sate 0：开启1：结束
     */
    void cloudVideoRecordCallback(int sate, int duration);

    /**
     * Only success or failure is passed here. cloudVideoRecordCallback above also carries a state
     * code and a duration.
     */
    void cloudVideoUpdateCallback(boolean isSuccess);

    /**
     * @param sate 0：开启1：成功2：失败
     */
    void tfVideoRecordCallback(float time, int sate);

    void tfVideoUpdateCallback(boolean isSuccess);
    void msgDeleteSuccess(boolean showMsgLost);
    /**
     * 刷新状态时，vip是否过期
     *
     * @param isFree      是否免费版
     */
    void isSupportYun(boolean isSupportYun, boolean isFree);
    /**
     * 显示加载动画
     */
    void showVideoLoadingView();

    /**
     * 展示TF卡视频加载策略
     */
    void showTFSupportLoadingView(boolean isLoading);

    /**
     * 点击续费
     */
    void isRenewYun(boolean isRenew);

    /**
     * 显示或隐藏紧急联系人
     */
    void showUrgentPhone(boolean isShow);

    void resetLoadingYunView();

    void showYunLoadingView(boolean isLoading);


    /**
     * 回放页面显示标题栏
     */
    void showTitleSub(boolean isShow);

    void onViewDestory();

    void IPushViewCallBakck(IPushViewCallBakck callBack);

    /**
     * getUrgentPhone is the only method here that returns a value, so it lets the view read a
     * phone number from the driver.
     */
    public interface IPushViewCallBakck{
        /**
         * @param state 开始暂停
         */
        void pause(boolean state);
        void rePlayVideo();
        void switchVideo(ConstantString.VIDEO_PLAY_TYPE type);
        void msgDelete();
        void callPhone(String phone);
        void addPhone();
        void getYunFile();
        /**
         * The position is a float, the same type as setVideoProgress's time value.
         */
        void updateProgress(float time);
        void yunVideoDownload();
        void tfVideoDownload();
        void goOpenYun();

        String getUrgentPhone();
    }
}
