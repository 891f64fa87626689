// Part of the stand-in for the vendor's web servers (see VendorServer): sharing a camera. Its owner
// asks for a share code (/share/code/create); another account adds the camera with that code
// (/share/code/add), which puts a copy of the owner's device in its list, marked as coming from the
// owner. The users of a camera are the accounts whose list holds it (/device/v2/user/show); the
// owner, or the user itself, takes a user off (/share/user/delete).
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import vendorserver.VendorServer.Account;

class ShareApi {
    static void register(final VendorServer server) {
        final Map<String, String[]> codes = new HashMap<String, String[]>();
        server.route("/share/code/create", call -> {
            Account owner = server.auth(call);
            String did = call.body.optString("did");
            if (devices(owner).optJSONObject(did) == null) {
                throw VendorServer.refuse(404, "no device " + did);
            }
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            synchronized (codes) {
                codes.put(code, new String[]{owner.userid, did});
            }
            return VendorServer.ok(new JSONObject().put("code", code));
        });
        server.route("/share/code/add", call -> {
            Account user = server.auth(call);
            String[] share;
            synchronized (codes) {
                share = codes.get(call.body.optString("code"));
            }
            if (share == null) {
                throw VendorServer.refuse(404, "no share code");
            }
            if (devices(user).has(share[1])) {
                throw VendorServer.refuse(403, "device exists");
            }
            JSONObject device = new JSONObject(devices(server.find(share[0])).getJSONObject(share[1]).toString());
            devices(user).put(share[1], device.put("from", share[0]));
            user.deviceMark++;
            return VendorServer.ok(new JSONObject());
        });
        server.route("/device/v2/user/show", call -> {
            server.auth(call);
            JSONArray users = new JSONArray();
            synchronized (server) {
                for (Account a : server.accounts.values()) {
                    if (devices(a).has(call.body.optString("did"))) {
                        users.put(a.userid);
                    }
                }
            }
            return VendorServer.ok(users);
        });
        server.route("/share/user/delete", call -> {
            Account a = server.auth(call);
            String did = call.body.optString("did");
            Account user = server.find(call.body.optString("del_userid"));
            JSONObject device = user == null ? null : devices(user).optJSONObject(did);
            if (device == null || !(user == a || a.userid.equals(device.optString("from")))) {
                throw VendorServer.refuse(550, "not allowed");
            }
            devices(user).remove(did);
            user.deviceMark++;
            return VendorServer.ok(new JSONObject());
        });
    }

    /** The account's devices by did, as DeviceApi keeps them. */
    private static JSONObject devices(Account a) throws Exception {
        if (!a.data.has("devices")) {
            a.data.put("devices", new JSONObject());
        }
        return a.data.getJSONObject("devices");
    }
}
