// Part of the stand-in for the vendor's web servers (see VendorServer): the alarm messages. A
// camera's alarm (alarm(), what the camera's push brings the server) is kept for each account that
// holds the camera, with the files the camera uploaded for it (a picture, a clip). The message
// centre reads a month's summary (per device, the count of each day), a device's log of a day, the
// files of an alarm and a D1 picture, and deletes messages; the older alarm list reads a span of days
// and the files of an alarm.
package vendorserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import vendorserver.VendorServer.Account;
import vendorserver.VendorServer.Call;

public class MessageApi {
    static void register(final VendorServer server) {
        server.route("/push/log/summary/show", call -> {
            JSONObject messages = messages(server.auth(call));
            String month = digits(call.body.optString("date"));
            JSONObject summary = new JSONObject();
            for (Iterator<String> uids = messages.keys(); uids.hasNext(); ) {
                String uid = uids.next();
                JSONObject days = new JSONObject();
                JSONArray log = messages.getJSONArray(uid);
                for (int i = 0; i < log.length(); i++) {
                    String date = log.getJSONObject(i).getString("date");
                    if (date.startsWith(month)) {
                        String day = date.substring(6, 8);
                        days.put(day, String.valueOf(Integer.parseInt(days.optString(day, "0")) + 1));
                    }
                }
                if (days.length() > 0) {
                    summary.put(uid, days);
                }
            }
            return VendorServer.ok(summary);
        });
        VendorServer.Route show = call -> {
            JSONArray log = messages(server.auth(call)).optJSONArray(call.body.optString("uid"));
            String day = digits(call.body.optString("date"));
            JSONArray answer = new JSONArray();
            for (int i = 0; log != null && i < log.length(); i++) {
                if (log.getJSONObject(i).getString("date").startsWith(day)) {
                    answer.put(log.getJSONObject(i));
                }
            }
            return VendorServer.ok(answer);
        };
        server.route("/push/log/show", show);
        server.route("/push/D1/log/show", show);
        server.route("/push/log/delete", call -> {
            JSONArray log = messages(server.auth(call)).optJSONArray(call.body.optString("uid"));
            JSONArray marks = call.body.optJSONArray("mark");
            if (log == null || marks == null) {
                throw VendorServer.refuse(404, "no such messages");
            }
            for (int m = 0; m < marks.length(); m++) {
                String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(Long.parseLong(marks.getString(m)) * 1000));
                for (int i = log.length() - 1; i >= 0; i--) {
                    if (log.getJSONObject(i).getString("date").equals(date)) {
                        log.remove(i);
                    }
                }
            }
            return VendorServer.ok(new JSONObject());
        });
        server.route("/alarmlog/ordinary/", call -> ordinary(server, call));
        // the older alarm details: /alarmlog/resources/{authkey}/{fileid}, the alarm's files
        server.route("/alarmlog/resources/", call -> {
            String[] p = call.path.split("/");
            JSONArray files = p.length == 5 ? files(signedIn(server, p[3])).optJSONArray(p[4]) : null;
            JSONArray data = new JSONArray();
            for (int i = 0; files != null && i < files.length(); i++) {
                data.put(new JSONObject().put("File_Type", files.getJSONObject(i).getString("file_Type"))
                        .put("url", files.getJSONObject(i).getString("file_name")));
            }
            return VendorServer.ok(new JSONObject().put("data", data));
        });
        server.route("/push/fileid", call -> {
            JSONArray files = files(server.auth(call)).optJSONArray(call.body.optString("fileid"));
            return VendorServer.ok(files == null ? new JSONArray() : files);
        });
        server.route("/push/D1/imgurl", call -> {
            JSONArray files = files(server.auth(call)).optJSONArray(call.body.optString("fileid"));
            for (int i = 0; files != null && i < files.length(); i++) {
                if (files.getJSONObject(i).getString("file_Type").equals("image")) {
                    return VendorServer.ok(new JSONObject().put("url", files.getJSONObject(i).getString("file_name")));
                }
            }
            throw VendorServer.refuse(404, "no picture");
        });
    }

    /**
     * The older alarm list: /alarmlog/ordinary/{authkey}/{from}/{to}/{count}/{page}, times as
     * yyyyMMddHHmmss; the account's alarms of that span, newest first, a page (1 the first) of count, and in
     * "pages" how many there are.
     */
    private static VendorServer.Reply ordinary(VendorServer server, Call call) throws Exception {
        String[] p = call.path.split("/");
        Account a = signedIn(server, p.length == 8 ? p[3] : null);
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONObject messages = messages(a);
        for (Iterator<String> uids = messages.keys(); uids.hasNext(); ) {
            JSONArray log = messages.getJSONArray(uids.next());
            for (int i = 0; i < log.length(); i++) {
                String date = log.getJSONObject(i).getString("date");
                if (date.compareTo(p[4]) >= 0 && date.compareTo(p[5]) <= 0) {
                    found.add(log.getJSONObject(i));
                }
            }
        }
        found.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
        int count = Integer.parseInt(p[6]), page = Integer.parseInt(p[7]);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
            JSONObject e = found.get(i);
            Date time = new SimpleDateFormat("yyyyMMddHHmmss").parse(e.getString("date"));
            list.put(new JSONObject(e.toString()).put("dz", e.getString("action"))
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + ".0"));
        }
        return VendorServer.ok(new JSONObject().put("date", list).put("pages", found.size()));
    }

    /**
     * A camera's alarm at time: its code (action), the camera's type, the key of its picture
     * (tfcard) and of its cloud files (fileid), and the files it uploaded, as "image:address" or
     * "video:address" (under fileid, and under tfcard for a D1 picture; "0" is none).
     */
    public static void alarm(VendorServer server, String uid, String action, String type, Date time, String tfcard,
                             String fileid, String... files) throws Exception {
        JSONObject entry = new JSONObject().put("uid", uid).put("date", new SimpleDateFormat("yyyyMMddHHmmss").format(time))
                .put("action", action).put("type", type).put("tfcard", tfcard).put("fileid", fileid).put("cnum", "");
        JSONArray list = new JSONArray();
        for (String file : files) {
            list.put(new JSONObject().put("file_Type", file.substring(0, file.indexOf(':')))
                    .put("file_name", file.substring(file.indexOf(':') + 1)));
        }
        synchronized (server) {
            for (Account a : server.accounts.values()) {
                if (a.data.has("devices") && a.data.getJSONObject("devices").has(uid)) {
                    JSONObject messages = messages(a);
                    if (!messages.has(uid)) {
                        messages.put(uid, new JSONArray());
                    }
                    messages.getJSONArray(uid).put(entry);
                    for (String key : new String[]{fileid, tfcard.replace("db1Pic***", "")}) {
                        if (!key.isEmpty() && !key.equals("0")) {
                            files(a).put(key, list);
                        }
                    }
                }
            }
        }
    }

    /** The account whose session the authkey of an older path is. */
    private static Account signedIn(VendorServer server, String authkey) throws VendorServer.Refusal {
        for (Account each : server.accounts.values()) {
            if (authkey != null && authkey.equals(each.authkey)) {
                return each;
            }
        }
        throw VendorServer.refuse(401, "not signed in");
    }

    /** The account's messages by device uid, each a list of log entries (date as yyyyMMddHHmmss). */
    private static JSONObject messages(Account a) throws Exception {
        if (!a.data.has("messages")) {
            a.data.put("messages", new JSONObject());
        }
        return a.data.getJSONObject("messages");
    }

    private static JSONObject files(Account a) throws Exception {
        if (!a.data.has("messagefiles")) {
            a.data.put("messagefiles", new JSONObject());
        }
        return a.data.getJSONObject("messagefiles");
    }

    /** A day or month as the app sends it ("2024-02-15", "20240215"), as digits. */
    private static String digits(String date) {
        return date.replaceAll("[^0-9]", "");
    }
}
