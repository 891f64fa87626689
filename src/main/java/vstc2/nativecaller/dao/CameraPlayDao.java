package vstc2.nativecaller.dao;

/**
 * Live-view callbacks that BridgeService hands on from the camera library to the play screen
 * registered with setCameraPlayActivity.
 */
public interface CameraPlayDao {

	void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp, int size, int type);

	void callBackH264Data(String did, byte[] h264Data, int type, int iLen, int width, int height, int timestamp, int size);

	void setAudioData(byte[] buffer, int len);

	void setPPPPMsgNotifyData(String did, int type, int param);

	void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int frameRate, int mode);

	void setCallBackTransCMDString(String did, String strCmd);

	void CallBackGetStatus(String did, String resultPbuf, int cmd);

	void CallBack_DatetimeParams(String did, int timezone, int tzone_hour, int tzone_min, String time);

	void callBack_RecordSchParams(String did, int format, int segcount, int total);

	void tfCardPlay(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp, float position, float playbackPosition);

	void tfCardRecord(String did, float position, int state);

	/** Called when another play screen takes the callbacks over. */
	void closeOldCameraPlayDao();
}
