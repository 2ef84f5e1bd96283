/*
 * A tab page that shows a list of trades, and static helpers that fill a trade row and a trader
 * header from a TradeItem. The trade type passed to newInstance is stored as an enum ordinal in
 * the arguments and read back in onActivityCreated. The PENDING and IGNORED pages also start a
 * one-second repeating timer there. Callers push data through setTrades, which swaps the adapter's
 * list and toggles the empty and progress views. bindTradeView fills two card mats of three-slot
 * rows through fillOtherCardMat, fillMyCardMat and clearUnusedSlots. Between onResume and onPause
 * a local broadcast receiver listens for six trade and card actions.
 */
package com.pelnovan.android.fragment.trades;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.activity.trades.ViewTradesActivity;
import com.pelnovan.android.adapter.CardFlipperBinder;
import com.pelnovan.android.adapter.CardViewHolder;
import com.pelnovan.android.adapter.MiniCardAdapter;
import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.fragment.BaseTabFragment;
import com.pelnovan.android.ui.StarsCollection;
import com.pelnovan.android.ui.views.CircleImageView;
import com.pelnovan.android.ui.views.drawable.CirclePlateDrawable;
import com.pelnovan.android.ui.views.roboto.RobotoTextView;
import com.pelnovan.android.util.AppLog;
import com.pelnovan.android.util.BitmapCache;
import com.pelnovan.android.util.ImageLoader;
import com.pelnovan.android.util.TimeFormatter;
import com.pelnovan.android.util.UrlHelper;
import com.pelnovan.force.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class ViewTradesPageFragment extends BaseTabFragment {
    /**
     * Created with the fragment, so setTrades can hand it a list before the views exist; its
     * trades field is the list that setTrades compares by reference.
     */
    TradesAdapter tradesAdapter = new TradesAdapter(this);
    ListView tradesList;
    private static float scaleFactor = 62.0f / 48.0f;
    private View emptyView;
    private ProgressBar progressBar;
    /**
     * Runs RefreshTask once a second on the timer's own thread; it is cancelled before being
     * replaced in onActivityCreated and again in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Holds the ordinal of a TradeViewType, not the enum itself; it stays 0 until
     * onActivityCreated reads the arguments.
     */
    private int tradeViewType;

    public static String TRADE_VIEW_TYPE_ARG = "TRADE_VIEW_TYPE_TAG";

    /**
     * Stores only type.ordinal() in the arguments bundle, so the order of TradeViewType's
     * constants must not change while fragments built this way can still be restored.
     */
    public static ViewTradesPageFragment newInstance(final TradeViewType type) {
        ViewTradesPageFragment fragment = new ViewTradesPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TRADE_VIEW_TYPE_ARG, type.ordinal());

        fragment.setArguments(bundle);

        return fragment;
    }

    public int getTradeViewType() {
        return tradeViewType;
    }

    /**
     * Looks up the list, empty view and progress bar from the inflated layout, so setTrades only
     * touches those views after this has run.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tradesList = getView().findViewById(R.id.tradesListView);
        tradesList.setAdapter(tradesAdapter);

        emptyView = getView().findViewById(R.id.empty);
        ((TextView) emptyView.findViewById(R.id.title)).setText(R.string.no_trades);
        ((TextView) emptyView.findViewById(R.id.desc)).setText(R.string.where_to_trade);

        progressBar = getView().findViewById(R.id.progressBar);

        // Comes from the bundle written by newInstance; a fragment made without it has no
        // arguments, and getArguments() then returns null.
        tradeViewType = getArguments().getInt(TRADE_VIEW_TYPE_ARG);

        // Only the pending and ignored pages refresh on a timer, starting after one second and
        // repeating every second.
        if(tradeViewType == TradeViewType.PENDING.ordinal() || tradeViewType == TradeViewType.IGNORED.ordinal()) {
            // Cancelling any earlier timer first keeps a second call from leaving two timers
            // running.
            if(refreshTimer != null) refreshTimer.cancel();
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this), 1000L, 1000L);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is made on every resume, and onPause unregisters this same instance, so
        // the two callbacks must stay paired.
        tradeReceiver = new TradeBroadcastReceiver(this);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACCEPT_TRADE_BROADCAST");
        intentFilter.addAction("CANCEL_TRADE_BROADCAST");
        intentFilter.addAction("RATE_TRADE_BROADCAST");
        intentFilter.addAction("IGNORE_FAN_BROADCAST");
        intentFilter.addAction("UNIGNORE_FAN_BROADCAST");
        intentFilter.addAction("INTENT_FILTER_CARD_LOCK");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // that manager reach it.
        broadcastManager.registerReceiver(tradeReceiver, intentFilter);
    }

    @Override
    protected int getListViewId() {
        return R.id.tradesListView;
    }

    /**
     * getActivity() is null once the fragment is detached, and that case is skipped; otherwise the
     * host must be a ViewTradesActivity or the cast throws.
     */
    final void refreshActivity() {
        ViewTradesActivity activity = (ViewTradesActivity)getActivity();
        if(activity != null) {
            activity.refresh();
        }
    }

    /**
     * Unregisters the receiver made in onResume, so no broadcast reaches this page while it is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(tradeReceiver);
    }

    BroadcastReceiver tradeReceiver;

    public void setTrades(ArrayList<TradeItem> trades){
        setTrades(trades, false);
    }

    /**
     * The swap is done only when clear is true or trades is a different list object. Passing the
     * same list again after changing it in place does nothing unless clear is true.
     */
    public void setTrades(ArrayList<TradeItem> trades, boolean clear){
        if(clear || tradesAdapter.trades != trades) {
            tradesAdapter.trades = trades;
            tradesAdapter.notifyDataSetChanged();

            // The delayed scroll is queued only for the page the user can see. It runs 300 ms
            // later on the thread that made the Handler, giving the list time to lay out the new
            // data.
            if (this.isVisibleToUser()) {
                Handler handler = new Handler();
                handler.postDelayed(new DelayedScrollTask(this), 300L);
            }

            // These views stay null until onActivityCreated, so an early call only updates the
            // adapter. A null or empty list shows the no-trades message.
            if(emptyView != null) {
                emptyView.setVisibility(trades == null || trades.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // Any call that gets past the reference check hides the spinner, even when the new
            // list is empty.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_trades_page;
    }

    /**
     * Static, so one bitmap cache is shared by every page and every caller of bindFanView.
     */
    static BitmapCache imageCache = new BitmapCache();

    /**
     * Fills a trader header row from a trade: name, rating details, collection score and a round
     * profile image with a coloured backing plate.
     */
    public static void bindFanView(Context context, TradeItem trade, View fanView, NumberFormat nf) {
        ((TextView)fanView.findViewById(R.id.fan_name)).setText(trade.getName());

        // A negative rating hides the rating count, the collection score and the stars. The views
        // are made VISIBLE again in the other branch, so a recycled row does not keep the wrong
        // state.
        if(trade.rating < 0){
            fanView.findViewById(R.id.traderRatingCountTextView).setVisibility(View.INVISIBLE);
            fanView.findViewById(R.id.collectionScoreTextView).setVisibility(View.INVISIBLE);
            fanView.findViewById(R.id.traderRatingView).setVisibility(View.INVISIBLE);
        } else {
            fanView.findViewById(R.id.traderRatingCountTextView).setVisibility(View.VISIBLE);
            fanView.findViewById(R.id.collectionScoreTextView).setVisibility(View.VISIBLE);
            fanView.findViewById(R.id.traderRatingView).setVisibility(View.VISIBLE);
            String ratingCountString = "(" + Integer.toString(trade.getRatingCount()) + ")";
            ((TextView) fanView.findViewById(R.id.traderRatingCountTextView)).setText(ratingCountString);

            String collectionScoreString = nf.format(trade.getCollectionScore());
            ((TextView) fanView.findViewById(R.id.collectionScoreTextView)).setText(collectionScoreString);

            ((StarsCollection) fanView.findViewById(R.id.traderRatingView)).setNumFilledStars(trade.getRatingStars());
        }

        CircleImageView fanProfileImageView = fanView.findViewById(R.id.fanProfileImage);

        CirclePlateDrawable fanImageBorder = new CirclePlateDrawable(fanProfileImageView.getResources());
        fanProfileImageView.setBackgroundDrawable(fanImageBorder);
        fanProfileImageView.setBackgroundPlateColor(trade.getPlateColor());

        // The image view's tag holds the URL last loaded into it. The image is loaded again only
        // when that differs from the trade's fan image URL, so rebinding the same trader does no
        // new load.
        String otherTag = (String) fanProfileImageView.getTag(R.id.tag_image_id);
        String otherUrl = UrlHelper.getFanImageUrl(trade.getName(), trade.getFanImageId());
        if(!TextUtils.equals(otherTag, otherUrl)) {
            ImageLoader.loadImage(fanProfileImageView, otherUrl, trade.getName(), ImageLoader.getInstance().getPlaceholder(), imageCache);
        }
    }

    /**
     * Same as the full overload with isReadOnly false, so click listeners are attached.
     */
    public static void bindTradeView(Context context, CardCommand cardCommand, TradeItem trade, View convertView, TradeViewType tradeViewType, ViewGroup root){
        bindTradeView(context, cardCommand, trade, convertView, tradeViewType, root, false);
    }

    /**
     * Fills one trade row. The header is chosen by direction, the status line by page type and
     * status, then both card mats and the rating stars; when isReadOnly is true no click listeners
     * are attached.
     */
    public static void bindTradeView(Context context, CardCommand cardCommand, TradeItem trade, View convertView, TradeViewType tradeViewType, ViewGroup root, boolean isReadOnly){

        String headerText = trade.isIncoming() ? context.getString(R.string.to_header) : context.getString(R.string.from_header);
        ((RobotoTextView)convertView.findViewById(R.id.headerTextView)).setText(headerText);

        RobotoTextView commentCountTextView = convertView.findViewById(R.id.commentCountTextView);
        commentCountTextView.setText(Integer.toString(trade.getCommentCount()));
        // In read-only mode no listener is set here, so a recycled view keeps whatever listener it
        // already had.
        if (!isReadOnly) commentCountTextView.setOnClickListener(new CommentClickListener(context, trade));

        RobotoTextView expirationTimeStampTextView = convertView.findViewById(R.id.expirationTimeStampTextView);

        // set expiration time
        if(tradeViewType == TradeViewType.PENDING) {
            // The expiration timestamp is in seconds and TimeFormatter gets milliseconds; for
            // example, 1,700,000,000 becomes 1,700,000,000,000.
            expirationTimeStampTextView.setText(TimeFormatter.formatTime(trade.getExpirationTimestamp() * 1000L));
            expirationTimeStampTextView.setTextColor(Color.BLACK);
        } else{
            // Only "declined", "canceled" and "accepted" change the text; any other status leaves
            // the text and colour as they were.
            String status = trade.getStatus();
            if (status.equals("declined")) {
               expirationTimeStampTextView.setText(R.string.status_declined);
               expirationTimeStampTextView.setTextColor(context.getResources().getColor(R.color.declined_red));
            } else if (status.equals("canceled")) {
               expirationTimeStampTextView.setText(R.string.status_canceled);
               expirationTimeStampTextView.setTextColor(context.getResources().getColor(R.color.declined_red));
            } else if (status.equals("accepted")) {
               expirationTimeStampTextView.setText(R.string.status_accepted);
               expirationTimeStampTextView.setTextColor(context.getResources().getColor(R.color.pelnovan_green));
            }
        }

        ArrayList<PlayerCard> myCards = trade.getMyCards();
        ArrayList<PlayerCard> theirCards = trade.getTheirCards();

        // Builds one combined list of player ids with a matching list of flags, their cards first
        // (false) and then mine (true). The click listeners receive both lists and a position in
        // them.
        ArrayList<String> cardPlayerIds = new ArrayList<String>();
        ArrayList<Boolean> offers = new ArrayList<Boolean>();
        for(PlayerCard card : theirCards) {
            cardPlayerIds.add(card.getPlayerId());
            offers.add(false);
        }

        for(PlayerCard card : myCards) {
            cardPlayerIds.add(card.getPlayerId());
            offers.add(true);
        }

        // May be null, in which case getOwnedCount falls back to each card's own fan count.
        HashMap<String, Integer> counts = trade.ownedCounts;

        // set their cards
        LinearLayout theirCardMat = convertView.findViewById(R.id.their_card_mat);
        fillOtherCardMat(context, cardCommand, trade, root, theirCards, cardPlayerIds, offers, counts, theirCardMat, isReadOnly);

        // set my cards
        LinearLayout myCardMat = convertView.findViewById(R.id.my_card_mat);
        fillMyCardMat(myCards, theirCards, myCardMat, context, root, cardCommand, trade, counts, cardPlayerIds, offers, isReadOnly);

        StarsCollection tradeRatingView = convertView.findViewById(R.id.tradeRatingView);

        // Stars are shown only on a finished trade that is not pending, not a new offer, not yet
        // rated, not canceled or declined, and that the user can rate.
        if (tradeViewType == TradeViewType.PENDING
                || tradeViewType == TradeViewType.NEW_OFFER
                || trade.isRated()
                || trade.getStatus().equals("canceled")
                || trade.getStatus().equals("declined")
                || !trade.canRate) {
            tradeRatingView.setVisibility(View.GONE);
        } else {
            // show rating for finished trades that can be rated and are not rated yet
            tradeRatingView.setVisibility(View.VISIBLE);
            tradeRatingView.setNumFilledStars(trade.getTradeRating());
        }
    }

    /**
     * Fills their card mat. Each card gets a slot in a grid of rows with three slots each, and
     * whatever slots are left over are hidden at the end.
     */
    private static void fillOtherCardMat(Context context, CardCommand cardCommand, TradeItem trade, ViewGroup root, ArrayList<PlayerCard> cards,
                                         ArrayList<String> cardPlayerIds, ArrayList<Boolean> offers,
                                         HashMap<String, Integer> counts, LinearLayout theirCardMat, boolean isReadOnly) {
        CardFlipperBinder cardFlipperBinder;
        int cardCount = 0;
        for(PlayerCard card : cards) {
            if (card == null) {
                AppLog.log(ViewTradesPageFragment.class, "Tried to add null player to otherCardMat");
                continue;
            }

            // Maps the running index to a slot: for example, index 4 goes to row 1 (4 / 3), column
            // 1 (4 % 3). The mat must have that many rows or getChildAt returns null.
            int fullRowCount = (cardCount / 3);
            int partialRowCount = cardCount % 3;

            // A null card is skipped before cardCount is increased, so the next card takes its
            // slot.
            LinearLayout row = (LinearLayout) theirCardMat.getChildAt(fullRowCount);
            final CardFlipper card_view = (CardFlipper)row.getChildAt(partialRowCount);

            cardFlipperBinder = new CardFlipperBinder(card_view);

            String tag = UrlHelper.getFrontSmallCardUrl(card);
            CharSequence tagInView = (CharSequence)cardFlipperBinder.cardImage.getTag(R.id.tag_image_url);

            // Binds the card's faces only when the slot's image tag is empty or holds another
            // card's URL, so a recycled view that already shows this card is not reloaded.
            if(TextUtils.isEmpty(tagInView) || !TextUtils.equals(tagInView, tag)) {
                cardFlipperBinder.bindFront(card);
                cardFlipperBinder.bindBack(card);

                card_view.setVisibility(View.VISIBLE);
                card_view.setTag(R.id.tag_player_id, card.getPlayerId());
            }

            // Accepted and canceled trades hide the owned counts. Otherwise a count above zero
            // shows as x_count, and zero shows the need_it text.
            if(trade.state == TradeViewType.ACCEPTED || trade.state == TradeViewType.CANCELED){
                cardFlipperBinder.frontCountText.setVisibility(View.GONE);
                cardFlipperBinder.backCountText.setVisibility(View.GONE);
            } else {
                int fanCount = getOwnedCount(card, counts);

                cardFlipperBinder.frontCountText.setVisibility(View.VISIBLE);
                cardFlipperBinder.frontCountText.setText(fanCount > 0 ? context.getString(R.string.x_count, fanCount) : context.getString(R.string.need_it));

                cardFlipperBinder.backCountText.setVisibility(View.VISIBLE);
                cardFlipperBinder.backCountText.setText(fanCount > 0 ? context.getString(R.string.x_count, fanCount) : context.getString(R.string.need_it));
            }

            // The listener gets cardCount as the position, which matches this card's place in
            // cardPlayerIds because their cards come first in that list.
            if (!isReadOnly) card_view.setOnClickListener(new TheirCardClickListener(context, cardCommand, cardPlayerIds, cardCount, offers));

            // A negative template id means the card has no mask, so the mask is cleared and a
            // recycled view does not keep the previous card's mask.
            if(card.getCardMaskTemplateId() >= 0){
                MiniCardAdapter.loadMaskTemplate(card.getCardMaskTemplateId(), card_view, context);
            } else {
                card_view.setCardMaskTemplate(null);
            }

            cardCount++;
        }

        clearUnusedSlots(cards, theirCardMat);
    }

    /**
     * Same slot filling as fillOtherCardMat for the user's own cards. It also sets the count text
     * colour and passes the card's offset position in the combined list.
     */
    private static void fillMyCardMat(ArrayList<PlayerCard> cards,
                                      ArrayList<PlayerCard> theirCards, LinearLayout myCardMat, Context context, ViewGroup root, CardCommand cardCommand, TradeItem trade,
                                      HashMap<String, Integer> counts, ArrayList<String> cardPlayerIds,
                                      ArrayList<Boolean> offers,
                                      boolean isReadOnly) {
        CardFlipperBinder cardFlipperBinder;
        int cardCount = 0;
        for(PlayerCard card : cards) {
            if (card == null) {
                AppLog.log(ViewTradesPageFragment.class, "Tried to add null player to myCardMat");
                continue;
            }

            // my cards follow their cards in the id and offer lists
            int myCardIndex = theirCards.size() + cardCount;

            // With 2 of their cards, my card at cardCount 0 gets myCardIndex 2 while still going
            // to row 0, column 0 of its own mat.
            int fullRowCount = (cardCount / 3);
            int partialRowCount = cardCount % 3;

            LinearLayout row = (LinearLayout) myCardMat.getChildAt(fullRowCount);
            final CardFlipper card_view = (CardFlipper)row.getChildAt(partialRowCount);

            cardFlipperBinder = new CardFlipperBinder(card_view);

            String tag = UrlHelper.getFrontSmallCardUrl(card);
            CharSequence tagInView = (CharSequence)cardFlipperBinder.cardImage.getTag(R.id.tag_image_url);

            if(TextUtils.isEmpty(tagInView) || !TextUtils.equals(tagInView, tag)) {
                cardFlipperBinder.bindFront(card);
                cardFlipperBinder.bindBack(card);

                card_view.setVisibility(View.VISIBLE);
                card_view.setTag(R.id.tag_player_id, card.getPlayerId());
            }

            if(trade.state == TradeViewType.ACCEPTED || trade.state == TradeViewType.CANCELED){
                cardFlipperBinder.frontCountText.setVisibility(View.GONE);
                cardFlipperBinder.backCountText.setVisibility(View.GONE);
            } else {
                int fanCount = getOwnedCount(card, counts);

                cardFlipperBinder.frontCountText.setVisibility(View.VISIBLE);
                cardFlipperBinder.frontCountText.setText(fanCount > 0 ? context.getString(R.string.x_count, fanCount) : context.getString(R.string.need_it));
                // Unlike their mat, the count text colour is set here on every bind.
                cardFlipperBinder.frontCountText.setTextColor(context.getResources().getColor(R.color.tool_tip_text_color));

                cardFlipperBinder.backCountText.setVisibility(View.VISIBLE);
                cardFlipperBinder.backCountText.setText(fanCount > 0 ? context.getString(R.string.x_count, fanCount) : context.getString(R.string.need_it));
                cardFlipperBinder.backCountText.setTextColor(context.getResources().getColor(R.color.tool_tip_text_color));
            }

            // The listener gets myCardIndex, not cardCount, so it points at this card's place in
            // the shared id and offer lists.
            if (!isReadOnly) card_view.setOnClickListener(new MyCardClickListener(context, cardCommand, cardPlayerIds, myCardIndex, offers));

            if(card.getCardMaskTemplateId() >= 0){
                MiniCardAdapter.loadMaskTemplate(card.getCardMaskTemplateId(), card_view, context);
            } else {
                card_view.setCardMaskTemplate(null);
            }

            cardCount++;
        }

        clearUnusedSlots(cards, myCardMat);
    }


    /**
     * Hides every slot past the last card. Slots left over in a partly filled row are made
     * INVISIBLE so the cards beside them keep their places; rows with no cards are set to GONE so
     * they take no space.
     */
    private static void clearUnusedSlots(ArrayList<PlayerCard> cards, LinearLayout cardMat) {
        int numCards = cards.size();
        // The row where hiding starts is fullRowCount; for example, 4 cards give fullRowCount 1
        // and partialRowCount 1, so row 0 is left as it is.
        int fullRowCount = (numCards / 3);
        int partialRowCount = numCards % 3;

        // the rest should be hidden
        int rowStart = fullRowCount;
        int numRows = cardMat.getChildCount();
        for(int i = rowStart; i < numRows; i++) {
            LinearLayout row = (LinearLayout) cardMat.getChildAt(i);
            // The row is partly used when some card falls in it: with 4 cards, row 1 gives 4 > 3
            // (partial) and row 2 gives 4 > 6 (empty).
            boolean isPartial = numCards > i * 3;

            if(isPartial) {
                // Walks down from the last slot to just past the used ones: with partialRowCount
                // 1, it clears children 2 and 1 and keeps child 0.
                for(int j = 3; j > partialRowCount; j--) {
                    final CardFlipper card_view = (CardFlipper) row.getChildAt(j - 1);
                    new CardFlipperBinder(card_view).clear();
                    card_view.setOnClickListener(null);
                    card_view.setVisibility(View.INVISIBLE);
                }
            } else {
                // Rows with no cards are cleared in all three slots. Their click listeners are
                // left as they were, because a GONE view cannot be tapped.
                for(int j = 0; j < 3; j++) {
                    final CardFlipper card_view = (CardFlipper) row.getChildAt(j);
                    new CardFlipperBinder(card_view).clear();
                    card_view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prefers the trade's ownedCounts map and gives 0 for a player id missing from it. Only a null
     * map falls back to the card's own fan count.
     */
    private static int getOwnedCount(PlayerCard card, HashMap<String, Integer> counts) {
        if (counts != null) {
            if (counts.containsKey(card.getPlayerId())) return counts.get(card.getPlayerId());
            else return 0;
        }
        else return card.getFanCardCount();
    }

    /**
     * Shows or hides the mask on each visible card in the user's mat across the rows the list has
     * on screen now. Rows scrolled off screen are not changed here.
     */
    public void highlightPlayers(final String cardPlayerId) {
        // The list field is set in onActivityCreated, so a call before then returns at once.
        if (tradesList == null) return;
        int rowCount = tradesList.getChildCount();
        for (int cardRow = 0; cardRow < rowCount; cardRow++) {
            View listItem = tradesList.getChildAt(cardRow);
            LinearLayout myCardMat = listItem.findViewById(R.id.my_card_mat);
            if (myCardMat == null) continue;
            // Assumes my card mat has three rows of three slots; a mat with fewer rows would give
            // a null row here.
            for (int fullRowCount = 0; fullRowCount < 3; fullRowCount++) {
                LinearLayout row = (LinearLayout)myCardMat.getChildAt(fullRowCount);
                for (int partialRowCount = 0; partialRowCount < 3; partialRowCount++) {
                    View view = row.getChildAt(partialRowCount);
                    if (view instanceof CardFlipper && view.getVisibility() == View.VISIBLE) {
                        String viewTradeCardId = (String)view.getTag(R.id.tag_player_id);
                        // String.contains is used, so a card is masked when its stored player id
                        // occurs anywhere within cardPlayerId, not only when the two are equal.
                        boolean showMask = cardPlayerId.contains(viewTradeCardId);
                        // The holder is read from a view tag set elsewhere; a card without one is
                        // skipped.
                        CardViewHolder holder = (CardViewHolder)view.getTag(R.id.tag_holder_cardview);
                        if (holder != null) {
                            holder.setMaskVisible(showMask);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the timer here stops the RefreshTask from running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshTimer != null) {
            refreshTimer.cancel();
        }
    }
}
