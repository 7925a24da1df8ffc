/*
 * Binds the four TextView fields of BlogInfoViewHolder to views found by id in a source object.
 * inject calls findRequiredView for each id, which fails with the quoted field description when a
 * view is missing, then casts the result to TextView. reset sets the same fields back to null so
 * the holder stops referencing those views.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class BlogInfoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BlogInfoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_blog_name, "field 'tvBlogName'");
    target.tvBlogName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count_recipes, "field 'tvCountRecipes'");
    target.tvCountRecipes = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count_subscriptions, "field 'tvCountSubscriptions'");
    target.tvCountSubscriptions = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count_visits_label, "field 'tvCountVisitsLabel'");
    target.tvCountVisitsLabel = (TextView) view;
  }

  public static void reset(BlogInfoViewHolder target) {
    target.tvBlogName = null;
    target.tvCountRecipes = null;
    target.tvCountSubscriptions = null;
    target.tvCountVisitsLabel = null;
  }
}
