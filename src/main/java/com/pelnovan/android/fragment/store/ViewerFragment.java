/*
 * Shows one store picked from a list by type and optional name. It draws the store's title, a tab
 * for every store of the same type, and its products, each with a price or a coin cost. Taps on
 * tabs and products go to the host activity as CHANGE_STORE and BUY_PRODUCT; the fragment does not
 * switch stores itself. show redraws whenever the type or the list changes. It returns early until
 * both the view and a matching store exist.
 */
package com.pelnovan.android.fragment.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnovan.android.activity.store.StoreListConsumer;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.fragment.ScreenFragment;
import com.pelnovan.android.listeners.StoreActionListener;
import com.pelnovan.android.util.ImageLoader;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class ViewerFragment extends ScreenFragment implements StoreListConsumer {

    private ArrayList<Store> stores;
    private Store.StoreType storeType;
    private String storeName;
    private boolean restricted;

    public static ViewerFragment newInstance(boolean restricted) {
        // With no stores, type or name, nothing shows until setStoreType and setStores supply
        // them.
        return forStores(null, null, null, restricted);
    }

    public static ViewerFragment forStores(ArrayList<Store> stores, Store.StoreType storeType, String storeName,
                                           boolean restricted) {
        ViewerFragment fragment = new ViewerFragment();
        fragment.stores = stores;
        fragment.storeType = storeType;
        fragment.storeName = storeName;
        fragment.restricted = restricted;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_store_viewer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StoreListFragment.showFreeCoins(this, restricted);
        show();
    }

    /**
     * Returns the first store whose type equals storeType and, when storeName is set, whose name
     * also matches; a null name accepts any store of that type. For [A:COINS, B:PACKS, C:PACKS]
     * with type PACKS, a null name gives B and the name "C" gives C. A null list or no match gives
     * null.
     */
    public Store getStore() {
        for (int i = 0; stores != null && i < stores.size(); i++) {
            Store store = stores.get(i);
            if (store.getStoreType() == storeType && (storeName == null || storeName.equals(store.getName()))) {
                return store;
            }
        }
        return null;
    }

    public Store.StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(Store.StoreType storeType) {
        this.storeType = storeType;
        show();
    }

    /** A viewer of the screen's product stores follows them; the coin store keeps its own. */
    @Override
    public void setStores(ArrayList<Store> stores) {
        if (storeType != Store.StoreType.COINS) {
            this.stores = stores;
            show();
        }
    }

    /**
     * Does nothing before the view exists. When hidden, the bar is GONE rather than INVISIBLE.
     */
    public void setLoading(boolean loading) {
        if (getView() != null) {
            getView().findViewById(R.id.progressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void show() {
        Store store = getStore();
        if (getView() == null || store == null) {
            return;
        }
        StoreActionListener listener = (StoreActionListener) getActivity();
        ((TextView) getView().findViewById(R.id.store_title)).setText(store.getName());
        ViewGroup tabs = getView().findViewById(R.id.store_tabs);
        // Tabs are cleared and rebuilt on every show, so repeated redraws don't pile up buttons.
        tabs.removeAllViews();
        for (Store other : Store.filterStoreByType(stores, storeType)) {
            Button tab = new Button(getActivity());
            tab.setText(other.getName());
            tab.setOnClickListener(clicked -> listener.onStoreAction(other, null, StoreAction.CHANGE_STORE));
            tabs.addView(tab);
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (StoreProduct product : store.getProducts()) {
            // A product with a price string shows that string. Otherwise its coin cost goes
            // through a plurals resource, so a cost of 1 and a cost of 5 can use different
            // wording.
            rows.add(product.getName() + "  " + (product.getPrice() != null ? product.getPrice()
                    : ImageLoader.getQuantityString(getActivity(), R.plurals.numberOfCoins, product.getCost())));
        }
        ListView list = getView().findViewById(R.id.product_list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The position indexes the product list of the store that built these rows.
        list.setOnItemClickListener((parent, row, position, id) ->
                listener.onStoreAction(store, store.getProducts().get(position), StoreAction.BUY_PRODUCT));
    }
}
