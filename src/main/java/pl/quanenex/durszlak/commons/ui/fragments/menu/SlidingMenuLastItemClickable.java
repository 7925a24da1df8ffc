/*
 * Tappable entry of type ITEM_LAST. It is built like the ITEM variant but gets its own view type
 * in the adapter, and it marks the entry that closes a section.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public class SlidingMenuLastItemClickable extends SlidingMenuItem {

    public SlidingMenuLastItemClickable(int position, FragmentRegistry fragmentRegister, String title, int iconResId) {
        this.fragmentRegister = fragmentRegister;
        this.position = position;
        this.title = title;
        this.iconResId = iconResId;
    }

    @Override
    public SlidingMenuItemType getType() {
        return SlidingMenuItemType.ITEM_LAST;
    }
}
