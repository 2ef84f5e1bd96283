/*
 * Melder tab that lists the catalogue cards a meld requires, split in one grid between cards the
 * fan owns (available tab) and cards the fan lacks (tradable tab). A TaskLoader turns the required
 * player ids from the arguments into PlayerCards. onLoadFinished splits them by fan copy count; it
 * creates both adapters on the first load and afterwards only swaps their card lists. The radio
 * tabs choose which adapter the grid shows. While the fragment is resumed, a local CARDS_CHANGED
 * broadcast restarts the loader so the split is recomputed. The host must be a CardDialogHost and
 * a CardFilterDataSource.
 */
package com.pelnovan.android.fragment.melder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.pelnovan.android.activity.cards.CardDialogHost;
import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.activity.cards.CardFlipperHandler;
import com.pelnovan.android.adapter.AvailableCardAdapter;
import com.pelnovan.android.adapter.MiniCardAdapter;
import com.pelnovan.android.adapter.TradableCardAdapter;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.fragment.BaseTabFragment;
import com.pelnovan.android.loader.TaskLoader;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class MelderStoreFragment extends BaseTabFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<PlayerCard>>, RadioGroup.OnCheckedChangeListener {

    /**
     * Action of the local broadcast that triggers a reload; it is received only between onResume
     * and onPause.
     */
    public static final String CARDS_CHANGED = "MELDER_STORE_CARDS_BROADCAST";
    private static final String REQUIRED_CARDS_PLAYER_IDS = "REQUIRED_CARDS_PLAYER_IDS";

    private AvailableCardAdapter availableAdapter;
    private TradableCardAdapter tradableAdapter;
    private Loader<ArrayList<PlayerCard>> cardLoader;
    /**
     * Starts true, so the available tab shows until the radio group reports another choice.
     */
    private boolean availableTabShown = true;
    private GridView grid;
    private final BroadcastReceiver cardsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // restartLoader discards the running load and calls onCreateLoader again, so every
            // required id is looked up anew.
            cardLoader = getLoaderManager().restartLoader(0, null, MelderStoreFragment.this);
        }
    };

    /**
     * The required ids go into the arguments, and onCreateLoader reads them back from there.
     */
    public static MelderStoreFragment newInstance(String meldCardPlayerId, ArrayList<String> requiredCardsPlayerIds) {
        Bundle args = new Bundle();
        args.putStringArrayList(REQUIRED_CARDS_PLAYER_IDS, requiredCardsPlayerIds);
        MelderStoreFragment fragment = new MelderStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_melder_store;
    }

    @Override
    protected int getListViewId() {
        return R.id.card_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grid = view.findViewById(R.id.card_grid);
        // The host receives only the grid position of the tapped card.
        grid.setOnItemClickListener((parent, item, position, id) ->
                ((CardDialogHost) getActivity()).showCardDialog(position));
        // A long press flips the card view in place; returning true consumes the press, so no
        // click follows it.
        grid.setOnItemLongClickListener((parent, item, position, id) -> {
            ((CardFlipper) item).flip();
            return true;
        });
        ((RadioGroup) view.findViewById(R.id.melder_tabs)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner stays up until onLoadFinished hides it.
        showProgress(true);
        // initLoader reuses an existing loader with id 0 after recreation and delivers its last
        // result instead of loading again.
        cardLoader = getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cardsChanged, new IntentFilter(CARDS_CHANGED));
    }

    @Override
    public void onPause() {
        // Broadcasts sent while the fragment is paused are not received and trigger no reload.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cardsChanged);
        super.onPause();
    }

    @Override
    public Loader<ArrayList<PlayerCard>> onCreateLoader(int id, Bundle args) {
        final ArrayList<String> required = getArguments().getStringArrayList(REQUIRED_CARDS_PLAYER_IDS);
        return new TaskLoader<ArrayList<PlayerCard>>(() -> {
            ArrayList<PlayerCard> cards = new ArrayList<PlayerCard>();
            // Missing arguments give an empty list, and ids without a catalogue card are skipped;
            // e.g. with ids A, B and C and no card for B, two cards load.
            for (String playerId : required == null ? new ArrayList<String>() : required) {
                PlayerCard card = PlayerCard.getByPlayerId(playerId);
                if (card != null) {
                    cards.add(card);
                }
            }
            return cards;
        });
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<PlayerCard>> loader, ArrayList<PlayerCard> cards) {
        ArrayList<PlayerCard> owned = new ArrayList<PlayerCard>();
        ArrayList<PlayerCard> lacking = new ArrayList<PlayerCard>();
        // Each card calls OwnedCard.getAll through getFanCardCount. One or more copies puts a card
        // in owned, zero puts it in lacking; e.g. counts 2, 0 and 1 give two available cards and
        // one tradable.
        for (PlayerCard card : cards) {
            (card.getFanCardCount() > 0 ? owned : lacking).add(card);
        }
        // Both adapters are created together, so a null availableAdapter means this is the first
        // load.
        if (availableAdapter == null) {
            CardFilterDataSource dataSource = (CardFilterDataSource) getActivity();
            availableAdapter = new AvailableCardAdapter(getActivity(), dataSource, owned, false);
            tradableAdapter = new TradableCardAdapter(getActivity(), dataSource, lacking, false);
            // Both adapters get the same setup, and refresh runs after the settings are applied.
            for (MiniCardAdapter adapter : new MiniCardAdapter[] {availableAdapter, tradableAdapter}) {
                adapter.setSectionContainer(grid);
                adapter.setCardFlipperHandler(new CardFlipperHandler());
                adapter.setMeldableHighlight(true);
                adapter.refresh();
            }
            // Uses whichever tab is selected now, so a tab change made before the first load takes
            // effect here.
            grid.setAdapter(getActiveAdapter());
        } else {
            // Later loads keep both adapters and the grid's current adapter, replacing only their
            // cards.
            availableAdapter.setCards(owned);
            tradableAdapter.setCards(lacking);
        }
        showProgress(false);
    }

    /**
     * Left empty: the adapters keep their last cards when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<PlayerCard>> loader) {
    }

    @Override
    public void onCheckedChanged(RadioGroup tabs, int checkedId) {
        availableTabShown = checkedId == R.id.tab_available;
        // Before the first load there is no adapter yet; the choice is stored and applied in
        // onLoadFinished.
        if (availableAdapter != null) {
            grid.setAdapter(getActiveAdapter());
        }
    }

    private MiniCardAdapter getActiveAdapter() {
        return availableTabShown ? availableAdapter : tradableAdapter;
    }

    public AvailableCardAdapter getAvailableAdapter() {
        return availableAdapter;
    }

    public TradableCardAdapter getTradableAdapter() {
        return tradableAdapter;
    }

    public boolean isAvailableTabShown() {
        return availableTabShown;
    }

    public Loader<ArrayList<PlayerCard>> getCardLoader() {
        return cardLoader;
    }
}
