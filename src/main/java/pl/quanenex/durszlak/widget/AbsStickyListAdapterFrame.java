/*
 * Base for list adapters whose headers are drawn by a sticky-headers list view. Unlike the
 * pinned-section adapter, it inserts no header rows, so list positions are raw item indexes.
 * Header views are built from subclass-supplied holders and reused through the view tag.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.commons.widget.holder.BaseViewHolder;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class AbsStickyListAdapterFrame<T, H extends BaseViewHolder<T>, SH extends BaseViewHolder<T>> extends RefreshableBaseListAdapter<T, H> implements StickyListHeadersAdapter {

    private static final Logger log = new Logger(AbsStickyListAdapterFrame.class);

    public AbsStickyListAdapterFrame(Context context, List<T> items) {
        super(context, items);
    }

    public AbsStickyListAdapterFrame(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SH holder;
        if (convertView == null) {
            holder = getHeaderViewHolder(position);
            convertView = inflater.inflate(holder.itemLayoutId(), parent,false);
            holder.setupItemView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SH) convertView.getTag();
        }
        bindHeaderViewHolder(position, holder);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private void bindHeaderViewHolder(int position, SH holder) {
        // The header shows data of the item at this position.
        holder.bindValues(getItem(position));
    }

    public abstract SH getHeaderViewHolder(int position);
}
