package com.pelnovan.android.activity.cards;

import android.content.Context;

/**
 * A year or item filter of a card grid, named by its string. A removed filter never filters; a
 * hidden one filters when checked but is left out of menus and the filter header.
 */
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

    /** Marks the filter as picked in a menu that is still open. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName(Context context) {
        return context.getString(stringResourceId);
    }
}
