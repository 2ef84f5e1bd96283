package com.pelnovan.android.adapter;

import android.content.Context;

import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.database.PlayerCard;

import java.util.List;

/** The melder store's grid of the required cards that the fan lacks, with section headers. */
public class TradableCardAdapter extends MiniCardAdapter implements dev.dworks.libs.astickyheader.a_2 {

    public TradableCardAdapter(Context context, CardFilterDataSource filterDataSource, List<PlayerCard> cards,
                               boolean augmentedReality) {
        super(context, filterDataSource, cards, augmentedReality);
    }
}
