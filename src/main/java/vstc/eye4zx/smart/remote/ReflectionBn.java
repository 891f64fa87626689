/*
 * Exposes the app's login token, user name, password and id, app version, local database cleanup,
 * QR code creation and native messaging as plain public methods. The class has no fields: each
 * method reads from static helpers through BaseApplication's context, so every instance behaves
 * the same and calls need no particular order. The token lookup is the only step with a branch
 * across two sources: memory first, then the login token database.
 */
package vstc.eye4zx.smart.remote;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

import vstc2.nativecaller.NativeCaller;

public class ReflectionBn {
    /**
     * Prefers the login auth key held in memory; when it is null or "-1", falls back to the last
     * token stored for this username under "dralenex".
     */
    public String getTokenForSmart() {
        String token;
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            token = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            // The token database is opened only for this one read and closed before the value is
            // parsed.
            LoginTokenDB loginTokenDB = new LoginTokenDB(BaseApplication.getContext());
            String nickName = LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
            loginTokenDB.open();
            String tokenb = loginTokenDB.getLastLoginToken("dralenex", nickName);
            loginTokenDB.close();
            // A stored value with exactly one colon, such as "abc:xyz", gives the part after it,
            // "xyz"; a value with no colon, or with two or more such as "a:b:c", is returned
            // whole.
            if (tokenb.split(":").length == 2) {
                token = tokenb.split(":")[1];
            } else {
                token = tokenb;
            }
        }
        return token;
    }

    public String getUserIdForSmart() {
        // Gives an empty string, not null, when no user id has been saved.
        return MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
    }

    public String getUserNameForSmart() {
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");

    }

    public String getUserPwdForSmart() {
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "userpwd");

    }

    public String getAppversionForSmart() {
        return Custom.Appversion;
    }

    public void saveSmartInsertTime(String uid, String time) {
        //保存设备增加时间
        XdbUtils.getDbUtils(BaseApplication.getContext()).forInsertTime(uid, time);
    }

    /**
     * mContext must be an Activity, because the cast throws ClassCastException for any other
     * Context, such as the application context.
     */
    public void backForSmartConfig(Context mContext) {
        //调用返回主界面
        BaseApplication.getInstance().backHome((Activity) mContext);
    }

    public void delSmartDb(String accountNum) {
        //删除其他第三方的库
        DbUtils db = DbUtils.create(BaseApplication.getContext(), accountNum);
        try {
            // The database is named by accountNum, so only that account's database is dropped; a
            // DbException is just printed, and the caller gets no sign that the drop failed.
            db.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delMsgInfo(String uid) {
        //删除该设备的信息记录
        XdbUtils.getDbUtils(BaseApplication.getContext()).deleteFromUid(uid);
    }

    public Bitmap getShareBitmap(String uid, int w) {
        //分享时生成二维码
        Bitmap qrCodeBitmap = null;
        try {
            // A width of zero or less falls back to 480, so w = 0 or w = -5 encodes at 480 and w =
            // 200 encodes at 200.
            if (w > 0) {
                qrCodeBitmap = EncodingHandler.createQRCode(uid, w);
            } else {
                qrCodeBitmap = EncodingHandler.createQRCode(uid, 480);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null when encoding threw WriterException, so callers must check before using the bitmap.
        return qrCodeBitmap;
    }

    public void NativeCallerTransferMessage(String uid, String command, int state) {
        //发送通知
        NativeCaller.TransferMessage(uid, command, state);
    }
}
