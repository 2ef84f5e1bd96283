/*
 * Catalogue card of one player, parsed from the "cards" rows with its team, season figures, print
 * years, store status and display data. getByPlayerId calls Database.rows and scans the result on
 * every call, and nothing is cached here. The fan-side figures are derived from OwnedCard.getAll:
 * copies owned are summed, and the acquisition time is the latest among entries that share this
 * card's playerId.
 */
package com.pelnovan.android.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PlayerCard {

    private final String playerId;
    private final String fullName;
    private final String teamId;
    private final int year;
    /**
     * Kept as strings, so wasPrintedInYear matches text exactly: "2019" matches only an entry
     * written as "2019".
     */
    private final ArrayList<String> printYears = new ArrayList<String>();
    private final int classificationId;
    private final String position;
    private final int rarity;
    private final int heatIndex;
    private final int seasonPoints;
    private final int matches;
    private final int boost;
    private final int remaining;
    private final String lifecycleStatus;
    private final String keywords;
    private final int cardMaskTemplateId;
    private final boolean meldable;
    private final boolean playingNow;
    private final String image;
    private final String bio;

    PlayerCard(JSONObject json) throws JSONException {
        playerId = json.getString("playerId");
        fullName = json.getString("fullName");
        teamId = json.getString("teamId");
        year = json.getInt("year");
        JSONArray years = json.getJSONArray("printYears");
        for (int i = 0; i < years.length(); i++) {
            printYears.add(years.getString(i));
        }
        classificationId = json.getInt("classificationId");
        position = json.getString("position");
        rarity = json.getInt("rarity");
        heatIndex = json.getInt("heatIndex");
        seasonPoints = json.getInt("seasonPoints");
        matches = json.getInt("matches");
        boost = json.getInt("boost");
        remaining = json.getInt("remaining");
        // The JSON key is "lifecycle", not "lifecycleStatus".
        lifecycleStatus = json.getString("lifecycle");
        // This is the only optional field: when "keywords" is absent, keywords is null instead of
        // the constructor throwing.
        keywords = json.optString("keywords", null);
        // Read from the key "maskTemplateId".
        cardMaskTemplateId = json.getInt("maskTemplateId");
        meldable = json.getBoolean("meldable");
        playingNow = json.getBoolean("playingNow");
        image = json.getString("image");
        bio = json.getString("bio");
    }

    public static ArrayList<PlayerCard> refresh() {
        return new ArrayList<PlayerCard>(Database.refresh("cards", PlayerCard::new));
    }

    /** The card of this player, or null when the catalogue has none. */
    public static PlayerCard getByPlayerId(String playerId) {
        // Linear scan in row order, so the first card with a matching id wins; a null playerId
        // never matches and gives null.
        for (PlayerCard card : Database.rows("cards", PlayerCard::new)) {
            if (card.playerId.equals(playerId)) {
                return card;
            }
        }
        return null;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getYear() {
        return year;
    }

    public boolean wasPrintedInYear(String year) {
        return printYears.contains(year);
    }

    public int getClassificationId() {
        return classificationId;
    }

    public String getPosition() {
        return position;
    }

    public int getRarity() {
        return rarity;
    }

    public int getHeatIndex() {
        return heatIndex;
    }

    public int getSeasonPoints() {
        return seasonPoints;
    }

    public int getMatches() {
        return matches;
    }

    public int getBoost() {
        return boost;
    }

    /** Copies left in the print run. */
    public int getRemaining() {
        return remaining;
    }

    /** "cs" coming soon, "so" sold out, else empty. */
    public String getLifecycleStatus() {
        return lifecycleStatus;
    }

    public String getKeywords() {
        return keywords;
    }

    /** The mask template laid over the card, or -1 for none. */
    public int getCardMaskTemplateId() {
        return cardMaskTemplateId;
    }

    public boolean isMeldable() {
        return meldable;
    }

    public boolean isPlayingNow() {
        return playingNow;
    }

    public String getImage() {
        return image;
    }

    public String getBio() {
        return bio;
    }

    /**
     * Adds the copy counts of every owned entry for this player, e.g. entries with 2 and 3 copies
     * give 5; the result is 0 when no entry matches.
     */
    public int getFanCardCount() {
        int count = 0;
        for (OwnedCard card : OwnedCard.getAll()) {
            if (card.getPlayerId().equals(playerId)) {
                count += card.getCount();
            }
        }
        return count;
    }

    /** When the fan last acquired this card, in epoch seconds, or 0 when the fan has none. */
    public long getDateAcquired() {
        long acquired = 0;
        for (OwnedCard card : OwnedCard.getAll()) {
            if (card.getPlayerId().equals(playerId)) {
                // Keeps the latest time across several entries, e.g. 1500 and 1700 give 1700.
                acquired = Math.max(acquired, card.getAcquired());
            }
        }
        return acquired;
    }
}
