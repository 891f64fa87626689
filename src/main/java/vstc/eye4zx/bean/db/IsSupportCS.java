package vstc.eye4zx.bean.db;

/** A camera that supports cloud storage: a row exists for its uid (XdbUtils table). */
public class IsSupportCS {
    private int id;
    private String uid;

    public IsSupportCS() {
    }

    public IsSupportCS(String uid) {
        this.uid = uid;
    }
}
