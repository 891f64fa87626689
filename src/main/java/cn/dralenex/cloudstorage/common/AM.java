package cn.dralenex.cloudstorage.common;

/**
 * The cloud-storage API: the host (the camera's storage area) that its requests go to.
 */
public class AM {
    private static final AM api = new AM();
    private String host = "";

    public static AM api() {
        return api;
    }

    public void resetHost(String host) {
        this.host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public String host() {
        return host;
    }
}
