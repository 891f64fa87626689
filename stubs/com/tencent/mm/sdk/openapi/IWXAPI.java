/* Stand-in for the WeChat share SDK (com.tencent.mm.sdk, not served by a registry): no WeChat app on this host. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
