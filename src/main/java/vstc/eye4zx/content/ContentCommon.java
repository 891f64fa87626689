package vstc.eye4zx.content;

import android.os.Environment;

/**
 * Shared paths and values: where snapshots, device covers, temporary pictures and learned remotes
 * are kept, the old web API's base address, the camera library's start string, the screen width
 * and the digital zoom steps of the live view.
 */
public class ContentCommon {
    public static final String BASE_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eye4/";
    /** Snapshots by device ID ("<did>.jpg"). */
    public static final String BASE_SDCARD_IMAGES = BASE_SDCARD + "images/";
    /** Device cover pictures by device ID. */
    public static final String BASE_SDCARD_IMAGESIPM = BASE_SDCARD + "ipm/";
    public static final String BASE_SDCARD_IMAGE_PATH = "file://" + BASE_SDCARD_IMAGES;
    public static final String BASE_SDCARD_TEMP = BASE_SDCARD + "temp/";
    /** Learned infrared remotes, "<name>.txt". */
    public static final String Remotename = BASE_SDCARD + "remote/";
    /** Old web API; WebData sends it to port 808 of its host. */
    public static final String ConnectionURLNew = "https://api.vendor.example";
    /** Start string of the camera library (NativeCaller.PPPPInitialOther). */
    public static final String initString = "p2p";
    /** Screen width, set by the camera list. */
    public static int width;

    public enum CHOICE_MULTIPLE {
        no, fourMul, fiveMul, tenMul, eighteenMul, thirtyMul
    }
}
