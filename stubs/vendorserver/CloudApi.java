// Part of the stand-in for the vendor's web servers (see VendorServer): cloud storage. The area of a
// camera that the account holds is this server, with a licence key for the camera; its recordings
// (record(), what the camera uploads) are answered by UTC hour ("yyyy-MM-dd:HH") as "start_end"
// (milliseconds) to a request with that key. Orders for a plan are taken, but a camera has a plan only
// once an order is paid, and no payment can be verified here (no store, no payment service): a store
// purchase report is refused and every camera is answered "no plan". So are the paid AI services,
// cry (D011) and leave (D012) detection: not open for any camera.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import vendorserver.VendorServer.Account;

public class CloudApi {
    private static final Map<String, String> keys = new HashMap<String, String>();
    private static final Map<String, JSONObject> recordings = new HashMap<String, JSONObject>();
    private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

    static void register(final VendorServer server) {
        server.route("/cloud/area/show", call -> {
            Account a = server.auth(call);
            String uid = call.body.optString("uid");
            JSONObject devices = a.data.optJSONObject("devices");
            if (devices == null || !devices.has(uid)) {
                throw VendorServer.refuse(404, "no device " + uid);
            }
            synchronized (keys) {
                if (!keys.containsKey(uid)) {
                    keys.put(uid, UUID.randomUUID().toString());
                }
                return VendorServer.ok(new JSONObject().put("url", server.url()).put("licenseKey", keys.get(uid)));
            }
        });
        server.route("/cloud/storage/status", call -> {
            throw VendorServer.refuse(404, "no plan");
        });
        server.route("/cloud/storage/timelist", call -> {
            String uid = call.body.optString("uid");
            synchronized (keys) {
                if (!call.body.optString("licenseKey").equals(keys.get(uid))) {
                    throw VendorServer.refuse(403, "bad licence key");
                }
            }
            JSONArray hours = call.body.optJSONArray("timeArray");
            JSONObject answer = new JSONObject();
            synchronized (recordings) {
                JSONObject kept = recordings.get(uid);
                for (int i = 0; hours != null && i < hours.length(); i++) {
                    JSONArray list = kept == null ? null : kept.optJSONArray(hours.getString(i));
                    answer.put(hours.getString(i), list == null ? new JSONArray() : list);
                }
            }
            return VendorServer.ok(answer);
        });
        server.route("/D004/order", call -> {
            String id = "D004" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            synchronized (orders) {
                orders.put(id, call.body);
            }
            return VendorServer.ok(new JSONObject().put("orderID", id));
        });
        VendorServer.Route notBought = call -> VendorServer.ok(new JSONObject().put("isOpen", false));
        server.route("/D011/status/show", notBought);
        server.route("/D012/status/show", notBought);
        server.route("/channel/google", call -> {
            throw VendorServer.refuse(402, "purchase not verified");
        });
    }

    /** A recording that the camera uploaded, from start to end (milliseconds). */
    public static void record(String uid, long start, long end) throws Exception {
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("UTC"));
        String key = hour.format(new Date(start));
        synchronized (recordings) {
            if (!recordings.containsKey(uid)) {
                recordings.put(uid, new JSONObject());
            }
            JSONObject kept = recordings.get(uid);
            if (!kept.has(key)) {
                kept.put(key, new JSONArray());
            }
            kept.getJSONArray(key).put(start + "_" + end);
        }
    }
}
