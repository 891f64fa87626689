// Part of the stand-in for the vendor's web servers (see VendorServer), here for a device: the web
// page that a new camera serves on its own hotspot while it waits to be set up (AP mode, the address
// 192.168.168.1:81 that the app names and the setting sends here). It answers for the camera that
// waits there: its id, once the password fits (get_status.cgi); that it takes a network by its name
// (wifi_scan.cgi); and the network to join (set_wifi.cgi), which it then joins, so that the P2P
// stand-in (NativeCaller) holds it online and the hotspot is gone. On the home network it answers the
// web server of each camera that NativeCaller holds online: get_camera_params.cgi, its params once the
// user and password fit, else "Auth Failed". The setting names the address that the app asked
// (asked_host), and the online camera at that address answers.
package vendorserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

public class ApCameraApi {
    /** The id and password of the camera that waits on its hotspot, or null. */
    private static volatile String[] waiting;

    /** A camera waits on its hotspot to be set up. */
    public static void waitOnHotspot(String did, String pwd) {
        waiting = new String[]{did, pwd};
    }

    static void register(VendorServer server) {
        server.route("/get_status.cgi", call -> {
            String[] camera = camera(call);
            return text("var deviceid=\"" + camera[0] + "\";\r\nvar realdeviceid=\"" + camera[0] + "\";\r\nvar support_low_power=-1;\r\n");
        });
        server.route("/wifi_scan.cgi", call -> {
            camera(call);
            return text("var support_correct=1;\r\n");
        });
        server.route("/set_wifi.cgi", call -> {
            String[] camera = camera(call);
            if (call.body.optString("ssid").isEmpty()) {
                return text("var result=\"error\";\r\n");
            }
            NativeCaller.putCamera(camera[0], "admin", camera[1], true).params.put("ssid", call.body.optString("ssid"));
            waiting = null;
            return text("var result=0;\r\n");
        });
        server.route("/get_camera_params.cgi/", call -> {
            for (NativeCaller.Camera c : NativeCaller.getCameras()) {
                if (c.online && c.ip.equals(call.body.optString("asked_host"))) {
                    if (!c.user.equals(call.body.optString("user")) || !c.password.equals(call.body.optString("pwd"))) {
                        return text("var result=\"Auth Failed\";\r\n");
                    }
                    StringBuilder params = new StringBuilder("var deviceid=\"" + c.id + "\";\r\nvar alias=\"" + c.name + "\";\r\n");
                    for (Map.Entry<String, String> e : c.params.entrySet()) {
                        params.append("var ").append(e.getKey()).append("=\"").append(e.getValue()).append("\";\r\n");
                    }
                    return text(params.toString());
                }
            }
            throw VendorServer.refuse(404, "no camera at this address");
        });
    }

    /** The waiting camera; a wrong password is answered as the camera does. */
    private static String[] camera(VendorServer.Call call) throws VendorServer.Refusal {
        String[] camera = waiting;
        if (camera == null) {
            throw VendorServer.refuse(404, "no camera on this hotspot");
        }
        if (!camera[1].equals(call.body.optString("loginpas"))) {
            throw new VendorServer.Refusal(text("var result=\"Auth Failed\";\r\n"));
        }
        return camera;
    }

    private static VendorServer.Reply text(String body) {
        return new VendorServer.Reply(200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
    }
}
