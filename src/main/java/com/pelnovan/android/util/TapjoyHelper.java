/*
 * Keeps Tapjoy offer placements by name for one screen. They are requested when the screen starts,
 * one is shown on demand, and all are forgotten when the screen stops.
 */
package com.pelnovan.android.util;

import android.widget.Toast;

import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.force.R;
import com.tapjoy.TJPlacement;

import java.util.HashMap;
import java.util.HashSet;

public class TapjoyHelper {

    public enum TjPlacementName {
        OfferWall, WatchToEarn
    }

    private final HashMap<TjPlacementName, TJPlacement> placements = new HashMap<TjPlacementName, TJPlacement>();

    public void requestPlacements(ActivityRef screen, HashSet<TjPlacementName> names) {
        for (TjPlacementName name : names) {
            // A new placement is made for each name on every request, replacing any earlier one
            // kept in the map.
            TJPlacement placement = new TJPlacement(name.name());
            placement.requestContent();
            placements.put(name, placement);
        }
    }

    public void showPlacement(TjPlacementName name) {
        TJPlacement placement = placements.get(name);
        // Names never requested, and every name after onActivityStop, show nothing.
        if (placement == null) {
            return;
        }
        // When the content has not arrived yet, a short toast is shown instead.
        if (placement.isContentReady()) {
            placement.showContent();
        } else {
            ToastHelper.show(PelnovanApplication.appContext.getString(R.string.tapjoy_no_content), Toast.LENGTH_SHORT);
        }
    }

    public void onActivityStop(ActivityRef screen) {
        placements.clear();
    }
}
