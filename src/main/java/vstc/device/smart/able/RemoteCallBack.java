/*
 * Implemented by the host app and handed to the module. Every method from remoteGetVersion to
 * NativeCallerTransferMessage has a counterpart in ReflectionBp, used when no callback is
 * registered. The encrypt and decrypt methods have no counterpart.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.graphics.Bitmap;

/** What the smart-device module asks of the app that hosts it (RemoteBp.smartInit). */
public interface RemoteCallBack {
    String remoteGetVersion();

    String remoteGetToken();

    String remoteGetUserId();

    String remoteGetUserName();

    String remoteGetUserPwd();

    void saveSmartInsertTime(String uid, String time);

    void backForConfig(Context context);

    void delSmartDb(String uid);

    void delMsgInfo(String uid);

    Bitmap getShareCodeBitmap(String uid, int size);

    void NativeCallerTransferMessage(String uid, String command, int state);

    String remoteDeviceEncryptStr(String encryptData, String encryptPacket);

    String remoteDeviceDecryptStr(String encryptData, String encryptPacket);
}
