/*
 * Holds the eight fields of one push, fixed at construction, and writes them out as a JSON object
 * string under the same names.
 */
package vstc.eye4zx.push.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A push as the app stores and hands it on: its JSON text is toString(). */
public class DbPushBean {
    private final String time, alert, event, uid, tfcard, type, dz, imgurl;

    public DbPushBean(String time, String alert, String event, String uid, String tfcard, String type, String dz, String imgurl) {
        this.time = time;
        this.alert = alert;
        this.event = event;
        this.uid = uid;
        this.tfcard = tfcard;
        this.type = type;
        this.dz = dz;
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        try {
            // A null field is left out of the text, because JSONObject.put with a null value
            // removes that key.
            return new JSONObject().put("time", time).put("alert", alert).put("event", event).put("uid", uid)
                    .put("tfcard", tfcard).put("type", type).put("dz", dz).put("imgurl", imgurl).toString();
        } catch (JSONException e) {
            // Falls back to an empty object, so toString never throws.
            return "{}";
        }
    }
}
