package vstc.eye4zx.bean;

/**
 * Which payment and store apps the phone has, each "1" or "0", as the web pages are told.
 */
public class OtherApp {
    private final String ali;
    private final String wechat;
    private final String google;

    public OtherApp(String ali, String wechat, String google) {
        this.ali = ali;
        this.wechat = wechat;
        this.google = google;
    }

    public String getAli() {
        return ali;
    }

    public String getWechat() {
        return wechat;
    }

    public String getGoogle() {
        return google;
    }
}
