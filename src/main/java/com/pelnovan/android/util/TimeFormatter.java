package com.pelnovan.android.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** The date and time of an epoch time in milliseconds, in the fan's locale. */
    public static String formatTime(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }
}
