package com.pelnovan.android.util;

import android.app.Activity;
import android.content.Context;

import com.pelnovan.android.ui.views.SnapScrollView;
import com.pelnovan.force.R;

/** The app's image helper: it sizes the screen's panes that images are shown in. */
public class ImageLoader {

    /** Sizes the panes of the screen's snapping scroll view, each in percent of the screen's width. */
    public static void setPaneWidths(Context context, int first, int second, int third) {
        SnapScrollView panes = (SnapScrollView) ((Activity) context).findViewById(R.id.snapscrollview);
        if (panes != null) {
            panes.setPageWidths(first, second, third);
        }
    }

    public static void configure(Context context, int first, int second, int third) {
        setPaneWidths(context, first, second, third);
    }

    /** The app-wide image loader that PelnovanApplication sets up. */
    public static com.nostra13.universalimageloader.core.ImageLoader forContext(Context context) {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static String getQuantityString(Context context, int pluralsId, int quantity) {
        return context.getResources().getQuantityString(pluralsId, quantity, quantity);
    }
}
