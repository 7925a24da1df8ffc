/*
 * Looks up the no-data label and the blog list that BlogEditorActivity marks with @InjectView and
 * stores them in its fields, and clears them again.
 */
package pl.quanenex.durszlak.sections.blog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import pl.quanenex.durszlak.R;

public class BlogEditorActivity$$ViewInjector {
  /**
   * findRequiredView fails at once when an id is absent from the layout; the quoted field name
   * appears only in that error.
   */
  public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.sections.blog.BlogEditorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.blogs_list_view, "field 'lvBlogs'");
    target.lvBlogs = (DynamicListView) view;
  }

  /**
   * Nulls both fields, dropping the activity's hold on these views.
   */
  public static void reset(pl.quanenex.durszlak.sections.blog.BlogEditorActivity target) {
    target.tvNoData = null;
    target.lvBlogs = null;
  }
}
