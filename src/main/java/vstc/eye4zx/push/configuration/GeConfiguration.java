package vstc.eye4zx.push.configuration;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * The Getui channel (push type 0). Its messages and client id come to com.getui.demo.PushDemoReceiver.
 */
public class GeConfiguration {

    public void registerPush(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }

    public String getToken(Context context, ConfigurationPara para) {
        return PushManager.getInstance().getClientid(context);
    }

    public void registerService(Context context, ConfigurationPara para) {
        registerPush(context);
    }

    /** The app takes Getui's messages in its receiver, so there is no intent service to name. */
    public void registerIntentService(Context context, ConfigurationPara para) {
    }
}
