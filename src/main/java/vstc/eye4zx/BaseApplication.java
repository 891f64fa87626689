/*
 * Application entry point that sets up routing, crash and ANR handling, image loading and the
 * WebView data directory, and tracks whether the app is visible through activity lifecycle
 * callbacks. A counter of started activities drives the switch between background and foreground:
 * reaching zero stops the PPPP work, and the next start restarts it. When an activity stops while
 * the app is not in the foreground, a one-minute timer is armed that broadcasts "com.eye4.exit" to
 * close the base activities; a resume in the foreground cancels it. Created activities are kept in
 * mylist so exit and backHome can walk them.
 */
package vstc.eye4zx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.app.BaseCApplication;
import com.common.util.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.utils.ANRHandler;
import vstc.eye4zx.utils.AutoAddBmwManager;
import vstc.eye4zx.utils.AutoWakeUpManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.PPPPActionUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.widgets.recordsliderview.utils.MyExceptionHandler;

public class BaseApplication extends BaseCApplication {
    /**
     * Activities recorded on creation and dropped on destruction; exit and backHome iterate it,
     * and getAllActivitys returns this same list.
     */
    private LinkedList<Activity> mylist = new LinkedList<>();
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Number of activities started but not yet stopped; zero means no activity of the app is
     * visible.
     */
    private int activityAount = 0;
    /**
     * Set when the count drops to zero, so a fresh launch (count zero, flag false) does not call
     * startPPPP, while a return from the background does.
     */
    private boolean canReStartPPPP = false;
    protected Context mContext;
    private static BaseApplication instance;
    /**
     * Main process name; initWebView compares against it to tell the main process from any other.
     */
    private static final String PROCESSNAME = "vstc.eye4zx.client";


    private static Context mContextApp;

    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance calls made by the code below and by the callbacks
        // return this object.
        instance = this;

        ARouter.init(this);
        this.mContext  = this.getApplicationContext();
        mContextApp = mContext;

        ANRHandler.startWatchRNA(Custom.IS_RNA_WATCH);//如果要监听rna则设置Custom.IS_RNA_WATCH

