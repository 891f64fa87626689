// Part of the stand-in for the vendor's web servers (see VendorServer): the push endpoints. Each push
// channel's token of an account is kept under the channel; the MQTT push service's start-up answers
// with this machine's MQTT broker (the setting: system property eye4.mqtt, host:port, default
// 127.0.0.1:1883) and a token of the client, the same each time the client asks; a delivered MQTT
// task's receipt is kept.
package vendorserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import vendorserver.VendorServer.Account;

class PushApi {
    /** The setting: the MQTT broker that the app's push service connects to. */
    static final String MQTT = "eye4.mqtt";

    static void register(final VendorServer server) {
        final Map<String, String> mqttTokens = new HashMap<>();
        server.route("/push/token", call -> {
            Account a = server.auth(call);
            if (!a.data.has("push_tokens")) {
                a.data.put("push_tokens", new JSONObject());
            }
            a.data.getJSONObject("push_tokens").put(call.body.optString("channel"), call.body.optString("token"));
            return VendorServer.ok(new JSONObject());
        });
        server.route("/mqtt/init", call -> {
            String client = call.body.optString("client_uuid");
            if (client.isEmpty()) {
                throw VendorServer.refuse(400, "client_uuid needed");
            }
            String[] broker = System.getProperty(MQTT, "127.0.0.1:1883").split(":");
            synchronized (mqttTokens) {
                if (!mqttTokens.containsKey(client)) {
                    mqttTokens.put(client, UUID.randomUUID().toString().replace("-", ""));
                }
                return VendorServer.ok(new JSONObject().put("ip", broker[0]).put("port", Integer.parseInt(broker[1]))
                        .put("token", mqttTokens.get(client)));
            }
        });
        server.route("/confirm", call -> {
            Account a = server.find(call.body.optString("userId"));
            if (a != null) {
                a.data.put("mqtt_confirmed", call.body.optJSONArray("confirmList"));
            }
            return VendorServer.ok(new JSONObject());
        });
    }
}
