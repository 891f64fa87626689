// Part of the stand-in for the vendor's web servers (see VendorServer): how the account is told of
// alarms (/user/push_switch/show and /update): app notices (on at first), alarm e-mails and their
// addresses, alarm calls to the bound phone. Each update keeps the fields it was sent.
package vendorserver;

import org.json.JSONObject;

import java.util.Iterator;

import vendorserver.VendorServer.Account;

class NoticeApi {
    static void register(final VendorServer server) {
        server.route("/user/push_switch/show", call -> {
            Account a = server.auth(call);
            JSONObject show = new JSONObject().put("app_open", "1").put("email_open", "0").put("tel_open", "0");
            for (Iterator<String> keys = settings(a).keys(); keys.hasNext(); ) {
                String key = keys.next();
                show.put(key, settings(a).get(key));
            }
            return VendorServer.ok(show.put("bindtel", a.data.optString("tel")));
        });
        server.route("/user/push_switch/update", call -> {
            Account a = server.auth(call);
            for (Iterator<String> keys = call.body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("userid") && !key.equals("authkey")) {
                    settings(a).put(key, call.body.get(key));
                }
            }
            return VendorServer.ok(new JSONObject());
        });
    }

    private static JSONObject settings(Account a) throws Exception {
        if (!a.data.has("push_switch")) {
            a.data.put("push_switch", new JSONObject());
        }
        return a.data.getJSONObject("push_switch");
    }
}
