/* Stand-in for the QQ sign-in/share SDK (com.tencent.tauth, not served by a registry): a session only from the token and open id that the app sets. */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signing in needs the QQ client: cancelled here. */
    public void login(android.app.Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public com.tencent.connect.auth.QQToken getQQToken() {
        return new com.tencent.connect.auth.QQToken(openId, accessToken);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
