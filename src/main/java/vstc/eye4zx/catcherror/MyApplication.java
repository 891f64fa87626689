/*
 * Configures the shared ImageLoader at startup, keeps a list of created activities and sends a
 * "com.eye4.exit" broadcast five minutes after the app leaves the foreground. Activity lifecycle
 * callbacks drive the countdown: a stop while the process is no longer in the foreground starts
 * it, and a foreground resume or the destruction of FragmentMainActivity cancels it. exit()
 * finishes each listed activity and then ends the process.
 */
package vstc.eye4zx.catcherror;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import object.p2pipcam.utils.LogTools;

public class MyApplication extends Application {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private static MyApplication instance;
    /**
     * Filled by onActivityCreated and emptied one entry at a time by onActivityDestroyed; the
     * callbacks reach it through getInstance().
     */
    private LinkedList<Activity> mylist = new LinkedList<Activity>();
    /**
     * Both fields stay null until startTimer runs, and finishTimer resets them to null so the next
     * start builds fresh objects.
     */
    private Timer timer = null;
    private TimerTask task = null;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                LogTools.LogWe("onActivityStopped:" + activity);
                // A stop while the process is not marked foreground means the whole app went to
                // the background, not just one screen, so the exit countdown begins.
                if (!isAppOnForeground(activity)) {
                    startTimer();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogTools.LogWe("onActivityResumed:" + activity);
                // Returning to the foreground before the delay expires cancels the pending exit
                // broadcast.
                if (isAppOnForeground(activity)) {
                    finishTimer();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MyApplication.getInstance().removeActivity(activity);
                // Matches on the simple class name, so destroying the main screen also stops any
                // countdown.
                if (activity.getClass().getSimpleName().equals("FragmentMainActivity"))
                    finishTimer();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The main activity is kept out of the list, and the contains check stops a
                // re-created activity from being added twice.
                if (!activity.getLocalClassName().equals(
                        "vstc.eye4zx.fragment.FragmentMainActivity")
                        && !MyApplication.getInstance().mylist.contains(activity)) {
                    MyApplication.getInstance().addActivity(activity);
                }
            }
        });
    }

    // 5 分钟定时器
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        // A TimerTask cannot be scheduled again once used or cancelled, so the old one is dropped;
        // repeated stops restart the five-minute window instead of stacking several broadcasts.
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (task == null) {
            task = new TimerTask() {

                public void run() {
                    // Runs on the Timer's own thread and only sends the broadcast, leaving the
                    // shutdown to whatever receives this action.
                    Intent it = new Intent("com.eye4.exit");
                    sendBroadcast(it);
                }
            };
        }
        // 5 * 60 * 1000 = 300000 ms, a single run with no repeat.
        timer.schedule(task, 5 * 60 * 1000);
    }

    // 定时器 结束
    private void finishTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            // A cancelled Timer rejects new schedules, so it is discarded and startTimer creates a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    // 判断程序是否在前台
    public boolean isAppOnForeground(Context con) {
        boolean isappForeground = false;
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = con.getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // With no process list available, the app is treated as not in the foreground.
        if (appProcesses == null)
            return isappForeground;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isappForeground = true;
                break;
            }
        }

        return isappForeground;
    }

    /**
     * init ImageLoader
     *
     * @param context 上下文
     */
    public static void initImageLoader(Context context) {
        // 得到存放缓存的文件夹
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "eye4/cache");
        // Priority NORM_PRIORITY - 2 = 3, two loader threads, a LIFO queue so the latest requests
        // load first, and an unlimited disk cache under eye4/cache with MD5-named files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) //设置线程的优先级
                .denyCacheImageMultipleSizesInMemory() // 内存中不缓存同一图像的多种尺寸
                .discCache(new UnlimitedDiscCache(cacheDir)) // 不限大小的磁盘缓存
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(2) //下载的最大线程
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URL名称用MD5
                .tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
                .build(); // 开始构建
        // Must run before any image is loaded, which is why onCreate calls it first.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 单例模式中获取唯一的MyApplication实例
     */
    public static synchronized MyApplication getInstance() {
        // Creates the instance with new on the first call; synchronized so concurrent first calls
        // get one object.
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;

    }

    /**
     * 移除ACTIVITY
     */
    public void removeActivity(Activity a) {
        if (mylist.contains(a)) {
            mylist.remove(a);
        }

    }

    /**
     * 添加activity
     *
     * @param a 要添加的activity
     */
    public void addActivity(Activity a) {
        mylist.add(a);
    }

    /**
     * 关闭程序
     */
    public void exit() {
        try {
            // Each listed activity is finished; an exception is printed, and the loop stops there.
            for (Activity activity : MyApplication.getInstance().mylist) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a finish throws, ending the process with status 0.
            System.exit(0);
        }
        mylist.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


}
