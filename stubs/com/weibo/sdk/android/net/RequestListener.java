/* Stand-in for the old Weibo SDK (com.weibo.sdk.android, not served by a registry): no Weibo client or server here, so sign-in is cancelled and uploads fail. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
