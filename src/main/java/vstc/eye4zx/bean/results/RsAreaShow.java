package vstc.eye4zx.bean.results;

/** The cloud storage area of a camera: the host of its storage and the licence key for it. */
public class RsAreaShow {
    private String url;
    private String licenseKey;

    public String getUrl() {
        return url;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
}
