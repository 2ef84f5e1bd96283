package com.pelnovan.android.fragment;

/** A fragment that fills a screen's main pane and that the screen can push or replace. */
public abstract class ScreenFragment extends BaseFragment {
}
