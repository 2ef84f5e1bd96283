/*
 * Shop stores, each with a name, a StoreType and products parsed from the "stores" rows. getAll
 * reads the rows, and refresh asks Database to reload them without returning the result.
 * cleanUpStore and filterStoreByType work on a list the caller already holds and build new lists,
 * leaving the stores in it unchanged. Store and StoreProduct both implement Serializable.
 */
package com.pelnovan.android.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Store implements Serializable {

    public enum StoreType {
        PRODUCT, COINS, ONBOARDING
    }

    private final String name;
    private final StoreType storeType;
    private final ArrayList<StoreProduct> products;

    Store(JSONObject json) throws JSONException {
        name = json.getString("name");
        // valueOf needs "type" to be exactly PRODUCT, COINS or ONBOARDING; any other text throws
        // IllegalArgumentException, not JSONException.
        storeType = StoreType.valueOf(json.getString("type"));
        products = new ArrayList<StoreProduct>();
        JSONArray array = json.getJSONArray("products");
        for (int i = 0; i < array.length(); i++) {
            products.add(new StoreProduct(array.getJSONObject(i)));
        }
    }

    /**
     * A copy with a replaced product list, used by cleanUpStore so the source store keeps all its
     * products.
     */
    private Store(Store store, ArrayList<StoreProduct> products) {
        name = store.name;
        storeType = store.storeType;
        this.products = products;
    }

    public static ArrayList<Store> getAll() {
        return new ArrayList<Store>(Database.rows("stores", Store::new));
    }

    public static void refresh() {
        Database.refresh("stores", Store::new);
    }

    /** The stores without expired products, and without the stores left empty; null gives none. */
    public static ArrayList<Store> cleanUpStore(ArrayList<Store> stores) {
        ArrayList<Store> clean = new ArrayList<Store>();
        // The null check sits in the loop condition, so a null list ends the loop at once and
        // returns an empty list.
        for (int i = 0; stores != null && i < stores.size(); i++) {
            ArrayList<StoreProduct> products = new ArrayList<StoreProduct>();
            for (StoreProduct product : stores.get(i).products) {
                if (!product.hasExpired()) {
                    products.add(product);
                }
            }
            // Example: a store with 3 products of which 2 have expired becomes a copy with 1; if
            // all 3 have expired, the store is dropped.
            if (!products.isEmpty()) {
                clean.add(new Store(stores.get(i), products));
            }
        }
        return clean;
    }

    /**
     * Compares enum constants by identity. Unlike cleanUpStore, the input list must not be null.
     */
    public static ArrayList<Store> filterStoreByType(ArrayList<Store> stores, StoreType type) {
        ArrayList<Store> filtered = new ArrayList<Store>();
        for (Store store : stores) {
            if (store.storeType == type) {
                filtered.add(store);
            }
        }
        return filtered;
    }

    public String getName() {
        return name;
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public ArrayList<StoreProduct> getProducts() {
        return products;
    }
}
