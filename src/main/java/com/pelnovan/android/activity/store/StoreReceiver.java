/*
 * On a broadcast, reloads the store for the fan id currently held in AppConfig, which
 * Database.refreshFan keeps up to date.
 */
package com.pelnovan.android.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnovan.android.util.AppConfig;

class StoreReceiver extends BroadcastReceiver {

    private final StoreViewerActivity act;

    StoreReceiver(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.loadStoreFor(AppConfig.getInstance().getFanId(), true);
    }
}
