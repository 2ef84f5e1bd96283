/*
 * Shows the meld-store card screen: it hosts one MelderStoreFragment, which holds an
 * available-card adapter and a tradable-card adapter, and answers that fragment's sort, filter,
 * dialog and command calls. start and createIntent put the meld player id and required player ids
 * into extras, and createFragment reads them back. Read-only queries go through getActiveAdapter,
 * which picks whichever adapter's tab is shown, while applySort and applyFilters change both
 * adapters so the two tabs stay in step. Most methods use cardFragment without a null check, so
 * they must run only after createFragment has set it. Card and player loading runs as TaskRunner
 * tasks started from static methods.
 */
package com.pelnovan.android.activity.melderstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnovan.android.activity.BaseActivity;
import com.pelnovan.android.activity.cards.CardDialogHost;
import com.pelnovan.android.activity.cards.CardFilter;
import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.activity.cards.CardSortSource;
import com.pelnovan.android.activity.trades.BuildTradeActivity;
import com.pelnovan.android.adapter.AvailableCardAdapter;
import com.pelnovan.android.adapter.MiniCardAdapter;
import com.pelnovan.android.adapter.TradableCardAdapter;
import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.android.fragment.BaseFragment;
import com.pelnovan.android.fragment.BaseTabFragment;
import com.pelnovan.android.fragment.cards.CardDetailDialogFragment;
import com.pelnovan.android.fragment.cards.CardDialogListener;
import com.pelnovan.android.fragment.cards.EmptyState;
import com.pelnovan.android.fragment.melder.MelderStoreFragment;
import com.pelnovan.android.listeners.RefreshClickListener;
import com.pelnovan.android.util.TaskRunner;
import com.pelnovan.force.R;

import java.util.ArrayList;
import java.util.HashSet;

