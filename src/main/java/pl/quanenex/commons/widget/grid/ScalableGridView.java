/*
 * Lays out adapter items in a vertical stack of horizontal rows, at most maxElements per row, each
 * item weighted equally within its row. setAdapter rebuilds every child view at once from the
 * adapter rather than recycling, records each view by position in mapViews and makes this grid its
 * click listener. Checked state lives in the item views themselves when they implement Checkable.
 * Clicks are forwarded to an optional OnItemClickListener with the position taken from the view's
 * tag.
 */
package pl.quanenex.commons.widget.grid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.quanenex.commons.R;
import pl.quanenex.commons.util.log.Logger;

public class ScalableGridView extends LinearLayout implements View.OnClickListener {

    private static final Logger LOG = new Logger(ScalableGridView.class);

    /**
     * Items per row, overridable by the maxElements attribute.
     */
    private int mMaxElements = 3;

    private int screenWidth;
    private View rootView;
    private int choiceMode;
    private ListAdapter adapter;

    /**
     * Maps position to item view; it is cleared and refilled on each setAdapter, and the check and
     * lookup methods read it.
     */
    private Map<Integer, View> mapViews;

    private AdapterView.OnItemClickListener onItemClickListener;

    public ScalableGridView(Context context) {
        super(context);
        init(context, null);
    }

    public ScalableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScalableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        screenWidth = getScreenWidth(context);

        if (attrs != null) {
            var array = context.obtainStyledAttributes(attrs, R.styleable.ScalableGridView);

            // maxElements overrides the default of 3. A value of 0 makes the row split in
            // createViewsFromAdapter throw ArithmeticException.
            mMaxElements = array.getInteger(R.styleable.ScalableGridView_maxElements, getMaxElements());
            array.recycle();
        }

        mapViews = new HashMap<>();
        setChoiceMode(ListView.CHOICE_MODE_NONE);

        setOrientation(LinearLayout.VERTICAL);
    }

    public Map<Integer, View> getMapViews() {
        return mapViews;
    }

    private int getScreenWidth(Context context) {
        var wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        var display = wm.getDefaultDisplay();

        return display.getWidth();
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setAdapter(ListAdapter baseAdapter) {
        this.adapter = baseAdapter;

        createViewsFromAdapter();
    }

    /**
     * Needs an adapter set; every call discards all earlier rows and item views.
     */
    private void createViewsFromAdapter() {
        mapViews.clear();
        removeAllViews();

        var horizontalRow = createHorizontalRow(getContext());
        addView(horizontalRow);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter create a fresh view for every position.
            View view = adapter.getView(i, null, horizontalRow);

            // The view must already carry LinearLayout params, as inflating against the row parent
            // gives, or the cast or the weight write fails.
            var params = getParams(view);
            view.setLayoutParams(params);
            view.setOnClickListener(this);
            view.setTag(R.id.tag_position, i);
            // Zero specs mean UNSPECIFIED, letting the view report its natural size before it is
            // placed.
            view.measure(0, 0);

            mapViews.put(i, view);

            // Each multiple of mMaxElements opens a new row, including i = 0, so the row added
            // before the loop stays empty. With 3 per row, items 0 to 2 share the second row and
            // item 3 starts the third.
            var mod = i % mMaxElements;
            if (mod == 0) {
                horizontalRow = createHorizontalRow(getContext());
                addView(horizontalRow);
            }

            horizontalRow.addView(view);
        }

    }

    protected LinearLayout.LayoutParams getParams(View view) {
        var params = (LayoutParams) view.getLayoutParams();
        // Weight 1 on every item gives each one an equal share of its row's spare width.
        params.weight = 1;
        return params;
    }

    protected LinearLayout createHorizontalRow(Context ctx) {
        var rowLayout = new LinearLayout(ctx);
        rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        return rowLayout;
    }

    private int getViewWidth(View view) {
        var result = 0;
        result += view.getMeasuredWidth();

        var lp = (LayoutParams) view.getLayoutParams();
        if (lp != null) {
            result += lp.leftMargin;
            result += lp.rightMargin;
        }

        return result;
    }

    public void setItemChecked(int position, boolean value) {
        var view = mapViews.get(position);

        // Positions with no view, or with a view that is not Checkable, are ignored.
        if (view != null) {
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(value);
                return;
            }
        }
    }

    public List<Integer> getCheckedPositions() {
        var checkedPositions = new ArrayList<Integer>();

        // Loops over the adapter's current count; positions beyond the views built by the last
        // setAdapter find no view and are skipped.
        for (var i = 0; i < adapter.getCount(); i++) {
            var view = mapViews.get(i);

            if (view != null) {
                if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                    checkedPositions.add(i);
                }
            }
        }

        return checkedPositions;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null && view.getTag(R.id.tag_position) != null) {
            var pos = (Integer) view.getTag(R.id.tag_position);
            // No AdapterView and an id of 0 are passed, so listeners can rely only on the view and
            // the position.
            onItemClickListener.onItemClick(null, view, pos, 0);
        }

    }

    public int getMaxElements() {
        return mMaxElements;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

}
