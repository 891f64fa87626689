package vstc.eye4zx.data;

import java.util.ArrayList;

import object.p2pipcam.bean.Sensor;

/**
 * Door sensors reported in this session; cleared when the home screen closes.
 */
public class SensorDoorData {
	public static ArrayList<Sensor> sensordoorItems = new ArrayList<Sensor>();
}
