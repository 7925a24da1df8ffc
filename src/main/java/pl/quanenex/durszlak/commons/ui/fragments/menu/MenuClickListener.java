/*
 * Callback that receives the list position and the item of a tapped menu row.
 */
package pl.quanenex.durszlak.commons.ui.fragments.menu;

public interface MenuClickListener {

    void onClickMenuItemFragment(int position, SlidingMenuItem item);

}
