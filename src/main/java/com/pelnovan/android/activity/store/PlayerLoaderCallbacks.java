/*
 * Loads the restricted player's card, stores it as the activity's user profile and refreshes the
 * fragments.
 */
package com.pelnovan.android.activity.store;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.loader.TaskLoader;

class PlayerLoaderCallbacks implements LoaderManager.LoaderCallbacks<PlayerCard> {

    private final StoreViewerActivity act;

    PlayerLoaderCallbacks(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public Loader<PlayerCard> onCreateLoader(int id, Bundle args) {
        // Read once when the loader is created and captured by the lambda, so a later change to
        // restrictedPlayer reaches it only through a loader restart.
        String playerId = act.restrictedPlayer;
        return new TaskLoader<PlayerCard>(() -> PlayerCard.getByPlayerId(playerId));
    }

    @Override
    public void onLoadFinished(Loader<PlayerCard> loader, PlayerCard card) {
        act.userProfile = card;
        act.refreshFragments();
    }

    @Override
    public void onLoaderReset(Loader<PlayerCard> loader) {
    }
}
