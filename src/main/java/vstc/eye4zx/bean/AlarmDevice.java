package vstc.eye4zx.bean;

/**
 * A camera or lock whose alarm opened the alarm screen: who it is, how to log in to it, and the event and its time.
 */
public class AlarmDevice {
    private String name;
    private String devPwd;
    private String id;
    private String user;
    private String event;
    private String time;
    private String linktype;
    private String status;
    private int typezoom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTypezoom(int typezoom) {
        this.typezoom = typezoom;
    }
}
