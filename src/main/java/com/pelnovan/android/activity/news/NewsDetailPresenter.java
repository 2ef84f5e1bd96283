/*
 * Loads only the current article for the detail screen, and has the activity update its lock after
 * every change.
 */
package com.pelnovan.android.activity.news;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.listeners.NewsArticleNavigator;

import java.util.ArrayList;

public class NewsDetailPresenter extends NewsArticlePresenter {

    private final NewsArticleDetailActivity activity;

    public NewsDetailPresenter(NewsArticleDetailActivity activity, NewsArticleNavigator navigator) {
        super(navigator);
        this.activity = activity;
    }

    @Override
    ArrayList<NewsArticle> load() {
        ArrayList<NewsArticle> articles = new ArrayList<NewsArticle>();
        // With no current id nothing is fetched, so the presenter ends up with no current article.
        if (currentArticleId != null) {
            articles.add(NewsArticle.fetch(currentArticleId));
        }
        return articles;
    }

    @Override
    void onChanged() {
        activity.updateLock();
    }
}
