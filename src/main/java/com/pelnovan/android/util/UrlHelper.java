/*
 * Builds image urls: a fan picture comes from the app's assets by its image id, and a card's small
 * front is the card's stored image.
 */
package com.pelnovan.android.util;

import com.pelnovan.android.database.PlayerCard;

public final class UrlHelper {

    private UrlHelper() {
    }

    public static String getFanImageUrl(String name, String fanImageId) {
        return "assets://fans/" + fanImageId + ".png";
    }

    public static String getFrontSmallCardUrl(PlayerCard card) {
        return card.getImage();
    }
}
