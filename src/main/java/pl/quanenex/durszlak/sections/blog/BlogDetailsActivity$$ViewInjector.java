/*
 * Looks up the three views that BlogDetailsActivity marks with @InjectView and stores them in its
 * fields by resource id, and clears those fields again. The activity calls inject after setting
 * its content view, and reset drops the references.
 */
package pl.quanenex.durszlak.sections.blog;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.durszlak.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class BlogDetailsActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails at once;
   * the quoted field name is only used in that error text.
   */
  public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.sections.blog.BlogDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recipes_list_view, "field 'lvRecipes'");
    target.lvRecipes = (ListView) view;
    view = finder.findRequiredView(source, R.id.pb_horizontal, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
  }

  /**
   * Sets the same three fields back to null, so reset must not be followed by use of those views
   * without a new inject.
   */
  public static void reset(pl.quanenex.durszlak.sections.blog.BlogDetailsActivity target) {
    target.pullToRefreshLayout = null;
    target.lvRecipes = null;
    target.progressBar = null;
  }
}
