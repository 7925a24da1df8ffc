/*
 * Looks up the six views a RecipeInCookBookViewHolder needs in a source through ButterKnife's
 * Finder and stores them in the holder's package-visible fields; reset clears them again.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class RecipeInCookBookViewHolder$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, so a missing required id fails with
   * a message pointing at that field; each found view is then cast to the field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final RecipeInCookBookViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recipe_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_watch_counter, "field 'tvWatchCounter'");
    target.tvWatchCounter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_blog_name, "field 'tvSourceName'");
    target.tvSourceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.recipe_image, "field 'ivRecipe'");
    target.ivRecipe = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_add_recipe_to_cook_book, "field 'btnAddToCookBook'");
    target.btnAddToCookBook = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_book_count_info, "field 'tvBookCountInfo'");
    target.tvBookCountInfo = (TextView) view;
  }

  /**
   * Nulls every injected field so the holder stops referencing the views it was given.
   */
  public static void reset(RecipeInCookBookViewHolder target) {
    target.tvTitle = null;
    target.tvWatchCounter = null;
    target.tvSourceName = null;
    target.ivRecipe = null;
    target.btnAddToCookBook = null;
    target.tvBookCountInfo = null;
  }
}
