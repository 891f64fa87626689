package vstc.eye4zx.bean.reqeust;

import java.util.List;

/**
 * Body of the request for the addresses of a camera's cloud recordings in the given folders.
 */
public class VideoAddresseRequestBean {
    private List<String> folder;
    private String licenseKey;
    private String uid;

    public VideoAddresseRequestBean(List<String> folder, String licenseKey, String uid) {
        this.folder = folder;
        this.licenseKey = licenseKey;
        this.uid = uid;
    }
}
