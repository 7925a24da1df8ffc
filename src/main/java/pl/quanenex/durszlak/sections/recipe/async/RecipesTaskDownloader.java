/*
 * Refreshes the first page of one recipe category while driving a pull-to-refresh indicator and an
 * optional listener. onPreExecute starts the indicator. call publishes the cached recipes,
 * contacts the server, stores the results and reads the category back from the database. onSuccess
 * or onException then stops the indicator and notifies the listener. For the subscribed category,
 * call first pushes local subscribe and unsubscribe edits to the server, so the subscribed list
 * fetched afterwards reflects them. Unlike the paging downloader, this class does not catch
 * connection errors, so they end the task in onException.
 */
package pl.quanenex.durszlak.sections.recipe.async;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RecipesTaskDownloader extends SimplifiedAsyncTask<List<Recipe>> {

    private static final Logger LOG = new Logger(RecipesTaskDownloader.class);

    private RecipeCategory category;
    private OnRecipesDownloadListener downloadListener;
    private PullToRefreshLayout pullToRefreshLayout;

    private RecipeDao recipeDao;
    private BlogDao blogDao;
    private UserDao userDao;

    public RecipesTaskDownloader(BaseFragment fragment, RecipeCategory category,
            PullToRefreshLayout pullToRefreshLayout) {
        super(fragment);
        this.category = category;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.userDao = DaoMaster.getUserDao(context);
        this.blogDao = DaoMaster.getBlogDao(context);
        this.recipeDao = DaoMaster.getRecipeDao(context);
    }

    public void setDownloadListener(OnRecipesDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The indicator started here is stopped in both onSuccess and onException; a new exit path
        // also has to call setRefreshComplete, or the indicator keeps spinning.
        this.pullToRefreshLayout.setRefreshing();
    }

    @Override
    protected List<Recipe> call() throws Exception {
        Api api = Api.getInstance(context);
        List<Recipe> recipes;
        switch (category) {
            case HOT:
                // Cached hot recipes are published before any network call. Both the subscribed
                // endpoint and the hot endpoint are then fetched with "newest" and stored, and
                // only then is the hot list read back. Each request passes null as the offset,
                // where the paging downloader passes a recipe.
                publishProgress(this.recipeDao.getHot());
                persistRecipes(api.getSubscribedRecipes(null, "newest"));
                persistRecipes(api.getHotRecipes(null, "newest"));
                recipes = this.recipeDao.getHot();
                break;
            case SUBSCRIBED:
                publishProgress(this.recipeDao.getSubscribed());
                // Local edits are synced before the subscribed list is fetched. If the order were
                // swapped, the server's list would not yet include subscriptions changed on this
                // device.
                subUnsubBlogs(api);
                persistRecipes(api.getSubscribedRecipes(null, "subscribed"));
                recipes = this.recipeDao.getSubscribed();
                break;
            case RECOMMENDED:
                publishProgress(this.recipeDao.getRecommended());
                // Like HOT, RECOMMENDED fetches the subscribed endpoint as well, here with
                // "recommended", before the recommended endpoint.
                persistRecipes(api.getSubscribedRecipes(null, "recommended"));
                persistRecipes(api.getRecommendedRecipes(null, "recommended"));
                recipes = this.recipeDao.getRecommended();
                break;
            default:
                // This RuntimeException is not caught anywhere in call and leaves the method for
                // any category without a case.
                throw new RuntimeException(
                        "please specyfie category in switch for: " + this.category);
        }
        return recipes;
    }

    private void persistRecipes(List<RecipeJson> recipeJsons) {
        for (RecipeJson recipeJson : recipeJsons) {
            this.recipeDao.persistJson(recipeJson);
            this.userDao.persistJson(recipeJson.getUserJson());
            this.blogDao.persistJson(recipeJson.getBlogJson());
        }
    }

    /**
     * Each edited blog is subscribed or unsubscribed according to its local flag, then marked
     * SYNCHRONIZED and saved. An ApiException or InternalServerException for one blog is logged,
     * that blog keeps its state, and the loop moves on. A NetworkConnectionException is not
     * caught, so it stops the loop and the whole call; blogs already handled stay SYNCHRONIZED.
     */
    private void subUnsubBlogs(Api api) throws NetworkConnectionException {
        List<Blog> editedBlogs = this.blogDao.getEditedBlogs();
        for (Blog blog : editedBlogs) {
            try {
                if (blog.isSubscribed()) {
                    api.subscribeBlog(blog, null);
                } else {
                    api.unsubscribeBlog(blog);
                }
                // The state changes only after the subscribe or unsubscribe request has returned
                // without throwing.
                blog.setState(SyncState.SYNCHRONIZED);
                this.blogDao.persist(blog);
            } catch (ApiException e) {
                LOG.e(e);
            } catch (InternalServerException e) {
                LOG.e(e);
            }
        }
    }

    @Override
    protected void onPublishData(List<Recipe> recipes) {
        if (downloadListener != null) {
            downloadListener.onLoadLocalRecipes(recipes);
        }
    }

    @Override
    protected void onSuccess(List<Recipe> recipes) {
        // The indicator is stopped before the listener runs.
        this.pullToRefreshLayout.setRefreshComplete();
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadSuccess(recipes);
        }
    }

    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        this.pullToRefreshLayout.setRefreshComplete();
        if (downloadListener != null) {
            downloadListener.onRecipesDownloadFailed(null);
        }
    }
}
