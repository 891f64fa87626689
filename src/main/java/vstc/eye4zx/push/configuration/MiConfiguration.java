/*
 * Wraps the Xiaomi push client. It registers this phone with the app's Xiaomi id and key, reads
 * back the registration id that serves as its token, and limits the hours in which messages are
 * shown.
 */
package vstc.eye4zx.push.configuration;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import vstc.eye4zx.push.console.PushConfig;

/**
 * The Xiaomi channel (push type 1). Its notifications open vstc.eye4zx.push.PushCallbackActivity.
 */
public class MiConfiguration {

    public void registerPush(Context context) {
        MiPushClient.registerPush(context, PushConfig.miAPP_ID_OEM, PushConfig.miAPP_KEY_OEM);
    }

    public String getToken(Context context, ConfigurationPara para) {
        return MiPushClient.getRegId(context);
    }

    /**
     * Uses the span set by ConfigurationPara.miParaSet. Any field it did not set is still 0, so
     * call it first.
     */
    public void setAcceptTime(Context context, ConfigurationPara para) {
        MiPushClient.setAcceptTime(context, para.startHour, para.startMin, para.endHour, para.endMin, null);
    }
}
