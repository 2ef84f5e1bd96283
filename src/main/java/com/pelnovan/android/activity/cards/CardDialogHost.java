/*
 * Lets card code reach the hosting screen's adapter, player id sets, selection and dialog state,
 * and open the card dialog at a position.
 */
package com.pelnovan.android.activity.cards;

import com.pelnovan.android.adapter.MiniCardAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public interface CardDialogHost {

    void showCardDialog(int position);

    MiniCardAdapter getActiveAdapter();

    HashSet<String> getOwnedPlayerIds();

    HashSet<String> getExcludedIds();

    ArrayList<String> getSelectionIds();

    boolean isCardSelected(String playerId, int position);

    boolean isDialogShowing();
}
