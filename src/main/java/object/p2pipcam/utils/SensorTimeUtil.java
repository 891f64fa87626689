package object.p2pipcam.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera's alarm (defence) plan being edited: a day key of DefenseConstant -> 96 characters,
 * one a quarter hour, '1' armed and '0' disarmed. Times are "HH:MM", 24:00 the end of a day.
 */
public class SensorTimeUtil {
	public static Map<String, String> planMap = new HashMap<String, String>();

	private static int quarter(String time) {
		String[] hm = time.split(":");
		return (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) / 15;
	}

	/** True when start comes before end. */
	public static boolean compare_date(String start, String end) {
		return quarter(start) < quarter(end);
	}

	/** The day of one time span: '1' from start up to end. */
	public static String getOneDay96Strings(String start, String end) {
		StringBuilder day = new StringBuilder();
		for (int i = 0; i < 96; i++) {
			day.append(i >= quarter(start) && i < quarter(end) ? '1' : '0');
		}
		return day.toString();
	}

	/** True when the span clashes with a span already planned on that day. */
	public static boolean checkTime(String start, String end, String key) {
		String day = planMap.get(key);
		if (day == null) {
			return false;
		}
		for (int i = quarter(start); i < quarter(end); i++) {
			if (day.charAt(i) == '1') {
				return true;
			}
		}
		return false;
	}

	/** Adds the armed quarters of value to the day. */
	public static void addNewDayToMap(String key, String value) {
		String day = planMap.get(key);
		if (day == null) {
			planMap.put(key, value);
			return;
		}
		StringBuilder merged = new StringBuilder(day);
		for (int i = 0; i < 96; i++) {
			if (value.charAt(i) == '1') {
				merged.setCharAt(i, '1');
			}
		}
		planMap.put(key, merged.toString());
	}
}
