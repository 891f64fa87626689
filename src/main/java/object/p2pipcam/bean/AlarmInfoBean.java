package object.p2pipcam.bean;

/**
 * One alarm a camera reported, as kept in the alarminfo table: the camera's uid, zs, the alarm
 * type dz, the sender's URL-encoded alias bm (its nickname), the time, the count and the type.
 */
public class AlarmInfoBean {
	private String uid, zs, dz, bm, date, cnum, type;

	public AlarmInfoBean() {
	}

	public AlarmInfoBean(String uid, String zs, String dz, String bm, String date, String cnum, String type) {
		this.uid = uid;
		this.zs = zs;
		this.dz = dz;
		this.bm = bm;
		this.date = date;
		this.cnum = cnum;
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public String getZs() {
		return zs;
	}

	public String getDz() {
		return dz;
	}

	public String getNickname() {
		return bm;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}
}
