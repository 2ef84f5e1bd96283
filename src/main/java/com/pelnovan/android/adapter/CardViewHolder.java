/*
 * Holds a card flipper's front image, name, back text and mask views, found once in the
 * constructor, and fills them from a PlayerCard.
 */
package com.pelnovan.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.force.R;

public class CardViewHolder {

    private final ImageView frontImage;
    private final TextView name;
    private final TextView back;
    private final View mask;

    public CardViewHolder(CardFlipper flipper) {
        frontImage = flipper.findViewById(R.id.card_front_image);
        name = flipper.findViewById(R.id.card_name);
        back = flipper.findViewById(R.id.card_back);
        mask = flipper.findViewById(R.id.card_mask);
    }

    public void bindFront(PlayerCard card) {
        ImageLoader.getInstance().displayImage(card.getImage(), frontImage);
        // The tags record the url shown and the fact that an image is set; CardFlipperBinder.clear
        // resets the url tag.
        frontImage.setTag(R.id.tag_image_url, card.getImage());
        frontImage.setTag(R.id.tag_has_image, true);
        name.setText(card.getFullName());
    }

    public void bindBack(PlayerCard card) {
        back.setText(card.getBio());
    }

    public void setMaskVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden mask takes no layout space.
        mask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
