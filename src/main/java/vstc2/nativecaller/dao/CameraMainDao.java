/*
 * Callbacks from the camera layer for the main screen; each passes the camera's did first so the
 * implementer can tell cameras apart.
 */
package vstc2.nativecaller.dao;

/**
 * Callbacks that BridgeService hands on to the screen registered with setCameraMainDao.
 */
public interface CameraMainDao {

	void CallBack_CameraStatusParams(String did, String sysVer, String appVer, String reserve);

	void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp, int size, int type);

	void setPPPPMsgNotifyData(String did, int type, int param);

	void setCallBackTransCMDString(String did, String callbackId, String os, String ss, String ds, String is, String hs,
			String deviceToken, String count, String idString, String nickname);
}
