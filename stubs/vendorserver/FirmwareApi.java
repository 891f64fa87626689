// Part of the stand-in for the vendor's web servers (see VendorServer): the firmware check. A camera
// firmware version reads "a.b.c.d": a.b.c names the model, d counts its builds. The check
// (/firmware/<version>/<country>) answers the newest firmware of the model of the version sent:
// a release published here, or else the version sent itself. Each release's file is served under
// /firmware/files/.
package vendorserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirmwareApi {
    /** Newest release by model. */
    private static final Map<String, String> releases = new HashMap<String, String>();

    /** Offers a firmware release to the cameras of its model. */
    public static synchronized void publish(String version) {
        String newest = releases.get(model(version));
        if (newest == null || build(version) > build(newest)) {
            releases.put(model(version), version);
        }
    }

    private static String model(String version) {
        return version.contains(".") ? version.substring(0, version.lastIndexOf('.')) : version;
    }

    private static int build(String version) {
        try {
            return Integer.parseInt(version.substring(version.lastIndexOf('.') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void register(final VendorServer server) {
        server.route("/firmware/files/", call -> new VendorServer.Reply(200, "application/octet-stream",
                ("firmware " + call.path.substring("/firmware/files/".length())).getBytes(StandardCharsets.UTF_8)));
        server.route("/firmware/", call -> {
            String[] parts = call.path.split("/");
            if (parts.length < 3) {
                throw VendorServer.refuse(404, "no version");
            }
            String version = parts[2];
            synchronized (FirmwareApi.class) {
                String newest = releases.get(model(version));
                if (newest != null && build(newest) > build(version)) {
                    version = newest;
                }
            }
            return VendorServer.ok(new JSONObject().put("name", version)
                    .put("download_server", server.url().replace("http://", ""))
                    .put("download_file", "/firmware/files/" + version + ".bin"));
        });
    }
}
