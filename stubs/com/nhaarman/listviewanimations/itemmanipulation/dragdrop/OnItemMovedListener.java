// Stand-in for the ListViewAnimations library (not served): told once a drag in DynamicListView
// ends with the row in a new place.
package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

public interface OnItemMovedListener {
    void onItemMoved(int originalPosition, int newPosition);
}
