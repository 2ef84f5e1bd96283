/*
 * Adds a drawer, action bar titles and fragment containers to the base activity, steered by hooks
 * subclasses override: page title, subtitle, swipe, menu behaviour and which fragments to create.
 * The base onCreate creates the fragments through createFragments before this onCreate finds the
 * drawer and sets up the bar. Subclasses that return true from hasSecondPane supply every slot
 * through getFragmentSlots; the others supply one fragment through getMainFragment.
 */
package com.pelnovan.android.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.pelnovan.android.fragment.BaseFragment;
import com.pelnovan.android.fragment.ScreenFragment;
import com.pelnovan.android.ui.views.SnapScrollView;
import com.pelnovan.force.R;

import java.util.ArrayList;

public abstract class BaseNavigationDrawerActivity extends BaseActivity {

    protected DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A null title leaves the activity's own title in place.
            if (getPageTitle() != null) {
                setTitle(getPageTitle());
            }
            actionBar.setSubtitle(getSubtitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SnapScrollView scrollView = findViewById(R.id.snapscrollview);
        if (scrollView != null) {
            scrollView.setSwipeEnabled(isSwipeEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // When no menu is shown, home closes the screen. Otherwise it toggles the drawer, or does
        // nothing if the layout has no drawer. In every case the item counts as handled.
        if (!shouldShowMenu()) {
            finish();
        } else if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
        return true;
    }

    /** True where the home button opens the drawer, false where it goes back. */
    public boolean shouldShowMenu() {
        return true;
    }

    public String getPageTitle() {
        return null;
    }

    protected String getSubtitle() {
        return null;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    public boolean isTwoPane() {
        return isTablet();
    }

    protected boolean hasSecondPane() {
        return false;
    }

    @Override
    protected ArrayList<FragmentSlot> createFragments() {
        // With a second pane, the base class's single main slot is not used.
        return hasSecondPane() ? getFragmentSlots() : super.createFragments();
    }

    protected ArrayList<FragmentSlot> getFragmentSlots() {
        return new ArrayList<FragmentSlot>();
    }

    @Override
    protected BaseFragment createFragment() {
        return getMainFragment();
    }

    protected ScreenFragment getMainFragment() {
        return null;
    }

    public void pushFragment(ScreenFragment fragment) {
        // Adds a back-stack entry so Back restores the previous fragment; replaceFragment does
        // not.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_one, fragment).addToBackStack(null).commit();
    }

    public void replaceFragment(ScreenFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_one, fragment).commit();
    }

    public ScreenFragment getCurrentFragment() {
        return getFragmentInContainer(R.id.fragment_container_one);
    }

    public ScreenFragment getFragmentInContainer(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        // Returns null when the container is empty or holds a fragment of another type.
        return fragment instanceof ScreenFragment ? (ScreenFragment) fragment : null;
    }

    public void showInSlot(FragmentSlot slot, int enter, int exit, int popEnter, int popExit) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(slot.containerId, slot.fragment, slot.tag).commit();
    }
}
