package com.pelnovan.android.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnovan.android.database.Store;

import java.util.ArrayList;

/** The installer handed the priced stores back: apply them and open the store the start asked for. */
class RefreshReceiver extends BroadcastReceiver {

    private final StoreViewerActivity act;

    RefreshReceiver(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        act.applyStores((ArrayList<Store>) intent.getSerializableExtra("ALL_STORES"), (ArrayList<Store>) intent.getSerializableExtra("COIN_STORES"));
    }
}
