/*
 * Implemented by the news host activity so its fragments can reach the shared presenter and switch
 * screens.
 */
package com.pelnovan.android.listeners;

import com.pelnovan.android.activity.news.NewsArticlePresenter;

public interface NewsArticleNavigator {

    NewsArticlePresenter getPresenter();

    void showDetails();

    void showComments();
}
