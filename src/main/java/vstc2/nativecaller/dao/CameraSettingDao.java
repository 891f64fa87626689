/*
 * Callbacks for the camera-settings screen, each naming the camera by its did first; several match
 * CameraMainDao's in name and parameters.
 */
package vstc2.nativecaller.dao;

/**
 * Camera-setting callbacks that BridgeService hands on to the screen registered with
 * setCameraSettingDao.
 */
public interface CameraSettingDao {

	void CallBack_CameraStatusParams(String did, String sysVer, String appVer, String reserve);

	void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp, int size, int type);

	void setPPPPMsgNotifyData(String did, int type, int param);

	void camraInfoBack(String did, String cmd, int data);

	/**
	 * All picture parameters arrive in one call, together with resolution, flip, frame rate and
	 * mode.
	 */
	void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int frameRate, int mode);

	void setCallBackTransCMDString(String did, String strCmd);
}
