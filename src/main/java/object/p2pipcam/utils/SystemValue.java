package object.p2pipcam.utils;

/**
 * Values shared by the smart-life screens: the id of the NVS or device now chosen ("0" for none).
 */
public class SystemValue {
	public static String deviceId = "0";
}
