package vstc.eye4zx.mk.dualauthentication.crl;

/**
 * A camera that CameraUpdateToos adds to the account: its id, password, name, permission
 * (camera_general, camera_major or camera_minor) and model, and whether the adding succeeded.
 */
public class CameraUpdateBean {
    private String uid;
    private String pwd;
    private String name;
    private String permission;
    private boolean success;
    private String model;

    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean success, String model) {
        this.uid = uid;
        this.pwd = pwd;
        this.name = name;
        this.permission = permission;
        this.success = success;
        this.model = model;
    }

    /**
     * The voice-setup screens also pass the way the camera was found; nothing reads it.
     */
    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean success, String model, int way) {
        this(uid, pwd, name, permission, success, model);
    }

    public String getUid() {
        return uid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getModel() {
        return model;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
