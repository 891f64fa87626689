package vstc.eye4zx.fragment;

/** The scene action of a bulb. */
public class BuibFragment extends SceneActionFragment {

	public BuibFragment(String sceneName, String mac, String devName) {
		super(sceneName, mac, devName, "bulb", false);
	}
}
