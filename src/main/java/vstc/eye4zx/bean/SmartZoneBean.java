package vstc.eye4zx.bean;

/**
 * A camera shown as a defence zone: its id, name, source, arming flag (isFlagstatus: 1 armed,
 * 0 disarmed, -1 unknown) and connection status.
 */
public class SmartZoneBean {
	private String id;
	private String name;
	private int source;
	public int isFlagstatus;
	private int enFlag;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getisFlagstatus() {
		return isFlagstatus;
	}

	public void setisFlagstatus(int isFlagstatus) {
		this.isFlagstatus = isFlagstatus;
	}

	public void setEnFlag(int enFlag) {
		this.enFlag = enFlag;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
