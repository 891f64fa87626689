package object.p2pipcam.bean;

/**
 * An infrared remote stored for a camera: the camera's id, the remote's name and type.
 */
public class RemoteControlBean {
	private String did;
	private String name;
	private String type;

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
