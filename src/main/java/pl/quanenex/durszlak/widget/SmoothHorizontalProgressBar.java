/*
 * Progress bar whose visibility follows the drawable's start and stop callbacks. onStart makes it
 * visible, and onStop makes it INVISIBLE, so it keeps its layout space while hidden.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.util.AttributeSet;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class SmoothHorizontalProgressBar extends SmoothProgressBar implements SmoothProgressDrawable.Callbacks {

	public SmoothHorizontalProgressBar(Context context) {
		super(context);
	}

	public SmoothHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public void onStop() {
		setVisibility(INVISIBLE);
	}

	@Override public void onStart() {
		setVisibility(VISIBLE);
	}
}
