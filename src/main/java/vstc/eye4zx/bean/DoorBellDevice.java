/*
 * Plain holder for a doorbell ring, filled through setters. Name, password, id, user, event and
 * date can be read back through getters. Link type and status have setters only, so nothing in
 * this class returns them, while typezoom has both. The strings are null and typezoom is 0 until
 * set.
 */
package vstc.eye4zx.bean;

/**
 * A doorbell camera that rang: who it is, how to log in to it, and the event and its date.
 */
public class DoorBellDevice {
    private String name;
    private String devPwd;
    private String did;
    private String user;
    private String event;
    private String date;
    /**
     * Write-only here: no getter exists for this field or for status.
     */
    private String linktype;
    private String status;
    /**
     * Default 0 until setTypezoom is called; stored and returned unchanged.
     */
    private int typezoom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTypezoom() {
        return typezoom;
    }

    public void setTypezoom(int typezoom) {
        this.typezoom = typezoom;
    }
}
