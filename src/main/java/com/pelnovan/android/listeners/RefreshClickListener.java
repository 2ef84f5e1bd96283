package com.pelnovan.android.listeners;

import android.view.View;

import com.pelnovan.android.fragment.BaseTabFragment;

/** A screen that loads a page's content again when its refresh button is tapped. */
public interface RefreshClickListener {

    void onRefreshClick(BaseTabFragment fragment, View clicked);
}
