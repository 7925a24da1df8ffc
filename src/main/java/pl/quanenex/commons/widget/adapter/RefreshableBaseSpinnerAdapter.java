/*
 * Spinner adapter built on the list adapter that uses one holder type for the closed spinner's
 * selected view and another for its drop-down rows. Both getView and getDropDownView follow the
 * same inflate, inject, set up and tag pattern, then bind the item at the given position through
 * bindValues.
 */
package pl.quanenex.commons.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.widget.holder.BaseViewHolder;

/**
 * SH is the holder for the selected view and LH the holder for drop-down rows; SH also fills the
 * list adapter's H slot.
 */
public abstract class RefreshableBaseSpinnerAdapter<T, SH extends BaseViewHolder, LH extends BaseViewHolder>
        extends RefreshableBaseListAdapter<T, SH> implements SpinnerAdapter {

    public RefreshableBaseSpinnerAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public RefreshableBaseSpinnerAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /**
     * Never reached from this class, because getView below is overridden to use
     * getHeaderViewHolder instead.
     */
    @Override
    protected SH getViewHolder(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SH holder;
        if (convertView == null) {
            holder = getHeaderViewHolder(position);

            convertView = inflater.inflate(holder.itemLayoutId(), parent, false);
            ButterKnife.inject(holder, convertView);
            holder.setupItemView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (SH) convertView.getTag();
        }

        // Binding goes through bindHeaderViewHolder, so overriding the inherited bindViewHolder
        // does not affect this view.
        bindHeaderViewHolder(position, holder);
        return convertView;
    }

    protected void bindHeaderViewHolder(int position, SH holder) {
        var item = getItem(position);
        holder.bindValues(item);
    }

    protected abstract SH getHeaderViewHolder(int position);

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the LH holder from getListItemViewHolder, so drop-down rows can have their own
        // layout.
        LH holder;
        if (convertView == null) {
            holder = getListItemViewHolder(position);

            convertView = inflater.inflate(holder.itemLayoutId(), parent, false);
            ButterKnife.inject(holder, convertView);
            holder.setupItemView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (LH) convertView.getTag();
        }

        bindListItemViewHolder(position, holder);
        return convertView;
    }

    protected void bindListItemViewHolder(int position, LH holder) {
        var item = getItem(position);
        holder.bindValues(item);
    }

    protected abstract LH getListItemViewHolder(int position);
}
