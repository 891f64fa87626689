/*
 * Registers the device's push token with a server and decides whether an incoming push message
 * should show an alert. commitPushToken reads a push type from StrategyConfig and refills the
 * shared pushMap list with CommonPush entries: type 3 alone, or type 0 either alone or with type 1
 * or 2. It hands each entry to a PushRunable on a four-thread pool. Each worker loops: it fetches
 * or reuses a token, posts it, blocks until the HTTP callback wakes it, and sleeps 2 s. It ends
 * once its entry is marked committed or its retry count runs out. stopThreadPool interrupts the
 * workers and drops the pool, so the next commit builds a new one. choiceShow and
 * choiceShowGorGoogle map a message's group type, dz code and device type to a show or hide
 * answer, and the checkRunStatus result picks which rule set applies.
 */
package vstc.eye4zx.push.console;

import android.content.Context;

import com.common.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.BSplashActivity;
import vstc.eye4zx.activity.BStartActivity;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.configuration.ConfigurationManager;
import vstc.eye4zx.push.configuration.ConfigurationPara;
import vstc.eye4zx.push.data.PushTools;
import vstc.eye4zx.push.oppo.OppoPushManager;
import vstc.eye4zx.push.strategy.StrategyConfig;
import vstc.eye4zx.push.strategy.StrategyPara;
import vstc.eye4zx.push.vivo.VivoPushManager;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/**
 * Process-wide singleton that holds the push entries of the latest commit and the worker pool that
 * submits their tokens; commitPushToken and stopThreadPool may be called repeatedly and in either
 * order.
 */
