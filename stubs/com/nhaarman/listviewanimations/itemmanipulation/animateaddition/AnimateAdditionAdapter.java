// Stand-in for the ListViewAnimations library (not served): wraps an adapter that implements
// Removable, so rows can be dropped from it by position.
package com.nhaarman.listviewanimations.itemmanipulation.animateaddition;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.util.Removable;

public class AnimateAdditionAdapter {

    private final BaseAdapter adapter;

    public AnimateAdditionAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Takes the list that shows the wrapped adapter. Rows leave without animation here, so the
     * list is not needed.
     */
    public void setListView(ListView listView) {
    }

    /**
     * Removes the row at once through Removable.remove. Positions outside the adapter, such as -1
     * for an item that is not there, are ignored.
     */
    public void removeItem(int position) {
        if (!(adapter instanceof Removable<?> removable) || position < 0 || position >= removable.getCount()) {
            return;
        }
        removable.remove(position);
        adapter.notifyDataSetChanged();
    }
}
