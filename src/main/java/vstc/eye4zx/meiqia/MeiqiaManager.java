/*
 * Singleton wrapper that forwards customer-service calls to the singleton returned by
 * VstcMeiqiaManager.l(). Callers init it once with a Context, and registerOnlineService and
 * unRegisterOnlineService pair up to start and stop the message receiver. online_service reads the
 * stored user id from shared preferences and passes it to the library when entering the service.
 */
package vstc.eye4zx.meiqia;

import android.content.Context;

import com.user.VstcMeiqiaManager;

import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class MeiqiaManager {

    private static final String USER_ID = "userid";
    /**
     * 初始化标志
     */
    private final static int INIT_CODE = 0X0001;
    /**
     * 进入在线客服标志
     */
    private final static int ENTER_ONLINE_SERVICE = 0X0002;
    /**
     * 在线客服消息回调
     */
    private static final String MSG_ACTION = "om.vstc.meiqia.eventmsg";
    /**
     * 消息回调
     */
    private static final String permiison = "com.mirobex.meiqia.RECV_MYBC";
    private static final String EXTRA_STRING = "code";

    // 美洽sdk
    public void init(Context context) {
        VstcMeiqiaManager.l().init(context);
    }

    // 进入客服
    public void online_service(Context context) {
        String interiorValue = MySharedPreferenceUtil.getString(context, USER_ID, "");
        // An empty stored id, which is also the default when nothing is saved, becomes null, so
        // the library never receives an empty string.
        if (interiorValue.equals("")) {
            interiorValue = null;
        }
        VstcMeiqiaManager.l().enterOnlineService(context, interiorValue);
    }

    public void online_service(Context context, String name) {
    }

    /*
     * 注册替身配置 并且开启 接收消息 Receiver
     */
    public void registerOnlineService(Context context) {
        VstcMeiqiaManager.l().registerOnlineService(context);
    }

    /*
     *  并且取消 接收消息 Receiver
     */
    public void unRegisterOnlineService(Context context) {
        VstcMeiqiaManager.l().unRegisterOnlineService(context);
    }


    /**
     * Returns the one shared instance, which the JVM creates when holder class H is first loaded
     * on the first call here.
     */
    public static MeiqiaManager l() {
        return H.meiqiaManager;
    }


    private static class H {
        private static MeiqiaManager meiqiaManager = new MeiqiaManager();
    }
}
