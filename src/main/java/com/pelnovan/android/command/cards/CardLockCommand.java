/*
 * Command that sets a card's lock on the server to the opposite of its current state, refreshes
 * the owned cards, and sends INTENT_FILTER_CARD_LOCK only when asked to.
 */
package com.pelnovan.android.command.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.server.GameServer;

import org.json.JSONObject;

import co.touchlab.android.superbus.Command;

public class CardLockCommand extends Command {

    private final String cardId;
    private final boolean currentlyLocked;
    private final boolean broadcast;

    public CardLockCommand(String cardId, boolean currentlyLocked, boolean broadcast) {
        this.cardId = cardId;
        this.currentlyLocked = currentlyLocked;
        this.broadcast = broadcast;
    }

    @Override
    public void callCommand(Context context) {
        // With currentlyLocked true and card c1, the body is {"cardId":"c1","locked":false}.
        GameServer.post("cards/lock", "{\"cardId\":" + JSONObject.quote(cardId) + ",\"locked\":" + !currentlyLocked + "}");
        OwnedCard.refresh();
        // The broadcast follows the refresh, so receivers read the updated cards.
        if (broadcast) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("INTENT_FILTER_CARD_LOCK"));
        }
    }
}
