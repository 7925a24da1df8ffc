/*
 * Lays out its children in a frame whose height follows its measured width by a ratio of aspectY
 * to aspectX, both read from XML attributes and defaulting to 1. onMeasure first measures normally
 * to learn the width, derives the height from it, then measures again with both sizes fixed
 * exactly.
 */
package pl.quanenex.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pl.quanenex.commons.R;

public class AspectView extends FrameLayout {

    private int aspectHeight = 1;

    private int aspectWidth = 1;

    public AspectView(Context context) {
        super(context);
    }

    public AspectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs, 0);
    }

    public AspectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributes(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int w = getMeasuredWidth();
        // Integer division truncates: width 300 with aspectX 4 and aspectY 3 gives 900 / 4 = 225,
        // and an aspectX of 0 throws ArithmeticException.
        int h = w * aspectHeight / aspectWidth;
        // Measuring again at the exact size fits the children to that height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    protected void getAttributes(Context context, AttributeSet attrs, int defStyle) {
        var a = context.obtainStyledAttributes(attrs, R.styleable.AspectView, defStyle, 0);
        // Both default to 1, giving a square.
        aspectHeight = a.getInt(R.styleable.AspectView_aspectY, 1);
        aspectWidth = a.getInt(R.styleable.AspectView_aspectX, 1);
        a.recycle();
    }
}
