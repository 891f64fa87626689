// Part of the stand-in for the vendor's web servers (see VendorServer): the account's device list.
// Adding a device (by hand, shared or under dual authentication) keeps it under its did with its
// name, password and type; adding one that the account holds already keeps its record (when it was
// added, who shared it) and takes the new name, password and model. The list answers each device
// as the camera list reads it; deleting drops it. Every change moves the account's device mark. A
// camera's public facts are when it was first added, and by whom: the account whose list has held
// it longest (none holds it: 404). A camera can be put under an alarm centre (kept where LegacyApi
// keeps the older API's, which closes it). The older API (GET paths) deletes a device and changes
// its name, password and push mode.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import vendorserver.VendorServer.Account;
import vendorserver.VendorServer.Call;

class DeviceApi {
    static void register(final VendorServer server) {
        VendorServer.Route add = call -> {
            Account a = server.auth(call);
            String did = call.body.optString("did");
            if (did.isEmpty()) {
                throw VendorServer.refuse(400, "did needed");
            }
            JSONObject info = new JSONObject().put("name", call.body.optString("name"))
                    .put("nickname", call.body.optString("name")).put("password", call.body.optString("pwd"))
                    .put("model", call.body.optString("model"));
            JSONObject device = devices(a).optJSONObject(did);
            if (device == null) {
                device = new JSONObject().put("did", did).put("type", type(call)).put("added", System.currentTimeMillis());
            } else { // held already (the home adds each camera it lists): the record stays, with the new name, password and model
                JSONObject kept = device.has("info") ? device.getJSONObject("info") : new JSONObject();
                for (Iterator<String> keys = kept.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!info.has(key)) {
                        info.put(key, kept.get(key));
                    }
                }
            }
            device.put("info", info);
            if (call.body.has("dual_pwd")) {
                device.put("doubleCheck", call.body.optString("owner", a.userid));
            }
            devices(a).put(did, device);
            a.deviceMark++;
            return VendorServer.ok(new JSONObject());
        };
        VendorServer.Route delete = call -> {
            Account a = server.auth(call);
            if (devices(a).remove(call.body.optString("did")) == null) {
                throw VendorServer.refuse(404, "no device " + call.body.optString("did"));
            }
            a.deviceMark++;
            return VendorServer.ok(new JSONObject());
        };
        server.route("/device/add", add);
        server.route("/device/v2/add", add);
        server.route("/device/delete", delete);
        server.route("/device/v2/delete", delete);
        server.route("/device/v2/update", call -> { // the device's info: each field sent replaces the one kept
            Account a = server.auth(call);
            JSONObject device = devices(a).optJSONObject(call.body.optString("did"));
            JSONObject sent = call.body.optJSONObject("info");
            if (device == null || sent == null) {
                throw VendorServer.refuse(404, "no device " + call.body.optString("did"));
            }
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                device.getJSONObject("info").put(key, sent.get(key));
            }
            return VendorServer.ok(new JSONObject());
        });
        server.route("/AlarmCenter/open", call -> { // the camera did reports its alarms to the centre alarmcenter_id
            Account a = server.auth(call);
            JSONObject alarms = a.data.optJSONObject("alarm_centres");
            if (alarms == null) {
                a.data.put("alarm_centres", alarms = new JSONObject());
            }
            alarms.put(call.body.optString("did"), new JSONObject().put("alarmcenter_id", call.body.optString("alarmcenter_id")));
            return VendorServer.ok(new JSONObject());
        });
        server.route("/device/v2/show", call -> {
            JSONObject devices = devices(server.auth(call));
            JSONArray list = new JSONArray();
            for (Iterator<String> dids = devices.keys(); dids.hasNext(); ) {
                list.put(devices.get(dids.next()));
            }
            return VendorServer.ok(list);
        });
        server.route("/device/v2/public", call -> {
            server.auth(call);
            String did = call.body.optString("did");
            Account admin = null;
            long added = Long.MAX_VALUE;
            for (Account other : server.accounts.values()) {
                JSONObject device = devices(other).optJSONObject(did);
                if (device != null && device.optLong("added") < added) {
                    admin = other;
                    added = device.optLong("added");
                }
            }
            if (admin == null) {
                throw VendorServer.refuse(404, "no account holds " + did);
            }
            return VendorServer.ok(new JSONObject().put("admin", admin.userid)
                    .put("activation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(added))));
        });
        // the older API: GET paths, answers ret and errcode (ret 2 errcode 20: the account holds no such camera)
        server.route("/deleteDevs/", call -> { // deleteDevs/authkey/did
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null || devices(a).remove(f[3]) == null) {
                return old(a == null ? 4 : 2, a == null ? 1 : 20);
            }
            a.deviceMark++;
            return old(0, 0);
        });
        server.route("/updateDevs/", call -> { // updateDevs/authkey/name/password/did/push mode
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            JSONObject device = a == null ? null : devices(a).optJSONObject(f[5]);
            if (device == null) {
                return old(a == null ? 4 : 2, a == null ? 1 : 20);
            }
            device.getJSONObject("info").put("name", f[3]).put("nickname", f[3]).put("password", f[4]).put("push", f[6]);
            a.deviceMark++;
            return old(0, 0);
        });
    }

    private static VendorServer.Reply old(int ret, int errcode) throws Exception {
        return VendorServer.ok(new JSONObject().put("ret", ret).put("errcode", errcode));
    }

    /** A camera's type is "IPC" unless the app names another. */
    private static String type(Call call) {
        String type = call.body.optString("type");
        return type.isEmpty() || type.equals("0") ? "IPC" : type;
    }

    /** The account's devices by did. */
    private static JSONObject devices(Account a) throws Exception {
        if (!a.data.has("devices")) {
            a.data.put("devices", new JSONObject());
        }
        return a.data.getJSONObject("devices");
    }
}
