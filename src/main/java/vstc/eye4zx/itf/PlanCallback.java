/*
 * Callback that hands back a did string, the sw and sprot strings, and an Integer-keyed map.
 */
package vstc.eye4zx.itf;

import java.util.Map;

public interface PlanCallback {
    void callback(String did, String sw, String sprot, Map<Integer, Integer> height);
}
