package vstc.eye4zx.bean.results;

/**
 * One alarm message as the log answer gives it ("action" read as dz): the device, its time, alarm
 * code, device type, picture key (tfcard), cloud file id, face data (cnum) and cloud video id; id is
 * its row.
 */
public class MsgCenterDeatilsBean {
    private int id;
    private String uid;
    private String date;
    private String dz;
    private String type;
    private String tfcard;
    private String fileid;
    private String cnum;
    private String d009_id;

    public MsgCenterDeatilsBean(String uid, String date, String dz, String type, String tfcard, String fileid,
                                String cnum, String d009_id) {
        this.uid = uid;
        this.date = date;
        this.dz = dz;
        this.type = type;
        this.tfcard = tfcard;
        this.fileid = fileid;
        this.cnum = cnum;
        this.d009_id = d009_id;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDz() {
        return dz;
    }

    public String getType() {
        return type;
    }

    public String getTfcard() {
        return tfcard;
    }

    public String getFileid() {
        return fileid;
    }

    public String getCnum() {
        return cnum;
    }

    public String getD009_id() {
        return d009_id;
    }

    @Override
    public String toString() {
        return "MsgCenterDeatilsBean{uid=" + uid + ", date=" + date + ", dz=" + dz + ", type=" + type + ", tfcard="
                + tfcard + ", fileid=" + fileid + "}";
    }
}
