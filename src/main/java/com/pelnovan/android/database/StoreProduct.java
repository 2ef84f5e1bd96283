/*
 * One product offered in a store, parsed from the store JSON with its code, name, coin cost,
 * optional price text, end time, image and the player ids of the cards it holds.
 * getProductsFromStore flattens a list of stores into one product list, keeping store order.
 * hasExpired compares the end time with the device clock.
 */
package com.pelnovan.android.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreProduct implements Serializable {

    private final String code;
    private final String name;
    private final int cost;
    private final String price;
    private final long expires;
    private final String img;
    private final ArrayList<String> cards = new ArrayList<String>();

    StoreProduct(JSONObject json) throws JSONException {
        code = json.getString("code");
        name = json.getString("name");
        cost = json.getInt("cost");
        // "price" may be absent, which leaves price null.
        price = json.optString("price", null);
        expires = json.getLong("expires");
        img = json.getString("img");
        // "cards" is optional as well; a missing array leaves the list empty instead of throwing.
        JSONArray array = json.optJSONArray("cards");
        for (int i = 0; array != null && i < array.length(); i++) {
            cards.add(array.getString(i));
        }
    }

    public static ArrayList<StoreProduct> getProductsFromStore(ArrayList<Store> stores) {
        ArrayList<StoreProduct> products = new ArrayList<StoreProduct>();
        for (Store store : stores) {
            products.addAll(store.getProducts());
        }
        return products;
    }

    /** Past its end date; a product without one never expires. */
    public boolean hasExpired() {
        // expires holds epoch seconds, so it is multiplied by 1000 to compare with
        // currentTimeMillis; e.g. 1700000000 becomes 1700000000000 ms.
        return expires != 0 && expires * 1000L < System.currentTimeMillis();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCost() {
        return cost;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<String> getCards() {
        return cards;
    }
}
