package vstc.eye4zx.bean.results;

/** A day (date) that has message records, in the user's XdbUtils database. */
public class MsgRecordDateBean {
    private int id;
    private String date;
}
