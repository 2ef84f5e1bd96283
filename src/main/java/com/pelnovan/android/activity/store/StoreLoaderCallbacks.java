/*
 * Loads every store in the background, then hands the activity all of them together with the
 * coin-type subset. openRequested is a separate static step that opens what the launch intent or
 * storeName asks for.
 */
package com.pelnovan.android.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pelnovan.android.database.Store;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.loader.TaskLoader;

import java.util.ArrayList;

class StoreLoaderCallbacks implements LoaderManager.LoaderCallbacks<ArrayList<Store>> {

    private final StoreViewerActivity act;

    /** The server answers the signed-in fan's stores: packName (the fan's id here) adds nothing. */
    StoreLoaderCallbacks(StoreViewerActivity act, String packName) {
        this.act = act;
    }

    @Override
    public Loader<ArrayList<Store>> onCreateLoader(int id, Bundle args) {
        return new TaskLoader<ArrayList<Store>>(Store::getAll);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Store>> loader, ArrayList<Store> stores) {
        // The coin stores are filtered from this same freshly loaded list, so both arguments come
        // from one load.
        act.applyStoresWithProducts(stores, Store.filterStoreByType(stores, Store.StoreType.COINS));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Store>> loader) {
    }

    /** Opens the coin store (COIN_STORE_LOAD) or the store named (STORE_NAME) once the stores are applied. */
    static void openRequested(StoreViewerActivity act, ArrayList<Store> stores) {
        Intent intent = act.getIntent();
        if (intent.getBooleanExtra("COIN_STORE_LOAD", false)) {
            act.onStoreAction(null, null, StoreAction.OPEN_COIN_STORE);
            // Runs pending fragment transactions now, so the check below sees a coin store that
            // the action above opened.
            act.getSupportFragmentManager().executePendingTransactions();
            if (act.isCoinStoreOpen()) {
                // The flag is dropped only once the store has really opened; otherwise it stays,
                // and a later call tries again.
                intent.removeExtra("COIN_STORE_LOAD");
            }
        }
        for (Store store : Store.cleanUpStore(stores)) {
            if (store.getName().equals(act.storeName)) {
                // Cleared before opening, so later stores with the same name no longer match and
                // the next call opens nothing. A null storeName matches no store.
                act.storeName = null;
                act.onStoreAction(store, null, StoreAction.OPEN_STORE);
            }
        }
    }
}
