/*
 * Loads a category's recipes for a fragment. refresh starts a first-page task and loadMore starts
 * a next-page task after a given recipe; the manager registers itself as each task's listener and
 * forwards every callback to the listener from the constructor. While a refresh runs, loadMore
 * only records its offset, and a successful refresh then replays loadMore with it. A failed
 * refresh drops the pending offset.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.sections.recipe.async.MoreRecipesTaskDownloader;
import pl.quanenex.durszlak.sections.recipe.async.RecipesTaskDownloader;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RecipeDownloadManager implements OnRecipesDownloadListener {

    /**
     * Non-null only while a refresh task runs, so it doubles as the busy flag that blocks new
     * refreshes and defers loadMore.
     */
    private RecipesTaskDownloader recipesTaskDownloader;
    private OnRecipesDownloadListener downloadListener;
    private BaseFragment fragment;
    private RecipeCategory category;
    /**
     * Recipe after which the next page starts; kept while a refresh runs so the request can be
     * replayed, cleared when a page arrives or a refresh fails.
     */
    private Recipe recipeOffset;

    public RecipeDownloadManager(BaseFragment fragment, RecipeCategory category, OnRecipesDownloadListener downloadListener) {
        this.fragment = fragment;
        this.category = category;
        this.downloadListener = downloadListener;
    }

    /**
     * The offset is stored before the check so a request made during a refresh survives. For
     * example, refresh starts, loadMore(r) stores r and starts nothing, then the refresh success
     * calls loadMore(r), which now starts the task. A null offset starts nothing.
     */
    public void loadMore(Recipe recipeOffset) {
        this.recipeOffset = recipeOffset;
        if (recipesTaskDownloader == null && recipeOffset != null) {
            MoreRecipesTaskDownloader moreRecipesTaskDownloader = new MoreRecipesTaskDownloader(fragment, category, recipeOffset);
            moreRecipesTaskDownloader.setDownloadListener(this);
            moreRecipesTaskDownloader.executeXplat();
        }
    }

    /**
     * Ignored while an earlier refresh is still running, so repeated pull gestures start only one
     * task; the layout is handed to the task.
     */
    public void refresh(PullToRefreshLayout pullToRefreshLayout) {
        if (recipesTaskDownloader == null) {
            recipesTaskDownloader = new RecipesTaskDownloader(fragment, category, pullToRefreshLayout);
            recipesTaskDownloader.setDownloadListener(this);
            recipesTaskDownloader.executeXplat();
        }
    }

    @Override
    public void onLoadLocalRecipes(List<Recipe> recipes) {
        downloadListener.onLoadLocalRecipes(recipes);
    }

    @Override
    public void onRecipesDownloadSuccess(List<Recipe> recipes) {
        downloadListener.onRecipesDownloadSuccess(recipes);

        // Must be cleared before replaying loadMore, which starts nothing while this field is set.
        recipesTaskDownloader = null;
        if (recipeOffset != null) {
            loadMore(recipeOffset);
        }
    }

    @Override
    public void onRecipesDownloadFailed(ApiError error) {
        downloadListener.onRecipesDownloadFailed(error);

        recipesTaskDownloader = null;
        // Discards any deferred page request, so a failed refresh is not followed by a next-page
        // load.
        recipeOffset = null;
    }

    @Override
    public void onMoreRecipesDownloadSuccess(List<Recipe> recipes) {
        downloadListener.onMoreRecipesDownloadSuccess(recipes);

        // Clearing the offset keeps a later refresh success from requesting this page again.
        recipeOffset = null;
        recipesTaskDownloader = null;
    }
}
