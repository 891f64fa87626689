package vstc.eye4zx.bean.results;

/**
 * A recording on the camera's TF card, found while looking for the one nearest an alarm push:
 * its file, size, start time (first 14 characters of the file name), the push time, and the
 * distance between the two in ms.
 */
public class RecordTimePushBean {
    private String uid;
    private String filename;
    private int filesize;
    private String startTime;
    private String pushTime;
    private long absValue;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setStartTime(String startTime, String pushTime) {
        this.startTime = startTime;
        this.pushTime = pushTime;
    }

    public long getAbsVlaue() {
        return absValue;
    }

    public void setAbsValue(long absValue) {
        this.absValue = absValue;
    }

    @Override
    public String toString() {
        return "RecordTimePushBean{uid=" + uid + ", filename=" + filename + ", filesize=" + filesize
                + ", startTime=" + startTime + ", pushTime=" + pushTime + ", absValue=" + absValue + "}";
    }
}
