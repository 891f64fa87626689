package vstc.eye4zx.bean;

/** A camera of the list, with the time it was set up, by which the list is sorted. */
public class CameraShowBean {
    private final String uid;
    private final long time;

    public CameraShowBean(String uid, long time) {
        this.uid = uid;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
