/*
 * Dialog that shows the catalogue card for one player id in a list and lets the user step back and
 * forward through that list. The ids, the current position and the offered flags live in the
 * fragment arguments. Previous and next rewrite the position there and redraw, so the Bundle holds
 * the only state. Each draw rebinds the CardFlipper already in the holder and adds one only on the
 * first draw. Trade and dismissal are reported to the hosting activity when it is a
 * CardDialogListener.
 */
package com.pelnovan.android.fragment.cards;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.adapter.MiniCardAdapter;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.force.R;

import java.util.ArrayList;

/** Shows one card of a list and pages through the others; Trade shows only for a CardDialogListener screen. */
public class CardDetailDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String PLAYER_IDS = "PLAYER_IDS";
    private static final String POSITION = "POSITION";
    private static final String IS_OFFER_CARD = "IS_OFFER_CARD";

    /** isOfferCard marks the offered cards; a card past its end is not offered; flag is unused. */
    public static CardDetailDialogFragment newInstance(ArrayList<String> playerIds, int position,
                                                       ArrayList<Boolean> isOfferCard, boolean flag) {
        Bundle args = new Bundle();
        args.putStringArrayList(PLAYER_IDS, playerIds);
        args.putInt(POSITION, position);
        args.putSerializable(IS_OFFER_CARD, isOfferCard);
        CardDetailDialogFragment fragment = new CardDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_card_detail, container, false);
        view.findViewById(R.id.card_previous).setOnClickListener(this);
        view.findViewById(R.id.card_next).setOnClickListener(this);
        view.findViewById(R.id.card_trade).setOnClickListener(this);
        view.findViewById(R.id.card_trade).setVisibility(getActivity() instanceof CardDialogListener ? View.VISIBLE : View.GONE);
        showCard(view);
        return view;
    }

    @Override
    public void onClick(View clicked) {
        // Read from the arguments on each click because showCard keeps the current position there
        // too.
        int position = getArguments().getInt(POSITION);
        if (clicked.getId() == R.id.card_trade) {
            ArrayList<?> offered = (ArrayList<?>) getArguments().getSerializable(IS_OFFER_CARD);
            ((CardDialogListener) getActivity()).openTrade(playerIds().get(position),
                    offered != null && position < offered.size() && Boolean.TRUE.equals(offered.get(position)));
            return;
        }
        // showCard disables the buttons at either end, so the position stays inside the list; e.g.
        // at 0 of 3, next moves to 1.
        getArguments().putInt(POSITION, position + (clicked.getId() == R.id.card_next ? 1 : -1));
        showCard(getView());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a CardDialogListener host hears about the dismissal.
        if (getActivity() instanceof CardDialogListener) {
            ((CardDialogListener) getActivity()).onDialogDismissed();
        }
    }

    private ArrayList<String> playerIds() {
        return getArguments().getStringArrayList(PLAYER_IDS);
    }

    private void showCard(View view) {
        int position = getArguments().getInt(POSITION);
        int count = playerIds().size();
        ViewGroup holder = view.findViewById(R.id.card_holder);
        // Null on the first draw; on later draws this same view is rebound in place.
        CardFlipper shown = (CardFlipper) holder.getChildAt(0);
        CardFlipper card = MiniCardAdapter.bindCardView(getActivity(), shown,
                PlayerCard.getByPlayerId(playerIds().get(position)), holder);
        // The view is added only when the holder was empty, so the holder never holds more than
        // one card view.
        if (shown == null) {
            holder.addView(card);
        }
        ((TextView) view.findViewById(R.id.card_page)).setText(getString(R.string.card_page, position + 1, count));
        // The page text is one-based: position 0 of 3 gives the arguments 1 and 3, disables
        // previous and enables next.
        view.findViewById(R.id.card_previous).setEnabled(position > 0);
        view.findViewById(R.id.card_next).setEnabled(position < count - 1);
    }
}
