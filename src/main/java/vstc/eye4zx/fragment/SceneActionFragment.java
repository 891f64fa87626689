/*
 * Offers on, off and, for devices that allow it, stop for one device in a scene, using a radio
 * group. It registers a callback with the hosting AddSceneActivity, so the choice is saved only
 * when that screen's add button is pressed. The action is then inserted through SceneDao as the
 * scene's next entry.
 */
package vstc.eye4zx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.bean.SceneBean;
import com.example.smartlife.dao.SceneDao;

import vstc.eye4zx.client.AddSceneActivity;
import vstc.eye4zx.client.R;

/**
 * What a scene does with one device (on, off, or for a curtain also stop): chosen here, and
 * stored as the scene's next action when the add-scene screen's add button is pressed.
 */
public class SceneActionFragment extends Fragment {
	private final String sceneName, mac, devName, devType;
	private final boolean canPause;
	private RadioGroup group;

	public SceneActionFragment(String sceneName, String mac, String devName, String devType, boolean canPause) {
		this.sceneName = sceneName;
		this.mac = mac;
		this.devName = devName;
		this.devType = devType;
		this.canPause = canPause;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smart_fragment_scene_action, container, false);
		group = (RadioGroup) view.findViewById(R.id.smart_scene_action);
		view.findViewById(R.id.smart_scene_pause).setVisibility(canPause ? View.VISIBLE : View.GONE);
		// The page must be hosted by AddSceneActivity, or the cast throws.
		final AddSceneActivity activity = (AddSceneActivity) getActivity();
		activity.setOnAddClickCallback(new AddSceneActivity.OnAddClickCallback() {
			@Override
			public void OnClick() {
				// A null sceneName means the scene is new, so the name typed on the add screen is
				// used.
				String scene = sceneName != null ? sceneName : activity.getSceneName();
				int id = group.getCheckedRadioButtonId();
				// With nothing checked, id is -1, which falls through to "open".
				String exe = id == R.id.smart_scene_close ? "close" : id == R.id.smart_scene_pause ? "pause" : "open";
				SceneDao dao = new SceneDao(activity);
				// The action's order is the count of actions already in the scene: with two
				// stored, the new one gets 2.
				dao.insert(new SceneBean(devType, scene, exe, dao.queryScene(scene).size(), mac, devName));
			}
		});
		return view;
	}
}
