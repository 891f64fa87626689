/*
 * Checks that convertJson maps a channel push onto the app's keys: did becomes uid, fileid becomes
 * tfcard, the event sets dz with type 10, and other keys are dropped. Text already in the app's
 * keys, or text that isn't JSON, comes back unchanged, down to the key order.
 */
package vstc.eye4zx.push.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushConvertUtilsTest {

    @Test
    public void aChannelPushGetsTheAppsKeysAndItsEventsKind() throws Exception {
        JSONObject push = new JSONObject(PushConvertUtils.convertJson(
                "{\"event\":\"human_alarm\",\"did\":\"VSTC1\",\"fileid\":\"f9\",\"time\":\"1714550400\",\"extra\":\"x\"}"));
        assertEquals("VSTC1", push.getString("uid"));
        assertEquals("f9", push.getString("tfcard"));
        assertEquals("37", push.getString("dz"));
        assertEquals("10", push.getString("type"));
        assertFalse(push.has("extra"));

        String app = "{\"event\":\"alarm\",\"dz\":\"7\",\"type\":\"1\",\"uid\":\"VSTC1\"}";
        assertEquals(app, PushConvertUtils.convertJson(app));
        assertEquals("not json", PushConvertUtils.convertJson("not json"));
    }
}
