package com.pelnovan.android.activity.store;

import android.view.View;

/** The coin count takes the place of the buy label once the menu is up. */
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
