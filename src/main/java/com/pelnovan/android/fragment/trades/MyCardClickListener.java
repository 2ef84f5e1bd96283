/*
 * Gives the same card-dialog click as TheirCardClickListener under a separate type; it adds
 * nothing and passes every argument to the superclass.
 */
package com.pelnovan.android.fragment.trades;

import android.content.Context;

import com.pelnovan.android.command.cards.CardCommand;

import java.util.ArrayList;

class MyCardClickListener extends TheirCardClickListener {

    MyCardClickListener(Context context, CardCommand cardCommand, ArrayList<String> cardPlayerIds, int index,
                        ArrayList<Boolean> offers) {
        super(context, cardCommand, cardPlayerIds, index, offers);
    }
}
