/*
 * Registers the device with the Tencent XG push service and blocks the caller until the
 * registration callback has fired. Two volatile static flags link the callback to loadingXG:
 * either outcome clears isWait, and isSuccess holds the result that loadingXG returns. On success
 * the token reported by XG is saved to preferences and push_android is stored as true; on failure
 * push_android is stored as false. With a name and password given, a token other than "0" passed
 * in, and no XG token saved yet, it also sends a signed login request carrying the new XG token.
 */
package vstc.eye4zx.push;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Random;

import object.p2pipcam.content.Custom;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.Sha1EncryptionUtil;

import vstc.eye4zx.net.WebData;

public class XGPush {
	public static volatile boolean isSuccess = false;
	public static volatile boolean isWait = true;

	/**
	 * Both flags are reset first so a previous call's outcome is not returned; concurrent calls
	 * share the same two flags.
	 */
	public static boolean loadingXG(final String name, final String pwd, final String token,final Context con)
			throws InterruptedException {

		isSuccess = false;
		isWait = true;
		XGPushManager.registerPush(con, "*",
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						LogTools.LogWe("注册成功，设备token为：" +data+"data.toString()"+ data.toString() );
						
						if(name != null){
							//保存token
							if(pwd != null){
								if((!token.equals("0"))&&(MySharedPreferenceUtil.getXGToken(con).equals("0"))){
									//发送新token
									MySharedPreferenceUtil.saveXGToken(con, data.toString());
									// The signature is built from the device time and a random
									// nonce from 0 to 999, and both are also sent as parameters.
									String timestamp =Sha1EncryptionUtil.getCurrentDeviceTime();
									Random r = new Random();
									int  nonce = r.nextInt(1000);
									String DeviceInfo = LoginData.getDeviceInfo(con);
									String[] Parameters = {"login", name, pwd, "0", "1",DeviceInfo,
											Sha1EncryptionUtil.VSSignature(timestamp, ""+nonce),timestamp,""+nonce,token,"0",Custom.oemid,MySharedPreferenceUtil.getXGToken(con)};
									WebData.sendHttpMessge("login", Parameters);
								}
								
							}
						}
						// Saved on every success, including after the login branch above stored
						// the same value.
						MySharedPreferenceUtil.saveXGToken(con, data.toString());
						
						
						MyAccountNameSharedPreferenceUtil.getInstance(con);
						MyAccountNameSharedPreferenceUtil.putBoolean(con, "push_android", true);
						
						isSuccess = true;
						isWait = false;
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						LogTools.LogWe("注册失败，错误码：" + errCode + ",错误信息："
								+ msg);
						
						MyAccountNameSharedPreferenceUtil.getInstance(con);
						MyAccountNameSharedPreferenceUtil.putBoolean(con, "push_android", false);
						
						isSuccess = false;
						isWait = false;
					}
				});
		// Checks once per second, so the return can lag the callback by up to a second; an
		// interrupt during the sleep surfaces as InterruptedException.
		while (isWait) {
			Thread.sleep(1000);
		}
		return isSuccess;

	}
}
