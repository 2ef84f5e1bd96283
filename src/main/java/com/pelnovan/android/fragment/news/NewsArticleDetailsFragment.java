/*
 * News page showing the current article's title and text, with a button that asks the hosting
 * NewsArticleNavigator to show the comments. Each onNewsChanged call refreshes it from presenter,
 * inherited from NewsFragment; getView() is used directly, so the view must already exist.
 */
package com.pelnovan.android.fragment.news;

import android.view.View;
import android.widget.TextView;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.listeners.NewsArticleNavigator;
import com.pelnovan.force.R;

public class NewsArticleDetailsFragment extends NewsFragment implements View.OnClickListener {

    public static NewsArticleDetailsFragment newInstance() {
        return new NewsArticleDetailsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_details;
    }

    @Override
    public void onNewsChanged() {
        // A null article blanks the title and text and hides the comments button.
        NewsArticle article = presenter.getCurrentArticle();
        View comments = getView().findViewById(R.id.news_show_comments);
        ((TextView) getView().findViewById(R.id.news_title)).setText(article == null ? null : article.getTitle());
        ((TextView) getView().findViewById(R.id.news_text)).setText(article == null ? null : article.getText());
        comments.setVisibility(article == null || article.hideComment() ? View.GONE : View.VISIBLE);
        comments.setOnClickListener(this);
    }

    /**
     * The host must implement NewsArticleNavigator, or this cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((NewsArticleNavigator) getActivity()).showComments();
    }
}
