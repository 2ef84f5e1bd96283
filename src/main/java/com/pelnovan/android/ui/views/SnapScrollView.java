/*
 * Page positions come from the layout-param widths of the child's children, which setPageWidths
 * sets as percentages of the screen width. Touches are ignored unless swiping is enabled and the
 * view is unlocked. When a swipe ends, the view finds the page whose start lies nearest the scroll
 * position and animates to it.
 */
package com.pelnovan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** A horizontal scroller over pages (its child's children) that snaps to a page; locked, it stays on 0. */
public class SnapScrollView extends HorizontalScrollView {

    private boolean locked;
    /**
     * Starts false, so the user cannot swipe until setSwipeEnabled(true) is called.
     */
    private boolean swipeEnabled;

    public SnapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPageWidths(int... percents) {
        ViewGroup pages = (ViewGroup) getChildAt(0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < pages.getChildCount() && i < percents.length; i++) {
            // Integer arithmetic: on a 1080-pixel screen, 80 percent gives 864 and 33 percent
            // gives 356 (35640 / 100). Percents or pages beyond the shorter of the two counts are
            // left alone.
            pages.getChildAt(i).getLayoutParams().width = screenWidth * percents[i] / 100;
            pages.getChildAt(i).requestLayout();
        }
    }

    /** Scrolls to the start of the page, as far as the pages reach; page 0 while locked. */
    public void snapToPage(int page, boolean animate) {
        int x = pageStart(locked ? 0 : page);
        if (animate) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    private int pageStart(int page) {
        ViewGroup pages = (ViewGroup) getChildAt(0);
        int x = 0;
        // Adds up the widths of the pages before this one. Widths [864, 1080] put page 1 at 864
        // and page 2 at 1944, and a page past the end stops at the total width.
        for (int i = 0; i < page && i < pages.getChildCount(); i++) {
            x += pages.getChildAt(i).getLayoutParams().width;
        }
        return x;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while locked or with swiping off keeps the scroller from taking touches
        // away from its children.
        return !locked && swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !swipeEnabled) {
            return false;
        }
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        // Snapping runs only when the gesture ends; in between, the view scrolls freely.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int nearest = 0;
            int pageCount = ((ViewGroup) getChildAt(0)).getChildCount();
            for (int page = 1; page < pageCount; page++) {
                // Strict less-than keeps the lower page on a tie: at scroll 432, between starts 0
                // and 864, page 0 wins.
                if (Math.abs(pageStart(page) - getScrollX()) < Math.abs(pageStart(nearest) - getScrollX())) {
                    nearest = page;
                }
            }
            snapToPage(nearest, true);
        }
        return handled;
    }
}
