package pl.quanenex.commons.widget.listview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

/**
 * Implements horizontal list view with circle arrangement.
 * Introduces auto-centering by smooth scrolling to the center element. 
 *
 */
public class HorizontalCircleListView extends HListView implements AbsHListView.OnScrollListener {

	private static final int DEFAULT_SCROLL_DURATION = 800;
	/**
	 * Factor that converts degrees to radians before calling FloatMath.cos.
	 */
	private static final float DEGTORAD = 0.017453294f;
	private static final int CIRCLE_OFFSET = 300;
	private static final float TRANSLATION_RATIO = 0.09f;
	
	private final CenterRunnable mCenterRunnable = new CenterRunnable();
	private int mScrollDuration = DEFAULT_SCROLL_DURATION;
	private boolean mIsForceCentering;
	
	public HorizontalCircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setDividerWidth(0);
		// Without this, getChildStaticTransformation is never called and the children draw flat.
		setStaticTransformationsEnabled(true);
		setOverscrollFooter(null);
		setOverscrollHeader(null);
		setOnScrollListener(this);
		mIsForceCentering = true;
	}

	/**
	 * rot is how far the child's left edge is from where it would sit if the child were centered,
	 * and it is 0 for the centered child. For example, with list width 1000, child width 200 and
	 * left 200: rot = 500 - 100 - 200 = 200, r = 10, the child is rotated -10 degrees about its
	 * bottom-center, shifted 60 px right, and lowered 300 * (1 - cos 18°) ≈ 14.7 px.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		Matrix m = t.getMatrix();
		m.reset();
		// Redrawing the child makes its transformation follow its new left edge on each frame
		// while scrolling.
		child.invalidate();
		float length = 0.5f * child.getWidth();
		float center = 0.5f * getWidth();
		float left = child.getLeft();
		float rot = center - length - left;
		float r = 0.05f * rot;
		float dy = CIRCLE_OFFSET * (1 - FloatMath.cos(TRANSLATION_RATIO * rot * DEGTORAD));
		m.postRotate(-r, length, child.getHeight());
		m.postTranslate(6.0f * r, dy);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch cancels any pending centering and clears the flag, so the next idle state
		// re-centers.
		removeCallbacks(mCenterRunnable);
		mIsForceCentering = false;
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// The flag is set before the centering scroll is posted, so the idle state that ends that
		// scroll does not trigger centering again.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mIsForceCentering) {
			mIsForceCentering = true;
			View childView = findViewAtCenter();
			if (childView != null) {
				mCenterRunnable.setView(childView);
				ViewCompat.postOnAnimation(this, mCenterRunnable);
			}
		}
	}



	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	
	/**
	 * Scrolls smoothly to the position where the given child view exists
	 * @param v given child view of the list.
	 */
	public void smoothScrollToView(View v) {
			// The result is positive when the child's center lies right of the list's center. For
			// example, child center 700 and list center 500 scrolls by 200.
			float childCenter = v.getLeft() + 0.5f * v.getWidth();
			float center = 0.5f * getWidth();
			int distance = (int) (childCenter - center);
			smoothScrollBy(distance, mScrollDuration);
	}
	
	/**
	 * Finds view located in the center of the list
	 * @return found view in the center of the list or null if none of the views is in the center 
	 */
	public View findViewAtCenter() {
		int center = getWidth() / 2;
		return findViewAt(center, 0);
	}
	
	/**
	 * A child matches when x lies between its left and right edges. Returns null when no child
	 * matches, including an empty list.
	 */
	public View findViewAt(int x, int y) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			int leftDist = x - child.getLeft();
			int rightDist = child.getRight() - x;
			if (leftDist >= 0 && rightDist > 0) {
				return child;
			}
		}

		return null;
	}

	/**
	 * Holds the view chosen at idle time and starts the scroll toward it on the next animation
	 * frame.
	 */
	public class CenterRunnable implements Runnable {
		
		private View mView;
		
		public void setView(View v) {
			mView = v;
		}
		
		@Override
		public void run() {
			smoothScrollToView(mView);
			mIsForceCentering = true;
		}
		
	}
	
}
