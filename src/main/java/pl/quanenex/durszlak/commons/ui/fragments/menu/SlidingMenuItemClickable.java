/*
 * Ordinary tappable drawer entry of type ITEM. It keeps the registry it was built with along with
 * its position, title and icon.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public class SlidingMenuItemClickable extends SlidingMenuItem {

    public SlidingMenuItemClickable(int position, FragmentRegistry fragmentRegister, String title, int iconResId) {
        this.fragmentRegister = fragmentRegister;
        this.position = position;
        this.title = title;
        this.iconResId = iconResId;
    }

    @Override
    public SlidingMenuItemType getType() {
        return SlidingMenuItemType.ITEM;
    }
}
