/*
 * Keeps an in-memory cache, per did string, of entries identified by a name id. Each entry is a
 * map of string fields plus a page number, a sample count and a map of numbered sample strings.
 * Text replies are parsed through AiUtils.spitData: addAiDiscernAllForDeal loads one page of
 * entries and the page count, and addAiDiscernSampleListForDeal reconciles the sample ids of one
 * entry. AiCheckData is told when a load starts, which ids and samples arrived, and when the last
 * page is in. Every public method is static synchronized, so the private helpers they call run
 * under the class lock and the two static maps are shared by all callers. Entries are matched by
 * name id without regard to case, and readers catch their exceptions and return null when the key,
 * entry or field is absent.
 */
package vstc.eye4zx.mk.ai.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import vstc.eye4zx.mk.ai.Utils.AiUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

public final class AiLocalData {
    /**
     * Maps each did to its list of entry maps. Each entry holds its id under ai_discern_name_id
     * and its other fields under keys built from that prefix. addAiDiscernNameId keeps at most one
     * entry per id, compared without case, so lookups can stop at the first match.
     */
    private static HashMap<String, ArrayList<Map<String, Object>>> aiDiscernMap = new HashMap();
    /**
     * Maps each did to the page count from the last loaded page. getAiDiscernNameIdPage uses it to
     * reject page numbers.
     */
    private static HashMap<String, Integer> aiDiscernPageSum = new HashMap();

    /**
     * Entry point for one page of the entry list; synchronized so parsing and the writes to both
     * maps happen as one step under the class lock.
     */
    public static synchronized void addAiDiscernAllForDeal(String did, String data) {
        dealAiDiscernAll(did, data);
    }

