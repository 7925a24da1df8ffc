/*
 * Binds the views of an AbsRecipesTabFragment by resource id and clears them again. inject looks
 * up each of the seven fields in the source and casts it to the field's type. reset nulls the same
 * seven fields so the views can be released.
 */
package pl.quanenex.durszlak.sections.recipe;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.widget.EditBarView;
import pl.quanenex.durszlak.widget.loadmore.LoadMoreListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class AbsRecipesTabFragment$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from the source, and the quoted field
     * description goes into the error. A view of the wrong class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.sections.recipe.AbsRecipesTabFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_layout, "field 'pullToRefreshLayout'");
        target.pullToRefreshLayout = (PullToRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.recipes_list_view, "field 'lvRecipes'");
        target.lvRecipes = (LoadMoreListView) view;
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
        target.tvNoData = (TextView) view;
        view = finder.findRequiredView(source, R.id.follow_icon, "field 'followIcon'");
        target.followIcon = view;
        target.tvHowToSubscribe = (TextView) finder.findRequiredView(source, R.id.tv_how_to_subscribe, "field 'tvHowToSubscribe'");
        view = finder.findRequiredView(source, R.id.no_logged_layout, "field 'noLoggedView'");
        target.noLoggedView = view;
        target.editBlogsBar = (EditBarView) finder.findRequiredView(source, R.id.edit_bar_view, "field 'editBlogsBar'");
    }
    /**
     * Must cover the same fields that inject sets, or a field would keep holding a destroyed view.
     */
    public static void reset(pl.quanenex.durszlak.sections.recipe.AbsRecipesTabFragment target) {
        target.pullToRefreshLayout = null;
        target.lvRecipes = null;
        target.tvNoData = null;
        target.followIcon = null;
        target.tvHowToSubscribe = null;
        target.noLoggedView = null;
        target.editBlogsBar = null;
    }
}
