package vstc.eye4zx.bean.results;

/** A device (uid) whose messages are kept in the user's XdbUtils database. */
public class MsgUidBean {
    private int id;
    private String uid;
}
