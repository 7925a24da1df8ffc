// Stand-in for the ListViewAnimations library (not served): an adapter that supplies the view shown
// in place of a swiped row, and the part of it that undoes the swipe.
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.view.View;
import android.view.ViewGroup;

public interface UndoAdapter {
    View getUndoView(int position, View convertView, ViewGroup parent);

    View getUndoClickView(View view);
}
