/*
 * Comparator that reads the sort type and direction from its adapter on every call, so a changed
 * setting takes effect at the next sort without a new comparator. getSortKey turns a card into one
 * Comparable per sort type, and compare orders those keys through a raw cast.
 */
package com.pelnovan.android.adapter;

import com.pelnovan.android.database.CardClassification;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.database.Team;

import java.util.Comparator;

/** Orders cards by the adapter's sort type and direction; equal keys go by name, then player id. */
public class CardSortComparator implements Comparator<PlayerCard> {

    private final MiniCardAdapter adapter;

    public CardSortComparator(MiniCardAdapter adapter) {
        this.adapter = adapter;
    }

    /** Also the section key. */
    public static Comparable<?> getSortKey(PlayerCard card, MiniCardAdapter.SortType sortType) {
        switch (sortType) {
            case CLUB:
                Team team = Team.getTeamById(card.getTeamId());
                // Falls back to the raw team id when no team is found.
                return team == null ? card.getTeamId() : team.getName();
            case POSITION:
                return card.getPosition();
            case RARITY:
                return card.getRarity();
            case HEAT_INDEX:
                return card.getHeatIndex();
            case SEASON_PTS:
                return card.getSeasonPoints();
            case MATCHES:
                return card.getMatches();
            case DUPLICATES:
                return card.getFanCardCount();
            case DATE_ACQUIRED:
                return card.getDateAcquired();
            case CLASSIFICATION:
                CardClassification classification = CardClassification.getById(card.getClassificationId());
                // An unknown classification gives "", which sorts before any non-empty name when
                // ascending.
                return classification == null ? "" : classification.getName();
            case BOOST:
                return card.getBoost();
            case FEWEST_REMAINING:
                return card.getRemaining();
            default:
                // Any other sort type gives every card the same key, leaving the order to name and
                // id.
                return "";
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compare(PlayerCard a, PlayerCard b) {
        MiniCardAdapter.SortType sortType = adapter.getSortType();
        int result = ((Comparable) getSortKey(a, sortType)).compareTo(getSortKey(b, sortType));
        if (adapter.getSortDirection() == MiniCardAdapter.SortDirection.DESCENDING) {
            // Only the key comparison flips. With DESCENDING, keys 3 and 5 give -1, which is
            // turned into 1, so the card with 5 comes first.
            result = -result;
        }
        // Ties fall to full name, then player id, both ascending whatever the direction.
        if (result == 0) {
            result = a.getFullName().compareTo(b.getFullName());
        }
        return result != 0 ? result : a.getPlayerId().compareTo(b.getPlayerId());
    }
}
