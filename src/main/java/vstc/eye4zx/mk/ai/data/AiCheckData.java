/*
 * Reconciles a device's locally cached face data, keyed by uid, with nameIds collected at runtime.
 * Callers record each confirmed nameId with saveNameId. checkNameidAll then deletes from
 * AiLocalData every stored nameId not recorded for that uid and removes cached image files whose
 * nameId is no longer stored; clear drops a uid's record. deleteSampleId prunes one nameId's image
 * files down to the given sample ids. The record lives in one static map shared by all callers,
 * and each method prints and swallows exceptions.
 */
package vstc.eye4zx.mk.ai.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.mk.ai.Utils.AiUtils;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.utils.LogTools;

public final class AiCheckData {
    /**
     * Maps a uid to the nameIds recorded for it; a uid is absent until its first saveNameId and
     * again after clear.
     */
    private static HashMap<String, ArrayList<String>> checkNameIdList;

    static {
        //校验用
        checkNameIdList = new HashMap<>();
    }

    /**
     * A null or empty uid is ignored, and removing an unknown uid changes nothing.
     */
    public static void clear(String uid) {
        if (null==uid)
            return;
        if (uid.isEmpty())
            return;
        try {
            if (checkNameIdList.containsKey(uid)) {
                checkNameIdList.remove(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nameid to the uid's list unless an equal string is already there, so repeated saves
     * keep one entry; null or empty arguments do nothing.
     */
    public static void saveNameId(String uid, String nameid) {
        if (null==uid)
            return;
        if (uid.isEmpty())
            return;

        if (null==nameid)
            return;
        if (nameid.isEmpty())
            return;
        try {
            if (checkNameIdList.containsKey(uid)) {
                ArrayList<String> mList = checkNameIdList.get(uid);
                boolean isFind = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).equals(nameid)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    mList.add(nameid);
                }
            } else {
                ArrayList<String> mList = new ArrayList<>();
                mList.add(nameid);
                checkNameIdList.put(uid, mList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkNameidAll(String uid) {
        if (null==uid)
            return;
        if (uid.isEmpty())
            return;
        try {
            ArrayList<String> nameIds = AiLocalData.getAiDiscernNameIdAll(uid);
            if (null!=nameIds) {
                for (int i = 0; i < nameIds.size(); i++) {
                    String nameId = nameIds.get(i);
                    boolean isFind = false;
                    // A uid with no recorded list leaves isFind false, so every stored nameId is
                    // deleted. For example, stored {a,b,c} with recorded {a} deletes b and c.
                    if (checkNameIdList.containsKey(uid)) {
                        ArrayList<String> mList = checkNameIdList.get(uid);
                        for (int k = 0; k < mList.size(); k++) {
                            if (mList.get(k).equals(nameId)) {
                                isFind = true;
                                break;
                            }
                        }
                    }
                    if (!isFind) {
                        LogTools.debug("ai_camera_config", "(5) check：delete nameId did="+uid+", nameid="+nameId);
                        AiLocalData.deleteAiDiscernNameId(uid, nameId);
                    }
                }
            }
            // Must follow the deletions above, because deleteNameId re-reads the stored nameIds
            // and removes image files for any nameId no longer among them.
            deleteNameId(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteNameId(String uid) {
        if (null==uid)
            return;
        try {
            ArrayList<String> nameIds = AiLocalData.getAiDiscernNameIdAll(uid);
            String path = AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://", "");
            File file = new File(path);
            if (file.exists() == false) {
                return;
            }

            File[] imageFiles = file.listFiles();
            if (null!= imageFiles) {
                for (File imageFile : imageFiles) {
                    // The inner try means a file whose name cannot be parsed only skips that file
                    // rather than stopping the sweep.
                    try {
                        if (imageFile.isDirectory() == false) {
                            String filename = imageFile.getName();
                            String did = AiUtils.convertFilenameUid(filename);
                            String nameId = AiUtils.convertFilenameNameId(filename);
                            // files without a numeric sample id are skipped
                            Integer.parseInt( AiUtils.convertFilenameSampleId(filename));
                            // A file is deleted only when its uid part equals uid and its nameId
                            // part matches no stored nameId; other devices' files are left alone.
                            if (uid.equals(did)) {
                                boolean isFind = false;
                                for (int i=0; i<nameIds.size(); i++) {
                                    String id = nameIds.get(i);
                                    if (null!=id && id.equals(nameId)) {
                                        isFind = true;
                                        break;
                                    }
                                }
                                if (!isFind) {
                                    imageFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes cached images of one uid and nameId whose sample id is not a key of samples. For
     * example, keys {0,2} delete the file for sample 1 and keep 0 and 2. A file whose sample id
     * part is not an integer throws in parseInt and is skipped by the inner catch.
     */
    public static void deleteSampleId(String uid, String nameId, Map<Integer, String> samples) {
        if (null==uid)
            return;
        if (null==nameId)
            return;
        try {
            String path = AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://", "");
            File file = new File(path);
            if (file.exists() == false) {
                return;
            }

            File[] imageFiles = file.listFiles();
            if (null!= imageFiles) {
                for (File imageFile : imageFiles) {
                    try {
                        if (imageFile.isDirectory() == false) {
                            String filename = imageFile.getName();
                            String did = AiUtils.convertFilenameUid(filename);
                            String id = AiUtils.convertFilenameNameId(filename);
                            int sampleid = Integer.parseInt( AiUtils.convertFilenameSampleId(filename));
                            if (uid.equals(did) && nameId.equals(id)) {
                                if (!samples.containsKey(sampleid)) {
                                    imageFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
