package vstc.eye4zx.bean.results;

/**
 * The message filter: the devices (uid) and alarm codes (dz) left out, comma-separated, and how
 * many of each there are (1 with 1 meaning nothing is left out).
 */
public class MsgSelectorBean {
    private final String uid;
    private final String dz;
    private final int uidNum;
    private final int dzNum;

    public MsgSelectorBean(String uid, String dz, int uidNum, int dzNum) {
        this.uid = uid;
        this.dz = dz;
        this.uidNum = uidNum;
        this.dzNum = dzNum;
    }

    public String getUid() {
        return uid;
    }

    public String getDz() {
        return dz;
    }

    public int getUidNum() {
        return uidNum;
    }

    public int getDzNum() {
        return dzNum;
    }
}
