package com.pelnovan.android.adapter;

import com.pelnovan.android.activity.cards.CardFlipper;

/** The views of a micro card (item_card_container_micro), which has the small card's parts. */
public class MicroCardViewHolder extends CardViewHolder {

    public MicroCardViewHolder(CardFlipper flipper) {
        super(flipper);
    }
}
