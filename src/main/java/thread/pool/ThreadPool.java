/*
 * Provides one static executor that MetaAdApiImpl.init uses to run SdkVerifyTask off the caller's
 * thread. execute prints any submission failure and swallows it, so callers never see an
 * exception.
 */
package thread.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..4: 8 CPUs give 4 and 1 CPU gives 2. With
     * 8 CPUs, MAX_POOL_SIZE is 8 shifted left by 2, plus 1, which is 33.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = (CPU_COUNT << 2) + 1;

    private static final Executor EXECUTOR;
    private static final ThreadFactory THREAD_FACTORY = new NamedThreadFactory();
    private static final BlockingQueue WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    private static final RejectedExecutionHandler REJECTED_HANDLER = new ThreadPoolExecutor.DiscardOldestPolicy();

    static {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks once the core
        // threads are busy instead of adding threads toward the maximum.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY, REJECTED_HANDLER);
        // Idle threads, core ones included, end after 30 seconds, so an unused pool shrinks to
        // zero threads.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    public static void execute(Runnable command) {
        try {
            EXECUTOR.execute(command);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
