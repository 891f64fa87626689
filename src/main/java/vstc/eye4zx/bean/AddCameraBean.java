/*
 * Plain holder of a listed camera's uid, name, password and permission, each a string with a
 * getter and setter. Nothing is checked, and every field is null until set.
 */
package vstc.eye4zx.bean;

/** A camera that the server lists and this phone doesn't hold yet: uid, name, password and permission. */
public class AddCameraBean {
    private String cameraUid;
    private String cameraName;
    private String cameraPwd;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String cameraPermission;

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public String getCameraPermission() {
        return cameraPermission;
    }

    public void setCameraPermission(String cameraPermission) {
        this.cameraPermission = cameraPermission;
    }
}
