package vstc2.nativecaller.dao;

/**
 * Connection-status callback that BridgeService hands on to the setting page registered with
 * setCameraSettingStatusDao.
 */
public interface CameraSettingStatusDao {

	void setPPPPMsgNotifyData(String did, int type, int param);
}
