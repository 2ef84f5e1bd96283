/*
 * Reloads the list activity's articles through its presenter each time a broadcast reaches this
 * receiver.
 */
package com.pelnovan.android.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewsListRefreshReceiver extends BroadcastReceiver {

    private final NewsArticleActivity activity;

    public NewsListRefreshReceiver(NewsArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.presenter.refresh();
    }
}
