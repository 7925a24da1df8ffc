// Stand-in for the ActionBar-PullToRefresh library (not served): a FrameLayout that turns a
// downward pull on a pullable child scrolled to its top into a refresh, shown by a progress bar.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Unlike the library, which adds a header view over the action bar and shows it while the user
 * pulls and refreshes, this stub draws no header and only makes the given progress bar visible and
 * starts or stops it.
 */
public class PullToRefreshLayout extends FrameLayout {

    /** Pull distance, as a part of this layout's height, that starts a refresh. */
    private static final float TRIGGER_RATIO = 0.2f;

    private final int touchSlop;

    private int[] pullableIds = new int[0];
    private OnRefreshListener listener;
    private SmoothProgressBar progressBar;
    private boolean refreshing;

    private float downX;
    private float downY;
    private boolean canPull;
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void configure(int[] pullableIds, OnRefreshListener listener, SmoothProgressBar progressBar) {
        this.pullableIds = pullableIds;
        this.listener = listener;
        this.progressBar = progressBar;
    }

    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            progressBar.progressiveStart();
        }
    }

    public void setRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (progressBar != null) {
            progressBar.progressiveStop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || canPull;
    }

    /**
     * A pull counts when it starts on a pullable child that cannot scroll further up and moves
     * mostly downward. Once it passes the trigger distance the refresh starts, and the rest of the
     * gesture is consumed.
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                canPull = !refreshing && listener != null && pullableChildAtTop(downX, downY);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!canPull) {
                    return pulling;
                }
                float dy = ev.getY() - downY;
                float dx = Math.abs(ev.getX() - downX);
                if (!pulling) {
                    if (dy > touchSlop && dy > dx) {
                        pulling = true;
                    } else if (-dy > touchSlop || dx > touchSlop) {
                        canPull = false;
                        return false;
                    }
                }
                if (pulling && dy >= Math.max(touchSlop, getHeight() * TRIGGER_RATIO)) {
                    canPull = false;
                    startRefresh();
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean owned = pulling;
                canPull = false;
                pulling = false;
                return owned;
            default:
                return false;
        }
    }

    private void startRefresh() {
        setRefreshing();
        listener.onRefreshStarted();
    }

    private boolean pullableChildAtTop(float x, float y) {
        Rect bounds = new Rect();
        for (int id : pullableIds) {
            View child = findViewById(id);
            if (child == null || child == this || !child.isShown()) {
                continue;
            }
            bounds.set(0, 0, child.getWidth(), child.getHeight());
            offsetDescendantRectToMyCoords(child, bounds);
            if (bounds.contains((int) x, (int) y)) {
                return !child.canScrollVertically(-1);
            }
        }
        return false;
    }
}
