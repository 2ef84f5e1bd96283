package com.pelnovan.android.activity.store;

import android.view.View;

/** The coin count was tapped: the ways to get more coins, buying them unless the coin store shows. */
class CoinsClickListener implements View.OnClickListener {

    private final StoreViewerActivity act;

    CoinsClickListener(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View clicked) {
        act.showGetMoreCredits(!act.isCoinStoreOpen());
    }
}
