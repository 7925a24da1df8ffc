/*
 * Binds a RecipeDetailsActivity's views to its fields and wires its share button, and can later
 * unbind them. inject finds each required view by id in source through the finder and casts it to
 * the field's type. reset sets the same ten fields back to null so the views can be released.
 */
package pl.quanenex.durszlak.sections.recipe;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.widget.web.ObservableWebView;

public class RecipeDetailsActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The string names the field or method in that failure message, and the casts assume
   * the layout uses the matching widget classes.
   */
  public static void inject(ButterKnife.Finder finder, final RecipeDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blog_avatar_iv, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.blog_name_tv, "field 'tvBlogName'");
    target.tvBlogName = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipe_detail_header, "field 'header'");
    target.header = view;
    view = finder.findRequiredView(source, R.id.recipe_name_tv, "field 'tvRecipeName'");
    target.tvRecipeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.follow_blog_btn, "field 'btnFollow'");
    target.btnFollow = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.recipe_web_view, "field 'wvRecipe'");
    target.wvRecipe = (ObservableWebView) view;
    view = finder.findRequiredView(source, R.id.pb_horizontal, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.blog_link_iv, "field 'blogLinkIv'");
    target.blogLinkIv = view;
    view = finder.findRequiredView(source, R.id.tv_book_count_info, "field 'tvBookCountInfo'");
    target.tvBookCountInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_to_cook_book_btn, "field 'addToCookBookBtn'");
    target.addToCookBookBtn = (ImageButton) view;
    // The share view is not kept in a field. It only gets a click listener, which forwards every
    // click to onShareClick.
    view = finder.findRequiredView(source, R.id.share_fab, "method 'onShareClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
  }

  /**
   * The share view's click listener is left in place, because that view was never stored in a
   * field.
   */
  public static void reset(RecipeDetailsActivity target) {
    target.ivAvatar = null;
    target.tvBlogName = null;
    target.header = null;
    target.tvRecipeName = null;
    target.btnFollow = null;
    target.wvRecipe = null;
    target.progressBar = null;
    target.blogLinkIv = null;
    target.tvBookCountInfo = null;
    target.addToCookBookBtn = null;
  }
}
