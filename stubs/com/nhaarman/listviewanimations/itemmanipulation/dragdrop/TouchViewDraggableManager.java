// Stand-in for the ListViewAnimations library (not served): lets a DynamicListView row be dragged
// only by a touch on its handle view, found by id; rows without that view cannot be dragged.
package com.nhaarman.listviewanimations.itemmanipulation.dragdrop;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class TouchViewDraggableManager {

    private final int handleViewId;

    public TouchViewDraggableManager(int handleViewId) {
        this.handleViewId = handleViewId;
    }

    /**
     * x and y are in the row's own coordinates. The handle must be shown and contain the point.
     */
    public boolean canDrag(View row, float x, float y) {
        View handle = row.findViewById(handleViewId);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        if (handle != row) {
            ((ViewGroup) row).offsetDescendantRectToMyCoords(handle, bounds);
        }
        return bounds.contains((int) x, (int) y);
    }
}
