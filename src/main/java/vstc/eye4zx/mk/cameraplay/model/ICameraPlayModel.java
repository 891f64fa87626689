/*
 * Declares the contract between the camera live-view screen and its model. The screen drives the
 * camera through commands: stream open and close, listen and speak, pan moves and cruises, light,
 * siren, laser, snapshot and recording. Results come back through ICameraPlayModelCallBack,
 * registered with setICameraPlayModelCallBack. Camera identity (name, UID, user, password) is
 * written through setters and read back through getters. onStop, onResume and release are the
 * lifecycle entry points for the owner.
 */
package vstc.eye4zx.mk.cameraplay.model;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;
import java.util.Timer;

import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.mk.cameraplay.view.TakeRouteView;

public interface ICameraPlayModel {
    /**
     * Registers the receiver of every event declared in ICameraPlayModelCallBack. Apart from the
     * getters, this is the only declared way for the model to push state back.
     */
    void setICameraPlayModelCallBack(ICameraPlayModelCallBack callBack);

    int getMultiStreamValue();

    void setMultiStreamValue(int multiStreamValue);

    void initOtherList();

    void setPwd(String pwd);

    String getName();

    String getUid();

    String getUser();

    void setCName(String name);

    void setCUser(String user);

    void setUID(String uid);

    void setStatus(int status);

    void onStop();
    void mstarReset();
    void onResume();

    void savePhoto(Bitmap bmp);

    void release();

    void forceOpenLiveStream();

    void changeFullRelease();

    void resetPwd(String pwd);

    String getPwd();

    void sendListen(boolean listen);

    /**
     * The boolean parameter is named listen here too, and it travels with a separate sleepTime
     * value.
     */
    void sendSpeak(boolean listen,int sleepTime);

    void sendMove2(int direction);

    void openLiveStream();

    void closeLiveSteam();

    void sendMultiple(int multi);

    void zoomMultiple(int zoom);

    void sendLight(boolean isChecked);
    /**
     * Returns a java.util.Timer object, not a numeric rate.
     */
    Timer getbatteryRate();
    void sendRed(boolean isChecked);
    void getLaserState();
    void setLaserState(boolean Checked);

    void setWeakPwdNoCheck(boolean noCheck);

    void sendSiren(boolean siren);

    void sendTakeVideo(boolean taking);

    void sendTakePhoto();

    void sendChangeToOther(int i);

    void setC46sWatchPosition(int c46sWatchPosition);

    void backRoute(TakeRouteView.CHOICE_TYPE choice_wifi);

    void sendPanLeftCruise(boolean checked);

    void sendPanRightCruise(boolean checked);

    void setResetCruise(int selectedItem);

    void sendPanVerticalCruise(boolean checked);

    void sendPanHorizontalCruise(boolean checked);

    void sendPrivacyPosition(boolean b);


    void sendPanUpCruise(boolean b);

    void sendPanDownCruise(boolean b);

    void deletePresetCruise(int position);

    /**
     * Maps a preset index to a file path string for that preset's image.
     */
    String getPresetBitmapFilePath(int presetIndex);

    void sendC34Cmd(int cmdID, int status);

    void sendPanRresetCruise(boolean b);

    /**
     * Three-way classification that the model reports to the view through cameraType.
     */
    enum CameraType {MP3, BABY, NORMAL}


    /**
     * Every method returns void, so state flows one way from model to view. Capability flags (the
     * is… and have… calls) are reported separately from state changes (the update… calls), so a
     * view can build its controls first and refresh them later.
     */
    interface ICameraPlayModelCallBack {
        void updatebaby(String des, String user, String pwd, int camera_position);

        /**
         * readSize is passed as its own count next to buf, along with the frame width, height and
         * a flag.
         */
        void videoData(byte[] buf, int width, int height, int flag, int readSize);

        void setStatus(int status);

        void initStutsView(int status);

        void cameraType(CameraType type);

        void videoSpeed(String str);

        void cameraHumanStatus(boolean humanMotion, boolean humanAlarm);

        void forceLoginOut(String toastStr, String uid);

        void worngPwd();

        void getOtherCameraList(List<Map<String, Object>> otherList, int status);

        void isSiren(boolean b);

        void isPowerDevice(boolean b);

        void isPicturesCamera(boolean b);

        void isDBCamera(boolean b);

        void isMotorChoice(String s);

        void isVrCamera(boolean b);

        void isC46s(boolean c46SDevice);

        void isCameraFocus(boolean b);

        void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE choice_multiple);

        void isShareCamera(boolean sharePeople);

        void haveLight(boolean b);

        void haveLaser(boolean b);
        void isLight(boolean b);

        void isRed(boolean b);

        void update4GStatus(String singal, String left);

        void updateLightState(boolean check);

        void updateRedState(boolean check);

        void updateSirenState(boolean check);

        void updateLaserState(boolean check);

        void updateCameraState(int check);

        void updateFuncationView();


        void isCameraHumanMotion(boolean humanMotion);

        void isCameraHuman(boolean humanAlam);

        void cancelEcho(boolean cEnable);

        void savePhtoSucess();

        void savePresetPhtoSucess();

        void haveYun(boolean havaCloud);

        void is265Camera(boolean h265Camera);

        void isAlarmDevice(boolean isAlarm);

        void is54Camera(int common54);

        /**
         * Carries stream choice, doorbell flag and a version number in one call, so the quality
         * control gets all three at once.
         */
        void updateQlity(boolean IsMainStream, boolean isDoorBell, int rziVersion);

        void updateZoomMultiple(int currentZoom);

        void updateRziDev(List<RziInfraredDevice> rziDevList);

        void updateC46s(boolean back);

        void updateC46sWatchPosition(int c46sWatchPosition);

        void MStarUpdate(boolean update);

        void pushResetView();

        void haveMic(boolean have);

        void haveHron(boolean have);

        void haveTfcard(boolean have);

        void isCameraEnlarge(boolean havenlarge);

        void isPowerInfo(String voltage, String sub);

        void toRestPwd(String tempPwd);
    }
}
