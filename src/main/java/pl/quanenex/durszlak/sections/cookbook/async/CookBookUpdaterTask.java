/*
 * Creates or updates one cook book on the server, and optionally adds a recipe to it, while a
 * progress dialog is shown. onPreExecute opens the dialog, call does the work, and onSuccess or
 * onException closes it, so onPreExecute must run before either of them. call sends the book,
 * stores the server's reply locally, and reloads the book from the local table by the returned id.
 * If a recipe was given, call then sends the recipe link and adjusts the stored recipe count.
 * Results and API failures go to the optional CookBooksUpdateListener.
 */
package pl.quanenex.durszlak.sections.cookbook.async;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBooksUpdateListener;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class CookBookUpdaterTask extends SimplifiedAsyncTask<CookBook> {

    /**
     * Created in onPreExecute; onSuccess and onException dismiss it.
     */
    private ProgressDialog progressDialog;
    private CookBooksUpdateListener downloadListener;
    /**
     * Replaced in call by the row read back after the server reply, so later steps and the result
     * use the stored copy.
     */
    private CookBook cookBook;
    /**
     * Optional recipe to link to the book; null means only the book itself is sent.
     */
    private Recipe recipe;
    private CookBookDao cookBookDao;
    private RecipeInCookBookDao recipeInCookBookDao;

    public CookBookUpdaterTask(BaseFragment fragment, CookBook cookBook, Recipe recipe) {
        super(fragment);

        this.cookBook = cookBook;
        this.recipe = recipe;
        this.cookBookDao = DaoMaster.getCookBookDao(activity);
        this.recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(activity);
    }

    public void setDownloadListener(CookBooksUpdateListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.newInstance();
        progressDialog.show(fragmentManager, R.string.dialog_msg_while_creating_cook_book);
    }

    @Override
    protected CookBook call() throws Exception {
        Api api = Api.getInstance(context);

        // For a book that already exists on the server, the local row is first marked EDITED and
        // saved. If the network call below then fails, the local copy still records the pending
        // edit.
        if (cookBook.isPersistOnServer()) {
            cookBook.setState(SyncState.EDITED);
            cookBookDao.persist(cookBook);
        }

        CookBookJson cookBookJson = api.updateCookBook(cookBook);
        cookBookDao.persistJson(cookBookJson);
        // The book is re-read by the id from the server reply, so a book created for the first
        // time comes back with its server id.
        cookBook = cookBookDao.readByPrimaryKey(cookBookJson.getId());

        if (recipe != null) {
            RecipeInCookBook recipeInCookBook = new RecipeInCookBook();
            recipeInCookBook.setCookBook(cookBook);
            recipeInCookBook.setRecipe(recipe);

            // The link is built from the reloaded book, so it carries the server id.
            recipeInCookBookDao.persistJson(api.addRecipeToCookBook(recipeInCookBook));

            // The local count changes without a fresh download, for example 3 becomes 4, and the
            // book is saved again.
            cookBook.incrementCountRecipes();
            cookBookDao.persist(cookBook);
        }

        return cookBook;
    }

    @Override
    protected void onSuccess(CookBook result) {
        progressDialog.dismiss();

        if (downloadListener != null) {
            downloadListener.onCookBooksUpdateSuccess(result);
        }
    }

    @Override
    protected void onException(Exception exception) {
        // The exception is rethrown so that the catch clauses can pick a reaction by its type. The
        // dialog is dismissed before that, so it closes in every branch.
        try {
            progressDialog.dismiss();
            throw exception;
        } catch (ApiException e) {
            if (downloadListener != null) {
                // API errors reach the listener with a null error, so listeners must accept null.
                downloadListener.onCookBooksUpdateFailed(null);
            }
        } catch (InternalServerException e) {
            NoConnectionDialog.showNoServer(baseFragment);
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork(baseFragment);
        } catch (Exception e) {
            // Any other exception falls back to the base class handling.
            super.onException(e);
        }
    }
}
