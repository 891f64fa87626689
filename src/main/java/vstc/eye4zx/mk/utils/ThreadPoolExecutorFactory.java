/*
 * Hands out process-wide thread pools that are created lazily on first use and then cached in
 * static fields, using double-checked locking on the class lock. The pools differ in sizing: some
 * scale with the CPU count and one is fixed at 100 core threads; all are bounded and drop tasks
 * when saturated. A Handler-backed Executor runs tasks on the main thread, and two methods return
 * new, uncached executors. Cached pools are shared, so shutting one down affects every later
 * caller.
 */
package vstc.eye4zx.mk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**线程池工厂*/
public class ThreadPoolExecutorFactory {

    private static ThreadPoolExecutorProxy commonThreadPool;

    private static ThreadPoolExecutorProxy append;

    private static ThreadPoolExecutorProxy networkTaskThreadPool;

    private static ThreadPoolExecutorProxy commonThreadPoolP2p;

    // 在主线程执行任务的Executor
    private static Executor mianThreadPoolExecutorProxy;

    /**
     * Only static access is intended; no instances can be made.
     */
    private ThreadPoolExecutorFactory(){}

    /**
     * 获取在主线程执行任务的线程池代理类
     *
     * Mian线程池
     */
    public static Executor getMianThreadPool(){
        // The second null check under the lock stops two racing threads from each creating an
        // executor.
        if(mianThreadPoolExecutorProxy==null){
            synchronized (ThreadPoolExecutorFactory.class) {
                if (mianThreadPoolExecutorProxy == null) {
                    mianThreadPoolExecutorProxy = new MianThreadPoolExecutorProxy();
                }
            }
        }
        return mianThreadPoolExecutorProxy;
    }

    /**
     * 获取一个普通的线程池代理类
     *
     * CommonThreadPool通用线程池
     */
    public static ThreadPoolExecutorProxy getCommonThreadPool(){

        if(commonThreadPool==null){//懒汉式单例,只有在使用的时候才创建对象[效率高]
            synchronized (ThreadPoolExecutorFactory.class) {
                if(commonThreadPool==null){
                    //创建线程池的步骤-照着写
                    //int corePoolSize, 核心的线程池数量,线程池中一直存在的线程数量
                    //int maximumPoolSize, 最大的线程池数量,线程池最多能容纳的线程数量
                    //long keepAliveTime, 保持存活的时间,表示线程池中除了核心的线程数量外,其他线程因为多久没有工作而被销毁的时间
                    //TimeUnit unit,
                    //BlockingQueue<Runnable> workQueue,
                    //ThreadFactory threadFactory, //线程工厂,生产-设置-线程池中的线程[暂不需要考虑]
                    //RejectedExecutionHandler handler //异常的捕获器和处理类--二次处理--线程池中的异常怎么处理
                    int processors = Runtime.getRuntime().availableProcessors();

                    // Example: with 4 CPUs threads is 4, giving core 8, max 16 and a queue of 16;
                    // from 8 CPUs up it stays at core 16, max 32, queue 32.
                    int threads = Math.min(8, processors);
                    int corePoolSize = threads << 1;//核心线程池数
                    int maximumPoolSize = threads << 2;
                    long keepAliveTime = 10;
                    TimeUnit unit = TimeUnit.SECONDS;
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(threads << 2);
                    // This constructor installs DiscardPolicy, so once the queue is full and max
                    // threads are busy, new tasks are dropped silently; extra threads beyond core
                    // only start when the queue is full.
                    commonThreadPool = new ThreadPoolExecutorProxy(corePoolSize,maximumPoolSize,(int)keepAliveTime,unit,workQueue);
                }
            }
        }
        return commonThreadPool;
    }

