package pl.quanenex.commons.widget.adapter;

import android.content.Context;

import pl.quanenex.commons.widget.holder.BaseViewHolder;

/**
 * List adapter whose row ids follow the items, not their positions, so a row keeps its id when
 * items are moved.
 */
public abstract class StableBaseAdapter<T, H extends BaseViewHolder> extends RefreshableBaseListAdapter<T, H> {

    public StableBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
