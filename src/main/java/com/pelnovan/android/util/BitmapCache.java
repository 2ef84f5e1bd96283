/*
 * Memory cache of bitmaps keyed by url, keeping the 32 most recently used entries.
 */
package com.pelnovan.android.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache() {
        super(32);
    }
}
