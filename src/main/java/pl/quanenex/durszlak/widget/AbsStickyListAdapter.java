/*
 * List adapter that inserts pinned section-header rows between recipe rows for a pinned-section
 * list view. When headers are enabled, refreshData and addAll first compute where each new header
 * id starts and store a Section keyed by its position in the combined list, then hand the items to
 * the base adapter. Every position the list asks about is a combined position, so getView,
 * isEnabled and getCount map it back to a raw item index through the stored sections. Header rows
 * get the last view type, which is the pinned one, and are bound with the first item of their
 * section.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.commons.widget.holder.BaseViewHolder;

/**
 * @param <T>  - recipe class
 * @param <H>  - holder used to bind recipe view in list
 * @param <SH> - holder used to bind recipe view in header of the section
 */
public abstract class AbsStickyListAdapter<T, H extends BaseViewHolder<T>, SH extends BaseViewHolder<T>> extends RefreshableBaseListAdapter<T, H> implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final Logger log = new Logger(AbsStickyListAdapter.class);
    /**
     * Keyed by combined position (raw index plus headers above it); keys are always appended in
     * ascending order, which sectionedPositionToPosition relies on when it stops early.
     */
    private SparseArray<Section> mSections = new SparseArray<Section>();
    /**
     * When false no sections are ever stored, so the adapter behaves as a plain list with count
     * and positions unchanged.
     */
    private final boolean headersIsEnable;

    public AbsStickyListAdapter(Context context, List<T> items, boolean headersIsEnable) {
        super(context, items);
        this.headersIsEnable = headersIsEnable;
    }

    public AbsStickyListAdapter(Context context, boolean headersIsEnable) {
        this(context, new ArrayList<T>(), headersIsEnable);
    }

    @SuppressWarnings("unchecked")
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SH holder;
        if (convertView == null) {
            holder = getHeaderViewHolder(position);
            convertView = inflater.inflate(holder.itemLayoutId(), parent,false);
            holder.setupItemView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SH) convertView.getTag();
        }
        bindHeaderViewHolder(position, holder);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private void bindHeaderViewHolder(int position, SH holder) {
        holder.bindValues(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A header row binds the section's first item (its firstPosition); any other row is
        // shifted back by the number of headers above it.
        return isSectionHeaderPosition(position)
                ? getHeaderView(mSections.get(position).firstPosition, convertView, parent)
                : super.getView(sectionedPositionToPosition(position), convertView, parent);
    }

    @Override
    public int getCount() {
        // Each section adds one header row to the item count.
        return super.getCount() + mSections.size();
    }

    /**
     * Rebuilds all sections from scratch. Example with header ids 5,5,7,7,7,9: sections start at
     * items 0, 2 and 5, get combined positions 0, 3 and 7 (each shifted by the headers before it),
     * and getCount becomes 6 + 3 = 9.
     */
    public void setSections(List<T> items) {
        mSections.clear();
        if (headersIsEnable) {
            List<Section> sections = new ArrayList<Section>();
            long lastId = 0;
            for (int i = 0; i < items.size(); ++i) {
                T item = items.get(i);
                long headerId = getHeaderId(item);
                if (lastId != headerId) {
                    sections.add(new Section(i));
                    lastId = headerId;
                }
            }
            notifyDataSetChanged();
            int offset = 0;
            for (Section section : sections) {
                // offset counts the headers already placed, so each header lands just before its
                // first item in the combined list.
                section.sectionedPosition = section.firstPosition + offset;
                mSections.append(section.sectionedPosition, section);
                ++offset;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends sections for items not yet added; this.items still holds the old list here, which is
     * why addAll calls this before super.addAll.
     */
    public void addSections(List<T> items) {
        if (headersIsEnable) {
            List<Section> sections = new ArrayList<Section>();
            long lastId = 0;
            // Continuing from the last existing item's header id keeps a new page that carries on
            // the same header from opening a duplicate section.
            T lastItem = CollectionUtils.getLast(this.items, null);
            if (lastItem != null) {
                lastId = getHeaderId(lastItem);
            }
            for (int i = 0; i < items.size(); ++i) {
                T item = items.get(i);
                long headerId = getHeaderId(item);
                if (lastId != headerId) {
                    // Indexes are offset by the current item count because the new items will
                    // follow the existing ones.
                    sections.add(new Section(this.items.size() + i));
                    lastId = headerId;
                }
            }
            notifyDataSetChanged();
            // Starts from the number of headers already stored, since all of them sit above the
            // appended items.
            int offset = mSections.size();
            for (Section section : sections) {
                section.sectionedPosition = section.firstPosition + offset;
                mSections.append(section.sectionedPosition, section);
                ++offset;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData(List<T> items) {
        // Sections must be computed before the base adapter takes the new list.
        setSections(items);
        super.refreshData(items);
    }

    @Override
    public void addAll(List<T> items) {
        addSections(items);
        super.addAll(items);
    }

    /**
     * Returns -1 for a header row. Example with headers at 0, 3 and 7: for position 4 the headers
     * at 0 and 3 are not after it, so offset is -2 and the result is item 2; the header at 7 stops
     * the loop.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return -1;
        }
        int offset = 0;
        for (int i = 0; i < mSections.size(); ++i) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers use type getViewTypeCount() - 1, which is 1; isItemViewTypePinned treats that
        // type as the pinned one.
        return isSectionHeaderPosition(position)
                ? getViewTypeCount() - 1
                : super.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never clickable; other rows ask the base adapter using their raw index.
        return !isSectionHeaderPosition(position)
                && super.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        /**
         * One view type for recipe class + one view type for header class
         */
        return 2;
    }

    public boolean isSectionHeaderPosition(int position) {
        // A position is a header exactly when a section was stored under that combined position.
        return mSections.get(position) != null;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == getViewTypeCount() - 1;
    }

    /**
     * firstPosition is the raw index of the section's first item; sectionedPosition is where its
     * header row sits in the combined list.
     */
    private static class Section {
        int firstPosition;
        int sectionedPosition;

        public Section(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }

    /**
     * Header id determines which cell will creating new section
     * @param item where I got id
     * @return return header's identity
     */
    public abstract long getHeaderId(T item);

    public abstract SH getHeaderViewHolder(int position);
}
