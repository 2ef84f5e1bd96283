/*
 * Confirms a store purchase. It stamps the pack purchase time, then on a background task buys the
 * product on the server, refreshes the owned cards and the fan, and updates the shown coin count
 * on the main thread.
 */
package com.pelnovan.android.activity.store;

import android.os.SystemClock;

import com.pelnovan.android.database.Database;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.ui.dialogs.BaseMessageDialog;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.android.util.TaskRunner;
import com.pelnovan.server.GameServer;

import org.json.JSONObject;

class PurchaseConfirmListener implements BaseMessageDialog.Listener {

    private final StoreViewerActivity act;
    private final StoreProduct product;

    PurchaseConfirmListener(StoreViewerActivity act, StoreProduct product) {
        this.act = act;
        this.product = product;
    }

    @Override
    public void onConfirm() {
        // elapsedRealtime counts from boot, including deep sleep, and does not move when the wall
        // clock is changed.
        AppConfig.getInstance().setPackPurchaseTime(SystemClock.elapsedRealtime());
        TaskRunner.run(() -> {
            GameServer.post("stores/buy", "{\"code\":" + JSONObject.quote(product.getCode()) + "}");
            OwnedCard.refresh();
            // refreshFan has stored the new coin count in AppConfig before the main-thread refresh
            // runs.
            Database.refreshFan();
            TaskRunner.onMainThread(act::refreshCoinCount);
        });
    }
}
