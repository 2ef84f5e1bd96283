/*
 * Host queries: whether the fan owns a player, and whether a player is selected given the sale
 * flag.
 */
package com.pelnovan.android.fragment.dialogs;

public interface DialogActionListener {

    boolean ownsPlayer(String playerId);

    boolean isPlayerSelected(String playerId, boolean sale);
}
