/*
 * A list adapter over the page fragment's trades, which the fragment assigns to the field
 * directly; a null list counts as empty. Each row is inflated once and then reused, and the
 * fragment's static helpers bind the fan details and the trade cards.
 */
package com.pelnovan.android.fragment.trades;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.force.R;

import java.text.NumberFormat;
import java.util.ArrayList;

class TradesAdapter extends BaseAdapter {

    private final ViewTradesPageFragment fragment;
    ArrayList<TradeItem> trades;

    TradesAdapter(ViewTradesPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return trades == null ? 0 : trades.size();
    }

    @Override
    public TradeItem getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        FragmentActivity activity = fragment.getActivity();
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.item_trade, parent, false);
        }
        ViewTradesPageFragment.bindFanView(activity, getItem(position), row, NumberFormat.getInstance());
        // The fragment's trade view type is an ordinal into TradeViewType.values(), and the
        // activity must also be a CardCommand, or the cast throws.
        ViewTradesPageFragment.bindTradeView(activity, (CardCommand) activity, getItem(position), row,
                TradeViewType.values()[fragment.getTradeViewType()], parent);
        return row;
    }
}