        MyExceptionHandler.create(mContext);
        UniversalLoader.getIns().initImageLoader(mContext);

        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                BaseApplication.this.activityAount--;
                if (BaseApplication.this.activityAount == 0) { // 所有Activity都已停止，进入后台
                    // Going to the background clears the wake-up manager, resets the delete
                    // counter, stops PPPP work and marks that a restart is due on the next start.
                    AutoWakeUpManager.getInstance().clean();
                    LoginData.DELETE_SUCESS_NUM = 0;

                    canReStartPPPP = true;
                    PPPPActionUtils.getInstance().stopPPPPAction();

                }
                // Separately from the counter, a stop while no process of the package is in the
                // foreground arms the exit timer; see startTimer.
                if (!isAppOnForeground(activity)) {
                    BaseApplication.this.startTimer();
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The check runs before the increment, so only the first activity to start after
                // all were stopped triggers the restart: with count 0 and the flag set it
                // restarts, the count becomes 1, and a second start skips the restart.
                if (BaseApplication.this.activityAount == 0&&canReStartPPPP) {
                    PPPPActionUtils.getInstance().startPPPP();

                    AutoWakeUpManager.getInstance().wakeUpProcess(mContext);

                    AutoAddBmwManager.init().check(mContext);
                }
                BaseApplication.this.activityAount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming in the foreground cancels any pending exit, so the app only closes if
                // it stays in the background for the whole minute.
                if (isAppOnForeground(activity)) {
                    BaseApplication.this.finishTimer();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BaseApplication.getInstance().removeActivity(activity);
                // Destroying FragmentMainActivity also stops the timer, so no exit broadcast fires
                // after it is gone.
                if(activity.getClass().getSimpleName().equals("FragmentMainActivity")){
                    BaseApplication.this.finishTimer();
                }

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!activity.getLocalClassName().equals("vstc.eye4zx.fragment.FragmentMainActivity")) {
                    // FragmentMainActivity is never recorded, and an activity already in the list
                    // is not added twice.
                    if (BaseApplication.getInstance().mylist.contains(activity)) {
                        return;
                    }
                    BaseApplication.getInstance().addActivity(activity);
                }
            }
        });

        // Crash reporting, the Mob SDK, payment repair and the push token are set up on a pool
        // thread, which keeps that work off the main thread during onCreate.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Where the app's HTTP setting sends its requests (tests, the start command), crash reports go too.
                String server = System.getProperty(OkHttpHelper.SERVER);
                if (server != null && !server.isEmpty()) {
                    CrashReport.setServerUrl(server + "/bugly");
                }
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                String whatUserId =  MySharedPreferenceUtil.getString(BaseApplication.this.mContext, "userid", "");
                // The crash user id is only set when a non-empty user id has been stored.
                if (whatUserId!=null&&!whatUserId.equals("")) {
                    CrashReport.setUserId(whatUserId);
                }

                CrashReport.setAppChannel(getApplicationContext(), "normal");
                MobSDK.init(mContextApp,"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");

                //手动支付修复支付
                if(!Custom.isAppAutoUpdata){
                    //手动更新
                    GooglePay.getIns(mContextApp).FixMissingDeal();
                    // This only runs in that branch, so when Custom.isAppAutoUpdata is true no
                    // push token is fetched here.
                    saveGoogleToken();
                }


            }
        });

        // Runs on the main thread right after the pool task is queued, so it does not wait for
        // that task.
        initWebView();
    }


    private void initWebView() {
        // Every process other than the main one needs its own WebView data directory suffix
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix exists only from API 28 and must be called before any WebView
            // is created in the process, which is why this runs during onCreate.
            String processName = getProcessName(getApplicationContext());
            if (!PROCESSNAME.equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }


    /**
     * Matches this process's pid against the running app processes; returns null for a null
     * context, a null process list or no match.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * The token arrives later, on the Firebase completion listener; a failed task is logged and
     * nothing is saved.
     */
    public void saveGoogleToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        String token = "";
                        if (!task.isSuccessful()) {
                            token = task.getException().getMessage();

                            Log.w("FCM TOKEN Failed", task.getException());
                            return;
                        } else {
                            // Get new Instance ID token
                            token = task.getResult().getToken();
                            Log.i("FCM TOKEN", token);

                            Log.i("FCM TOKEN", token);
                        }

                        // Only push channels whose type is 3 receive the token; the others in
                        // pushMap are left untouched.
                        for(PushConsoleManager.CommonPush commonPush: PushConsoleManager.getInstance().pushMap){
                            if(commonPush.getPushType()==3){
                                LogTools.debug("push","save google token="+token);
                                commonPush.saveToken(token);
                            }
                        }

                        LogUtils.i("save google token="+token);

                    }
                });

    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // The Timer is created lazily and reused while it is live.
        if (timer == null) {
            timer = new Timer();
        }
        // Cancelling the old task first keeps at most one exit pending, so repeated stops restart
        // the minute instead of stacking broadcasts.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    Intent intent = new Intent("com.eye4.exit");
                    BaseApplication.this.sendBroadcast(intent);
                }
            };
        }
        // 1 * 60 * 1000 = 60000 ms, so one minute after the last stop in the background, each
        // registered BaseActivity and GlobalActivity receives "com.eye4.exit" and finishes.
        timer.schedule(task, 1 * 60 * 1000);
    }

    /**
     * 关闭定时器
     */
    private void finishTimer() {
        // A cancelled Timer cannot schedule again, so the field is set to null and startTimer
        // builds a new one next time.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Returns true only if a process named exactly like the package has foreground importance; the
     * app's other processes, and a null process list, count as not in the foreground.
     */
    public boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * synchronized makes the null check and the assignment happen as one step across threads.
     */
    public static synchronized BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * The contains check makes removing an unrecorded activity do nothing; remove drops the first
     * match.
     */
    public void removeActivity(Activity activity) {
        if (mylist.contains(activity)) {
            mylist.remove(activity);
        }
    }

    // 获取已注册的activity
    public LinkedList<Activity> getAllActivitys() {
        return mylist;
    }


    // 添加activity
    public void addActivity(Activity activity) {
        mylist.add(activity);
    }

    // 结束所有已注册的Activity并退出进程
    public void exit() {
        // finish is called on each recorded activity, and the finally block ends the process with
        // exit code 0 even when a finish throws.
        try {
            for (Iterator<Activity> iterator = getInstance().mylist
                    .iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
        mylist.clear();
    }

    public void backHome(Activity activity) {
        try {
            // For each recorded OtherWayAddActivity or ScanAddActivity, this brings that screen
            // back with startTask = 1, lets FLAG_ACTIVITY_CLEAR_TOP close the screens above it in
            // the task, and finishes the calling activity.
            for (Iterator<Activity> iterator = getInstance().mylist
                    .iterator(); iterator.hasNext(); ) {
                Activity activity2 = iterator.next();
                if (activity2
                        .getLocalClassName()
                        .equals("vstc.eye4zx.activity.addcamera.OtherWayAddActivity")) {
                    Intent intent = new Intent(activity, OtherWayAddActivity.class);
                    intent.putExtra("startTask", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (activity2
                        .getLocalClassName()
                        .equals("vstc.eye4zx.activity.addcamera.ScanAddActivity")) {
                    Intent intent = new Intent(activity, ScanAddActivity.class);
                    intent.putExtra("startTask", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image loader's memory cache when the system reports low memory.
        UniversalLoader.getIns().clearMemoryCache();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogTools.print("BaseApplicaon===onTerminate:");
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the command line with NUL separators; readLine takes everything up to
            // a newline, and trim strips the trailing NULs because they sort below the space
            // character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Application context stored in onCreate; null until onCreate has run.
     */
    public static Context getContext() {
        return mContextApp;
    }

}
