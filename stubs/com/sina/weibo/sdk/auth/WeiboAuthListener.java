/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by a registry): no Weibo client or server here, so sign-in is cancelled. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
