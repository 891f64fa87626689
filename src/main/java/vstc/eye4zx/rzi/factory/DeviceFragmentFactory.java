/*
 * Maps a remote's type string to its key page. Each page gets the remote's name, did and password,
 * and every type except "Air" also gets the host activity.
 */
package vstc.eye4zx.rzi.factory;

import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.fragment.TvConditionControlFragment;

/** The page for a remote of the given type ("Tv", "Air", "STB", "Box", "Fan", "Switch"...). */
public class DeviceFragmentFactory {

	public static DeviceDetailsBaseFragment createFragement(int index, String name, String did, String pwd,
			String type, DeviceControlDetailsActivity activity) {
		// Matching is exact and case-sensitive. A null type throws NullPointerException, and "Tv"
		// or any unknown type gets the TV page.
		switch (type) {
			case "Air":
				return new AirConditionControlFragment(name, did, pwd);
			case "STB":
			// "STB" and "Box" share one page.
			case "Box":
				return new BoxConditionControlFragment(name, did, pwd, activity);
			case "Fan":
				return new FanConditionControlFragment(name, did, pwd, activity);
			case "Switch":
				return new SwitchConditionControlFragment(name, did, pwd, activity);
			default:
				return new TvConditionControlFragment(name, did, pwd, activity);
		}
	}
}
