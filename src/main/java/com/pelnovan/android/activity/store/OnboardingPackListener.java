/*
 * Turns a chosen onboarding pack into a product preview by pairing the pack with the images of its
 * cards.
 */
package com.pelnovan.android.activity.store;

import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.ui.dialogs.store.OnboardingDialog;

import java.util.ArrayList;

class OnboardingPackListener implements OnboardingDialog.Listener {

    private final StoreViewerActivity act;

    OnboardingPackListener(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onPackChosen(StoreProduct pack) {
        // One image per card id, in the pack's order and with duplicates kept, each resolved
        // through PlayerCard.getByPlayerId.
        ArrayList<String> images = new ArrayList<String>();
        for (String playerId : pack.getCards()) {
            images.add(PlayerCard.getByPlayerId(playerId).getImage());
        }
        act.showProductPreview(pack, images);
    }
}
