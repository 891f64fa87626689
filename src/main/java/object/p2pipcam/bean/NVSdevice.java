package object.p2pipcam.bean;

/**
 * An NVS unit known to the app, by its uid, with its connection status.
 */
public class NVSdevice {
	private String uid;
	private int status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}
}
