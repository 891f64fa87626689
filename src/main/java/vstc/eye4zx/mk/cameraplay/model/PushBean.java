/*
 * Serializable record of one pushed event holding a date, a TF card recording time, the push text
 * and the camera UID. It has plain getters and setters and a toString that prints all four fields.
 * IPushPlayModel receives it through setYunUrlList and setDate.
 */
package vstc.eye4zx.mk.cameraplay.model;

import java.io.Serializable;

public class PushBean implements Serializable {
    /**
     * Keeping this value fixed lets serialized instances be read back after compatible class
     * changes; changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 12L;
    private  String date;
    private String tfString;//tf卡视频录制的时间
    private String alter;//tf推送的数据
    private String uid;//tf推送时摄像机的UID
    public PushBean(String date, String tfString, String alter, String uid) {
        this.date = date;
        this.tfString = tfString;
        this.alter = alter;
        this.uid = uid;
    }

    public String getTfString() {
        return tfString;
    }

    public void setTfString(String tfString) {
        this.tfString = tfString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlter() {
        return alter;
    }

    public void setAlter(String alter) {
        this.alter = alter;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "date='" + date + '\'' +
                ", tfString='" + tfString + '\'' +
                ", alter='" + alter + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
