/* Stand-in for the QQ SDK's names (see com.tencent.tauth.Tencent): request codes and the fields of a sign-in answer. */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 1001;
    public static final int REQUEST_APPBAR = 1002;
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";
}
