/*
 * Holds one scan result as plain fields that are set one by one; nothing checks or converts a
 * value, so each getter returns exactly what was last set, or null or 0 for a field never set.
 */
package vstc.eye4zx.bean;

/** A Wi-Fi network that a camera found in its scan (wifi_scan.cgi). */
public class SearchWifi {
    private String did, ssid, mac;
    /**
     * The ints keep whatever numbers the scan gave, with no range enforced; an unset field reads
     * as 0 and can't be told apart from a real 0.
     */
    private int channel, security, mode, dbm0, dbm1;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public int getDbm1() {
        return dbm1;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }
}
