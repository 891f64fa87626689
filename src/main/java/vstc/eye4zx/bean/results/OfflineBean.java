package vstc.eye4zx.bean.results;

/** The session that took the account over (a 401 answer): the other client, when it signed in, and a message. */
public class OfflineBean {
    private String client_name;
    private String last_time;
    private String msg;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
