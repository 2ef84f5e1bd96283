/*
 * On a profile broadcast, refreshes the coin count and restarts both the player loader and the
 * cards loader.
 */
package com.pelnovan.android.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileReceiver extends BroadcastReceiver {

    private final StoreViewerActivity act;

    ProfileReceiver(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.refreshCoinCount();
        act.restartPlayerLoader();
        // restartLoader replaces any loader with id 13, so the cards are loaded again with fresh
        // callbacks.
        act.getSupportLoaderManager().restartLoader(13, null, new CardsLoaderCallbacks(act));
    }
}
