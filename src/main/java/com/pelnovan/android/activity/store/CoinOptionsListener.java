/*
 * Routes a choice from the coin options dialog. Buying coins opens the coin store through the
 * store viewer activity, redeeming shows the offer wall placement, and any other option shows the
 * watch-to-earn placement.
 */
package com.pelnovan.android.activity.store;

import com.pelnovan.android.enums.BuyCoinOption;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.ui.coins.CoinOptionsDialog;
import com.pelnovan.android.util.TapjoyHelper.TjPlacementName;

class CoinOptionsListener implements CoinOptionsDialog.Listener {

    private final StoreViewerActivity act;

    CoinOptionsListener(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onOptionSelected(BuyCoinOption option) {
        if (option == BuyCoinOption.BuyCoins) {
            act.onStoreAction(null, null, StoreAction.OPEN_COIN_STORE);
        } else {
            act.tapjoyHelper.showPlacement(option == BuyCoinOption.RedeemCoins ? TjPlacementName.OfferWall : TjPlacementName.WatchToEarn);
        }
    }
}
