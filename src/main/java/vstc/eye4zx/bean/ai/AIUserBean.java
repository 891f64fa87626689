/*
 * Holds one face record. uid and nameId are final and fixed at construction, while name, remark,
 * welcome and sample path can be changed in place through setters. audioPath has only a getter, so
 * it keeps the value the constructor gave it.
 */
package vstc.eye4zx.bean.ai;

/**
 * A face the camera knows: its id, name and remark, the welcome audio played for it, and the path
 * of its first sample picture.
 */
public class AIUserBean {
    /**
     * Final, so the face this object names can't change after construction; only the fields on the
     * next line can change.
     */
    private final String uid;
    private final String nameId;
    private String name, identity, welcome, samplePath, audioPath;

    public AIUserBean(String uid, String nameId, String name, String identity, String welcome, String samplePath, String audioPath) {
        this.uid = uid;
        this.nameId = nameId;
        this.name = name;
        this.identity = identity;
        this.welcome = welcome;
        this.samplePath = samplePath;
        this.audioPath = audioPath;
    }

    public String getUid() {
        return uid;
    }

    public String getNameId() {
        return nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getSamplePath() {
        return samplePath;
    }

    public void setSamplePath(String samplePath) {
        this.samplePath = samplePath;
    }

    public String getAudioPath() {
        return audioPath;
    }
}
