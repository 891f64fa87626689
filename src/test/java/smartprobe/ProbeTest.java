package smartprobe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static void flush(StringBuilder out) throws Exception {
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smart-probe-out.txt"), out.toString().getBytes(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        out.setLength(0);
    }

    @Test
    public void probe() throws Exception {
        String[] names = System.getProperty("probe.names", "").split(",");
        if (names.length == 1 && names[0].isEmpty()) names = new java.io.BufferedReader(new java.io.FileReader("/tmp/smart-probe.txt")).lines().toArray(String[]::new);
        StringBuilder out = new StringBuilder();
        android.app.Application app = RuntimeEnvironment.getApplication();
        elle.home.hal.sdk.SmartHomeService sh = Robolectric.setupService(elle.home.hal.sdk.SmartHomeService.class);
        android.os.IBinder shb = sh.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, elle.home.hal.sdk.SmartHomeService.class), new android.content.ComponentName(app, elle.home.hal.sdk.SmartHomeService.class), shb);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, elle.home.app.AutoService.class), new android.content.ComponentName(app, elle.home.app.AutoService.class), shb);
        vstc.eye4zx.client.BridgeService bs = Robolectric.buildService(vstc.eye4zx.client.BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, vstc.eye4zx.client.BridgeService.class), new android.content.ComponentName(app, vstc.eye4zx.client.BridgeService.class), bs.onBind(null));
        vstc.eye4zx.service.BridgeService bs2 = Robolectric.buildService(vstc.eye4zx.service.BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, vstc.eye4zx.service.BridgeService.class), new android.content.ComponentName(app, vstc.eye4zx.service.BridgeService.class), bs2.onBind(null));
        for (String n : names) {
            if (n.trim().isEmpty()) continue;
            String[] parts = n.split(" ");
            final String cur = parts[0];
            java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smart-probe-cur.txt"), cur.getBytes());
            final Thread dog = new Thread(() -> { try { Thread.sleep(40000); java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smart-probe-out.txt"), ("HANG " + cur + "\n").getBytes(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND); Runtime.getRuntime().halt(3); } catch (Exception e) { } });
            dog.setDaemon(true); dog.start();
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(parts[0]);
                Intent it = new Intent(RuntimeEnvironment.getApplication(), c);
                for (int i = 1; i < parts.length; i++) {
                    String[] kv = parts[i].split("=", 2);
                    String k = kv[0], v = kv[1];
                    if (v.startsWith("L")) it.putExtra(k, Long.parseLong(v.substring(1)));
                    else if (v.startsWith("I")) it.putExtra(k, Integer.parseInt(v.substring(1)));
                    else if (v.startsWith("B")) it.putExtra(k, (byte) Integer.parseInt(v.substring(1)));
                    else if (v.startsWith("Z")) it.putExtra(k, Boolean.parseBoolean(v.substring(1)));
                    else it.putExtra(k, v.substring(1));
                }
                Robolectric.buildActivity(c, it).setup();
                shadowOf(Looper.getMainLooper()).idle();
                out.append("OK   ").append(parts[0]).append('\n');
            } catch (Throwable t) {
                Throwable r = t;
                StringBuilder where = new StringBuilder();
                for (StackTraceElement e : r.getStackTrace()) {
                    if (e.getClassName().startsWith("vstc") || e.getClassName().startsWith("elle") || e.getClassName().startsWith("com.") || e.getClassName().startsWith("object")) { where.append(e).append(" < "); if (where.length() > 300) break; }
                }
                out.append("FAIL ").append(parts[0]).append(": ").append(r).append("\n      at ").append(where).append('\n');
            }
            dog.interrupt();
            flush(out);
        }
        flush(out);
    }
}
