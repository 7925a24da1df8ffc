/*
 * Text view that reads extra XML attributes for a custom font, strike-through text and square
 * sizing. Each constructor gets the four attributes in attrsArray and passes them to init, which
 * applies them after the base TextView is set up. The font is looked up by name through
 * TypeFaceProvider and set with the resolved style. When square sizing is on, onMeasure measures
 * the height with the width's rule.
 */
package pl.quanenex.commons.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.quanenex.commons.R;
import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.commons.widget.TypeFaceProvider;

public class FontableTextView extends TextView {

	private boolean isRectSize = false;
	/**
	 * The index of each attribute here is the index init reads it back with, so both must change
	 * together.
	 */
	private int[] attrsArray = new int[] { R.attr.font, android.R.attr.textStyle, R.attr.strike, R.attr.isRectSize };
	
	public FontableTextView(Context context) {
		super(context);
		TypedArray typedArray = context.obtainStyledAttributes(null, attrsArray);
		init(context, typedArray);
	}
	
	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
		init(context, typedArray);
	}

	public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
		init(context, typedArray);
	}
		
	/**
	 * Initialize custom attributes
	 * 
	 * @param context
	 * @param typedArray
	 */
	private void init(Context context, TypedArray typedArray) {
		String fontFileName = typedArray.getString(0);
		int textStyle = typedArray.getInt(1, Typeface.NORMAL);
		// A typeface the base TextView has already set wins over the textStyle attribute, so its
		// bold or italic style is kept when the custom font is applied.
		if (getTypeface() != null) {
			textStyle = getTypeface().getStyle();
		}
		boolean printStrike = typedArray.getBoolean(2, false);
		setStrike(printStrike);
		isRectSize = typedArray.getBoolean(3, false);
		// Recycled before the font is loaded because the needed values are already copied into
		// locals.
		typedArray.recycle();
		// With no font attribute, or a blank one, the view keeps its default typeface.
		if (StringUtils.isNotBlank(fontFileName)) {
			setTypeFaceForTextView(context, textStyle, fontFileName);
		}
	}

	/**
	 * Flips only the strike-through bit, leaving the other paint flags as they are.
	 */
	public void setStrike(boolean withStrike) {
		if (withStrike) {
			setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the view square when the width is exact;
		// for example an exact 100px width also fixes the height at 100px.
		if (isRectSize) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Sets Type face for text view
	 * 
	 * @param context
	 * @param textStyle
	 * @param fontName
	 */
	private void setTypeFaceForTextView(Context context, int textStyle, String fontName) {
		Typeface typeFace = TypeFaceProvider.getTypeFace(context, fontName);
		setTypeface(typeFace, textStyle);
	}

}
