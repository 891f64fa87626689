package vstc.eye4zx.mk.ai.able;

/** The camera library's answers to face (AI) commands, handed on by BridgeService. */
public interface AiCallBack {
    void callBackNative(String type, String did, String data, String time);

    void callBackFaceMessageResult(String did, String nameId, byte[] data, int len, int type, int param);
}
