/*
 * Opens a dialog titled with the news-comments string that lists the trade's comments as items;
 * tapping an item does nothing because no item listener is given.
 */
package com.pelnovan.android.fragment.trades;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.pelnovan.force.R;

class CommentClickListener implements View.OnClickListener {

    private final TradeItem trade;

    CommentClickListener(Context context, TradeItem trade) {
        this.trade = trade;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(view.getContext()).setTitle(R.string.news_comments)
                .setItems(trade.getComments().toArray(new String[0]), null).show();
    }
}
