/*
 * Receiver contract that CommonP2PManager implements through CommonMsg, which filters the two
 * notify methods by device id.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

public interface DualauthenticationCallBack {
    void setPPPPMsgNotifyData(String did, int type, int param);

    void CallBack_SetSystemParamsResult(String did, int paramType, int result);

    void CallBackGetStatus(String did, String paramsList, int type);

    void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param);
}
