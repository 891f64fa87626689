/*
 * Keeps two process-wide static lists of NVS devices, each identified by its UID: `nvslist` and
 * `dbnvslist`. Every add method first scans its list with a linear `equals` comparison on UIDs and
 * appends only when no match is found. So each list holds at most one entry per UID as long as
 * entries come in through these methods. Lookups and deletion use the same scan.
 * `startPPPPConnetion` walks `dbnvslist` and asks `DisplayStatusUtil` to start a connection for
 * every stored UID.
 */
package object.p2pipcam.data;

import android.content.Context;

import java.util.ArrayList;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.utils.DisplayStatusUtil;
import object.p2pipcam.utils.LogTools;

/**
 * NVS设备数据
 */
public class LocalNVSData {
    public static String TAG = "LocalNVSData";
    /**
     * Filled only through `addNVS`, which skips a device whose UID is already present.
     */
    public static ArrayList<NVSdevice> nvslist = new ArrayList<NVSdevice>();
    /**
     * Written by `addWebNewNVSToDbNVS`, `adddbNVS` and `deleteDbNVS`; read by the three UID
     * lookups and by `startPPPPConnetion`.
     */
    public static ArrayList<NVSdevice> dbnvslist = new ArrayList<NVSdevice>();

    /**
     * Compares the UID of each stored entry against `nvs.getUid()` and stops at the first match;
     * an empty list gives false.
     */
    public static boolean isHavedbNVS(NVSdevice nvs) {
        boolean isHave = false;
        int size = dbnvslist.size();
        String nvsid = nvs.getUid();
        for (int i = 0; i < size; i++) {
            NVSdevice mynvs = dbnvslist.get(i);
            String mynvsuid = mynvs.getUid();
            if (mynvsuid.equals(nvsid)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * Stores the given object itself, not a new device. A second device with an already stored UID
     * is dropped without any signal to the caller.
     */
    public static void addWebNewNVSToDbNVS(NVSdevice nvs) {
        String uid = nvs.getUid();
        boolean b = LocalNVSData.isHaveNvsByUID(uid);
        if (b == false) {
            LocalNVSData.dbnvslist.add(nvs);
        }
    }

    /**
     * Builds a bare `NVSdevice` with only its UID set, for callers that know nothing but the UID.
     */
    public static void adddbNVS(String nvsuid) {

        boolean b = LocalNVSData.isHaveNvsByUID(nvsuid);
        if (b == false) {
            NVSdevice n = new NVSdevice();
            n.setUid(nvsuid);
            LocalNVSData.dbnvslist.add(n);
        }

    }

    /**
     * Same scan as `isHavedbNVS` and `isNVs`, but it takes the UID string directly.
     */
    public static boolean isHaveNvsByUID(String nvsuid) {
        boolean isHave = false;
        String uid = nvsuid;

        int size = dbnvslist.size();
        for (int i = 0; i < size; i++) {

            NVSdevice nvs = dbnvslist.get(i);

            String myuid = nvs.getUid();
            if (myuid.equals(uid)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * Targets `nvslist`, unlike the other add methods, which all target `dbnvslist`.
     */
    public static void addNVS(NVSdevice nvs) {
        boolean b = LocalNVSData.isHaveNVS(nvs);
        if (b == false) {
            nvslist.add(nvs);
        }
    }

    public static boolean isHaveNVS(NVSdevice nvs) {
        boolean isHave = false;
        int size = nvslist.size();
        String nvsid = nvs.getUid();
        for (int i = 0; i < size; i++) {
            NVSdevice mynvs = nvslist.get(i);
            String mynvsuid = mynvs.getUid();
            if (mynvsuid.equals(nvsid)) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }
    /**
     * The `break` after `remove(i)` matters: removal shifts later items down and leaves the cached
     * `size` one too large. Only the first entry with the UID is removed, and false is returned
     * when none matches.
     */
    public static boolean deleteDbNVS(String uid) {
        boolean isOk = false;
        int size = dbnvslist.size();
        for (int i = 0; i < size; i++) {
            NVSdevice mynvs = dbnvslist.get(i);
            String mynvsuid = mynvs.getUid();
            if (mynvsuid.equals(uid)) {
                dbnvslist.remove(i);
                isOk = true;
                break;
            }
        }
        return isOk;
    }
    /**
     * Starts one connection per UID in list order, passing an empty string as the second argument
     * each time.
     */
    public static void startPPPPConnetion(Context context) {

        int size = dbnvslist.size();
        for (int i = 0; i < size; i++) {
            NVSdevice mynvs = dbnvslist.get(i);
            String mynvsuid = mynvs.getUid();
            LogTools.LogWe("startPPPPConnetion:" + mynvsuid);
            DisplayStatusUtil.startpppExt(mynvsuid, "", context);

        }
    }
    /**
     * Gives the same answer as `isHaveNvsByUID` for the same UID.
     */
    public static boolean isNVs(String uid){
        boolean isOk=false;
        int size = dbnvslist.size();
        for (int i = 0; i < size; i++) {
            NVSdevice mynvs = dbnvslist.get(i);
            String mynvsuid = mynvs.getUid();
            if (mynvsuid.equals(uid)) {
                isOk=true;
                break;
            }
        }
        return isOk;
    }
}
