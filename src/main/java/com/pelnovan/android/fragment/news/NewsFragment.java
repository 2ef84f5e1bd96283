/*
 * Base for news screens that share the host activity's presenter. Once the activity exists, it
 * registers as a view and draws the current news at once; it unregisters when its view is
 * destroyed.
 */
package com.pelnovan.android.fragment.news;

import android.os.Bundle;

import com.pelnovan.android.activity.news.NewsArticlePresenter;
import com.pelnovan.android.fragment.BaseFragment;
import com.pelnovan.android.listeners.NewsArticleNavigator;

abstract class NewsFragment extends BaseFragment implements NewsArticlePresenter.NewsView {

    protected NewsArticlePresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement NewsArticleNavigator, or this cast throws.
        presenter = ((NewsArticleNavigator) getActivity()).getPresenter();
        presenter.addView(this);
        onNewsChanged();
    }

    @Override
    public void onDestroyView() {
        presenter.removeView(this);
        super.onDestroyView();
    }
}
