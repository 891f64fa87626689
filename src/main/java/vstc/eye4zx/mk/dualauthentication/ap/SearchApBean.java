/*
 * Serializable holder for two strings, SSID and NUM, reachable both as public fields and through
 * plain getters and setters.
 */
package vstc.eye4zx.mk.dualauthentication.ap;

import java.io.Serializable;

public class SearchApBean implements Serializable {

    public String SSID;
    public String NUM;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }
}
