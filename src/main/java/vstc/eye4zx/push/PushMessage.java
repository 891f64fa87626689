package vstc.eye4zx.push;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import object.p2pipcam.bean.AlarmMessage;

/**
 * What the push receivers keep between messages: the alarms already shown (a channel may deliver
 * one twice) and the announced app update.
 */
public class PushMessage {
    public static List<PushFileMessage> mPushFileMessage = new ArrayList<>();
    private static final Set<AlarmMessage> shown = new HashSet<>();

    /** True for an alarm not seen before, which is remembered from now on. */
    public static synchronized boolean Compare(AlarmMessage message) {
        return shown.add(message);
    }

    /** Forgets the alarms seen (on sign-out). */
    public static synchronized void clearDate() {
        shown.clear();
    }

    public static void clearPushFile() {
        mPushFileMessage.clear();
    }

    public static void addPushFile(PushFileMessage file) {
        mPushFileMessage.add(file);
    }
}
