/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by a registry): no Weibo client or server here, so sign-in is cancelled. */
package com.sina.weibo.sdk.auth;

public class AuthInfo {
    public AuthInfo() {
    }

    public AuthInfo(android.content.Context context, String appKey, String redirectUrl, String scope) {
    }
}
