package com.pelnovan.android.loader;

import com.pelnovan.android.database.OwnedCard;

import java.util.List;

/** Fetches the fan's owned cards; the server answers for the signed-in fan, whose id is given. */
public class PlayerCardLoader extends TaskLoader<List<OwnedCard>> {

    public PlayerCardLoader(String fanId) {
        super(OwnedCard::refresh);
    }
}
