package vstc.eye4zx.bean.results;

/** One numbered message record of a device (uid) on a day (date), in the user's XdbUtils database. */
public class MsgRecordBean {
    private int id;
    private String uid;
    private String date;
    private int num;
}
