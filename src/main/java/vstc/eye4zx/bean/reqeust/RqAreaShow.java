package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request for the cloud storage area (host and licence) of a camera.
 */
public class RqAreaShow {
    private String authkey;
    private String uid;
    private String userid;

    public RqAreaShow(String authkey, String uid, String userid) {
        this.authkey = authkey;
        this.uid = uid;
        this.userid = userid;
    }
}
