/*
 * Adapts a keyed set of player cards into a list of small flippable card views, optionally
 * separated by section headers, with filtering, text search and sorting. All cards live in
 * cardsById; refresh, setFilterText, reapplyFilters and setCards all rebuild visibleCards the same
 * way: checkbox filters first, then the search text, then a sort that may also rebuild the
 * sections, and finally a data-set notification. Adapter positions count headers and cards
 * together, so position helpers convert between adapter positions and indexes into visibleCards.
 * Views created while a CardFlipperHandler is set are registered with it, and their front images
 * are tracked so they can be unloaded and reloaded in bulk. The nested enums describe sort order
 * and which sort types can be offered.
 */
package com.pelnovan.android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnovan.android.StickyHeaderCardAdapter;
import com.pelnovan.android.activity.cards.CardFilter;
import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.activity.cards.CardFlipperHandler;
import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.android.database.CardClassification;
import com.pelnovan.android.database.CardMaskTemplate;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.database.Team;
import com.pelnovan.android.util.AppLog;
import com.pelnovan.android.util.SearchLogger;
import com.pelnovan.force.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Extends the sticky-header adapter; the inherited sections, valid, sectionContainer, lastView and
 * adapterContext members are used here without being declared in this class.
 */
public class MiniCardAdapter extends StickyHeaderCardAdapter {

    /**
     * Filter definitions in a fixed order; their checked flags drive filterCards, and the hidden
     * and removed flags decide what is counted and shown in the header.
     */
    protected ArrayList<CardFilter> filters = new ArrayList<CardFilter>();

    protected final Context context;
    protected CardFilterDataSource filterDataSource;
    /**
     * Every card assigned to the adapter, keyed by player id; filtering always starts again from
     * these values, so a duplicate id keeps only the last card given.
     */
    protected HashMap<String, PlayerCard> cardsById;
    /**
     * The filtered, searched and sorted cards that back every non-header position; it is replaced
     * rather than edited on each refresh, except by sort, which reorders it in place.
     */
    protected ArrayList<PlayerCard> visibleCards;
    protected SortType sortType = SortType.CLUB;
    public SortDirection sortDirection = SortDirection.ASCENDING;
    private String filterText;
    private CardFlipperHandler cardFlipperHandler;
    private ArrayList<ImageView> cardImageViews;
    private boolean meldableHighlight = false;
    private boolean notifyOnInvalidate = true;
    /**
     * Static, so loader ids keep increasing across all adapter instances and never repeat within
     * the process.
     */
    private static int nextLoaderId = 3000;

    public MiniCardAdapter(Context context, CardFilterDataSource filterDataSource, List<PlayerCard> cards, boolean augmentedReality) {
        super(context, R.layout.stickyheader_header_row_default, R.id.header_layout, R.id.header);

        this.context = context;
        this.filterDataSource = filterDataSource;

        // Cards are keyed by player id. If two cards share an id, both stay in visibleCards until
        // the next refresh, but getTotalCardCount counts that id only once.
        cardsById = new HashMap<String, PlayerCard>();

        for (PlayerCard card : cards) {
            cardsById.put(card.getPlayerId(), card);
        }

        // Until a filter, search or sort runs, the visible list is an unfiltered copy in the order
        // the caller gave.
        visibleCards = new ArrayList<PlayerCard>(cards);
        cardImageViews = new ArrayList<ImageView>();

        // Seven filters are registered. The extra boolean arguments on the last four are passed to
        // the CardFilter constructor as they stand.
        filters.add(new CardFilter(R.string.card_filter_year_2016));
        filters.add(new CardFilter(R.string.card_filter_year_2015));
        filters.add(new CardFilter(R.string.card_filter_item_cards_i_need));
        filters.add(new CardFilter(R.string.card_filter_item_cards_they_need, true));
        filters.add(new CardFilter(R.string.card_filter_item_is_locked, false, true));
        filters.add(new CardFilter(R.string.card_filter_item_is_in_selected_match, false, true));
        filters.add(new CardFilter(R.string.card_filter_item_is_card_meldable, false, true));

        // Only the initial sort type changes here; nothing is sorted until sort, refresh or
        // another rebuild runs.
        if (augmentedReality) {
            sortType = SortType.RARITY;
        }
    }

    /**
     * Every filter with this string id is updated.
     */
    public void updateFilter(int filterStringId, boolean state) {
        // Matches every filter with this string id, not just the first, then rebuilds the visible
        // list so the new checked state takes effect at once.
        for (CardFilter filter : filters) {
            if (filter.hasStringResourceId(filterStringId)) {
                filter.setChecked(state);
            }
        }
        refresh();
    }

