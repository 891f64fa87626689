/* Stand-in for the QQ SDK's session token (see com.tencent.tauth.Tencent). */
package com.tencent.connect.auth;

public class QQToken {
    public QQToken(String openId, String accessToken) {
    }
}
