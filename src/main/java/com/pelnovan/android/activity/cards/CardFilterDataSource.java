package com.pelnovan.android.activity.cards;

import com.pelnovan.android.fragment.cards.EmptyState;

import java.util.ArrayList;
import java.util.HashSet;

public interface CardFilterDataSource {

    /** Players the "cards I need" filter leaves out. */
    HashSet<String> getLockedCardIds();

    /** Players the "cards they need" filter leaves out. */
    HashSet<String> getLockedCardThemIds();

    ArrayList<String> getSelectedTeams();

    boolean matchesFilter(String playerId, int filterStringId);

    ArrayList<CardFilter> getCards();

    void applyFilters(ArrayList<CardFilter> filters);

    int getCardCount();

    int getAdapterCount();

    EmptyState getEmptyState();
}
