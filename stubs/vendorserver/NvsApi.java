// Part of the stand-in for the vendor's web servers (see VendorServer): the NVS recorders bound to an account
// (older API of com.example.smartlife.util.NVSHttpUrl: GET /getNvsList/{oemid}/{account}/{key} and
// /unBindNvs/{account}/{oemid}/{nvs id}/{key}, answers ret and errcode as strings). A recorder binds itself
// to an account (bind), as the NVS does when it is set up; the app lists and unbinds them. Part smart.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class NvsApi {
    /** The recorders of each account name: nvsid, nvsname, nvskey, nvstype, time. */
    private static final Map<String, JSONArray> bound = new LinkedHashMap<String, JSONArray>();

    /** The recorder nvsid binds itself to the account. */
    public static synchronized void bind(String account, String nvsid, String nvsname) throws Exception {
        list(account).put(new JSONObject().put("nvsid", nvsid).put("nvsname", nvsname).put("nvskey", "")
                .put("nvstype", "1").put("time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public static synchronized JSONArray list(String account) {
        JSONArray list = bound.get(account);
        if (list == null) {
            bound.put(account, list = new JSONArray());
        }
        return list;
    }

    static void register(VendorServer server) {
        server.route("/getNvsList/", call -> { // getNvsList/oemid/account/key
            String[] f = call.path.split("/", -1);
            synchronized (NvsApi.class) {
                return VendorServer.ok(new JSONObject().put("ret", "1").put("errcode", "0").put("userBean", list(f[3])));
            }
        });
        server.route("/unBindNvs/", call -> { // unBindNvs/account/oemid/nvs id/key
            String[] f = call.path.split("/", -1);
            synchronized (NvsApi.class) {
                JSONArray list = list(f[2]);
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).optString("nvsid").equals(f[4])) {
                        list.remove(i);
                        return VendorServer.ok(new JSONObject().put("ret", "1").put("errcode", "0"));
                    }
                }
            }
            return VendorServer.ok(new JSONObject().put("ret", "0").put("errcode", "1"));
        });
    }
}
