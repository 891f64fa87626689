package vstc.eye4zx.mk.ai.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import vstc.eye4zx.mk.ai.Utils.AiUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/**
 * In-memory store of ids per key, with their fields and samples. Every public method locks the
 * class. The private helpers without synchronized are reached only from locked methods.
 */
public final class AiLocalData {
    /**
     * Maps a key to a list of entry maps. Each entry holds "ai_discern_name_id" plus optional
     * fields, and under "ai_discern_name_id_sample" a map from sample index to value.
     */
    private static HashMap<String, ArrayList<Map<String, Object>>> aiDiscernMap = new HashMap();
    /**
     * Page count last received per key; it bounds the pages that getAiDiscernNameIdPage accepts.
     */
    private static HashMap<String, Integer> aiDiscernPageSum = new HashMap();

    /**
     * The class lock is held for the whole message, so readers never see a page half applied.
     */
    public static synchronized void addAiDiscernAllForDeal(String str, String str2) {
        dealAiDiscernAll(str, str2);
    }

    /**
     * Overwrites the page count for the key. An empty or null key is ignored.
     */
    private static void addAiDiscernPageSum(String str, int i) {
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    if (aiDiscernPageSum.containsKey(str)) {
                        aiDiscernPageSum.remove(str);
                        aiDiscernPageSum.put(str, Integer.valueOf(i));
                    } else {
                        aiDiscernPageSum.put(str, Integer.valueOf(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids are compared ignoring case here and in every lookup below. A null or empty list gives
     * false.
     */
    private static boolean checkNameId(ArrayList<Map<String, Object>> arrayList, String str) throws Exception {
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                String str2 = (String) ((Map) arrayList.get(i)).get("ai_discern_name_id");
                if (str2 != null && str != null && str2.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds an empty entry for the id unless one already exists ignoring case, and creates the list
     * on the first id of a key. An empty key or id is ignored. Every writer calls this first, so
     * the scan after it finds the entry.
     */
    private static void addAiDiscernNameId(String str, String str2) {
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    if (!(str2 == null || str2.isEmpty())) {
                        if (aiDiscernMap.containsKey(str)) {
                            ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                            if (!checkNameId(arrayList, str2)) {
                                Map hashMap = new HashMap();
                                hashMap.put("ai_discern_name_id", str2);
                                arrayList.add(hashMap);
                            }
                        } else {
                            Map hashMap2 = new HashMap();
                            hashMap2.put("ai_discern_name_id", str2);
                            ArrayList arrayList3 = new ArrayList();
                            arrayList3.add(hashMap2);
                            aiDiscernMap.put(str, arrayList3);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void dealAiDiscernAll(String str, String str2) {
        int nameIdSum;
        int pageSum;
        int curPage;
        try {
            // If any of the three header counts fails to parse, the whole message is dropped
            // before the page count or any entry is stored.
            nameIdSum = Integer.parseInt(AiUtils.spitData(str2, "nameid_sum"));
            pageSum = Integer.parseInt(AiUtils.spitData(str2, "pageSum"));
            curPage = Integer.parseInt(AiUtils.spitData(str2, "curPage"));
            // The page count is stored before the clear, so getAiDiscernNameIdPage already accepts
            // the new range of pages.
            addAiDiscernPageSum(str, pageSum);
            // Page 0 starts a new full listing, so the ids saved in AiCheckData for this key are
            // cleared before this page saves its ids again below. Entries in aiDiscernMap are not
            // cleared here; they are only added or updated.
            if (curPage == 0) {
                AiCheckData.clear(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // an entry without its own url keeps the one read before it
            String url = "";
            for (int i = 0; i < nameIdSum; i++) {
                try {
                    String nameId = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "nameid[%d]", Integer.valueOf(i)));
                    String name = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "name[%d]", Integer.valueOf(i)));
                    String remarks = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "remarks[%d]", Integer.valueOf(i)));
                    String photoFile = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "photoFile[%d]", Integer.valueOf(i)));
                    String audioEnable = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "audioenable[%d]", Integer.valueOf(i)));
                    String audioText = AiUtils.spitData(str2, String.format(Locale.ENGLISH, "audiotext[%d]", Integer.valueOf(i)));
                    try {
                        // A urlJson that is missing or not valid JSON is only logged. It does not
                        // skip the entry, and the url read earlier stays in use.
                        JSONObject jSONObject = new JSONObject(AiUtils.spitData(str2, String.format(Locale.ENGLISH, "urlJson[%d]", Integer.valueOf(i))));
                        if (jSONObject.has("url")) {
                            url = JSONUtils.getString(jSONObject, "url");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // "-1" marks a slot with no id; such slots are neither stored nor saved. A
                    // slot whose fields throw is skipped on its own, and later slots still load.
                    if (nameId != null && !"-1".equals(nameId)) {
                        addAiDiscernAll(str, nameId, name, remarks, photoFile, audioEnable, audioText, url, curPage);
                        AiCheckData.saveNameId(str, nameId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pages count from 0, so this is the last page: with pageSum 3 it fires after curPage
            // 2. A pageSum of 0 or less makes every page count as the last. The check runs even
            // when the page held no entries.
            if (curPage + 1 >= pageSum) {
                AiCheckData.checkNameidAll(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one entry from a list message. Missing text fields become "", so getters return ""
     * rather than null for entries loaded this way. The eighth argument is the url read from
     * urlJson and is stored under the audioFile key, which getAiDiscernAudioPath returns. The
     * fourth argument, remarks, is stored under identity. The entry is created first, so the scan
     * below finds it.
     */
    private static void addAiDiscernAll(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i) {
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    if (!(str2 == null || str2.isEmpty())) {
                        if (str3 == null) {
                            str3 = "";
                        }
                        if (str4 == null) {
                            str4 = "";
                        }
                        if (str5 == null) {
                            str5 = "";
                        }
                        if (str6 == null) {
                            str6 = "";
                        }
                        if (str7 == null) {
                            str7 = "";
                        }
                        if (str8 == null) {
                            str8 = "";
                        }
                        addAiDiscernNameId(str, str2);
                        if (aiDiscernMap.containsKey(str)) {
                            ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                Map map = (Map) arrayList.get(i2);
                                String str9 = (String) map.get("ai_discern_name_id");
                                if (str9 != null && str9.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_name")) {
                                        map.remove("ai_discern_name_id_name");
                                        map.put("ai_discern_name_id_name", str3);
                                    } else {
                                        map.put("ai_discern_name_id_name", str3);
                                    }
                                    if (map.containsKey("ai_discern_name_id_identity")) {
                                        map.remove("ai_discern_name_id_identity");
                                        map.put("ai_discern_name_id_identity", str4);
                                    } else {
                                        map.put("ai_discern_name_id_identity", str4);
                                    }
                                    if (map.containsKey("ai_discern_name_id_photoFile")) {
                                        map.remove("ai_discern_name_id_photoFile");
                                        map.put("ai_discern_name_id_photoFile", str5);
                                    } else {
                                        map.put("ai_discern_name_id_photoFile", str5);
                                    }
                                    if (map.containsKey("ai_discern_name_id_audioEnable")) {
                                        map.remove("ai_discern_name_id_audioEnable");
                                        map.put("ai_discern_name_id_audioEnable", str6);
                                    } else {
                                        map.put("ai_discern_name_id_audioEnable", str6);
                                    }
                                    if (map.containsKey("ai_discern_name_id_audioText")) {
                                        map.remove("ai_discern_name_id_audioText");
                                        map.put("ai_discern_name_id_audioText", str7);
                                    } else {
                                        map.put("ai_discern_name_id_audioText", str7);
                                    }
                                    if (map.containsKey("ai_discern_name_id_audioFile")) {
                                        map.remove("ai_discern_name_id_audioFile");
                                        map.put("ai_discern_name_id_audioFile", str8);
                                    } else {
                                        map.put("ai_discern_name_id_audioFile", str8);
                                    }
                                    // getAiDiscernNameIdPage reads this value for every entry of
                                    // the key.
                                    if (map.containsKey("ai_discern_name_id_page")) {
                                        map.remove("ai_discern_name_id_page");
                                        map.put("ai_discern_name_id_page", Integer.valueOf(i));
                                    } else {
                                        map.put("ai_discern_name_id_page", Integer.valueOf(i));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The class lock is held for the whole message, including the merge and the AiCheckData call.
     */
    public static synchronized void addAiDiscernSampleListForDeal(String str, String str2) {
        dealAiDiscernSampleAll(str, str2);
    }

    /**
     * Parses a sample list message for one id. Only positive sample ids are collected; 0, negative
     * and unparseable ids are left out, and sample 0 is carried over later by
     * changeAiDiscernSampleId. The count is stored before the ids are read. A count that fails to
     * parse, or an empty nameid, drops the message.
     */
    private static void dealAiDiscernSampleAll(String str, String str2) {
        try {
            int parseInt = Integer.parseInt(AiUtils.spitData(str2, "sampleid_sum"));
            String spitData = AiUtils.spitData(str2, "nameid");
            if (spitData != null && !spitData.isEmpty()) {
                addAiDiscernSampleSum(str, spitData, parseInt);
                Map<Integer, String> hashMap = new HashMap();
                for (int i = 0; i < parseInt; i++) {
                    try {
                        int parseInt2 = Integer.parseInt(AiUtils.spitData(str2, String.format(Locale.ENGLISH, "sampleid[%d]", new Object[]{Integer.valueOf(i)})));
                        if (parseInt2 > 0) {
                            // Values start empty and stored values are merged in later. Because
                            // the ids are map keys, duplicates collapse into one.
                            hashMap.put(Integer.valueOf(parseInt2), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                changeAiDiscernSampleId(str, spitData, hashMap);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static void addAiDiscernSampleSum(String str, String str2, int i) {
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    if (!(str2 == null || str2.isEmpty())) {
                        addAiDiscernNameId(str, str2);
                        if (aiDiscernMap.containsKey(str)) {
                            ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                Map map = (Map) arrayList.get(i2);
                                String str3 = (String) map.get("ai_discern_name_id");
                                if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                    // This is the count stated in the message, not the number of
                                    // sample ids actually kept.
                                    if (map.containsKey("ai_discern_name_id_sample_sum")) {
                                        map.remove("ai_discern_name_id_sample_sum");
                                        map.put("ai_discern_name_id_sample_sum", Integer.valueOf(i));
                                    } else {
                                        map.put("ai_discern_name_id_sample_sum", Integer.valueOf(i));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the sample set of one id with the ids just received, then passes the result to
     * AiCheckData.deleteSampleId. Ids that are still present keep their stored values, ids that
     * were not received are dropped, and new ids start as "". The received map becomes the stored
     * one, so the caller must not reuse it. Example: stored {0:"a", 3:"x", 5:"y"} and received
     * {3:"", 7:""} give {0:"a", 3:"x", 7:""}.
     */
    private static void changeAiDiscernSampleId(String str, String str2, Map<Integer, String> map) {
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + str + ",nameId=" + str2 + ", new map=" + map);
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        for (int i = 0; i < arrayList.size(); i++) {
                            Map map2 = (Map) arrayList.get(i);
                            String str3 = (String) map2.get("ai_discern_name_id");
                            if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                if (map.size() > 0) {
                                    if (map2.containsKey("ai_discern_name_id_sample")) {
                                        Map<Integer, String> map3 = (Map<Integer, String>) map2.get("ai_discern_name_id_sample");
                                        // keep the stored values of samples that are still present
                                        for (Map.Entry<Integer, String> entry : map3.entrySet()) {
                                            int intValue = entry.getKey();
                                            String value = entry.getValue();
                                            if (map.containsKey(intValue)) {
                                                map.put(intValue, value);
                                            }
                                        }
                                        // sample 0 is always carried over
                                        String str4 = map3.get(0);
                                        // When no sample 0 was ever stored, 0 is mapped to null
                                        // here, so the index exists with no value.
                                        map.put(0, str4);
                                        map2.remove("ai_discern_name_id_sample");
                                        map2.put("ai_discern_name_id_sample", map);
                                        LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + str + ",nameId=" + str2 + ", result map=" + map);
                                        break;
                                    }
                                    // With no earlier sample set, the received ids are stored as
                                    // they are, with no entry for sample 0.
                                    map2.put("ai_discern_name_id_sample", map);
                                    LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + str + ",nameId=" + str2 + ", result map=" + map);
                                    break;
                                }
                                // An empty received set removes every sample except 0. The stored
                                // map is cleared in place, so anyone holding it sees the change.
                                if (map2.containsKey("ai_discern_name_id_sample")) {
                                    Map<Integer, String> map3 = (Map<Integer, String>) map2.get("ai_discern_name_id_sample");
                                    String str4 = map3.get(0);
                                    map3.clear();
                                    map3.put(0, str4);
                                    LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + str + ",nameId=" + str2 + ", result map=" + map3);
                                    break;
                                }
                            }
                        }
                        // This runs after either branch, so AiCheckData gets the final set.
                        // Nothing is passed when the id has no sample map, that is, when the
                        // received set was empty and none was stored.
                        for (int i = 0; i < arrayList.size(); i++) {
                            Map map2 = (Map) arrayList.get(i);
                            String str3 = (String) map2.get("ai_discern_name_id");
                            if (str3 != null && str3.equalsIgnoreCase(str2) && map2.containsKey("ai_discern_name_id_sample")) {
                                AiCheckData.deleteSampleId(str, str2, (Map) map2.get("ai_discern_name_id_sample"));
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets one sample value and creates the id's entry if needed. A negative index or a null value
     * is ignored. Index 0 is accepted here, and this is the only method in this class that stores
     * a value for sample 0.
     */
    public static synchronized void addAiDiscernSample(String str, String str2, int i, String str3) {
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    if (!(str2 == null || str2.isEmpty())) {
                        if (i < 0) {
                        } else if (str3 == null) {
                        } else {
                            addAiDiscernNameId(str, str2);
                            if (aiDiscernMap.containsKey(str)) {
                                ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                    Map map = (Map) arrayList.get(i2);
                                    String str4 = (String) map.get("ai_discern_name_id");
                                    if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                        addSample(map, i, str3);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites any value already stored for the index, and creates the sample map on first use.
     */
    private static void addSample(Map<String, Object> map, int i, String str) throws Exception {
        if (map.containsKey("ai_discern_name_id_sample")) {
            Map map2 = (Map) map.get("ai_discern_name_id_sample");
            Integer valueOf = Integer.valueOf(i);
            if (map2.containsKey(valueOf)) {
                map2.remove(valueOf);
                map2.put(valueOf, str);
            } else {
                map2.put(valueOf, str);
            }
        } else {
            Map hashMap = new HashMap();
            hashMap.put(Integer.valueOf(i), str);
            map.put("ai_discern_name_id_sample", hashMap);
        }
    }

    /**
     * Overwrites the name. A null name is ignored, but "" is stored.
     */
    private static synchronized void addAiDiscernName(String str, String str2, String str3) {
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                if (str3 == null) {
                    return;
                }
                try {
                    addAiDiscernNameId(str, str2);
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        for (int i = 0; i < arrayList.size(); i++) {
                            Map map = (Map) arrayList.get(i);
                            String str4 = (String) map.get("ai_discern_name_id");
                            if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                if (map.containsKey("ai_discern_name_id_name")) {
                                    map.remove("ai_discern_name_id_name");
                                    map.put("ai_discern_name_id_name", str3);
                                } else {
                                    map.put("ai_discern_name_id_name", str3);
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the identity. A null value is ignored, but "" is stored.
     */
    private static synchronized void addAiDiscernIdentity(String str, String str2, String str3) {
        if (!(str == null || str.isEmpty() || str2 == null || str2.isEmpty())) {
            if (str3 == null) {
                return;
            }
            try {
                addAiDiscernNameId(str, str2);
                if (aiDiscernMap.containsKey(str)) {
                    ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                    for (int i = 0; i < arrayList.size(); i++) {
                        Map map = (Map) arrayList.get(i);
                        String str4 = (String) map.get("ai_discern_name_id");
                        if (str4 != null && str4.equalsIgnoreCase(str2)) {
                            String str5 = "ai_discern_name_id_identity";
                            if (map.containsKey(str5)) {
                                map.remove(str5);
                                map.put(str5, str3);
                            } else {
                                map.put(str5, str3);
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the first entry that matches the id ignoring case, and its samples go with it. A
     * missing key or id does nothing.
     */
    public static synchronized void deleteAiDiscernNameId(String str, String str2) {
        if (!(str == null || str.isEmpty() || str2 == null || str2.isEmpty())) {
            try {
                if (aiDiscernMap.containsKey(str)) {
                    ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                    if (checkNameId(arrayList, str2)) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            String str3 = (String) ((Map) arrayList.get(i)).get("ai_discern_name_id");
                            if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                arrayList.remove(i);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes one sample. The entry stays even when its sample map becomes empty.
     */
    public static synchronized void deleteAiDiscernSample(String str, String str2, int i) {
        if (!(str == null || str.isEmpty() || str2 == null || str2.isEmpty())) {
            try {
                if (aiDiscernMap.containsKey(str)) {
                    ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                    if (checkNameId(arrayList, str2)) {
                        for (int i2 = 0; i2 < arrayList.size(); i2++) {
                            Map map = (Map) arrayList.get(i2);
                            String str3 = (String) map.get("ai_discern_name_id");
                            if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                String str4 = "ai_discern_name_id_sample";
                                if (map.containsKey(str4)) {
                                    Map map2 = (Map) map.get(str4);
                                    Integer valueOf = Integer.valueOf(i);
                                    if (map2.containsKey(valueOf)) {
                                        map2.remove(valueOf);
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it bypass the class
     * lock.
     */
    private static synchronized ArrayList<Map<String, Object>> getAiDiscernNameIdList(String str) {
        if (str != null) {
            if (!str.isEmpty()) {
                if (aiDiscernMap.containsKey(str)) {
                    return (ArrayList) aiDiscernMap.get(str);
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored entry map itself. The loop does not stop at a match, so with several
     * matches the last one wins. addAiDiscernNameId keeps one entry per id ignoring case.
     */
    private static synchronized Map<String, Object> getAiDiscernNameIdMap(String str, String str2) {
        Map map = null;
        if (str != null) {
            if (!(str.isEmpty() || str2 == null || str2.isEmpty())) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                String str3 = (String) ((Map) arrayList.get(i)).get("ai_discern_name_id");
                                if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                    map = (Map) arrayList.get(i);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Returns a new list of all ids under the key. Null for an empty key, a missing key or an
     * empty list.
     */
    public static synchronized ArrayList<String> getAiDiscernNameIdAll(String str) {
        ArrayList<String> arrayList = null;
        if (str != null && !str.isEmpty()) {
            try {
                if (aiDiscernMap.containsKey(str)) {
                    ArrayList arrayList2 = (ArrayList) aiDiscernMap.get(str);
                    if (arrayList2 != null && arrayList2.size() > 0) {
                        arrayList = new ArrayList();
                        for (int i = 0; i < arrayList2.size(); i++) {
                            String str2 = (String) ((Map) arrayList2.get(i)).get("ai_discern_name_id");
                            // Id "1" is left out of this listing, as it is in
                            // getAiDiscernNameIdPage.
                            if (str2 != null && str2.length() > 0 && !"1".equals(str2)) {
                                arrayList.add(str2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Returns the ids whose entry was loaded on page i. Pages count from 0 and must be below the
     * stored page count: with a count of 3, pages 0 to 2 are valid and page 3 gives null. It also
     * gives null when no count is stored or the key has no list, and an empty list when the page
     * has no ids. Id "1" is never returned.
     */
    public static synchronized ArrayList<String> getAiDiscernNameIdPage(String str, int i) {
        ArrayList<String> arrayList = null;
        if (str != null) {
            if (!str.isEmpty()) {
                int i2 = 0;
                int i3 = 0;
                try {
                    if (aiDiscernPageSum.containsKey(str)) {
                        i3 = ((Integer) aiDiscernPageSum.get(str)).intValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (i3 <= 0) {
                    return null;
                }
                if (i < 0) {
                    return null;
                } else if (i + 1 > i3) {
                    return null;
                } else {
                    try {
                        if (aiDiscernMap.containsKey(str)) {
                            ArrayList arrayList2 = (ArrayList) aiDiscernMap.get(str);
                            if (!(arrayList2 == null || arrayList2.size() <= 0)) {
                                arrayList = new ArrayList();
                                while (i2 < arrayList2.size()) {
                                    Map map = (Map) arrayList2.get(i2);
                                    String str2 = (String) map.get("ai_discern_name_id");
                                    Integer page = (Integer) map.get("ai_discern_name_id_page");
                                    if (!(str2 == null || str2.length() <= 0 || "1".equals(str2) || page == null || page.intValue() != i)) {
                                        arrayList.add(str2);
                                    }
                                    i2++;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Null when the id is unknown or has no name; "" when the listing gave none.
     */
    public static synchronized String getAiDiscernName(String str, String str2) {
        String str3 = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Map map = (Map) arrayList.get(i);
                                String str4 = (String) map.get("ai_discern_name_id");
                                if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_name")) {
                                        str3 = (String) map.get("ai_discern_name_id_name");
                                    }
                                    return str3;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str3;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the remarks stored by addAiDiscernAll, or the value set by addAiDiscernIdentity.
     * Null when not found.
     */
    public static synchronized String getAiDiscernIdentity(String str, String str2) {
        String str3 = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Map map = (Map) arrayList.get(i);
                                String str4 = (String) map.get("ai_discern_name_id");
                                if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_identity")) {
                                        str3 = (String) map.get("ai_discern_name_id_identity");
                                    }
                                    return str3;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str3;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the audiotext field of the listing. Null when the id is unknown.
     */
    public static synchronized String getAiDiscernAudioName(String str, String str2) {
        String str3 = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Map map = (Map) arrayList.get(i);
                                String str4 = (String) map.get("ai_discern_name_id");
                                if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_audioText")) {
                                        str3 = (String) map.get("ai_discern_name_id_audioText");
                                    }
                                    return str3;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str3;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the url read from urlJson, which is stored under the audioFile key. Null when the id
     * is unknown.
     */
    public static synchronized String getAiDiscernAudioPath(String str, String str2) {
        String str3 = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Map map = (Map) arrayList.get(i);
                                String str4 = (String) map.get("ai_discern_name_id");
                                if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_audioFile")) {
                                        str3 = (String) map.get("ai_discern_name_id_audioFile");
                                    }
                                    return str3;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str3;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns a new map of the samples without sample 0. Null when the id or its sample map is
     * missing or empty; an empty map when only sample 0 is stored.
     */
    public static synchronized Map<Integer, String> getAiDiscernSampleEffectiveMap(String str, String str2) {
        Map<Integer, String> map = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Map map2 = (Map) arrayList.get(i);
                                String str3 = (String) map2.get("ai_discern_name_id");
                                if (str3 != null && str3.equalsIgnoreCase(str2)) {
                                    if (map2.containsKey("ai_discern_name_id_sample")) {
                                        Map<Integer, String> map3 = (Map<Integer, String>) map2.get("ai_discern_name_id_sample");
                                        if (map3 != null && map3.size() > 0) {
                                            map = new HashMap();
                                            // sample 0 is left out
                                            for (Map.Entry<Integer, String> entry : map3.entrySet()) {
                                                int intValue = entry.getKey();
                                                String value = entry.getValue();
                                                if (intValue != 0) {
                                                    map.put(intValue, value);
                                                }
                                            }
                                            return map;
                                        }
                                    }
                                    return map;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return map;
            }
            return null;
        }
        return null;
    }

    /**
     * Unlike getAiDiscernSampleEffectiveMap, this also returns index 0. Null when the id, its
     * sample map or the index is absent.
     */
    public static synchronized String getAiDiscernSampleSingle(String str, String str2, int i) {
        String str3 = null;
        if (str != null && !str.isEmpty()) {
            if (str2 != null && !str2.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(str)) {
                        ArrayList arrayList = (ArrayList) aiDiscernMap.get(str);
                        if (checkNameId(arrayList, str2)) {
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                Map map = (Map) arrayList.get(i2);
                                String str4 = (String) map.get("ai_discern_name_id");
                                if (str4 != null && str4.equalsIgnoreCase(str2)) {
                                    if (map.containsKey("ai_discern_name_id_sample")) {
                                        str3 = (String) ((Map) map.get("ai_discern_name_id_sample")).get(Integer.valueOf(i));
                                    }
                                    return str3;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str3;
            }
            return null;
        }
        return null;
    }
}
