// Stand-in for the ListViewAnimations library (not served): wraps an adapter for DynamicListView's
// swipe-undo mode. A swiped row shows the adapter's undo view until it is undone or dismissed;
// dismissing hands the positions to the OnDismissCallback, which removes the items.
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.util.Collection;
import java.util.TreeSet;

public class SimpleSwipeUndoAdapter extends BaseAdapter {

    private final BaseAdapter adapter;
    private final OnDismissCallback dismissCallback;
    /** Positions, in the wrapped adapter, of rows that show the undo view. */
    private final TreeSet<Integer> undoPositions = new TreeSet<>();
    private AbsListView listView;

    public SimpleSwipeUndoAdapter(BaseAdapter adapter, Context context, OnDismissCallback dismissCallback) {
        this.adapter = adapter;
        this.dismissCallback = dismissCallback;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(AbsListView listView) {
        this.listView = listView;
    }

    public BaseAdapter getWrappedAdapter() {
        return adapter;
    }

    public boolean isUndoShowing(int position) {
        return undoPositions.contains(position);
    }

    /** Shows the undo view in place of the row. */
    public void showUndo(int position) {
        undoPositions.add(position);
        notifyDataSetChanged();
    }

    /** Shows the rows normally again. */
    public void undo(Collection<Integer> positions) {
        undoPositions.removeAll(positions);
        notifyDataSetChanged();
    }

    public void undoAll() {
        undoPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Hands the positions, ascending, to the dismiss callback. Rows still showing the undo view
     * below a removed row move up with it.
     */
    public void dismiss(Collection<Integer> positions) {
        TreeSet<Integer> removed = new TreeSet<>(positions);
        TreeSet<Integer> remaining = new TreeSet<>();
        for (int position : undoPositions) {
            if (!removed.contains(position)) {
                remaining.add(position - removed.headSet(position).size());
            }
        }
        undoPositions.clear();
        undoPositions.addAll(remaining);

        int[] sorted = new int[removed.size()];
        int i = 0;
        for (int position : removed) {
            sorted[i++] = position;
        }
        dismissCallback.onDismiss(listView, sorted);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /** A row showing the undo view cannot be clicked as an item; only its undo view acts. */
    @Override
    public boolean areAllItemsEnabled() {
        return undoPositions.isEmpty() && adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return !showsUndo(position) && adapter.isEnabled(position);
    }

    /** Undo views get a view type of their own, so they are never recycled as normal rows. */
    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return showsUndo(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showsUndo(position)) {
            return adapter.getView(position, convertView, parent);
        }
        UndoAdapter undoAdapter = (UndoAdapter) adapter;
        View view = undoAdapter.getUndoView(position, convertView, parent);
        View undoButton = undoAdapter.getUndoClickView(view);
        if (undoButton != null) {
            undoButton.setOnClickListener(v -> {
                undoPositions.remove(position);
                notifyDataSetChanged();
            });
        }
        return view;
    }

    private boolean showsUndo(int position) {
        return adapter instanceof UndoAdapter && undoPositions.contains(position);
    }
}
