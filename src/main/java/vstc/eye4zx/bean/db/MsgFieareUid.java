package vstc.eye4zx.bean.db;

/** A camera uid in the message filter, and whether it is checked (XdbUtils table). */
public class MsgFieareUid {
    private long id;
    private String uid;
    private boolean isCheck;

    public MsgFieareUid() {
    }

    public MsgFieareUid(long id, String uid, boolean isCheck) {
        this.id = id;
        this.uid = uid;
        this.isCheck = isCheck;
    }

    public String getUid() {
        return uid;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
