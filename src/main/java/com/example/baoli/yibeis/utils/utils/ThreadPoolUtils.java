package com.example.baoli.yibeis.utils.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool, or posts it to the main thread.
 */
public class ThreadPoolUtils {
    /**
     * At most three tasks run at once; further tasks wait in the pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runTaskOnThread(Runnable task) {
        POOL.execute(task);
    }

    public static void runTaskOnUIThread(Runnable task) {
        // Always posted, so the task runs later even when the caller is already on the main
        // thread.
        MAIN.post(task);
    }
}
