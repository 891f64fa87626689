package vstc.eye4zx.bean.db;

/** An alarm kind (dz) in the message filter, and whether it is checked (XdbUtils table). */
public class MsgFieareDz {
    private long id;
    private String dz;
    private boolean isCheck;

    public MsgFieareDz() {
    }

    public MsgFieareDz(long id, String dz, boolean isCheck) {
        this.id = id;
        this.dz = dz;
        this.isCheck = isCheck;
    }

    public String getDz() {
        return dz;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
