/*
 * Robolectric tests for the trades screen, run against the sample trades served by the game
 * server. A setup method opens the activity and waits until every page fragment in its view pager
 * has trades loaded. An after method cancels each page's refresh timer. Page fragments are found
 * by their pager tag, and their private timer is read by reflection. Rows come either from the
 * live pending list or from binding a sample trade into an inflated row with the fragment's static
 * bind methods. A card slot is found by dividing its index into a row and column of three.
 */
package com.pelnovan.android.fragment.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnovan.android.TestSupport;
import com.pelnovan.android.activity.trades.ViewTradesActivity;
import com.pelnovan.android.util.TimeFormatter;
import com.pelnovan.force.R;
import com.pelnovan.server.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

/** The trades pages, their rows and what a tap or broadcast does to them, on the sample trades. */
@RunWith(RobolectricTestRunner.class)
public class ViewTradesTest {

    private ViewTradesActivity activity;

    /**
     * Waits for all pages because each page loads its trades on its own.
     */
    @Before
    public void open() throws Exception {
        ViewTradesActivity.start(TestSupport.caller());
        activity = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> Arrays.stream(TradeViewType.values()).allMatch(type -> page(type).tradesAdapter.trades != null));
    }

    /**
     * Cancels the repeating timers so they do not keep running after the test.
     */
    @After
    public void stopTimers() throws Exception {
        for (TradeViewType type : TradeViewType.values()) {
            if (timer(type) != null) timer(type).cancel();
        }
    }

    private ViewTradesPageFragment page(TradeViewType type) {
        // Matches the tag a FragmentPagerAdapter gives its pages, with the enum ordinal as the
        // page position.
        return (ViewTradesPageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.trades_pager + ":" + type.ordinal());
    }

    private Timer timer(TradeViewType type) throws Exception {
        // refreshTimer is private, so reflection is the only way to check or cancel it here.
        Field field = ViewTradesPageFragment.class.getDeclaredField("refreshTimer");
        field.setAccessible(true);
        return (Timer) field.get(page(type));
    }

    private View pendingRow() {
        return page(TradeViewType.PENDING).tradesList.getChildAt(0);
    }

    private static View slot(View row, int mat, int index) {
        // A mat holds rows of three slots: index 3 means row 1, column 0.
        return ((ViewGroup) ((ViewGroup) row.findViewById(mat)).getChildAt(index / 3)).getChildAt(index % 3);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int colour(View row) {
        return ((TextView) row.findViewById(R.id.expirationTimeStampTextView)).getCurrentTextColor();
    }

    /** Binds sample trade index into row, or a new row when null. */
    private View bind(View row, int index, HashMap<String, Integer> counts) throws Exception {
        // Reads trade index straight from the server's trades array, so rows match the sample data
        // without loading a page.
        TradeItem trade = new TradeItem(new JSONArray(GameServer.get("trades")).getJSONObject(index), counts);
        // Reusing a row lets tests check that a rebind resets slots left over from the last trade.
        row = row != null ? row : activity.getLayoutInflater().inflate(R.layout.item_trade, null);
        ViewTradesPageFragment.bindFanView(activity, trade, row, NumberFormat.getInstance());
        ViewTradesPageFragment.bindTradeView(activity, activity, trade, row, trade.state, null);
        return row;
    }

    @Test
    public void openShowsEachPageItsTrades() {
        View row = pendingRow();
        assertEquals("Rina Cole", text(row, R.id.fan_name));
        assertEquals("(12)", text(row, R.id.traderRatingCountTextView));
        assertEquals("12,345", text(row, R.id.collectionScoreTextView));
        assertEquals("\u2605\u2605\u2605\u2605\u2606", text(row, R.id.traderRatingView));
        assertEquals("assets://fans/f1.png", row.findViewById(R.id.fanProfileImage).getTag(R.id.tag_image_id));
        assertEquals("To you", text(row, R.id.headerTextView));
        // The expiry is formatted by TimeFormatter, so the test compares with that output rather
        // than fixed text.
        assertEquals(TimeFormatter.formatTime(4102444800000L), text(row, R.id.expirationTimeStampTextView));
        assertEquals("Farid Lund", text(slot(row, R.id.their_card_mat, 1), R.id.card_name));
        assertEquals("Elin Okafor", text(slot(row, R.id.my_card_mat, 3), R.id.card_name));
        // The ignored page has no sample trades, so its empty view shows.
        assertEquals(View.VISIBLE, page(TradeViewType.IGNORED).getView().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void onlyPendingAndIgnoredPagesRefreshEverySecond() throws Exception {
        for (TradeViewType type : TradeViewType.values()) {
            // Only these two pages get a timer; the others stay null.
            assertEquals(type == TradeViewType.PENDING || type == TradeViewType.IGNORED, timer(type) != null);
        }
        Timer first = timer(TradeViewType.PENDING);
        // Detaching and reattaching the page cancels its old timer, so scheduling on it throws as
        // Timer does once cancelled.
        activity.getSupportFragmentManager().beginTransaction().detach(page(TradeViewType.PENDING)).attach(page(TradeViewType.PENDING)).commitNow();
        assertThrows(IllegalStateException.class, () -> first.schedule(new RefreshTask(null), 1L));
        // After the trades are cleared, the new timer's refresh brings the one pending trade back.
        page(TradeViewType.PENDING).setTrades(new ArrayList<TradeItem>());
        TestSupport.waitFor(() -> page(TradeViewType.PENDING).tradesAdapter.getCount() == 1);
    }

    @Test
    public void tradeBroadcastsRefreshThePage() throws Exception {
        // Timers are stopped so only the broadcast can cause the reload being waited for.
        stopTimers();
        for (String action : new String[] {"ACCEPT_TRADE_BROADCAST", "CANCEL_TRADE_BROADCAST", "RATE_TRADE_BROADCAST",
                "IGNORE_FAN_BROADCAST", "UNIGNORE_FAN_BROADCAST", "INTENT_FILTER_CARD_LOCK"}) {
            // Emptying the page before each broadcast proves that the broadcast itself reloaded
            // the two accepted trades.
            page(TradeViewType.ACCEPTED).setTrades(new ArrayList<TradeItem>());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
            TestSupport.waitFor(() -> page(TradeViewType.ACCEPTED).tradesAdapter.getCount() == 2);
        }
    }

    private DialogFragment tap(View slot) {
        slot.performClick();
        // The dialog is added in a fragment transaction, so the looper must run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void tappedCardOpensTheDialogOnTheTradesCards() {
        // The dialog lists their two cards then my four, flagged as offered; my slot 1 is p2,
        // shown first.
        DialogFragment dialog = tap(slot(pendingRow(), R.id.my_card_mat, 1));
        assertEquals(Arrays.asList("p3", "p6", "p1", "p2", "p4", "p5"), dialog.getArguments().getStringArrayList("PLAYER_IDS"));
        assertEquals(Arrays.asList(false, false, true, true, true, true), dialog.getArguments().getSerializable("IS_OFFER_CARD"));
        assertEquals("Bruno Vale", text(dialog.getView(), R.id.card_name));
    }

    @Test
    public void cardTheCatalogueLacksIsLeftOut() throws Exception {
        // q404 is not in the card catalogue, so it is dropped and the dialog still opens on the
        // tapped card.
        JSONObject json = new JSONArray(GameServer.get("trades")).getJSONObject(1).put("theirCards", new JSONArray("[q404,p8]"));
        View row = activity.getLayoutInflater().inflate(R.layout.item_trade, null);
        ViewTradesPageFragment.bindTradeView(activity, activity, new TradeItem(json, null), row, TradeViewType.NEW_OFFER, null);
        assertEquals("Greta Holm", text(tap(slot(row, R.id.my_card_mat, 0)).getView(), R.id.card_name));
    }

    @Test
    public void commentCountShowsTheComments() {
        // The count opens an AlertDialog whose list holds the comments in order; item 1 is the
        // second.
        pendingRow().findViewById(R.id.commentCountTextView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sure, give me a day.", dialog.getListView().getAdapter().getItem(1));
    }

    @Test
    public void highlightPlayersMasksMyCardsWithTheGivenIds() {
        // Ids come comma-separated; my slot 2 holds p4 and gets the mask, while slot 1, p2, does
        // not.
        page(TradeViewType.PENDING).highlightPlayers("p1,p4");
        assertEquals(View.VISIBLE, slot(pendingRow(), R.id.my_card_mat, 2).findViewById(R.id.card_mask).getVisibility());
        assertEquals(View.GONE, slot(pendingRow(), R.id.my_card_mat, 1).findViewById(R.id.card_mask).getVisibility());
    }

    /** Trades 2-5: accepted (can rate), accepted (rated), declined, canceled; 0 is pending. */
    @Test
    public void statusColourAndStarsFollowTheTrade() throws Exception {
        String[] texts = {"Accepted", "Accepted", "Declined", "Canceled"};
        for (int i = 2; i < 6; i++) {
            View row = bind(null, i, null);
            assertEquals(texts[i - 2], text(row, R.id.expirationTimeStampTextView));
            // The accepted trades, 2 and 3, are green; the declined and canceled ones are red.
            assertEquals(activity.getColor(i < 4 ? R.color.pelnovan_green : R.color.declined_red), colour(row));
            // Only trade 2 shows rating stars; the others hide the rating view.
            assertEquals(i == 2 ? "\u2605\u2605\u2605\u2606\u2606" : null, row.findViewById(R.id.tradeRatingView).getVisibility() == View.VISIBLE ? text(row, R.id.tradeRatingView) : null);
        }
        // A pending trade keeps black text for its expiry time.
        assertEquals(Color.BLACK, colour(bind(null, 0, null)));
    }

    @Test
    public void countsShowCopiesOrNeedIt() throws Exception {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("p3", 5);
        // With counts given, their p3 shows its copies and my slot shows "Need it"; without counts
        // it shows the trade's own "x2".
        View row = bind(null, 0, counts);
        assertEquals("x5", text(slot(row, R.id.their_card_mat, 0), R.id.card_count));
        assertEquals("Need it", text(slot(row, R.id.my_card_mat, 0), R.id.card_count));
        assertEquals("x2", text(slot(bind(null, 0, null), R.id.my_card_mat, 0), R.id.card_count));
        // Trade 2 hides the count in my slot even when counts are given.
        assertEquals(View.GONE, slot(bind(null, 2, counts), R.id.my_card_mat, 0).findViewById(R.id.card_count).getVisibility());
    }

    @Test
    public void reusedRowClearsUnusedSlots() throws Exception {
        // Binding trade 1 over trade 0's row leaves slot 1 invisible and slot 3, in the mat's
        // second row, gone.
        View row = bind(bind(null, 0, null), 1, null);
        assertEquals(View.INVISIBLE, slot(row, R.id.my_card_mat, 1).getVisibility());
        assertEquals(View.GONE, slot(row, R.id.my_card_mat, 3).getVisibility());
        // Binding trade 0 again makes those slots and the trader rating visible again.
        bind(row, 0, null);
        assertEquals(View.VISIBLE, slot(row, R.id.my_card_mat, 3).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.traderRatingView).getVisibility());
    }
}
