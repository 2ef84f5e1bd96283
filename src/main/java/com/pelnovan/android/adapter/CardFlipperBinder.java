package com.pelnovan.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.force.R;

/** A card slot's views; it tags itself as the slot's holder. */
public class CardFlipperBinder extends CardViewHolder {

    public final ImageView cardImage;
    public final TextView frontCountText;
    public final TextView backCountText;

    public CardFlipperBinder(CardFlipper flipper) {
        super(flipper);
        cardImage = flipper.findViewById(R.id.card_front_image);
        // One badge shows the count on either face.
        frontCountText = flipper.findViewById(R.id.card_count);
        backCountText = frontCountText;
        flipper.setTag(R.id.tag_holder_cardview, this);
    }

    public void clear() {
        cardImage.setTag(R.id.tag_image_url, null);
    }
}
