package com.pelnovan.android.activity.store;

import com.pelnovan.android.database.Store;

import java.util.ArrayList;

/** A fragment that shows the screen's product stores. */
public interface StoreListConsumer {

    void setStores(ArrayList<Store> stores);
}
