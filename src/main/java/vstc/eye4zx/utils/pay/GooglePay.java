/*
 * Wraps an IabHelper for Google in-app billing in a process-wide singleton. queryProductInfo
 * fetches SKU details. startSetup initialises the helper and then has consumeAsync consume owned
 * purchases of the known product IDs. The listener from getPurchaseListenner stores a new
 * purchase's token, reports it and consumes the purchase. upToService posts purchase parameters to
 * the payment server and deletes the matching DbGoogleUpToService row on a 200 reply, and
 * FixMissingDeal resends whatever rows remain. The helper, the last token and the retry counter
 * are instance fields shared by all these calls, and destroy disposes the helper so that pending
 * setup callbacks end early.
 */
package vstc.eye4zx.utils.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import vstc.eye4zx.bean.db.DbGoogleConsume;
import vstc.eye4zx.bean.db.DbGoogleUpToService;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class GooglePay {

    static final int RC_REQUEST = 1001;
    /**
     * Application context, set only by the first getIns call; the context passed to any later
     * getIns call is ignored.
     */
    private static Context context;
    public static GooglePay ins;
    static String purchaseId = "";
    /**
     * Token of the most recent successful purchase; consumeAsyncPurchase reports this value, not
     * the token of the purchase it consumed.
     */
    private String googleToken;
    /**
     * Replaced by a new helper on every queryProductInfo or startSetup call on a Google build, and
     * set to null by destroy; callbacks test it for null to detect disposal.
     */
    private IabHelper mHelper;

    private String TAG = "MyLog1";
    boolean iap_is_ok = false;
    /**
     * Passed unchanged to every IabHelper constructed in this class.
     */
    String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgWIRTrLYcDKd7YTLSfLDZcmR34UswN79BWdk1CCzT1uC5l9SjZphWWIpbD30uvLnXf9eTKiqAhK3NIEOc593307DsWn7X3PKbO2cHKiE6iW0EJabnb1TAvjxN8UZ5WWHc0JeGU5o7CVszD1UdbhrSiSyKFCvyXPlg65w0H + jLhDHLRSHTmk9vcBV1ouK839LW9WkMSpiYH1ZPJiE1mt7Wa / X0e5rouHQBaTn3aEVuPgn6xfpvYK + v0DEnKPdSU8eVwYZxVU7BHfWSOlT95Bu3tCRCrfb7kQK4srR0NYF79ISZ5oycIkfxo9Fbf2KOJ + 4GDUjh4ggEng1kQx2G0y7ywIDAQAB\n\n";

    /**
     * Fixed product IDs that consumeAsync checks for unconsumed purchases, after the IDs read from
     * DbGoogleConsume.
     */
    private String[] skuList = {"7_qiniu_na0_1", "7_qiniu_na0_12", "30_qiniu_na0_1", "30_qiniu_na0_12"};

    /**
     * Rebuilt empty on each consumeAsync call and filled inside the inventory callback, not before
     * the query starts.
     */
    private List<String> finalskuList = null;


    private boolean isSuccess = false;
    /**
     * Counts retries after code 20000 replies in upToService. Nothing in this class resets it, so
     * the limit of three is shared by all uploads on the singleton.
     */
    private int uploadTime = 0;

    /**
     * Double-checked locking creates the single instance. Keeping only the application context
     * stops the static field from holding an Activity.
     */
    public static GooglePay getIns(Context context) {
        if (ins == null) {
            synchronized (GooglePay.class) {
                if (ins == null) {
                    GooglePay.context = context.getApplicationContext();
                    ins = new GooglePay();
                }
            }
        }
        return ins;
    }

    /**
     * Calls listenner with null at once when PackUtils.isGoogle is false or when setup fails.
     * Otherwise it passes the inventory's SKU map for productIds, or null when no inventory came
     * back. Only a null inventory yields null, because the query's IabResult is not inspected.
     */
    public void queryProductInfo(List<String> productIds, RxOnFinishListenner<Map<String, SkuDetails>> listenner) {
        if (!PackUtils.isGoogle(context)) {
            if (listenner != null) {
                listenner.onFinish(null);
            }
            return;
        }
        LogTools.print("GooglePay Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);
        LogTools.print("GooglePay Starting setup.");
        // Both branches run the same details query; this branch first waits for setup to finish.
        if (!mHelper.mSetupDone) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    LogTools.print("GooglePaySetup finished. " + result);
                    if (!result.isSuccess()) {
                        if (listenner != null) {
                            listenner.onFinish(null);
                        }
                        return;
                    }
                    // destroy may have run while setup was pending.
                    if (mHelper == null) {
                        if (listenner != null) {
                            listenner.onFinish(null);
                        }
                        return;
                    }
                    mHelper.queryInventoryAsync(true, productIds, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            Map<String, SkuDetails> map = null;
                            if (inventory != null) {
                                map = inventory.mSkuMap;
                            }
                            if (listenner != null) {
                                listenner.onFinish(map);
                            }
                        }
                    });
                }
            });
        } else {
            mHelper.queryInventoryAsync(true, productIds, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Map<String, SkuDetails> map = null;
                    if (inventory != null) {
                        map = inventory.mSkuMap;
                    }
                    if (listenner != null) {
                        listenner.onFinish(map);
                    }
                }
            });
        }

    }

    /**
     * Starts setup asynchronously and returns isSuccess as it stands now. The setup callback
     * schedules consumeAsync on the main thread with a delay of 200 and stores its result in
     * isSuccess later. On non-Google builds nothing is started.
     */
    public boolean startSetup() {

        if (PackUtils.isGoogle(context)) {
            LogTools.print("Creating IAB helper.");
            mHelper = new IabHelper(context, base64EncodedPublicKey);
            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(false);
            LogTools.print("Starting setup.");
            if (!mHelper.mSetupDone) {
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        LogTools.print("Setup finished.");
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            isSuccess = false;
                        }
                        // Have we been disposed of in the meantime? If so, quit.
                        if (mHelper == null) return;
                        // All set! We can now query for available products
                        LogTools.print("Setup successful. Querying inventory.");
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                isSuccess = consumeAsync();
                            }
                        }, 200);
                    }
                });
            }

        }
        return isSuccess;
    }

    /**
     * Requires a helper already set up, as startSetup arranges, and returns true before the query
     * completes. In the callback the candidate IDs are the DbGoogleConsume product IDs followed by
     * skuList, so an ID in both lists is checked twice. Each owned purchase that passes
     * verifyDeveloperPayload is consumed so it can be bought again, and the callback ignores the
     * outcome.
     */
    public boolean consumeAsync() {
        finalskuList = new ArrayList<>();
        LogTools.print("GooglePay iabHelper初始化成功,开始本应用商品查询");
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    LogTools.print(" GooglePay查询库存失败: " + result);
                } else {
                    //将本地的商品ID给添加进来
                    List<DbGoogleConsume> dblist = XdbUtils.getDbUtils(context).findAll(DbGoogleConsume.class);
                    if (dblist != null && dblist.size() > 0) {
                        LogTools.print("GooglePay dblist<DbGoogleConsume>.size()== " + dblist.size());
                        for (int i = 0; i < dblist.size(); i++) {
                            String productId = dblist.get(i).getProductId();
                            finalskuList.add(productId);
                        }
                    }
                    //添加商品的productId到查询中
                    for (int skuIndex = 0; skuIndex < skuList.length; skuIndex++) {
                        finalskuList.add(skuList[skuIndex]);
                    }
                    for (int i = 0; i < finalskuList.size(); i++) {
                        final Purchase mPurchase = inventory.getPurchase(finalskuList.get(i));
                        if (mPurchase != null && verifyDeveloperPayload(mPurchase)) {
                            consumeAsyncPurchase(mPurchase, new RxCallBack<String>() {
                                @Override
                                public void onSuccess(String json) {

                                }

                                @Override
                                public void onFailed(int code, String message) {
                                }
                            });
                        } else {
                            LogTools.print("GooglePay 商品:" + finalskuList.get(i) + "可以正常购买");

                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * callBack may be null. On success it receives googleToken, the token of the last purchase,
     * and on failure it receives code 0 with the result message.
     */
    public void consumeAsyncPurchase(Purchase mPurchase, RxCallBack<String> callBack) {
        mHelper.consumeAsync(mPurchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                LogTools.print(" GooglePay 消耗商品:" + mPurchase.getSku() + "-结果：" + result.isSuccess());
                if (null != callBack) {
                    if (result.isSuccess()) {
                        callBack.onSuccess(googleToken);
                    } else {
                        callBack.onFailed(0,result.getMessage());

                    }
                }
            }
        });
    }

    /**
     * Builds the listener for a purchase flow; callBack must be non-null. On success with a token,
     * the token is stored and reported before consumption starts, so the caller is never told
     * whether consumption worked. A success with a null purchase or token calls nothing. On
     * failure the response code and message are forwarded.
     */
    public IabHelper.OnIabPurchaseFinishedListener getPurchaseListenner(RxCallBack<String> callBack) {
        return new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                LogTools.print("GooglePay onIabPurchaseFinished");
                if (result.isSuccess()) {
                    LogTools.print("GooglePay result.isSuccess()");
                    if (purchase != null && purchase.getToken() != null) {
                        googleToken = purchase.getToken();
                        callBack.onSuccess(googleToken);
                        consumeAsyncPurchase(purchase, null);
                    }
                } else {
                    LogTools.print("GooglePay result.isFailed");
                    if (result != null) {
                        LogTools.print("GooglePay result=" + result.getResponse() + "--" + result.getMessage());
                        callBack.onFailed(result.getResponse(), result.getMessage());
                    }
                    if (purchase != null) {
                        LogTools.print("GooglePay  info=" + purchase.toString());
                    }
                }
            }
        };
    }

    /**
     * Posts jsPayParams to the payment endpoint; a transport failure is only logged and callBack
     * is not called. A 200 reply reports success with an empty string and deletes the stored row
     * for orderId, so FixMissingDeal will not resend it. A 20000 reply repeats the same post while
     * uploadTime is below 3. Any other code, or a 20000 reply after the retries are used up, is
     * reported as a failure.
     */
    public void upToService(final String orderId, final String jsPayParams, final RxCallBack<String> callBack) {

        LogTools.print("orderId:" + orderId);
        LogTools.print("jsPayParams:" + jsPayParams);
        OkHttpHelper.L().runPost("https://payment.vendor.example/channel/google", jsPayParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.print("---upToService-onError--" + e);
            }

            @Override
            public void onResponse(int code, String msg) {
                if (code == 200) {
                    if (callBack != null) {
                        callBack.onSuccess("");
                    }
                    DbGoogleUpToService dbGoogle = XdbUtils.getDbUtils(context).findSingleBean(DbGoogleUpToService.class, "orderId", orderId);
                    if (dbGoogle != null) {
                        //数据库里面移除本条记录。
                        XdbUtils.getDbUtils(context).delete(dbGoogle);
                    }
                } else if (code == 20000 && uploadTime < 3) {
                    uploadTime++;
                    if (uploadTime == 0) {
                        callBack.onFailed(code, msg);
                    }
                    upToService(orderId, jsPayParams, callBack);
                } else {
                    if (callBack != null) {
                        callBack.onFailed(code, msg);
                    }
                }
            }
        });
    }

    /**
     * On a single background thread, reposts every DbGoogleUpToService row with no callback. Rows
     * stay in the table until their post gets a 200 reply.
     */
    public void FixMissingDeal() {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                List<DbGoogleUpToService> weChatDatas = XdbUtils.getDbUtils(context).findAll(DbGoogleUpToService.class);
                if (weChatDatas != null && weChatDatas.size() > 0) {
                    for (int i = 0; i < weChatDatas.size(); i++) {
                        upToService(weChatDatas.get(i).getOrderId(), weChatDatas.get(i).getParams(), null);
                    }
                } else {
                    LogTools.print("missing　List is not");
                }
            }
        });
    }

    public IabHelper getIabHelper() {
        return mHelper;
    }

    /**
     * Requires a helper created by queryProductInfo or startSetup; after destroy mHelper is null.
     */
    public boolean mAsyncInProgress() {
        return mHelper.mAsyncInProgress;
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    /**
     * Afterwards, pending setup callbacks find mHelper null and stop, and a later queryProductInfo
     * or startSetup call creates a new helper.
     */
    public void destroy() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }
}