    /**
     * Stores the page count for did, replacing any earlier one; a null or empty did is ignored.
     * The remove before put has the same result as put alone.
     */
    private static void addAiDiscernPageSum(String did, int pageSum) {
        if (did != null) {
            try {
                if (!did.isEmpty()) {
                    if (aiDiscernPageSum.containsKey(did)) {
                        aiDiscernPageSum.remove(did);
                        aiDiscernPageSum.put(did, Integer.valueOf(pageSum));
                    } else {
                        aiDiscernPageSum.put(did, Integer.valueOf(pageSum));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when any entry in the list has an id equal to nameId ignoring case, so "AbC"
     * matches "abc". A null or empty list, or a null nameId, gives false. Callers use it as a
     * guard before scanning the list again.
     */
    private static boolean checkNameId(ArrayList<Map<String, Object>> entries, String nameId) throws Exception {
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                // The cast assumes ids are stored as strings, which addAiDiscernNameId ensures;
                // any other type would throw out to the caller's catch.
                String entryId = (String) ((Map) entries.get(i)).get("ai_discern_name_id");
                if (entryId != null && nameId != null && entryId.equalsIgnoreCase(nameId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the entry for nameId under did if none exists yet, creating the list too when did
     * has none. Every writer calls it first, so its later scan for the id finds a match. A null or
     * empty did or nameId does nothing.
     */
    private static void addAiDiscernNameId(String did, String nameId) {
        if (did != null) {
            try {
                if (!did.isEmpty()) {
                    if (!(nameId == null || nameId.isEmpty())) {
                        if (aiDiscernMap.containsKey(did)) {
                            ArrayList entries = aiDiscernMap.get(did);
                            // Skipped when an entry with the same id in another case already
                            // exists, so the list holds one entry per id.
                            if (!checkNameId(entries, nameId)) {
                                Map entry = new HashMap();
                                entry.put("ai_discern_name_id", nameId);
                                entries.add(entry);
                            }
                        } else {
                            Map entry = new HashMap();
                            entry.put("ai_discern_name_id", nameId);
                            ArrayList entries = new ArrayList();
                            entries.add(entry);
                            aiDiscernMap.put(did, entries);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses one page: first the totals, then each numbered entry. If any of nameid_sum, pageSum
     * or curPage is missing or not a number, the whole page is dropped before anything is stored.
     * The page count is saved before the entries so getAiDiscernNameIdPage can accept this page.
     */
    private static void dealAiDiscernAll(String did, String data) {
        int nameIdSum;
        int pageSum;
        int curPage;
        try {
            nameIdSum = Integer.parseInt(AiUtils.spitData(data, "nameid_sum"));
            pageSum = Integer.parseInt(AiUtils.spitData(data, "pageSum"));
            curPage = Integer.parseInt(AiUtils.spitData(data, "curPage"));
            addAiDiscernPageSum(did, pageSum);
            // Page 0 starts a fresh load, so AiCheckData drops what it held for did before this
            // page's ids are saved into it. Entries already in aiDiscernMap are not removed here;
            // they are overwritten as their ids reappear.
            if (curPage == 0) {
                AiCheckData.clear(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // an entry without its own url keeps the one read before it
            String url = "";
            // Reads fields by index from 0 to nameIdSum - 1; a failure on one index is printed and
            // the loop moves on to the next.
            for (int i = 0; i < nameIdSum; i++) {
                try {
                    // Keys are formatted with Locale.ENGLISH so the index is written with ASCII
                    // digits whatever the default locale, for example nameid[2].
                    String nameId = AiUtils.spitData(data, String.format(Locale.ENGLISH, "nameid[%d]", Integer.valueOf(i)));
                    String name = AiUtils.spitData(data, String.format(Locale.ENGLISH, "name[%d]", Integer.valueOf(i)));
                    String remarks = AiUtils.spitData(data, String.format(Locale.ENGLISH, "remarks[%d]", Integer.valueOf(i)));
                    String photoFile = AiUtils.spitData(data, String.format(Locale.ENGLISH, "photoFile[%d]", Integer.valueOf(i)));
                    String audioEnable = AiUtils.spitData(data, String.format(Locale.ENGLISH, "audioenable[%d]", Integer.valueOf(i)));
                    String audioText = AiUtils.spitData(data, String.format(Locale.ENGLISH, "audiotext[%d]", Integer.valueOf(i)));
                    try {
                        // A missing or malformed urlJson only skips the url update; the other
                        // fields of this entry are still stored.
                        JSONObject urlJson = new JSONObject(AiUtils.spitData(data, String.format(Locale.ENGLISH, "urlJson[%d]", Integer.valueOf(i))));
                        if (urlJson.has("url")) {
                            url = JSONUtils.getString(urlJson, "url");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An id of -1 is skipped and is neither cached nor reported to AiCheckData.
                    if (nameId != null && !"-1".equals(nameId)) {
                        // Stores the entry with curPage as its page number before AiCheckData
                        // records the id.
                        addAiDiscernAll(did, nameId, name, remarks, photoFile, audioEnable, audioText, url, curPage);
                        AiCheckData.saveNameId(did, nameId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pages count from 0, so the last page is pageSum - 1: with pageSum 3, curPage 2 gives
            // 3 >= 3 and triggers the check, while curPage 1 gives 2 and does not. A pageSum of 0
            // or less triggers it on any page from 0 up.
            if (curPage + 1 >= pageSum) {
                AiCheckData.checkNameidAll(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all fields of one entry, creating it first. Null fields become empty strings, so
     * readers get "" rather than null for any field this method has set. Every field is
     * overwritten, so a later page that repeats an id replaces its data and its page number.
     */
    private static void addAiDiscernAll(String did, String nameId, String name, String remarks, String photoFile, String audioEnable, String audioText, String url, int page) {
        if (did != null) {
            try {
                if (!did.isEmpty()) {
                    if (!(nameId == null || nameId.isEmpty())) {
                        if (name == null) {
                            name = "";
                        }
                        if (remarks == null) {
                            remarks = "";
                        }
                        if (photoFile == null) {
                            photoFile = "";
                        }
                        if (audioEnable == null) {
                            audioEnable = "";
                        }
                        if (audioText == null) {
                            audioText = "";
                        }
                        if (url == null) {
                            url = "";
                        }
                        // Ensures the entry exists so the scan below finds it.
                        addAiDiscernNameId(did, nameId);
                        if (aiDiscernMap.containsKey(did)) {
                            ArrayList entries = aiDiscernMap.get(did);
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_name")) {
                                        entry.remove("ai_discern_name_id_name");
                                        entry.put("ai_discern_name_id_name", name);
                                    } else {
                                        entry.put("ai_discern_name_id_name", name);
                                    }
                                    if (entry.containsKey("ai_discern_name_id_identity")) {
                                        entry.remove("ai_discern_name_id_identity");
                                        entry.put("ai_discern_name_id_identity", remarks);
                                    } else {
                                        entry.put("ai_discern_name_id_identity", remarks);
                                    }
                                    if (entry.containsKey("ai_discern_name_id_photoFile")) {
                                        entry.remove("ai_discern_name_id_photoFile");
                                        entry.put("ai_discern_name_id_photoFile", photoFile);
                                    } else {
                                        entry.put("ai_discern_name_id_photoFile", photoFile);
                                    }
                                    if (entry.containsKey("ai_discern_name_id_audioEnable")) {
                                        entry.remove("ai_discern_name_id_audioEnable");
                                        entry.put("ai_discern_name_id_audioEnable", audioEnable);
                                    } else {
                                        entry.put("ai_discern_name_id_audioEnable", audioEnable);
                                    }
                                    if (entry.containsKey("ai_discern_name_id_audioText")) {
                                        entry.remove("ai_discern_name_id_audioText");
                                        entry.put("ai_discern_name_id_audioText", audioText);
                                    } else {
                                        entry.put("ai_discern_name_id_audioText", audioText);
                                    }
                                    if (entry.containsKey("ai_discern_name_id_audioFile")) {
                                        entry.remove("ai_discern_name_id_audioFile");
                                        entry.put("ai_discern_name_id_audioFile", url);
                                    } else {
                                        entry.put("ai_discern_name_id_audioFile", url);
                                    }
                                    // The page number is what getAiDiscernNameIdPage filters on.
                                    if (entry.containsKey("ai_discern_name_id_page")) {
                                        entry.remove("ai_discern_name_id_page");
                                        entry.put("ai_discern_name_id_page", Integer.valueOf(page));
                                    } else {
                                        entry.put("ai_discern_name_id_page", Integer.valueOf(page));
                                    }
                                    // Stops after the first match, relying on one entry per id.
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
     * Entry point for the sample list of one id; synchronized like the page loader.
     */
    public static synchronized void addAiDiscernSampleListForDeal(String did, String data) {
        dealAiDiscernSampleAll(did, data);
    }

    /**
     * Parses sampleid_sum and nameid, stores the count on the entry, then gathers each positive
     * sample id as a key with an empty value and hands that set to changeAiDiscernSampleId to
     * reconcile with the cache. A missing or non-numeric count drops the whole reply; a bad single
     * sample id is skipped.
     */
    private static void dealAiDiscernSampleAll(String did, String data) {
        try {
            int sampleSum = Integer.parseInt(AiUtils.spitData(data, "sampleid_sum"));
            String nameId = AiUtils.spitData(data, "nameid");
            if (nameId != null && !nameId.isEmpty()) {
                // The count is stored as reported, even if some sample ids below are rejected.
                addAiDiscernSampleSum(did, nameId, sampleSum);
                Map<Integer, String> sampleIds = new HashMap();
                for (int i = 0; i < sampleSum; i++) {
                    try {
                        int sampleId = Integer.parseInt(AiUtils.spitData(data, String.format(Locale.ENGLISH, "sampleid[%d]", new Object[]{Integer.valueOf(i)})));
                        // Ids of 0 or less are dropped, so slot 0 is never set from this reply;
                        // changeAiDiscernSampleId handles it separately.
                        if (sampleId > 0) {
                            sampleIds.put(Integer.valueOf(sampleId), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The map is passed on and may be modified and stored as the entry's sample map.
                changeAiDiscernSampleId(did, nameId, sampleIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the sample count on the entry for nameId, creating the entry if needed; the count is
     * stored as an Integer and replaces any earlier value.
     */
    private static void addAiDiscernSampleSum(String did, String nameId, int sampleSum) {
        if (did != null) {
            try {
                if (!did.isEmpty()) {
                    if (!(nameId == null || nameId.isEmpty())) {
                        addAiDiscernNameId(did, nameId);
                        if (aiDiscernMap.containsKey(did)) {
                            ArrayList entries = aiDiscernMap.get(did);
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_sample_sum")) {
                                        entry.remove("ai_discern_name_id_sample_sum");
                                        entry.put("ai_discern_name_id_sample_sum", Integer.valueOf(sampleSum));
                                    } else {
                                        entry.put("ai_discern_name_id_sample_sum", Integer.valueOf(sampleSum));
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
     * Reconciles the cached sample map with the set of ids just received. With a non-empty set,
     * ids not in the set are dropped, ids in both keep their cached values, new ids get empty
     * strings, slot 0 is copied over, and the set itself becomes the new sample map. With an empty
     * set, the cached map is cleared down to slot 0. Afterwards AiCheckData.deleteSampleId
     * receives the resulting map.
     */
    private static void changeAiDiscernSampleId(String did, String nameId, Map<Integer, String> samples) {
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + did + ",nameId=" + nameId + ", new map=" + samples);
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        for (int i = 0; i < entries.size(); i++) {
                            Map entry = (Map) entries.get(i);
                            String entryId = (String) entry.get("ai_discern_name_id");
                            if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                // Example: cached {0:A, 3:B, 5:C} and received {3:"", 7:""} give
                                // {0:A, 3:B, 7:""}; id 5 is gone and 7 has no value yet.
                                if (samples.size() > 0) {
                                    if (entry.containsKey("ai_discern_name_id_sample")) {
                                        Map<Integer, String> storedSamples = (Map<Integer, String>) entry.get("ai_discern_name_id_sample");
                                        // keep the stored values of samples that are still present
                                        for (Map.Entry<Integer, String> sample : storedSamples.entrySet()) {
                                            int sampleId = sample.getKey();
                                            String value = sample.getValue();
                                            if (samples.containsKey(sampleId)) {
                                                samples.put(sampleId, value);
                                            }
                                        }
                                        // sample 0 is always carried over
                                        String sampleZero = storedSamples.get(0);
                                        // If the cached map had no slot 0, get returns null and
                                        // key 0 is still added, with a null value.
                                        samples.put(0, sampleZero);
                                        entry.remove("ai_discern_name_id_sample");
                                        entry.put("ai_discern_name_id_sample", samples);
                                        LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + samples);
                                        break;
                                    }
                                    // No cached map: the received set is stored as is, with every
                                    // value empty and no slot 0.
                                    entry.put("ai_discern_name_id_sample", samples);
                                    LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + samples);
                                    break;
                                }
                                // Empty set: the cached map is emptied in place except slot 0,
                                // which is put back with a null value if it was absent. With
                                // neither a set nor a cached map, the entry is left without
                                // samples and the scan goes on.
                                if (entry.containsKey("ai_discern_name_id_sample")) {
                                    Map<Integer, String> storedSamples = (Map<Integer, String>) entry.get("ai_discern_name_id_sample");
                                    String sampleZero = storedSamples.get(0);
                                    storedSamples.clear();
                                    storedSamples.put(0, sampleZero);
                                    LogTools.debug("ai_camera_config", "(5) check\uff1adelete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + storedSamples);
                                    break;
                                }
                            }
                        }
                        // Second pass finds the entry again and reports its sample map; when it
                        // has none, AiCheckData is not called.
                        for (int i = 0; i < entries.size(); i++) {
                            Map entry = (Map) entries.get(i);
                            String entryId = (String) entry.get("ai_discern_name_id");
                            if (entryId != null && entryId.equalsIgnoreCase(nameId) && entry.containsKey("ai_discern_name_id_sample")) {
                                AiCheckData.deleteSampleId(did, nameId, (Map) entry.get("ai_discern_name_id_sample"));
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
     * Stores value in slot index of the entry's sample map, creating the entry and the map when
     * missing. A negative index or a null value is ignored, so slot 0 can be set here, unlike
     * through a sample list reply.
     */
    public static synchronized void addAiDiscernSample(String did, String nameId, int index, String value) {
        if (did != null) {
            try {
                if (!did.isEmpty()) {
                    if (!(nameId == null || nameId.isEmpty())) {
                        if (index < 0) {
                        } else if (value == null) {
                        } else {
                            addAiDiscernNameId(did, nameId);
                            if (aiDiscernMap.containsKey(did)) {
                                ArrayList entries = aiDiscernMap.get(did);
                                for (int i = 0; i < entries.size(); i++) {
                                    Map entry = (Map) entries.get(i);
                                    String entryId = (String) entry.get("ai_discern_name_id");
                                    if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                        addSample(entry, index, value);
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
     * Puts value at index, replacing any earlier value; the first call on an entry creates its
     * sample map.
     */
    private static void addSample(Map<String, Object> entry, int index, String value) throws Exception {
        if (entry.containsKey("ai_discern_name_id_sample")) {
            Map samples = (Map) entry.get("ai_discern_name_id_sample");
            Integer sampleIndex = Integer.valueOf(index);
            if (samples.containsKey(sampleIndex)) {
                samples.remove(sampleIndex);
                samples.put(sampleIndex, value);
            } else {
                samples.put(sampleIndex, value);
            }
        } else {
            Map samples = new HashMap();
            samples.put(Integer.valueOf(index), value);
            entry.put("ai_discern_name_id_sample", samples);
        }
    }

    /**
     * Sets only the name field of the entry, creating the entry if needed; a null name leaves it
     * unchanged.
     */
    private static synchronized void addAiDiscernName(String did, String nameId, String name) {
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                if (name == null) {
                    return;
                }
                try {
                    addAiDiscernNameId(did, nameId);
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        for (int i = 0; i < entries.size(); i++) {
                            Map entry = (Map) entries.get(i);
                            String entryId = (String) entry.get("ai_discern_name_id");
                            if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                if (entry.containsKey("ai_discern_name_id_name")) {
                                    entry.remove("ai_discern_name_id_name");
                                    entry.put("ai_discern_name_id_name", name);
                                } else {
                                    entry.put("ai_discern_name_id_name", name);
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
     * Sets only the identity field, which dealAiDiscernAll fills from remarks, creating the entry
     * if needed; a null identity is ignored.
     */
    private static synchronized void addAiDiscernIdentity(String did, String nameId, String identity) {
        if (!(did == null || did.isEmpty() || nameId == null || nameId.isEmpty())) {
            if (identity == null) {
                return;
            }
            try {
                addAiDiscernNameId(did, nameId);
                if (aiDiscernMap.containsKey(did)) {
                    ArrayList entries = aiDiscernMap.get(did);
                    for (int i = 0; i < entries.size(); i++) {
                        Map entry = (Map) entries.get(i);
                        String entryId = (String) entry.get("ai_discern_name_id");
                        if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                            if (entry.containsKey("ai_discern_name_id_identity")) {
                                entry.remove("ai_discern_name_id_identity");
                                entry.put("ai_discern_name_id_identity", identity);
                            } else {
                                entry.put("ai_discern_name_id_identity", identity);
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
     * Removes the entry whose id matches nameId ignoring case. Its page number and samples go with
     * it; the page count in aiDiscernPageSum stays as it is.
     */
    public static synchronized void deleteAiDiscernNameId(String did, String nameId) {
        if (!(did == null || did.isEmpty() || nameId == null || nameId.isEmpty())) {
            try {
                if (aiDiscernMap.containsKey(did)) {
                    ArrayList entries = aiDiscernMap.get(did);
                    if (checkNameId(entries, nameId)) {
                        for (int i = 0; i < entries.size(); i++) {
                            String entryId = (String) ((Map) entries.get(i)).get("ai_discern_name_id");
                            if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                // Removing inside the loop works here because the method returns
                                // right after.
                                entries.remove(i);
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
     * Removes one slot from the entry's sample map. A missing entry, map or slot does nothing, and
     * the stored sample count is not changed.
     */
    public static synchronized void deleteAiDiscernSample(String did, String nameId, int index) {
        if (!(did == null || did.isEmpty() || nameId == null || nameId.isEmpty())) {
            try {
                if (aiDiscernMap.containsKey(did)) {
                    ArrayList entries = aiDiscernMap.get(did);
                    if (checkNameId(entries, nameId)) {
                        for (int i = 0; i < entries.size(); i++) {
                            Map entry = (Map) entries.get(i);
                            String entryId = (String) entry.get("ai_discern_name_id");
                            if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                if (entry.containsKey("ai_discern_name_id_sample")) {
                                    Map samples = (Map) entry.get("ai_discern_name_id_sample");
                                    Integer sampleIndex = Integer.valueOf(index);
                                    if (samples.containsKey(sampleIndex)) {
                                        samples.remove(sampleIndex);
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
     * Returns the stored list itself, not a copy, or null when did is null, empty or unknown.
     */
    private static synchronized ArrayList<Map<String, Object>> getAiDiscernNameIdList(String did) {
        if (did != null) {
            if (!did.isEmpty()) {
                if (aiDiscernMap.containsKey(did)) {
                    return aiDiscernMap.get(did);
                }
            }
        }
        return null;
    }

    /**
     * Returns the entry map itself for nameId, or null. The loop does not stop at a match, so with
     * duplicate ids the last one would win; addAiDiscernNameId keeps ids unique.
     */
    private static synchronized Map<String, Object> getAiDiscernNameIdMap(String did, String nameId) {
        Map entry = null;
        if (did != null) {
            if (!(did.isEmpty() || nameId == null || nameId.isEmpty())) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                String entryId = (String) ((Map) entries.get(i)).get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    entry = (Map) entries.get(i);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return entry;
    }

    /**
     * Collects the ids of all entries in list order. Returns null when did is null, empty or
     * unknown or its list is empty. Otherwise returns a list without id "1", which is empty if "1"
     * was the only id.
     */
    public static synchronized ArrayList<String> getAiDiscernNameIdAll(String did) {
        ArrayList<String> nameIds = null;
        if (did != null && !did.isEmpty()) {
            try {
                if (aiDiscernMap.containsKey(did)) {
                    ArrayList entries = aiDiscernMap.get(did);
                    if (entries != null && entries.size() > 0) {
                        nameIds = new ArrayList();
                        for (int i = 0; i < entries.size(); i++) {
                            String nameId = (String) ((Map) entries.get(i)).get("ai_discern_name_id");
                            if (nameId != null && nameId.length() > 0 && !"1".equals(nameId)) {
                                nameIds.add(nameId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nameIds;
        }
        return null;
    }

    /**
     * Returns the ids of the entries loaded on that page. Pages count from 0 and must be below the
     * stored page count: with a count of 3, pages 0 to 2 are valid and page 3 gives null. It also
     * gives null when no count is stored or the key has no list, and an empty list when the page
     * has no ids. Id "1" is never returned.
     */
    public static synchronized ArrayList<String> getAiDiscernNameIdPage(String did, int page) {
        ArrayList<String> nameIds = null;
        if (did != null) {
            if (!did.isEmpty()) {
                int index = 0;
                int pageSum = 0;
                try {
                    if (aiDiscernPageSum.containsKey(did)) {
                        pageSum = aiDiscernPageSum.get(did).intValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No stored count, or a count of 0 or less, means no page was loaded.
                if (pageSum <= 0) {
                    return null;
                }
                if (page < 0) {
                    return null;
                } else if (page + 1 > pageSum) {
                    return null;
                } else {
                    try {
                        if (aiDiscernMap.containsKey(did)) {
                            ArrayList entries = aiDiscernMap.get(did);
                            if (!(entries == null || entries.size() <= 0)) {
                                nameIds = new ArrayList();
                                while (index < entries.size()) {
                                    Map entry = (Map) entries.get(index);
                                    String nameId = (String) entry.get("ai_discern_name_id");
                                    Integer entryPage = (Integer) entry.get("ai_discern_name_id_page");
                                    // Keeps an id only when its stored page equals page. Entries
                                    // created only through the sample or field setters have no
                                    // page and are never listed.
                                    if (!(nameId == null || nameId.length() <= 0 || "1".equals(nameId) || entryPage == null || entryPage.intValue() != page)) {
                                        nameIds.add(nameId);
                                    }
                                    index++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return nameIds;
    }

    /**
     * Returns the entry's name: "" when it came from a page with no name, or null when the entry
     * or the field is missing.
     */
    public static synchronized String getAiDiscernName(String did, String nameId) {
        String name = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_name")) {
                                        name = (String) entry.get("ai_discern_name_id_name");
                                    }
                                    return name;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return name;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the identity field, which dealAiDiscernAll fills from remarks, or null when the
     * entry or the field is missing.
     */
    public static synchronized String getAiDiscernIdentity(String did, String nameId) {
        String identity = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_identity")) {
                                        identity = (String) entry.get("ai_discern_name_id_identity");
                                    }
                                    return identity;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return identity;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the audioText field, or null when the entry or the field is missing.
     */
    public static synchronized String getAiDiscernAudioName(String did, String nameId) {
        String audioName = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_audioText")) {
                                        audioName = (String) entry.get("ai_discern_name_id_audioText");
                                    }
                                    return audioName;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return audioName;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the url stored under ai_discern_name_id_audioFile, read from this entry's urlJson or
     * carried over from an earlier entry of the same page; null when the entry or the field is
     * missing.
     */
    public static synchronized String getAiDiscernAudioPath(String did, String nameId) {
        String audioPath = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_audioFile")) {
                                        audioPath = (String) entry.get("ai_discern_name_id_audioFile");
                                    }
                                    return audioPath;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return audioPath;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns a new map of the entry's samples without slot 0, so changing it does not touch the
     * cache. Returns null when the entry has no sample map or an empty one. Returns an empty map
     * when slot 0 is the only key: cached {0:A} gives {}, while {0:A, 2:B} gives {2:B}.
     */
    public static synchronized Map<Integer, String> getAiDiscernSampleEffectiveMap(String did, String nameId) {
        Map<Integer, String> effectiveMap = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_sample")) {
                                        Map<Integer, String> storedSamples = (Map<Integer, String>) entry.get("ai_discern_name_id_sample");
                                        if (storedSamples != null && storedSamples.size() > 0) {
                                            effectiveMap = new HashMap();
                                            // sample 0 is left out
                                            for (Map.Entry<Integer, String> sample : storedSamples.entrySet()) {
                                                int sampleId = sample.getKey();
                                                String value = sample.getValue();
                                                if (sampleId != 0) {
                                                    effectiveMap.put(sampleId, value);
                                                }
                                            }
                                            return effectiveMap;
                                        }
                                    }
                                    return effectiveMap;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return effectiveMap;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the value in slot index, slot 0 included, or null when the entry, the map or the
     * slot is missing. A slot added by a sample list reply holds "" until a value is stored.
     */
    public static synchronized String getAiDiscernSampleSingle(String did, String nameId, int index) {
        String sample = null;
        if (did != null && !did.isEmpty()) {
            if (nameId != null && !nameId.isEmpty()) {
                try {
                    if (aiDiscernMap.containsKey(did)) {
                        ArrayList entries = aiDiscernMap.get(did);
                        if (checkNameId(entries, nameId)) {
                            for (int i = 0; i < entries.size(); i++) {
                                Map entry = (Map) entries.get(i);
                                String entryId = (String) entry.get("ai_discern_name_id");
                                if (entryId != null && entryId.equalsIgnoreCase(nameId)) {
                                    if (entry.containsKey("ai_discern_name_id_sample")) {
                                        sample = (String) ((Map) entry.get("ai_discern_name_id_sample")).get(Integer.valueOf(index));
                                    }
                                    return sample;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return sample;
            }
            return null;
        }
        return null;
    }
}
