/* Stand-in for the old Weibo SDK (com.weibo.sdk.android, not served by a registry): no Weibo client or server here, so sign-in is cancelled and uploads fail. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
    public StatusesAPI(Oauth2AccessToken token) {
    }

    public void upload(String status, String file, String lat, String lon, RequestListener listener) {
        listener.onError(new WeiboException("no Weibo server"));
    }
}
