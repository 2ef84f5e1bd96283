/*
 * Checks the single-article screen. It opens an article by id with its comments on a second page,
 * keeps the navigation drawer shut and logs a Tapjoy event. It also hides comments for articles
 * that turn them off, shares the article, and reloads it on the profile broadcast. Each test
 * starts the screen, opens the started intent and waits until the presenter holds an article.
 */
package com.pelnovan.android.activity.news;

import static com.pelnovan.android.TestSupport.caller;
import static com.pelnovan.android.TestSupport.nextStarted;
import static com.pelnovan.android.TestSupport.open;
import static com.pelnovan.android.TestSupport.settle;
import static com.pelnovan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.pelnovan.android.database.NewsArticle;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.force.R;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleDetailActivityTest {

    private static NewsArticleDetailActivity openArticle(String id) throws Exception {
        NewsArticleDetailActivity.start(caller(), id);
        NewsArticleDetailActivity activity = open(nextStarted());
        waitFor(() -> activity.presenter.getCurrentArticle() != null);
        return activity;
    }

    private static String text(NewsArticleDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Snaps to the comments page and returns how far the view scrolled; 0 means it stayed on the
     * details.
     */
    private static int commentsPageScroll(NewsArticleDetailActivity activity) {
        View scroll = activity.findViewById(R.id.snapscrollview);
        activity.showComments();
        settle(scroll);
        return scroll.getScrollX();
    }

    @Test
    public void opensTheArticleAndItsCommentsOnTwoPages() throws Exception {
        NewsArticleDetailActivity activity = openArticle("n3");
        assertEquals("Lock your best cards", text(activity, R.id.news_title));
        // The comment line joins the author and the text with a colon.
        assertEquals("Lee: Good tip.", text(activity, R.id.comment_text));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
        // Opening an article tracks Article_Selected as the newest Tapjoy event.
        assertEquals("Article_Selected", Tapjoy.getTrackedEvents().get(Tapjoy.getTrackedEvents().size() - 1));
        // On this screen the comments are a full view width away, unlike the 46 percent on the
        // tablet list screen.
        assertEquals(activity.findViewById(R.id.snapscrollview).getWidth(), commentsPageScroll(activity));
    }

    @Test
    public void anArticleThatHidesCommentsStaysOnItsDetails() throws Exception {
        NewsArticleDetailActivity activity = openArticle("n2");
        // Article n2 turns its comments off, so showComments leaves the scroll at 0 and the button
        // is gone.
        assertEquals(0, commentsPageScroll(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.news_show_comments).getVisibility());
    }

    @Test
    public void shareSendsTheArticle() throws Exception {
        NewsArticleDetailActivity activity = openArticle("n5");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is the article's title, and n5 carries this title in the sample data.
        assertEquals("Mission: Derby Day", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theProfileBroadcastReloadsTheArticle() throws Exception {
        NewsArticleDetailActivity activity = openArticle("n1");
        NewsArticle before = activity.presenter.getCurrentArticle();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("FAN_PROFILE_BROADCAST" + AppConfig.getInstance().getUserId()));
        // A reload yields a new article object with the same id.
        waitFor(() -> activity.presenter.getCurrentArticle() != before);
        assertTrue(activity.presenter.getCurrentArticle().getId().equals("n1"));
    }
}
