/*
 * Fetches one page of search results for a phrase in the background, plus the next page to learn
 * whether more exist. Each page is looked up first in a cache that all tasks share. On a miss it
 * is fetched from the API, the recipes, their users and their blogs are saved to the local
 * database, and the saved Recipe entities are read back and cached. Results reach the listener
 * through onSuccess, whose callback depends on the mode. On a failure the listener is told first,
 * then a network error shows a no-connection dialog.
 */
package pl.quanenex.durszlak.sections.search.async;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.search.logic.OnSearchListener;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;

public class RecipeSearcherTask extends SimplifiedAsyncTask<List<Recipe>> {

    public enum Mode {SEARCH, LOAD_MORE}

    private OnSearchListener searchListener;
    private String phrase;
    private RecipeDao recipeDao;
    private UserDao userDao;
    private BlogDao blogDao;
    private Mode mode = Mode.SEARCH;
    private int page = 1;
    private Boolean hasMore = false;
    /**
     * Static, so cached pages outlive a single task and are shared between searches.
     */
    private static SearcherCache searcherCache = new SearcherCache();
    private FragmentActivity activity;

    public RecipeSearcherTask(FragmentActivity activity, String phrase, int page, Mode mode) {
        super(activity);
        this.activity = activity;
        this.phrase = phrase;
        this.recipeDao = DaoMaster.getRecipeDao(context);
        this.userDao = DaoMaster.getUserDao(context);
        this.blogDao = DaoMaster.getBlogDao(context);
        this.page = page;
        this.mode = mode;
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    private List<Recipe> search(Integer page) throws Exception {
        // A cache hit skips both the network and the database.
        List<Recipe> recipes = searcherCache.get(phrase, page);
        if (recipes == null) {
            List<RecipeJson> recipeJsons = Api.getInstance(context).searchRecipesByPhrase(page, phrase);
            // Persisting must come first, because the returned Recipe list is read back from the
            // database for the fetched JSON items.
            persistRecipes(recipeJsons);
            recipes = recipeDao.getAllBy(recipeJsons);
            searcherCache.cache(phrase, page, recipes);
        }
        return recipes;
    }

    @Override
    protected List<Recipe> call() throws Exception {
        // Empties the whole cache once it holds as many phrases as the limit, before this run
        // looks anything up.
        searcherCache.tryClearCache();
        List<Recipe> recipes = search(page);
        // Fetching page + 1 also caches it, so a later load-more for that page is served from
        // memory; for example, a task for page 2 fetches pages 2 and 3.
        hasMore = search(page + 1).size() > 0;
        // Returns a copy so the receiver can change it without touching the cached list.
        return new ArrayList<Recipe>(recipes);
    }

    private void persistRecipes(List<RecipeJson> recipeJsons) {
        for (RecipeJson recipeJson : recipeJsons) {
            recipeDao.persistJson(recipeJson);
            userDao.persistJson(recipeJson.getUserJson());
            blogDao.persistJson(recipeJson.getBlogJson());
        }
    }

    @Override
    protected void onSuccess(List<Recipe> result) {
        if (searchListener != null) {
            // SEARCH reports a fresh result set together with its phrase; LOAD_MORE reports a page
            // to append.
            switch (mode) {
                case SEARCH:
                    searchListener.onSearchingSuccess(phrase, result, hasMore);
                    break;
                case LOAD_MORE:
                    searchListener.onLoadMoreSuccess(result, hasMore);
                    break;
            }
        }
    }

    @Override
    protected void onException(Exception exception) {
        // Rethrowing lets the catch blocks sort the failure by type: a network failure shows the
        // dialog, and anything else goes to the base handler.
        try {
            if (searchListener != null) searchListener.onSearchingFailed();
            throw exception; // Re-throwing
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork(activity);
        } catch (Exception e) {
            super.onException(e);
        }
    }

}
