/*
 * Command that refreshes the stores, the player cards only when a player is restricted, and the
 * fan profile, then sends STORE_BROADCAST.
 */
package com.pelnovan.android.command.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnovan.android.database.Database;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.database.Store;

import co.touchlab.android.superbus.Command;

public class StoreFetchCommand extends Command {

    private final String restrictedPlayer;

    public StoreFetchCommand(String restrictedPlayer) {
        this.restrictedPlayer = restrictedPlayer;
    }

    @Override
    public void callCommand(Context context) {
        Store.refresh();
        if (restrictedPlayer != null) {
            PlayerCard.refresh();
        }
        Database.refreshFan();
        // Sent last, so receivers see the refreshed data; refreshFan has already sent its own
        // FAN_PROFILE_BROADCAST for the fan id.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("STORE_BROADCAST"));
    }
}
