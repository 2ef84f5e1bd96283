/*
 * Shows store names in rows by reusing StoreListFragment's list binding. Stores may arrive before
 * or after the view exists, so they are kept in a field and drawn from both onViewCreated and
 * setStores. showStores returns early while the view or the list is missing.
 */
package com.pelnovan.android.fragment.store;

import android.os.Bundle;
import android.view.View;

import com.pelnovan.android.activity.store.StoreListConsumer;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.fragment.ScreenFragment;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class CardListFragment extends ScreenFragment implements StoreListConsumer {

    private ArrayList<Store> stores;

    public static CardListFragment newInstance() {
        return new CardListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.store_rows;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StoreListFragment.showStores(this, stores);
    }

    @Override
    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
        StoreListFragment.showStores(this, stores);
    }
}
