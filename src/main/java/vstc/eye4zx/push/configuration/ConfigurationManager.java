package vstc.eye4zx.push.configuration;

import android.content.Context;

import vstc.eye4zx.push.console.PushConfig;

/** The SDK of each push channel that registers here (Getui, Xiaomi, Huawei). */
public class ConfigurationManager {
    private static ConfigurationManager instance;
    public final GeConfiguration mGeConfig = new GeConfiguration();
    public final MiConfiguration mMiConfig = new MiConfiguration();
    public final HuaweiConfiguration mHuaweiConfig = new HuaweiConfiguration();

    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    /** Registers this phone with the channel of para's push type. */
    public void initPush(Context context, ConfigurationPara para) {
        if (para.pushType == PushConfig.GETUI_TYPE) {
            mGeConfig.registerPush(context);
        } else if (para.pushType == PushConfig.MITUI_TYPE) {
            mMiConfig.registerPush(context);
        } else if (para.pushType == PushConfig.HUAWEITUI_TYPE) {
            mHuaweiConfig.registerPush(context);
        }
    }
}
