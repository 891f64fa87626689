/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by a registry): no Weibo client or server here, so sign-in is cancelled. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
