package vstc.eye4zx.bean.db;

/** A message-center log entry (XdbUtils table); the callers hold it without reading members. */
public class MsgLogBean {
    private int id;
}
