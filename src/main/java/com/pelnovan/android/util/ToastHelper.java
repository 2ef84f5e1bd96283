/*
 * Shows a toast from the application context, so callers need no screen of their own.
 */
package com.pelnovan.android.util;

import android.widget.Toast;

import com.pelnovan.android.PelnovanApplication;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text, int duration) {
        Toast.makeText(PelnovanApplication.appContext, text, duration).show();
    }
}
