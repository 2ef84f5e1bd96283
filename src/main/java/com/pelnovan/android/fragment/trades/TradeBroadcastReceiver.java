/*
 * Refreshes the trades page on every broadcast it receives. It reads neither the intent's action
 * nor its extras, so the choice of broadcasts rests on how the receiver is registered.
 */
package com.pelnovan.android.fragment.trades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TradeBroadcastReceiver extends BroadcastReceiver {

    private final ViewTradesPageFragment fragment;

    TradeBroadcastReceiver(ViewTradesPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshActivity();
    }
}
