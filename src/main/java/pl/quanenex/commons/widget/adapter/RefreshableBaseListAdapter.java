/*
 * Base list adapter that holds a list of items and turns each into a row through a view holder
 * made by a subclass. getView inflates the holder's layout, injects it with ButterKnife and keeps
 * the holder in the row's tag; a recycled row reuses that holder before bindViewHolder passes the
 * item to bindValues. Every mutator changes the held list and calls notifyDataSetChanged.
 * getSelectedItems maps the list view's checked positions back to items.
 */
package pl.quanenex.commons.widget.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.commons.widget.holder.BaseViewHolder;

public abstract class RefreshableBaseListAdapter<T, H extends BaseViewHolder> extends BaseAdapter {

    protected boolean isEditMode;
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;

    public RefreshableBaseListAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public RefreshableBaseListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = getViewHolder(position);

            convertView = inflater.inflate(holder.itemLayoutId(), parent, false);
            ButterKnife.inject(holder, convertView);
            holder.setupItemView(convertView);

            convertView.setTag(holder);
        } else {
            // The tag holds the holder stored when this row was first inflated.
            holder = (H) convertView.getTag();
        }

        bindViewHolder(position, holder);
        return convertView;
    }

    protected void bindViewHolder(int position, H holder) {
        var item = getItem(position);
        holder.bindValues(item);
    }

    protected abstract H getViewHolder(int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public int getPositionFor(T t, int defaultPosition) {
        // Returns the index of the first equal element, or defaultPosition when none matches.
        return items.contains(t) ? items.indexOf(t) : defaultPosition;
    }

    /**
     * The live list is returned, so changes made through it skip notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void toggleEditMode() {
        setEditMode(!isEditMode);
    }

    /**
     * Non-empty data replaces the held list by reference. Null or empty data instead clears the
     * current list in place, which also empties any list object that an earlier refreshData call
     * adopted.
     */
    public void refreshData(List<T> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            setItems(data);
            notifyDataSetChanged();
        } else {
            clearItems();
        }
    }

    private void setItems(List<T> data) {
        this.items = data;
    }

    public void addAll(List<T> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        this.items.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Positions are turned into items first, so removal does not shift later indices mid-loop.
     * Because removeAll drops every equal element, duplicates of a chosen item elsewhere in the
     * list are removed too.
     */
    public void removePositions(int[] positions) {
        var itemsToRemove = new HashSet<T>();
        for (int position : positions) {
            itemsToRemove.add(getItem(position));
        }
        removeItems(itemsToRemove);
    }

    public void removePosition(int position) {
        // Calls the remove-by-index overload, since the argument is an int.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removeItems(Collection<T> itemsToRemove) {
        this.items.removeAll(itemsToRemove);
        notifyDataSetChanged();
    }

    public boolean contains(T object) {
        return items.contains(object);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list view. Positions come from getCheckedItemPositions, which yields null
     * when the list has no choice mode, and the result then stays empty.
     */
    public List<T> getSelectedItems(AbsListView listView) {
        var countHeaders = 0;
        var result = new ArrayList<T>();

        var isListView = listView != null && listView instanceof ListView;

        if (isListView) {
            countHeaders = ((ListView) listView).getHeaderViewsCount();
        }

        SparseBooleanArray sparseBooleanArray = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sparseBooleanArray = listView.getCheckedItemPositions();
        }

        if (sparseBooleanArray != null) {
            for (var i = 0; i < listView.getCount(); i++) {

                if (sparseBooleanArray.get(i)) {
                    // Checked positions count header rows, so they are shifted back: with 2
                    // headers, checked position 3 is item index 1.
                    var selectedIndexInCollection = i - countHeaders;
                    var selectedObj = getItem(selectedIndexInCollection);
                    result.add(selectedObj);
                }
            }
        }
        return result;
    }
}
