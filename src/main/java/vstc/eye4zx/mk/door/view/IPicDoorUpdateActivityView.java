/*
 * View contract for a firmware-update screen: it receives current and server versions and reports
 * back, update and success events through a callback.
 */
package vstc.eye4zx.mk.door.view;

public interface IPicDoorUpdateActivityView {
    void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack mCallBack);

    void setCurrentVersion(String version);

    void setServerVersion(String version);


    interface IPicDoorUpdateActivityViewCallBack{
        void backActivity();
        void update();
        void updateSucess();
    }

}
