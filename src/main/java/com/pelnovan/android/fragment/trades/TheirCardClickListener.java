/*
 * A click handler that opens the card dialog through a CardCommand for a list of player ids,
 * starting at a given index, with per-card offer flags. All values are fixed when the listener is
 * built.
 */
package com.pelnovan.android.fragment.trades;

import android.content.Context;
import android.view.View;

import com.pelnovan.android.command.cards.CardCommand;

import java.util.ArrayList;

class TheirCardClickListener implements View.OnClickListener {

    private final CardCommand cardCommand;
    private final ArrayList<String> cardPlayerIds;
    private final int index;
    private final ArrayList<Boolean> offers;

    TheirCardClickListener(Context context, CardCommand cardCommand, ArrayList<String> cardPlayerIds, int index,
                           ArrayList<Boolean> offers) {
        this.cardCommand = cardCommand;
        this.cardPlayerIds = cardPlayerIds;
        this.index = index;
        this.offers = offers;
    }

    @Override
    public void onClick(View view) {
        // The same list objects are passed on every click, so changes made to them after
        // construction show up in later dialogs.
        cardCommand.showCardDialog(cardPlayerIds, index, offers);
    }
}
