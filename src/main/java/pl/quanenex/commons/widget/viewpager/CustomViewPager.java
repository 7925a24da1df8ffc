/*
 * A ViewPager whose canScroll, before API level 13 (HONEYCOMB_MR2), also treats a horizontal
 * HListView as scrollable when its laid-out children together are wider than it. This keeps such a
 * list's drags from turning pages.
 */
package pl.quanenex.commons.widget.viewpager;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.widget.HListView;

/**
 * Viewpager that handles some caveats regarding the canScroll method
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// From HONEYCOMB_MR2 on, only the superclass check is used. Before that, the width test is
		// added, but only when checkV is set.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? super
				.canScroll(v, checkV, dx, x, y) : super.canScroll(v, checkV, dx,
				x, y) || (checkV && customCanScroll(v));

	}

	/**
	 * Handle hlist views whose children are wider than the view itself
	 * 
	 */
	protected boolean customCanScroll(View v) {
		boolean result = false;
		if (v instanceof HListView) {
			HListView listView = (HListView) v;
			int itemCount = listView.getChildCount();
			int widthOfChilds = 0;
			// Sums only the children currently attached. Three 200 px children make 600, which is
			// wider than a 480 px list, so the result is true.
			for (int i = 0; i < itemCount; i++) {
				widthOfChilds += listView.getChildAt(i).getWidth();
			}
			if (widthOfChilds > v.getWidth()) {
				result = true;
			}
		}
		return result;
	}

}
