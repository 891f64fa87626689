package vstc.device.smart.bean;

/** A Wi-Fi network found by a scan. */
public class SmartWifiVoBean {
    public String SSID;

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
