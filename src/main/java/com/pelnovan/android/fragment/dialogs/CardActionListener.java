/*
 * Callbacks to lock a card given its current lock state, and to reopen the card dialog at a
 * position.
 */
package com.pelnovan.android.fragment.dialogs;

import java.util.ArrayList;

public interface CardActionListener {

    void lockCard(String cardId, boolean currentlyLocked);

    void reopenCardDialog(ArrayList<String> playerIds, int position);
}
