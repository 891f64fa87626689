package object.p2pipcam.content;

/**
 * Keys of a defence plan, one a weekday, and the two whole-day values: a day is 96 quarter hours,
 * one character each, '1' armed and '0' disarmed.
 */
public class DefenseConstant {
	public static final String key_Monday = "monday";
	public static final String key_Tuesday = "tuesday";
	public static final String key_Wednesday = "wednesday";
	public static final String key_Thursday = "thursday";
	public static final String key_Friday = "friday";
	public static final String key_Saturday = "saturday";
	public static final String key_Sunday = "sunday";
	public static final String key_allAlarm = new String(new char[96]).replace('\0', '1');
	public static final String key_allDisAlarm = new String(new char[96]).replace('\0', '0');
}
