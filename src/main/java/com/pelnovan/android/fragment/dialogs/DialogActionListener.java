package com.pelnovan.android.fragment.dialogs;

/** What the card dialog asks its screen about the fan's cards. */
public interface DialogActionListener {

    boolean ownsPlayer(String playerId);

    boolean isPlayerSelected(String playerId, boolean sale);
}
