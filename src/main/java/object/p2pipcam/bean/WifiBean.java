/*
 * Collects the Wi-Fi settings for a camera in AP mode, field by field through setters, before they
 * are sent. Every setter stores its argument unchanged, with no range or null check, so the values
 * must already be in the form the camera expects.
 */
package object.p2pipcam.bean;

/** The Wi-Fi settings that are sent to a camera in AP mode. */
public class WifiBean {

    /**
     * The id of the camera these settings are meant for.
     */
    private String did;
    /**
     * The int settings from here on are codes passed through as given; the class neither maps nor
     * limits them.
     */
    private int enable;
    private String ssid;
    private int channel;
    private int mode;
    private int authtype;
    private int encryp;
    private int keyformat;
    private int defkey;
    /**
     * Four key strings, each with a bit count in the matching keyN_bits field.
     */
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private int key1_bits;
    private int key2_bits;
    private int key3_bits;
    private int key4_bits;
    /**
     * Kept as plain text in this object.
     */
    private String wpa_psk;

    public void setDid(String did) {
        this.did = did;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAuthtype() {
        return authtype;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public void setEncryp(int encryp) {
        this.encryp = encryp;
    }

    public void setKeyformat(int keyformat) {
        this.keyformat = keyformat;
    }

    public void setDefkey(int defkey) {
        this.defkey = defkey;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public void setKey1_bits(int key1_bits) {
        this.key1_bits = key1_bits;
    }

    public void setKey2_bits(int key2_bits) {
        this.key2_bits = key2_bits;
    }

    public void setKey3_bits(int key3_bits) {
        this.key3_bits = key3_bits;
    }

    public void setKey4_bits(int key4_bits) {
        this.key4_bits = key4_bits;
    }

    public String getWpa_psk() {
        return wpa_psk;
    }

    public void setWpa_psk(String wpa_psk) {
        this.wpa_psk = wpa_psk;
    }
}
