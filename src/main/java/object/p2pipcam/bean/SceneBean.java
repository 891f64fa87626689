package object.p2pipcam.bean;

/** A scene kept by an NVS recorder: its id, name and place in the list. */
public class SceneBean {
	private String id;
	private String name;
	private String order;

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

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "SceneBean [id=" + id + ", name=" + name + ", order=" + order + "]";
	}
}
