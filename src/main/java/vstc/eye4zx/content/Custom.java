package vstc.eye4zx.content;

/**
 * The app's build-time settings: version, OEM id, log switches, the update and device-detail web
 * addresses, and each device-ID prefix with the P2P server string that the camera library is
 * started with for it.
 */
public class Custom {
    /** Version name, filled in at start from the package info. */
    public static String Appversion = "";
    /** OEM id sent with sign-in and push registration. */
    public static String oemid = "OEM";
    /** The app updates itself (no store): the store-only steps such as the push token save are skipped. */
    public static boolean isAppAutoUpdata = false;
    public static boolean showLog = true;
    /** Native library log switch. */
    public static boolean jniLog = false;
    /** Watch the main thread for ANRs. */
    public static boolean IS_RNA_WATCH = false;
    /** Log file name under external storage. */
    public static String EyeLoginfo = "eye4log.txt";
    /** Preference key: the first sign-in has switched the locale to English. */
    public static String firstUID = "firstUID";

    public static String apkupdate = "https://api.vendor.example/app/android/update";
    public static String DeveceDetails = "https://api.vendor.example/device/special";
    /** Alarm push server that cameras are told to report to. */
    public static String pushservice = "push-api.example";

    /** Device-ID prefixes and the P2P server string of each. */
    public static String vsta = "vsta";
    public static String elso = "elso";
    public static String pisr = "pisr";
    public static String p2pservice = "p2p";
    public static String vstaservice = "p2p-vsta";
    public static String elsoservice = "p2p-elso";
    public static String elsaservice = "p2p-elsa";
    public static String pisrservice = "p2p-pisr";
    public static String russservice = "p2p-russ";
    public static String rossservice = "p2p-ross";
    public static String vstdservice = "p2p-vstd";
    public static String vsteservice = "p2p-vste";
    public static String vstfservice = "p2p-vstf";
    public static String vstgservice = "p2p-vstg";
    public static String vsthservice = "p2p-vsth";
    public static String vstjservice = "p2p-vstj";
    public static String vstkservice = "p2p-vstk";
    public static String vstlservice = "p2p-vstl";
    public static String vstmservice = "p2p-vstm";
    public static String vstnservice = "p2p-vstn";
    public static String vstpservice = "p2p-vstp";
}
