/*
 * Command that refreshes the player cards, then shows the given player's name and bio in a long
 * toast.
 */
package com.pelnovan.android.command.cards;

import android.content.Context;
import android.widget.Toast;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.util.TaskRunner;
import com.pelnovan.android.util.ToastHelper;

import co.touchlab.android.superbus.Command;

public class PlayerInfoCommand extends Command {

    private final String playerId;

    public PlayerInfoCommand(String playerId) {
        this.playerId = playerId;
    }

    @Override
    public void callCommand(Context context) {
        PlayerCard.refresh();
        PlayerCard card = PlayerCard.getByPlayerId(playerId);
        // An unknown player shows nothing; the toast is posted to the main thread through
        // TaskRunner.
        if (card != null) {
            TaskRunner.onMainThread(() -> ToastHelper.show(card.getFullName() + ": " + card.getBio(), Toast.LENGTH_LONG));
        }
    }
}
