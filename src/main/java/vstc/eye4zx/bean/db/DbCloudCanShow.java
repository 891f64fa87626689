package vstc.eye4zx.bean.db;

/** Whether the server allows the cloud-storage entry for a camera, and when it said so (XdbUtils table). */
public class DbCloudCanShow {
    private int id;
    private String uid;
    private long time;
    private boolean allow;

    public DbCloudCanShow() {
    }

    public DbCloudCanShow(String uid, long time, boolean allow) {
        this.uid = uid;
        this.time = time;
        this.allow = allow;
    }
}
