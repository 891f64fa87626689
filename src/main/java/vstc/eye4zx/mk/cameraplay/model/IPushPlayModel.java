/*
 * Extends the live-view model with playback of pushed event video. A PushBean identifies the
 * event, and setYunUrlList supplies cloud URLs and TF card details. Playback is then driven by
 * pause, progress seek, replay, source switching and download calls. Results return through
 * IPushModelCallBack, which is registered separately from the base callback, so an implementation
 * serves two listeners.
 */
package vstc.eye4zx.mk.cameraplay.model;

import vstc.eye4zx.mk.utils.ConstantString;

public interface IPushPlayModel extends ICameraPlayModel {
    void saveUrgentPhone(String urgentPhoneStr);
    String getUrgentPhone();

    /**
     * Supplies in one call both the cloud URL array and the TF card string, along with the
     * PushBean that setDate also accepts, plus a duration, size and state value.
     */
    void setYunUrlList(String[] videoCloutList, boolean isTF, PushBean pushBean, String photoUrl, String tfString, int playDu, int videoSize, int yunState);

    void getYunVideo();

    void setYunUrl(String videoUrl);

    void setIPushModelCallBack(IPushModelCallBack callBack);

    void rePlayVideo();
    void switchVideo(ConstantString.VIDEO_PLAY_TYPE type);
    void playBackPause(boolean isPlayBack);
    void setplayBackVideoProgress(float v);
    void tfVideoDownload();
    void yunVideoDownload();
    void setDate(PushBean flagDate);
    void msgDelete();
    void cancelTimer();

    interface IPushModelCallBack {
        void conectFial();

        void resetView();

        void setContent(String title,String subTitle,String result);

        void showTitleSub(boolean show);

        void urgentPhone(boolean havePhone);

        void noLogin();

        void hasYunVideo(boolean hasYunVideo);

        void resetLoadingYunView();

        void updateVideoProgress(float progress,float max);

        void isInOneMin(int status);

        void isRenewYun(boolean renewCloud);

        void showDownloadVideoButton(boolean show);

        void isSuportYun(boolean support,boolean isTf);

        void msgDeleteSuccess(boolean flag);

        void tfVideoRecordCallback(float offSize, int tfValue);

        void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE type);

        void cloudVideoRecordCallback(int i, int isSuccess);

        void cloudVideoUpdateCallback(boolean isUpdate);

        void tfVideoUpdateCallback(boolean isUpdate);

        void setYunProgressMax(int videoTime);
    }
}
