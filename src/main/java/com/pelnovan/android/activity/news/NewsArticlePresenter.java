package com.pelnovan.android.activity.news;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.listeners.NewsArticleNavigator;
import com.pelnovan.android.util.TaskRunner;

import java.util.ArrayList;

/** Loads news articles off the main thread and tells its views when they or the current one change. */
public abstract class NewsArticlePresenter {

    public interface NewsView {
        void onNewsChanged();
    }

    private final NewsArticleNavigator navigator;
    private final ArrayList<NewsView> views = new ArrayList<NewsView>();
    private ArrayList<NewsArticle> articles = new ArrayList<NewsArticle>();
    private NewsArticle currentArticle;
    protected String currentArticleId;
    protected String categoryId;
    private boolean showAvatars;

    NewsArticlePresenter(NewsArticleNavigator navigator) {
        this.navigator = navigator;
    }

    abstract ArrayList<NewsArticle> load();

    abstract void onChanged();

    /** listMode is set on the list screen; showAvatars shows the commenters' avatars. */
    public void setDisplayOptions(boolean listMode, boolean showAvatars) {
        this.showAvatars = showAvatars;
    }

    public boolean isShowAvatars() {
        return showAvatars;
    }

    /** Shows the articles of another category; the same category loads nothing. */
    public void setCategoryId(String categoryId) {
        if (!categoryId.equals(this.categoryId)) {
            this.categoryId = categoryId;
            refresh();
        }
    }

    public void refresh() {
        TaskRunner.run(new Runnable() {
            @Override
            public void run() {
                final ArrayList<NewsArticle> loaded = load();
                TaskRunner.onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        articles = loaded;
                        setCurrentArticleId(currentArticleId);
                    }
                });
            }
        });
    }

    public void loadCurrentArticle() {
        refresh();
    }

    /** Makes the loaded article with this id current, or none when it is not loaded. */
    public void setCurrentArticleId(String id) {
        currentArticleId = id;
        currentArticle = null;
        for (NewsArticle article : articles) {
            if (article.getId().equals(id)) {
                currentArticle = article;
            }
        }
        for (NewsView view : new ArrayList<NewsView>(views)) {
            view.onNewsChanged();
        }
        onChanged();
    }

    public void openArticle(String id) {
        setCurrentArticleId(id);
        navigator.showDetails();
    }

    public NewsArticle getCurrentArticle() {
        return currentArticle;
    }

    public ArrayList<NewsArticle> getArticles() {
        return articles;
    }

    public void addView(NewsView view) {
        views.add(view);
    }

    public void removeView(NewsView view) {
        views.remove(view);
    }
}
