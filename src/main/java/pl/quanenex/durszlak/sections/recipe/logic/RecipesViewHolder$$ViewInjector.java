/*
 * Binds the six view fields of a RecipesViewHolder to views found by id in a source, and clears
 * them again. inject looks up each view with findRequiredView, passing a field description used
 * when the view is absent, then casts it to the field's type. reset nulls all six fields, so the
 * holder needs injecting again before its views are used.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class RecipesViewHolder$$ViewInjector {
  /**
   * A view whose actual type differs from the field's type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.sections.recipe.logic.RecipesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recipe_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_watch_counter, "field 'tvWatchCounter'");
    target.tvWatchCounter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_blog_name, "field 'tvBlogName'");
    target.tvBlogName = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipe_image, "field 'ivRecipe'");
    target.ivRecipe = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_add_recipe_to_cook_book, "field 'btnAddToCookBook'");
    target.btnAddToCookBook = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_book_count_info, "field 'tvBookCountInfo'");
    target.tvBookCountInfo = (TextView) view;
  }

  /**
   * After this, any holder method touching these views would dereference null.
   */
  public static void reset(pl.quanenex.durszlak.sections.recipe.logic.RecipesViewHolder target) {
    target.tvTitle = null;
    target.tvWatchCounter = null;
    target.tvBlogName = null;
    target.ivRecipe = null;
    target.btnAddToCookBook = null;
    target.tvBookCountInfo = null;
  }
}
