package com.pelnovan.android.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;

/** Collects the card searches of a session and writes them to the log when released. */
public class SearchLogger {

    private static final LinkedHashSet<String> searches = new LinkedHashSet<String>();

    public static synchronized void logSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            searches.add(text);
        }
    }

    public static synchronized void release() {
        if (!searches.isEmpty()) {
            Log.i("SearchLogger", "searches: " + TextUtils.join(", ", searches));
            searches.clear();
        }
    }
}
