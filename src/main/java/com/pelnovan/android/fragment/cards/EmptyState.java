package com.pelnovan.android.fragment.cards;

/** What a card grid shows when filtering leaves it empty; no screen here sets one. */
public class EmptyState {
}
