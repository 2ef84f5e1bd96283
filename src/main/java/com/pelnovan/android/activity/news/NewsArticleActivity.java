/*
 * Shows the news list with a category dropdown in the action bar; phones get one pane, while
 * tablets get list, details and comments panes inside a SnapScrollView. onCreate resolves the
 * category from the intent or the saved choice, then sets up the action bar and creates and binds
 * a NewsListPresenter and a refresh receiver. onResume registers that receiver on a per-user
 * action and refreshes the presenter, and onPause unregisters it. Choosing a dropdown entry saves
 * the choice to AppConfig and passes the category id to the presenter. showDetails opens
 * NewsArticleDetailActivity on phones but scrolls to the details pane on tablets.
 */
package com.pelnovan.android.activity.news;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnovan.android.activity.BaseNavigationDrawerActivity;
import com.pelnovan.android.activity.FragmentSlot;
import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.fragment.news.NewsArticleCommentsFragment;
import com.pelnovan.android.fragment.news.NewsArticleDetailsFragment;
import com.pelnovan.android.fragment.news.NewsArticleListFragment;
import com.pelnovan.android.listeners.NewsArticleNavigator;
import com.pelnovan.android.ui.views.SnapScrollView;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.android.util.ImageLoader;
import com.pelnovan.android.util.SearchLogger;
import com.pelnovan.android.util.ShareHelper;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class NewsArticleActivity extends BaseNavigationDrawerActivity
        implements ActionBar.OnNavigationListener, NewsArticleNavigator {

    protected SnapScrollView scrollView;
    protected NewsArticlePresenter presenter;

    protected NewsArticleListFragment listFragment;
    protected NewsArticleDetailsFragment detailsFragment;
    protected NewsArticleCommentsFragment commentsFragment;

    /**
     * Starts as ALLNEWS and is replaced in onCreate before the action bar or presenter read it.
     */
    protected NewsNavigationItems navigationItem = NewsNavigationItems.ALLNEWS;

    public static void start(Context context, int selection) {
        context.startActivity(NewsArticleActivity.createIntent(context, selection));
    }

    public static Intent createIntent(Context context, int selection) {
        final Intent intent = new Intent(context, NewsArticleActivity.class);
        //To select Fragment
        intent.putExtra("select_fragment", selection);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance and closes activities above it,
        // rather than stacking a new list screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null, so the activity must be started with createIntent; -1
        // means use the saved choice, e.g. -1 with a saved value of 2 gives MISSIONS, and any
        // value outside 0 to 2 throws when it indexes values().
        int selection = getIntent().getExtras().getInt("select_fragment");
        navigationItem =  NewsNavigationItems.values()[selection == -1 ? AppConfig
                .getInstance().getNewsSelection() :  selection];

        // The action bar is set up before the presenter exists; the null check in
        // onNavigationItemSelected covers any selection callback made at this point.
        setupActionBar(getActionBar());

        //Create the presenter
        presenter = new NewsListPresenter(this, this);
        bindPresenter(presenter);

        refreshReceiver = new NewsListRefreshReceiver(this);

        scrollView = findViewById(R.id.snapscrollview);
    }

    protected void bindPresenter(NewsArticlePresenter presenter) {
        // Avatars are shown only on tablets, where the list shares the screen with the details
        // pane.
        boolean showAvatar = isTablet();
        presenter.setDisplayOptions(true, showAvatar);
        presenter.setCategoryId(navigationItem.getId());
        presenter.refresh();
    }

    @Override
    public int getAnalyticsId() {
        // Hashing the simple class name gives a fixed id for this activity class.
        return NewsArticleActivity.class.getSimpleName().hashCode();
    }

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it receives
     * broadcasts only while the activity is in the foreground.
     */
    protected BroadcastReceiver refreshReceiver = null;

    @Override
    protected void onResume() {
        super.onResume();

        invalidateOptionsMenu();

        if(refreshReceiver != null)
                LocalBroadcastManager.getInstance(this)
                .registerReceiver(refreshReceiver,
                        new IntentFilter("FAN_PROFILE_BROADCAST" + AppConfig.getInstance().getUserId()));

        if(isTablet())
            ImageLoader.setPaneWidths(this, 46, 54, 46);

        if(presenter != null)
            presenter.refresh();
    }

    @Override
    public void onPause() {

        super.onPause();

        if(refreshReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SearchLogger.release();
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    public void setupActionBar(ActionBar actionBar) {

        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            actionBar.setListNavigationCallbacks(
                    new NewsNavigationAdapter(actionBar.getThemedContext()),
                    this);
            // The ordinal is used directly as the dropdown position; this agrees with getItem only
            // while itemMap is the identity mapping.
            actionBar.setSelectedNavigationItem(navigationItem.ordinal());
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must match createFragments: the three-view layout provides the second and
        // third containers filled only on tablets.
        return isTablet() ? R.layout.activity_nav_drawer_three_view : R.layout.activity_nav_drawer;
    }

    @Override
    protected ArrayList<FragmentSlot> createFragments() {
        ArrayList<FragmentSlot> fragments = new ArrayList<FragmentSlot>();

        listFragment = NewsArticleListFragment.newInstance();
        fragments.add(new FragmentSlot(this, R.id.fragment_container_one,
                listFragment, "NewsArticleList"));

        if(isTablet()) {
            detailsFragment = NewsArticleDetailsFragment.newInstance();
            fragments.add(new FragmentSlot(this, R.id.fragment_container_two,
                    detailsFragment, "NewsArticleDetailsListener"));

            commentsFragment = NewsArticleCommentsFragment.newInstance();

            fragments.add(new FragmentSlot(this, R.id.fragment_container_three,
                    commentsFragment, "NewsArticleCommentListener"));
        }

        return fragments;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        // The dropdown position goes through itemMap, e.g. position 1 maps to ordinal 1, NEWSTIPS;
        // the saved ordinal is what onCreate reuses when the intent passes -1.
        navigationItem = NewsNavigationItems.getItem(itemPosition);

        AppConfig.getInstance().setNewsSelection(navigationItem.ordinal());

        if(presenter != null)
            presenter.setCategoryId(navigationItem.getId());

        if(isTablet())
            scrollToTop();

        invalidateOptionsMenu();
        return false;
    }

    /**
     * Locks the pager when the current article hides comments and scrolls back to the first page;
     * it does nothing before the presenter, scroll view and article exist.
     */
    final void updateLock(){

        if(presenter == null || scrollView == null)
            return;

        NewsArticle article = presenter.getCurrentArticle();

        if(article  == null)
            return;

        scrollView.setLocked(article.hideComment());

        if(article.hideComment())
            scrollToTop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_articles, menu);

        MenuItem helpItem = menu.findItem(R.id.action_help);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // Share is offered only on tablets, matching the tablet check in onOptionsItemSelected.
        shareItem.setVisible(isTablet());
        helpItem.setVisible(AppConfig.getInstance().isHelpEnabled());
        // getActionView() must be non-null, so the help item needs an action view in the menu
        // resource.
        helpItem.getActionView().setOnClickListener(new HelpActionClickListener(this, helpItem));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_share:{
                if(isTablet() && presenter != null)
                    ShareHelper.share(this, presenter.getCurrentArticle());
                break;
            }
            case R.id.action_help:{
                showTooltip(item.getActionView(), R.string.tool_tip_news);
                break;
            }
            default:{
                // Items handled here return true; anything else is left to the base activity's
                // result.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public NewsArticlePresenter getPresenter() {
        return presenter;
    }

    public void scrollToTop(){
        if(scrollView != null)
            scrollView.snapToPage(0, true);
    }

    @Override
    public void showDetails() {

        // On phones the details open in a separate activity with the article id; on tablets page 1
        // of the scroll view holds the details pane.
        if(!isTablet() ) {
            //open the details
            if(presenter != null && presenter.getCurrentArticle() != null){
                NewsArticleDetailActivity.start(this, presenter.getCurrentArticle().getId());
                overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out);
            }
        }else {

            if(scrollView != null)
                scrollView.snapToPage(1, true);
        }
    }

    @Override
    public void showComments() {

        // Page 2 is the third pane, the comments fragment.
        if(scrollView != null)
            scrollView.snapToPage(2, true);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must be set after super.finish() so the closing animation replaces the
        // default one.
        super.overridePendingTransition(R.anim.nudge_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Enum for different states of the news page.
     */
    public enum NewsNavigationItems {


        /**
         * The string id is what the presenter receives through setCategoryId for each category.
         */
        ALLNEWS(R.string.all_news_title, "all_news"),
        NEWSTIPS(R.string.news_tips, "news_tips"),
        MISSIONS(R.string.missions_title, "news_missions");

        private int titleRes;
        private String id;

        private NewsNavigationItems(int titleRes, String id) {
            this.titleRes = titleRes;
            this.id = id;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public String getId(){
            return id;
        }

        public static int getCount(){
            return values().length;
        }

        public static NewsNavigationItems getItem(int index){
            // Throws if the index is outside itemMap; itemMap must have one entry per constant.
            return values()[itemMap[index]];
        }

        /**
         * Maps dropdown positions to ordinals; as a static field it is initialized after the
         * constants, so the constructor must not use it.
         */
        private static int[] itemMap = new int[]{0, 1, 2};

        public static int getMappedOrdinal(NewsNavigationItems item){
            // Reverse lookup from constant to dropdown position; a constant that is not found
            // falls back to position 0.
            for(int i = 0; i < getCount(); i++){
                if(itemMap[i] == item.ordinal()){
                    return i;
                }
            }

            return 0;
        }

    }
}
