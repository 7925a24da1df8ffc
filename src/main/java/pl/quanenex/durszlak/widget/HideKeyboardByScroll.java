/*
 * Scroll listener that hides the soft keyboard as soon as a list starts being dragged or flung.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import pl.quanenex.commons.util.KeyboardUtil;

public class HideKeyboardByScroll implements AbsListView.OnScrollListener {

    private Context context;
    private View view;

    public HideKeyboardByScroll(Context context, View view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Touch scrolls and flings both hide the keyboard, using the scrolling list itself as the
        // view for KeyboardUtil; going idle does nothing, so the keyboard is not reopened.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING:
                KeyboardUtil.hide(this.context, absListView);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
