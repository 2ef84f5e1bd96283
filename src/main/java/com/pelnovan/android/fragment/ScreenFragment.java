/*
 * Adds nothing to BaseFragment; subclasses still supply the layout id.
 */
package com.pelnovan.android.fragment;

public abstract class ScreenFragment extends BaseFragment {
}
