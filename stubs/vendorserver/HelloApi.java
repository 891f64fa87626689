// Part of the stand-in for the vendor's web servers (see VendorServer): the "hello" of the sound
// setup. A camera that heard the Wi-Fi details and the user's id by sound joins the network and says
// hello for that user (/hello, what the camera calls); the app, while it plays the sound, asks which
// camera said hello for its user (/hello/query) and, once done, clears it (/hello/confirm).
package vendorserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class HelloApi {
    static void register(VendorServer server) {
        final Map<String, String> hellos = new HashMap<String, String>();
        server.route("/hello", call -> {
            synchronized (hellos) {
                hellos.put(call.body.optString("userid"), call.body.optString("did"));
            }
            return VendorServer.ok(new JSONObject());
        });
        server.route("/hello/query", call -> {
            String did;
            synchronized (hellos) {
                did = hellos.get(call.body.optString("userid"));
            }
            return VendorServer.ok(did == null ? new JSONObject() : new JSONObject().put("value", did));
        });
        server.route("/hello/confirm", call -> {
            synchronized (hellos) {
                hellos.remove(call.body.optString("userid"));
            }
            return VendorServer.ok(new JSONObject());
        });
    }
}
