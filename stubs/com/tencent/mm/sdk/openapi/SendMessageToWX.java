/* Stand-in for the WeChat share SDK (com.tencent.mm.sdk, not served by a registry): no WeChat app on this host. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
