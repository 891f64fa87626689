/*
 * Gets a displayable picture location for a message-center record, checking a database-backed
 * key/path store before going to the network. display returns a web address held in tfcard
 * straight away and rejects records with no tfcard and no fileid. Otherwise it picks a lookup key
 * and asks D1MemoryCache for a stored path. On a miss, loadFromNet fetches through PicIoIns and
 * saves the result under that same key, so a later display hits the store. Store hits, network
 * results and most failures are posted to the main thread through ThreadUtils.
 */
package vstc.eye4zx.utils.msg;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.util.List;

import vstc.eye4zx.adapter.RecentlyLogAdapter;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class D1ImageLoader {
    /**
     * All state is static, so every caller shares the first context passed and the same cache and
     * database helper.
     */
    private static Context mContext;
    private static D1MemoryCache cache;
    private Error error;
    private static D1ImageLoader ins;
    private static XdbUtils xdbUtils;
    private static List<String> list;

    /**
     * Lazily creates the single instance with double-checked locking on D1MemoryCache.class. Only
     * the context from the first call is kept; later contexts are ignored.
     */
    public static D1ImageLoader getInstance(Context context) {
        if (ins == null) {
            synchronized (D1MemoryCache.class) {
                if (ins == null) {
                    mContext = context;
                    ins = new D1ImageLoader(mContext);
                    cache = D1MemoryCache.getInstance();
                    xdbUtils = XdbUtils.getDbUtils(mContext);
                }
            }
        }
        return ins;
    }

    private D1ImageLoader(Context mContext) {
        D1ImageLoader.mContext = mContext;
        cache = D1MemoryCache.getInstance();
        xdbUtils = XdbUtils.getDbUtils(mContext);
    }

    public void display(MsgCenterDeatilsBean bean, ImageView iv, RxCallBack<String> listenner) {
        LogTools.print(bean.toString());
        if (bean.getTfcard().contains("http://")) {
            listenner.onSuccess(bean.getTfcard().replace("db1Pic***", ""));
            return;
        } else if ((bean.getTfcard().equals("0") && bean.getFileid().equals("0")) || (bean.getTfcard().equals("") && bean
                .getFileid().equals(""))) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listenner.onFailed(0, "");
                }
            });
            return;
        }
        String key = bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "");

        // Records with type "10" and dz "20" are keyed by fileid; loadFromNet saves them under
        // fileid too, so lookup and save use the same key.
        if (bean.getType().equals("10") && bean.getDz().equals("20")) {
            key = bean.getFileid();
        }
        // The store answers synchronously on the calling thread, and a null path means no entry,
        // which triggers a network fetch.
        cache.getFilePathFromMemoryCache(xdbUtils, key, new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String data) {
                if (data == null) {
                    loadFromNet(bean, listenner);
                } else {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses the fetcher with the same type/dz test as display. On success it stores the returned
     * string under the key display looks up, then posts it to the main thread. On failure it posts
     * onFailed(0, "") whatever code and message came back.
     */
    private void loadFromNet(MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        if (bean.getDz().equals("20") && bean.getType().equals("10")) {
            PicIoIns.getD005Pic(bean, new RxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    String targetId = bean.getFileid();
                    cache.addBitmapToMemoryCache(xdbUtils, targetId, t);
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(t);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onFailed(0, "");
                        }
                    });
                }
            });
        } else {
            PicIoIns.getD1Pic(bean, new RxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    String targetId = bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "");
                    cache.addBitmapToMemoryCache(xdbUtils, targetId, t);
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(t);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onFailed(0, "");
                        }
                    });
                }
            });
        }

    }

    /**
     * Synchronous lookup that returns the stored path for key, or an empty string when none
     * exists.
     */
    public String getPic(String key) {
        return cache.getPic(xdbUtils, key);
    }

    /**
     * True when Build.MODEL contains any listed model string. contains is case-sensitive, so the
     * lower-case and upper-case spellings of one entry are matched separately.
     */
    public static boolean isHuaWei() {
        return (Build.MODEL.contains("VKY-AL00") || Build.MODEL.contains("BKL-AL20") || Build.MODEL.contains(
                "TRT-AL00A") || Build.MODEL.contains("BLN-AL10") || Build.MODEL.contains("DLI-AL10") || Build.MODEL
                .contains("TRT-TL10") || Build.MODEL.contains("duk-al20") || Build.MODEL.contains("DUK-AL20") || Build
                .MODEL.contains("H60-L12") || Build.MODEL.contains("WAS-AL00"));
    }

    public interface LoadCall {
        void ok();

        void error();
    }
}
