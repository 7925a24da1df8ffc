/*
 * Downloads one recipe by id behind a progress dialog and gives the stored copy, with its blog
 * attached, to an optional listener. onPreExecute shows the dialog. call fetches the recipe,
 * stores it with its user and blog, and reads it back from the database. onSuccess and onException
 * both dismiss the dialog. The category only decides whether the recipe is flagged as recommended
 * before it is stored.
 */
package pl.quanenex.durszlak.sections.recipe.async;

import android.support.v4.app.FragmentActivity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.recipe.logic.OnSingleRecipeDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class SingleRecipeTaskDownloader extends SimplifiedAsyncTask<Recipe> {
    private static final Logger LOG = new Logger(SingleRecipeTaskDownloader.class);

    private OnSingleRecipeDownloadListener downloadListener;
    private Long recipeId;
    /**
     * The dialog is created in onPreExecute and dismissed in onSuccess and onException, so both of
     * those rely on onPreExecute having run first.
     */
    private ProgressDialog progressDialog;
    private RecipeCategory category;

    private RecipeDao recipeDao;
    private BlogDao blogDao;
    private UserDao userDao;

    public SingleRecipeTaskDownloader(FragmentActivity fragmentActivity, Long recipeId,
            RecipeCategory category) {
        super(fragmentActivity);
        this.recipeId = recipeId;
        this.category = category;
        this.userDao = DaoMaster.getUserDao(context);
        this.blogDao = DaoMaster.getBlogDao(context);
        this.recipeDao = DaoMaster.getRecipeDao(context);
    }

    public void setDownloadListener(OnSingleRecipeDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.newInstance();
        // The dialog is shown through the fragmentManager field inherited from the base task.
        this.progressDialog.show(this.fragmentManager, R.string.dialog_msg_while_single_recipe_downloading);
    }

    @Override
    protected Recipe call() throws Exception {
        Api api = Api.getInstance(context);
        RecipeJson recipeJson = api.getSingleRecipe(recipeId);
        // The flag is true only for RECOMMENDED. Any other category, including null, sets it
        // false, because RECOMMENDED.equals(null) is false.
        recipeJson.setIsRecommended(RecipeCategory.RECOMMENDED.equals(category));
        persistRecipes(recipeJson);
        // The recipe is read back from the database instead of being built from the JSON, so the
        // listener gets the same entity the other screens load.
        Recipe recipe = this.recipeDao.readByPrimaryKey(recipeId);
        // The recipe's blog is replaced by a fresh read using that blog's id, so the returned
        // recipe carries the blog row stored just above.
        recipe.setBlog(this.blogDao.readByPrimaryKey(recipe.getBlog().getId()));
        return recipe;
    }

    private void persistRecipes(RecipeJson recipeJson) {
        if (recipeJson != null) {
            this.recipeDao.persistJson(recipeJson);
            this.userDao.persistJson(recipeJson.getUserJson());
            this.blogDao.persistJson(recipeJson.getBlogJson());
        }
    }

    @Override
    protected void onSuccess(Recipe recipe) {
        this.progressDialog.dismiss();
        if (downloadListener != null) {
            downloadListener.onRecipeDownloadSuccess(recipe);
        }
    }

    @Override
    protected void onException(Exception exception) {
        try {
            // The dialog is dismissed before the rethrow, so it closes for every exception type.
            // An ApiException is only logged, with no dialog. The listener is not told about any
            // failure.
            this.progressDialog.dismiss();
            throw exception;
        } catch (ApiException e) {
            LOG.e(exception);
        } catch (InternalServerException e) {
            // This cast throws ClassCastException when activity is not a FragmentActivity.
            NoConnectionDialog.showNoServer((FragmentActivity) activity);
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork((FragmentActivity) activity);
        } catch (Exception e) {
            super.onException(e);
        }
    }
}
