/*
 * Click handler that toggles the coin store, showing the get-more-credits view only when the coin
 * store is not already open.
 */
package com.pelnovan.android.activity.store;

import android.view.View;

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
