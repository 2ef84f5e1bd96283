/*
 * Posts a startup task to run later on the main thread, through TaskRunner.
 */
package com.pelnovan.android.util;

public final class AppHelper {

    private AppHelper() {
    }

    public static void run(Runnable startup) {
        TaskRunner.onMainThread(startup);
    }
}
