/*
 * Receiver of a list of stores, set as a whole.
 */
package com.pelnovan.android.activity.store;

import com.pelnovan.android.database.Store;

import java.util.ArrayList;

public interface StoreListConsumer {

    void setStores(ArrayList<Store> stores);
}
