package com.pelnovan.android.util;

import android.text.TextUtils;
import android.util.Log;

/** Logs what the fan searches cards for. */
public final class SearchLogger {

    private SearchLogger() {
    }

    public static void logSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            Log.i("SearchLogger", text);
        }
    }
}
