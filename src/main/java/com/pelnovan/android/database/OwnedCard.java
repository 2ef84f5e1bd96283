/*
 * Holds one entry of the fan's card collection, read from the "fan/cards" rows: the player, the
 * number of copies, the lock flag and the acquisition time. getAll reads the rows through
 * Database.rows and refresh goes through Database.refresh. getPlayer joins an entry to the
 * catalogue by looking up the PlayerCard with the same player id.
 */
package com.pelnovan.android.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class OwnedCard {

    private final String playerId;
    private final int count;
    private final boolean locked;
    private final long acquired;

    OwnedCard(JSONObject json) throws JSONException {
        playerId = json.getString("playerId");
        count = json.getInt("count");
        locked = json.getBoolean("locked");
        acquired = json.getLong("acquired");
    }

    public static ArrayList<OwnedCard> getAll() {
        return new ArrayList<OwnedCard>(Database.rows("fan/cards", OwnedCard::new));
    }

    public static ArrayList<OwnedCard> refresh() {
        return new ArrayList<OwnedCard>(Database.refresh("fan/cards", OwnedCard::new));
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Scans the catalogue rows on every call and returns null when no card has this player id.
     */
    public PlayerCard getPlayer() {
        return PlayerCard.getByPlayerId(playerId);
    }

    public int getCount() {
        return count;
    }

    public boolean isLocked() {
        return locked;
    }

    /** When the card was acquired, in epoch seconds. */
    public long getAcquired() {
        return acquired;
    }
}
