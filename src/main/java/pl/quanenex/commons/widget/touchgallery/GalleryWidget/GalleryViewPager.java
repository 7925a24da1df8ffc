/*
 * A ViewPager that leaves gestures to a zoomable TouchImageView until that image allows paging or
 * is panned to an edge. Both touch entry points first get the movement since the last ACTION_DOWN
 * from handleMotionEvent, which keeps the down point in the shared field last. They then pass the
 * event to the ViewPager only in the cases listed in onTouchEvent. mCurrentView must be assigned
 * before the first touch event arrives.
 */
package pl.quanenex.commons.widget.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.widget.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {

	/**
	 * Position of the first pointer at the most recent ACTION_DOWN; deltas for MOVE and UP are
	 * measured from it.
	 */
	PointF last;

	private static final Logger LOG = new Logger(GalleryViewPager.class);
	private static final String TAG = GalleryViewPager.class.getSimpleName();
	
	public TouchImageView mCurrentView;
	
	public GalleryViewPager(Context context) {
		super(context);
	}
	
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns {dx, dy} from the last down point for MOVE and UP, and null for every other action,
	 * DOWN included. A down at x=100 followed by a move to x=60 gives dx=-40.
	 */
	private float[] handleMotionEvent(MotionEvent ev) {
		float[] delta = null;
    	switch(ev.getAction() & MotionEvent.ACTION_MASK) {
    	
    	case MotionEvent.ACTION_DOWN:
    		last = new PointF(ev.getX(0), ev.getY(0));
    		break;
    		
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_MOVE:
    		PointF curr = new PointF(ev.getX(0), ev.getY(0));
    		delta = new float[] {
    			curr.x - last.x,
    			curr.y - last.y
    		};
    		break;
    	}
    	return delta;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		
		// The pager always gets the release, even when the branches below hold the event back.
		if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}
		
		float[] difference = handleMotionEvent(ev);
		boolean result = false;
		
		// only if the current view is not zoomed in can
		// the view pager capture swipes to move to the
		// next/previous view
		if(mCurrentView.pagerCanScroll()){
			result = super.onTouchEvent(ev);
		}
		else if (difference != null && mCurrentView.onRightSide && difference[0] < 0){
			result =  super.onTouchEvent(ev);
		}
		else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0){
			result =  super.onTouchEvent(ev);
		}
		else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
			result = super.onTouchEvent(ev);
		}
		
    	return result;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
    		super.onInterceptTouchEvent(ev);
    	}
    	
    	float[] difference = handleMotionEvent(ev);
    	
    	boolean result = false;
		
		// only if the current view is not zoomed in can
		// the view pager capture swipes to move to the
		// next/previous view
		if(mCurrentView.pagerCanScroll()){
			// Only this path catches exceptions. They are logged and the result stays false.
			try{
				result = super.onInterceptTouchEvent(ev);
			}catch(Exception e){
				LOG.d(TAG, e);
			}
		}
		else if (difference != null && mCurrentView.onRightSide && difference[0] < 0){
			result =  super.onInterceptTouchEvent(ev);
		}
		else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0){
			result =  super.onInterceptTouchEvent(ev);
		}
		else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
			result = super.onInterceptTouchEvent(ev);
		}
		
    	return result;
    }
}
