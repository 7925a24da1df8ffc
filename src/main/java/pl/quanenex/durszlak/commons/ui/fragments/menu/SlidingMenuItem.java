/*
 * Common state of a drawer entry: position, icon, title and an optional FragmentRegistry. Each
 * subclass supplies the entry's kind through getType.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public abstract class SlidingMenuItem {

    protected int position;

    protected int iconResId;
    protected String title;
    protected FragmentRegistry fragmentRegister;

    public int getPosition() {
        return position;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public FragmentRegistry getFragmentRegister() {
        return fragmentRegister;
    }

    public abstract SlidingMenuItemType getType();

    /**
     * Two entries are equal when they are the same subclass with the same position and the
     * identical registry reference; title and icon are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlidingMenuItem that = (SlidingMenuItem) o;

        if (position != that.position) return false;
        if (fragmentRegister != that.fragmentRegister) return false;

        return true;
    }

    /**
     * Combines the same two fields as equals, counting a null registry as 0; a header at position
     * 3 hashes to 3.
     */
    @Override
    public int hashCode() {
        int result = fragmentRegister != null ? fragmentRegister.hashCode() : 0;
        result = 31 * result + position;
        return result;
    }
}
