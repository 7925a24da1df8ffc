/*
 * Background task that loads a further page of one cookbook's recipes. call first sends pending
 * local removals to the server, then downloads the requested page. It stores each entry with its
 * user, blog and recipe, and finally reads that page back from the local database. The listener
 * therefore receives stored rows, not raw JSON. Success and failure are forwarded to the listener
 * only if one has been set.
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

public class MoreRecipesForCookBookTaskDownloader extends SimplifiedAsyncTask<List<RecipeInCookBook>> {


    private CookBook cookBook;
    /**
     * The same number is passed both to the server request and to the local read in call.
     */
    private final int page;
    private RecipesInCookBookDownloadListener downloadListener;

    private UserDao userDao;
    private BlogDao blogDao;
    private RecipeDao recipeDao;
    private RecipeInCookBookDao recipeInCookBookDao;

    public MoreRecipesForCookBookTaskDownloader(BaseFragment fragment, CookBook cookBook, int page) {
        super(fragment);
        this.cookBook = cookBook;
        this.page = page;

        // These lookups use the inherited context, so they must stay after super(fragment).
        userDao = DaoMaster.getUserDao(context);
        blogDao = DaoMaster.getBlogDao(context);
        recipeDao = DaoMaster.getRecipeDao(context);
        recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);
    }


    public void setDownloadListener(RecipesInCookBookDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    protected List<RecipeInCookBook> call() throws Exception {
        Api api = Api.getInstance(context);
        // Pending removals reach the server before the page is fetched, so the fetched page
        // already reflects them.
        syncRemovedRecipeInCookBook(api);
        persistRecipes(api.getRecipesInCookBook(cookBook, page));
        // The result comes from the database, so it also includes fields stored earlier that the
        // JSON may lack.
        return recipeInCookBookDao.getAllFor(cookBook, page);
    }


    private void persistRecipes(List<RecipeInCookBookJson> recipeInCookBookJsons) {
        // An empty list stores nothing, and call then returns whatever the database already held
        // for this page.
        for (RecipeInCookBookJson recipeInCookBookJson : recipeInCookBookJsons) {
            RecipeJson recipeJson = recipeInCookBookJson.getRecipeJson();
            // The blog is saved before the recipe whose RECIPE_BLOG_ID refers to it, and the user
            // before the blog it is attached to. The cookbook link goes last, after the recipe it
            // points at.
            userDao.persistJson(recipeJson.getUserJson());
            blogDao.persistJson(recipeJson.getBlogJson());
            recipeDao.persistJson(recipeJson);
            recipeInCookBookDao.persistJson(recipeInCookBookJson);
        }
    }

    private void syncRemovedRecipeInCookBook(Api api) throws NetworkConnectionException {
        try {
            // Each flagged entry is removed on the server first and locally only after that call
            // returns. If the server call throws, that entry and any later ones stay flagged.
            for (RecipeInCookBook recipeInCookBook : recipeInCookBookDao.getWithRemovedState()) {
                api.removeRecipesFromCookBook(recipeInCookBook);
                recipeInCookBookDao.remove(recipeInCookBook);
            }
        } catch (ApiException e) {
            // This calls the base onException, not this class's override, so the listener hears
            // nothing and the download still runs. A NetworkConnectionException is not caught and
            // ends call.
            super.onException(e);
        } catch (InternalServerException e) {
            super.onException(e);
        }
    }


    @Override
    protected void onSuccess(List<RecipeInCookBook> result) {
        if (downloadListener != null) {
            downloadListener.onMoreRecipesDownloadSuccess(result);
        }
    }


    @Override
    protected void onException(Exception exception) {
        // The listener gets a fresh ApiError carrying none of the exception's details.
        super.onException(exception);
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadFailed(new ApiError());
        }
    }


}
