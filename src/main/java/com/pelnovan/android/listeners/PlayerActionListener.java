/*
 * Player actions offered by the host activity; PlayerListFragment casts its activity to this type
 * to open the card dialog.
 */
package com.pelnovan.android.listeners;

import java.util.ArrayList;

public interface PlayerActionListener {

    void showPlayerInfo(String playerId);

    void tradePlayer(String playerId, boolean isSelling);

    void showCardDialog(ArrayList<String> playerIds, int position, ArrayList<Boolean> flags);
}
