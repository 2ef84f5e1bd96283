/*
 * Writes info and warning lines to the Android log, each tagged with the simple name of the class
 * passed in.
 */
package com.pelnovan.android.util;

import android.util.Log;

public final class AppLog {

    private AppLog() {
    }

    public static void log(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }

    public static void warn(Class<?> source, String message) {
        Log.w(source.getSimpleName(), message);
    }
}
