/*
 * Shows a single article on phones as a two-page SnapScrollView, with details on page 0 and
 * comments on page 1. createIntent stores the article id under "current_article", and
 * bindPresenter hands it to a NewsDetailPresenter and loads that article. The navigation drawer is
 * locked closed and the base menu is hidden. The refresh receiver is registered in onResume and
 * unregistered in onPause, as in NewsArticleActivity. updateLock locks the pager and returns to
 * the details page when the article hides comments.
 */
package com.pelnovan.android.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.tapjoy.Tapjoy;
import com.pelnovan.android.activity.BaseSubpageActivity;
import com.pelnovan.android.activity.FragmentSlot;
import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.fragment.news.NewsArticleCommentsFragment;
import com.pelnovan.android.fragment.news.NewsArticleDetailsFragment;
import com.pelnovan.android.listeners.NewsArticleNavigator;
import com.pelnovan.android.ui.views.SnapScrollView;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.android.util.ImageLoader;
import com.pelnovan.android.util.ShareHelper;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class NewsArticleDetailActivity extends BaseSubpageActivity
        implements NewsArticleNavigator{

    protected SnapScrollView scrollView;
    protected NewsArticlePresenter presenter;

    protected NewsArticleDetailsFragment detailsFragment;
    protected NewsArticleCommentsFragment commentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Create the presenter
        presenter = new NewsDetailPresenter(this, this);
        //Bind Presenter
        bindPresenter(presenter);
        // Created after bindPresenter, so the article load has already begun before the receiver
        // exists.
        refreshReceiver = new NewsDetailRefreshReceiver(this);

        scrollView = findViewById(R.id.snapscrollview);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so this subpage cannot open the navigation drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_transmissions;
    }

    @Override
    public boolean shouldShowMenu() {
        return false;
    }

    protected void bindPresenter(NewsArticlePresenter presenter) {
        presenter.setDisplayOptions(false, true);

        // getExtras() must be non-null, so the activity must be started with createIntent, which
        // sets this key.
        String article = getIntent().getExtras().getString("current_article");

        // Sets the id on the field, which is the same object passed in from onCreate.
        this.presenter.setCurrentArticleId(article);

        presenter.loadCurrentArticle();

        // An analytics event is logged each time an article is bound.
        Tapjoy.trackEvent("Article_Selected");
    }

    @Override
    public int getAnalyticsId() {
        return NewsArticleDetailActivity.class.getSimpleName().hashCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nav_drawer_two_view;
    }

    /**
     * Reference to refresh broadcast receiver
     */
    protected BroadcastReceiver refreshReceiver = null;

    @Override
    protected void onResume() {
        super.onResume();

        invalidateOptionsMenu();

        if(refreshReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                    new IntentFilter("FAN_PROFILE_BROADCAST" + AppConfig.getInstance().getUserId()));

        // Only two panes are used here, so the third width is zero.
        ImageLoader.setPaneWidths(this, 100, 100, 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        if(refreshReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_articles, menu);

        MenuItem helpItem = menu.findItem(R.id.action_help);
        // The shared menu resource is reused with help hidden, leaving share available on phones
        // too.
        helpItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_share:{
                if (presenter != null)
                    ShareHelper.share(this, presenter.getCurrentArticle());
                break;
            }
            default:{
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    protected ArrayList<FragmentSlot> createFragments() {

        // The slot order matches the pages: details in container one, comments in container two.
        detailsFragment = NewsArticleDetailsFragment.newInstance();
        commentsFragment = NewsArticleCommentsFragment.newInstance();

        ArrayList<FragmentSlot> fragments = new ArrayList<FragmentSlot>();
        fragments.add(new FragmentSlot(this, R.id.fragment_container_one,
                detailsFragment, "NewsArticleDetailsListener"));
        fragments.add(new FragmentSlot(this, R.id.fragment_container_two,
                commentsFragment, "NewsArticleCommentListener"));

        return fragments;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Start the activity
     */
    public static void start(Context context, String currentArticle) {
        context.startActivity(NewsArticleDetailActivity.createIntent(context, currentArticle));
    }

    /**
     * Create an intent to start the Activity
     */
    public static Intent createIntent(Context context, String currentArticle) {
        Intent intent = new Intent(context, NewsArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("current_article", currentArticle);
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses a running detail screen rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // Fades the previous screen in while this one slides out, the reverse of the launch
        // transition set in showDetails of the list activity.
        super.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right);
    }

    @Override
    public NewsArticlePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showDetails() {
        // Page 0 is the details fragment.
        if(scrollView != null)
            scrollView.snapToPage(0, true);
    }

    @Override
    public void showComments() {

        if (scrollView != null)
            scrollView.snapToPage(1, true);
    }

    final void updateLock() {
        if (presenter == null || scrollView == null)
            return;

        NewsArticle article = presenter.getCurrentArticle();

        if(article  == null)
            return;

        scrollView.setLocked(article.hideComment());

        // When comments are hidden the pager is moved back to the details page.
        if(article.hideComment())
            showDetails();
    }
}
