/*
 * Checks the news list screen against the sample data: which category opens, how picking a
 * category reloads it and saves it, what a tapped row does on phones and on tablets, sharing, the
 * help tooltip, and that the profile broadcast reloads the list only while the screen is resumed.
 * Each test starts the screen through its start method, opens the started intent and waits until
 * the list has rows before acting.
 */
package com.pelnovan.android.activity.news;

import static com.pelnovan.android.TestSupport.caller;
import static com.pelnovan.android.TestSupport.nextStarted;
import static com.pelnovan.android.TestSupport.open;
import static com.pelnovan.android.TestSupport.settle;
import static com.pelnovan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnovan.android.util.AppConfig;
import com.pelnovan.force.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleActivityTest {

    /**
     * In the sample data category 0 holds six articles and categories 1 and 2 hold two each, as
     * the tests below assert.
     */
    private static NewsArticleActivity openNews(int selection) throws Exception {
        NewsArticleActivity.start(caller(), selection);
        NewsArticleActivity activity = open(nextStarted());
        // The list fills from background work, so the test polls for rows instead of checking
        // once.
        waitFor(() -> list(activity).getCount() > 0);
        // The first frames pass, and with them the dropdown's first selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static ListView list(NewsArticleActivity activity) {
        return (ListView) activity.findViewById(R.id.news_list);
    }

    private static ArrayList<String> titles(NewsArticleActivity activity) {
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < list(activity).getCount(); i++) {
            titles.add((String) list(activity).getItemAtPosition(i));
        }
        return titles;
    }

    private static void tap(NewsArticleActivity activity, String title) {
        int row = titles(activity).indexOf(title);
        // The row index is passed as both position and id, with no row view.
        list(activity).performItemClick(null, row, row);
    }

    @Test
    public void opensTheChosenCategory() throws Exception {
        NewsArticleActivity activity = openNews(1);
        assertEquals(2, titles(activity).size());
        assertTrue(titles(activity).contains("Lock your best cards"));
        // The action bar's dropdown follows the category passed to start.
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void minusOneReopensTheSavedCategory() throws Exception {
        // Passing -1 asks for the saved category, which is set to 2 beforehand.
        AppConfig.getInstance().setNewsSelection(2);
        assertTrue(titles(openNews(-1)).contains("Mission: Full Squad"));
    }

    @Test
    public void pickingACategoryReloadsAndSavesIt() throws Exception {
        NewsArticleActivity activity = openNews(0);
        assertEquals(6, titles(activity).size());
        // Position 2 with id 2 acts as if the user picked the third dropdown entry.
        activity.onNavigationItemSelected(2, 2);
        waitFor(() -> list(activity).getCount() == 2);
        assertTrue(titles(activity).contains("Mission: Derby Day"));
        // The choice is saved, so a later start with -1 reopens it.
        assertEquals(2, AppConfig.getInstance().getNewsSelection());
    }

    @Test
    public void onAPhoneATapOpensTheArticleScreen() throws Exception {
        NewsArticleActivity activity = openNews(1);
        tap(activity, "Lock your best cards");
        Intent details = nextStarted();
        assertEquals(NewsArticleDetailActivity.class.getName(), details.getComponent().getClassName());
        // The phone layout hands the article's id to the detail screen; this title has id n3 in
        // the sample data.
        assertEquals("n3", details.getStringExtra("current_article"));
        // The phone layout has no snap scroll view.
        assertNull(activity.findViewById(R.id.snapscrollview));
    }

    /**
     * Tablet qualifiers give the layout with the snap scroll view, so a tap shows the article in
     * place instead of starting a screen.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void onATabletTheViewSnapsToDetailsAndCommentsUnlessTheArticleHidesThem() throws Exception {
        NewsArticleActivity activity = openNews(0);
        View scroll = activity.findViewById(R.id.snapscrollview);
        tap(activity, "Season kicks off");
        settle(scroll);
        assertEquals("Season kicks off", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
        // The view has moved right, to the details pane.
        assertTrue(scroll.getScrollX() > 0);
        activity.showComments();
        settle(scroll);
        // The comments pane sits at 46 percent of the view's width, with one pixel allowed for
        // rounding; a width of 1000 gives 460.
        assertEquals(scroll.getWidth() * 46 / 100, scroll.getScrollX(), 1);
        tap(activity, "Maintenance tonight");
        activity.showComments();
        settle(scroll);
        // This article hides its comments, so showComments snaps back to 0 and the comments button
        // is gone.
        assertEquals(0, scroll.getScrollX());
        assertEquals(View.GONE, activity.findViewById(R.id.news_show_comments).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void shareSendsTheCurrentArticleAndNothingWithoutOne() throws Exception {
        NewsArticleActivity activity = openNews(0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Before any article is chosen, the share action starts nothing.
        assertNull(nextStarted());
        tap(activity, "Season kicks off");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text carries the article's link, which holds its id, n1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://news.pelnovan.example/n1"));
    }

    @Test
    public void theHelpActionShowsTheTooltip() throws Exception {
        NewsArticleActivity activity = openNews(0);
        ArrayList<View> help = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(help, activity.getString(R.string.help), View.FIND_VIEWS_WITH_TEXT);
        help.get(0).performClick();
        // The tooltip is the latest popup window, and its content is a single TextView.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.tool_tip_news), ((TextView) tooltip.getContentView()).getText().toString());
    }

    @Test
    public void theProfileBroadcastReloadsTheListOnlyWhileResumed() throws Exception {
        NewsArticleActivity activity = openNews(0);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The action name ends with the fan id, and the screen listens for that exact name.
        Intent profile = new Intent("FAN_PROFILE_BROADCAST" + AppConfig.getInstance().getFanId());
        // A reload shows up as a new articles object, so the same object means no reload took
        // place.
        Object before = activity.presenter.getArticles();
        activity.onPause();
        broadcasts.sendBroadcast(profile);
        // A paused screen must ignore the broadcast; the sleep and the idle give any reload time
        // to land before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, activity.presenter.getArticles());
        activity.onResume();
        // Resuming reloads by itself, so the test waits for that before broadcasting again.
        waitFor(() -> activity.presenter.getArticles() != before);
        Object resumed = activity.presenter.getArticles();
        broadcasts.sendBroadcast(profile);
        waitFor(() -> activity.presenter.getArticles() != resumed);
    }
}
