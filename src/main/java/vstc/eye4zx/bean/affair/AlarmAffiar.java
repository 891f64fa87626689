package vstc.eye4zx.bean.affair;

import java.io.Serializable;

/**
 * An alarm as a push hands it to the alarm screen: the camera (uid, its name, user and password), the event and its date.
 */
public class AlarmAffiar implements Serializable {
    private String uid;
    private String linkname;
    private String user;
    private String pwd;
    private String event;
    private String date;

    public AlarmAffiar(String uid, String linkname, String user, String pwd, String event, String date) {
        this.uid = uid;
        this.linkname = linkname;
        this.user = user;
        this.pwd = pwd;
        this.event = event;
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public String getEvent() {
        return event;
    }

    public String getDate() {
        return date;
    }
}
