/*
 * A serializable holder for one cloud video file to merge. It keeps the camera uid, the file path,
 * the start and end times as strings, a time-file string, and start and end times as numbers. It
 * does no checks or conversions, and each field stays null or 0 until its setter runs.
 */
package vstc.eye4zx.push.utils;

import java.io.Serializable;

/** A downloaded cloud video file to merge: its camera, path and time span. */
public class MergeFileBean implements Serializable {
    private String uid, file, startTime, endTime, timeFile;
    /**
     * The numeric times are stored apart from the string times, and nothing in this class keeps
     * the two forms in step.
     */
    private long sTime, eTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeFile() {
        return timeFile;
    }

    public void setTimeFile(String timeFile) {
        this.timeFile = timeFile;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }
}
