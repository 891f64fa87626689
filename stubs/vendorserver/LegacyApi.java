// Part of the stand-in for the vendor's web servers (see VendorServer): the older account API that
// vstc.eye4zx.net.common.NewApi (and WebData.unusualLoginInfo) calls (GET paths that hold the fields, answers with ret and errcode,
// ret 1 on success): sign-in with the MD5 of the password, sign-out, who holds the session, the push tokens, the parts (infrared
// remotes, sensors) kept for each camera of the account, the account's alarms (those MessageApi keeps)
// in the older list form, and the alarm centres that a camera reports to. The server knows only the alarm centres put in with alarmCentre(), as the security companies
// that register with the vendor would be.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vendorserver.VendorServer.Account;

/**
 * Serves the older GET paths by splitting each path on "/" so that every field sits at a fixed
 * index from f[2] on, finding the account by name or by authkey, and answering JSON with ret and
 * errcode. Sign-in compares the MD5 hex of the kept password with the one sent, ignoring case, and
 * opens a session through VendorServer.signIn; sign-out clears the authkey. Push tokens, each
 * camera's parts and the camera-to-centre links are kept in the account's data object. Parts are
 * one per name, so adding a name again replaces the old part. The registered alarm centres are one
 * static list shared by every account, read or changed only under the class lock. The alarm list
 * keeps the account's messages whose dates fall between the digits of the from and to dates, sorts
 * them newest first and returns one page.
 */
class LegacyApi {
    private static final JSONArray alarmCentres = new JSONArray();

    /** Registers an alarm centre (a security company) that cameras can report to. */
    public static synchronized void alarmCentre(String id, String name, String address, String country, String ip) throws Exception {
        alarmCentres.put(new JSONObject().put("alarmcenter_id", id).put("name", name).put("address", address)
                .put("country", country).put("operationaccess", "1").put("ip", ip));
    }

