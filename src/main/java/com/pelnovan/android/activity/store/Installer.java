package com.pelnovan.android.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.android.database.Database;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.util.TaskRunner;

import java.util.ArrayList;

/** The billing of the app store that installed the app: it sells coin products for money. */
abstract class Installer {

    private Activity activity;

    abstract boolean pay(Activity activity, String code);

    void purchase(String code) {
        if (activity != null && pay(activity, code)) {
            TaskRunner.run(Database::refreshFan);
        }
    }

    void register(Activity activity) {
        this.activity = activity;
    }

    void unregister(Activity activity) {
        this.activity = null;
    }

    /** Billing answers within the purchase call, so no activity result is its. */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Hands the stores back (STORE_REFRESH_BROADCAST) with the server's prices: billing adds none. */
    void loadPrices(ArrayList<Store> allStores, ArrayList<Store> coinStores) {
        LocalBroadcastManager.getInstance(PelnovanApplication.appContext).sendBroadcast(new Intent("STORE_REFRESH_BROADCAST")
                .putExtra("ALL_STORES", allStores).putExtra("COIN_STORES", coinStores));
    }
}
