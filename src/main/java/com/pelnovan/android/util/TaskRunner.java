package com.pelnovan.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's tasks off the main thread, one at a time, and hands results back to it. */
public final class TaskRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void run(Runnable task) {
        executor.execute(task);
    }

    public static void onMainThread(Runnable task) {
        mainThread.post(task);
    }
}
