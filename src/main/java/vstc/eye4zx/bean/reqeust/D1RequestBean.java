package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request for a doorbell's (D1) alarm log of one day.
 */
public class D1RequestBean {
    private String userid;
    private String authkey;
    private String date;
    private String uid;

    public D1RequestBean(String userid, String authkey, String date, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.date = date;
        this.uid = uid;
    }
}
