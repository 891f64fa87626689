/*
 * Contract between the voice-driven camera Wi-Fi setup model and its screen: lifecycle hooks and
 * setup inputs go into the model, and progress, failures and results come back through the nested
 * callback.
 */
package vstc.eye4zx.mk.voicerecog.model;

import java.util.ArrayList;

import vstc.eye4zx.mk.dualauthentication.ap.SearchApBean;

public interface IVoiceApModel {
    void onPause();

    void onResume();

    void onStop();

    void release();

    void setIVoiceApModel_CallBackView(IVoiceApModel_CallBackView callBackView);

    void setWifi(String ap, String ssid, String type);

    void setApInfo(String ssid, String pwd);

    void setWifiMac(String mac);

    /**
     * Implemented by the view; VoiceNoApModel, for example, calls step(3) just before bindShow,
     * passes the shortened door-bell list to invalidUid, and passes the raw status text to
     * cgiFail.
     */
    interface IVoiceApModel_CallBackView {
        void searchResult(ArrayList<SearchApBean> list);

        void setWIFISuccess();

        void cgiFail(String results);

        void invalidUid(String uid, ArrayList<SearchApBean> lists);

        void bindShow(String did);

        void connectTimeOut(int currentStatus, String ssidAp);

        void connectWifiFailOther(String ssidAp);

        void alreadyHaveDevice();

        void showTIme(int time);

        void step(int step);
    }

}