    @Override
    public int getCount() {
        // Adds the header count to the visible card count; when the inherited valid flag is false,
        // the total is forced to 0 whatever the list holds.
        int count = 0;

        if (visibleCards != null) {
            count += visibleCards.size();
        }

        if (valid) {
            count += sections.size();
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * The number of card items (without header items).
     */
    public int getCardItemCount() {
        // Subtracts the header count from getCount, so this matches the visible card count only
        // while the adapter is valid.
        return getCount() - sections.size();
    }

    /**
     * The total number of cards after filtering has taken effect.
     */
    public int getVisibleCardCount() {
        return visibleCards.size();
    }

    /**
     * The total number of cards assigned to this adapter before filtering has taken effect.
     */
    public int getTotalCardCount() {
        return cardsById.size();
    }

    @Override
    public Object getItem(int position) {
        // Header positions return the section object; card positions are mapped to an index in
        // visibleCards, skipping the headers before them.
        if (isSectionHeaderPosition(position))
            return sections.get(position);
        else
            return visibleCards.get(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeaderPosition(position)) {
            // Header ids count down from Integer.MAX_VALUE by section index, so the first header
            // gets MAX_VALUE and the next MAX_VALUE - 1. These stay apart from card ids, which are
            // small data indexes.
            return Integer.MAX_VALUE - sections.indexOfKey(position);
        } else {
            return sectionedPositionToPosition(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always binds, so header positions go to the header layout of the superclass.
        return createView(position, convertView, parent, true);
    }

    /**
     * With bind false the header branch is skipped, and every position is built as a card view.
     */
    public View createView(int position, View convertView, ViewGroup parent, boolean bind) {

        View itemView;

        if (bind && isSectionHeaderPosition(position)) {
            itemView = super.getView(position, convertView, null);
        } else {
            CardFlipper recycledView = null;

            // Only a CardFlipper can be reused; any other recycled view is dropped, and a new card
            // view is inflated.
            if (convertView instanceof CardFlipper) {
                recycledView = (CardFlipper) convertView;
            }

            PlayerCard card = (PlayerCard) getItem(position);
            CardFlipper cardView = bindCardView(context, recycledView, card, parent);

            // The meldable badge shows only while highlighting is switched on and the card is
            // meldable. It is set on every bind so a reused view does not keep the previous card's
            // badge.
            boolean showMeldable = meldableHighlight && card.isMeldable();
            cardView.findViewById(R.id.melder_card_thumb).setVisibility(showMeldable ? View.VISIBLE : View.GONE);

            // Passes recycledView rather than convertView, so a convertView that was not a flipper
            // counts as new and gets registered.
            bindFlipper(cardView, recycledView);

            lastView = cardView;
            itemView = cardView;
        }

        return itemView;
    }

    /**
     * Searches the adapter for the provided playerId and returns
     * the position in the adapter.
     *
     * @return the position of the provided playerId or -1 if the provided playerId
     * is empty or the adapter does not contain it.
     */
    public int getPositionOfPlayer(String playerId) {

        // Empty or null ids end the search at once; this also covers the null that
        // getVisiblePlayerId returns for bad indexes.
        if (TextUtils.isEmpty(playerId))
            return -1;

        // A linear scan over adapter positions that skips headers, so the result already includes
        // header offsets. The id comparison ignores case.
        for (int i = 0; i < getCount(); i++) {
            if (!isSectionHeaderPosition(i)) {
                PlayerCard card = (PlayerCard) getItem(i);
                if (card != null && playerId.equalsIgnoreCase(card.getPlayerId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the position of the playerId in the adapter given
     * the provided position in the visible card list.
     */
    public int getPositionOfVisibleCard(int position) {
        // Converts an index in visibleCards to an adapter position. For example, with one header
        // before it, visible index 0 maps to adapter position 1; an index out of range gives -1.
        String playerId = getVisiblePlayerId(position);
        return getPositionOfPlayer(playerId);
    }

    public String getVisiblePlayerId(int position) {
        // Bounds are checked here, so callers get null rather than an exception for bad indexes.
        if (visibleCards == null || visibleCards.size() == 0 || position < 0 || position >= visibleCards.size())
            return null;

        return visibleCards.get(position).getPlayerId();
    }

    /**
     * Returns the player id of the card at the provided adapter position, or null
     * for header positions and positions outside the adapter.
     * Use getVisiblePlayerId() for a position in the visible card list instead.
     */
    public String getPlayerIdAtPosition(int position) {

        String playerId = null;

        // The range is checked against getCount, so it includes headers; a header position falls
        // through and returns null.
        if (getCount() == 0 || position < 0 || position >= getCount())
            return null;

        if (!isSectionHeaderPosition(position)) {
            PlayerCard card = (PlayerCard) getItem(position);
            playerId = card == null ? null : card.getPlayerId();
        }

        return playerId;
    }

    public void bindFlipper(CardFlipper cardView, View convertView) {
        // Registration and image tracking happen only for newly inflated views, so a recycled
        // flipper is not registered or tracked twice.
        if (convertView == null && cardFlipperHandler != null) {
            cardFlipperHandler.register(cardView);

            cardImageViews.add((ImageView) cardView.findViewById(R.id.card_front_image));
        }

        // The flip listener is set on every bind, new or recycled, so it always reflects the
        // current handler.
        if (cardFlipperHandler != null) {
            cardView.setFlipListener(cardFlipperHandler.getFlipListener());
        }
    }

    /**
     * Updates the sort and re-sorts the visible cards. A null value for either
     * argument keeps the current value, so passing null for both re-sorts
     * with the current settings.
     */
    public void sort(SortType sortType, SortDirection sortDirection) {
        // Re-sorts only the current visible list; filters and search text are not applied again.
        this.sortType = sortType == null ? this.sortType : sortType;
        this.sortDirection = sortDirection == null ? this.sortDirection : sortDirection;

        sortCards(visibleCards);

        notifyDataSetChanged();
    }

    public void resetSort() {
        // Passing nulls keeps both settings and just sorts visibleCards again.
        sort(null, null);
    }

    public void applyFilters(ArrayList<CardFilter> newFilters, RelativeLayout filterHeader) {
        // Copies the checked states and then rebuilds the list through refresh before the header
        // text is updated.
        copyFilterState(newFilters);
        updateFilterHeader(filterHeader, newFilters);
    }

    public void copyFilterState(ArrayList<CardFilter> newFilters) {

        // For each of this adapter's filters, the first filter in newFilters with the same string
        // id supplies the checked state; filters with no match keep their current state.
        for (CardFilter newFilter : filters) {
            for (CardFilter filter : newFilters) {
                if (newFilter.hasStringResourceId(filter.getStringResourceId())) {
                    newFilter.setChecked(filter.isChecked());
                    break;
                }
            }
        }

        refresh();
    }

    public void applyFilterSelection(ArrayList<CardFilter> newFilters) {

        // Hidden filters keep their state. Each visible filter ends up checked only if newFilters
        // holds one with the same string id, so the passed list is the full selection.
        for (CardFilter filter : this.filters) {
            if (filter.isHidden())
                continue;

            filter.setChecked(false);

            for (CardFilter newFilter : newFilters) {
                if (filter.hasStringResourceId(newFilter.getStringResourceId())) {
                    filter.setChecked(true);
                    break;
                }
            }
        }

        refresh();
    }

    protected void sortCards(ArrayList<PlayerCard> cards) {
        // Sorts in place with a comparator that gets this adapter, so it can read the current sort
        // type and direction.
        Collections.sort(cards, new CardSortComparator(this));

        // It is possible that we show sections.
        if ((this instanceof dev.dworks.libs.astickyheader.a_2) && sectionContainer != null) {
            updateSectionType(sortType);
            createSections(cards, sortType);
        }
    }

    /**
     * Reapplies the filters and the search text, sorts the resulting list and refreshes the view.
     */
    public void refresh() {
        // Filters run before the search, and both read cardsById, so cards dropped by an earlier
        // refresh can come back.
        Collection<PlayerCard> filteredCards = searchCards(filterCards(cardsById.values()));

        visibleCards = new ArrayList<PlayerCard>(filteredCards);

        sortCards(visibleCards);

        notifyDataSetChanged();
    }

    protected Collection<PlayerCard> filterCards(Collection<PlayerCard> baseList) {

        // With no data source, the checkbox filters cannot be evaluated, and every card passes.
        if (filterDataSource == null) {
            return baseList;
        }

        boolean noVisibleFilters = true;

        // Removed filters are ignored. If none of the rest is checked, the full base list is
        // returned as is, not copied.
        for (CardFilter filter : filters) {
            if (filter.isRemoved())
                continue;

            if (filter.isChecked()) {
                noVisibleFilters = false;
                break;
            }
        }

        if (noVisibleFilters) {
            return baseList;
        }

        ArrayList<PlayerCard> filtered = new ArrayList<PlayerCard>();

        final HashSet<String> lockedCardIds = filterDataSource.getLockedCardIds();
        final HashSet<String> lockedCardThemIds = filterDataSource.getLockedCardThemIds();
        final ArrayList<String> selectedTeams = filterDataSource.getSelectedTeams();

        // Builds a bitmask of the checked year filters. Any overlap with a card's years lets the
        // card through, so checked years combine with OR.
        int yearFilter = 0;
        for (CardFilter filter : filters) {
            if (filter.isRemoved())
                continue;

            if (filter.isChecked()) {
                if (filter.hasStringResourceId(R.string.card_filter_year_2012)) {
                    yearFilter |= 1;
                }
                if (filter.hasStringResourceId(R.string.card_filter_year_2013)) {
                    yearFilter |= 2;
                }
                if (filter.hasStringResourceId(R.string.card_filter_year_2014)) {
                    yearFilter |= 4;
                }
                if (filter.hasStringResourceId(R.string.card_filter_year_2015)) {
                    yearFilter |= 8;
                }
                if (filter.hasStringResourceId(R.string.card_filter_year_2016)) {
                    yearFilter |= 16;
                }
            }
        }

        // Builds a bitmask of the checked item filters. A card must carry every bit set here, so
        // checked item filters combine with AND.
        int itemFilter = 0;
        for (CardFilter filter : filters) {
            if (filter.isRemoved())
                continue;

            if (filter.isChecked()) {
                if (filter.hasStringResourceId(R.string.card_filter_item_playing_now)) {
                    itemFilter |= 1;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_cards_i_need)) {
                    itemFilter |= 2;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_cards_they_need)) {
                    itemFilter |= 4;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_is_locked)) {
                    itemFilter |= 8;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_is_in_selected_match)) {
                    itemFilter |= 16;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_available)) {
                    itemFilter |= 32;
                }
                if (filter.hasStringResourceId(R.string.card_filter_item_is_card_meldable)) {
                    itemFilter |= 64;
                }
            }
        }

        for (PlayerCard card : baseList) {

            // year filter
            int combinedYear = 0;
            // A card counts for a year if it was printed in it or its own year equals it. For
            // example, 2016 and 2015 checked give yearFilter 24; a 2015 card has combinedYear 8,
            // and 8 & 24 is non-zero, so it is kept. A card only from 2014 gives 4 & 24 = 0 and is
            // skipped.
            if (card.wasPrintedInYear("2012") || card.getYear() == 2012)
                combinedYear |= 1;
            if (card.wasPrintedInYear("2013") || card.getYear() == 2013)
                combinedYear |= 2;
            if (card.wasPrintedInYear("2014") || card.getYear() == 2014)
                combinedYear |= 4;
            if (card.wasPrintedInYear("2015") || card.getYear() == 2015)
                combinedYear |= 8;
            if (card.wasPrintedInYear("2016") || card.getYear() == 2016)
                combinedYear |= 16;

            // An empty yearFilter means no year filter is checked, so the year test is passed.
            if ((combinedYear & yearFilter) == 0 && yearFilter != 0)
                continue;

            final String playerId = card.getPlayerId();

            int cardFilter = 0;
            if (card.isPlayingNow()) {
                cardFilter |= 1;
            }
            // Bits 2 and 4 are set when the id is absent from the matching locked set. For
            // example, cards_i_need and is_locked checked give itemFilter 10; a card missing from
            // lockedCardIds that isCardLocked reports as locked gets bits 2 and 8 and is kept.
            if (!lockedCardIds.contains(playerId)) {
                cardFilter |= 2;
            }
            if (!lockedCardThemIds.contains(playerId)) {
                cardFilter |= 4;
            }
            // The data source is cast to CardCommand here, so a data source of any other type
            // throws ClassCastException once any filter is checked.
            if (((CardCommand) filterDataSource).isCardLocked(playerId, false)) {
                cardFilter |= 8;
            }
            if (selectedTeams != null) {
                // Reads the first two selected team ids, so a non-null list must hold at least two
                // entries.
                if (card.getTeamId().equals(selectedTeams.get(0)) || card.getTeamId().equals(selectedTeams.get(1))) {
                    cardFilter |= 16;
                }
            }
            // The availability check asks the data source only when that filter is checked, so the
            // call is skipped for every card otherwise.
            if ((itemFilter & 32) > 0) {
                if (filterDataSource.matchesFilter(playerId, R.string.card_filter_item_available)) {
                    cardFilter |= 32;
                }
            }
            if (card.isMeldable()) {
                cardFilter |= 64;
            }

            if ((cardFilter & itemFilter) == itemFilter) {
                filtered.add(card);
            }
        }

        return filtered;
    }

    public void setFilterText(String filterText) {
        // The search is logged before the text is stored and the list rebuilt the same way refresh
        // does.
        SearchLogger.logSearch(filterText);

        this.filterText = filterText;

        Collection<PlayerCard> filteredCards = filterCards(cardsById.values());

        Collection<PlayerCard> searchFilteredCards = searchCards(filteredCards);

        visibleCards = new ArrayList<PlayerCard>(searchFilteredCards);

        sortCards(visibleCards);

        notifyDataSetChanged();
    }

    private Collection<PlayerCard> searchCards(Collection<PlayerCard> baseList) {
        // Null or empty text disables the search and returns the filtered list unchanged.
        if (TextUtils.isEmpty(filterText)) {
            return baseList;
        }

        try {
            ArrayList<PlayerCard> searchFilteredCards = new ArrayList<PlayerCard>();
            ArrayList<PlayerCard> allCards = new ArrayList<PlayerCard>(baseList);

            // Matching is case-insensitive: the query and each field are upper-cased before a
            // substring test.
            String filterValue = filterText.toUpperCase();

            // Fields are tried in order: full name, team alias, team name, keywords,
            // classification name, then lifecycle status. The first match adds the card, and the
            // rest are skipped.
            for (PlayerCard card : allCards) {
                if (card.getFullName().toUpperCase().contains(filterValue)) {
                    searchFilteredCards.add(card);
                    continue;
                }

                Team team = Team.getTeamById(card.getTeamId());
                if (team != null) {
                    if (team.getAlias().toUpperCase().contains(filterValue)) {
                        searchFilteredCards.add(card);
                        continue;
                    } else if (team.getName().toUpperCase().contains(filterValue)) {
                        searchFilteredCards.add(card);
                        continue;
                    }
                }

                String keywords = card.getKeywords();
                if (!TextUtils.isEmpty(keywords) && keywords.toUpperCase().contains(filterValue)) {
                    searchFilteredCards.add(card);
                    continue;
                }

                CardClassification classification = CardClassification.getById(card.getClassificationId());
                if (classification != null && !TextUtils.isEmpty(classification.getName()) && classification.getName().toUpperCase().contains(filterValue)){
                    searchFilteredCards.add(card);
                } else {

                    String lifecycleStatus = card.getLifecycleStatus();

                    boolean lifecycleMatch = false;

                    // Status codes match the exact code or any part of the spelled-out phrase. For
                    // example, "SOON" or "COMING" finds "cs" cards.
                    if (lifecycleStatus.equals("cs")) {

                        if ("CS".equals(filterValue) || "COMING SOON".contains(filterValue)) {
                            // TODO: localize
                            lifecycleMatch = true;
                        }

                    } else if (lifecycleStatus.equals("so")) {
                        if ("SO".equals(filterValue) || "SOLD OUT".contains(filterValue)) {
                            // TODO: localize
                            lifecycleMatch = true;
                        }

                    }

                    if (lifecycleMatch) {
                        searchFilteredCards.add(card);
                    }
                }
            }

            return searchFilteredCards;
        } catch (Exception e) {
            // Any exception during the search is rethrown unchecked, wrapping the original cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * If the list of cards or the list of filters has changed but the card filter text did not change
     * call this method to apply the changes. If it is the same adapter with the same card data but a new
     * filter text call setFilterText() instead.
     */
    public void reapplyFilters() {
        // Runs the same rebuild as refresh.
        Collection<PlayerCard> filteredCards = filterCards(cardsById.values());
        Collection<PlayerCard> searchFilteredCards = searchCards(filteredCards);

        visibleCards = new ArrayList<PlayerCard>(searchFilteredCards);
        sortCards(visibleCards);
        notifyDataSetChanged();
    }

    public ArrayList<String> getPlayerIds() {
        ArrayList<String> playerIds = new ArrayList<String>();

        // Reads the current visible order, so the result follows the filters, search and sort in
        // effect.
        for (PlayerCard card : visibleCards) {
            playerIds.add(card.getPlayerId());
        }

        return playerIds;
    }

    public ArrayList<Boolean> getMeldableFlags() {
        ArrayList<Boolean> meldableFlags = new ArrayList<Boolean>();

        for (PlayerCard card : visibleCards) {
            // Gives one flag per visible card, in the same order as getPlayerIds.
            meldableFlags.add(card.isMeldable());
        }

        return meldableFlags;
    }

    public int toDataPosition(int adapterPosition) {
        return sectionedPositionToPosition(adapterPosition);
    }

    public Pair<CardFlipper, Integer> findCardView(String playerId) {
        // Unlike getPositionOfPlayer, this comparison is case-sensitive. A match returns a newly
        // built view, and since convertView is null, bindFlipper registers that view and tracks
        // its image like any new row.
        for (int i = 0; i < getCount(); i++) {
            // skip all headers
            if (this instanceof StickyHeaderCardAdapter && isSectionHeaderPosition(i))
                continue;
            PlayerCard card = (PlayerCard) getItem(i);

            if (card.getPlayerId().equals(playerId)) {
                CardFlipper flipper = (CardFlipper) getView(i, null, null);
                return new Pair<CardFlipper, Integer>(flipper, i);
            }
        }

        return null;
    }

    public void setCardFlipperHandler(CardFlipperHandler cardFlipperHandler) {
        // Tracked image views are dropped, so only views created from now on are unloaded or
        // reloaded.
        this.cardFlipperHandler = cardFlipperHandler;

        cardImageViews.clear();
    }

    public void setNotifyOnInvalidate(boolean notifyOnInvalidate) {
        this.notifyOnInvalidate = notifyOnInvalidate;
    }

    @Override
    public void notifyDataSetInvalidated() {
        // An invalidation becomes a plain change notification, or it is suppressed entirely when
        // notifyOnInvalidate is false.
        if (notifyOnInvalidate) {
            super.notifyDataSetChanged();
        }
    }

    public SortType getSortType() {
        return sortType;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public ArrayList<CardFilter> getFilters() {
        return filters;
    }

    public ArrayList<CardFilter> getActiveFilters() {
        ArrayList<CardFilter> activeFilters = new ArrayList<CardFilter>();
        for (CardFilter filter : filters) {
            // A filter is active only if it is checked and neither removed nor hidden.
            if (!filter.isRemoved() && !filter.isHidden() && filter.isChecked()) {
                activeFilters.add(filter);
            }
        }

        return activeFilters;
    }

    public int countActiveFilters() {
        int count = 0;

        // Counts filters that are neither removed nor hidden, checked or not; updateFilterHeader
        // shows "none" when this is 0.
        for (CardFilter filter : filters) {
            if (filter.isRemoved())
                continue;

            if (!filter.isHidden()) {
                ++count;
            }
        }

        return count;
    }

    public ArrayList<CardFilter> getVisibleFilters() {
        ArrayList<CardFilter> visibleFilters = new ArrayList<CardFilter>();

        for (CardFilter filter : filters) {
            // Removed filters are still included here; only hidden ones are left out.
            if (!filter.isHidden()) {
                visibleFilters.add(filter);
            }
        }

        return visibleFilters;
    }

    public void selectFilter(int filterStringId) {
        // Sets the selected flag only; checked state and the visible list are untouched, so
        // nothing is refreshed.
        for (CardFilter filter : filters) {
            if (filter.hasStringResourceId(filterStringId)) {
                filter.setSelected(true);
            }
        }
    }

    public void deselectFilter(int filterStringId) {
        for(CardFilter filter : filters) {
            if (filter.hasStringResourceId(filterStringId)) {
                filter.setSelected(false);
            }
        }
    }

    public void unloadImages() {
        if (cardImageViews == null)
            return;

        // Clears each tracked image and marks it as not loaded. The URL tag is left in place for
        // reloadImages.
        for (ImageView imageView : cardImageViews) {
            ImageLoader.getInstance().displayImage(null, imageView);
            imageView.setTag(R.id.tag_has_image, false);
        }
    }

    public void reloadImages() {
        if (cardImageViews == null)
            return;

        for (ImageView imageView : cardImageViews) {
            Object hasImage = imageView.getTag(R.id.tag_has_image);
            // Only views whose has-image tag is a Boolean are reloaded, whatever its value; views
            // that never got the tag are skipped.
            if (hasImage == null || !(hasImage instanceof Boolean)) {
                continue;
            }
            ImageLoader.getInstance().displayImage((String) imageView.getTag(R.id.tag_image_url), imageView);
            imageView.setTag(R.id.tag_has_image, true);
        }
    }

    public void release() {
        // Collections and the flipper handler are dropped, so the adapter must not be refreshed,
        // filtered or counted after this.
        if (filters != null) {
            filters.clear();
            filters = null;
        }

        if (cardImageViews != null) {
            cardImageViews.clear();
            cardImageViews = null;
        }

        if (cardsById != null) {
            cardsById.clear();
            cardsById = null;
        }

        if (visibleCards != null) {
            visibleCards.clear();
            visibleCards = null;
        }

        if (cardFlipperHandler != null) {
            cardFlipperHandler.release();
            cardFlipperHandler = null;
        }
    }

    /** The current filters and search text are reapplied. */
    public void setCards(List<PlayerCard> cards) {
        // The new map is built first and then swapped in, so the old cards stay in place until it
        // is complete.
        HashMap<String, PlayerCard> cardsById = new HashMap<String, PlayerCard>();

        for (PlayerCard card : cards) {
            cardsById.put(card.getPlayerId(), card);
        }

        this.cardsById = cardsById;

        Collection<PlayerCard> filteredCards = filterCards(this.cardsById.values());
        Collection<PlayerCard> searchedCards = searchCards(filteredCards);
        ArrayList<PlayerCard> sortedCards = new ArrayList<PlayerCard>(searchedCards);

        // Sorts the new list before it becomes visibleCards, so the old list backs the adapter
        // until the swap.
        sortCards(sortedCards);

        visibleCards = sortedCards;

        notifyDataSetChanged();
    }

    /**
     * Unlike setCards, no filters, search or sort are applied and no notification is sent. The
     * visible list takes the given order until the next refresh, and notifying is left to the
     * caller.
     */
    public void replaceCards(ArrayList<PlayerCard> cards) {

        HashMap<String, PlayerCard> cardsById = new HashMap<String, PlayerCard>();

        for (PlayerCard card : cards) {
            cardsById.put(card.getPlayerId(), card);
        }

        this.cardsById = cardsById;

        visibleCards = new ArrayList<PlayerCard>(cards);
    }

    public HashSet<String> getCardIds() {
        // Returns a copy, so changes to the result do not touch the adapter's map.
        return new HashSet<String>(cardsById.keySet());
    }

    public void updateFilterHeader(RelativeLayout filterHeader, ArrayList filters) {

        // Without a header layout, a warning is logged and nothing else happens.
        if (filterHeader == null) {
            AppLog.warn(getClass(), "Layout for filterHeader is empty!");
            return;
        }

        final TextView tvFilterTitle = filterHeader.findViewById(R.id.filter_header_text);

        // The passed list is checked for emptiness, but the count comes from the adapter's own
        // filters. In either case the title becomes " " plus the localized "none", and visibility
        // is not changed.
        if (filters == null || filters.size() == 0 || countActiveFilters() == 0) {
            tvFilterTitle.setText(" " + adapterContext.getResources().getString(R.string.none));
            return;
        }

        filterHeader.setVisibility(View.VISIBLE);

        StringBuilder sb = new StringBuilder("");

        CardFilter filter;
        int appendedFilters = 0;

        // Builds a leading-space, comma-separated list of checked, shown filter names, such as "
        // A, B" for two filters. If every filter is skipped, the text falls back to "none".
        for (int i = 0; i < filters.size(); i++) {

            filter = (CardFilter) filters.get(i);

            if (!filter.isChecked() || filter.isHidden() || filter.isRemoved())
                continue;

            sb.append(appendedFilters == 0 ? " " : ", ");
            sb.append(filter.getName(adapterContext));

            ++appendedFilters;
        }

        if (appendedFilters == 0) {
            sb.append(" ");
            sb.append(adapterContext.getResources().getString(R.string.none));
        }

        tvFilterTitle.setText(sb.toString());
    }

    public void setMeldableHighlight(boolean meldableOn) {
        meldableHighlight = meldableOn;
    }


    public String getFilterText() {
        return filterText;
    }

    public static CardFlipper bindCardView(Context context, CardFlipper flipper, PlayerCard card, ViewGroup parent) {

        CardViewHolder holder;

        // A new flipper gets a fresh holder stored in its tag. A recycled one reuses its tag
        // holder, or gets one if the tag is missing.
        if (flipper == null) {
            flipper = (CardFlipper) LayoutInflater.from(context).inflate(R.layout.item_card_container_small, parent, false);

            holder = new CardViewHolder(flipper);
            flipper.setTag(R.id.tag_holder_cardview, holder);
        } else {
            if (flipper.getTag(R.id.tag_holder_cardview) == null) {
                holder = new CardViewHolder(flipper);
                flipper.setTag(R.id.tag_holder_cardview, holder);
            } else {
                holder = (CardViewHolder) flipper.getTag(R.id.tag_holder_cardview);
            }
        }

        // With a null card only the view and holder are prepared; nothing is bound.
        if (card != null) {
            holder.bindFront(card);
            holder.bindBack(card);

            // A negative template id clears the mask, so a recycled view does not keep the
            // previous card's mask.
            if (card.getCardMaskTemplateId() >= 0) {
                loadMaskTemplate(card.getCardMaskTemplateId(), flipper, context);
            } else {
                flipper.setCardMaskTemplate(null);
            }

            flipper.setCardId(card.getPlayerId());
            flipper.setTag(R.id.tag_player_id, card.getPlayerId());
        }

        return flipper;
    }

    public static CardFlipper bindMicroCardView(Context context, CardFlipper flipper, PlayerCard card, ViewGroup parent) {

        MicroCardViewHolder holder;

        if (flipper == null) {
            flipper = (CardFlipper) LayoutInflater.from(context).inflate(R.layout.item_card_container_micro, parent, false);

            holder = new MicroCardViewHolder(flipper);
            flipper.setTag(R.id.tag_holder_cardview, holder);
        } else {
            // Unlike bindCardView, a recycled flipper must already carry a MicroCardViewHolder in
            // its tag, and the card must be non-null.
            holder = (MicroCardViewHolder) flipper.getTag(R.id.tag_holder_cardview);
        }

        holder.bindFront(card);
        holder.bindBack(card);

        if (card.getCardMaskTemplateId() >= 0) {
            loadMaskTemplate(card.getCardMaskTemplateId(), flipper, context);
        } else {
            flipper.setCardMaskTemplate(null);
        }

        flipper.setTag(R.id.tag_player_id, card.getPlayerId());

        View meldableIndicator = flipper.findViewById(R.id.melder_card_thumb);
        // The meldable badge is always hidden on micro cards.
        meldableIndicator.setVisibility(View.GONE);

        return flipper;
    }

    /**
     * Static cache keyed by template id, shared by every adapter; this class only reads it.
     */
    static HashMap<Integer, ArrayList<CardMaskTemplate>> maskTemplateCache = new HashMap<Integer, ArrayList<CardMaskTemplate>>();

    public static void loadMaskTemplate(int templateId, CardFlipper flipper, Context context) {
        // A cache hit applies the masks at once. A miss starts a loader with a new id from the
        // shared counter, so each miss for the same template starts another loader.
        ArrayList<CardMaskTemplate> templateMasks = maskTemplateCache.get(templateId);

        if (templateMasks != null) {
            flipper.setCardMaskTemplate(templateMasks);
        } else {
            // each uncached template gets its own loader id
            ((FragmentActivity) context).getSupportLoaderManager().initLoader(nextLoaderId++, null, new MaskTemplateLoaderCallbacks(context, templateId, flipper));
        }
    }

    public enum SortDirection {
        ASCENDING(R.string.sort_direction_item_ascending),
        DESCENDING(R.string.sort_direction_item_descending);

        SortDirection(int stringResourceId) {
            this.stringResourceId = stringResourceId;
        }

        private int stringResourceId;
    }

    public enum SortType {
        CLUB(R.string.card_sort_item_club),
        POSITION(R.string.card_sort_item_position),
        RARITY(R.string.card_sort_item_rarity),
        HEAT_INDEX(R.string.card_sort_item_heat_index),
        SEASON_PTS(R.string.card_sort_item_season_points),
        MATCHES(R.string.card_sort_item_matches),
        DUPLICATES(R.string.duplicates),
        DATE_ACQUIRED(R.string.date_acquired),
        CLASSIFICATION(R.string.card_sort_item_classification),
        BOOST(R.string.card_sort_item_boost),
        FEWEST_REMAINING(R.string.card_sort_item_fewest_remaining),
        DEFAULT(R.string.card_sort_item_default);

        SortType(int stringResourceId) {
            this.stringResourceId = stringResourceId;
        }

        private int stringResourceId;

        public String getName(Context context) {
            return context.getString(stringResourceId);
        }

        public int getStringResourceId() {
            return this.stringResourceId;
        }

        /**
         * The name list, the position lookup and the index lookup all filter with isTypeInForce,
         * so spinner positions line up with the names.
         */
        public static ArrayList<String> getAllNames(Context context, boolean isLifeCycleTeams, HashSet<Integer> bannedAttributes) {
            return getAllNamesInForce(context, isLifeCycleTeams, bannedAttributes);
        }

        /**
         * A type is out if its string id is banned, if it is DUPLICATES or DATE_ACQUIRED without
         * lifecycle teams, or if it is one of the six types always excluded below. The set must
         * not be null.
         */
        private static boolean isTypeInForce(SortType sortType, boolean isLifeCycleTeams, HashSet<Integer> bannedAttributes) {
            if (bannedAttributes.contains(sortType.stringResourceId)) {
                return false;
            }

            if ((sortType == DUPLICATES || sortType == DATE_ACQUIRED) && !isLifeCycleTeams) {
                return false;
            }

            if (sortType == POSITION || sortType == HEAT_INDEX || sortType == SEASON_PTS || sortType == CLASSIFICATION || sortType == MATCHES || sortType == BOOST) {
                return false;
            }

            return true;
        }

        private static ArrayList<String> getAllNamesInForce(Context context, boolean isLifeCycleTeams, HashSet<Integer> bannedAttributes) {
            ArrayList<String> names = new ArrayList<String>();

            // The result follows declaration order. Without lifecycle teams or bans it gives CLUB,
            // RARITY, FEWEST_REMAINING, DEFAULT; with lifecycle teams, DUPLICATES and
            // DATE_ACQUIRED come after RARITY.
            for (SortType type : values()) {
                if (isTypeInForce(type, isLifeCycleTeams, bannedAttributes)) {
                    names.add(type.getName(context));
                }
            }

            return names;
        }

        public static SortType getSortType(boolean isLifeCycleTeams, int position, HashSet<Integer> bannedAttributes) {
            return getSortTypeForce(isLifeCycleTeams, position, bannedAttributes);
        }

        private static SortType getSortTypeForce(boolean isLifeCycleTeams, int position, HashSet<Integer> bannedAttributes) {

            // Counts only types in force until the count reaches the position. For example, with
            // no lifecycle teams, position 2 gives FEWEST_REMAINING; a position past the end gives
            // null.
            int count = -1;
            for (int i = 0; i < values().length; i++) {
                if (!isTypeInForce(values()[i], isLifeCycleTeams, bannedAttributes))
                    continue;

                ++count;

                if (count == position)
                    return values()[i];
            }

            return null;
        }

        public static int getIndexOfSortType(boolean isLifeCycleTeams, SortType sortType, HashSet<Integer> bannedAttributes) {
            return getIndexOfSortTypeForce(isLifeCycleTeams, sortType, bannedAttributes);
        }

        private static int getIndexOfSortTypeForce(boolean isLifeCycleTeams, SortType sortType, HashSet<Integer> bannedAttributes) {

            // Counts types in force that come before the given one. For example, with no lifecycle
            // teams, FEWEST_REMAINING gives 2. A null type is never matched, so it falls back to
            // 0.
            int count = 0;

            for (SortType type : values()) {
                if (type == sortType) {
                    return count;
                }

                if (!isTypeInForce(type, isLifeCycleTeams, bannedAttributes))
                    continue;

                ++count;
            }

            return 0;
        }
    }
}
