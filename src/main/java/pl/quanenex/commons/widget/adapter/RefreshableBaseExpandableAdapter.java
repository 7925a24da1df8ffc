/*
 * Base adapter for an expandable list in which each group shows exactly one child row. Group and
 * child rows come from view holders that subclasses create. A new row is inflated from the
 * holder's layout, injected with ButterKnife, set up and kept in the view's tag, while a recycled
 * row gets its holder back from the tag before binding. The groups list is held by reference, and
 * each mutator calls notifyDataSetChanged so the list view redraws.
 */
package pl.quanenex.commons.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.widget.holder.BaseViewHolder;

/**
 * G and C are the group and child value types; GH and CH are the holder types made by
 * getGroupViewHolder and getChildViewHolder.
 */
public abstract class RefreshableBaseExpandableAdapter<G, C, GH extends BaseViewHolder, CH extends BaseViewHolder>
        extends BaseExpandableListAdapter {

    private static final int AMOUNT_CHILDREN = 1;

    protected boolean isEditMode;
    protected LayoutInflater inflater;
    protected Context context;
    protected List<G> groups;

    public RefreshableBaseExpandableAdapter(Context context, List<G> groups) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
    }

    public RefreshableBaseExpandableAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GH holder;
        if (convertView == null) {
            holder = getGroupViewHolder(groupPosition);

            convertView = inflater.inflate(holder.itemLayoutId(), parent, false);
            ButterKnife.inject(holder, convertView);
            holder.setupItemView(convertView);

            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder stored in its tag when it was first inflated.
            holder = (GH) convertView.getTag();
        }

        bindGroupViewHolder(groupPosition, holder);
        return convertView;
    }

    protected void bindGroupViewHolder(int position, GH holder) {
        var group = getGroup(position);
        holder.bindValues(group);
    }

    protected abstract GH getGroupViewHolder(int groupPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CH holder;
        if (convertView == null) {
            holder = getChildViewHolder(groupPosition, childPosition);

            convertView = inflater.inflate(holder.itemLayoutId(), parent, false);
            ButterKnife.inject(holder, convertView);
            holder.setupItemView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CH) convertView.getTag();
        }

        bindChildViewHolder(groupPosition, childPosition, holder);
        return convertView;
    }

    /**
     * Takes the base holder type, so any subclass holder fits; the bound value is read from
     * getChild.
     */
    protected void bindChildViewHolder(int groupPosition, int childPosition, BaseViewHolder holder) {
        var child = getChild(groupPosition, childPosition);
        holder.bindValues(child);
    }

    protected abstract CH getChildViewHolder(int groupPosition, int childPosition);

    /**
     * Only a flag is stored here; notifying makes binding run again for the visible rows, where
     * isEditMode can be read.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports one child, whatever its contents.
        return AMOUNT_CHILDREN;
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // As written this yields null, so bindChildViewHolder hands null to bindValues unless a
        // subclass overrides getChild.
        return null;
    }

    public void addGroup(G newItem) {
        groups.add(newItem);
        notifyDataSetChanged();
    }

    public void removeGroup(G item) {
        groups.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list itself rather than copying it, so later addGroup, removeGroup and
     * clearGroups change the caller's list.
     */
    public void refreshGroups(List<G> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void clearGroups() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
