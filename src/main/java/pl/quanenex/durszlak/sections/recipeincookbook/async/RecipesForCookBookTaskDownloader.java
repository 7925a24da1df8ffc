/*
 * Background task for the first load, or a pull-to-refresh, of one cookbook's recipes. call first
 * publishes the rows the local database already has, so the list can show them at once. It then
 * sends pending removals to the server, downloads the first page, stores it, and reads the local
 * rows again for the final result. The refresh indicator is switched on before the work and off
 * again on both success and failure. Cached, final and failed results go to the listener only if
 * one is set.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.async;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipesInCookBookDownloadListener;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipeInCookBookJson;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RecipesForCookBookTaskDownloader extends SimplifiedAsyncTask<List<RecipeInCookBook>> {


    private CookBook cookBook;
    private RecipesInCookBookDownloadListener downloadListener;
    /**
     * Must be non-null: onPreExecute, onSuccess and onException all call it without a check.
     */
    private PullToRefreshLayout pullToRefreshLayout;

    private UserDao userDao;
    private BlogDao blogDao;
    private RecipeDao recipeDao;
    private RecipeInCookBookDao recipeInCookBookDao;

    public RecipesForCookBookTaskDownloader(BaseFragment fragment, CookBook cookBook, PullToRefreshLayout pullToRefreshLayout) {
        super(fragment);
        this.cookBook = cookBook;
        this.pullToRefreshLayout = pullToRefreshLayout;

        userDao = DaoMaster.getUserDao(context);
        blogDao = DaoMaster.getBlogDao(context);
        recipeDao = DaoMaster.getRecipeDao(context);
        recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);
    }


    public void setDownloadListener(RecipesInCookBookDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    protected void onPreExecute() {
        // Runs before call, so the indicator shows while both the cached read and the download are
        // in progress.
        pullToRefreshLayout.setRefreshing();
    }

    @Override
    protected List<RecipeInCookBook> call() throws Exception {
        Api api = Api.getInstance(context);
        // Cached rows reach onPublishData, and so onLoadLocalRecipes, before any network call.
        // This lets the list fill even when the download later fails.
        publishProgress(recipeInCookBookDao.getAllFor(cookBook, 0));
        syncRemovedRecipeInCookBook(api);
        // The server is asked for page 1, while both local reads pass 0. The paging task instead
        // passes its single page number to both calls.
        persistRecipes(api.getRecipesInCookBook(cookBook, 1));
        return recipeInCookBookDao.getAllFor(cookBook, 0);
    }


    private void persistRecipes(List<RecipeInCookBookJson> recipeInCookBookJsons) {
        // Same save order as in the paging task: user, blog, recipe, then the cookbook link.
        for (RecipeInCookBookJson recipeInCookBookJson : recipeInCookBookJsons) {
            RecipeJson recipeJson = recipeInCookBookJson.getRecipeJson();
            userDao.persistJson(recipeJson.getUserJson());
            blogDao.persistJson(recipeJson.getBlogJson());
            recipeDao.persistJson(recipeJson);
            recipeInCookBookDao.persistJson(recipeInCookBookJson);
        }
    }

    private void syncRemovedRecipeInCookBook(Api api) throws NetworkConnectionException {
        try {
            // Stops at the first server error; entries not yet reached stay flagged for the next
            // run.
            for (RecipeInCookBook recipeInCookBook : recipeInCookBookDao.getWithRemovedState()) {
                api.removeRecipesFromCookBook(recipeInCookBook);
                recipeInCookBookDao.remove(recipeInCookBook);
            }
        } catch (ApiException e) {
            // Goes to the base onException, so the refresh indicator stays on and the download
            // continues.
            super.onException(e);
        } catch (InternalServerException e) {
            super.onException(e);
        }
    }

    @Override
    protected void onPublishData(List<RecipeInCookBook> result) {
        if (downloadListener != null) {
            downloadListener.onLoadLocalRecipes(result);
        }
    }

    @Override
    protected void onSuccess(List<RecipeInCookBook> result) {
        // The indicator is stopped before the listener runs, so the listener sees the layout
        // already idle.
        pullToRefreshLayout.setRefreshComplete();
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadSuccess(result);
        }
    }


    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        // Stopping the indicator here as well keeps it from spinning forever after a failed
        // download.
        pullToRefreshLayout.setRefreshComplete();
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadFailed(new ApiError());
        }
    }


}
