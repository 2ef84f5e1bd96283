/*
 * MiniCardAdapter subclass that passes its arguments to the parent and adds only the a_2
 * interface, with no members of its own.
 */
package com.pelnovan.android.adapter;

import android.content.Context;

import com.pelnovan.android.activity.cards.CardFilterDataSource;
import com.pelnovan.android.database.PlayerCard;

import java.util.List;

public class TradableCardAdapter extends MiniCardAdapter implements dev.dworks.libs.astickyheader.a_2 {

    public TradableCardAdapter(Context context, CardFilterDataSource filterDataSource, List<PlayerCard> cards,
                               boolean augmentedReality) {
        super(context, filterDataSource, cards, augmentedReality);
    }
}
