package com.pelnovan.android.listeners;

import android.view.View;

import com.pelnovan.android.database.Store;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.fragment.BaseTabFragment;

public interface StoreActionListener {

    /** The store and product may be null where the action needs none. */
    void onStoreAction(Store store, StoreProduct product, StoreAction action);

    void onRetryClicked(BaseTabFragment fragment, View retryButton);

    boolean isFanPackAllowed(String fanPackId);
}
