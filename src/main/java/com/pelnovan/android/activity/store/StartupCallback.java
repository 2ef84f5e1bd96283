/*
 * Hands a StoreFetchCommand for the restricted player to the superbus call, passing the
 * application context rather than the activity.
 */
package com.pelnovan.android.activity.store;

import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.android.command.store.StoreFetchCommand;

/** The screen's first fetch of the stores, which onRetryClicked repeats. */
class StartupCallback implements Runnable {

    private final StoreViewerActivity act;

    StartupCallback(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        // restrictedPlayer is read on each run, so a retry uses its current value.
        co.touchlab.android.superbus.a.d.a(PelnovanApplication.appContext, new StoreFetchCommand(act.restrictedPlayer));
    }
}
