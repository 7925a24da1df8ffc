/*
 * Text view that holds a checked flag and switches its text colour with it. The constructor reads
 * a normal colour and a checked colour from the layout attributes, and setChecked and toggle apply
 * one of them.
 */
package pl.quanenex.commons.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import pl.quanenex.commons.R;

public class CheckableTextView extends FontableTextView implements Checkable {

	private boolean checked = false;
	private int defaultColor;
	private int checkedColor;

	/**
	 * The order matters: index 0 reads textColor and index 1 reads textCheckedColor in the
	 * constructor.
	 */
	private static final int[] checkedStateSet = { android.R.attr.textColor, R.attr.textCheckedColor };

	public CheckableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, checkedStateSet);
		// Both colours default to black, so without attributes checking changes nothing visible.
		defaultColor = typedArray.getColor(0, getResources().getColor(android.R.color.black));
		checkedColor = typedArray.getColor(1, getResources().getColor(android.R.color.black));
		typedArray.recycle();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			setTextColor(checkedColor);
		} else {
			setTextColor(defaultColor);
		}
		// Lets drawables that depend on the view's state update to the new check state.
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
