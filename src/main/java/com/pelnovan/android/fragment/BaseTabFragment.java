/*
 * Adds the shared behaviour of list pages to BaseFragment. A refresh button found in the layout is
 * wired to the hosting activity, and a spinner swaps places with the list whose id the subclass
 * supplies.
 */
package com.pelnovan.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelnovan.android.listeners.RefreshClickListener;
import com.pelnovan.android.listeners.StoreActionListener;
import com.pelnovan.force.R;

/** A page with a spinner (R.id.progressBar) and maybe a refresh button (R.id.refresh_button). */
public abstract class BaseTabFragment extends BaseFragment implements View.OnClickListener {

    protected abstract int getListViewId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layouts without the button get null here and no listener.
        View refresh = view.findViewById(R.id.refresh_button);
        if (refresh != null) {
            refresh.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View clicked) {
        // RefreshClickListener is checked first, so an activity that implements both interfaces
        // gets only onRefreshClick; an activity implementing neither ignores the click.
        if (getActivity() instanceof RefreshClickListener) {
            ((RefreshClickListener) getActivity()).onRefreshClick(this, clicked);
        } else if (getActivity() instanceof StoreActionListener) {
            ((StoreActionListener) getActivity()).onRetryClicked(this, clicked);
        }
    }

    /** True while the page is resumed and, inside a pager, the page shown. */
    protected boolean isVisibleToUser() {
        return isResumed() && getUserVisibleHint();
    }

    public void showProgress(boolean show) {
        // Before the view is created, or after it is destroyed, there is nothing to toggle.
        if (getView() == null) {
            return;
        }
        View progress = getView().findViewById(R.id.progressBar);
        View list = getView().findViewById(getListViewId());
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (list != null) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner
            // shows.
            list.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
