/*
 * Pairs a fragment with the container id and tag that a fragment transaction places it under.
 */
package com.pelnovan.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentSlot {

    final int containerId;
    final Fragment fragment;
    final String tag;

    public FragmentSlot(FragmentActivity host, int containerId, Fragment fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.tag = tag;
    }
}
