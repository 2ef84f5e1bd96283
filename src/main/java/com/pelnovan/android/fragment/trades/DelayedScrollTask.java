/*
 * Scrolls the fragment's trade list smoothly back to the top, and skips when the list is gone or
 * the fragment is not added.
 */
package com.pelnovan.android.fragment.trades;

class DelayedScrollTask implements Runnable {

    private final ViewTradesPageFragment fragment;

    DelayedScrollTask(ViewTradesPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tradesList != null && fragment.isAdded()) {
            fragment.tradesList.smoothScrollToPosition(0);
        }
    }
}
