package com.pelnovan.android.activity.cards;

import com.pelnovan.android.adapter.MiniCardAdapter;

import java.util.HashSet;

/** A screen whose card grids a sort menu reads and sorts. */
public interface CardSortSource {

    MiniCardAdapter.SortType getSortType();

    MiniCardAdapter.SortDirection getSortDirection();

    void applySort(MiniCardAdapter.SortType type, MiniCardAdapter.SortDirection direction);

    /** Sort types (string ids) the menu leaves out. */
    HashSet<Integer> getSelectedIds();
}
