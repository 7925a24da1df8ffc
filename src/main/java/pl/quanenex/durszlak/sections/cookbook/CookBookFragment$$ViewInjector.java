/*
 * Binds the six views of the cook book screen to CookBookFragment's fields and clears them again.
 * `inject` looks each id up through the finder, which requires the view to exist, and casts it to
 * the field's type. `reset` nulls the same six fields so the fragment stops holding those views.
 */
package pl.quanenex.durszlak.sections.cookbook;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.widget.loadmore.LoadMoreListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class CookBookFragment$$ViewInjector {
  /**
   * The quoted field name is used only in the error the finder raises when a required view is
   * missing. Casting fails if the layout declares another widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final CookBookFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.pb_horizontal, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.recipes_list_view, "field 'lvRecipes'");
    target.lvRecipes = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'tvBookName'");
    target.tvBookName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count_recipes, "field 'tvCount'");
    target.tvCount = (TextView) view;
  }

  /**
   * Must clear the same set of fields that `inject` assigns.
   */
  public static void reset(CookBookFragment target) {
    target.pullToRefreshLayout = null;
    target.progressBar = null;
    target.lvRecipes = null;
    target.tvBookName = null;
    target.tvNoData = null;
    target.tvCount = null;
  }
}
