package com.pelnovan.android.util;

/** Runs a screen's startup work on the main thread once the screen is up. */
public final class AppHelper {

    private AppHelper() {
    }

    public static void run(Runnable startup) {
        TaskRunner.onMainThread(startup);
    }
}
