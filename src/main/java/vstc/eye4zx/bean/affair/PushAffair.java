package vstc.eye4zx.bean.affair;

import java.io.Serializable;

/** A doorbell picture push as it is handed to the home screen ("affair"): the camera, the time and the picture's address. */
public class PushAffair implements Serializable {
    private String uid;
    private String time;
    private String imgurl;

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getImgurl() {
        return imgurl;
    }
}
