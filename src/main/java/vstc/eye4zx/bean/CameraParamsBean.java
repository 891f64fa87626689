/*
 * Plain holder for one camera's id, name, login and status, with getters and setters and no
 * checks. The strings stay null and the status stays 0 until they are set.
 */
package vstc.eye4zx.bean;

/**
 * One camera of the list: its id, name, login and connection status.
 */
public class CameraParamsBean {
	private String did;
	private String name;
	private String user;
	private String pwd;
	/**
	 * The raw status int as set by the caller; nothing here interprets it.
	 */
	private int status;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
