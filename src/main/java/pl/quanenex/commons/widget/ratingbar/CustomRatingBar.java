/*
 * Shows a row of star views and tracks an integer rating from 0 up to the star count. The
 * constructors read the active and inactive star images, then setImages builds the stars once. A
 * click or touch on a star lights that star and every star before it, and stores the star's index
 * plus one as the rating. setRating sets the rating from code and repaints the stars through
 * setRateImages. setRatingbarClickable turns the touch handling on or off.
 */
package pl.quanenex.commons.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import pl.quanenex.commons.R;

/**
 * Custom rating bar.
 * <p>
 * Contains five custom star images. You can set the active and inactive
 * images.
 * <p>
 * You can set the rating of the rating bar via setRating.
 */
public class CustomRatingBar extends LinearLayout {

	/**
	 * Used when a star is lit; the constructor taking attributes may replace it from XML.
	 */
	private int activeImageResource = R.drawable.star_on;
	private int inactiveImageResource = R.drawable.star_off;
	/**
	 * Star count; it also sets the range of child ids, 0 to rateStarsNumber - 1, that the lookups
	 * by id rely on.
	 */
	private int rateStarsNumber = 5;

	private int rate = 0;
	private boolean clickable = true;

	public CustomRatingBar(Context context) {
		super(context);
		setImages();
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttributes(context, attrs, 0);
		setImages();
	}

	/**
	 * Falls back to the bundled star drawables when an attribute is absent, so both image fields
	 * always hold a resource id.
	 */
	protected void getAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar, defStyle, 0);
		activeImageResource = typedArray.getResourceId(R.styleable.RatingBar_activeStar, R.drawable.star_on);
		inactiveImageResource = typedArray.getResourceId(R.styleable.RatingBar_inactiveStar, R.drawable.star_off);
		typedArray.recycle();
	}

	private void setImages() {
		removeAllViews();
		// Each star gets its index as its id, which lets the listeners and setRateImages find star
		// j with findViewById(j).
		for (int i = 0; i < rateStarsNumber; i++) {
			CustomStar star = new CustomStar(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 1);
			star.setLayoutParams(lp);
			star.setBackgroundResource(inactiveImageResource);
			star.setTag(i);
			star.setId(i);
			star.setClickable(true);

			// Tapping the third star (id 2) lights ids 0 to 2, dims ids 3 and 4, and sets the
			// rating to 3.
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickable) {
						int selectedId = v.getId();
						LinearLayout ll = (LinearLayout) v.getParent();
						for (int j = 0; j < rateStarsNumber; j++) {
							if (j <= selectedId)
								ll.findViewById(j).setBackgroundResource(activeImageResource);
							else
								ll.findViewById(j).setBackgroundResource(inactiveImageResource);
						}
						rate = selectedId + 1;
					}
				}
			});
			// Does the same repaint as the click listener as soon as the star is touched;
			// returning false leaves the event unhandled, so the click listener still runs.
			star.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (clickable) {
						int selectedId = v.getId();
						LinearLayout ll = (LinearLayout) v.getParent();
						for (int j = 0; j < rateStarsNumber; j++) {
							if (j <= selectedId)
								ll.findViewById(j).setBackgroundResource(activeImageResource);
							else
								ll.findViewById(j).setBackgroundResource(inactiveImageResource);
						}
						rate = selectedId + 1;
					}
					return false;
				}
			});
			addView(star);
		}
	}

	/**
	 * Only stars below rate are lit; the others are shown inactive.
	 */
	private void setRateImages() {
		// fill stars, check rating
		for (int j = 0; j < rateStarsNumber; j++) {
			this.findViewById(j).setBackgroundResource(j < rate ? activeImageResource : inactiveImageResource);
		}
	}

	/**
	 * Only stored; the stars show the new image the next time a click, touch or setRating repaints
	 * them.
	 */
	public void setInactiveImageResource(int resourceId) {
		inactiveImageResource = resourceId;
	}

	public void setActiveImageResource(int resourceId) {
		activeImageResource = resourceId;
	}

	/**
	 * Values above the star count are capped, so setRating(7) with five stars gives a rating of 5.
	 */
	public void setRating(int newRate) {
		if (newRate > rateStarsNumber)
			rate = rateStarsNumber;
		else
			rate = newRate;

		setRateImages();
	}

	public int getRating() {
		return rate;
	}

	public void setRatingbarClickable(boolean clickable) {
		this.clickable = clickable;
	}

}
