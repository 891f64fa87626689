package vstc.eye4zx.net.okhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * State that screens share: whether the SD-card state is to be handled, the bottom tab flag and
 * the uids of the cameras that are the user's own.
 */
public class FinalConstants {
    public static boolean doSdFlag = false;
    public static boolean radiogroupFlag = false;
    public static List<String> personUidLists = new ArrayList<String>();
}
