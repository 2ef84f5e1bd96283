/*
 * Callbacks a hosting activity implements to hear about card dialog dismissal and trade requests,
 * player selection, and requests to show the dialog.
 */
package com.pelnovan.android.fragment.cards;

import java.util.ArrayList;

public interface CardDialogListener {

    void onDialogDismissed();

    void openTrade(String cardId, boolean isOffered);

    void onPlayerSelected(String playerId);

    void showDialog(ArrayList<String> ids, int selected, ArrayList<Boolean> isOfferCard);
}
