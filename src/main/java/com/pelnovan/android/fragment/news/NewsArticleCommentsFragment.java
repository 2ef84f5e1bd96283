/*
 * News page listing the current article's comments. Each onNewsChanged call rebuilds the list from
 * scratch with one inflated row per comment. The article and the avatar setting come from
 * presenter, inherited from NewsFragment, and the view must already exist.
 */
package com.pelnovan.android.fragment.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.force.R;

public class NewsArticleCommentsFragment extends NewsFragment {

    public static NewsArticleCommentsFragment newInstance() {
        return new NewsArticleCommentsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_comments;
    }

    @Override
    public void onNewsChanged() {
        ViewGroup list = getView().findViewById(R.id.news_comments);
        // Clearing first means a missing or hidden article leaves the list empty instead of
        // showing the previous article's comments.
        list.removeAllViews();
        NewsArticle article = presenter.getCurrentArticle();
        if (article == null || article.hideComment()) {
            return;
        }
        for (NewsArticle.Comment comment : article.getComments()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_comment, list, false);
            // Each row reads "author: text", with the avatar shown or hidden for all rows alike.
            row.findViewById(R.id.comment_avatar).setVisibility(presenter.isShowAvatars() ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.comment_text)).setText(comment.author + ": " + comment.text);
            list.addView(row);
        }
    }
}
