package com.pelnovan.android.util;

import com.pelnovan.android.database.PlayerCard;

public final class UrlHelper {

    private UrlHelper() {
    }

    public static String getFanImageUrl(String name, String fanImageId) {
        return "assets://fans/" + fanImageId + ".png";
    }

    /** The url that a card's front image is shown and tagged with. */
    public static String getFrontSmallCardUrl(PlayerCard card) {
        return card.getImage();
    }
}
