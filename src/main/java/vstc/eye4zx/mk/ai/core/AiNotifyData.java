/*
 * Keeps, for each camera id, the requests that have been sent and not yet answered. An answer is
 * matched to its request by command, and the request's password and image paths are read back from
 * it. All methods run under the class lock, and addRequest replaces any earlier request with the
 * same command.
 */
package vstc.eye4zx.mk.ai.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The AI requests waiting for the camera's answer, per camera; one request per command. */
public final class AiNotifyData {
    private static final Map<String, ArrayList<AiRequest>> requests = new HashMap<>();

    static synchronized void addRequest(String did, AiRequest request) {
        removeRequest(did, request.cmd);
        ArrayList<AiRequest> list = requests.get(did);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(did, list);
        }
        list.add(request);
    }

    /** A copy, so callers may go through it while requests are removed. */
    static synchronized ArrayList<AiRequest> getRequests(String did) {
        ArrayList<AiRequest> list = requests.get(did);
        return list == null ? new ArrayList<AiRequest>() : new ArrayList<>(list);
    }

    public static synchronized void removeRequest(String did, AiConfig.AI_CMD cmd) {
        ArrayList<AiRequest> list = requests.get(did);
        // Walks backward so that removing an item doesn't skip the next one. A camera with no list
        // is left as it is.
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            if (list.get(i).cmd == cmd) {
                list.remove(i);
            }
        }
    }

    public static synchronized void clearRequest(String did) {
        requests.remove(did);
    }

    /**
     * Not synchronized itself: its callers hold the class lock, and it walks a copy taken from
     * getRequests.
     */
    private static AiRequest find(String did, AiConfig.AI_CMD cmd) {
        for (AiRequest request : getRequests(did)) {
            if (request.cmd == cmd) {
                return request;
            }
        }
        return null;
    }

    static synchronized String getRequestPathPhoto(String did, AiConfig.AI_CMD cmd) {
        AiRequest request = find(did, cmd);
        // Returns null when no request for the command is waiting.
        return request == null ? null : request.pathImage;
    }

    static synchronized String getRequestPathSample(String did, AiConfig.AI_CMD cmd) {
        AiRequest request = find(did, cmd);
        return request == null ? null : request.pathImageSample;
    }

    static synchronized String getRequestPwd(String did, AiConfig.AI_CMD cmd) {
        AiRequest request = find(did, cmd);
        return request == null ? null : request.pwd;
    }
}