@com.mob.mobapm.instrumentation.MobInstrumented
public class PushConsoleManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to threads that read it outside the synchronized block.
     */
    private volatile static PushConsoleManager instance = null;
    /**
     * Both strategy fields are replaced on every commitPushToken call; mStrategyPara.pushType
     * decides which CommonPush entries are built.
     */
    private StrategyConfig mStrategyConfig;
    private StrategyPara mStrategyPara;

    /**
     * Public and mutable: cleared and refilled by each commitPushToken, so it only ever lists the
     * entries of the most recent commit.
     */
    public List<CommonPush> pushMap;

    /**
     * Null until newFixThreadPool creates it and null again after stopThreadPool, which lets the
     * next commit start a fresh pool.
     */
    private ExecutorService fixedThreadPool;

    /**
     * Base address for locateCityName; the IP string is appended directly to it.
     */
    private final String sGetAddrUrl = "http://ip-api.com/json/";

    /**
     * The only constructor is private and is only called from getInstance, so at most one instance
     * exists.
     */
    private PushConsoleManager() {
        pushMap = new ArrayList<>();
        newFixThreadPool();
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an object.
     */
    public static PushConsoleManager getInstance() {
        if (instance == null) {
            synchronized (PushConsoleManager.class) {
                if (instance == null)
                    instance = new PushConsoleManager();
            }
        }
        return instance;
    }

    /**
     * userid is stamped on every entry before its worker starts, because the worker reads it when
     * building request parameters. Workers from an earlier call keep their own CommonPush objects,
     * since clearing the list does not reach the running runnables.
     */
    public void commitPushToken(Context context, String userid) {
        LogTools.debug("push", "Console pushMap size=" + (pushMap != null ? pushMap.size() : "null") + ", fixedThreadPool=" + fixedThreadPool);

        // pushMap is public, so outside code may have set it to null; it is rebuilt before use.
        if (pushMap == null) {
            pushMap = new ArrayList<>();
        }

        // Recreates the pool if stopThreadPool cleared it; an existing pool is reused as is.
        newFixThreadPool();

        mStrategyConfig = new StrategyConfig();
        mStrategyPara = mStrategyConfig.initStrategy(context);

        LogTools.debug("push","Console pushType=" + mStrategyPara.pushType);

        // getInstance() returns this same object, so this empties pushMap before it is refilled
        // and a second call does not add duplicate entries.
        if (getInstance().pushMap != null && getInstance().pushMap.size() > 0) {
            LogTools.debug("push", "Console pushMap is clear!!!");
            getInstance().pushMap.clear();
        }

        // Type 3 gets a single entry. Types 1 and 2 get their own entry plus a type 0 entry. Types
        // 8 and 7 get no entry of their own, and any other value adds only the type 0 entry.
        if (mStrategyPara.pushType == 3) {
            pushMap.add(new CommonPush(3));
        } else {
            if (mStrategyPara.pushType == 1) {
                pushMap.add(new CommonPush(1));
            } else if (mStrategyPara.pushType == 2) {
                pushMap.add(new CommonPush(2));
            } else if (mStrategyPara.pushType == 8) {
                // For types 8 and 7 the token is handed off to VivoPushManager or OppoPushManager
                // directly, outside the pool, and only the type 0 worker runs here.
                VivoPushManager.getInstance().pushToken();
            } else if (mStrategyPara.pushType == 7) {
                OppoPushManager.l().pushToken();
            }
            pushMap.add(new CommonPush(0));
        }

        for (CommonPush mCommonPush : pushMap) {
            mCommonPush.setUserid(userid);
            // If the pool could not be created, the entries are still built and configured but no
            // worker submits their tokens.
            if (fixedThreadPool != null)
                fixedThreadPool.execute(new PushRunable(mCommonPush));
        }
    }

    /**
     * Creates the pool only when the field is null; an exception leaves the field null, which
     * commitPushToken tolerates. Four threads are enough for the at most two entries a single
     * commit adds.
     */
    private void newFixThreadPool() {
        if (fixedThreadPool == null) {
            try {
                fixedThreadPool = Executors.newFixedThreadPool(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void exitPush() {
        stopThreadPool();
    }

    private void checkThread() {
        for (CommonPush ppp : pushMap) {
            if (!ppp.getCommitStatus()) {
                break;
            }
        }
    }

    /**
     * shutdownNow interrupts running workers. A worker blocked in onPause ends its loop; one
     * blocked in sleep catches the interrupt and keeps looping, so the field is cleared whether or
     * not threads are still running after the 500 ms wait.
     */
    public void stopThreadPool() {
        LogTools.debug("push", "Console fixedThreadPool is shutdown!!! fixedThreadPool=" + fixedThreadPool);

        if (fixedThreadPool != null) {
            // shutdownNow comes first so running workers are interrupted at once; the shutdown and
            // bounded wait that follow only decide whether a second shutdownNow is needed.
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                if (fixedThreadPool != null && !fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    fixedThreadPool.shutdownNow();
                }
            } catch (InterruptedException e) {
                // If the calling thread is interrupted during the 500 ms wait, the workers are
                // interrupted once more before the field is cleared.
                fixedThreadPool.shutdownNow();
            }
            fixedThreadPool = null;
        }

        LogTools.debug("push", "Console fixedThreadPool is shutdown!!! over fixedThreadPool=" + fixedThreadPool);
    }

    /**
     * One worker per CommonPush. The worker thread and the HTTP callback thread hand off through
     * lock and answered: the callback sets answered and notifies, and the worker waits for it in
     * onPause.
     */
    private class PushRunable implements Runnable {
        private final Object lock = new Object();
        /**
         * Loop flag; once stop() sets it false, run leaves the loop at its next condition check.
         */
        private boolean status = true;
        /**
         * Retry budget. Starting at 10, the first ten passes count it down to 0, and the eleventh
         * pass finds 0 and gives up, so a worker makes at most eleven passes.
         */
        private int COUNT = 10;
        /**
         * Set by resumeThread and consumed by onPause; it is only read or written while holding
         * lock.
         */
        private boolean answered = false;
        private CommonPush mCommonPush;

        public PushRunable(CommonPush commonPush) {
            this.mCommonPush = commonPush;
        }

        // 暂停线程
        private void onPause() {
            // The while loop guards against spurious wakeups. If the callback already ran,
            // answered is true and no wait happens. Resetting answered to false afterwards makes
            // the next pass wait for its own callback. On interrupt, the flag is restored and stop
            // ends the loop.
            synchronized (lock) {
                try {
                    while (!answered) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    stop();
                }
                answered = false;
            }
        }

        // 恢复线程
        private void resumeThread() {
            // answered is set under the lock before notify, so a worker that has not reached wait
            // yet still sees it. notify wakes a single thread, and only this runnable's worker
            // waits on this lock.
            synchronized (lock) {
                answered = true;
                lock.notify();
            }
        }

        // 结束循环体
        private void stop() {
            status = false;
        }

        @Override
        public void run() {
            // Checked before each pass: the loop ends when the entry is committed, whether by a
            // server reply or by the retry limit, or when stop() has run.
            while (status && !mCommonPush.getCommitStatus()) {
                if (mCommonPush.getPushType() == 0) {
                    // Type 0: the token is asked from mGeConfig on every pass.
                    String getu_token = ConfigurationManager.getInstance().mGeConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(0));

                    LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, ----------------- push token=" + getu_token);

                    // "0" is handled the same as null. In both cases the token saved on this entry
                    // by an earlier pass is used instead.
                    if (getu_token == null || "0".equals(getu_token)) {
                        getu_token = mCommonPush.getToken();
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, second push token=" + getu_token);
                    } else {
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, first push token=" + getu_token);
                    }

                    // With no usable token the entry stays uncommitted, and the pass ends with a 2
                    // s sleep and a retry count.
                    if (getu_token == null || "0".equals(getu_token)) {
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Stored on the entry so that a later pass can fall back to it when the
                        // config returns null or "0".
                        mCommonPush.saveToken(getu_token);

                        // Parameters combine the global auth key from LoginData, this entry's
                        // userid, the literal "OEM" and the token.
                        String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "OEM", getu_token);

                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, push tParams built");

                        final String finalGetu_token = getu_token;
                        OkHttpHelper.L().runPost("https://push-api.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, http onFailure request=" + request);

                                // A failed request leaves the entry uncommitted, so after the wait
                                // and sleep the loop tries again with a fresh token read.
                                mCommonPush.setCommitStatus(false);
                                resumeThread();
                            }

                            @Override
                            public void onResponse(int code, String json) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, http onResponse code=" + code + ", json=" + json);

                                // Any response, whatever its code, marks the entry committed and
                                // stores the token in preferences, so the loop ends at its next
                                // check.
                                mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.saveGTToken(BaseApplication.getContext(), finalGetu_token);
                                resumeThread();
                            }
                        });

                        // The worker blocks here until one of the callbacks has called resumeThread,
                        // before or after this point; only then do the 2 s sleep and the next
                        // loop check run. An interrupt, such as from shutdownNow, also ends the
                        // wait, and the loop then stops.
                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mCommonPush.getPushType() == 1) {
                    // Type 1 repeats the type 0 pattern with mMiConfig. The accept time is set
                    // with the arguments 0, 0, 23, 59 on every pass, before the token is read.
                    ConfigurationPara mSelectedPara = new ConfigurationPara(1);
                    mSelectedPara.miParaSet(0, 0, 23, 59);
                    ConfigurationManager.getInstance().mMiConfig.setAcceptTime(BaseApplication.getContext(), mSelectedPara);

                    String mitui_token = ConfigurationManager.getInstance().mMiConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(1));

                    if (mitui_token == null || "0".equals(mitui_token)) {
                        mitui_token = mCommonPush.getToken();
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, second push mi_token token=" + mitui_token);
                    } else {
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, first push mi_token token=" + mitui_token);
                    }

                    if (mitui_token == null || "0".equals(mitui_token)) {
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonPush.saveToken(mitui_token);

                        String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "OEM", mitui_token);

                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, push tParams built");

                        // Copied into a final local because the anonymous callback can only
                        // capture effectively final variables, and mitui_token is reassigned
                        // above.
                        final String finalMitui_token = mitui_token;
                        OkHttpHelper.L().runPost("https://push-api.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, http onFailure request=" + request);

                                mCommonPush.setCommitStatus(false);
                                resumeThread();
                            }

                            @Override
                            public void onResponse(int code, String json) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, http onResponse code=" + code + ", json=" + json);

                                mCommonPush.setCommitStatus(true);
                                // A reply stores the token through saveXiaoMiToken; the commit
                                // rules are the same as for type 0.
                                MySharedPreferenceUtil.saveXiaoMiToken(BaseApplication.getContext(), finalMitui_token);
                                resumeThread();
                            }
                        });

                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mCommonPush.getPushType() == 2) {
                    String valrolia_token = null;
                    // Type 2 never reads a token from a config in this loop; it uses only the
                    // value saved on this entry, so it proceeds only after something has called
                    // saveToken on it.
                    valrolia_token = mCommonPush.getToken();

                    LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, push token=" + valrolia_token);

                    if (valrolia_token == null || "0".equals(valrolia_token)) {
                        mCommonPush.setCommitStatus(false);

                        // With no token, both a synchronous and an asynchronous token request are
                        // made on mHuaweiConfig before the 2 s sleep, and the next pass checks the
                        // entry again.
                        ConfigurationManager.getInstance().mHuaweiConfig.getTokenSync();
                        ConfigurationManager.getInstance().mHuaweiConfig.getTokenAsyn();

                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonPush.saveToken(valrolia_token);

                        String tParams = ParamsForm.setPushHuaWeiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "OEM", valrolia_token);

                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, push tParams built");

                        final String finalValrolia_token = valrolia_token;
                        OkHttpHelper.L().runPost("https://push-api.example/push/token", tParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, http onFailure request=" + request);

                                mCommonPush.setCommitStatus(false);
                                resumeThread();
                            }

                            @Override
                            public void onResponse(int code, String json) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, http onResponse code=" + code + ", json=" + json);

                                mCommonPush.setCommitStatus(true);
                                // Same commit rules as the other types; the token goes to
                                // preferences through saveHuaWeiToken.
                                MySharedPreferenceUtil.saveHuaWeiToken(BaseApplication.getContext(), finalValrolia_token);
                                resumeThread();
                            }
                        });

                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mCommonPush.getPushType() == 3) {
                    // Type 3 reads the token from FirebaseInstanceId on every pass and falls back
                    // to the saved token when it is null or "0".
                    String google_token = FirebaseInstanceId.getInstance().getToken();

                    LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, first push token=" + google_token);

                    if (google_token == null || "0".equals(google_token)) {
                        google_token = mCommonPush.getToken();

                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, second push token=" + google_token);
                    }

                    // Only null blocks the submit here, so a saved value of "0" is still posted.
                    if (google_token == null) {
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonPush.saveToken(google_token);

                        String tParams = ParamsForm.setGooglePushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "OEM", google_token);

                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, push tParams built");

                        final String finalGoogle_token = google_token;
                        // This request uses an HttpCallBack instead of a BaseCallback: onFinish
                        // counts as success and onError as failure. Both paths call resumeThread
                        // so the worker never stays parked.
                        OkHttpHelper.L().runPost("https://push-api.example/push/token", tParams, new HttpCallBack() {

                            @Override
                            public void onFinish(JsonBean bean) {

                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, http onFinish bean=" + bean);

                                mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.saveGoogleToken(BaseApplication.getContext(), finalGoogle_token);
                                resumeThread();
                            }

                            @Override
                            public void onError(JsonBean bean) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, http onError bean=" + bean);

                                mCommonPush.setCommitStatus(false);
                                resumeThread();
                            }
                        });

                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // give up after COUNT retries
                if (COUNT > 0) {
                    // Reached on every pass, including after a successful reply. Each pass ends in
                    // a 2 s sleep, so a worker that never gets a token runs for roughly 22 s
                    // before it gives up.
                    COUNT--;
                } else {
                    // Marking the entry committed is what ends the while condition here. An entry
                    // that never got a token therefore still reports committed afterwards.
                    mCommonPush.setCommitStatus(true);
                    stop();
                }
            }

            LogTools.debug("push", "Console commit push token thread stop!!!!!!!!, thread=" + Thread.currentThread().getName());
        }
    }

    /**
     * Per-type state for one push channel: token, commit flag and userid. It is shared between a
     * worker thread and its HTTP callbacks.
     */
    public static class CommonPush {
        private String mToken = null;
        /**
         * The default of 5 is always overwritten by the constructor argument.
         */
        private int pushType = 5;
        private boolean connectSuccess = false;
        /**
         * Written by the worker and by the HTTP callbacks; read by the worker loop condition and
         * by checkThread.
         */
        private boolean commitToken = false;
        private String userId = null;

        /**
         * Building an entry has side effects. It calls initPush for its type, and type 0 also
         * registers two services. Since each commitPushToken builds new entries, this setup
         * repeats on every commit.
         */
        public CommonPush(int pushType) {
            this.pushType = pushType;

            ConfigurationManager.getInstance().initPush(BaseApplication.getContext(), new ConfigurationPara(this.pushType));

            if (this.pushType == 0) {
                ConfigurationManager.getInstance().mGeConfig.registerService(BaseApplication.getContext(), new ConfigurationPara(this.pushType));
                ConfigurationManager.getInstance().mGeConfig.registerIntentService(BaseApplication.getContext(), new ConfigurationPara(this.pushType));
            }
        }

        public void setConnectStatus(boolean connectStatus) {
            connectSuccess = connectStatus;
        }

        public boolean getConnectStatus() {
            return connectSuccess;
        }

        public void saveToken(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }

        public int getPushType() {
            return pushType;
        }

        /**
         * Changing the type switches which branch the worker takes on its next pass.
         */
        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public boolean getCommitStatus() {
            return commitToken;
        }

        public void setCommitStatus(boolean status) {
            commitToken = status;
        }

        public String getUserid() {
            return userId;
        }

        public void setUserid(String userid) {
            this.userId = userid;
        }
    }

    /**
     * The run-state check uses the flag returned by checkOemid.
     */
    public boolean checkRunforPublic(Context context) {
        return checkRunStatusPublic(context, checkOemid());
    }

    /**
     * groupType must not be null, because it is compared with groupType.equals. dz and pushType1
     * may be null, since they only ever appear as the argument of a constant's equals.
     */
    public boolean choiceShow(Context context, int pushType, String groupType, String dz, String pushType1) {

        LogTools.debug("push", "pushType=" + pushType + ", type=" + groupType + ", dz=" + dz + ", typeDevice=" + pushType1);

        // Kept when no branch assigns, which only happens in the not-running branch further down.
        boolean isShowAlertInfo = true;

        if (checkRunforPublic(context)) {
            // These four group types show an alert in both branches.
            if (groupType.equals("D1") || groupType.equals("D1-alarm") || groupType.equals("D2") || groupType.equals("doorbell")) {
                isShowAlertInfo = true;
            } else {
                // For group types that eventAllowedNotGeTui accepts, the dz code and device type
                // decide. The checks run in order, and anything unmatched ends hidden. Example: dz
                // "0" with "DoorBell" shows. dz "0" with "SmokeAlarm" fails the first four tests
                // and shows only if isDz18Type accepts "0".
                if (com.mirobex.msg_center.utils.MsgDzUtils.eventAllowedNotGeTui(groupType)) {
                    if (("0".equals(dz) || "1".equals(dz)) && "DoorBell".equals(pushType1)) {
                        isShowAlertInfo = true;
                    } else if (("3".equals(dz) || "2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "SmokeAlarm".equals(pushType1)) {
                        isShowAlertInfo = false;
                    } else if ("101".equals(dz)) {
                        isShowAlertInfo = false;
                    } else if (("2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "DoorBell".equals(pushType1)) {
                        isShowAlertInfo = false;
                    } else if (com.mirobex.msg_center.utils.MsgDzUtils.isDz18Type(dz)) {
                        isShowAlertInfo = true;
                    } else if ("25".equals(dz) || "32".equals(dz)) {
                        isShowAlertInfo = false;
                    } else
                        isShowAlertInfo = false;
                } else if (groupType.equals("alarm")) {
                    isShowAlertInfo = true;
                } else if (groupType.equals("expire")) {
                    isShowAlertInfo = false;
                } else {
                    isShowAlertInfo = false;
                }
            }
        } else {
            // Not-running branch: "notice" also reaches the dz checks here, and a dz that matches
            // none of them keeps the default true. Example: "notice" with dz "5" shows, while dz
            // "24" hides.
            if (groupType.equals("D1") || groupType.equals("D1-alarm") || groupType.equals("D2") || groupType.equals("doorbell")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("notice") || com.mirobex.msg_center.utils.MsgDzUtils.eventAllowedNotGeTui(groupType)) {
                if ("25".equals(dz) || "32".equals(dz)) {
                    isShowAlertInfo = false;
                } else if ("24".equals(dz)) {
                    isShowAlertInfo = false;
                } else if (("3".equals(dz) || "2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "SmokeAlarm".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if (("2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "DoorBell".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if ("101".equals(dz)) {
                    isShowAlertInfo = false;
                }
            } else if (groupType.equals("alarm")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("expire")) {
                isShowAlertInfo = false;
                // "expire" also calls PushTools.startNormal on top of hiding the alert.
                PushTools.startNormal(context);
            }
        }
        return isShowAlertInfo;
    }

    /**
     * Unlike checkRunforPublic, this check ignores whether the app is on top.
     */
    public boolean checkRunforGoogle(Context context) {
        return checkRunStatusGoogle(context, checkOemid());
    }

    /**
     * Same decision table as choiceShow, except for two differences. The running check comes from
     * checkRunforGoogle, and in the running branch "notice" also reaches the dz rules. pushType is
     * not consulted.
     */
    public boolean choiceShowGorGoogle(Context context, int pushType, String groupType, String dz, String pushType1) {
        boolean isShowAlertInfo = true;

        if (checkRunforGoogle(context)) {
            if (groupType.equals("D1") || groupType.equals("D1-alarm") || groupType.equals("D2") || groupType.equals("doorbell")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("notice") || com.mirobex.msg_center.utils.MsgDzUtils.eventAllowedNotGeTui(groupType)) {

                if (("0".equals(dz) || "1".equals(dz)) && "DoorBell".equals(pushType1)) {
                    isShowAlertInfo = true;
                } else if (("2".equals(dz) || "3".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "SmokeAlarm".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if ("101".equals(dz)) {
                    isShowAlertInfo = false;
                } else if (("2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "DoorBell".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if (com.mirobex.msg_center.utils.MsgDzUtils.isDz18Type(dz)) {
                    isShowAlertInfo = true;
                } else if ("25".equals(dz) || "32".equals(dz)) {
                    isShowAlertInfo = false;
                } else
                    isShowAlertInfo = false;
            } else if (groupType.equals("alarm")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("expire")) {
                isShowAlertInfo = false;
            } else {
                isShowAlertInfo = false;
            }
        } else {
            if (groupType.equals("D1") || groupType.equals("D1-alarm") || groupType.equals("D2") || groupType.equals("doorbell")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("notice") || com.mirobex.msg_center.utils.MsgDzUtils.eventAllowedNotGeTui(groupType)) {
                // The not-running rules hide the same dz and device-type pairs as choiceShow, in a
                // different order; because each test only hides, the order does not change the
                // result.
                if ("24".equals(dz)) {
                    isShowAlertInfo = false;
                } else if ("25".equals(dz) || "32".equals(dz)) {
                    isShowAlertInfo = false;
                } else if (("2".equals(dz) || "3".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "SmokeAlarm".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if (("2".equals(dz) || "10".equals(dz) || "11".equals(dz)) && "DoorBell".equals(pushType1)) {
                    isShowAlertInfo = false;
                } else if ("101".equals(dz)) {
                    isShowAlertInfo = false;
                }
            } else if (groupType.equals("alarm")) {
                isShowAlertInfo = true;
            } else if (groupType.equals("expire")) {
                isShowAlertInfo = false;
                PushTools.startNormal(context);
            }
        }
        return isShowAlertInfo;
    }

    /**
     * All conditions must hold: the isexit preference is true, the app is on top, getScreenState
     * is false, and either a start flag or the D1 foreground check is set. oemflag picks
     * BSplashActivity's flag instead of the BStartActivity and BLoginByDralenex flags.
     */
    private boolean checkRunStatusPublic(Context context, boolean oemflag) {
        boolean isflag = false;
        if (oemflag) {
            // The && chain stops at the first false, so the app-on-top and screen checks run only
            // when the isexit preference is true.
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && PushTools.AppisRunningTop(context) && !PushTools.getScreenState(context) && (BSplashActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isflag = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && PushTools.AppisRunningTop(context) && !PushTools.getScreenState(context) && (BStartActivity.startApp || BLoginByDralenex.startApp || PushTools.isD1RunningForeground1(context))) {
                isflag = true;
            }
        }
        return isflag;
    }

    /**
     * Same conditions as checkRunStatusPublic minus the app-on-top test, so it can return true
     * while the app is in the background.
     */
    private boolean checkRunStatusGoogle(Context context, boolean oemflag) {
        boolean isflag = false;
        if (oemflag) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && !PushTools.getScreenState(context) && (BSplashActivity.startApp || PushTools.isD1RunningForeground1(context))) {
                isflag = true;
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && !PushTools.getScreenState(context) && (BStartActivity.startApp || BLoginByDralenex.startApp || PushTools.isD1RunningForeground1(context))) {
                isflag = true;
            }
        }
        return isflag;
    }

    /**
     * Every comparison uses the literal "OEM". The first test fails and the second matches, so
     * this returns false, and the run checks use the BStartActivity and BLoginByDralenex flags.
     */
    private boolean checkOemid() {
        boolean oemflag = false;
        if ("OEM".equals("VSTC")) {
            oemflag = true;
        } else if ("OEM".equals("OEM")) {
            oemflag = false;
        } else if ("OEM".equals("O5"))
            oemflag = false;
        else if ("OEM".equals("MQTT"))
            oemflag = false;
        else if ("OEM".equals("GENIUS"))
            oemflag = false;
        else if ("OEM".equals("O18"))
            oemflag = false;
        else {
            oemflag = true;
        }
        return oemflag;
    }


    /**
     * With the literal "OEM", none of the three brand comparisons match. Both the "zh" branch and
     * the final else therefore return the app_name string resource.
     */
    public String getPushLanguage() {
        String pushLanguage = null;
        Context context = BaseApplication.getContext();
        String name = context.getResources().getString(R.string.app_name);
        String language = Locale.getDefault().getLanguage();
        String countrySource = Locale.getDefault().getCountry();
        String country = countrySource.toLowerCase();
        if ("zh".equals(language)) {
            pushLanguage = context.getResources().getString(R.string.app_name);
        } else if ("OEM".equals("VSTC")) {
            pushLanguage = "Eye4";
        } else if ("OEM".equals("MQTT")) {
            pushLanguage = "HOMEGENIUS";
        } else if ("OEM".equals("GENIUS")) {
            pushLanguage = "Eye4Smart";
        } else {
            pushLanguage = context.getResources().getString(R.string.app_name);
        }
        return pushLanguage;
    }


    /**
     * Returns the first IPv4-looking text in the reply body, or "" on a non-200 status, no match,
     * or any exception.
     */
    private String getNetIp1() {
        URL infoUrl = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;
        String ipLine = "";
        StringBuilder strber = new StringBuilder();
        try {
            // OkHttpHelper.local transforms the address before it is opened.
            infoUrl = new URL(OkHttpHelper.local("http://pv.sohu.com/cityjson?ie=utf-8"));
            httpConnection = (HttpURLConnection) infoUrl.openConnection();
            // Both the read and the connect timeout are 2000 ms, so a slow server makes this
            // return "" rather than block.
            httpConnection.setReadTimeout(2000);//2s
            httpConnection.setConnectTimeout(2000);//2s
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with newlines so the pattern searches the whole body at
                    // once.
                    strber.append(line + "\n");
                }
                // Each octet is 25[0-5], 2[0-4] plus one digit, 1 plus two digits, or an optional
                // 1-9 followed by one digit. So 255, 249, 199 and 7 are all accepted as octets.
                String IPADDRESS_PATTERN =
                        "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
                Matcher matcher = pattern.matcher(strber.toString());
                // Only the first match is used; later addresses in the body are ignored.
                if (matcher.find()) {
                    ipLine = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            ipLine = "";
            e.printStackTrace();
        } catch (IOException e) {
            ipLine = "";
            e.printStackTrace();
        } catch (Exception e) {
            ipLine = "";
            e.printStackTrace();
        } finally {
            // The stream is closed and the connection released whether or not the request
            // succeeded; errors while closing are only printed.
            try {
                if (inStream != null)
                    inStream.close();
                if (httpConnection != null)
                    httpConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return ipLine;
    }

    /**
     * Appends ip to sGetAddrUrl and returns the countryCode field of the JSON reply. Any non-200
     * status or exception yields "error".
     */
    private String locateCityName(String ip) {
        // Starts as "error", so any path that does not reach the JSON parse returns that value.
        String result = "error";
        HttpClient client = new DefaultHttpClient();
        try {

            // Apache HttpClient parameter names for the socket-read and connect timeouts, both
            // 2000 ms.
            client.getParams().setIntParameter("http.socket.timeout", 2000);

            client.getParams().setIntParameter("http.connection.timeout", 2000);

            // The IP is appended without encoding; an empty ip requests the base address alone.
            String url = sGetAddrUrl + ip;
            HttpGet request = new HttpGet(OkHttpHelper.local(url));
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String json = EntityUtils.toString(response.getEntity());
                result = JSONUtils.getString(json, "countryCode");
            } else {
                result = "error";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = "error";
        } catch (IOException e) {
            e.printStackTrace();
            result = "error";
        } catch (Exception e) {
            e.printStackTrace();
            result = "error";
        } finally {
            // The client is created per call and its connection manager is shut down in finally,
            // so no connection outlives the call.
            client.getConnectionManager().shutdown();
        }
        return result;
    }
}
