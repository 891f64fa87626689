/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by a registry): no Weibo client or server here, so sign-in is cancelled. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token;
    private String expiresIn;

    public static final String KEY_ACCESS_TOKEN = "access_token";

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    /** The token of an authorization's answer. */
    public static Oauth2AccessToken parseAccessToken(android.os.Bundle values) {
        return new Oauth2AccessToken(values.getString(KEY_ACCESS_TOKEN), values.getString("expires_in"));
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }
}
