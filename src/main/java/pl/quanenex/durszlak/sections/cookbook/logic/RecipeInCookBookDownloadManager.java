package pl.quanenex.durszlak.sections.cookbook.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.async.MoreRecipesForCookBookTaskDownloader;
import pl.quanenex.durszlak.sections.recipeincookbook.async.RecipesForCookBookTaskDownloader;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipesInCookBookDownloadListener;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Manages recipes for given cook book, implements basic
 * logic for loading recipes for cook books
 * (see {@link RecipesForCookBookTaskDownloader}) and delegates methods to
 * {@link RecipesInCookBookDownloadListener} class
 */
public class RecipeInCookBookDownloadManager implements RecipesInCookBookDownloadListener {

    private RecipesInCookBookDownloadListener downloadListener;
    private RecipesForCookBookTaskDownloader recipesTaskDownloader;
    private BaseFragment fragment;
    private CookBook cookBook;
    /**
     * Page 1 is the first page. Each loadMore requests the next one, so page 1 leads to a request
     * for page 2.
     */
    private int page = 1;

    /**
     * Set by loadMore and kept until more results arrive or a download fails. A request made
     * during a refresh therefore runs after it.
     */
    private boolean loadMore = false;

    public RecipeInCookBookDownloadManager(BaseFragment fragment,
                                           CookBook cookBook,
                                           RecipesInCookBookDownloadListener downloadListener) {
        this.fragment = fragment;
        this.cookBook = cookBook;
        this.downloadListener = downloadListener;
    }

    /**
     * Loads more recipes for a cook book
     * (on scroll to the end for example)
     */
    public void loadMore() {
        loadMore = true;

        // While a refresh is running nothing starts here. The flag set above makes
        // onRecipesDownloadSuccess call this again.
        if (this.recipesTaskDownloader == null) {
            page++;

            MoreRecipesForCookBookTaskDownloader moreRecipesTaskDownloader = new MoreRecipesForCookBookTaskDownloader(
                    fragment,
                    cookBook,
                    page);

            moreRecipesTaskDownloader.setDownloadListener(this);
            moreRecipesTaskDownloader.executeXplat();
        }
    }

    /**
     * Downloads recipes for a cook book
     */
    public void refresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only one refresh runs at a time; a call during a running one is ignored. A refresh
        // restarts paging at 1.
        if (recipesTaskDownloader == null) {
            page = 1;

            recipesTaskDownloader = new RecipesForCookBookTaskDownloader(fragment, cookBook, pullToRefreshLayout);
            recipesTaskDownloader.setDownloadListener(this);
            recipesTaskDownloader.executeXplat();
        }
    }

    /**
     * Passes on recipes loaded from local storage
     */
    @Override
    public void onLoadLocalRecipes(List<RecipeInCookBook> recipes) {
        downloadListener.onLoadLocalRecipes(recipes);
    }

    /**
     * Notifies that download succeed
     */
    @Override
    public void onRecipesDownloadSuccess(List<RecipeInCookBook> recipes) {
        downloadListener.onRecipesDownloadSuccess(recipes);

        // Cleared before calling loadMore, or the finished refresh would still block the pending
        // request.
        recipesTaskDownloader = null;
        // run #loadMore again when it was requested
        // while the recipes were downloading
        if (loadMore) {
            loadMore();
        }
    }

    /**
     * Notifies api failure
     */
    @Override
    public void onRecipesDownloadFailed(ApiError error) {
        downloadListener.onRecipesDownloadFailed(error);
        recipesTaskDownloader = null;
        // A failure drops any pending request for more.
        loadMore = false;
    }

    /**
     * Notifies that download succeed
     */
    @Override
    public void onMoreRecipesDownloadSuccess(List<RecipeInCookBook> recipes) {
        downloadListener.onMoreRecipesDownloadSuccess(recipes);
        loadMore = false;
        recipesTaskDownloader = null;
    }

}
