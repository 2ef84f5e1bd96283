package com.pelnovan.android.activity.melderstore;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.fragment.melder.MelderStoreFragment;

/** Fetches the fan's cards from the server again; the open melder store then reloads. */
class LoadCardsTask implements Runnable {

    @Override
    public void run() {
        OwnedCard.refresh();
        announce();
    }

    static void announce() {
        LocalBroadcastManager.getInstance(PelnovanApplication.appContext)
                .sendBroadcast(new Intent(MelderStoreFragment.CARDS_CHANGED));
    }
}
