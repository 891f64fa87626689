/*
 * Contract for the voice setup screen: the model side listens through IVoiceApView_CallBackModel
 * for connect, bind, re-search and dialog-cancel requests, and the hosting activity listens
 * through IVoiceApView_CallBackActivity for back, finish and opening settings.
 */
package vstc.eye4zx.mk.voicerecog.view;

public interface IVoiceApView {

    void release();

    void setIVoiceApView_CallBackModel(IVoiceApView_CallBackModel callBackModel);

    void setIVoiceApView_CallBackActivity(IVoiceApView_CallBackActivity callBackActivity);

    void viewInfo(int status, String name,int time);

    void viewNoApType(VoiceApView.VIEW_TYPE viewType);


    interface IVoiceApView_CallBackModel {
        void startConnectAp(String ssid, String password, String camera_uid);
        void bindDevice(String uid, String name);
        void reSearch();
        void cancelConnectDialog();
    }

    interface IVoiceApView_CallBackActivity {
        void backActivity();

        void backFinish();

        void openSet();
    }


}
