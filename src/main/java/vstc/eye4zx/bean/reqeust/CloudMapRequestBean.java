package vstc.eye4zx.bean.reqeust;

import java.util.List;

/**
 * Body of the request for the cloud recording map of a camera on the given days.
 */
public class CloudMapRequestBean {
    private String uid;
    private List<String> timeArray;
    private String licenseKey;

    public CloudMapRequestBean(String uid, List<String> timeArray, String licenseKey) {
        this.uid = uid;
        this.timeArray = timeArray;
        this.licenseKey = licenseKey;
    }
}
