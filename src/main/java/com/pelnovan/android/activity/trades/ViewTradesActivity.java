/*
 * Shows trades in a pager with one page per TradeViewType. refresh fetches the trades on a
 * background task and passes them to showTrades on the main thread. showTrades regroups them by
 * state only when their text form has changed, then gives every page whose view exists the list
 * for its type.
 */
package com.pelnovan.android.activity.trades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelnovan.android.activity.BaseActivity;
import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.android.fragment.trades.TradeItem;
import com.pelnovan.android.fragment.trades.TradeViewType;
import com.pelnovan.android.fragment.trades.ViewTradesPageFragment;
import com.pelnovan.android.util.TaskRunner;
import com.pelnovan.force.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTradesActivity extends BaseActivity implements CardCommand {

    /** The same lists while the trades stay the same, so the pages skip them. */
    private final HashMap<TradeViewType, ArrayList<TradeItem>> tradesByType = new HashMap<>();
    /**
     * Text form of the last grouped trades. It is null at first, so the first result is always
     * grouped.
     */
    private String fetched;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ViewTradesActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_trades;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = findViewById(R.id.trades_pager);
        // Every page stays attached, so each keeps its one timer.
        pager.setOffscreenPageLimit(TradeViewType.values().length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position indexes TradeViewType.values(), so the pages follow the enum's
                // declaration order.
                return ViewTradesPageFragment.newInstance(TradeViewType.values()[position]);
            }

            @Override
            public int getCount() {
                return TradeViewType.values().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TradeViewType.values()[position].titleRes);
            }
        });
        refresh();
    }

    public void refresh() {
        TaskRunner.run(() -> {
            ArrayList<TradeItem> trades = TradeItem.refresh();
            TaskRunner.onMainThread(() -> showTrades(trades));
        });
    }

    private void showTrades(ArrayList<TradeItem> trades) {
        // The change test compares toString output, so it only notices differences that
        // TradeItem's text shows.
        String text = trades.toString();
        if (!text.equals(fetched)) {
            fetched = text;
            for (TradeViewType type : TradeViewType.values()) {
                // Fresh lists for every type, so trades that have gone drop out and a type with no
                // trades gets an empty list rather than null.
                tradesByType.put(type, new ArrayList<>());
            }
            for (TradeItem trade : trades) {
                tradesByType.get(trade.state).add(trade);
            }
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Pages whose view is not yet created are skipped; they get their list only on a later
            // showTrades call.
            if (fragment instanceof ViewTradesPageFragment && fragment.getView() != null) {
                ViewTradesPageFragment page = (ViewTradesPageFragment) fragment;
                // getTradeViewType returns an index into values(), so index 1 means the second
                // declared type.
                page.setTrades(tradesByType.get(TradeViewType.values()[page.getTradeViewType()]));
            }
        }
    }
}
