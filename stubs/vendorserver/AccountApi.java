// Part of the stand-in for the vendor's web servers (see VendorServer): the account endpoints that
// the start and the account screens use. Sign-up, the account's summary, sign-in with password, automatic
// sign-in with the last session's authkey, sign-out, e-mail binding, password change and reset (the
// reset code that the server would mail is kept in the account's data: no mail goes out here), the
// avatar upload token (Qiniu's, see QiniuApi), removing the account, and the privacy policy page
// that the sign-up screen and the first start's privacy dialog link to. From the older API (GET
// paths, answers with ret and errcode): sign-up and sign-in, the password reset (by e-mail or phone)
// and change, the SMS code and phone binding, e-mail binding by a mailed code, the user's details,
// account name and avatar key.
// QQ and Weibo sign-in and binding are refused: no provider can confirm a token here.
package vendorserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import vendorserver.VendorServer.Account;

class AccountApi {
    static void register(final VendorServer server) {
        server.route("/register/normal", call -> {
            String account = call.body.optString("account");
            String password = call.body.optString("password");
            if (account.isEmpty() || password.isEmpty()) {
                throw VendorServer.refuse(400, "account and password needed");
            }
            if (server.find(account) != null) {
                throw VendorServer.refuse(403, "account exists");
            }
            return VendorServer.ok(new JSONObject(Map.of("userid", server.createAccount(account, password).userid)));
        });
        server.route("/user/summary", call -> {
            Account a = find(server, call.body.optString("account", call.body.optString("userid")));
            return VendorServer.ok(new JSONObject().put("userid", a.userid).put("account", a.account)
                    .put("name", a.account).put("avatar", a.avatar).put("email", a.email).put("bindtel", a.data.optString("tel")));
        });
        server.route("/login/common", call -> {
            Account a = find(server, call.body.optString("userid"));
            if (!a.password.equals(call.body.optString("password"))) {
                throw VendorServer.refuse(401, "wrong password");
            }
            return VendorServer.ok(new JSONObject(Map.of("userid", a.userid, "authkey", VendorServer.signIn(a, call))));
        });
        server.route("/login/auto", call -> {
            Account a = server.auth(call);
            return VendorServer.ok(new JSONObject(Map.of("authkey", a.authkey, "device_mark", String.valueOf(a.deviceMark))));
        });
        server.route("/logout", call -> {
            server.auth(call).authkey = null;
            return VendorServer.ok(new JSONObject());
        });
        server.route("/user/remove/state", call -> {
            if (!find(server, call.body.optString("userid")).removing) {
                throw VendorServer.refuse(404, "not being removed");
            }
            return VendorServer.ok(new JSONObject());
        });
        server.route("/user/remove/check", call -> {
            server.auth(call);
            return VendorServer.ok(new JSONObject());
        });
        server.route("/user/remove", call -> {
            Account a = server.auth(call);
            if (a.removing) {
                throw VendorServer.refuse(403, "already being removed");
            }
            a.removing = true;
            return VendorServer.ok(new JSONObject());
        });
        server.route("/binding/email", call -> {
            Account a = server.auth(call);
            Account owner = server.find(call.body.optString("email"));
            if (owner != null && owner != a) {
                throw VendorServer.refuse(403, "e-mail bound to another account");
            }
            a.email = call.body.optString("email");
            return VendorServer.ok(new JSONObject());
        });
        server.route("/user/update/password", call -> {
            Account a = server.auth(call);
            if (!a.password.equals(call.body.optString("password"))) {
                throw VendorServer.refuse(403, "wrong password");
            }
            a.password = call.body.optString("newPassword");
            return VendorServer.ok(new JSONObject());
        });
        server.route("/avatar/token", call -> VendorServer.ok(new JSONObject().put("token", QiniuApi.token(server.auth(call)))));
        VendorServer.Route policy = call -> new VendorServer.Reply(200, "text/html; charset=utf-8", ("<html><body>"
                + "<h1>Privacy Policy</h1><p>Your account, its cameras, their alarm messages and your avatar are kept on"
                + " this server only to run the app for you, and are handed to no one else.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        server.route("/Privacy.html", policy);
        server.route("/privacy.html", policy); // the same page, as the first start's privacy dialog opens it
        server.route("/privacy_en.html", policy);
        server.route("/retrieve/email", call -> {
            Account a = find(server, call.body.optString("email"));
            a.data.put("reset_code", String.valueOf(100000 + new Random().nextInt(900000)));
            return VendorServer.ok(new JSONObject());
        });
        // the older API: a GET whose path holds the fields; answers ret and errcode
        server.route("/forgotPwd/", call -> {
            String[] f = call.path.split("/"); // "", forgotPwd, OEM, email or phone, password, code, app id
            Account a = server.find(f[3]);
            for (Account other : server.accounts.values()) {
                if (a == null && f[3].equals(other.data.optString("tel"))) {
                    a = other;
                }
            }
            if (a == null || !f[5].equals(a.data.optString("reset_code"))) {
                return VendorServer.ok(new JSONObject().put("ret", 4).put("errcode", 46));
            }
            a.password = f[4];
            a.data.remove("reset_code");
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0));
        });
        final Map<String, String> smsCodes = server.smsCodes;
        server.route("/sms/", call -> { // sms/phone/app id: the code that the SMS would carry
            String code = String.valueOf(1001 + new Random().nextInt(8999));
            smsCodes.put(call.path.split("/")[2], code);
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("random", code));
        });
        server.route("/bindtel/", call -> { // bindtel/authkey/code/phone
            String[] f = call.path.split("/");
            Account a = byAuthkey(server, f[2]);
            if (a == null || !f[3].equals(smsCodes.get(f[4]))) {
                return VendorServer.ok(new JSONObject().put("ret", 4).put("errcode", 46));
            }
            for (Account other : server.accounts.values()) {
                if (other != a && f[4].equals(other.data.optString("tel"))) {
                    return VendorServer.ok(new JSONObject().put("ret", 4).put("errcode", 50));
                }
            }
            a.data.put("tel", f[4]);
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0));
        });
        server.route("/updateUserinfo/", call -> { // updateUserinfo/authkey/name/tel/email/address, "-1": unchanged
            String[] f = call.path.split("/", 7);
            Account a = byAuthkey(server, f[2]);
            if (a == null) {
                return VendorServer.ok(new JSONObject().put("ret", 4).put("errcode", 1));
            }
            String[] keys = {"realname", "tel", "email", "addr"};
            for (int i = 0; i < keys.length; i++) {
                if (f.length > i + 3 && !f[i + 3].equals("-1")) {
                    if (keys[i].equals("email")) {
                        a.email = f[i + 3];
                    } else {
                        a.data.put(keys[i], f[i + 3]);
                    }
                }
            }
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0));
        });
        server.route("/getUserinfo/", call -> { // getUserinfo/authkey
            Account a = byAuthkey(server, call.path.split("/")[2]);
            if (a == null) {
                return VendorServer.ok(new JSONObject().put("ret", 4).put("errcode", 1));
            }
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("name", a.account)
                    .put("realname", a.data.optString("realname")).put("tel", a.data.optString("tel"))
                    .put("email", a.email == null ? "" : a.email)
                    .put("addr", a.data.optString("addr")).put("imagehead", a.avatar).put("lasttime", a.lastTime));
        });
        server.route("/add/", call -> { // add/OEM/account/password/...: sign-up
            String[] f = call.path.split("/", -1);
            if (f.length < 5 || f[3].isEmpty() || f[4].isEmpty()) {
                return old(4, 1);
            }
            if (server.find(f[3]) != null) {
                return old(4, 4);
            }
            server.createAccount(f[3], f[4]);
            return old(0, 0);
        });
        server.route("/login/", call -> { // login/name/password/0/1/client model/signature/time/nonce/last authkey/...
            String[] f = call.path.split("/", -1);
            Account a = server.find(f[2]);
            if (a == null) {
                return old(1, 1);
            }
            if (f.length < 7 || !a.password.equals(f[3])) {
                return old(1, 2);
            }
            if (f.length < 11 || !f[10].equals(a.authkey)) { // the session whose last authkey is sent goes on
                VendorServer.signIn(a, new VendorServer.Call(call.path, new JSONObject().put("client_name", f[6])));
                a.authkey = a.account + ":" + a.authkey; // the older authkey starts with the account name
            }
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("authkey", a.authkey)
                    .put("userid", a.userid));
        });
        // QQ or Weibo sign-in and binding: no provider can be asked here whether the token is theirs
        VendorServer.Route oauth = call -> old(3, 50);
        server.route("/oAuth/", oauth);
        server.route("/bindingOauth/", oauth);
        server.route("/getUserbindingOauth/", call -> { // getUserbindingOauth/authkey: none can be bound here
            Account a = byAuthkey(server, call.path.split("/", -1)[2]);
            return a == null ? old(4, 1) : VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("oauth", ""));
        });
        server.route("/userBingEmail/", call -> { // userBingEmail/authkey/e-mail/language: mails a code
            String[] f = call.path.split("/", -1);
            Account a = byAuthkey(server, f[2]);
            if (a == null) {
                return old(4, 1);
            }
            if (!f[3].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return old(3, 61);
            }
            Account owner = server.find(f[3]);
            if (owner != null && owner != a) {
                return old(3, 52);
            }
            a.data.put("email_code", String.valueOf(100000 + new Random().nextInt(900000))).put("email_pending", f[3]);
            return old(0, 0);
        });
        server.route("/bindemail/", call -> { // bindemail/authkey/code/e-mail
            String[] f = call.path.split("/", -1);
            Account a = byAuthkey(server, f[2]);
            if (a == null || !f[3].equals(a.data.optString("email_code")) || !f[4].equals(a.data.optString("email_pending"))) {
                return old(4, 46);
            }
            a.email = f[4];
            a.data.remove("email_code");
            return old(0, 0);
        });
        server.route("/existsUserAndEmail/", call -> { // existsUserAndEmail/OEM/account/phone/...: texts a reset code
            String[] f = call.path.split("/", -1);
            Account a = server.find(f[3]);
            if (a == null || !f[4].equals(a.data.optString("tel"))) {
                return old(4, 2);
            }
            a.data.put("reset_code", String.valueOf(100000 + new Random().nextInt(900000)));
            return old(0, 0);
        });
        server.route("/updatepwd/", call -> { // updatepwd/old password/new password/authkey
            String[] f = call.path.split("/", -1);
            Account a = byAuthkey(server, f[4]);
            if (a == null) {
                return old(4, 1);
            }
            if (!a.password.equals(f[2])) {
                return old(4, 10);
            }
            a.password = f[3];
            return old(0, 0);
        });
        server.route("/upHeadImage/", call -> { // upHeadImage/authkey: the avatar's file name and upload key
            Account a = byAuthkey(server, call.path.split("/", -1)[2]);
            if (a == null) {
                return old(4, 1);
            }
            return VendorServer.ok(new JSONObject().put("ret", 0).put("errcode", 0).put("filename", a.userid + ".png")
                    .put("upkey", QiniuApi.token(a)));
        });
        server.route("/oAuthUpdateUser/", call -> { // oAuthUpdateUser/authkey/new account name/password
            String[] f = call.path.split("/", -1);
            Account a = byAuthkey(server, f[2]);
            if (a == null || f[3].isEmpty()) {
                return old(4, 1);
            }
            Account owner = server.find(f[3]);
            if (owner != null && owner != a) {
                return old(3, 83);
            }
            a.account = f[3];
            a.password = f[4];
            return old(0, 0);
        });
    }

    /** An answer of the older API. */
    private static VendorServer.Reply old(int ret, int errcode) throws Exception {
        return VendorServer.ok(new JSONObject().put("ret", ret).put("errcode", errcode));
    }

    /** The signed-in account of an authkey (the older API's paths carry it); null when none. */
    static Account byAuthkey(VendorServer server, String authkey) {
        synchronized (server) {
            for (Account a : server.accounts.values()) {
                if (authkey.equals(a.authkey)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The account of a name or userid; else a 404. */
    static Account find(VendorServer server, String name) throws VendorServer.Refusal {
        Account a = server.find(name);
        if (a == null) {
            throw VendorServer.refuse(404, "no account " + name);
        }
        return a;
    }
}
