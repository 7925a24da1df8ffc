// Stand-in for the HListView library (not served): a list of views, here laid out by the framework
// ListView, with the divider size set by setDividerWidth.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HListView extends AbsHListView {

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int width) {
        setDividerHeight(width);
    }
}
