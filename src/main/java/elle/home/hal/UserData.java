package elle.home.hal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This phone's id in the smart-home protocol: made once, then kept. */
public class UserData {
	private final SharedPreferences prefs;

	public UserData(Context context) {
		prefs = context.getSharedPreferences("elle_userdata", Context.MODE_PRIVATE);
	}

	public String getUuid() {
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
