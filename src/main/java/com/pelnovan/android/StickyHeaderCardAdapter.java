/*
 * Lays out the section cells of a card grid. For a grouping sort, each new group title gets filler
 * cells that finish the previous group's row, then a full row of header cells with the title in
 * the first. Sections sit in a sparse array keyed by grid position. updateSectionType must run
 * before createSections, because the loop in createSections adds nothing until that flag is set.
 */
package com.pelnovan.android;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnovan.android.adapter.CardSortComparator;
import com.pelnovan.android.adapter.MiniCardAdapter.SortType;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.force.R;

import java.util.ArrayList;

/** A card grid adapter with a header row above each group of a grouping sort; rows are filled with empty cells. */
public abstract class StickyHeaderCardAdapter extends BaseAdapter {

    /** A header (with a title), an empty cell of a header row, or an empty cell after a group. */
    protected static class Section {
        final String title;
        final boolean headerRow;

        Section(String title, boolean headerRow) {
            this.title = title;
            this.headerRow = headerRow;
        }
    }

    /**
     * Keys count both cards and sections. They rise strictly, since each append adds one to the
     * size as the card index grows.
     */
    protected SparseArray<Section> sections = new SparseArray<Section>();
    protected boolean valid = true;
    protected GridView sectionContainer;
    protected View lastView;
    protected Context adapterContext;
    private final int headerLayoutResId;
    private final int headerContainerId;
    private final int headerTextViewId;
    private boolean grouped;

    public StickyHeaderCardAdapter(Context context, int headerLayoutResId, int headerContainerId, int headerTextViewId) {
        this.adapterContext = context;
        this.headerLayoutResId = headerLayoutResId;
        this.headerContainerId = headerContainerId;
        this.headerTextViewId = headerTextViewId;
    }

    public void setSectionContainer(GridView grid) {
        sectionContainer = grid;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /** The card's index among the cards alone; the same position when there are no sections. */
    public int sectionedPositionToPosition(int sectionedPosition) {
        int before = 0;
        // Counts the sections before this position, stopping at the first key that is not lower.
        // Example: header cells at 0, 1 and 2 in a three-column grid turn position 3 into card 0.
        while (before < sections.size() && sections.keyAt(before) < sectionedPosition) {
            before++;
        }
        return sectionedPosition - before;
    }

    public void updateSectionType(SortType sortType) {
        grouped = sortType == SortType.CLUB || sortType == SortType.POSITION || sortType == SortType.RARITY
                || sortType == SortType.CLASSIFICATION;
    }

    public void createSections(ArrayList<PlayerCard> cards, SortType sortType) {
        sections.clear();
        int columns = adapterContext.getResources().getInteger(R.integer.card_grid_columns);
        String title = null;
        for (int i = 0, groupStart = 0; grouped && i < cards.size(); i++) {
            Object key = CardSortComparator.getSortKey(cards.get(i), sortType);
            String next = sortType == SortType.RARITY
                    ? adapterContext.getString(R.string.card_section_rarity, key) : String.valueOf(key);
            // A group is a run of consecutive cards with one title, so the cards must arrive
            // sorted by this key. Otherwise a repeated title starts a new group.
            if (next.equals(title)) {
                continue;
            }
            // Pads the previous group to a full row. With 3 columns, a group of 4 cards needs (3 -
            // 4 % 3) % 3 = 2 fillers, and a group of 3 needs none. For the first group i equals
            // groupStart, so no fillers are added.
            for (int pad = (columns - (i - groupStart) % columns) % columns; pad > 0; pad--) {
                addSection(i, null, false);
            }
            // A whole row of header cells keeps the cards below aligned to the columns.
            for (int cell = 0; cell < columns; cell++) {
                addSection(i, cell == 0 ? next : null, true);
            }
            title = next;
            groupStart = i;
        }
    }

    private void addSection(int cardIndex, String title, boolean headerRow) {
        // Card index plus the sections added so far gives the grid position just before that card.
        sections.append(cardIndex + sections.size(), new Section(title, headerRow));
    }

    /** A header spans the grid's width. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sections.get(position);
        View view = convertView;
        // Fillers take lastView's measured height so a short last row lines up with the cards;
        // they are zero high while lastView is null.
        if (!section.headerRow) {
            view = view != null ? view : new View(adapterContext);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lastView == null ? 0 : lastView.getMeasuredHeight()));
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(adapterContext).inflate(headerLayoutResId, null);
        }
        ((TextView) view.findViewById(headerTextViewId)).setText(section.title);
        view.findViewById(headerContainerId).setVisibility(section.title == null ? View.INVISIBLE : View.VISIBLE);
        // The titled header takes the grid's inner width so it can span the row. Before layout
        // that width is zero or less, and MATCH_PARENT is used instead.
        int width = sectionContainer.getWidth() - sectionContainer.getPaddingLeft() - sectionContainer.getPaddingRight();
        view.setLayoutParams(new AbsListView.LayoutParams(section.title == null || width <= 0
                ? ViewGroup.LayoutParams.MATCH_PARENT : width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = sections.get(position);
        // 0 is a card, 1 a header cell and 2 a filler, matching the three types so recycled views
        // keep their kind.
        return section == null ? 0 : section.headerRow ? 1 : 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position);
    }
}