public class MelderStoreActivity extends BaseActivity implements RefreshClickListener, CardSortSource,
        CardFilterDataSource, CardDialogHost, CardCommand, CardDialogListener {
    /**
     * Static, so every instance shares it, and each call to createFragment overwrites it with the
     * latest intent's value.
     */
    static String meldCardPlayerId = null;
    private RelativeLayout filterHeaderLayout;
    MelderStoreFragment cardFragment = null;
    CardDetailDialogFragment dialogFragment = null;
    private boolean dialogShowing = false;
    /**
     * Resource ids of the sort options this screen offers, filled in onCreate and handed out as
     * the same set by getSelectedIds.
     */
    private HashSet<Integer> sortResourceIds;

    public MelderStoreActivity() {
        sortResourceIds = new HashSet<Integer>();
    }

    @Override
    protected BaseFragment createFragment() {
        // These extra keys must match the ones written in createIntent, or the fragment receives
        // null values.
        meldCardPlayerId = getIntent().getStringExtra("MELD_CARD_PLAYER_ID");
        cardFragment = MelderStoreFragment.newInstance(
                meldCardPlayerId, getIntent().getStringArrayListExtra("REQUIRED_CARDS_PLAYER_IDS"));

        return cardFragment;
    }

    public static Intent createIntent(Context context, String meldfrom, ArrayList<String> meldIds) {
        Intent intent = new Intent(context, MelderStoreActivity.class);
        intent.putExtra("MELD_CARD_PLAYER_ID", meldfrom);
        intent.putExtra("REQUIRED_CARDS_PLAYER_IDS", meldIds);

        return intent;
    }

    public static void start(Activity activity, String meldfrom, ArrayList<String> meldIds) {
        activity.startActivity(createIntent(activity, meldfrom, meldIds));
        // This enter animation is paired with the reverse animation played in finish.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.nudge_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        
        // Only the CLUB and RARITY sort types are registered, so getSelectedIds yields exactly
        // these two ids.
        sortResourceIds.add(MiniCardAdapter.SortType.CLUB.getStringResourceId());
        sortResourceIds.add(MiniCardAdapter.SortType.RARITY.getStringResourceId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must be set after super.finish() so the closing animation replaces the
        // default one.
        super.overridePendingTransition(R.anim.nudge_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public HashSet<String> getOwnedPlayerIds() {
        final AvailableCardAdapter a = cardFragment.getAvailableAdapter();
        // The keys are copied into a new set, so callers can change the result without touching
        // the adapter's map; a null adapter gives an empty set.
        return new HashSet<String>(a == null ? new HashSet<String>() : a.getCardsByPlayerId().keySet());
    }

    @Override
    public HashSet<String> getExcludedIds() {
        return new HashSet<String>();
    }

    /** {@inheritDoc} */
    @Override
    public ArrayList<String> getSelectionIds() {
        final ArrayList<String> ids = new ArrayList<String>();
        // Always returns a new list with two identical entries, whatever the adapters hold.
        ids.add("");
        ids.add("");
        return ids;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCardSelected(String playerId, int position) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public MiniCardAdapter.SortType getSortType() {
        final MiniCardAdapter a = getActiveAdapter();
        // With no active adapter yet, DEFAULT is reported so callers always get a non-null sort
        // type.
        return (a == null) ? MiniCardAdapter.SortType.DEFAULT : a.getSortType();
    }

    /** {@inheritDoc} */
    @Override
    public MiniCardAdapter.SortDirection getSortDirection() {
        final MiniCardAdapter a = getActiveAdapter();
        return (a == null) ? MiniCardAdapter.SortDirection.ASCENDING : a.getSortDirection();
    }

    /** {@inheritDoc} */
    @Override
    public void applySort(MiniCardAdapter.SortType type, final MiniCardAdapter.SortDirection direction) {
        // Sorting is applied to both adapters, not just the shown one, so switching tabs keeps the
        // same order; adapters that are still null are skipped.
        final AvailableCardAdapter availableAdapter = cardFragment.getAvailableAdapter();
        final TradableCardAdapter tradableAdapter = cardFragment.getTradableAdapter();

        if (availableAdapter != null) {
            availableAdapter.sort(type, direction);
        }
        if (tradableAdapter != null) {
            tradableAdapter.sort(type, direction);
        }
    }

    /** {@inheritDoc} */
    @Override
    public ArrayList<CardFilter> getCards() {
        final MiniCardAdapter a = getActiveAdapter();
        return (a == null) ? new ArrayList<CardFilter>() : a.getFilters();
    }

    /** {@inheritDoc} */
    @Override
    public void applyFilters(final ArrayList<CardFilter> filters) {

        // The header view is looked up on each call and passed to both adapters, which each apply
        // the same filter list.
        filterHeaderLayout = findViewById(R.id.filter_header_layout);

        final AvailableCardAdapter availableAdapter = cardFragment.getAvailableAdapter();
        final TradableCardAdapter tradableAdapter = cardFragment.getTradableAdapter();
        if (availableAdapter != null) {
            availableAdapter.applyFilters(filters, filterHeaderLayout);
        }
        if (tradableAdapter != null) {
            tradableAdapter.applyFilters(filters, filterHeaderLayout);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getCardCount() {
        // Counts only the available adapter whatever tab is shown, unlike getAdapterCount, which
        // follows the active adapter.
        final AvailableCardAdapter availableAdapter = cardFragment.getAvailableAdapter();
        return availableAdapter == null ? 0 : availableAdapter.getCardCount();
    }

    /** {@inheritDoc} */
    @Override
    public int getAdapterCount() {
        final MiniCardAdapter a = getActiveAdapter();
        return (a == null) ? 0 : a.getCardItemCount();
    }

    /** {@inheritDoc} */
    @Override
    public HashSet<Integer> getSelectedIds() {
        // Returns the field itself, not a copy, so a caller changing it changes this activity's
        // set.
        return sortResourceIds;
    }

    /** {@inheritDoc} */
    @Override
    public EmptyState getEmptyState() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MiniCardAdapter getActiveAdapter() {
        // The result can be null while the fragment has not yet built an adapter, which is why the
        // callers check for null.
        return cardFragment.isAvailableTabShown()
                ? cardFragment.getAvailableAdapter() : cardFragment.getTradableAdapter();
    }

    /** {@inheritDoc} */
    @Override
    public void showCardDialog(final int position) {
        // The guard stops a second dialog from being stacked while one is added; the list position
        // is turned into a data position before the dialog is built.
        if (dialogFragment == null || !dialogFragment.isAdded()) {
            final MiniCardAdapter a = getActiveAdapter();
            if (a == null) {
                return;
            }

            dialogFragment = CardDetailDialogFragment.newInstance(a.getPlayerIds(), a.toDataPosition(position),
                    new ArrayList<Boolean>(), false);
            showFragment(dialogFragment);
        }
    }

    /**
     * Builds a one-entry dialog with the player at index 0; unlike showCardDialog it does not
     * check whether a dialog is already added.
     */
    public void showPlayerDialog(String playerId) {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(playerId);
        final ArrayList<Boolean> tradeBooleans = new ArrayList<Boolean>();
        this.dialogFragment = CardDetailDialogFragment
                .newInstance(ids, 0, tradeBooleans, false);

        showFragment(this.dialogFragment);
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void onRefreshClick(BaseTabFragment fragment, View clicked) {
    	// The fragment's loader is reset first, then the load is restarted, so the new load begins
    	// from the reset state.
    	cardFragment.getCardLoader().reset();
    	restartLoader();
    }

    /**
     * Static, so it uses no activity state; it simply starts a fresh card-load task.
     */
    public static void restartLoader() {
        loadCards();
    }

    public static void loadCards() {
        TaskRunner.run(new LoadCardsTask());
    }

    public static void loadPlayers() {
        TaskRunner.run(new LoadPlayersTask());
    }

    @Override
    public void onPlayerSelected(String playerId) {
        // The task gets this activity and the player id and runs through TaskRunner, not on the
        // calling thread.
        TaskRunner.run(new PlayerSelectedTask(this, playerId));
    }

    @Override
    public void openTrade(String cardId, boolean isOffered) {
        final ArrayList<String> cardIds = new ArrayList<String>();
        final ArrayList<String> offerIds = new ArrayList<String>();

        cardIds.add(cardId);

        // Opens a trade holding the single chosen card, an empty offer list and null as the second
        // argument.
        BuildTradeActivity.start(this, null, cardIds, offerIds);
    }

    @Override
    public void showDialog(ArrayList<String> ids, int selected, ArrayList<Boolean> isOfferCard) {
        this.dialogFragment = CardDetailDialogFragment
                .newInstance(ids, selected, isOfferCard, false);
        showFragment(this.dialogFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
