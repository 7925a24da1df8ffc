/*
 * Row holder for drawer menu entries: it supplies the single_menu_fragment_item layout and fills
 * its icon and title from a SlidingMenuItem.
 */
package pl.quanenex.durszlak.commons.adapter.holders;

import android.content.Context;
import android.widget.ImageView;

import butterknife.InjectView;

import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.commons.widget.textview.FontableTextView;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.commons.ui.fragments.menu.SlidingMenuItem;

public class MenuFragmentItemViewHolder extends BaseViewHolder<SlidingMenuItem> {

    /**
     * These fields are package-private so the injector in this package can assign them, and their
     * ids must exist in the row layout.
     */
    @InjectView(R.id.menu_icon_image_view)
    ImageView mMenuIconImageView;
    @InjectView(R.id.menu_title_text_view)
    FontableTextView mMenuTitleTextView;

    public MenuFragmentItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_menu_fragment_item;
    }

    @Override
    public void bindValues(SlidingMenuItem item) {
        mMenuIconImageView.setImageResource(item.getIconResId());
        mMenuTitleTextView.setText(item.getTitle());
    }
}
