/*
 * Sets up process-wide state at startup: it publishes the application as a static context, gives
 * the shared image loader one placeholder for loading, empty and failed images, and then calls
 * Database.refreshFan.
 */
package com.pelnovan.android;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnovan.android.database.Database;
import com.pelnovan.force.R;

public class PelnovanApplication extends Application {

    /**
     * Assigned in onCreate, so any code that reads it before the application is created sees null.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The art is not shipped: images show a plain placeholder while loading, and when none loads.
        DisplayImageOptions placeholder = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder).showImageOnFail(R.drawable.image_placeholder).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(placeholder).build());
        Database.refreshFan();
    }
}
