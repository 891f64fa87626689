// Part of the stand-in for the vendor's web servers (see VendorServer): a small working replacement of
// Qiniu's upload server, the cloud storage that keeps the accounts' avatars (Qiniu's hosts can't be
// reached here). The account endpoints hand out upload tokens in Qiniu's form (access key, signature,
// put policy with scope, bucket or bucket:key, and deadline), signed here. A form upload (a multipart
// POST to the upload host's root: file, key, token, crc32), which the Qiniu SDKs send through the app's
// HTTP setting, is kept under its key (else its hash) when its token is one signed here, still valid
// and for that key; the file's address, /qiniu/<bucket>/<key>, where it is served, goes to what the
// token was handed out for: the avatar of the token's account, or a camera's preset (see PresetApi).
package vendorserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import vendorserver.VendorServer.Account;

class QiniuApi {
    static final String BUCKET = "avatar";
    private static final String ACCESS_KEY = "vendor";
    private static final byte[] SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    /** The kept files, under "bucket/key". */
    static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** What each token handed out was for. */
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();

    /** What a token is handed out for: it takes the address of each file uploaded with the token. */
    interface Upload {
        void kept(String url) throws Exception;
    }

    /** A new upload token for the account's avatar, valid for an hour. */
    static String token(Account a) throws Exception {
        return token(BUCKET, url -> a.avatar = url);
    }

    /** A new upload token for the scope (a bucket, or bucket:key), valid for an hour. */
    static String token(String scope, Upload uploaded) throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = base64(new JSONObject().put("scope", scope).put("deadline", deadline).toString()
                .getBytes(StandardCharsets.UTF_8));
        String token = ACCESS_KEY + ":" + sign(policy) + ":" + policy;
        uploads.put(token, uploaded);
        return token;
    }

    static void register(final VendorServer server) {
        server.route("/", call -> { // a form upload
            Map<String, byte[]> form = parts(call);
            String[] token = text(form.get("token")).split(":");
            if (token.length != 3 || !token[0].equals(ACCESS_KEY) || !token[1].equals(sign(token[2]))) {
                throw VendorServer.refuse(401, new JSONObject().put("error", "bad token"));
            }
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
            if (policy.optLong("deadline") < System.currentTimeMillis() / 1000) {
                throw VendorServer.refuse(401, new JSONObject().put("error", "expired token"));
            }
            byte[] file = form.get("file");
            if (file == null || file.length == 0) {
                throw VendorServer.refuse(400, new JSONObject().put("error", "file is empty"));
            }
            CRC32 crc = new CRC32();
            crc.update(file);
            if (form.containsKey("crc32") && !text(form.get("crc32")).equals(String.valueOf(crc.getValue()))) {
                throw VendorServer.refuse(406, new JSONObject().put("error", "crc32 not match"));
            }
            String hash = base64(MessageDigest.getInstance("SHA-1").digest(file));
            String key = form.containsKey("key") ? text(form.get("key")) : hash;
            String[] scope = policy.getString("scope").split(":", 2);
            if (scope.length == 2 && !scope[1].equals(key)) {
                throw VendorServer.refuse(403, new JSONObject().put("error", "key doesn't match with scope"));
            }
            files.put(scope[0] + "/" + key, file);
            synchronized (server) {
                uploads.get(text(form.get("token"))).kept(server.url() + "/qiniu/" + scope[0] + "/" + key);
            }
            return VendorServer.ok(new JSONObject().put("hash", hash).put("key", key));
        });
        server.route("/qiniu/", call -> { // a kept file
            byte[] file = files.get(call.path.substring("/qiniu/".length()));
            if (file == null) {
                throw VendorServer.refuse(404, new JSONObject().put("error", "no such file or directory"));
            }
            return new VendorServer.Reply(200, "application/octet-stream", file);
        });
    }

    /** The parts of a multipart form, by name. */
    private static Map<String, byte[]> parts(VendorServer.Call call) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.type);
        if (!boundary.find()) {
            return parts;
        }
        String body = new String(call.raw, StandardCharsets.ISO_8859_1); // one char a byte
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(end, 0)));
            if (end >= 0 && name.find()) {
                String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // less the closing CRLF
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
