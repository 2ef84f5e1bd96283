package com.pelnovan.android;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnovan.android.database.Database;

public class PelnovanApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Database.refreshFan();
    }
}
