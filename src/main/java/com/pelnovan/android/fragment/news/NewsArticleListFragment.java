/*
 * Lists the titles of the presenter's news articles and opens the one that is tapped. The adapter
 * is built before the superclass's onActivityCreated runs, because that call fetches the presenter
 * and then calls onNewsChanged, which fills the adapter.
 */
package com.pelnovan.android.fragment.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.force.R;

public class NewsArticleListFragment extends NewsFragment implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;

    public static NewsArticleListFragment newInstance() {
        return new NewsArticleListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_news_article);
        ListView list = getView().findViewById(R.id.news_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // This must stay after the adapter is created, because the superclass call fills the
        // adapter at once.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onNewsChanged() {
        adapter.clear();
        for (NewsArticle article : presenter.getArticles()) {
            adapter.add(article.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes getArticles() directly, because onNewsChanged adds titles in
        // that list's order.
        presenter.openArticle(presenter.getArticles().get(position).getId());
    }
}
