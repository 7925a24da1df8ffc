/*
 * Adds an edit-mode flag to binding: the one-argument bindValues delegates with editMode false, so
 * subclasses implement only the flagged form.
 */
package pl.quanenex.commons.widget.holder;

import android.content.Context;

public abstract class BaseEditModeViewHolder<T> extends BaseViewHolder<T> {

    public BaseEditModeViewHolder(Context context) {
        super(context);
    }

    @Override
    public void bindValues(T item) {
        bindValues(item, false);
    }

    public abstract void bindValues(T item, boolean editMode);

}
