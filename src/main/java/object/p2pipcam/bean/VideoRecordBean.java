package object.p2pipcam.bean;

/**
 * One video frame of a recording, as the camera library hands it over: the H.264 data, the frame
 * type, its size, its time stamp and the session id.
 */
public class VideoRecordBean {

    private byte[] byteH264;
    private int type;
    private int size;
    private int time;
    private int sessid;

    public VideoRecordBean(byte[] byteH264, int type, int size, int time, int sessid) {
        this.byteH264 = byteH264;
        this.type = type;
        this.size = size;
        this.time = time;
        this.sessid = sessid;
    }

    public byte[] getByteH264() {
        return byteH264;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public int getSessid() {
        return sessid;
    }
}