    public static ThreadPoolExecutorProxy getCommonThreadPoolP2p(){
        if(commonThreadPoolP2p==null){//懒汉式单例,只有在使用的时候才创建对象[效率高]
            synchronized (ThreadPoolExecutorFactory.class) {
                if(commonThreadPoolP2p==null){

                    // Sizing is fixed, not tied to CPU count: 100 core, 200 max and a 200-slot
                    // queue, so tasks beyond 400 in flight are dropped.
                    int corePoolSize = 100 ;//核心线程池数
                    int maximumPoolSize = corePoolSize << 1;
                    long keepAliveTime = 10;
                    TimeUnit unit = TimeUnit.SECONDS;
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(maximumPoolSize);
                    commonThreadPoolP2p = new ThreadPoolExecutorProxy(corePoolSize,maximumPoolSize,(int)keepAliveTime,unit,workQueue);
                }
            }
        }
        return  commonThreadPoolP2p;
    }

    /**
     * 获取一个网络请求的线程池代理类
     *
     * NetworkTaskThreadPool 网络任务线程池
     */
    public static ThreadPoolExecutorProxy getNetworkTaskThreadPool(){

        if(networkTaskThreadPool ==null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (networkTaskThreadPool == null) {
                    int processers = Runtime.getRuntime().availableProcessors();
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(processers << 2);
                    // An empty handler drops rejected tasks without an exception, the same effect
                    // as DiscardPolicy.
                    RejectedExecutionHandler handler = new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // 被拒绝的任务直接丢弃
                        }
                    };
                    //keepAliveTime 非核心线程销毁时间间隔， ArrayBlockingQueue 有界对列,  RejectedExecutionHandler 异常捕获器
                    networkTaskThreadPool = new ThreadPoolExecutorProxy(processers << 2, processers << 3, 10, TimeUnit.SECONDS, workQueue, handler);
                }
            }
        }
        return networkTaskThreadPool;

    }

    /**
     * 获取一个新建的单线程的线程池
     */
    public static ExecutorService getNewSingleThreadExecutor(){
        // Each call creates a new executor that is not cached, so the caller owns it and must shut
        // it down.
        return Executors.newSingleThreadExecutor();
    }

    /**
     * 获取一个新建的定时器线程池,延迟执行
     */
    public static ExecutorService getNewScheduledThreadPool(){
        int corePoolSize = 5;//核心线程池数
        // Each call makes a new scheduled pool with 5 core threads.
        return  Executors.newScheduledThreadPool(corePoolSize);
    }

    /**
     * Append通用化线程池
     */
    public static ThreadPoolExecutorProxy getAppendThreadPool(){
        if(append==null){//懒汉式单例,只有在使用的时候才创建对象[效率高]
            synchronized (ThreadPoolExecutorFactory.class) {
                if(append==null){
                    //创建线程池的步骤-照着写
                    //int corePoolSize, 核心的线程池数量,线程池中一直存在的线程数量
                    //int maximumPoolSize, 最大的线程池数量,线程池最多能容纳的线程数量
                    //long keepAliveTime, 保持存活的时间,表示线程池中除了核心的线程数量外,其他线程因为多久没有工作而被销毁的时间
                    //TimeUnit unit,
                    //BlockingQueue<Runnable> workQueue,
                    //ThreadFactory threadFactory, //线程工厂,生产-设置-线程池中的线程[暂不需要考虑]
                    //RejectedExecutionHandler handler //异常的捕获器和处理类--二次处理--线程池中的异常怎么处理

                    int corePoolSize = Runtime.getRuntime().availableProcessors();//核心线程池数
                    // Core is capped at 2: one CPU gives core 1, max 4, queue 8; two or more give
                    // core 2, max 8, queue 16.
                    corePoolSize = corePoolSize>2?2:corePoolSize;
                    int maximumPoolSize = corePoolSize<<2 ;
                    long keepAliveTime = 10;
                    TimeUnit unit = TimeUnit.SECONDS;
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(corePoolSize << 3);
                    append = new ThreadPoolExecutorProxy(corePoolSize,maximumPoolSize,(int)keepAliveTime,unit,workQueue);
                }
            }
        }
        return append;
    }

    /**在主线程中执行其他异步任务的类*/
    private static class MianThreadPoolExecutorProxy implements Executor{

        /**
         * The Handler is bound to the main looper when it is made, so posted work always runs on
         * the main thread whatever thread calls execute.
         */
        private Handler mainThreadHeadler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post returns at once; the command runs later in main-queue order, never inline.
            mainThreadHeadler.post(command);
        }
    }
}
