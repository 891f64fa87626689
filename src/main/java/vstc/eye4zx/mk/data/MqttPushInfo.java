package vstc.eye4zx.mk.data;

/** A camera whose cloud storage runs out, as the MQTT push service announces it (event D004). */
public class MqttPushInfo {
    private String uid;
    private String expirationTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}
