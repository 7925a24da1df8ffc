/*
 * Binds the two views of a menu row into MenuFragmentItemViewHolder by id. inject looks each view
 * up as required and casts it, and reset sets both fields back to null.
 */
package pl.quanenex.durszlak.commons.adapter.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pl.quanenex.commons.widget.textview.FontableTextView;

public class MenuFragmentItemViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView throw with the quoted field name, and a view of the wrong
   * class fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, MenuFragmentItemViewHolder target, Object source) {
    View mMenuIconImageViewView = finder.findRequiredView(source, pl.quanenex.durszlak.R.id.menu_icon_image_view, "field 'mMenuIconImageView'");
    target.mMenuIconImageView = (ImageView)mMenuIconImageViewView;

    View view1 = finder.findRequiredView(source, pl.quanenex.durszlak.R.id.menu_title_text_view, "field 'mMenuTitleTextView'");
    target.mMenuTitleTextView = (FontableTextView)view1;
  }

  public static void reset(MenuFragmentItemViewHolder target) {
    target.mMenuIconImageView = null;
    target.mMenuTitleTextView = null;
  }
}
