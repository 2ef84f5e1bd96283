/*
 * Plays short sound assets through a SoundPool of up to two streams. Each asset is loaded on its
 * first request and is played as soon as that load completes.
 */
package com.pelnovan.android.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.pelnovan.android.PelnovanApplication;

import java.io.IOException;
import java.util.HashMap;

public final class SoundPlayer {

    private static final SoundPlayer instance = new SoundPlayer();

    private final SoundPool pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private final HashMap<String, Integer> sounds = new HashMap<String, Integer>();

    private SoundPlayer() {
        // Every finished load plays its sound at once, so the first play call for an asset is
        // heard after its load.
        pool.setOnLoadCompleteListener((loaded, soundId, status) -> loaded.play(soundId, 1f, 1f, 1, 0, 1f));
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void play(String assetName) {
        // Later calls reuse the stored id and play directly.
        Integer soundId = sounds.get(assetName);
        if (soundId != null) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
            return;
        }
        try {
            sounds.put(assetName, pool.load(PelnovanApplication.appContext.getAssets().openFd(assetName), 1));
        } catch (IOException e) {
            // Without the sound the purchase goes on.
        }
    }
}
