/*
 * Choices of the coin menu, each carrying the string resource id of its title.
 */
package com.pelnovan.android.enums;

import com.pelnovan.force.R;

public enum BuyCoinOption {
    BuyCoins(R.string.buy_coins), RedeemCoins(R.string.redeem_coins), WatchToEarn(R.string.watch_to_earn);

    public final int titleResId;

    BuyCoinOption(int titleResId) {
        this.titleResId = titleResId;
    }
}
