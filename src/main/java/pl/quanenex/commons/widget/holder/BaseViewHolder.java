/*
 * Base for holders that bind one item of type T into a view whose layout id the subclass supplies;
 * the stored Context backs the helpers for formatting, plural, dimension, color and drawable
 * lookups.
 */
package pl.quanenex.commons.widget.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BaseViewHolder<T> {

    protected Context context;

    public BaseViewHolder(Context context) {
        this.context = context;
    }

    public abstract void bindValues(T item);

    public abstract int itemLayoutId();

    public void setupItemView(View convertView) {
    }

    protected String getString(String format, Object... params) {
        return String.format(format, params);
    }

    protected String getString(int resId, Object... params) {
        return context.getString(resId, params);
    }

    /**
     * The quantity is passed both to choose the plural form and as its format argument, so for
     * quantity 3 a pattern such as "%d items" yields "3 items".
     */
    protected String getQuanityString(int stringId, int quantity) {
        return context.getResources().getQuantityString(stringId, quantity, quantity);
    }

    protected int getDimensionPixel(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    protected int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    protected Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

}
