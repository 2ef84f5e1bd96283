/*
 * Swaps the buy-coins view for the coin count text; GONE also frees the layout space of the hidden
 * view.
 */
package com.pelnovan.android.activity.store;

import android.view.View;

class ShowCoinsRunnable implements Runnable {

    private final StoreViewerActivity act;

    ShowCoinsRunnable(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        act.buyCoinsView.setVisibility(View.GONE);
        act.coinsTextView.setVisibility(View.VISIBLE);
    }
}
