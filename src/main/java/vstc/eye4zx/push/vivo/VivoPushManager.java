/*
 * Gets the vivo push registration id and posts it to a push token endpoint, together with the user
 * id from shared preferences and the login auth key. A lazily created singleton holds the retry
 * counter. pushToken resets that counter and starts pushTokenAction, which initializes and turns
 * on the vivo PushClient and reads the registration id in its state callback. A null id or the id
 * "0" starts another full init, up to ten attempts in all. A valid id sends one POST, and its
 * result is only logged.
 */
package vstc.eye4zx.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class VivoPushManager {
    /**
     * Counts the attempts in the current pushToken run. It is set to 1 there and checked against
     * 10 after each invalid token, which keeps retries from recursing without end.
     */
    private int pushActionCount = 1;
    private static class SingletonHolder {
        // 单例初始化
        private static VivoPushManager reciver = new VivoPushManager();
    }

    // 获取单例
    public static VivoPushManager getInstance() {
        return VivoPushManager.SingletonHolder.reciver;
    }

    public interface  VivoPushTokenCall{
        void getToken(String token);
    }

    /**
     * Calls initialize and then turnOnPush on the same PushClient. The callback passes on the
     * registration id as read when the state callback fires, whatever the state value is.
     */
    public void init(final Context mContext, final VivoPushTokenCall call) {
        PushClient.getInstance(mContext).initialize();
        PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogTools.print("Vivo Push:state:"+ state+"__token:"+ PushClient.getInstance(mContext).getRegId());
                call.getToken(PushClient.getInstance(mContext).getRegId());
            }
        });
    }

    public void pushToken(){
        // The counter has to be reset before the first attempt; otherwise a previous run that used
        // up its retries would leave no attempts for this one.
        pushActionCount = 1;
        pushTokenAction();
    }

    // 上传 token，未拿到有效 token 时最多重试到第 10 次
    private void pushTokenAction(){
        init(BaseApplication.getContext(), new VivoPushTokenCall() {
            @Override
            public void getToken(String token) {
                // A null id and the id "0" both count as not yet registered, so they go to the
                // retry branch and no request is posted.
                if(token != null && !"0".equals(token)){
                    String uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
                    String tParams = ParamsForm.setPushVivoTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,uid,"OEM",token);
                    LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO");
                    OkHttpHelper.L().runPost("https://api.vendor.example/push/token",tParams, new HttpCallBack() {
                        @Override
                        public void onError(JsonBean jsonBean) {
                            LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO, http onFailure request=" + jsonBean.getJson());
                        }

                        @Override
                        public void onFinish(JsonBean jsonBean) {
                            LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO, http onResponse code="+jsonBean.getCode() + ", json=" + jsonBean.getJson());
                        }
                    });
                }else{
                    // Trace: the first attempt runs with count 1, and each failure below 10 raises
                    // the count and calls init again. After the tenth failure the count is 10, so
                    // the chain stops.
                    if(pushActionCount < 10){
                        pushActionCount ++;
                        pushTokenAction();
                    }
                }
            }
        });
    }


}
