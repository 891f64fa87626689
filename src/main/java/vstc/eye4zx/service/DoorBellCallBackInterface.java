package vstc.eye4zx.service;

/**
 * The home screen's part of BridgeService: door-bell pictures, connection status (also by VUID),
 * params-set results, snapshots and CGI answers for the cameras in the list.
 */
public interface DoorBellCallBackInterface extends BridgeService.DoorBellCallBackInterface {
    void setPPPPMsgNotifyData(String did, int type, int param);

    void setPPPPMsgNotifyDataVuid(String vuid, String did, int type, long param);

    void CallBack_SetSystemParamsResult(String did, int paramType, int result);
}
