/*
 * Stores and looks up picture file paths keyed by record id, using D1PicDbBean rows written
 * through XdbUtils rather than an in-memory map. The single, lazily created instance holds no
 * state of its own, so callers pass the database helper on every call.
 */
package vstc.eye4zx.utils.msg;

import vstc.eye4zx.adapter.RecentlyLogAdapter;
import vstc.eye4zx.bean.db.D1PicDbBean;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class D1MemoryCache {
    private static D1MemoryCache instance;

    private D1MemoryCache() {
    }

    public static D1MemoryCache getInstance() {
        if (instance == null) {
            synchronized (D1MemoryCache.class) {
                if (instance == null) {
                    instance = new D1MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Strips the Db1Pic prefix from the key before saving. The lookups below do not strip it, so
     * callers must look up with the already-stripped key.
     */
    public void addBitmapToMemoryCache(XdbUtils xdbUtils, String key, String filepath) {
        xdbUtils.saveOrUpdate(new D1PicDbBean(key.replace(RecentlyLogAdapter.Db1Pic, ""), filepath));

    }

    /**
     * Calls the listener synchronously with the stored path, or with null when no row has that
     * Key.
     */
    public void getFilePathFromMemoryCache(XdbUtils xdbUtils, String key, RxOnFinishListenner<String> listenner) {
        D1PicDbBean singleBean = xdbUtils.findSingleBean(D1PicDbBean.class, "Key", key);
        if (singleBean == null) {
            listenner.onFinish(null);
        } else {
            listenner.onFinish(singleBean.getValue());
        }
    }

    public String getPic(XdbUtils xdbUtils, String key) {
        D1PicDbBean singleBean = xdbUtils.findSingleBean(D1PicDbBean.class, "Key", key);
        if (singleBean != null) {
            return singleBean.getValue();
        }
        return "";
    }
}
