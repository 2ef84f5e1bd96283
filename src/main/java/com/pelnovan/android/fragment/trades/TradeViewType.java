/*
 * Trade states, each paired with the string resource for its title. TradeItem maps a record's
 * state text to a constant by exact name, and TradesAdapter picks one by ordinal, so the order
 * matters.
 */
package com.pelnovan.android.fragment.trades;

import com.pelnovan.force.R;

public enum TradeViewType {
    NEW_OFFER(R.string.trades_new_offers),
    PENDING(R.string.trades_pending),
    ACCEPTED(R.string.status_accepted),
    CANCELED(R.string.status_canceled),
    IGNORED(R.string.trades_ignored);

    public final int titleRes;

    TradeViewType(int titleRes) {
        this.titleRes = titleRes;
    }
}
