/* Stand-in for the WeChat share SDK (com.tencent.mm.sdk, not served by a registry): no WeChat app on this host. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public Object mediaObject;
    public byte[] thumbData;
}
