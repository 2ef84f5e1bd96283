/*
 * Dismisses the coins tooltip. The setting is turned off first, then invalidateOptionsMenu makes
 * the activity build its menu again under that setting.
 */
package com.pelnovan.android.activity.store;

import android.view.View;

import com.pelnovan.android.util.AppConfig;

class TooltipClickListener implements View.OnClickListener {

    private final StoreViewerActivity act;

    TooltipClickListener(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View clicked) {
        AppConfig.getInstance().setCoinsTooltipEnabled(false);
        act.invalidateOptionsMenu();
    }
}
