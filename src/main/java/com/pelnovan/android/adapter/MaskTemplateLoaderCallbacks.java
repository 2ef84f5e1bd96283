/*
 * Loads one template's mask areas, caches them in MiniCardAdapter.maskTemplateCache under the
 * template id, and applies them to the flipper.
 */
package com.pelnovan.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pelnovan.android.activity.cards.CardFlipper;
import com.pelnovan.android.database.CardMaskTemplate;
import com.pelnovan.android.loader.TaskLoader;

import java.util.ArrayList;

public class MaskTemplateLoaderCallbacks implements LoaderManager.LoaderCallbacks<ArrayList<CardMaskTemplate>> {

    private final int templateId;
    private final CardFlipper flipper;

    public MaskTemplateLoaderCallbacks(Context context, int templateId, CardFlipper flipper) {
        this.templateId = templateId;
        this.flipper = flipper;
    }

    @Override
    public Loader<ArrayList<CardMaskTemplate>> onCreateLoader(int id, Bundle args) {
        // getByTemplateId copies the Database table for masks/ plus the id, which is fetched from
        // the server on first use and kept.
        return new TaskLoader<ArrayList<CardMaskTemplate>>(() -> CardMaskTemplate.getByTemplateId(templateId));
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<CardMaskTemplate>> loader, ArrayList<CardMaskTemplate> masks) {
        // The cache keeps this loader's copy, so editing it leaves the Database table unchanged.
        MiniCardAdapter.maskTemplateCache.put(templateId, masks);
        flipper.setCardMaskTemplate(masks);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<CardMaskTemplate>> loader) {
    }
}
