/*
 * Lazily creates a fixed pool per ThreadType, a single-thread executor per serial name and one
 * timer thread for delays, all with daemon threads. Every submission is wrapped in a Task and kept
 * in sTasks until it finishes, which lets cancelAll find tasks by id. Delayed tasks wait on
 * sDelayer and are then handed to their pool or serial executor. The Rx schedulers wrap the same
 * pools, so Rx work and execute calls share threads.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs tasks off the UI thread on a pool per thread type. A task may carry an id (for cancelAll),
 * a delay, and a serial name: tasks of one serial run one after another in the order given.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO, NETWORK, POST_UI
    }

    private static final Map<ThreadType, ExecutorService> sPools = new EnumMap<>(ThreadType.class);
    private static final Map<ThreadType, Scheduler> sSchedulers = new EnumMap<>(ThreadType.class);
    private static final Map<String, ExecutorService> sSerials = new HashMap<>();
    private static final List<Task> sTasks = new ArrayList<>();
    private static final ScheduledExecutorService sDelayer =
            Executors.newSingleThreadScheduledExecutor(factory("bg-delay"));
    private static Scheduler sIntervalFg;

    /**
     * Names are the prefix plus a counter per factory, e.g. bg-io-1, bg-io-2; daemon threads do
     * not hold up JVM exit.
     */
    static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    private static synchronized ExecutorService pool(ThreadType type) {
        ExecutorService pool = sPools.get(type);
        if (pool == null) {
            // POST_UI gets 2 threads, IO and NETWORK 4 each; further tasks wait in the pool's
            // queue.
            pool = Executors.newFixedThreadPool(type == ThreadType.POST_UI ? 2 : 4,
                    factory("bg-" + type.name().toLowerCase()));
            sPools.put(type, pool);
        }
        return pool;
    }

    private static synchronized ExecutorService serial(String serial) {
        ExecutorService executor = sSerials.get(serial);
        if (executor == null) {
            // One thread per serial name runs tasks of that name in order, whatever ThreadType the
            // callers pass.
            executor = Executors.newSingleThreadExecutor(factory("bg-serial-" + serial));
            sSerials.put(serial, executor);
        }
        return executor;
    }

    private static synchronized Scheduler scheduler(ThreadType type) {
        Scheduler scheduler = sSchedulers.get(type);
        if (scheduler == null) {
            scheduler = Schedulers.from(pool(type));
            sSchedulers.put(type, scheduler);
        }
        return scheduler;
    }

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, null, 0, null, type);
    }

    public static void execute(Runnable runnable, long delay, ThreadType type) {
        execute(runnable, null, delay, null, type);
    }

    public static void execute(Runnable runnable, String id, String serial, ThreadType type) {
        execute(runnable, id, 0, serial, type);
    }

    public static void execute(Runnable runnable, String id, long delay, String serial, ThreadType type) {
        final Task task = new Task(id, runnable);
        // A serial name takes priority, and the type is then unused.
        final Executor target = serial == null ? pool(type) : serial(serial);
        // Registering the task and storing its future under the class lock means cancelAll, which
        // holds the same lock, always sees a delayed task's future.
        synchronized (BackgroundExecutor.class) {
            sTasks.add(task);
            // The delay is in milliseconds; zero or negative submits the task at once.
            if (delay > 0) {
                task.future = sDelayer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel after this hand-off is caught by the cancelled flag in
                        // Task.run.
                        target.execute(task);
                    }
                }, delay, TimeUnit.MILLISECONDS);
                return;
            }
        }
        target.execute(task);
    }

    /**
     * Cancels every pending task with this id; a running one is interrupted only when asked.
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        Iterator<Task> it = sTasks.iterator();
        while (it.hasNext()) {
            Task task = it.next();
            // A null id matches nothing, so tasks submitted without an id can never be cancelled.
            if (id != null && id.equals(task.id)) {
                task.cancelled = true;
                if (task.future != null) {
                    // cancel(false) stops a delayed hand-off that has not fired yet; the cancelled
                    // flag covers a task already queued.
                    task.future.cancel(false);
                }
                // An interrupt only sets the thread's flag; the runnable stops only if it checks
                // the flag or is in a blocking call.
                if (mayInterruptIfRunning && task.thread != null) {
                    task.thread.interrupt();
                }
                it.remove();
            }
        }
    }

    public static Scheduler io() {
        return scheduler(ThreadType.IO);
    }

    public static Scheduler postui() {
        return scheduler(ThreadType.POST_UI);
    }

    /**
     * Scheduler for timers that tick while a page is in the foreground; one thread of its own.
     */
    public static synchronized Scheduler intervalFg() {
        // Kept apart from the pools, so a timer never waits behind IO or network work.
        if (sIntervalFg == null) {
            sIntervalFg = Schedulers.from(Executors.newSingleThreadExecutor(factory("bg-interval-fg")));
        }
        return sIntervalFg;
    }

    private static class Task implements Runnable {
        final String id;
        final Runnable runnable;
        /**
         * Volatile because cancelAll reads and writes these fields from another thread than the
         * one running the task.
         */
        volatile boolean cancelled;
        volatile Future<?> future;
        volatile Thread thread;

        Task(String id, Runnable runnable) {
            this.id = id;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A task cancelled while queued returns here without running; cancelAll has already
            // removed it from sTasks.
            if (cancelled) {
                return;
            }
            // Recorded so cancelAll can interrupt the thread running this task.
            thread = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                // The finally clears the thread and deregisters the task even when the runnable
                // throws.
                thread = null;
                synchronized (BackgroundExecutor.class) {
                    sTasks.remove(this);
                }
            }
        }
    }
}
