package vstc.eye4zx.fragment;

/** The scene action of a curtain. */
public class CurtainFragment extends SceneActionFragment {

	public CurtainFragment(String sceneName, String mac, String devName) {
		super(sceneName, mac, devName, "curtain", true);
	}
}
