package vstc.eye4zx.bean.results;

/** A day (yyyyMMdd) of a device whose log is fetched and stored. */
public class MsgMarkBean {
    private final String uid;
    private final String date;

    public MsgMarkBean(String uid, String date) {
        this.uid = uid;
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }
}
