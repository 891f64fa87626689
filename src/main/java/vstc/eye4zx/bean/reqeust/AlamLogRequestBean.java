package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request for a camera's alarm log of one day.
 */
public class AlamLogRequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    public AlamLogRequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}
