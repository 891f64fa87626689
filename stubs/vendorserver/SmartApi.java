// Part of the stand-in for the vendor's web servers (see VendorServer): the single-device path that changes a
// field of a smart device (plug, bulb, curtain, bell: did "mac#type#ver") kept in the account's device list,
// where adding it (DeviceApi) put it. Part smart.
package vendorserver;

import org.json.JSONObject;

class SmartApi {
    static void register(final VendorServer server) {
        server.route("/device/update", call -> { // authkey, userid, type, did and the field sent (name)
            VendorServer.Account a = server.auth(call);
            JSONObject devices = a.data.optJSONObject("devices");
            String did = call.body.optString("did");
            JSONObject device = devices == null ? null : devices.optJSONObject(did);
            if (device == null) {
                throw VendorServer.refuse(404, "no device " + did);
            }
            if (call.body.has("name")) {
                device.getJSONObject("info").put("name", call.body.getString("name")).put("nickname", call.body.getString("name"));
            }
            a.deviceMark++;
            return VendorServer.ok(new JSONObject());
        });
    }
}
