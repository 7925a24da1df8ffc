/*
 * Non-tappable drawer entry: its type is always HEADER and it has no registry, so the adapter
 * ignores taps on it.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

public class SlidingMenuHeader extends SlidingMenuItem {

    private SlidingMenuItemType itemType;

    public SlidingMenuHeader(int position, String title, int iconResId) {
        this.position = position;
        this.title = title;
        this.iconResId = iconResId;
    }

    @Override
    public SlidingMenuItemType getType() {
        return SlidingMenuItemType.HEADER;
    }
}
