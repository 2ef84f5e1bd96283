package com.pelnovan.android.util;

/** A screen that helpers tie their work to, e.g. TapjoyHelper's placements. */
public interface ActivityRef {
}
