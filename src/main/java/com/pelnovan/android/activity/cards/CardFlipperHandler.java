package com.pelnovan.android.activity.cards;

import java.util.ArrayList;

/** Keeps the card views of a grid so that only one of them shows its back at a time. */
public class CardFlipperHandler {

    private final ArrayList<CardFlipper> flippers = new ArrayList<CardFlipper>();
    private final CardFlipper.FlipListener flipListener = flipped -> {
        for (CardFlipper flipper : flippers) {
            if (flipper != flipped) {
                flipper.showFace(false);
            }
        }
    };

    public void register(CardFlipper flipper) {
        flippers.add(flipper);
    }

    public CardFlipper.FlipListener getFlipListener() {
        return flipListener;
    }

    public void release() {
        flippers.clear();
    }
}
