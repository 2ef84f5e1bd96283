/*
 * Holds one filter's string resource id, which both identifies the filter and gives its name,
 * along with fixed removed and hidden flags. Its checked and selected states stay false until they
 * are set.
 */
package com.pelnovan.android.activity.cards;

import android.content.Context;

/** A year or item filter, named by its string; removed never filters, hidden filters but is not listed. */
public class CardFilter {

    private final int stringResourceId;
    private final boolean removed;
    private final boolean hidden;
    private boolean checked;
    private boolean selected;

    public CardFilter(int stringResourceId) {
        this(stringResourceId, false, false);
    }

    public CardFilter(int stringResourceId, boolean removed) {
        this(stringResourceId, removed, false);
    }

    public CardFilter(int stringResourceId, boolean removed, boolean hidden) {
        this.stringResourceId = stringResourceId;
        this.removed = removed;
        this.hidden = hidden;
    }

    /**
     * Filters are matched by resource id, so two filters with the same string count as the same
     * filter.
     */
    public boolean hasStringResourceId(int id) {
        return stringResourceId == id;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Looks the name up in the given context's resources on each call, so it follows that
     * context's locale.
     */
    public String getName(Context context) {
        return context.getString(stringResourceId);
    }
}
