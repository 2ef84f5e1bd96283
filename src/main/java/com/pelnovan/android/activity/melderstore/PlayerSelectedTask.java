/*
 * Given the store activity and a player id, run may block on a catalogue refresh and then posts
 * the dialog step to the main thread through TaskRunner.
 */
package com.pelnovan.android.activity.melderstore;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.util.TaskRunner;

/** Fetches the catalogue when it lacks the player, then opens the player's card dialog. */
class PlayerSelectedTask implements Runnable {

    private final MelderStoreActivity activity;
    private final String playerId;

    PlayerSelectedTask(MelderStoreActivity activity, String playerId) {
        this.activity = activity;
        this.playerId = playerId;
    }

    @Override
    public void run() {
        if (PlayerCard.getByPlayerId(playerId) == null) {
            PlayerCard.refresh();
        }
        TaskRunner.onMainThread(() -> {
            // Skips the dialog once the activity is finishing or has saved its state, because a
            // fragment transaction at that point would fail or be lost.
            if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                activity.showPlayerDialog(playerId);
            }
        });
    }
}
