package vstc.device.smart.db;

import android.content.Context;

import com.example.smartlife.dao.TimeDao;

/** The plug timers of the smart library's screens: the same store as TimeDao. */
public class SmartTimeDaoTool extends TimeDao {

	public SmartTimeDaoTool(Context context) {
		super(context);
	}
}
