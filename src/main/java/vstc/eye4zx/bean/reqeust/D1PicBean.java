package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request for the address of a doorbell (D1) alarm picture.
 */
public class D1PicBean {
    private String userid;
    private String fileid;
    private String authkey;

    public D1PicBean(String userid, String fileid, String authkey) {
        this.userid = userid;
        this.fileid = fileid;
        this.authkey = authkey;
    }
}
