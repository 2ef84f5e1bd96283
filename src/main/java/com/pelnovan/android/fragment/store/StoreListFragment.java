/*
 * Lists stores by name in a tab and shows a free-coins button unless the tab is restricted. Taps
 * on a row or on the button go to the host activity as StoreAction values. The factory sets stores
 * and the restricted flag as plain fields, onViewCreated draws them, and later setStores calls
 * redraw. CardListFragment and ViewerFragment also use the two static helpers, so their layouts
 * must hold the same row and button ids.
 */
package com.pelnovan.android.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnovan.android.activity.store.StoreListConsumer;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.fragment.BaseTabFragment;
import com.pelnovan.android.listeners.StoreActionListener;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class StoreListFragment extends BaseTabFragment implements StoreListConsumer {

    private ArrayList<Store> stores;
    private boolean restricted;

    public static StoreListFragment newInstance(ArrayList<Store> stores, boolean restricted) {
        StoreListFragment fragment = new StoreListFragment();
        fragment.stores = stores;
        fragment.restricted = restricted;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_store_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.rows;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFreeCoins(this, restricted);
        showStores(this, stores);
    }

    @Override
    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
        showStores(this, stores);
    }

    /**
     * Rebuilds the adapter on each call and returns early if the fragment has no view yet or
     * stores is null, so both lifecycle and setter paths can call it. An empty list gives an empty
     * adapter. The click lambda captures this stores list, so a row position indexes the same list
     * that built the rows.
     */
    static void showStores(Fragment fragment, ArrayList<Store> stores) {
        if (fragment.getView() == null || stores == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Store store : stores) {
            names.add(store.getName());
        }
        ListView list = fragment.getView().findViewById(R.id.rows);
        list.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_list_item_1, names));
        // The host activity must implement StoreActionListener; the cast runs once per rebuild.
        StoreActionListener listener = (StoreActionListener) fragment.getActivity();
        list.setOnItemClickListener((parent, row, position, id) ->
                listener.onStoreAction(stores.get(position), null, StoreAction.OPEN_STORE));
    }

    /**
     * This needs the view to exist and has no null check, so call it from onViewCreated or later.
     * A restricted screen hides the button with GONE, so it takes no space. A click opens the
     * offer menu with no store or product.
     */
    static void showFreeCoins(Fragment fragment, boolean restricted) {
        View button = fragment.getView().findViewById(R.id.free_coins);
        button.setVisibility(restricted ? View.GONE : View.VISIBLE);
        button.setOnClickListener(clicked -> ((StoreActionListener) fragment.getActivity())
                .onStoreAction(null, null, StoreAction.OPEN_TAPJOY_MENU));
    }
}
