package com.pelnovan.android.activity.store;

import android.view.View;

import com.pelnovan.android.util.AppConfig;

/** The coins tooltip was tapped: it is turned off and the menu is built again without it. */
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
