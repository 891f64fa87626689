package vstc.eye4zx.widgets.recordsliderview.bean;

/** A cloud video file downloaded to this phone: its name ("start-end"), path and time span (XdbUtils table). */
public class VideoDbBean {
    private int id;
    private String fileName;
    private String filePath;
    private long startTime;
    private long endTime;
    private boolean isdone;

    public String getFilePath() {
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsdone(boolean isdone) {
        this.isdone = isdone;
    }
}
