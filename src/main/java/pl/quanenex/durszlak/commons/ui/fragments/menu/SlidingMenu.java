/*
 * Builds the ordered list of drawer entries. The nested Builder appends headers, plain items and
 * section-closing items, numbering each by its place in the list, and build wraps that list in a
 * SlidingMenu. Overloads that take a title resource id first resolve it to a string through the
 * builder's Context.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public class SlidingMenu {

    private List<SlidingMenuItem> menuItems;

    public SlidingMenu(List<SlidingMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public List<SlidingMenuItem> getMenuItems() {
        return menuItems;
    }

    public static class Builder {
        private Context context;
        private List<SlidingMenuItem> menuItems;

        public Builder(Context context) {
            this.context = context;
            menuItems = new ArrayList<>();
        }

        public Builder addSectionLastItem(FragmentRegistry fragmentRegistry, int titleResId, int iconResId) {
            addSectionLastItem(fragmentRegistry, context.getString(titleResId), iconResId);
            return this;
        }

        public Builder addSectionLastItem(FragmentRegistry fragmentRegistry, String title, int iconResId) {
            // Positions are one-based and shared by all kinds: on an empty builder size() is 0, so
            // the first entry gets 1 and the next gets 2.
            int position = menuItems.size() + 1;
            menuItems.add(new SlidingMenuLastItemClickable(position, fragmentRegistry, title, iconResId));
            return this;
        }

        public Builder addItem(FragmentRegistry fragmentRegistry, int titleResId, int iconResId) {
            addItem(fragmentRegistry, context.getString(titleResId), iconResId);
            return this;
        }

        public Builder addItem(FragmentRegistry fragmentRegistry, String title, int iconResId) {
            int position = menuItems.size() + 1;
            menuItems.add(new SlidingMenuItemClickable(position, fragmentRegistry, title, iconResId));
            return this;
        }

        /**
         * Headers carry no FragmentRegistry, so their fragmentRegister stays null.
         */
        public Builder addHeader(int titleResId, int iconResId) {
            int position = menuItems.size() + 1;
            menuItems.add(new SlidingMenuHeader(position, context.getString(titleResId), iconResId));
            return this;
        }

        public Builder addHeader(String title, int iconResId) {
            int position = menuItems.size() + 1;
            menuItems.add(new SlidingMenuHeader(position, title, iconResId));
            return this;
        }


        /**
         * The builder's own list is handed over without a copy, so entries added through this
         * builder after build() also appear in the built menu.
         */
        public SlidingMenu build() {
            return new SlidingMenu(menuItems);
        }

    }
}
