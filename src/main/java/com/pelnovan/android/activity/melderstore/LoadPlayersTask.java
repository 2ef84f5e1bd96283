package com.pelnovan.android.activity.melderstore;

import com.pelnovan.android.database.PlayerCard;

/** Fetches the card catalogue from the server again; the open melder store then reloads. */
class LoadPlayersTask implements Runnable {

    @Override
    public void run() {
        PlayerCard.refresh();
        LoadCardsTask.announce();
    }
}
