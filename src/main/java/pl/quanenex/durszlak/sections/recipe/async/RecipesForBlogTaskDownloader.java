/*
 * Shows a blog's cached recipes first and then refreshes them from the server. call reads the
 * stored blog and publishes its recipes, which onPublishData forwards to the listener as local
 * data. It then fetches the blog's recipes, stores each with its user and blog, and reads the blog
 * again, so onSuccess gives the listener the refreshed list. Any exception goes to onException,
 * which calls the base handling and then reports failure to the listener with null.
 */
package pl.quanenex.durszlak.sections.recipe.async;

import android.app.Activity;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;

public class RecipesForBlogTaskDownloader extends SimplifiedAsyncTask<List<Recipe>> {

    private Blog blog;
    private BlogDao blogDao;
    private UserDao userDao;
    private RecipeDao recipeDao;
    private OnRecipesDownloadListener downloadListener;

    public RecipesForBlogTaskDownloader(Activity activity, Blog blog) {
        super(activity);
        this.blog = blog;
        this.userDao = DaoMaster.getUserDao(context);
        this.blogDao = DaoMaster.getBlogDao(context);
        this.recipeDao = DaoMaster.getRecipeDao(context);
    }

    public void setDownloadListener(OnRecipesDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected List<Recipe> call() throws Exception {
        // If the blog is not stored locally, storedBlog is null, and the next line throws before
        // any network request is made.
        Blog storedBlog = blogDao.readByPrimaryKey(this.blog.getId());
        publishProgress(storedBlog.getRecipes());

        Api api = Api.getInstance(context);
        persistRecipes(api.getRecipesFor(this.blog));
        // The blog is read again after persisting, instead of reusing storedBlog, so the returned
        // list comes from the rows just written.
        return this.blogDao.readByPrimaryKey(this.blog.getId()).getRecipes();
    }

    /**
     * Each entry is written as recipe, then user, then blog, the same order the other downloaders
     * use.
     */
    private void persistRecipes(List<RecipeJson> recipeJsons) {
        for (RecipeJson recipeJson : recipeJsons) {
            this.recipeDao.persistJson(recipeJson);
            this.userDao.persistJson(recipeJson.getUserJson());
            this.blogDao.persistJson(recipeJson.getBlogJson());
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

        if (downloadListener != null) {
            downloadListener.onRecipesDownloadSuccess(recipes);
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
