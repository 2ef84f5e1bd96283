/*
 * Fills a spinner dropdown with the titles of the news navigation items, in index order, looked up
 * once in the given context.
 */
package com.pelnovan.android.activity.news;

import android.content.Context;
import android.widget.ArrayAdapter;

public class NewsNavigationAdapter extends ArrayAdapter<String> {

    public NewsNavigationAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < NewsArticleActivity.NewsNavigationItems.getCount(); i++) {
            add(context.getString(NewsArticleActivity.NewsNavigationItems.getItem(i).getTitleRes()));
        }
    }
}
