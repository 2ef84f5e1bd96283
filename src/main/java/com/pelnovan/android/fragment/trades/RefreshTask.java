/*
 * A TimerTask that calls the trades page's refreshActivity each time it runs, on the Timer's own
 * thread rather than the UI thread.
 */
package com.pelnovan.android.fragment.trades;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    private final ViewTradesPageFragment fragment;

    RefreshTask(ViewTradesPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshActivity();
    }
}
