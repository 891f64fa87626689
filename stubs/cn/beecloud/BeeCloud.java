// Stand-in for the BeeCloud payment SDK (Alipay and WeChat pay through one service; see BCPay): keeps
// the app id and secret it is given.
package cn.beecloud;

public class BeeCloud {
    static String appId, appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
