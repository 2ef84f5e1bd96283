/*
 * Makes a view click act like choosing a menu item by passing the stored item to the news article
 * activity's onOptionsItemSelected.
 */
package com.pelnovan.android.activity.news;

import android.view.MenuItem;
import android.view.View;

public class HelpActionClickListener implements View.OnClickListener {

    private final NewsArticleActivity activity;
    private final MenuItem item;

    public HelpActionClickListener(NewsArticleActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.onOptionsItemSelected(item);
    }
}
