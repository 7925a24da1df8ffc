// Stand-in for the ListViewAnimations library (not served): a ListView whose rows can be swiped
// away (shown as undo rows until the RemoveConfirmation's answer) and dragged by a handle to a new
// place, with removal by position through the adapter.
package com.nhaarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;
import com.nhaarman.listviewanimations.util.Removable;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DynamicListView extends ListView {

    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SWIPE_CANDIDATE = 1;
    private static final int GESTURE_SWIPING = 2;
    private static final int GESTURE_DRAGGING = 3;

    /** Part of the row's width a swipe must cover to take the row away. */
    private static final float SWIPE_RATIO = 0.3f;

    private final int touchSlop;

    private RemoveConfirmation removeConfirmation;
    private boolean dragAndDropEnabled;
    private TouchViewDraggableManager draggableManager;
    private OnItemMovedListener onItemMovedListener;

    private int gesture = GESTURE_NONE;
    private float downX;
    private float downY;
    private View swipedRow;
    private int swipedPosition;
    private int dragStartPosition;
    private int dragPosition;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Turns on swiping rows away. Needs a SimpleSwipeUndoAdapter as this list's adapter: a swiped
     * row shows its undo view, and the confirmation is asked about its position.
     */
    public void enableSimpleSwipeUndo(RemoveConfirmation removeConfirmation) {
        this.removeConfirmation = removeConfirmation;
    }

    /** Turns on dragging rows by the handle the draggable manager names. */
    public void enableDragAndDrop() {
        dragAndDropEnabled = true;
    }

    public void setDraggableManager(TouchViewDraggableManager draggableManager) {
        this.draggableManager = draggableManager;
    }

    public void setOnItemMovedListener(OnItemMovedListener onItemMovedListener) {
        this.onItemMovedListener = onItemMovedListener;
    }

    /**
     * Removes the rows at these adapter positions: with a SimpleSwipeUndoAdapter through its
     * dismiss callback, otherwise through the adapter's Removable.remove.
     */
    public void removeByPositions(List<Integer> positions) {
        SimpleSwipeUndoAdapter swipeUndoAdapter = swipeUndoAdapter();
        if (swipeUndoAdapter != null) {
            swipeUndoAdapter.dismiss(positions);
            return;
        }
        Removable<?> removable = removable();
        if (removable != null) {
            for (int position : new TreeSet<>(positions).descendingSet()) {
                removable.remove(position);
            }
        }
    }

    /** Shows the rows at these adapter positions normally again. */
    public void undoByPositions(List<Integer> positions) {
        SimpleSwipeUndoAdapter swipeUndoAdapter = swipeUndoAdapter();
        if (swipeUndoAdapter != null) {
            swipeUndoAdapter.undo(positions);
        }
    }

    /** Shows every row that waits with its undo view normally again; nothing is removed. */
    public void dismissUndos() {
        SimpleSwipeUndoAdapter swipeUndoAdapter = swipeUndoAdapter();
        if (swipeUndoAdapter != null) {
            swipeUndoAdapter.undoAll();
        }
    }

    /**
     * Removes the row at this adapter position through the adapter's Removable.remove. Positions
     * outside the adapter, such as -1 for an item that is not there, are ignored.
     */
    public void remove(int position) {
        Removable<?> removable = removable();
        if (removable != null && position >= 0 && position < removable.getCount()) {
            removable.remove(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onTouchEvent(ev);
    }

    /**
     * Returns true while the gesture belongs to a swipe or a drag. A drag starts at once on a
     * touch on a row's handle; a swipe starts when a touch on a row moves sideways more than up or
     * down. When one of them takes over, the list's own handling of the touch is cancelled.
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return startGesture(ev);
            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_DRAGGING) {
                    dragTo(ev.getY());
                    return true;
                }
                if (gesture == GESTURE_SWIPE_CANDIDATE) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        gesture = GESTURE_SWIPING;
                        takeOverTouch(ev);
                    } else if (dy > touchSlop) {
                        gesture = GESTURE_NONE;
                    }
                }
                if (gesture == GESTURE_SWIPING) {
                    swipedRow.setTranslationX(ev.getX() - downX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return endGesture(ev);
            default:
                return gesture == GESTURE_SWIPING || gesture == GESTURE_DRAGGING;
        }
    }

    private boolean startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        gesture = GESTURE_NONE;
        int listPosition = pointToPosition((int) downX, (int) downY);
        int position = listPosition - getHeaderViewsCount();
        ListAdapter adapter = innerAdapter();
        if (listPosition == INVALID_POSITION || adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        if (dragAndDropEnabled && draggableManager != null && swappable() != null
                && draggableManager.canDrag(row, downX - row.getLeft(), downY - row.getTop())) {
            gesture = GESTURE_DRAGGING;
            dragStartPosition = position;
            dragPosition = position;
            takeOverTouch(ev);
            return true;
        }
        SimpleSwipeUndoAdapter swipeUndoAdapter = swipeUndoAdapter();
        if (removeConfirmation != null && swipeUndoAdapter != null && !swipeUndoAdapter.isUndoShowing(position)) {
            gesture = GESTURE_SWIPE_CANDIDATE;
            swipedRow = row;
            swipedPosition = position;
        }
        return false;
    }

    private boolean endGesture(MotionEvent ev) {
        int ended = gesture;
        gesture = GESTURE_NONE;
        if (ended == GESTURE_DRAGGING) {
            if (dragPosition != dragStartPosition && onItemMovedListener != null) {
                onItemMovedListener.onItemMoved(dragStartPosition, dragPosition);
            }
            return true;
        }
        if (ended == GESTURE_SWIPING) {
            float dx = Math.abs(ev.getX() - downX);
            boolean away = ev.getActionMasked() == MotionEvent.ACTION_UP && dx >= swipedRow.getWidth() * SWIPE_RATIO;
            swipedRow.setTranslationX(0);
            if (away) {
                swipeUndoAdapter().showUndo(swipedPosition);
                List<Integer> positions = new ArrayList<>();
                positions.add(swipedPosition);
                removeConfirmation.onRemoveItems(positions);
            }
            return true;
        }
        return false;
    }

    /** Moves the dragged row one place at a time until it is under the finger. */
    private void dragTo(float y) {
        int listPosition = pointToPosition(getWidth() / 2, (int) y);
        int target = listPosition - getHeaderViewsCount();
        Swappable swappable = swappable();
        ListAdapter adapter = innerAdapter();
        if (listPosition == INVALID_POSITION || swappable == null || target < 0 || target >= adapter.getCount()) {
            return;
        }
        while (dragPosition < target) {
            swappable.swapItems(dragPosition, dragPosition + 1);
            dragPosition++;
        }
        while (dragPosition > target) {
            swappable.swapItems(dragPosition, dragPosition - 1);
            dragPosition--;
        }
    }

    /** Cancels the list's own handling of the touch and keeps parents from taking it. */
    private void takeOverTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** The adapter set on this list, without the wrapper ListView adds for headers and footers. */
    private ListAdapter innerAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter headerViewListAdapter) {
            adapter = headerViewListAdapter.getWrappedAdapter();
        }
        return adapter;
    }

    private SimpleSwipeUndoAdapter swipeUndoAdapter() {
        return innerAdapter() instanceof SimpleSwipeUndoAdapter swipeUndoAdapter ? swipeUndoAdapter : null;
    }

    /** The adapter holding the items: the one a SimpleSwipeUndoAdapter wraps, or the list's own. */
    private Object dataAdapter() {
        SimpleSwipeUndoAdapter swipeUndoAdapter = swipeUndoAdapter();
        return swipeUndoAdapter != null ? swipeUndoAdapter.getWrappedAdapter() : innerAdapter();
    }

    private Removable<?> removable() {
        return dataAdapter() instanceof Removable<?> removable ? removable : null;
    }

    private Swappable swappable() {
        return dataAdapter() instanceof Swappable swappable ? swappable : null;
    }
}
