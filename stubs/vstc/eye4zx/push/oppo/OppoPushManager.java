// Stand-in for the app's OPPO push channel: the OPPO push SDK (not served by a registry) and the
// app's wrapper of it are not here, and no OPPO push service can be reached, so registering gives
// no register id and no token is uploaded.
package vstc.eye4zx.push.oppo;

import vstc.eye4zx.utils.LogTools;

public class OppoPushManager {
    private static final OppoPushManager instance = new OppoPushManager();

    public static OppoPushManager l() {
        return instance;
    }

    public void pushToken() {
        LogTools.debug("push", "OPPO push: no OPPO push service here, no token to upload");
    }
}
