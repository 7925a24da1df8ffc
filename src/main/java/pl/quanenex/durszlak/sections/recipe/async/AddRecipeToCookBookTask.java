/*
 * Sends one recipe-to-cookbook link to the server, stores the server's reply locally, and raises
 * the cookbook's recipe count in the local database. call does the network and database work in
 * that order, and onSuccess does nothing with its result. onException shows dialogs for server and
 * network failures, so the activity passed in must be a FragmentActivity.
 */
package pl.quanenex.durszlak.sections.recipe.async;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;

public class AddRecipeToCookBookTask extends SimplifiedAsyncTask<List<RecipeJson>> {

    private RecipeInCookBook recipeInCookBook;
    private RecipeInCookBookDao recipeInCookBookDao;
    private CookBookDao cookBookDao;

    public AddRecipeToCookBookTask(Activity activity, RecipeInCookBook recipeInCookBook) {
        super(activity);
        this.recipeInCookBook = recipeInCookBook;
        this.cookBookDao = DaoMaster.getCookBookDao(context);
        this.recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);

    }

    @Override
    protected List<RecipeJson> call() throws Exception {
        Api api = Api.getInstance(context);
        recipeInCookBookDao.persistJson(api.addRecipeToCookBook(recipeInCookBook));
        CookBook cookBook = recipeInCookBook.getCookBook();
        // The count is raised on the CookBook object held by recipeInCookBook and then written
        // back, so the stored value is that local count plus one, not a figure read from the
        // server.
        cookBook.incrementCountRecipes();
        cookBookDao.persist(cookBook);
        return null;
    }

    @Override
    protected void onSuccess(List<RecipeJson> recipeJsons) {

    }


    @Override
    protected void onException(Exception exception) {
        try {
            // Rethrowing lets the catch clauses choose a handler by exception type. Only
            // InternalServerException and NetworkConnectionException get their own dialogs;
            // ApiException and every other exception go to the base handling.
            throw exception;
        } catch (ApiException e) {
            super.onException(e);
        } catch (InternalServerException e) {
            // This cast throws ClassCastException when the activity given to the constructor is
            // not a FragmentActivity.
            NoConnectionDialog.showNoServer((FragmentActivity) activity);
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork((FragmentActivity) activity);
        } catch (Exception e) {
            super.onException(e);
        }
    }
}
