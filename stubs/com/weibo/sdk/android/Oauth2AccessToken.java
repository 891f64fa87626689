/* Stand-in for the old Weibo SDK (com.weibo.sdk.android, not served by a registry): no Weibo client or server here, so sign-in is cancelled and uploads fail. */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
    private String token;
    private String expiresIn;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }
}
