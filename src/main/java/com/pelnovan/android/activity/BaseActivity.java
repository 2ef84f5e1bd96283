package com.pelnovan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.Team;
import com.pelnovan.android.fragment.BaseFragment;
import com.pelnovan.android.fragment.cards.CardDetailDialogFragment;
import com.pelnovan.force.R;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseActivity extends FragmentActivity {

    public enum INSTALLERS {
        Google, Amazon, None
    }

    protected INSTALLERS installSource = INSTALLERS.None;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if ("com.android.vending".equals(installer)) {
            installSource = INSTALLERS.Google;
        } else if ("com.amazon.venezia".equals(installer)) {
            installSource = INSTALLERS.Amazon;
        }

        setContentView(getLayoutId());

        // Fresh fragments replace restored ones, so the subclasses' fields point at those shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (FragmentSlot slot : createFragments()) {
            transaction.replace(slot.containerId, slot.fragment, slot.tag);
        }
        transaction.commit();
    }

    /** A launch that reaches this screen while it is on top rebuilds it for the new intent. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
    }

    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    protected ArrayList<FragmentSlot> createFragments() {
        ArrayList<FragmentSlot> slots = new ArrayList<FragmentSlot>();
        BaseFragment fragment = createFragment();
        if (fragment != null) {
            slots.add(new FragmentSlot(this, R.id.fragment_container_one, fragment, "main"));
        }
        return slots;
    }

    protected BaseFragment createFragment() {
        return null;
    }

    public int getAnalyticsId() {
        return getClass().getSimpleName().hashCode();
    }

    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public void showTooltip(View anchor, int stringRes) {
        TextView text = (TextView) getLayoutInflater().inflate(R.layout.tooltip, null);
        text.setText(stringRes);
        PopupWindow tooltip = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tooltip.setOutsideTouchable(true);
        tooltip.showAsDropDown(anchor);
    }

    public void showDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public void showFragment(DialogFragment dialog) {
        showDialog(dialog);
    }

    /** Whether the fan's card of this player is locked; the other fan's locks are not known here. */
    public boolean isCardLocked(String playerId, boolean theirs) {
        if (!theirs) {
            for (OwnedCard card : OwnedCard.getAll()) {
                if (card.getPlayerId().equals(playerId) && card.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the card dialog on the card at position, paging through ids; flags mark offered cards. */
    public void showCardDialog(ArrayList<String> playerIds, int position, ArrayList<Boolean> flags) {
        showFragment(CardDetailDialogFragment.newInstance(playerIds, position, flags, false));
    }

    /** The players whose cards the fan owns, which the "cards I need" filter leaves out. */
    public HashSet<String> getLockedCardIds() {
        HashSet<String> playerIds = new HashSet<String>();
        for (OwnedCard card : OwnedCard.getAll()) {
            playerIds.add(card.getPlayerId());
        }
        return playerIds;
    }

    /** The other fan's cards, which the "cards they need" filter leaves out: none without a trade partner. */
    public HashSet<String> getLockedCardThemIds() {
        return new HashSet<String>();
    }

    public ArrayList<String> getSelectedTeams() {
        return Team.getSelectedMatchTeamIds();
    }

    /** The "available" filter passes the cards the fan owns and has not locked. */
    public boolean matchesFilter(String playerId, int filterStringId) {
        return filterStringId == R.string.card_filter_item_available && getLockedCardIds().contains(playerId)
                && !isCardLocked(playerId, false);
    }
}
