/*
 * Loads the next page of recipes in one category after a given recipe. call fetches that page from
 * the server and stores each recipe with its user and blog. It then reads the page back from the
 * local database, so the listener always receives database rows rather than the raw reply. Network
 * and server-error exceptions are only logged, so an offline device still gets whatever is cached
 * past the offset. The listener is optional and is notified only if it is set before the result
 * arrives.
 */
package pl.quanenex.durszlak.sections.recipe.async;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;

public class MoreRecipesTaskDownloader extends SimplifiedAsyncTask<List<Recipe>> {

    private static final Logger LOG = new Logger(MoreRecipesTaskDownloader.class);

    private RecipeCategory category;
    /**
     * This is the paging cursor. The same recipe is passed to the API request and to the DAO
     * query, so both sides page from the same point.
     */
    private Recipe offset;
    private OnRecipesDownloadListener downloadListener;

    private RecipeDao recipeDao;
    private BlogDao blogDao;
    private UserDao userDao;

    public MoreRecipesTaskDownloader(BaseFragment fragment, RecipeCategory category, Recipe offset) {
        super(fragment);
        this.category = category;
        this.offset = offset;
        this.userDao = DaoMaster.getUserDao(context);
        this.blogDao = DaoMaster.getBlogDao(context);
        this.recipeDao = DaoMaster.getRecipeDao(context);
    }

    public void setDownloadListener(OnRecipesDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected List<Recipe> call() throws Exception {
        try {
            Api api = Api.getInstance(context);
            // Each category sends its own string next to the offset; HOT, for example, sends
            // "newest". A category without a case throws RuntimeException, and that is not caught
            // below, because only the two connection exceptions are caught.
            switch (category) {
                case HOT:
                    persistRecipes(api.getHotRecipes(offset, "newest"));
                    break;
                case SUBSCRIBED:
                    persistRecipes(api.getSubscribedRecipes(offset, "subscribed"));
                    break;
                case RECOMMENDED:
                    persistRecipes(api.getRecommendedRecipes(offset, "recommended"));
                    break;
                default:
                    throw new RuntimeException(
                            "please specyfie category in switch for: " + category);
            }
        } catch (NetworkConnectionException e) {
            LOG.d(e.getMessage());
        } catch (InternalServerException e) {
            LOG.d(e.getMessage());
        }
        // This line runs after a successful fetch and also after a logged connection error, so the
        // result always reflects the database, not the server reply.
        return getMoreRecipe(category, offset);
    }

    private void persistRecipes(List<RecipeJson> recipeJsons) {
        // For each JSON entry the recipe is written first, then its user, then its blog.
        for (RecipeJson recipeJson : recipeJsons) {
            recipeDao.persistJson(recipeJson);
            userDao.persistJson(recipeJson.getUserJson());
            this.blogDao.persistJson(recipeJson.getBlogJson());
        }
    }

    /**
     * This mirrors the category switch in call. The empty-list default is never reached from call,
     * because call throws earlier for an unmatched category.
     */
    private List<Recipe> getMoreRecipe(RecipeCategory category, Recipe offset) {
        List<Recipe> moreRecipes;
        switch (category) {
            case HOT:
                moreRecipes = this.recipeDao.getHot(offset);
                break;
            case SUBSCRIBED:
                moreRecipes = this.recipeDao.getSubscribed(offset);
                break;
            case RECOMMENDED:
                moreRecipes = this.recipeDao.getRecommended(offset);
                break;
            default:
                moreRecipes = new ArrayList<>();

        }
        return moreRecipes;
    }


    @Override
    protected void onSuccess(List<Recipe> recipes) {
        if (downloadListener != null) {
            downloadListener.onMoreRecipesDownloadSuccess(recipes);
        }
    }

    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadFailed(null);
        }
    }
}
