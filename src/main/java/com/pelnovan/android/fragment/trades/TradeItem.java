/*
 * Wraps one trade's JSON record. The constructor reads the state, the rating and the rate flag at
 * once and turns both card-id arrays into PlayerCard objects; most other getters read the JSON
 * when called and fall back to opt* defaults. refresh builds one map of owned-card counts per
 * player id and shares it with every item it creates from the "trades" records. toString joins the
 * raw JSON with those counts.
 */
package com.pelnovan.android.fragment.trades;

import android.graphics.Color;

import com.pelnovan.android.database.Database;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.PlayerCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeItem {

    public final TradeViewType state;
    final int rating;
    final boolean canRate;
    final HashMap<String, Integer> ownedCounts;
    private final JSONObject json;
    private final ArrayList<PlayerCard> theirCards = new ArrayList<PlayerCard>();
    private final ArrayList<PlayerCard> myCards = new ArrayList<PlayerCard>();

    /**
     * Required keys: state must match a TradeViewType constant name exactly, or valueOf throws
     * IllegalArgumentException, and a missing rating or canRate throws JSONException.
     */
    TradeItem(JSONObject json, HashMap<String, Integer> ownedCounts) throws JSONException {
        this.json = json;
        this.ownedCounts = ownedCounts;
        state = TradeViewType.valueOf(json.getString("state"));
        rating = json.getInt("rating");
        canRate = json.getBoolean("canRate");
        for (String playerId : strings("theirCards")) {
            theirCards.add(PlayerCard.getByPlayerId(playerId));
        }
        for (String playerId : strings("myCards")) {
            myCards.add(PlayerCard.getByPlayerId(playerId));
        }
        // A card the catalogue lacks is left out, so ids and slots stay aligned.
        theirCards.removeIf(card -> card == null);
        myCards.removeIf(card -> card == null);
    }

    public static ArrayList<TradeItem> refresh() {
        HashMap<String, Integer> counts = new HashMap<>();
        for (OwnedCard card : OwnedCard.getAll()) {
            // merge adds up counts for cards with the same player id, so entries of 2 and 3 for
            // one id give 5.
            counts.merge(card.getPlayerId(), card.getCount(), Integer::sum);
        }
        return Database.refresh("trades", json -> new TradeItem(json, counts));
    }

    private ArrayList<String> strings(String key) {
        // Builds a new list on every call, so getComments returns a fresh list each time.
        // optString turns non-string entries into their text.
        JSONArray array = json.optJSONArray(key);
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }

    public String getStatus() {
        return json.optString("status");
    }

    public String getName() {
        return json.optString("fanName");
    }

    public String getFanImageId() {
        return json.optString("fanImageId");
    }

    public int getRatingStars() {
        // Returns the rating that was read in the constructor.
        return rating;
    }

    public int getRatingCount() {
        return json.optInt("ratingCount");
    }

    public long getCollectionScore() {
        return json.optLong("collectionScore");
    }

    public int getPlateColor() {
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on text it
        // cannot parse.
        return Color.parseColor(json.optString("plateColor"));
    }

    public boolean isIncoming() {
        return json.optBoolean("incoming");
    }

    public int getCommentCount() {
        return json.optInt("commentCount");
    }

    public ArrayList<String> getComments() {
        return strings("comments");
    }

    /** When the trade expires, in epoch seconds. */
    public long getExpirationTimestamp() {
        return json.optLong("expires");
    }

    public boolean isRated() {
        return json.optBoolean("rated");
    }

    public int getTradeRating() {
        return json.optInt("tradeRating");
    }

    public ArrayList<PlayerCard> getTheirCards() {
        // Returns the live list rather than a copy, so a caller that changes it changes this item.
        return theirCards;
    }

    public ArrayList<PlayerCard> getMyCards() {
        return myCards;
    }

    /** Trades with equal texts show the same. */
    @Override
    public String toString() {
        return json + " " + ownedCounts;
    }
}
