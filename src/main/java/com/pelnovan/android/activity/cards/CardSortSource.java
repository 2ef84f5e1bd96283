/*
 * Lets the sort menu read and apply the current sort type and direction, and learn which sort
 * types to leave out.
 */
package com.pelnovan.android.activity.cards;

import com.pelnovan.android.adapter.MiniCardAdapter;

import java.util.HashSet;

public interface CardSortSource {

    MiniCardAdapter.SortType getSortType();

    MiniCardAdapter.SortDirection getSortDirection();

    void applySort(MiniCardAdapter.SortType type, MiniCardAdapter.SortDirection direction);

    /** Sort types (string ids) the menu leaves out. */
    HashSet<Integer> getSelectedIds();
}
