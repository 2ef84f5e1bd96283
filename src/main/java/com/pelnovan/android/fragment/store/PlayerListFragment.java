/*
 * Shows one row with the profile's full name, and a tap asks the host activity to open the card
 * dialog for that player. The profile may be set before or after the view exists, so both paths
 * call show, which waits until both are present.
 */
package com.pelnovan.android.fragment.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.fragment.BaseFragment;
import com.pelnovan.android.listeners.PlayerActionListener;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class PlayerListFragment extends BaseFragment {

    private PlayerCard profile;

    public static PlayerListFragment newInstance() {
        return new PlayerListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.store_rows;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    public void setProfile(PlayerCard profile) {
        this.profile = profile;
        show();
    }

    private void show() {
        if (getView() == null || profile == null) {
            return;
        }
        // The id list holds one entry, and the dialog opens at index 0 of it with an empty flags
        // list.
        ArrayList<String> playerIds = new ArrayList<String>();
        playerIds.add(profile.getPlayerId());
        ListView list = getView().findViewById(R.id.rows);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{profile.getFullName()}));
        // The host activity must implement PlayerActionListener; it is cast when a row is tapped.
        list.setOnItemClickListener((parent, row, position, id) ->
                ((PlayerActionListener) getActivity()).showCardDialog(playerIds, 0, new ArrayList<Boolean>()));
    }
}
