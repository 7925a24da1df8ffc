/*
 * Builds a single tab indicator: a vertical LinearLayout of a fixed height with a centred, bold
 * text label. The with* methods store settings and return the same tab so calls can be chained,
 * and build adds the label. Colour and size are read only when build runs, so withTextColor and
 * withTextSize must come before it.
 */
package pl.quanenex.commons.widget.tabhost;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Tab extends LinearLayout {
	
	private ColorStateList tabTextColor;
	private int tabTextSize;

	/**
	 * tabHeight is a dimension resource id, and weight is the share of the parent's width this tab
	 * takes.
	 */
	public Tab(Context ctx, int tabHeight, float weight) {
		super(ctx);
		setup(tabHeight, weight);
	}

	private void setup(int tabHeight, float weight) {
		setOrientation(VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(tabHeight));
		layoutParams.weight = weight;
		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER);
	}
	
	public Tab withBackground(int tabBackground) {
		setBackgroundResource(tabBackground);
		return this;
	}
	
	public Tab withTextSize(int tabTextSize) {
		this.tabTextSize = tabTextSize;
		return this;
	}
	
	public Tab withTextColor(int tabTextColor) {
		this.tabTextColor = getResources().getColorStateList(tabTextColor);
		return this;
	}
	
	/**
	 * Can be called more than once; each call adds another label to the tab.
	 */
	public Tab build(String label) {
		addView(createTabLabel(label));
		return this;
	}
	
	private TextView createTabLabel(String label) {
		TextView textView = new TextView(getContext());
		textView.setText(label);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(tabTextColor);
		textView.setTypeface(null, Typeface.BOLD);
		// getDimension already returns pixels, so the size is set in pixel units to avoid scaling
		// it twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(tabTextSize));
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return textView;
	}
}
