// Stand-in for Huawei Mobile Services' push (not served by a registry). There is no HMS push
// service here: a connected client gets this app install's token, which is also handed on to the
// app's PushReceiver by a broadcast (PushReceiver.ACTION_TOKEN), as HMS does.
package com.huawei.hms.support.api.push;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static class HuaweiPushApi {
        private static String token;
        private static boolean receiveNormalMsg = true;

        public static synchronized PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new TokenResult(907135000, null));
            }
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            client.getContext().sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                    .setPackage(client.getContext().getPackageName()).putExtra("device_token", token));
            return new PendingResult<>(new TokenResult(0, token));
        }

        public static void getPushState(HuaweiApiClient client) {
            client.getContext().sendBroadcast(new Intent(PushReceiver.ACTION_STATE)
                    .setPackage(client.getContext().getPackageName()).putExtra("push_state", client.isConnected()));
        }

        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            receiveNormalMsg = enable;
        }

        public static synchronized void deleteToken(HuaweiApiClient client, String deleted) throws PushException {
            if (token == null || !token.equals(deleted)) {
                throw new PushException("no such token");
            }
            token = null;
        }
    }
}
