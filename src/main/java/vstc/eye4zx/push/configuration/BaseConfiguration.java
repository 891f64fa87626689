package vstc.eye4zx.push.configuration;

import android.content.Context;

/** One push channel's SDK: registering this phone with it, and whether it is registered. */
public interface BaseConfiguration {
    void registerPush(Context context);

    void unRegisterPush(Context context);

    boolean checkPush(Context context);
}
