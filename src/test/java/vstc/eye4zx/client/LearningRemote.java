package vstc.eye4zx.client;

import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.utils.DatabaseUtil;
import vstc2.nativecaller.NativeCaller;

/** For the infrared remote tests: an online camera whose infrared box learns a code, and a remote of it in the library. */
public class LearningRemote {
	/** The camera, online, learning the given key; the remote (name, type) kept in the library as the remotes screen adds it. */
	public static void add(String did, String pwd, String name, String type, String key) {
		Robolectric.buildService(BridgeService.class).create();
		NativeCaller.putCamera(did, "admin", pwd, true).remoteKey = key;
		NativeCaller.StartPPPP(did, "admin", pwd, 1, "");
		DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
		db.open();
		db.insertRZIData(new String[]{did, name, type, "null", "m"});
		db.close();
	}

	/** For @After: no learning screen left listening, the camera learns nothing more, the remote leaves the library. */
	public static void forget(String did, String name) {
		BridgeService.setStudyInterface(null);
		DeviceControlDetailsActivity.setCloseCallback(null);
		NativeCaller.getCamera(did).remoteKey = null;
		Application app = RuntimeEnvironment.getApplication();
		DatabaseUtil db = new DatabaseUtil(app);
		db.open();
		db.deleteRZIDataForDidAndName(did, name);
		db.close();
	}
}
