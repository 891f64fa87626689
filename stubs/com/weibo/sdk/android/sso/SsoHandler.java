/* Stand-in for the old Weibo SDK (com.weibo.sdk.android, not served by a registry): no Weibo client or server here, so sign-in is cancelled and uploads fail. */
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, Weibo weibo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }
}
