/*
 * Backs the drawer list with SlidingMenuItem rows. Each row is drawn by a
 * MenuFragmentItemViewHolder. Rows are split into view types by the item's kind, and taps go to
 * the MenuClickListener unless the row is a header.
 */
package pl.quanenex.durszlak.commons.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.durszlak.commons.adapter.holders.MenuFragmentItemViewHolder;
import pl.quanenex.durszlak.commons.ui.fragments.menu.MenuClickListener;
import pl.quanenex.durszlak.commons.ui.fragments.menu.SlidingMenuItem;
import pl.quanenex.durszlak.commons.ui.fragments.menu.SlidingMenuItemType;

public class DrawerMenuAdapter extends RefreshableBaseListAdapter<SlidingMenuItem, MenuFragmentItemViewHolder>
        implements AdapterView.OnItemClickListener {

    private MenuClickListener menuClickListener;

    public DrawerMenuAdapter(Context context, List<SlidingMenuItem> items, MenuClickListener menuClickListener) {
        super(context, items);
        this.menuClickListener = menuClickListener;
    }

    @Override
    protected MenuFragmentItemViewHolder getViewHolder(int position) {
        return new MenuFragmentItemViewHolder(context);
    }

    /**
     * The view type is the enum ordinal (HEADER 0, ITEM 1, ITEM_LAST 2), so a recycled row is
     * reused only for an item of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        SlidingMenuItem slidingMenuItem = getItem(position);
        return slidingMenuItem.getType().ordinal();
    }

    private SlidingMenuItemType getItemTypeBy(int ordinal) {
        return SlidingMenuItemType.values()[ordinal];
    }

    /**
     * Must equal the number of enum constants so that every ordinal returned by getItemViewType
     * stays below this count.
     */
    @Override
    public int getViewTypeCount() {
        return SlidingMenuItemType.values().length;
    }

    /**
     * Header taps are dropped. The listener gets the zero-based list position, not the item's own
     * one-based position field: the first row arrives as 0 while its getPosition() is 1.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SlidingMenuItem clickedItem = getItem(position);
        boolean isHeader = SlidingMenuItemType.HEADER.equals(clickedItem.getType());
        if (!isHeader) {
            menuClickListener.onClickMenuItemFragment(position, clickedItem);
        }
    }
}
