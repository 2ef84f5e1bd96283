/*
 * Alert dialog about one player from a list, titled with the catalogue name and offering Trade and
 * Player info. Both choices go to the hosting activity, which must be a PlayerActionListener. When
 * showOwnership is set, the message says whether the fan owns the card; that answer comes from the
 * activity as a DialogActionListener, and refresh rewrites the message on the open dialog.
 */
package com.pelnovan.android.fragment.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.listeners.PlayerActionListener;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class SelectionDialogFragment extends DialogFragment {

    /**
     * These fields are set only by newInstance and are kept as plain fields, not in the fragment
     * arguments.
     */
    private ArrayList<String> playerIds;
    private int position;
    private ArrayList<Boolean> flags;
    private boolean showOwnership;

    /** The flags mark the cards that are offered rather than asked for. */
    public static SelectionDialogFragment newInstance(ArrayList<String> playerIds, int position, ArrayList<Boolean> flags,
                                                      boolean showOwnership) {
        SelectionDialogFragment dialog = new SelectionDialogFragment();
        dialog.playerIds = playerIds;
        dialog.position = position;
        dialog.flags = flags;
        dialog.showOwnership = showOwnership;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String playerId = playerIds.get(position);
        PlayerCard card = PlayerCard.getByPlayerId(playerId);
        PlayerActionListener actions = (PlayerActionListener) getActivity();
        // Without a catalogue card the title falls back to the raw id. Trade passes offered as
        // true only when flags reaches this position and holds true there.
        return new AlertDialog.Builder(getActivity()).setTitle(card == null ? playerId : card.getFullName())
                .setMessage(ownership())
                .setPositiveButton(R.string.trade, (dialog, which) ->
                        actions.tradePlayer(playerId, position < flags.size() && flags.get(position)))
                .setNeutralButton(R.string.player_info, (dialog, which) -> actions.showPlayerInfo(playerId)).create();
    }

    public void refresh() {
        ((AlertDialog) getDialog()).setMessage(ownership());
    }

    private String ownership() {
        if (!showOwnership) {
            // A null message leaves the dialog without message text.
            return null;
        }
        boolean owned = ((DialogActionListener) getActivity()).ownsPlayer(playerIds.get(position));
        return getString(owned ? R.string.card_owned : R.string.card_not_owned);
    }
}
