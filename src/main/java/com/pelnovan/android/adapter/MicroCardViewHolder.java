/*
 * A CardViewHolder with nothing added; it binds the same four flipper views.
 */
package com.pelnovan.android.adapter;

import com.pelnovan.android.activity.cards.CardFlipper;

public class MicroCardViewHolder extends CardViewHolder {

    public MicroCardViewHolder(CardFlipper flipper) {
        super(flipper);
    }
}
