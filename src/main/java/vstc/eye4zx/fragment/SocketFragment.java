package vstc.eye4zx.fragment;

/** The scene action of a socket. */
public class SocketFragment extends SceneActionFragment {

	public SocketFragment(String sceneName, String mac, String devName) {
		super(sceneName, mac, devName, "socket", false);
	}
}
