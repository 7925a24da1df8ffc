/*
 * Base for tabs that list recipes; subclasses supply the category, the empty-list text and whether
 * headers show. onAttach creates the adapter and registerViews builds the download manager and
 * wires the list and pull-to-refresh. Each onResume then reloads unless a recipe was just opened.
 * The manager reports back through the download callbacks, which fill or extend the adapter and
 * switch the empty-list label. The static currentList is shared by all tabs as the analytics and
 * cook-book label.
 */
package pl.quanenex.durszlak.sections.recipe;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.MainActivity;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.recipe.logic.OnAddOrRemoveToCookBookRefreshListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesActionsListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.logic.RecipeDownloadManager;
import pl.quanenex.durszlak.sections.recipe.logic.RecipesStickyListAdapter;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.widget.EditBarView;
import pl.quanenex.durszlak.widget.loadmore.LoadMoreListView;
import pl.quanenex.durszlak.widget.loadmore.OnLoadMoreListener;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class AbsRecipesTabFragment extends BaseFragment implements OnLoadMoreListener, OnRecipesDownloadListener,
        OnRefreshListener, OnRecipesActionsListener, OnAddOrRemoveToCookBookRefreshListener {

    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout pullToRefreshLayout;
    @InjectView(R.id.recipes_list_view)
    LoadMoreListView lvRecipes;
    @InjectView(R.id.tv_no_data)
    TextView tvNoData;
    @InjectView(R.id.follow_icon)
    View followIcon;
    @InjectView(R.id.tv_how_to_subscribe)
    TextView tvHowToSubscribe;
    @InjectView(R.id.no_logged_layout)
    View noLoggedView;
    @InjectView(R.id.edit_bar_view)
    EditBarView editBlogsBar;

    /**
     * Created in registerViews, so refresh and load-more must not run before the views are set up.
     */
    protected RecipeDownloadManager downloadManager;
    /**
     * Cleared by onClickRecipe so that returning from the recipe details skips one reload.
     * onResume sets it back to true afterwards.
     */
    protected boolean needToRefresh = true;
    protected boolean isFirstLoading;
    protected RecipesStickyListAdapter recipesAdapter;

    /**
     * One static value for every tab, set by a subclass in onStart. It holds the label of the tab
     * that started most recently.
     */
    public static String currentList = "";

    @Override
    protected int layoutId() {
        return R.layout.fragment_abstract_recipes;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here, before any view exists, so that setupListView can attach it in
        // registerViews.
        recipesAdapter = new RecipesStickyListAdapter(activity, showHeaders(), this);
        isFirstLoading = true;
    }

    @Override
    protected void registerViews(View content) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).changeDropsVisibility(true);
        }
        downloadManager = new RecipeDownloadManager(this, getRecipeCategory(), this);
        // The host must be MainActivity; any other activity fails this cast.
        SmoothProgressBar horizontalProgress = ((MainActivity) getActivity()).getProgressBar();
        // The list is set up first because setupPullToRefresh reads the list's id.
        setupListView();
        setupPullToRefresh(lvRecipes, horizontalProgress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume unless a recipe was just opened.
        if (needToRefresh) {
            onRefreshStarted();
            ((MainActivity) getActivity()).actualizeSubscribendCounter();
        }
        needToRefresh = true;
    }

    private void setupListView() {
        lvRecipes.setLoadMoreListener(this);
        lvRecipes.setAdapter(recipesAdapter);
        lvRecipes.setOnItemClickListener(recipesAdapter);
    }

    private void setupPullToRefresh(ListView lvRecipes, SmoothProgressBar horizontalProgress) {
        // Only the recipe list takes the pull gesture. The activity's horizontal bar shows
        // progress, and a pull calls onRefreshStarted.
        ActionBarPullToRefresh.from(getActivity())
                .theseChildrenArePullable(lvRecipes.getId())
                .listener(this)
                .progressBar(horizontalProgress)
                .setup(pullToRefreshLayout);
    }

    protected void visibilityEditBar(boolean show) {
        editBlogsBar.visible(show);
    }


    /**
     * Does nothing while the adapter is empty. Otherwise it hides the bar, then shows it, so the
     * bar is shown again even when already visible.
     */
    protected void forceVisibleEditBar() {
        if (!recipesAdapter.isEmpty()) {
            editBlogsBar.hide();
            editBlogsBar.show(true);
        }
    }

    protected void visibilityNoLoggedContent(boolean show) {
        // The not-logged-in view and the list are never visible together.
        noLoggedView.setVisibility(show ? View.VISIBLE : View.GONE);
        lvRecipes.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    protected void visibilityNoDataLbl(boolean show) {
        // The subscribe hint and follow icon appear only on the SUBSCRIBED tab when it is empty. A
        // HOT tab with no recipes shows only tvNoData.
        boolean isSubscribeTab = RecipeCategory.SUBSCRIBED.equals(getRecipeCategory());
        tvHowToSubscribe.setVisibility(isSubscribeTab && show ? View.VISIBLE : View.GONE);
        followIcon.setVisibility(isSubscribeTab && show ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        lvRecipes.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    protected abstract RecipeCategory getRecipeCategory();

    protected abstract int getNoDataTextResId();

    protected abstract boolean showHeaders();

    @Override
    public void onRefreshStarted() {
        downloadManager.refresh(pullToRefreshLayout);
    }

    @Override
    public void onLoadMore() {
        // The last loaded recipe marks where the next page starts; it is null when the adapter is
        // empty.
        Recipe recipe = CollectionUtils.getLast(recipesAdapter.getItems(), null);
        this.downloadManager.loadMore(recipe);
    }

    @Override
    public void onMoreRecipesDownloadSuccess(List<Recipe> recipes) {
        // A page shorter than RecipeDao.QUERY_LIMIT, including an empty one, ends load-more. A
        // full page keeps it on.
        boolean lessThanLimit = recipes.size() < RecipeDao.QUERY_LIMIT;
        recipesAdapter.addAll(recipes);
        lvRecipes.setHasMoreItems(!lessThanLimit);
        ((MainActivity) context).actualizeSubscribendCounter();

    }

    private void populateList(List<Recipe> recipes) {
        // Replaces the adapter contents instead of appending to them. The empty-list label is then
        // shown exactly when the new list is empty.
        recipesAdapter.refreshData(recipes);
        visibilityNoDataLbl(CollectionUtils.isEmpty(recipes));
    }

    @Override
    public void onClickRecipe(Recipe recipe) {
        startActivity(RecipeDetailsActivity.startIntent(context, recipe));
        DurszlakTracker.sendEventToGoogleAnalitics("recipe", "visited", currentList, recipe.getId());
        // Set after starting the details screen so the onResume that follows the return does no
        // reload.
        needToRefresh = false;
    }

    @Override
    public void onAddRecipeToCookBook(Recipe recipe) {
        ((DurszlakSlidingMenuActivity) context).addRecipeToCookBook(recipe, this, currentList);
    }

    @Override
    public void onLoadLocalRecipes(List<Recipe> recipes) {
        // Swaps in a new adapter and binds it again as the click listener. This fragment's own
        // recipesAdapter field also changes, so onLoadMore reads from the new one.
        recipesAdapter = new RecipesStickyListAdapter(context, showHeaders(), this);
        lvRecipes.setAdapter(recipesAdapter);
        lvRecipes.setOnItemClickListener(recipesAdapter);
        populateList(recipes);
    }

    @Override
    public void onRecipesDownloadSuccess(List<Recipe> recipes) {
        // The subclass text is set before populateList decides whether the label is visible.
        tvNoData.setText(getNoDataTextResId());
        ((MainActivity) context).actualizeSubscribendCounter();
        populateList(recipes);
        // Only a page of exactly QUERY_LIMIT items shows the loading footer; a shorter page leaves
        // it hidden.
        if (recipes.size() == RecipeDao.QUERY_LIMIT) {
            lvRecipes.showLoadingFooter();
        }
    }

    @Override
    public void onRecipesDownloadFailed(ApiError error) {
        // Only clears the list's loading state; recipes already shown stay in place.
        lvRecipes.setLoading(false);
    }


    @Override
    public void onAddOrRemoveToCookBookRefreshListener() {
        // Skips the update when there is no adapter yet.
        if (recipesAdapter != null) {
            recipesAdapter.notifyDataSetChanged();
        }
    }
}
