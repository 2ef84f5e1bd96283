/*
 * Callback for a refresh control in a tab fragment; it receives the fragment and the clicked view.
 */
package com.pelnovan.android.listeners;

import android.view.View;

import com.pelnovan.android.fragment.BaseTabFragment;

public interface RefreshClickListener {

    void onRefreshClick(BaseTabFragment fragment, View clicked);
}
