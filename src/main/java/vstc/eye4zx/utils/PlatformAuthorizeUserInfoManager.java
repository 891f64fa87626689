/*
 * Asks a ShareSDK platform for the user's details, which are answered through the listener set on
 * it; a null platform is skipped.
 */
package vstc.eye4zx.utils;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

/**
 * 第三方平台授权并获取用户信息，结果交给平台上设置的 PlatformActionListener
 */
public class PlatformAuthorizeUserInfoManager {
    public PlatformAuthorizeUserInfoManager(Activity activity) {
    }

    public void doUserInfo(Platform platform) {
        if (platform != null) {
            platform.showUser(null);
        }
    }
}
