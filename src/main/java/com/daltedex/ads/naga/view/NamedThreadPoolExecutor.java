/*
 * Delegates to a thread pool sized from the processor count and names its threads after the pool.
 * The core size is clamped to the range 2 to 4. For example, 8 CPUs give a core size of 4 and a
 * maximum of 17, while 1 CPU gives 2 and 3.
 */
package com.daltedex.ads.naga.view;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadPoolExecutor implements Executor {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public final Executor executor;

    public NamedThreadPoolExecutor(String poolName) {
        // The queue is unbounded, so the pool never grows past the core size and the maximum is
        // not reached. Idle threads, core ones included, end after 30 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(poolName));
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String poolName) {
            this.namePrefix = poolName;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named poolName#1, poolName#2 and so on. The counter is atomic, so
            // concurrent thread creation still gets distinct numbers.
            Thread t = new Thread(r, namePrefix + '#' + threadNumber.getAndIncrement());
            return t;
        }
    }
}
