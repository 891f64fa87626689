/*
 * Implements RemoteCallBack so code that knows only that interface can reach the app's version,
 * login token, saved user details, local databases, QR code creation and native device calls.
 * Every method is stateless and delegates through BaseApplication's context to static helpers such
 * as LoginData, XdbUtils, DbUtils, EncodingHandler and NativeCaller. The token, user, database and
 * QR methods follow ReflectionBn's code step for step, so the two return the same results only
 * while both are kept in step. Encryption and decryption are the only additions, and both pass
 * straight through to NativeCaller.
 */
package vstc.eye4zx.smart.remote;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import vstc.device.smart.able.RemoteCallBack;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

public class RemoteBn implements RemoteCallBack {

    @Override
    public String remoteGetVersion() {
        return Custom.Appversion;
    }

    @Override
    public String remoteGetToken() {
        // Uses the in-memory auth key unless it is null or "-1"; otherwise reads the last stored
        // "dralenex" token for the saved username.
        String token;
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            token = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            LoginTokenDB loginTokenDB = new LoginTokenDB(BaseApplication.getContext());
            String nickName = LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
            // The database is opened only for this lookup and closed again before the stored
            // string is split.
            loginTokenDB.open();
            String tokenb = loginTokenDB.getLastLoginToken("dralenex", nickName);
            loginTokenDB.close();
            // Exactly one colon, as in "abc:xyz", keeps "xyz"; no colon, or several as in "a:b:c",
            // keeps the whole string.
            if (tokenb.split(":").length == 2) {
                token = tokenb.split(":")[1];
            } else {
                token = tokenb;
            }
        }
        return token;
    }

    @Override
    public String remoteGetUserId() {
        // Falls back to an empty string when no user id is stored.
        return MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
    }

    @Override
    public String remoteGetUserName() {
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
    }

    @Override
    public String remoteGetUserPwd() {
        // Reads the saved password from the same store and through the same LoginData helper as
        // the user name.
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "userpwd");
    }

    @Override
    public void saveSmartInsertTime(String uid, String time) {
        XdbUtils.getDbUtils(BaseApplication.getContext()).forInsertTime(uid, time);
    }

    @Override
    public void backForConfig(Context mContext) {
        // The cast throws ClassCastException unless mContext is an Activity.
        BaseApplication.getInstance().backHome((Activity) mContext);
    }

    @Override
    public void delSmartDb(String accountNum) {
        DbUtils db = DbUtils.create(BaseApplication.getContext(), accountNum);
        try {
            // Drops the database named by accountNum; a failure is only printed, and the method
            // returns normally.
            db.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delMsgInfo(String uid) {
        XdbUtils.getDbUtils(BaseApplication.getContext()).deleteFromUid(uid);
    }

    @Override
    public Bitmap getShareCodeBitmap(String uid, int w) {
        Bitmap qrCodeBitmap = null;
        try {
            // Widths of zero or less become 480: w = 0 encodes at 480, while w = 320 encodes at
            // 320.
            if (w > 0) {
                qrCodeBitmap = EncodingHandler.createQRCode(uid, w);
            } else {
                qrCodeBitmap = EncodingHandler.createQRCode(uid, 480);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null if WriterException was thrown, so callers must handle a missing bitmap.
        return qrCodeBitmap;
    }

    @Override
    public void NativeCallerTransferMessage(String uid, String command, int state) {
        //发送通知
        NativeCaller.TransferMessage(uid, command, state);
    }

    @Override
    public String remoteDeviceEncryptStr(String id, String uid) {
        // Both arguments go to the native library unchanged and its string is returned as is;
        // remoteDeviceDecryptStr below passes the same two arguments to the matching native call.
        return NativeCaller.DeviceEncryptStr(id, uid);
    }

    @Override
    public String remoteDeviceDecryptStr(String id, String uid) {
        return NativeCaller.DeviceDecryptStr(id, uid);
    }

}
