package vstc.eye4zx.bean;

import java.io.Serializable;

/**
 * One recording on the camera's TF card: the camera, the file name (it starts with the start time,
 * yyyyMMddHHmmss) and its size, as the camera lists them.
 */
public class PlayBackBean implements Serializable {

    private String did;
    private String path;
    private int size;

    public void setDid(String did) {
        this.did = did;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
