package com.pelnovan.android.adapter;

import android.content.Context;

import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.database.PlayerCard;

import java.util.HashMap;
import java.util.List;

/**
 * MiniCardAdapter subclass that exposes the inherited cardsById map and its size.
 */
public class AvailableCardAdapter extends MiniCardAdapter implements dev.dworks.libs.astickyheader.a_2 {

    public AvailableCardAdapter(Context context, CardFilterDataSource filterDataSource, List<PlayerCard> cards,
                                boolean augmentedReality) {
        super(context, filterDataSource, cards, augmentedReality);
    }

    /** Filtered or not. */
    public HashMap<String, PlayerCard> getCardsByPlayerId() {
        // Returns the adapter's own map, not a copy, so changes made through it reach the adapter.
        return cardsById;
    }

    /** Before filtering. */
    public int getCardCount() {
        return cardsById.size();
    }
}
