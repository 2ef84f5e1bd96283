/*
 * Loads the article list of the current category for the list screen, and has the activity update
 * its lock after every change; setCategoryId starts the load when the category differs.
 */
package com.pelnovan.android.activity.news;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.listeners.NewsArticleNavigator;

import java.util.ArrayList;

public class NewsListPresenter extends NewsArticlePresenter {

    private final NewsArticleActivity activity;

    public NewsListPresenter(NewsArticleActivity activity, NewsArticleNavigator navigator) {
        super(navigator);
        this.activity = activity;
    }

    @Override
    ArrayList<NewsArticle> load() {
        return NewsArticle.refresh(categoryId);
    }

    @Override
    void onChanged() {
        activity.updateLock();
    }
}
