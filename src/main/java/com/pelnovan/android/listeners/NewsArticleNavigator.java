package com.pelnovan.android.listeners;

import com.pelnovan.android.activity.news.NewsArticlePresenter;

/** A news screen: it holds the presenter and shows an article's details or comments. */
public interface NewsArticleNavigator {

    NewsArticlePresenter getPresenter();

    void showDetails();

    void showComments();
}
