/*
 * A ThreadPoolExecutor subclass whose overridden methods only delegate to the superclass. Its
 * five-argument constructor takes an int keep-alive and fills in DiscardPolicy, so a saturated
 * pool drops tasks instead of throwing RejectedExecutionException; the six-argument form lets
 * callers pass their own rejection handler.
 */
package vstc.eye4zx.mk.utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorProxy extends ThreadPoolExecutor {


    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   long keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue,
                                   RejectedExecutionHandler handler) {
        // All sizing and queue rules are those of ThreadPoolExecutor, which throws
        // IllegalArgumentException for core below 0 or max below core.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * 使用DiscardPolicy,被拒绝的任务直接丢弃(默认的AbortPolicy是 直接抛出RejectedExecutionException)
     */
    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   int keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {
        // The int keep-alive is widened to long; DiscardPolicy also drops tasks silently after
        // shutdown.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit,workQueue, new DiscardPolicy());

    }


    /**
     * These overrides add no behaviour and only pass through to ThreadPoolExecutor.
     */
    @Override
    public void shutdown() {
        super.shutdown();
    }


    @Override
    public List<Runnable> shutdownNow() {
        return super.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return super.isShutdown();
    }

    @Override
    public long getTaskCount() {
        return super.getTaskCount();
    }


    //==================任务==============
    @Override
    public void execute(Runnable command) {
        // With DiscardPolicy installed, a rejected command is simply lost and the caller gets no
        // signal.
        super.execute(command);
    }

}
