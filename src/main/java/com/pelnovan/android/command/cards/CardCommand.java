package com.pelnovan.android.command.cards;

import java.util.ArrayList;

public interface CardCommand {

    /** Whether the card of this player is locked, on the other fan's side when theirs is set. */
    boolean isCardLocked(String playerId, boolean theirs);

    void showCardDialog(ArrayList<String> playerIds, int position, ArrayList<Boolean> flags);
}
