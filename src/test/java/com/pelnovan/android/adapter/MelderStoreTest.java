/*
 * Robolectric tests for the melder store screen, run against the sample cards and server behind
 * the shared test support. Each test opens the activity through its static start method, then
 * waits until the fragment's available adapter exists. Tests then drive the activity, its
 * fragment's two MiniCardAdapters (owned cards are available, the rest are tradable) and the card
 * dialog. They check ids, grid positions and view text. Server card locks and the loaded player
 * cards are shared static state, so a test that changes them puts them back.
 */
package com.pelnovan.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnovan.android.TestSupport;
import com.pelnovan.android.activity.cards.CardFilter;
import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.activity.melderstore.MelderStoreActivity;
import com.pelnovan.android.adapter.MiniCardAdapter.SortDirection;
import com.pelnovan.android.adapter.MiniCardAdapter.SortType;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.fragment.melder.MelderStoreFragment;
import com.pelnovan.force.R;
import com.pelnovan.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MelderStoreTest {

    /** The fan owns p1, p2, p4, p5 and p7, and has locked p2 and p7. */
    private static final String[] ALL = {"p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8"};

    /**
     * Starts the store with player p6 and the given required ids, opens the next started intent,
     * and blocks until the fragment has built its available adapter; tests that read adapters
     * before that point would see null.
     */
    private static MelderStoreActivity open(String... requiredIds) throws Exception {
        MelderStoreActivity.start(TestSupport.caller(), "p6", new ArrayList<String>(Arrays.asList(requiredIds)));
        MelderStoreActivity activity = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> fragment(activity).getAvailableAdapter() != null);
        return activity;
    }

    /**
     * The fragment is looked up by its "main" tag, so this returns null if the activity has not
     * added it yet.
     */
    private static MelderStoreFragment fragment(MelderStoreActivity activity) {
        return (MelderStoreFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
    }

    private static GridView grid(MelderStoreActivity activity) {
        return (GridView) activity.findViewById(R.id.card_grid);
    }

    /**
     * Copies into a set so assertions ignore adapter order; tests that check sorting compare
     * getPlayerIds lists instead.
     */
    private static HashSet<String> ids(MiniCardAdapter adapter) {
        return new HashSet<String>(adapter.getPlayerIds());
    }

    private static HashSet<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so a pending dialog fragment transaction has run before the
     * "dialog" tag is looked up.
     */
    private static View dialog(MelderStoreActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void openShowsOwnedCardsAsAvailableAndTheOthersAsTradable() throws Exception {
        // An activity created without the start extras owns nothing, unlike one opened with
        // required ids.
        assertEquals(set(), Robolectric.buildActivity(MelderStoreActivity.class).create().get().getOwnedPlayerIds());
        // Of p1, p3, p4 and p6 the fan owns only p1 and p4, so those two are available and p3 and
        // p6 are tradable.
        MelderStoreActivity activity = open("p1", "p3", "p4", "p6");
        MelderStoreFragment fragment = fragment(activity);
        assertEquals(set("p1", "p4"), ids(fragment.getAvailableAdapter()));
        assertEquals(set("p3", "p6"), ids(fragment.getTradableAdapter()));
        assertEquals(set("p1", "p4"), activity.getOwnedPlayerIds());
        assertSame(fragment.getAvailableAdapter(), grid(activity).getAdapter());
        // Clicking the tradable tab swaps the grid's adapter to the same tradable adapter instance
        // rather than a copy.
        activity.findViewById(R.id.tab_tradable).performClick();
        assertSame(fragment.getTradableAdapter(), grid(activity).getAdapter());
    }

    @Test
    public void sortReordersBothTabsWithHeadersBetweenGroups() throws Exception {
        MelderStoreActivity activity = open(ALL);
        MelderStoreFragment fragment = fragment(activity);
        MiniCardAdapter available = fragment.getAvailableAdapter();
        // One applySort call reorders both tabs and is remembered as the activity's sort type and
        // direction.
        activity.applySort(SortType.RARITY, SortDirection.DESCENDING);
        assertEquals(Arrays.asList("p1", "p5", "p2", "p7", "p4"), available.getPlayerIds());
        assertEquals(Arrays.asList("p6", "p3", "p8"), fragment.getTradableAdapter().getPlayerIds());
        assertEquals(SortType.RARITY, activity.getSortType());
        assertEquals(SortDirection.DESCENDING, activity.getSortDirection());
        // Three columns: a header row per rarity, each group's last row filled up.
        assertEquals(22, available.getCount());
        assertEquals("Rarity 2", text(available.getView(12, null, grid(activity)), R.id.header));
        assertEquals("p7", available.getPlayerIdAtPosition(16));
        assertNull(available.getPlayerIdAtPosition(17));
    }

    @Test
    public void filtersApplyToBothTabsAndShowInTheHeader() throws Exception {
        MelderStoreActivity activity = open(ALL);
        MelderStoreFragment fragment = fragment(activity);
        // The filter is checked before applyFilters, which reads each filter's checked state and
        // pushes it to both adapters.
        CardFilter year2016 = new CardFilter(R.string.card_filter_year_2016);
        year2016.setChecked(true);
        ArrayList<CardFilter> filters = new ArrayList<CardFilter>(Arrays.asList(year2016));
        activity.applyFilters(filters);
        TextView header = activity.findViewById(R.id.filter_header_text);
        assertEquals(set("p1", "p5"), ids(fragment.getAvailableAdapter()));
        assertEquals(set(), ids(fragment.getTradableAdapter()));
        // The header lists the checked filters' labels after a space and reads " None" once none
        // is checked.
        assertEquals(" 2016", header.getText().toString());
        // getCardCount stays at the five owned cards while getAdapterCount shows how many pass the
        // filter: 2, then 5 again after unchecking.
        assertEquals(5, activity.getCardCount());
        assertEquals(2, activity.getAdapterCount());
        assertTrue(activity.getCards().get(0).isChecked());
        year2016.setChecked(false);
        activity.applyFilters(filters);
        assertEquals(" None", header.getText().toString());
        assertEquals(5, activity.getAdapterCount());
    }

    @Test
    public void tappedCardOpensTheDialogAndItPagesThroughTheTab() throws Exception {
        MelderStoreActivity activity = open(ALL);
        // By club: Harbor City's header row, p1 p4 p7, Northfield Rovers' header row, p2 p5.
        grid(activity).performItemClick(null, 9, 9);
        assertEquals("Bruno Vale", text(dialog(activity), R.id.card_name));
        // The dialog pages through the tab in grid order p1, p4, p7, p2, p5, so next from p2
        // reaches p5, the fifth of five, where next is disabled.
        dialog(activity).findViewById(R.id.card_next).performClick();
        assertEquals("Elin Okafor", text(dialog(activity), R.id.card_name));
        assertEquals("5 of 5", text(dialog(activity), R.id.card_page));
        assertFalse(dialog(activity).findViewById(R.id.card_next).isEnabled());

        activity.onPlayerSelected("p3");
        // onPlayerSelected switches the open dialog to p3 asynchronously, hence the wait rather
        // than a direct assertion.
        TestSupport.waitFor(() -> "Cleo Brandt".equals(text(dialog(activity), R.id.card_name)));
        // Index 1 of the given list selects p8; the empty Boolean list passes no offer flags.
        activity.showDialog(new ArrayList<String>(Arrays.asList("p6", "p8")), 1, new ArrayList<Boolean>());
        assertEquals("Hugo Rask", text(dialog(activity), R.id.card_name));
    }

    @Test
    public void tradeFromTheDialogRequestsTheCard() throws Exception {
        // Neither p3 nor p6 is owned, so both land on the tradable tab and slot 4 is p6, as the
        // trade intent confirms.
        MelderStoreActivity activity = open("p3", "p6");
        activity.findViewById(R.id.tab_tradable).performClick();
        activity.showCardDialog(4);
        dialog(activity).findViewById(R.id.card_trade).performClick();
        // The trade button starts a new activity whose intent carries only the tapped card's
        // player id.
        Intent trade = TestSupport.nextStarted();
        assertEquals(Arrays.asList("p6"), trade.getStringArrayListExtra("REQUESTED_PLAYER_IDS"));
        View build = TestSupport.open(trade).getWindow().getDecorView();
        assertEquals("Cards you ask for: Farid Lund", text(build, R.id.requested_cards));
    }

    @Test
    public void refreshReloadsTheCardsFromTheServer() throws Exception {
        // Resets the shared server lock on c5 first, so the locked filter starts out showing only
        // p2 and p7.
        unlockC5();
        MelderStoreActivity activity = open(ALL);
        MelderStoreFragment fragment = fragment(activity);
        fragment.getAvailableAdapter().updateFilter(R.string.card_filter_item_is_locked, true);
        assertEquals(set("p2", "p7"), ids(fragment.getAvailableAdapter()));
        // Locking c5 on the server makes p5 show under the locked filter after refresh, so c5 is
        // one of p5's cards.
        GameServer.post("cards/lock", "{\"cardId\":\"c5\",\"locked\":true}");
        activity.findViewById(R.id.refresh_button).performClick();
        TestSupport.waitFor(() -> ids(fragment.getAvailableAdapter()).contains("p5"));
        // The grid count must follow the reloaded adapter, so the refresh also notifies the grid.
        assertEquals(fragment.getAvailableAdapter().getCount(), grid(activity).getCount());
        assertEquals(set("p3", "p6", "p8"), ids(fragment.getTradableAdapter()));
        // Unlocks c5 again so later tests see the sample lock state.
        unlockC5();

        // loadPlayers replaces the PlayerCard objects, so the wait compares identity, not
        // equality.
        PlayerCard before = (PlayerCard) fragment.getTradableAdapter().getItem(3);
        MelderStoreActivity.loadPlayers();
        TestSupport.waitFor(() -> fragment.getTradableAdapter().getItem(3) != before);
    }

    /**
     * Posts the unlock to the server and then refreshes OwnedCard so the local copy matches.
     */
    private static void unlockC5() {
        GameServer.post("cards/lock", "{\"cardId\":\"c5\",\"locked\":false}");
        OwnedCard.refresh();
    }

    /**
     * Passes the search text as the assertion message so a failure names the query that broke.
     */
    private static void assertSearch(MiniCardAdapter adapter, String text, String... playerIds) {
        adapter.setFilterText(text);
        assertEquals(text, Arrays.asList(playerIds), adapter.getPlayerIds());
    }

    @Test
    public void searchMatchesEachField() throws Exception {
        MiniCardAdapter tradable = fragment(open(ALL)).getTradableAdapter();
        // Search matches case-insensitively: "cleo" finds Cleo Brandt's card p3.
        assertSearch(tradable, "cleo", "p3");
        // Unchecking a year filter that was not on leaves the search result unchanged.
        tradable.updateFilter(R.string.card_filter_year_2016, false);
        assertEquals(Arrays.asList("p3"), tradable.getPlayerIds());
        assertSearch(tradable, "nfr", "p8");
        assertSearch(tradable, "eastgate", "p3", "p6");
        assertSearch(tradable, "anchor", "p8");
        assertSearch(tradable, "veteran", "p8");
        assertSearch(tradable, "cs", "p3", "p8");
        assertSearch(tradable, "sold", "p6");
        // Empty search text restores every tradable card in its sorted order.
        assertSearch(tradable, "", "p3", "p6", "p8");
    }

    @Test
    public void yearFiltersAreOredAndItemFiltersAnded() throws Exception {
        MelderStoreActivity activity = open(ALL);
        MiniCardAdapter available = fragment(activity).getAvailableAdapter();
        MiniCardAdapter tradable = fragment(activity).getTradableAdapter();
        // The available adapter does not list this filter by default, so it is added before
        // updateFilter can set it.
        available.getFilters().add(new CardFilter(R.string.card_filter_item_available));
        available.updateFilter(R.string.card_filter_item_available, true);
        assertEquals(set("p1", "p4", "p5"), ids(available));
        // Item filters are ANDed: each one can only narrow the set, here dropping p4.
        available.updateFilter(R.string.card_filter_item_is_card_meldable, true);
        assertEquals(set("p1", "p5"), ids(available));
        // Year filters are ORed: checking only 2015 keeps p1, and adding 2016 brings back p5.
        available.updateFilter(R.string.card_filter_year_2015, true);
        assertEquals(set("p1"), ids(available));
        available.updateFilter(R.string.card_filter_year_2016, true);
        assertEquals(set("p1", "p5"), ids(available));
        // The need filter empties the available tab but, ANDed with the match filter, leaves p8 on
        // the tradable tab.
        available.updateFilter(R.string.card_filter_item_cards_i_need, true);
        assertEquals(set(), ids(available));
        tradable.updateFilter(R.string.card_filter_item_cards_i_need, true);
        tradable.updateFilter(R.string.card_filter_item_is_in_selected_match, true);
        assertEquals(set("p8"), ids(tradable));
    }

    @Test
    public void sortMenuLeavesOutBannedAndUnofferedTypes() throws Exception {
        MelderStoreActivity activity = open("p1");
        // The activity's selected ids act as the banned set that hides sort types.
        HashSet<Integer> banned = activity.getSelectedIds();
        // The boolean offers two more types, Duplicates and Date acquired, ahead of the shared
        // ones.
        assertEquals(Arrays.asList("Fewest remaining", "Default"), SortType.getAllNames(activity, false, banned));
        assertEquals(Arrays.asList("Duplicates", "Date acquired", "Fewest remaining", "Default"),
                SortType.getAllNames(activity, true, banned));
        assertEquals(SortType.DEFAULT, SortType.getSortType(false, 1, banned));
        // Index 2 is past the end of the two-entry list, so no type comes back rather than an
        // exception.
        assertNull(SortType.getSortType(false, 2, banned));
        // With nothing banned, index 1 is RARITY, so the banned set removes it from the list.
        assertEquals(SortType.RARITY, SortType.getSortType(false, 1, new HashSet<Integer>()));
        assertEquals(1, SortType.getIndexOfSortType(true, SortType.DATE_ACQUIRED, banned));
    }

    @Test
    public void cardViewsShowTheCardAndTheirMaskAndAreFoundByPosition() throws Exception {
        MelderStoreActivity activity = open(ALL);
        // Clears the static mask cache so the first bind must load its mask in the background.
        MiniCardAdapter.maskTemplateCache.clear();
        CardFlipper first = MiniCardAdapter.bindCardView(activity, null, PlayerCard.getByPlayerId("p1"), null);
        // The foreground mask is absent right after binding and appears once the load finishes.
        assertNull(first.getForeground());
        TestSupport.waitFor(() -> first.getForeground() != null);
        assertEquals(1, MiniCardAdapter.maskTemplateCache.get(1).size());
        CardFlipper second = MiniCardAdapter.bindCardView(activity, null, PlayerCard.getByPlayerId("p5"), null);
        // A second card bound after the cache holds the template gets its mask at once.
        assertNotNull(second.getForeground());
        MiniCardAdapter.bindCardView(activity, second, PlayerCard.getByPlayerId("p2"), null);
        // Rebinding the same view to p2 clears the mask left by p5.
        assertNull(second.getForeground());

        MiniCardAdapter available = fragment(activity).getAvailableAdapter();
        // In the default club layout p1 sits at slot 3, just after the first header row, and p4 at
        // slot 4.
        View p1 = available.getView(3, null, grid(activity));
        View front = p1.findViewById(R.id.card_front_image);
        assertEquals("Ada Marsh", text(p1, R.id.card_name));
        assertEquals("assets://cards/p1.png", front.getTag(R.id.tag_image_url));
        assertEquals(View.VISIBLE, p1.findViewById(R.id.melder_card_thumb).getVisibility());
        assertEquals(View.GONE, available.getView(4, null, grid(activity)).findViewById(R.id.melder_card_thumb).getVisibility());
        // Unloading and reloading images flips the front image's has-image tag, keeping its url
        // tag.
        available.unloadImages();
        assertEquals(false, front.getTag(R.id.tag_has_image));
        available.reloadImages();
        assertEquals(true, front.getTag(R.id.tag_has_image));
        assertEquals(9, available.getPositionOfPlayer("p2"));
        // The fourth visible card (index 3) is p2, which sits at slot 9 after the second header
        // row.
        assertEquals(9, available.getPositionOfVisibleCard(3));
        assertEquals(10, (int) available.findCardView("p5").second);
        // Micro views reuse the card layout but hide the melder thumb and carry their own holder
        // tag.
        CardFlipper micro = MiniCardAdapter.bindMicroCardView(activity, null, PlayerCard.getByPlayerId("p5"), null);
        assertEquals("Elin Okafor", text(micro, R.id.card_name));
        assertEquals(View.GONE, micro.findViewById(R.id.melder_card_thumb).getVisibility());
        assertTrue(micro.getTag(R.id.tag_holder_cardview) instanceof MicroCardViewHolder);
    }
}