    static void register(final VendorServer server) {
        server.route("/login2first/", call -> { // login2first/name/md5 password/uuid/model/client name/time/random
            String[] f = call.path.split("/", -1);
            Account a = server.find(f[2]);
            if (a == null || !md5(a.password).equalsIgnoreCase(f[3])) {
                return answer(1, a == null ? 4044 : 4142); // no such account, wrong password
            }
            JSONObject client = new JSONObject().put("client_uuid", f[4]).put("client_name", f[6]);
            String authkey = VendorServer.signIn(a, new VendorServer.Call(call.path, client));
            return VendorServer.ok(new JSONObject().put("ret", 1).put("errcode", 0).put("authkey", authkey)
                    .put("userid", a.userid).put("Update_User_device", String.valueOf(a.deviceMark)).put("updated_switch", 0));
        });
        server.route("/logout2new/", call -> {
            Account a = AccountApi.byAuthkey(server, call.path.split("/", -1)[2]);
            if (a == null) {
                return answer(0, 1);
            }
            a.authkey = null;
            return answer(1, 0);
        });
        server.route("/unusuallogin/", call -> { // unusuallogin/account name: the client that holds its session
            Account a = server.find(call.path.split("/", -1)[2]);
            if (a == null || a.authkey == null) {
                return answer(0, 1);
            }
            return VendorServer.ok(new JSONObject().put("ret", 1).put("errcode", 0).put("client_name", a.clientName)
                    .put("client_uuid", a.clientUuid).put("lasttime", a.lastTime));
        });
        server.route("/alarminfo/", call -> { // alarminfo/account/authkey/from/to/count/page (1 the first)
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[3]);
            if (a == null || !a.account.equals(f[2])) {
                return answer(0, 1);
            }
            List<JSONObject> found = new ArrayList<>();
            JSONObject messages = a.data.optJSONObject("messages");
            for (Iterator<String> uids = messages == null ? null : messages.keys(); uids != null && uids.hasNext(); ) {
                JSONArray log = messages.getJSONArray(uids.next());
                for (int i = 0; i < log.length(); i++) {
                    String date = log.getJSONObject(i).getString("date");
                    if (date.compareTo(f[4].replaceAll("[^0-9]", "")) >= 0 && date.compareTo(f[5].replaceAll("[^0-9]", "")) <= 0) {
                        found.add(log.getJSONObject(i));
                    }
                }
            }
            found.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
            int count = Integer.parseInt(f[6]), page = Math.max(1, Integer.parseInt(f[7]));
            JSONArray list = new JSONArray();
            SimpleDateFormat digits = new SimpleDateFormat("yyyyMMddHHmmss"), shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
                JSONObject e = found.get(i);
                JSONObject content = new JSONObject().put("uid", e.getString("uid")).put("zs", "").put("dz", e.optString("action"))
                        .put("bm", "").put("cnum", e.optString("cnum")).put("type", e.optString("type"))
                        .put("date", shown.format(digits.parse(e.getString("date"))));
                list.put(new JSONObject().put("incontent", content.toString()));
            }
            return VendorServer.ok(new JSONObject().put("ret", 1).put("errcode", 0).put("informations", list));
        });
        server.route("/tokenupdate2new/", call -> { // tokenupdate2new/authkey/xg token/getui token
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null) {
                return answer(0, 1);
            }
            JSONObject tokens = a.data.optJSONObject("push_tokens");
            if (tokens == null) {
                a.data.put("push_tokens", tokens = new JSONObject());
            }
            tokens.put("xg", f[3]).put("getui", f[4]);
            return answer(1, 0);
        });
        server.route("/partadd2new/", call -> { // partadd2new/authkey/did/name/type/mac/mum/libid
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null) {
                return answer(0, 1);
            }
            JSONArray list = parts(a, f[3]);
            remove(list, f[4]);
            list.put(new JSONObject().put("uid", f[3]).put("name", f[4]).put("type", f[5]).put("mac", f[6])
                    .put("mum", f[7]).put("libid", f[8]));
            return answer(1, 0);
        });
        server.route("/partdelete2new/", call -> { // partdelete2new/authkey/did/name
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null || !remove(parts(a, f[3]), f[4])) {
                return answer(0, 1);
            }
            return answer(1, 0);
        });
        server.route("/partshow2new/", call -> { // partshow2new/authkey/did
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null) {
                return answer(0, 1);
            }
            return VendorServer.ok(new JSONObject().put("ret", 1).put("errcode", 0).put("list", parts(a, f[3])));
        });
        server.route("/devicegetalarm2new/", call -> {
            synchronized (LegacyApi.class) {
                return VendorServer.ok(new JSONObject().put("ret", 1).put("errcode", 0).put("devsList", alarmCentres));
            }
        });
        server.route("/deviceopenalarm2new/", call -> { // deviceopenalarm2new/authkey/centre id/did/centre ip
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null || !centreExists(f[3])) {
                return answer(0, 1);
            }
            alarms(a).put(f[4], new JSONObject().put("alarmcenter_id", f[3]).put("ip", f[5]));
            return answer(1, 0);
        });
        server.route("/deviceclosealarm2new/", call -> { // deviceclosealarm2new/authkey/did
            String[] f = call.path.split("/", -1);
            Account a = AccountApi.byAuthkey(server, f[2]);
            if (a == null || alarms(a).remove(f[3]) == null) {
                return answer(0, 1);
            }
            return answer(1, 0);
        });
    }

    private static VendorServer.Reply answer(int ret, int errcode) throws Exception {
        return VendorServer.ok(new JSONObject().put("ret", ret).put("errcode", errcode));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The parts kept for the camera did of the account. */
    private static JSONArray parts(Account a, String did) throws Exception {
        JSONObject all = a.data.optJSONObject("parts");
        if (all == null) {
            a.data.put("parts", all = new JSONObject());
        }
        if (!all.has(did)) {
            all.put(did, new JSONArray());
        }
        return all.getJSONArray(did);
    }

    private static boolean remove(JSONArray list, String name) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("name").equals(name)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static synchronized boolean centreExists(String id) throws Exception {
        for (int i = 0; i < alarmCentres.length(); i++) {
            if (alarmCentres.getJSONObject(i).optString("alarmcenter_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The alarm centre that each camera of the account reports to, by did. */
    private static JSONObject alarms(Account a) throws Exception {
        JSONObject alarms = a.data.optJSONObject("alarm_centres");
        if (alarms == null) {
            a.data.put("alarm_centres", alarms = new JSONObject());
        }
        return alarms;
    }
}
