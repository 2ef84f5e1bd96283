/*
 * Reloads the detail activity's current article through its presenter each time a broadcast
 * reaches this receiver.
 */
package com.pelnovan.android.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewsDetailRefreshReceiver extends BroadcastReceiver {

    private final NewsArticleDetailActivity activity;

    public NewsDetailRefreshReceiver(NewsArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.presenter.loadCurrentArticle();
    }
}
