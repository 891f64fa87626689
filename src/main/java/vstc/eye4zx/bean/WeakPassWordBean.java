package vstc.eye4zx.bean;

/**
 * A camera whose password is weak: its id, name, password and state.
 */
public class WeakPassWordBean {
	private String did;
	private String name;
	private String pwd;
	private String statu;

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

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}
}
