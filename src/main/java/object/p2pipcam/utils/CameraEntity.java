/*
 * Holds one camera's id, name, login and codes for a page of the four-view screen, and its setters
 * store values unchanged.
 */
package object.p2pipcam.utils;

/**
 * One camera on a page of the four-view screen: id, name, login, type and status.
 */
public class CameraEntity {
	/**
	 * The id used to find the camera; it is null until setCameraDid is called.
	 */
	private String cameraDid;
	private String cameraName;
	private String cameraUser;
	/**
	 * The password is held as given, in plain text.
	 */
	private String cameraPwd;
	private int cameraType;
	private int cameraStatus;

	public String getCameraDid() {
		return cameraDid;
	}

	public void setCameraDid(String cameraDid) {
		this.cameraDid = cameraDid;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getCameraUser() {
		return cameraUser;
	}

	public void setCameraUser(String cameraUser) {
		this.cameraUser = cameraUser;
	}

	public String getCameraPwd() {
		return cameraPwd;
	}

	public void setCameraPwd(String cameraPwd) {
		this.cameraPwd = cameraPwd;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public void setCameraStatus(int cameraStatus) {
		this.cameraStatus = cameraStatus;
	}
}
