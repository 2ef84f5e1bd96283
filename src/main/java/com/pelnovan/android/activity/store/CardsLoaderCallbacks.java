/*
 * Delegates loader creation and results to the store viewer activity; a reset is ignored.
 */
package com.pelnovan.android.activity.store;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pelnovan.android.database.OwnedCard;

import java.util.List;

/** Loads the fan's owned cards as the screen does, then ends the spinners that loading them started. */
class CardsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<OwnedCard>> {

    private final StoreViewerActivity act;

    CardsLoaderCallbacks(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public Loader<List<OwnedCard>> onCreateLoader(int id, Bundle args) {
        return act.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<List<OwnedCard>> loader, List<OwnedCard> cards) {
        act.onLoadFinished(loader, cards);
        // Runs after the activity has taken the cards, so the spinners stop only once the data is
        // in place.
        act.updateFragmentsLoading(false);
    }

    @Override
    public void onLoaderReset(Loader<List<OwnedCard>> loader) {
    }
}
