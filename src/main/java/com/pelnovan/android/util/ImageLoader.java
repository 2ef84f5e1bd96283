/*
 * Groups screen helpers: it sets the widths of a screen's snapping scroll panes, formats plural
 * strings, and shows images in an ImageView through Universal Image Loader with a BitmapCache in
 * front. loadImage serves a cached bitmap at once. Otherwise the library shows the placeholder
 * while loading and on failure, and its listener stores the finished bitmap so that the next call
 * for the same url is served from the cache.
 */
package com.pelnovan.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.pelnovan.android.ui.views.SnapScrollView;
import com.pelnovan.force.R;

/** The app's image helper: it sizes the screen's panes that images are shown in. */
public class ImageLoader {

    /** Sizes the panes of the screen's snapping scroll view, each in percent of the screen's width. */
    public static void setPaneWidths(Context context, int first, int second, int third) {
        // The context must be an Activity. On layouts without the snap scroll view nothing is
        // sized.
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
        // The quantity both picks the plural form and fills the format, so 3 gives the English
        // "other" form with 3 written into it.
        return context.getResources().getQuantityString(pluralsId, quantity, quantity);
    }

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public int getPlaceholder() {
        return R.drawable.avatar_placeholder;
    }

    /** The view keeps the url under R.id.tag_image_id. */
    public static void loadImage(ImageView view, String url, String name, int placeholder, final BitmapCache cache) {
        // The tag is set before the cache check, so the view records the newest url on both paths.
        view.setTag(R.id.tag_image_id, url);
        view.setContentDescription(name);
        if (cache.get(url) != null) {
            view.setImageBitmap(cache.get(url));
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view,
                new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageOnFail(placeholder).build(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                        // Only successful loads reach the cache, so a failed url is fetched again
                        // on the next call.
                        cache.put(imageUri, image);
                    }
                });
    }
}
