/*
 * Holds the latest version-check result in a shared static list. `AddDate` clears the list and
 * then adds a single map of its seven string arguments, so after any call the list holds exactly
 * one entry.
 */
package object.p2pipcam.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *检测新版本数据
 */
public class UpDataInfo {
	public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	
	public static void AddDate(String version, String date, String type,String Download,String hash,String ms_cn,String ms_en) {
		if (listItems != null) {
			listItems.clear();
		}
		// Map keys match the parameter names, including the capitalised "Download".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("version", version);
		map.put("date", date);
		map.put("type", type);
		map.put("Download", Download);
		map.put("hash", hash);
		map.put("ms_cn", ms_cn);
		map.put("ms_en", ms_en);
		listItems.add(map);
	}
}
