/*
 * Keeps the latest app update details in a static list. Each AddDate call empties the list and
 * then adds a single map, so after a call the list holds exactly that one entry.
 */
package vstc.eye4zx.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * apk更新列表
 * 每次都会重新覆盖
 */
public class UpDataInfo {

    public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

    public static void AddDate(String versionname, String date, String type, String Download, String MD5, String ms_cn,String ms_en, int versioncode) {
        if (listItems != null) {
            listItems.clear();
        }
        // Every argument is stored under a fixed key. version_code is boxed as an Integer, while
        // all other values stay strings.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("version", versionname);
        m.put("date", date);
        m.put("type", type);
        m.put("Download", Download);//下载地址
        m.put("hash", MD5);//MD5
        m.put("ms_cn", ms_cn);//描述
        m.put("ms_en", ms_en);//描述
        m.put("version_code", versioncode);
        listItems.add(m);
    }
}
