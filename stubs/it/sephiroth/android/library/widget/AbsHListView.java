// Stand-in for the HListView library (not served): base of HListView, a ListView with the
// library's scroll listener type on top of the framework one.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class AbsHListView extends ListView {

    /** Gets the framework's scroll states and counts, with this list as the view. */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Passes the list's scroll events on to the listener; null removes it. */
    public void setOnScrollListener(OnScrollListener listener) {
        if (listener == null) {
            super.setOnScrollListener(null);
            return;
        }
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(AbsHListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(AbsHListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
