/*
 * Screen for building a trade. start puts the requested and offered player ids in the intent, and
 * onCreate shows each list as names in its text view through a format string.
 */
package com.pelnovan.android.activity.trades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnovan.android.activity.BaseActivity;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class BuildTradeActivity extends BaseActivity {

    /** The partner may be null, for a trade offered to any fan. */
    public static void start(Activity activity, String partnerFanId, ArrayList<String> requestedPlayerIds,
                             ArrayList<String> offeredPlayerIds) {
        Intent intent = new Intent(activity, BuildTradeActivity.class);
        intent.putStringArrayListExtra("REQUESTED_PLAYER_IDS", requestedPlayerIds);
        intent.putStringArrayListExtra("OFFERED_PLAYER_IDS", offeredPlayerIds);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_trade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.requested_cards)).setText(getString(R.string.trade_requested,
                names(getIntent().getStringArrayListExtra("REQUESTED_PLAYER_IDS"))));
        ((TextView) findViewById(R.id.offered_cards)).setText(getString(R.string.trade_offered,
                names(getIntent().getStringArrayListExtra("OFFERED_PLAYER_IDS"))));
    }

    /**
     * Each id becomes its card's full name, or the id itself when no card is found, and an empty
     * list shows R.string.none instead. For example, ids p1 (a card named A B) and p2 (no card)
     * give "A B, p2".
     */
    private String names(ArrayList<String> playerIds) {
        ArrayList<String> names = new ArrayList<String>();
        for (String playerId : playerIds) {
            PlayerCard card = PlayerCard.getByPlayerId(playerId);
            names.add(card == null ? playerId : card.getFullName());
        }
        return names.isEmpty() ? getString(R.string.none) : TextUtils.join(", ", names);
    }
}
