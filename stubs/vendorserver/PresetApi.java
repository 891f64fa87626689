// Part of the stand-in for the vendor's web servers (see VendorServer): the pictures of a camera's
// presets (1-5) that the live view keeps with the account. token hands out a Qiniu upload token for the
// key Preset_<uid>_<index>.jpg (see QiniuApi); the uploaded picture's address is kept as that preset's picture
// of the camera. show answers the camera's kept addresses as url_1 ... url_5, delete forgets one preset
// and its file.
package vendorserver;

import org.json.JSONObject;

import vendorserver.VendorServer.Account;

class PresetApi {
    static void register(final VendorServer server) {
        server.route("/D001/token", call -> {
            JSONObject presets = presets(server.auth(call), call);
            String url = "url_" + call.body.getString("index");
            return VendorServer.ok(new JSONObject().put("token", QiniuApi.token("preset:" + key(call), file -> presets.put(url, file))));
        });
        server.route("/D001/show", call -> VendorServer.ok(presets(server.auth(call), call)));
        server.route("/D001/delete", call -> {
            JSONObject presets = presets(server.auth(call), call);
            presets.remove("url_" + call.body.getString("index"));
            QiniuApi.files.remove("preset/" + key(call));
            return VendorServer.ok(new JSONObject());
        });
    }

    /** The kept addresses of the call's camera's preset pictures, by url_<index>. */
    private static JSONObject presets(Account a, VendorServer.Call call) throws Exception {
        if (!a.data.has("presets")) {
            a.data.put("presets", new JSONObject());
        }
        JSONObject cameras = a.data.getJSONObject("presets");
        if (!cameras.has(call.body.getString("uid"))) {
            cameras.put(call.body.getString("uid"), new JSONObject());
        }
        return cameras.getJSONObject(call.body.getString("uid"));
    }

    /** The Qiniu key of the call's preset picture. */
    private static String key(VendorServer.Call call) throws Exception {
        return "Preset_" + call.body.getString("uid") + "_" + call.body.getString("index") + ".jpg";
    }
}
