/*
 * Keeps a process-wide set of device uids that need re-adding and announces each new one with an
 * app-local broadcast. Screens call regist to hear those broadcasts and unRegist when done; other
 * code asks isNeedReAdd and clears entries with remove.
 */
package vstc.eye4zx.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Iterator;

import vstc.eye4zx.BaseApplication;

public class AuthReAddManager {
    private HashMap<String,Object> reAddList;
    private BroadcastReceiver receiver;

    /**
     * The holder class creates the single instance on the first call to init, relying on class
     * initialization happening once.
     */
    private static class AuthReAddManagerHolder {
        private static AuthReAddManager manager = new AuthReAddManager();
    }

    public static AuthReAddManager init() {
        return AuthReAddManagerHolder.manager;
    }

    private static final String action_str = "AUTHREADDMANAGER_ACTION_STR";

    public void  add(String uid) {
        if (null == reAddList) {
            reAddList = new HashMap<>();
        }
        LogTools.debug("103set common status 1"," :"+uid);
        // A uid already present is neither stored again nor broadcast again, so listeners hear
        // about each uid once until it is removed.
        if (!reAddList.containsKey(uid)) {
            LogTools.debug("103set common status 2"," :"+uid);
            reAddList.put(uid,uid);
            // The broadcast is limited to this app's package and carries the uid under the extra
            // "uid".
            BaseApplication.getContext().sendBroadcast(new Intent().setAction(action_str)
                    .setPackage(BaseApplication.getContext().getPackageName()).putExtra("uid",uid));
        }
    }

    public boolean isNeedReAdd(String uid) {

        if (null == reAddList) {
            return false;
        } else {
            Iterator<String> iterator = reAddList.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                LogTools.debug("103set common containsKey", "uid:"+uid + " key:"+key);
            }
        }
        return reAddList.containsKey(uid);
    }

    public void remove(String uid) {
        if (null != reAddList) {
            if (reAddList.containsKey(uid))
                reAddList.remove(uid);
        }
    }

    public void regist(Activity activity, BroadcastReceiver receiver) {
        // Only the latest receiver is remembered, and unRegist unregisters that one.
        this.receiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action_str);
        activity.registerReceiver(receiver,filter);
    }

    public void unRegist(Activity activity) {
        if (null != receiver) {
            activity.unregisterReceiver(receiver);
        }
    }

}
